package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.mytask.form.CommitDataForm
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

internal class SaveDraftClickListener(val activity: OnlyImageDataActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // Nothing is saved when the list is empty, unless this is a new car at step
        // "AFTER_FINISH".
        if (activity.adapter.data.size == 0 && (!activity.isNewCar || !TextUtils.equals(activity.step, "AFTER_FINISH"))) {
            return
        }
        //暂存
        val form = activity.getFormData()
        for (imageSection in activity.adapter.data) {
            if (!imageSection.isHeader) {
                // Only items with a non-empty image and an isUpdate of 200 go into the draft.
                if (!(imageSection.t as CustomImageItem.Data).uploadImageBean.img.isNullOrEmpty()
                        && 200 == (imageSection.t as CustomImageItem.Data).uploadImageBean.isUpdate) {
                    form.imageList.add(
                            CommitDataForm.ImageListBean(
                                    (imageSection.t as CustomImageItem.Data).uploadImageBean.type,
                                    (imageSection.t as CustomImageItem.Data).uploadImageBean.img,
                                    (imageSection.t as CustomImageItem.Data).uploadImageBean.name
                            ))
                }
            }
        }

        activity.handleAuditInfo(form)
        // Any carVo from getFormData is replaced by a new bean, which setCarVo then fills.
        form.carVo = CommitDataForm.CarVoBean()
        activity.setCarVo(form.carVo, false)
        LoadingDialog.showLoadingDialog(activity, "", true)
        // One try covers years, rate and amount, so a parse failure skips the fields after it.
        try {
            if (form.carVo != null) {
                // Strips "年" before parsing, so "3年" becomes 3.
                form.carVo!!.loanYears = activity.findViewById<TextView>(R.id.tv_loans_year).text.toString().replace("年", "").toInt()
            }

            if (!activity.findViewById<EditText>(R.id.et_interest_rate).text.toString().isNullOrBlank()) {
                if (form.carVo != null) form.carVo!!.loanRate = activity.findViewById<EditText>(R.id.et_interest_rate).text.toString().toDouble()
            }
            form.carVo!!.loanAmount = activity.findViewById<EditText>(R.id.et_price).text.toString().toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Has its own try, so a bad value in the block above does not stop financeCost.
        try {
            form.carVo!!.financeCost = activity.findViewById<EditText>(R.id.et_extra_price).text.toString().toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (activity.carId != null && form.carVo != null) {
            form.carVo!!.carId = activity.carId
        }

        // Payee fields are copied only when the account text is not blank.
        if (!activity.findViewById<TextView>(R.id.tv_account).text.toString().isNullOrBlank()) {
            form.payeeAccount = activity.findViewById<TextView>(R.id.tv_account).text.toString()
            form.payeeName = activity.findViewById<TextView>(R.id.tv_name).text.toString()
            form.accountOpeningBank = activity.findViewById<TextView>(R.id.tv_bank).text.toString()
            form.payeePhone = activity.findViewById<TextView>(R.id.tv_phone).text.toString()
        }
        RxHttpPost2.getInstance()
                .post("taskUploadDraft", form)
                ?.subscribe(SaveDraftObserver(this))
    }

}
