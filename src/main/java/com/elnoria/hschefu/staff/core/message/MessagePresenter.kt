package com.elnoria.hschefu.staff.core.message

import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.bean.MsgBean
import com.elnoria.hschefu.staff.bean.api.NomallPost

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.error

/**
 * Drives the paged message list: page is the last page requested and max is the total item count
 * from the latest response.
 */
class MessagePresenter(val view: MessageContract.View?) : MessageContract.Presenter, AnkoLogger {
    private var page = 1
    private var max = 0

    override fun onListChanged(isAdd: Boolean) {
        val post = NomallPost()
        if (isAdd) {
            // Assumes 10 items per page: with max = 25, (25 + 9) / 10 = 3, so loading more stops
            // once page reaches 3. Before any response max is 0, so the first load-more stops at
            // page 1.
            if ((max + 9) / 10 <= page) {
                view?.onMessage("已经是最后一页了")
                return
            }
            // The counter moves to the next page as soon as the request is sent.
            post.page = ++page
        } else {
            view?.showPro("正在处理中请稍后……")
            // A refresh resets both the request and the counter to the first page.
            post.page = 1
            page = 1
        }
        error(post)
        ApiService.getInstance().msgList(post).enqueue(object : BaseCallBack<Resps<List<MsgBean>>>() {
            override fun onSuccess(response: Resps<List<MsgBean>>) {
                super.onSuccess(response)
                view?.onListChanged(response.data, isAdd)
                // ext carries the total item count
                response.ext?.apply {
                    max = this.toInt()
                }
            }
            override fun onEnd() {
                super.onEnd()
                // Runs on every outcome, so the progress shown for a refresh is always dismissed.
                view?.dissMiss()
            }
        })
    }
}
