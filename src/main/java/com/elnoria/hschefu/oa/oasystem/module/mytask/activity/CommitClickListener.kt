/*
 * Checks and submits OnlyImageDataActivity's form when the commit button is tapped. The checks run
 * in order, and each failed check returns, most of them after a toast, before anything is sent.
 * The form from getFormData then gets audit info, changed images, and car and loan fields. It is
 * posted to an endpoint chosen by step, and SaveObserver takes the result.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.local.Step
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.mytask.form.CommitDataForm
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.ImageSection
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

/**
 * **描述:** 提交按钮点击事件
 */
internal class CommitClickListener(val activity: OnlyImageDataActivity) : View.OnClickListener {
	override fun onClick(v: View) {
		// In phone audit, a tap while currentAuditStep is 0 only moves the screen to audit step 1,
		// and a later tap submits.
		if (TextUtils.equals(activity.step, Step.PHONE_AUDIT.name) && activity.currentAuditStep == 0) {
			activity.setAuditStep(1)
			return
		}
		// An empty image list stops here unless the car is new and the step is AFTER_FINISH. For
		// example, an empty list with isNewCar false returns at once.
		if (activity.adapter.data.size == 0 && (!activity.isNewCar || !TextUtils.equals(activity.step, "AFTER_FINISH"))) {
			return
		}
		if (TextUtils.equals(activity.step, Step.AFTER_AUDIT.name)) {
			val tvAccount = activity.findViewById<TextView>(R.id.tv_account)
			if (tvAccount.text.toString().isBlank()) {
				ToastUtil.showToast("请选择收款人账户")
				return
			}
		}
		val commitForm = activity.getFormData()
//        处理审核信息
		activity.handleAuditInfo(commitForm)
		/**
		 * 构建拍照资料参数
		 */
		var section: ImageSection
		for (imageSection in activity.adapter.data) {
			section = imageSection
			// Only non-header items with a non-empty img and an isUpdate of 200 are sent. The
			// header test comes first, so the casts run only on non-header items.
			if (!section.isHeader && !TextUtils.isEmpty((section.t as CustomImageItem.Data).uploadImageBean.img) &&
					200 == (section.t as CustomImageItem.Data).uploadImageBean.isUpdate) {
				commitForm.getImageList().add(CommitDataForm.ImageListBean(
						(section.t as CustomImageItem.Data).uploadImageBean.type
						, (section.t as CustomImageItem.Data).uploadImageBean.img,
						(section.t as CustomImageItem.Data).uploadImageBean.name))
			}
		}
		/**
		 * 保存车辆信息
		 */
		if (!activity.isNewCar && TextUtils.equals(activity.step, Step.PHONE_AUDIT.name)) {
			val textOdometer = activity.findViewById<EditText>(R.id.et_odometer)
			// Only these four exact texts count as zero and block the commit.
			when (textOdometer.text.toString()) {
				"0", "0.", "0.0", "0.00" -> {
					ToastUtil.showToast("公里数不能为0")
					return
				}
			}
			commitForm.carVo = CommitDataForm.CarVoBean()
			// A false result from setCarVo ends the commit before the loading dialog is shown.
			if (!activity.setCarVo(commitForm.carVo, true)) {
				return
			}
		}

		/**
		 * 电核时,联系人2姓名、关系和手机为必填项
		 */
		if (Step.PHONE_AUDIT.name == activity.step) {
			// Each contact 2 field is rejected when empty or null, checked as name, then
			// relationship, then mobile, so only the first missing field is reported.
			if ("" == commitForm.contacts2Info.reltname2 || null == commitForm.contacts2Info.reltname2) {
				ToastUtil.showToast("请输入联系人2姓名")
				return
			}
			if ("" == commitForm.contacts2Info.reltship2Name || null == commitForm.contacts2Info.reltship2Name) {
				ToastUtil.showToast("请选择联系人2与主卡联系人关系")
				return
			}
			if ("" == commitForm.contacts2Info.reltmobl2 || null == commitForm.contacts2Info.reltmobl2) {
				ToastUtil.showToast("请输入联系人2手机")
				return
			}
		}


		LoadingDialog.showLoadingDialog(activity, "", true)

		// This is the endpoint for every step other than PHONE_AUDIT and AFTER_AUDIT.
		var url = "commitInfoAfterCredit"

		if (activity.step == Step.PHONE_AUDIT.name) {
			url = "commitPhoneAudit"
		} else if (activity.step == Step.AFTER_AUDIT.name) {
			url = "commitInfoAfterAudit"
			val tvAccount = activity.findViewById<TextView>(R.id.tv_account)
			if (tvAccount.text.toString().isNotBlank()) {
				commitForm.payeeAccount = activity.findViewById<TextView>(R.id.tv_account).text.toString()
				commitForm.payeeName = activity.findViewById<TextView>(R.id.tv_name).text.toString()
				commitForm.accountOpeningBank = activity.findViewById<TextView>(R.id.tv_bank).text.toString()
				commitForm.payeePhone = activity.findViewById<TextView>(R.id.tv_phone).text.toString()
			}
		}

		//       贷款属性 等信息
		try {
			// Creates carVo if it is still null, so the loan and fee fields below have an object
			// to fill.
			if (commitForm.getCarVo() == null) {
				commitForm.carVo = CommitDataForm.CarVoBean()
			}

			val vo = commitForm.carVo
			if (vo != null) {
				// "3年" gives 3; a blank year is left unset, as a blank rate is.
				if (!activity.findViewById<TextView>(R.id.tv_loans_year).text.toString().isBlank()) {
					vo.loanYears = Integer.parseInt(activity.findViewById<TextView>(R.id.tv_loans_year).text.toString().replace("年", ""))
				}
				if (!activity.findViewById<EditText>(R.id.et_interest_rate).text.toString().isBlank()) {
					vo.loanRate = java.lang.Double.parseDouble(activity.findViewById<EditText>(R.id.et_interest_rate).text.toString())
				}
				// All three parses share one try, so a failure skips the rest. A rate of "abc"
				// leaves loanAmount unset, and a blank price throws and is only logged.
				vo.loanAmount = Integer.parseInt(activity.findViewById<EditText>(R.id.et_price).text.toString())
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}

//        额外服务费
		try {
			// A separate try keeps a blank or bad extra fee from affecting the loan fields, and
			// financeCost is then left as it was.
			commitForm.carVo.financeCost = Integer.parseInt(activity.findViewById<EditText>(R.id.et_extra_price).text.toString())
		} catch (e: Exception) {
			e.printStackTrace()
		}

		if (activity.carId != null && commitForm.carVo != null) {
			commitForm.carVo.carId = activity.carId
		}
		// subscribe runs only when post returns a non-null observable, and SaveObserver is given
		// this listener.
		val observable = RxHttpPost2.getInstance().post<Any>(url, commitForm)
		observable?.subscribe(SaveObserver(this))
	}
}
