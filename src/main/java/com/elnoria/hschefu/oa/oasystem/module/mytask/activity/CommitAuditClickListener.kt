/*
 * Builds and submits the final post-audit form from the activity's three image lists. onClick
 * walks the necessary, optional and optional2 adapters in that order. It copies into a
 * CommitDataForm each slot whose img is non-empty and whose isUpdate equals 200. It stops with a
 * toast when a required necessary slot is missing or when no optional2 slot was uploaded. The form
 * is then stamped with step, task, request and token, and a loading dialog is shown. The post
 * result goes to CommitAuditObserver, which reads this listener's activity.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.text.TextUtils
import android.view.View

import com.elnoria.hschefu.oa.framework.local.Step
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.mytask.form.CommitDataForm
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

internal class CommitAuditClickListener(val activity: AdditonalInfoActivity) :
        View.OnClickListener {

    override fun onClick(v: View?) {
        // With no necessary slots at all, nothing is validated or sent and no message is shown.
        if (activity.necessaryImagesAdapter.data.size == 0) {
            return
        }
        val commitDataForm = CommitDataForm()
        for (item in activity.necessaryImagesAdapter.data) {
            // A necessary slot counts only when it is non-empty and its isUpdate is 200. Otherwise
            // a non-optional slot aborts the whole submit, with its name in the toast, while an
            // optional slot is just skipped.
            if (!TextUtils.isEmpty(item.uploadImageBean.img) && 200 == item.uploadImageBean.isUpdate) {
                commitDataForm.imageList.add(
                    CommitDataForm.ImageListBean(
                        item.uploadImageBean.type,
                        item.uploadImageBean.img,
                        item.uploadImageBean.name
                    )
                )
            } else if (!item.isOptional) {
                ToastUtil.showToast("${item.uploadImageBean.name}图片未上传成功，请完成后再试")
                return
            }
        }
        for (item in activity.optionalImagesAdapter.data) {
            if (!TextUtils.isEmpty(item.uploadImageBean.img) && 200 == item.uploadImageBean.isUpdate) {
                commitDataForm.imageList.add(
                    CommitDataForm.ImageListBean(
                        item.uploadImageBean.type,
                        item.uploadImageBean.img,
                        item.uploadImageBean.name
                    )
                )
            }
        }
        // uploadedOptional2Images holds optional2 images that were uploaded. emptySlotPlaceholders
        // holds placeholders with an empty img for non-dynamic slots left empty.
        val uploadedOptional2Images = ArrayList<CommitDataForm.ImageListBean>()
        val emptySlotPlaceholders = ArrayList<CommitDataForm.ImageListBean>()
        for (item in activity.optional2ImagesAdapter.data) {
            if (!TextUtils.isEmpty(item.uploadImageBean.img) && 200 == item.uploadImageBean.isUpdate) {
                commitDataForm.imageList.add(
                    CommitDataForm.ImageListBean(
                        item.uploadImageBean.type,
                        item.uploadImageBean.img,
                        item.uploadImageBean.name
                    )
                )
                uploadedOptional2Images.add(
                    CommitDataForm.ImageListBean(
                        item.uploadImageBean.type,
                        item.uploadImageBean.img,
                        item.uploadImageBean.name
                    )
                )
            } else {
                if (!item.isDynamic) {
                    emptySlotPlaceholders.add(
                        CommitDataForm.ImageListBean(
                            item.uploadImageBean.type,
                            "",
                            item.uploadImageBean.name
                        )
                    )
                }
            }
        }
        // For example, optional2 slots A uploaded, B non-dynamic and empty, and C dynamic and
        // empty give imageList entries A and then B with an empty img, and C is left out. If A
        // were also empty, this check would abort before anything is sent.
        if (uploadedOptional2Images.isEmpty()) {
            ToastUtil.showToast("临时车牌、发票、办理凭证、提档凭证、公证书至少需要上传一项")
            return
        }
        // Placeholders go after every uploaded image from all three lists.
        commitDataForm.imageList.addAll(emptySlotPlaceholders)
        commitDataForm.step = Step.AFTER_AUDIT.value
        commitDataForm.taskId = activity.taskId
        commitDataForm.reqId = activity.reqId
        commitDataForm.step = Step.AFTER_AUDIT.value
        commitDataForm.token = SharedPreferenceUtil.loadToken()
        LoadingDialog.showLoadingDialog(activity, "", true)
        RxHttpPost2.getInstance().post("commitInfoAfterAudit", commitDataForm)?.subscribe(
                CommitAuditObserver(this)
        )
    }
}
