package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.text.TextWatcher
import android.view.View
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.ActivityGroupAnno
import com.elnoria.hschefu.oa.framework.helper.WarningHelper
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.event.CarTypeEvent
import com.elnoria.hschefu.oa.oasystem.module.business.contract.BusinessDetailContract
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ChannelValues
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.tellalix.estages.EstagesUtils
import kotlinx.android.synthetic.main.activity_business_detail.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.onClick

/**
 * 业务详情
 */


@ActivityGroupAnno(name = "CREATE_BUSINESS")
class BusinessDetailActivity : BaseActivity(), BusinessDetailContract.View {

    private lateinit var watcher: TextWatcher



    var recommendCarTyope: String? = null



    private fun initCreditResultLayout(businessDetailVo: BusinessDetailVo) {
        val redColor = WarningHelper.getColor(R.color.color_E41313)
        val greenColor = WarningHelper.getColor(R.color.color_11C985)
        val yellowColor = WarningHelper.getColor(R.color.color_FF6600)


        // A null value leaves this row's visibility untouched, while the spouse and guarantor rows
        // are set GONE.
        if (businessDetailVo.loanerBsVerifyInfo != null) {
            rl_main_real_name.visibility = View.VISIBLE

            tv_main_real_name.text = businessDetailVo.loanerBsVerifyInfo
            // There is no else branch, so any other value shows as-is in the default color. An
            // empty string is replaced with "无建议" in yellow.
            when (businessDetailVo.loanerBsVerifyInfo) {
                "一致" -> tv_main_real_name.setTextColor(greenColor)
                "不一致" -> tv_main_real_name.setTextColor(redColor)
                "" -> {
                    tv_main_real_name.text = "无建议"
                    tv_main_real_name.setTextColor(yellowColor)
                }
            }
        }

        if (businessDetailVo.coupleBsVerifyInfo == null) {
            rl_spouse_real_name.visibility = View.GONE
        } else {
            rl_spouse_real_name.visibility = View.VISIBLE

            tv_spouse_real_name.text = businessDetailVo.coupleBsVerifyInfo
            when (businessDetailVo.coupleBsVerifyInfo) {
                "一致" -> tv_spouse_real_name.setTextColor(greenColor)
                "不一致" -> tv_spouse_real_name.setTextColor(redColor)
                "" -> {
                    tv_spouse_real_name.text = "无建议"
                    tv_spouse_real_name.setTextColor(yellowColor)
                }
            }
        }

        if (businessDetailVo.guarantorBsVerifyInfo == null) {
            rl_bondsman_real_name.visibility = View.GONE
        } else {
            rl_bondsman_real_name.visibility = View.VISIBLE

            tv_bondsman_real_name.text = businessDetailVo.guarantorBsVerifyInfo
            when (businessDetailVo.guarantorBsVerifyInfo) {
                "一致" -> tv_bondsman_real_name.setTextColor(greenColor)
                "不一致" -> tv_bondsman_real_name.setTextColor(redColor)
                "" -> {
                    tv_bondsman_real_name.text = "无建议"
                    tv_bondsman_real_name.setTextColor(yellowColor)
                }
            }
        }

        rl_real_name.onClick {
            // The selected state of iv_real_name decides whether the detail list is shown.
            iv_real_name.isSelected = !iv_real_name.isSelected
            if (iv_real_name.isSelected) {
                ll_real_name.visibility = View.VISIBLE
            } else {
                ll_real_name.visibility = View.GONE
            }
        }
    }

    /**
     * 初始化E分期
     */
    private fun initEStagesView(detail: BusinessDetailVo) {

        tvCarBrand2.setOnClickListener {
            val vin = etVin2.text.toString()
            // A VIN of only whitespace counts as empty, and no event is posted.
            if (vin.trim().isEmpty()) {
                ToastUtil.showToast("请先上传车架号照片")
                return@setOnClickListener
            }
            EventBus.getDefault().post(CarTypeEvent(recommendCarTyope, "1"))
        }

        ivScan2.setOnClickListener {
            choosePic(null, true)
        }
        // watcher is lateinit, so it must be assigned before this runs, or the access throws
        // UninitializedPropertyAccessException.
        etVin2.addTextChangedListener(watcher)
        // These are hidden before the check so that an order failing it leaves them hidden.
        ll_stages.visibility = View.GONE
        ll_spouse_eStages.visibility = View.GONE
        ll_guarantor_eStages.visibility = View.GONE
        // The e-stages sections appear only for orderType 2 with a non-zero eStages and a
        // loanChannel in ChannelValues.icbc. Any other order returns here with the sections still
        // hidden.
        if (detail.orderType != 2 || detail.eStages == 0 || !ChannelValues.icbc.contains(detail.loanChannel)) {
            return
        }
         llMaritalStatus.visibility = View.VISIBLE
        llEducationStates.visibility = View.VISIBLE
        layoutCarInfo.visibility = View.VISIBLE

        initContactAuditData()

        tv_stages_title.text = "是否e分期电子签"
        tv_stages_result_title.text = "E分期征信结果"

        ll_stages.visibility = View.VISIBLE
        // Both buttons are disabled, so they only display signMode: 1 checks rb_stages, and any
        // other value checks rb_not_stages.
        rb_stages.isEnabled = false
        rb_not_stages.isEnabled = false
        ll_spouse_eStages.visibility = View.VISIBLE
        ll_guarantor_eStages.visibility = View.VISIBLE
        if (detail.signMode == 1) {
            rb_stages.isChecked = true
        } else {
            rb_not_stages.isChecked = true
        }

        tv_spouse_check_credit.onClick(spouseCreditListener())

        tv_guarantor_check_credit.onClick(guarantorCreditListener())
    }


    private fun startCarEvaluate(detail: BusinessDetailVo) {
        // A null faceSignVo does nothing and shows no toast. Otherwise both IDs must be non-null,
        // and the first missing one stops the call with its own toast.
        detail.faceSignVo?.let {
            if (it.icbcBaseId == null) {
                ToastUtil.showToast("服务器返回e分期/分享订单编号为空~")
                return
            }
            if (it.assurerNo == null) {
                ToastUtil.showToast("服务器返回e分期/分享合作商户号为空~")
                return
            }
            EstagesUtils.startCarEvaluate(
                this, it.icbcBaseId.toString(),
                it.assurerNo, it.carVerificationUrl
            )
        }
    }

}
