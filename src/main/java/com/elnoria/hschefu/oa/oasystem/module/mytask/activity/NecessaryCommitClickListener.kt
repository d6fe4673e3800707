/*
 * Saves the activity's images as a draft. It collects from the necessary, optional and optional2
 * adapters, in that order, every slot whose img is non-empty and whose isUpdate equals 200. No
 * slot is required and no placeholders are added for empty slots. It then posts the form to
 * taskUploadDraft and lets CommitDraftObserver finish.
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

/**
 * 保存草稿
 * */
class NecessaryCommitClickListener(val activity: AdditonalInfoActivity) :
        View.OnClickListener {

    override fun onClick(v: View?) {
        // An empty necessary list returns silently, even if the other lists hold uploaded images.
        if (activity.necessaryImagesAdapter.data.size == 0) {
            return
        }
        val commitDataForm = CommitDataForm()
        for (item in activity.necessaryImagesAdapter.data) {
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
        for (item in activity.optional2ImagesAdapter.data) {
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
        // The only content rule is that at least one image from any list qualified. For example,
        // one uploaded optional image alone is enough to save.
        if (commitDataForm.imageList.size == 0) {
            ToastUtil.showToast("您没有上传任何照片")
            return
        }
        // The form uses the same step value as CommitAuditClickListener. The endpoint name and the
        // looser checks are what set a draft apart.
        commitDataForm.step = Step.AFTER_AUDIT.value
        commitDataForm.taskId = activity.taskId
        commitDataForm.reqId = activity.reqId
        commitDataForm.token = SharedPreferenceUtil.loadToken()
        // The loading dialog shown here is hidden by CommitDraftObserver on either outcome.
        LoadingDialog.showLoadingDialog(activity, "", true)
        RxHttpPost2.getInstance().post("taskUploadDraft", commitDataForm)?.subscribe(
                CommitDraftObserver(this)
        )
    }
}
