/*
 * Rebuilds the activity's ReconsiderBean from the current screen state and posts it to the "apply"
 * endpoint. It first copies the request id, the task id and any other-material remark. It then
 * adds one material for each non-header adapter row that has an uploaded image. On success it
 * shows a toast, finishes the activity and posts a refresh event with argument 1. On failure it
 * shows the server message, or fallback text if there is none.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.text.TextUtils
import android.view.View
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.event.RefreshTaskListAndCloseDetailEvent
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ReconsiderBean
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import org.greenrobot.eventbus.EventBus

internal class ReconsiderCommitClick(private val activity: ReconsiderActivity) : Function1<View?, Unit> {
    override fun invoke(it: View?) {
        // The list is cleared on each click, so repeated taps rebuild it instead of appending
        // duplicate materials.
        activity.reconsiderBean.materials.clear()
        activity.reconsiderBean.requestId = activity.requestId
        activity.reconsiderBean.taskId = activity.taskId
        // An empty remark leaves any earlier otherMaterialRemark on the bean in place rather than
        // blanking it.
        if (!TextUtils.isEmpty(activity.adapter.otherDesc)) {
            activity.reconsiderBean.otherMaterialRemark = activity.adapter.otherDesc
        }
        activity.adapter.data.forEach {
            if (!it.isHeader) {
                // Rows with no image path, or whose isUpdate is not 200, are skipped. The name
                // fills both of the last two constructor arguments.
                if (!TextUtils.isEmpty(it.t.uploadImageBean.img) && it.t.uploadImageBean.isUpdate == 200) {
                    activity.reconsiderBean.materials.add(
                            ReconsiderBean.MaterialsBean(it.t.uploadImageBean.type, it.t.uploadImageBean.img, it.t.uploadImageBean.name, it.t.uploadImageBean.name
                            ))
                }
            }
        }
        RxHttpPost2.getInstance()
            .post("apply",activity.reconsiderBean)
            .subscribe(object :TempObserver<Any?>(){
                override fun onSuccess(success: Any?) {
                    ToastUtil.showToast("提交成功")
                    activity.finish()
                    EventBus.getDefault().post(RefreshTaskListAndCloseDetailEvent(1))
                }

                override fun onFailure(exception: HttpException?) {
                    ToastUtil.showToast(exception?.msg?:"提交失败")
                }
            })
    }
}
