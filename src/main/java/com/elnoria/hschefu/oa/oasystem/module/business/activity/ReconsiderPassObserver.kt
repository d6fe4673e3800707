/*
 * Handles the response to a pass submission. On success it shows a toast, posts
 * RefreshTaskListAndCloseDetailEvent(1) and finishes the outer click handler's activity. On
 * failure it shows the HttpException message, or fixed text when the exception or its msg is null.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.event.RefreshTaskListAndCloseDetailEvent
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import org.greenrobot.eventbus.EventBus

class ReconsiderPassObserver internal constructor(private val outer: ReconsiderPassClick) : TempObserver<Any?>() {

    override fun onSuccess(success: Any?) {
        ToastUtil.showToast("提交成功")
        EventBus.getDefault().post(RefreshTaskListAndCloseDetailEvent(1))
        outer.activity.finish()
    }

    override fun onFailure(exception: HttpException?) {
        ToastUtil.showToast(exception?.msg?:"提交失败")
    }

}
