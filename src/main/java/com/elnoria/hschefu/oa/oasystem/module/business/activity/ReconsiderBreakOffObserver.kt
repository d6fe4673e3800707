/*
 * Handles the server response to a submission made by its outer click handler. On success it shows
 * a toast, posts RefreshTaskListAndCloseDetailEvent and finishes the handler's activity. On
 * failure it only shows a toast.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.event.RefreshTaskListAndCloseDetailEvent
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import org.greenrobot.eventbus.EventBus

class ReconsiderBreakOffObserver internal constructor(private val outer: ReconsiderBreakOffClick) : TempObserver<Any?>() {

    override fun onSuccess(success: Any?) {
        ToastUtil.showToast("提交成功")
        // This event is built with the no-argument constructor, whereas the pass and commit paths
        // pass 1.
        EventBus.getDefault().post(RefreshTaskListAndCloseDetailEvent())
        outer.activity.finish()
    }

    override fun onFailure(exception: HttpException?) {
        // If the exception or its msg is null, the fixed fallback text is shown instead.
        ToastUtil.showToast(exception?.msg ?: "提交失败")
    }

}
