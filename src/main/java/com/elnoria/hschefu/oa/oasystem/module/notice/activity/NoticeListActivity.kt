/*
 * Lists notices and opens NoticeDetail for the row the user taps. onViewInit registers this
 * activity on EventBus and sets the title from the intent's type extra. It then binds a
 * BaseQuickAdapter over the shared list and fetches the first page of ten notices, appending the
 * results and updating the count label. Each row's colour, badges and title margin are derived
 * from readCount and top. When NoticeDetail posts UpdateReadNoticeEvent, updateNoticeList raises
 * the matching row's readCount so the row redraws as read. Registering in onViewInit and
 * unregistering in onDestroy keeps that subscription tied to the activity's lifetime.
 */
package com.elnoria.hschefu.oa.oasystem.module.notice.activity

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.ScreenUtil
import com.elnoria.hschefu.oa.oasystem.module.notice.bean.NoticeCommonBean
import com.elnoria.hschefu.oa.oasystem.module.notice.bean.UpdateReadNoticeEvent
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_notice_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.onClick

class NoticeListActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_notice_list
    }

    private lateinit var adapter: BaseQuickAdapter<NoticeCommonBean, BaseViewHolder>
    /**
     * The adapter holds this same list, so adding items or changing their fields and then calling
     * notifyDataSetChanged is how the rows refresh.
     */
    lateinit var list: ArrayList<NoticeCommonBean>
    override fun onViewInit() {
        EventBus.getDefault().register(this)
        // A type of 1, or no type extra at all, selects the first title; any other value selects
        // the second.
        title_label.text = if (intent.getIntExtra("type", 1) == 1) "公文公告" else "资料反馈"
        toolbar_back.onClick {
            finish()
        }
        list = arrayListOf()

        adapter = object : BaseQuickAdapter<NoticeCommonBean, BaseViewHolder>(R.layout.item_notice_list, list) {
            override fun convert(helper: BaseViewHolder, bean: NoticeCommonBean) {
                helper.setText(R.id.item_notice_list_title, bean.title)
                val titleView = helper.getView<TextView>(R.id.item_notice_list_title)
                // A readCount of 0 means unread and gives a dark title; any other count gives a
                // grey one.
                helper.setTextColor(R.id.item_notice_list_title, resources.getColor(if (bean.readCount == 0) R.color.c_242825 else R.color.c_A2A2A2))
                val layoutParams = titleView.layoutParams as LinearLayout.LayoutParams
                // The title's end margin leaves room for the badges shown below it. An unread,
                // pinned row reserves 74dp for both badges, a read, unpinned row reserves nothing,
                // and a row with exactly one badge gets 38dp.
                when {
                    bean.readCount == 0 && bean.top == 1 -> {
                        layoutParams.marginEnd = ScreenUtil.dp2px(74f)
                    }
                    bean.readCount != 0 && bean.top != 1 -> {
                        layoutParams.marginEnd = 0
                    }
                    else -> {
                        layoutParams.marginEnd = ScreenUtil.dp2px(38f)
                    }
                }
                titleView.layoutParams = layoutParams
                helper.getView<TextView>(R.id.item_notice_list_unread).visibility = if (bean.readCount == 0) View.VISIBLE else View.GONE
                helper.getView<TextView>(R.id.item_notice_list_top).visibility = if (bean.top == 1) View.VISIBLE else View.GONE
                helper.setText(R.id.item_notice_list_time, bean.effectTime)

                // Rows of type 1 show a fixed video string. Other rows show contentTxt, or the
                // picture string when contentTxt is null or empty.
                if (bean.type == 1) {   // 视频
                    helper.setText(R.id.item_notice_list_content, getString(R.string.notice_video))
                } else {   // 普通公告
                    if (bean.contentTxt != null && !bean.contentTxt?.isEmpty()!!) {
                        helper.setText(R.id.item_notice_list_content, bean.contentTxt.toString())
                    } else {
                        helper.setText(R.id.item_notice_list_content, getString(R.string.notice_picture))
                    }
                }

            }
        }
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val intent = Intent(this@NoticeListActivity, NoticeDetail::class.java)
            // Every value is passed as a string, and NoticeDetail parses readTime and readCount
            // back into numbers.
            intent.putExtra("noticeId", list[position].id.toString())
            intent.putExtra("readTime", list[position].readTime.toString())
            intent.putExtra("readCount", list[position].readCount.toString())
            startActivity(intent)
        }
        notice_list_rv.adapter = adapter
        // Only page 1 with a page size of 10 is requested, so at most one page is ever loaded
        // here.
        RxHttpPost2.getInstance().post("getNoticeList", mapOf("pageSize" to 10, "pageNum" to 1)).subscribe(object :
            TempObserver<List<NoticeCommonBean>?>() {
            override fun onSuccess(data: List<NoticeCommonBean>?) {
                when {
                    // A null or empty response leaves both the list and the count label unchanged.
                    data == null -> return
                    data.isEmpty() -> return
                    else -> {
                        list.addAll(data)
                        val notice_count = "共${list.size}条公告"
                        notice_list_count.text = notice_count
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            override fun onFailure(exception: HttpException?) {}
        })
    }

    override fun onViewRefresh() {

    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateNoticeList(event: UpdateReadNoticeEvent) {
        // Rows are matched by id string. Only a row whose readCount is still 0 is raised, so
        // repeated events for the same notice leave it at 1.
        for (i in 0 until list.size){
            if (list[i].id.toString() == event.noticeId){
                if (list[i].readCount == 0){
                    list[i].readCount += 1
                }

            }
        }
        for (i in 0 until list.size){

            System.out.println(list[i].readCount)
        }
        adapter.notifyDataSetChanged()

    }

    /**
     * Unregistering here stops EventBus from delivering events to a destroyed activity.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
