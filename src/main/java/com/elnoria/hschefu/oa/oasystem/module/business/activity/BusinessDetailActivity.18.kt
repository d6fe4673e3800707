package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.ActivityGroupAnno
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.event.RefreshTaskListEvent
import com.elnoria.hschefu.oa.oasystem.module.business.contract.BusinessDetailContract
import com.elnoria.hschefu.oa.oasystem.module.business.form.CreateBusinessForm
import com.elnoria.hschefu.oa.oasystem.module.business.util.BusinessUtil
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ChannelValues
import com.elnoria.hschefu.oa.oasystem.remote.helper.PropertyHelper
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.tellalix.estages.EstagesUtils

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class BusinessDetailActivity : BaseActivity(), BusinessDetailContract.View {

    private lateinit var mForm: CreateBusinessForm
    private var detailVo: BusinessDetailVo? = null

    @Suppress("SpellCheckingInspection")
    private fun checkForm(): Boolean {
        //滚动到未填写完整的区域
        val scrollToField = { view: View -> view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height)) }

        //检测主贷人照片信息是否完整
        val rbStages = findViewById<RadioButton>(R.id.rb_not_stages).isChecked
        // Runs only when rb_not_stages is checked. A credit file or a signature file is enough;
        // the check fails only when both are empty.
        if(rbStages && TextUtils.isEmpty(mForm.loanerCreditPath) && TextUtils.isEmpty(mForm.loanerSignPath)) {
            ToastUtil.showToast("请在主贷人照片信息里上传征信资料！")
            findViewById<ImageView>(R.id.iv_loanerPicArrow).isSelected = true
            findViewById<LinearLayout>(R.id.ll_loanerPicInfo).visibility = View.VISIBLE
            scrollToField(findViewById<RelativeLayout>(R.id.rl_loanerPicTitle))
            return false
        }

        //检测到配偶照片信息是否完整(无需查征信才检测)
        if(mForm.coupleFlag == 1 && rbStages &&
                TextUtils.isEmpty(mForm.coupleCreditPath) && TextUtils.isEmpty(mForm.coupleSignPath) && mForm.coupleIsQueryCredit == 0) {
            ToastUtil.showToast("请在配偶照片信息里上传征信资料！")
            findViewById<LinearLayout>(R.id.ll_spouseInfo).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_spouseInfoArrow).isSelected = true
            scrollToField(findViewById<View>(R.id.include_spouseInfo))
            return false
        }

        //检测到担保人照片信息是否完整(无需查征信才检测)
        if(mForm.guarantorFlag == 1 && rbStages &&
                TextUtils.isEmpty(mForm.guarantorCreditPath) && TextUtils.isEmpty(mForm.guarantorSignPath) && mForm.guarantorIsQueryCredit == 0) {
            ToastUtil.showToast("请在担保人照片信息里上传征信资料！")
            findViewById<LinearLayout>(R.id.ll_guarantorInfo).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_guarantorInfoArrow).isSelected = true
            scrollToField(findViewById<View>(R.id.include_guarantorInfo))
            return false
        }

        // The photo checks run first so that their section can be opened and scrolled to. The
        // shared form rules apply only after they pass.
        return BusinessUtil.checkForm(mForm)
    }

    /**
     * 修改业务
     */
    private fun modifyBusiness() {
        // Cleared before posting, so the modify request carries no create time.
        mForm.createTime = null
        //根据是否选择分期设置签署方式
        if(detailVo?.eStages != 0 && detailVo?.manualSignMode == 1 && ChannelValues.icbc.contains(detailVo?.loanChannel)) {
            // rb_stages gives signMode 1, otherwise 2. This applies only on the ICBC channel with
            // manualSignMode 1. A null detailVo also passes the eStages != 0 test, but then fails
            // the manualSignMode test.
            findViewById<RadioButton>(R.id.rb_stages).isChecked.apply {
                if(this) {
                    mForm.signMode = 1
                }else {
                    mForm.signMode = 2
                }
            }
        }

        // Same rule for the BOC channel. If bocRstageBaseInfo is null, no sign mode is set.
        if(detailVo?.eStages != 0 && detailVo?.rStageManualSignMode == 1 && ChannelValues.boc.contains(detailVo?.loanChannel)) {
            findViewById<RadioButton>(R.id.rb_stages).isChecked.apply {
                if(this) {
                    mForm.bocRstageBaseInfo?.signMode = 1
                }else {
                    mForm.bocRstageBaseInfo?.signMode = 2
                }
            }
        }

        RxHttpPost2.getInstance().post("modifyBusiness", mForm)
                .doOnSubscribe { LoadingDialog.showLoadingDialog(this@BusinessDetailActivity, "", false) }
                .subscribe(object : TempObserver<String>() {
                    // Edit mode is left before branching, so both the signing path and the finish
                    // path start from view mode.
                    override fun onSuccess(t: String?) {
                        LoadingDialog.hideLoadingDialog()
                        checkEditMode(false)
                        //检测是否需要去电子签章(不管是E分期还是R分期都判断)
                        if(detailVo?.orderType == 2 && mForm.signMode == 1) {
                            // orderType 2 goes to signing when signMode is 1. orderType 3 goes to
                            // signing when the BOC signMode is 1. Every other case finishes
                            // directly.
                            startEStageSign(1)
                        }else if(mForm.bocRstageBaseInfo != null && mForm.bocRstageBaseInfo!!.signMode == 1 && detailVo?.orderType == 3) {
                            startEStageSign(1)
                        }else {
                            modifyBusinessSuccess()
                        }
                    }

                    // Edit mode is kept on failure, so the user can correct the form and submit
                    // again.
                    override fun onFailure(error: HttpException) {
                        LoadingDialog.hideLoadingDialog()
                        ToastUtil.showToast(error.message)
                    }
                })
    }

    /**
     * 去电子签章签署分期
     * @param callbackType 回调类型
     */
    private fun startEStageSign(callbackType: Int) {
        // If detailVo or faceSignVo is null, nothing happens: no toast, no signing, and the
        // activity stays open.
        detailVo?.faceSignVo?.apply {
            if(icbcBaseId == null) {
                ToastUtil.showToast("服务器返回e分期/分享订单编号为空~")
                return
            }

            if(assurerNo == null) {
                ToastUtil.showToast("服务器返回e分期/分享合作商户号为空~")
                return
            }

            EstagesUtils.startEStageSign(this@BusinessDetailActivity, mForm.loanChannel, detailVo?.lId, icbcBaseId.toString(), assurerNo, url, visaurl, PropertyHelper.hrSignHost, callbackType)
        }
    }

    /**
     * 修改成功操作
     */
    private fun modifyBusinessSuccess() {
        ToastUtil.showToast("操作成功")
        (application as BaseApplication).post(RefreshTaskListEvent())
        // The refresh event is posted before finishing, so the task list reloads with the change.
        finish()
    }


}
