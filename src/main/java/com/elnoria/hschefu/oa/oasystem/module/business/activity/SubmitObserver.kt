/*
 * Handles the submit response: success shows a toast, posts a refresh-and-close event over
 * EventBus and finishes the activity. Failure shows the server message or a default text and
 * restores the bean's materials from the activity's list.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.event.RefreshTaskListAndCloseDetailEvent
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import org.greenrobot.eventbus.EventBus

class SubmitObserver(private val activity: ReconsiderActivity) : TempObserver<Any>() {
    override fun onSuccess(t: Any?) {
        ToastUtil.showToast("提交成功")
        EventBus.getDefault().post(RefreshTaskListAndCloseDetailEvent())
        activity.finish()
    }

    override fun onFailure(e: HttpException?) {
        ToastUtil.showToast(e?.msg?:"提交失败")
        activity.reconsiderBean.materials.clear()
        activity.reconsiderBean.materials.addAll(activity.materials)
    }
}
