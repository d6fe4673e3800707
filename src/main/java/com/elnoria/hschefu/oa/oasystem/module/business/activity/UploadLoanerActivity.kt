/*
 * Collects the document photos for a business order's main borrower, plus the spouse and guarantor
 * when the form flags them, and then submits the order. The CreateBusinessForm comes in through
 * the intent. initView shows or hides photo rows by loan channel and form flags, and binds each
 * row to choosePic with a numeric slot code. That code stays in mCurrentUploadType while the
 * picker, crop screen and upload run: onActivityResult builds an UploadImageBean for the code and
 * queues it with OSSUtil, and the EventBus callback uploadComplete writes the result into the
 * matching form field through notifyPic. Submit runs checkForm, then modifies or creates the
 * order; creation can detour through an EstagesUtils signing flow whose outcome returns as an
 * EstagesResultEvent.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.ActivityGroupAnno
import com.elnoria.hschefu.oa.framework.context.ContextHandler
import com.elnoria.hschefu.oa.framework.local.Content
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.business.form.CreateBusinessForm
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ChannelValues
import com.elnoria.hschefu.oa.oasystem.module.business.vo.CreateCarVo
import com.elnoria.hschefu.oa.oasystem.remote.helper.PropertyHelper
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil
import com.elnoria.hschefu.oa.oasystem.utils.StringUtils
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ActionSheetDialog
import com.tellalix.estages.EstagesResultEvent
import com.tellalix.estages.EstagesUtils

import java.io.File
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 上传主贷人资料
 */
@ActivityGroupAnno(name = "CREATE_BUSINESS")
class UploadLoanerActivity : BaseActivity() {

    /**
     * Slot code of the photo being picked. choosePic sets it, and onActivityResult and notifyPic
     * read it, so only one slot can be in progress at a time. It is saved in onSaveInstanceState
     * because the activity may be recreated while the picker or crop screen is in front.
     */
    private var mCurrentUploadType = 0
    /**
     * Local path of the cropped or captured image. It is assigned inside onActivityResult just
     * before it is copied into the upload bean.
     */
    private lateinit var mCurrentPath: String
    /**
     * Order form handed over by the previous screen. Every uploaded image reference is written
     * into this object, and the same object is posted on submit, so its fields carry what the user
     * has done on this screen.
     */
    private lateinit var mForm: CreateBusinessForm
    /**
     * Upload request built in onActivityResult for the current slot and passed to OSSUtil's queue.
     */
    private lateinit var mUploadImageBean: UploadImageBean

    /**
     * True from the moment an upload is queued until uploadComplete fires. choosePic refuses to
     * open a new picker while it is set, so mCurrentUploadType cannot change under a pending
     * upload and the result lands in the right slot.
     */
    private var mIsUpload = false

    /**
     * Optional car details taken from the "car" extra and attached to the form in initView. It
     * stays null when the extra is absent, or when the cast fails and is caught.
     */
    private var carVo: CreateCarVo? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_upload_loaner
    }

    override fun onViewInit() {
        // The toolbar back arrow closes this screen, the right button is hidden, and the title
        // reads 创建业务单 (create business order).
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.btnRight).setVisibility(View.GONE)
        findViewById<TextView>(R.id.title_label).setText("创建业务单")
        // A cast failure is only logged, so the screen still opens with carVo left null.
        try {
            carVo = intent.getSerializableExtra("car") as CreateCarVo?
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // carVo is read before initView because initView copies it onto the form.
        initView()
    }

    /**
     * Restores the pending slot code after recreation. It then registers with EventBus so that
     * upload results reach uploadComplete and signing results reach estagesCallBack.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            mCurrentUploadType = savedInstanceState.getInt("mCurrentUploadType", 0)
        }
        EventBus.getDefault().register(this)
    }

    /**
     * Pairs with the restore in onCreate. Only the slot code is kept here; the upload flag and the
     * form are not.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("mCurrentUploadType", mCurrentUploadType)
    }

    /**
     * Unregisters before calling super so EventBus stops delivering events to this activity once
     * it is being destroyed.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Requires the "createBusinessForm" extra, because the cast to a non-nullable type throws if
     * it is absent. Rows are then configured in order: channel-specific rows, the isPicc block,
     * the borrower ID images, slot bindings, the spouse section, the guarantor section, and
     * finally the submit button.
     */
    private fun initView() {
        mForm = intent.getSerializableExtra("createBusinessForm") as CreateBusinessForm
        // Attaching the car here means it travels with the form to modifyBusiness, createBusiness
        // or UploadImpowerVideoActivity.
        mForm!!.carVo = carVo


        // For channels in ChannelValues.boc, handheld-photo rows for all three parties replace the
        // signed-authorization rows. checkForm makes the same split: it requires handheld paths
        // and skips sign paths for these channels.
        val boc = ChannelValues.boc
        if (boc.contains(mForm!!.loanChannel)) {
            findViewById<RelativeLayout>(R.id.rl_uploadHandheldLetterPic).setVisibility(View.VISIBLE)
            findViewById<RelativeLayout>(R.id.rl_uploadHandheldLetterSpousePic).setVisibility(View.VISIBLE)
            findViewById<RelativeLayout>(R.id.rl_uploadHandheldLetterGuarantorPic).setVisibility(View.VISIBLE)
            findViewById<RelativeLayout>(R.id.rl_uploadAuthorizationPic).setVisibility(View.GONE)
            findViewById<RelativeLayout>(R.id.rl_uploadSpouseAuthorizationPic).setVisibility(View.GONE)
            findViewById<RelativeLayout>(R.id.rl_uploadGuarantorAuthorizationPic).setVisibility(View.GONE)
        }

        // checkForm requires custPhotoPath, bankCardPath and loanerElectronicCreditPath1 under the
        // same isPicc == 1 condition.
        if (1 == mForm!!.isPicc) { //如果是人保的则显示人保模块
            findViewById<LinearLayout>(R.id.ll_picc).setVisibility(View.VISIBLE)
        }

        // Shows the borrower ID images already stored on the form. The stored path goes through
        // StringUtils.checkImgUrl before Glide loads it into the row's own ImageView.
        Glide.with(findViewById<ImageView>(R.id.iv_frontIDPic)).load(StringUtils.checkImgUrl(mForm!!.loanerCardPath1)).into(findViewById<ImageView>(R.id.iv_frontIDPic))
        Glide.with(findViewById<ImageView>(R.id.iv_backIDPic)).load(StringUtils.checkImgUrl(mForm!!.loanerCardPath2)).into(findViewById<ImageView>(R.id.iv_backIDPic))
        findViewById<RelativeLayout>(R.id.rl_uploadFrontPic).setOnClickListener { }

        findViewById<RelativeLayout>(R.id.rl_uploadBackPic).setOnClickListener { }

        // Each row passes its slot code to choosePic. The same code later picks the upload type in
        // onActivityResult and the target view and form field in notifyPic; for example, 2 leads
        // to iv_entrustPic and loanerCreditPath, and 3 leads to iv_authorizationPic and
        // loanerSignPath.
        findViewById<RelativeLayout>(R.id.rl_uploadEntrustPic).setOnClickListener { choosePic(2) }
        findViewById<RelativeLayout>(R.id.rl_uploadAuthorizationPic).setOnClickListener { choosePic(3) }

        // Codes 111, 222 and 333 belong to the rows inside ll_picc. Code 555 belongs to the
        // borrower handheld row, which is shown for boc channels.
        findViewById<RelativeLayout>(R.id.rl_front_photo_picc).setOnClickListener { choosePic(111) }
        findViewById<RelativeLayout>(R.id.rl_bank_card_picc).setOnClickListener { choosePic(222) }
        findViewById<RelativeLayout>(R.id.rl_authorization_picc).setOnClickListener { choosePic(333) }
        findViewById<RelativeLayout>(R.id.rl_uploadHandheldLetterPic).setOnClickListener { choosePic(555) }

        // The spouse section is shown, and its rows are bound, only when coupleFlag is 1.
        if (mForm!!.coupleFlag == 1) {
            findViewById<LinearLayout>(R.id.ll_spouseInfo).setVisibility(View.VISIBLE)

            // For ChannelValues.icbc channels, a spouse with coupleIsQueryCredit 1 on a form whose
            // eStages is nonzero gets the section and its credit rows hidden again. For example,
            // coupleFlag 1, coupleIsQueryCredit 1 and eStages 3 hide ll_spouseInfo.
            if (ChannelValues.icbc.contains(mForm!!.loanChannel)) {
                if (mForm!!.coupleIsQueryCredit == 1) {
                    if (mForm!!.eStages != 0) {
                        findViewById<LinearLayout>(R.id.ll_spouseInfo).setVisibility(View.GONE)
                        findViewById<RelativeLayout>(R.id.rl_uploadSpouseEntrustPic).setVisibility(View.GONE)
                        findViewById<RelativeLayout>(R.id.rl_uploadSpouseAuthorizationPic).setVisibility(View.GONE)
                    }
                }
            }
            // Shows the spouse ID images already on the form, loaded the same way as the
            // borrower's.
            Glide.with(findViewById<ImageView>(R.id.iv_frontSpouseIDPic)).load(StringUtils.checkImgUrl(mForm!!.coupleCardPath1)).into(findViewById<ImageView>(R.id.iv_frontSpouseIDPic))
            Glide.with(findViewById<ImageView>(R.id.iv_backSpouseIDPic)).load(StringUtils.checkImgUrl(mForm!!.coupleCardPath2)).into(findViewById<ImageView>(R.id.iv_backSpouseIDPic))

            findViewById<RelativeLayout>(R.id.rl_uploadSpouseFrontPic).setOnClickListener { }

            findViewById<RelativeLayout>(R.id.rl_uploadSpouseBackPic).setOnClickListener { }

            // Spouse slots 6, 7 and 666 fill coupleCreditPath, coupleSignPath and
            // coupleHandheldLetterPath, and upload with coupleCardId.
            findViewById<RelativeLayout>(R.id.rl_uploadSpouseEntrustPic).setOnClickListener { choosePic(6) }
            findViewById<RelativeLayout>(R.id.rl_uploadSpouseAuthorizationPic).setOnClickListener { choosePic(7) }
            findViewById<RelativeLayout>(R.id.rl_uploadHandheldLetterSpousePic).setOnClickListener { choosePic(666) }
        }

        // Mirrors the spouse section using guarantorFlag and guarantorIsQueryCredit, with slots
        // 10, 11 and 777 filling the guarantor's credit, sign and handheld paths.
        if (mForm!!.guarantorFlag == 1) {
            findViewById<LinearLayout>(R.id.ll_guarantorInfo).setVisibility(View.VISIBLE)

            if (ChannelValues.icbc.contains(mForm!!.loanChannel)) {
                if (mForm!!.guarantorIsQueryCredit == 1) {
                    if (mForm!!.eStages != 0) {
                        findViewById<LinearLayout>(R.id.ll_guarantorInfo).setVisibility(View.GONE)
                        findViewById<RelativeLayout>(R.id.rl_uploadGuarantorEntrustPic).setVisibility(View.GONE)
                        findViewById<RelativeLayout>(R.id.rl_uploadGuarantorAuthorizationPic).setVisibility(View.GONE)
                    }
                }
            }
            Glide.with(findViewById<ImageView>(R.id.iv_frontGuarantorIDPic)).load(StringUtils.checkImgUrl(mForm!!.guarantorCardPath1)).into(findViewById<ImageView>(R.id.iv_frontGuarantorIDPic))
            Glide.with(findViewById<ImageView>(R.id.iv_backGuarantorIDPic)).load(StringUtils.checkImgUrl(mForm!!.guarantorCardPath2)).into(findViewById<ImageView>(R.id.iv_backGuarantorIDPic))

            findViewById<RelativeLayout>(R.id.rl_uploadGuarantorFrontPic).setOnClickListener { }

            findViewById<RelativeLayout>(R.id.rl_uploadGuarantorBackPic).setOnClickListener { }

            findViewById<RelativeLayout>(R.id.rl_uploadGuarantorEntrustPic).setOnClickListener { choosePic(10) }
            findViewById<RelativeLayout>(R.id.rl_uploadGuarantorAuthorizationPic).setOnClickListener { choosePic(11) }
            findViewById<RelativeLayout>(R.id.rl_uploadHandheldLetterGuarantorPic).setOnClickListener { choosePic(777) }
        }

        // Submit always validates first. A failed check has already shown its toast, so the click
        // simply ends.
        findViewById<Button>(R.id.btn_submit).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                if (!checkForm()) {
                    return
                }
                // For boc channels with rStage other than 1, submission continues in
                // UploadImpowerVideoActivity, which receives the form and the "main" tag. No
                // request is posted from this screen in that case.
                if (ChannelValues.boc.contains(mForm!!.loanChannel) && mForm!!.rStage != 1) {
                    UploadImpowerVideoActivity.start(this@UploadLoanerActivity, mForm, "main")
                    return
                }
                // With hasExtra plus a default of false, a missing isModify extra always leads to
                // createBusiness.
                if (this@UploadLoanerActivity.intent.hasExtra("isModify") && this@UploadLoanerActivity.intent.getBooleanExtra("isModify", false)) {
                    modifyBusiness()
                } else {
                    createBusiness()
                }
            }
        })
    }

    /**
     * Posts the edited form to modifyBusiness and shows the loading dialog on subscribe. Success
     * opens the result screen and finishes the group. Failure hides the dialog and shows the error
     * message, and the user stays here with the form intact and can submit again.
     */
    private fun modifyBusiness() {
        // This changes the shared form object itself, so createTime stays null if the user submits
        // again after a failure.
        mForm!!.createTime = null
        val rxHttpPost2 = RxHttpPost2.getInstance()
        rxHttpPost2.post("modifyBusiness", mForm)
                .doOnSubscribe({ LoadingDialog.showLoadingDialog(this@UploadLoanerActivity, "", false) })
                .subscribe(object:TempObserver<String>(){
                    override fun onSuccess(response: String?) {
                        LoadingDialog.hideLoadingDialog()
                        createOrderSuccess()
                    }

                    override fun onFailure(e: HttpException) {
                        LoadingDialog.hideLoadingDialog()
                        ToastUtil.showToast(e.message)
                    }

                })
    }

    /**
     * Posts the form to createBusiness and reads the reply as a string map. When the reply's
     * eStages value is "3", a signing flow starts through EstagesUtils, and its outcome is handled
     * later in estagesCallBack. Any other reply, including null data, goes straight to
     * createOrderSuccess.
     */
    private fun createBusiness() {
        val rxHttpPost2 = RxHttpPost2.getInstance()
        rxHttpPost2.post("createBusiness", mForm)
                .doOnSubscribe({ LoadingDialog.showLoadingDialog(this@UploadLoanerActivity, "", false) })
                .subscribe(object:TempObserver<Map<String, String>>(){
                    override fun onSuccess(data: Map<String, String>?) {
                        LoadingDialog.hideLoadingDialog()
                        if (data != null && data["eStages"] == "3") {
                            var lrId = data["lrId"]
                            var header = data["url"]
                            var visaUrl = data["visaurl"]
                            var orderId = data["icbcBaseId"]
                            var shopNo = data["assurerNo"]
                            // Only icbcBaseId and assurerNo are checked. If either is missing, the
                            // flow stops with a toast and the user remains on this screen, while
                            // lrId, url and visaurl are passed on even when null.
                            if (orderId == null) {
                                ToastUtil.showToast("服务器返回e分期/分享订单编号为空~")
                                return
                            }
                            if (shopNo == null) {
                                ToastUtil.showToast("服务器返回e分期/分享合作商户号为空~")
                                return
                            }
                            // No result screen opens here; it waits for the EstagesResultEvent
                            // handled in estagesCallBack.
                            EstagesUtils.startEStageSign(this@UploadLoanerActivity, mForm!!.loanChannel, lrId, orderId, shopNo, header, visaUrl, PropertyHelper.getHrSignHost(), 1)
                        } else {
                            createOrderSuccess()
                        }

                    }

                    // On failure the dialog is hidden and the error text is shown, leaving the
                    // form ready for another submit.
                    override fun onFailure(e: HttpException) {
                        LoadingDialog.hideLoadingDialog()
                        ToastUtil.showToast(e.msg)
                    }

                })
    }

    /**
     * Starts CreateResultActivity, then finishes the activity group registered under
     * CREATE_BUSINESS, the same name given in this class's ActivityGroupAnno.
     */
    private fun createOrderSuccess() {
        startActivity(Intent(this,CreateResultActivity::class.java))
        ContextHandler.finishGroup("CREATE_BUSINESS")
    }

    /**
     * Upload result from EventBus, delivered on the main thread. mIsUpload is cleared in both
     * branches, so the user can pick again. An isUpdate of 200 applies the image to the slot still
     * held in mCurrentUploadType. Any other value shows a retry toast and leaves the form
     * unchanged.
     */
    @Subscribe(priority = 5, sticky = false, threadMode = ThreadMode.MAIN)
    fun uploadComplete( imageBean: UploadImageBean) {
        mIsUpload = false
        if (imageBean.isUpdate == 200) {
            notifyPic(imageBean)
        } else {
            ToastUtil.showToast("上传失败请重试")
        }
    }

    //验证表单
    private fun checkForm(): Boolean {
        // Stops at the first missing item, shows a toast naming it and returns false, so each tap
        // reports one gap. Checks run in this order: the isPicc items, the borrower's ID front and
        // back, the borrower's credit letter, then the handheld or sign photo, then the same
        // pattern for the spouse and the guarantor when their flags are 1.
        if (1 == mForm!!.isPicc) {
            if (TextUtils.isEmpty(mForm!!.custPhotoPath)) {
                ToastUtil.showToast("客户正面照（人保）")
                return false
            }
            if (TextUtils.isEmpty(mForm!!.bankCardPath)) {
                ToastUtil.showToast("银行卡卡号面")
                return false
            }
            if (TextUtils.isEmpty(mForm!!.loanerElectronicCreditPath1)) {
                ToastUtil.showToast("主贷人征信查询授权书（人保）")
                return false
            }
        }
        // The borrower ID pair and credit letter are required on every channel, whatever the
        // isPicc value.
        if (TextUtils.isEmpty(mForm!!.loanerCardPath1)) {
            ToastUtil.showToast("请上传主贷人身份证正面")
            return false
        }

        if (TextUtils.isEmpty(mForm!!.loanerCardPath2)) {
            ToastUtil.showToast("请上传主贷人身份证反面")
            return false
        }

        if (TextUtils.isEmpty(mForm!!.loanerCreditPath)) {
            ToastUtil.showToast("请上传主贷人征信查询授权书")
            return false
        }

       // boc channels need handheldLetterPath and skip loanerSignPath, and every other channel
       // needs loanerSignPath instead. For example, a boc channel with handheldLetterPath set and
       // loanerSignPath empty passes both checks.
       if(ChannelValues.boc.contains(mForm!!.loanChannel)) {
            if (TextUtils.isEmpty(mForm!!.handheldLetterPath)) {
                ToastUtil.showToast("请上传主贷人手持资料照片")
                return false
            }
        }
        if (!ChannelValues.boc.contains(mForm!!.loanChannel)) {
            if (TextUtils.isEmpty(mForm!!.loanerSignPath)) {
                ToastUtil.showToast("请上传主贷人征信授权签字照")
                return false
            }
        }

        if (mForm!!.coupleFlag == 1) {
            if (TextUtils.isEmpty(mForm!!.coupleCardPath1)) {
                ToastUtil.showToast("请上传配偶身份证正面")
                return false
            }

            if (TextUtils.isEmpty(mForm!!.coupleCardPath2)) {
                ToastUtil.showToast("请上传配偶身份证反面")
                return false
            }
            // An empty coupleCreditPath fails only when coupleIsQueryCredit is 0; with any other
            // value, the credit letter and sign photo are optional. The ID card pair, and for boc
            // the handheld photo, are still required either way.
            if (TextUtils.isEmpty(mForm!!.coupleCreditPath)) {
                if (mForm!!.coupleIsQueryCredit == 0) {
                    ToastUtil.showToast("请上传配偶征信查询授权书")
                    return false
                }
            }
            if (!ChannelValues.boc.contains(mForm!!.loanChannel)) {
                if (TextUtils.isEmpty(mForm!!.coupleSignPath)) {
                    if (mForm!!.coupleIsQueryCredit == 0) {
                        ToastUtil.showToast("请上传配偶征信授权签字照")
                        return false
                    }
                }
            }
            if (ChannelValues.boc.contains(mForm!!.loanChannel)) {
                if (TextUtils.isEmpty(mForm!!.coupleHandheldLetterPath)) {
                    ToastUtil.showToast("请上传配偶手持资料照片")
                    return false
                }

            }
        }

        if (mForm!!.guarantorFlag == 1) {
            if (TextUtils.isEmpty(mForm!!.guarantorCardPath1)) {
                ToastUtil.showToast("请上传担保人身份证正面")
                return false
            }
            if (TextUtils.isEmpty(mForm!!.guarantorCardPath2)) {
                ToastUtil.showToast("请上传担保人身份证反面")
                return false
            }
            // Same rule as the spouse: the guarantor credit letter and sign photo are required
            // only when guarantorIsQueryCredit is 0.
            if (TextUtils.isEmpty(mForm!!.guarantorCreditPath)) {
                if (mForm!!.guarantorIsQueryCredit == 0) {
                    ToastUtil.showToast("请上传担保人征信查询授权书")
                    return false
                }
            }
            if (!ChannelValues.boc.contains(mForm!!.loanChannel)) {
                if (TextUtils.isEmpty(mForm!!.guarantorSignPath)) {
                    if (mForm!!.guarantorIsQueryCredit == 0) {
                        ToastUtil.showToast("请上传担保人征信授权签字照")
                        return false
                    }
                }
            }
            if (ChannelValues.boc.contains(mForm!!.loanChannel)) {
                if (TextUtils.isEmpty(mForm!!.guarantorHandheldLetterPath)) {
                    ToastUtil.showToast("请上传担保人手持资料照片")
                    return false
                }

            }

        }
        return true
    }

    /**
     * Records the slot code and opens an action sheet offering 拍照 (take photo) or 从手机相册选择 (choose
     * from album). The choice is handled by UploadLoanerPicOptionClickListener, which gets the
     * same code. While an upload is pending it only shows a toast, because mCurrentUploadType must
     * not change before uploadComplete arrives.
     */
    private fun choosePic(type: Int) {
        try {
            if (mIsUpload) {
                ToastUtil.showToast("正在上传,请等待上传完毕")
                return
            }
             mCurrentUploadType =type
            val list = arrayOf("拍照", "从手机相册选择")
            val actionSheetDialog = ActionSheetDialog(this, list, null)
            actionSheetDialog.isTitleShow(false).layoutAnimation(null).show()
            actionSheetDialog.setOnOperItemClickL(UploadLoanerPicOptionClickListener(type, actionSheetDialog))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies a finished upload to the slot in mCurrentUploadType. Glide shows the local file, the
     * slot's tv_ label becomes visible, and imageBean.img is stored in the matching form field
     * that checkForm and submission read. A code with no branch here changes nothing.
     */
    private fun notifyPic(imageBean: UploadImageBean) {
        when (mCurrentUploadType) {
            111 -> {
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_front_photo_picc))
                findViewById<TextView>(R.id.tv_front_photo_picc).setVisibility(View.VISIBLE)
                mForm!!.custPhotoPath = imageBean.img
            }
            222 -> {
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_bank_card_picc))
                findViewById<TextView>(R.id.tv_bank_card_picc).setVisibility(View.VISIBLE)
                mForm!!.bankCardPath = imageBean.img
            }
            333 -> {
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_authorization_picc))
                findViewById<TextView>(R.id.tv_authorization_picc).setVisibility(View.VISIBLE)
                mForm!!.loanerElectronicCreditPath1 = imageBean.img
            }
            555 -> {
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_handheldLetterPic))
                findViewById<TextView>(R.id.tv_handheldLetterPic).setVisibility(View.VISIBLE)
                mForm!!.handheldLetterPath = imageBean.img
            }
            0 -> {

                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_frontIDPic))
                findViewById<TextView>(R.id.tv_frontIDPic).setVisibility(View.VISIBLE)
                mForm!!.loanerCardPath1 = imageBean.img
            }
            1 -> {
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_backIDPic))
                findViewById<TextView>(R.id.tv_backIDPic).setVisibility(View.VISIBLE)
                mForm!!.loanerCardPath2 = imageBean.img
            }
            2 -> {
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_entrustPic))
                findViewById<TextView>(R.id.tv_entrustPic).setVisibility(View.VISIBLE)
                mForm!!.loanerCreditPath = imageBean.img
            }
            3 -> {
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_authorizationPic))
                findViewById<TextView>(R.id.tv_authorizationPic).setVisibility(View.VISIBLE)
                mForm!!.loanerSignPath = imageBean.img
            }
            4 -> {
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_frontSpouseIDPic))
                findViewById<TextView>(R.id.tv_frontSpouseIDPic).setVisibility(View.VISIBLE)
                mForm!!.coupleCardPath1 = imageBean.img
            }
            5 -> {
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_backSpouseIDPic))
                findViewById<TextView>(R.id.tv_backSpouseIDPic).setVisibility(View.VISIBLE)
                mForm!!.coupleCardPath2 = imageBean.img
            }
            6 -> {
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_entrustSpousePic))
                findViewById<TextView>(R.id.tv_entrustSpousePic).setVisibility(View.VISIBLE)
                mForm!!.coupleCreditPath = imageBean.img
            }
            7 -> {
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_authorizationSpousePic))
                findViewById<TextView>(R.id.tv_authorizationSpousePic).setVisibility(View.VISIBLE)
                mForm!!.coupleSignPath = imageBean.img
            }
            8 -> {
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_frontGuarantorIDPic))
                findViewById<TextView>(R.id.tv_frontGuarantorIDPic).setVisibility(View.VISIBLE)
                mForm!!.guarantorCardPath1 = imageBean.img
            }
            9 -> {
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_backGuarantorIDPic))
                findViewById<TextView>(R.id.tv_backGuarantorIDPic).setVisibility(View.VISIBLE)
                mForm!!.guarantorCardPath2 = imageBean.img
            }
            10 -> {
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_entrustGuarantorPic))
                findViewById<TextView>(R.id.tv_entrustGuarantorPic).setVisibility(View.VISIBLE)
                mForm!!.guarantorCreditPath = imageBean.img
            }
            11 -> {
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_authorizationGuarantorPic))
                findViewById<TextView>(R.id.tv_authorizationGuarantorPic).setVisibility(View.VISIBLE)
                mForm!!.guarantorSignPath = imageBean.img
            }
            666 -> {
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_handheldLetterSpousePic))
                findViewById<TextView>(R.id.tv_handheldLetterSpousePic).setVisibility(View.VISIBLE)
                mForm!!.coupleHandheldLetterPath = imageBean.img
            }
            777 -> {
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_handheldLetterGuarantorPic))
                findViewById<TextView>(R.id.tv_handheldLetterGuarantorPic).setVisibility(View.VISIBLE)
                mForm!!.guarantorHandheldLetterPath = imageBean.img
            }
            12 -> {
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_creditFormPic))
                findViewById<TextView>(R.id.tv_creditFormPic).setVisibility(View.VISIBLE)
                mForm!!.loanerCreditCardApplyPath = imageBean.img
            }
        }

    }

    /**
     * Acts only when resultCode is RESULT_OK. An album pick goes on to the crop screen. A crop
     * result or a CARD_PHOTO_REQUEST_CODE result becomes an upload whose type string and card id
     * are chosen by the current slot code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if(Content.Params.PICK_PHOTO_REQUEST_CODE == requestCode){
                if(data == null) return
                val stringArrayListExtra = data.getStringArrayListExtra("SELECTED_PHOTOS")
                // Only the first selected path is decoded, to confirm that it is readable and at
                // least 60 pixels in each dimension. For example, a 1080x50 image is rejected
                // because its height is below 60. The crop screen receives the path, not the
                // bitmap.
                val bitmap: Bitmap? = stringArrayListExtra?.firstOrNull()?.let { BitmapFactory.decodeFile(it) }
                if (bitmap == null) {
                    ToastUtil.showToast("图片无法读取，请重新选择")
                    return
                }
                if(bitmap.width<60||bitmap.height<60){
                    ToastUtil.showToast("选择图片太小，图片宽度或高度不得小于60像素")
                    return
                }
                val intent = Intent(this, CropAndRotateActivity::class.java)
                intent.putExtra("REQUEST_IMAGE_PATH", stringArrayListExtra?.get(0))
                startActivityForResult(intent, CropAndRotateActivity.Params.CROP_REQUEST_CODE)

            }
            // Crop result: RESULT_IMAGE_PATH becomes the local image. Borrower codes (0 to 3, 12,
            // 111, 222, 333, 555) attach loanerCardId, spouse codes (4 to 7, 666) attach
            // coupleCardId, and guarantor codes (8 to 11, 777) attach guarantorCardId.
            if (CropAndRotateActivity.Params.CROP_REQUEST_CODE == requestCode) {
                mCurrentPath = data?.getStringExtra("RESULT_IMAGE_PATH")!!
                mUploadImageBean = UploadImageBean()
                mUploadImageBean.localImg = mCurrentPath
                when (mCurrentUploadType) {
                    555 -> {
                        mUploadImageBean.type = "HTP"
                        mUploadImageBean.idCard = mForm!!.loanerCardId
                    }
                    111 -> {
                        mUploadImageBean.type = "CPPICC"
                        mUploadImageBean.idCard = mForm!!.loanerCardId
                    }
                    222 -> {
                        mUploadImageBean.type = "BK"
                        mUploadImageBean.idCard = mForm!!.loanerCardId
                    }
                    333 -> {
                        mUploadImageBean.type = "BCL"
                        mUploadImageBean.idCard = mForm!!.loanerCardId
                    }
                    0 -> {
                        mUploadImageBean.type = "IDF"
                        mUploadImageBean.idCard = mForm!!.loanerCardId
                    }
                    1 -> {
                        mUploadImageBean.type = "IDB"
                        mUploadImageBean.idCard = mForm!!.loanerCardId
                    }
                    2 -> {
                        mUploadImageBean.type = "LE"
                        mUploadImageBean.idCard = mForm!!.loanerCardId
                    }
                    3 -> {
                        mUploadImageBean.type = "AP"
                        mUploadImageBean.idCard = mForm!!.loanerCardId
                    }
                    4 -> {
                        mUploadImageBean.type = "IDSF"
                        mUploadImageBean.idCard = mForm!!.coupleCardId
                    }
                    5 -> {
                        mUploadImageBean.type = "IDSB"
                        mUploadImageBean.idCard = mForm!!.coupleCardId
                    }
                    6 -> {
                        mUploadImageBean.type = "LES"
                        mUploadImageBean.idCard = mForm!!.coupleCardId
                    }
                    7 -> {
                        mUploadImageBean.type = "APS"
                        mUploadImageBean.idCard = mForm!!.coupleCardId
                    }
                    8 -> {
                        mUploadImageBean.type = "IDGF"
                        mUploadImageBean.idCard = mForm!!.guarantorCardId
                    }
                    9 -> {
                        mUploadImageBean.type = "IDGB"
                        mUploadImageBean.idCard = mForm!!.guarantorCardId
                    }
                    10 -> {
                        mUploadImageBean.type = "LEG"
                        mUploadImageBean.idCard = mForm!!.guarantorCardId
                    }
                    11 -> {
                        mUploadImageBean.type = "APG"
                        mUploadImageBean.idCard = mForm!!.guarantorCardId
                    }
                    666 -> {
                        mUploadImageBean.type = "PHTP"
                        mUploadImageBean.idCard = mForm!!.coupleCardId
                    }
                    777 -> {
                        mUploadImageBean.type = "DHTP"
                        mUploadImageBean.idCard = mForm!!.guarantorCardId
                    }
                    12 ->{
                        mUploadImageBean.type = "CCF"
                        mUploadImageBean.idCard = mForm!!.loanerCardId
                    }
                }
                // The flag is set just before queuing and cleared only by uploadComplete, which
                // blocks choosePic until the result event arrives.
                mIsUpload = true
                OSSUtil.instance()?.addQueue(mUploadImageBean)
            }
            // Uses the same slot mapping as the crop branch, but reads the image path from the
            // "path" extra and queues it directly, with no crop step.
            if (Content.Params.CARD_PHOTO_REQUEST_CODE == requestCode) {
                mCurrentPath = data?.getStringExtra("path")!!
                mUploadImageBean = UploadImageBean()
                mUploadImageBean.localImg = mCurrentPath
                when (mCurrentUploadType) {
                    555 -> {
                        mUploadImageBean.type = "HTP"
                        mUploadImageBean.idCard = mForm!!.loanerCardId
                    }
                    111 -> {
                        mUploadImageBean.type = "CPPICC"
                        mUploadImageBean.idCard = mForm!!.loanerCardId
                    }
                    222 -> {
                        mUploadImageBean.type = "BK"
                        mUploadImageBean.idCard = mForm!!.loanerCardId
                    }
                    333 -> {
                        mUploadImageBean.type = "BCL"
                        mUploadImageBean.idCard = mForm!!.loanerCardId
                    }
                    0 -> {
                        mUploadImageBean.type = "IDF"
                        mUploadImageBean.idCard = mForm!!.loanerCardId
                    }
                    1 -> {
                        mUploadImageBean.type = "IDB"
                        mUploadImageBean.idCard = mForm!!.loanerCardId
                    }
                    2 -> {
                        mUploadImageBean.type = "LE"
                        mUploadImageBean.idCard = mForm!!.loanerCardId
                    }
                    3 -> {
                        mUploadImageBean.type = "AP"
                        mUploadImageBean.idCard = mForm!!.loanerCardId
                    }
                    4 -> {
                        mUploadImageBean.type = "IDSF"
                        mUploadImageBean.idCard = mForm!!.coupleCardId
                    }
                    5 -> {
                        mUploadImageBean.type = "IDSB"
                        mUploadImageBean.idCard = mForm!!.coupleCardId
                    }
                    6 -> {
                        mUploadImageBean.type = "LES"
                        mUploadImageBean.idCard = mForm!!.coupleCardId
                    }
                    7 -> {
                        mUploadImageBean.type = "APS"
                        mUploadImageBean.idCard = mForm!!.coupleCardId
                    }
                    8 -> {
                        mUploadImageBean.type = "IDGF"
                        mUploadImageBean.idCard = mForm!!.guarantorCardId
                    }
                    9 -> {
                        mUploadImageBean.type = "IDGB"
                        mUploadImageBean.idCard = mForm!!.guarantorCardId
                    }
                    10 -> {
                        mUploadImageBean.type = "LEG"
                        mUploadImageBean.idCard = mForm!!.guarantorCardId
                    }
                    11 -> {
                        mUploadImageBean.type = "APG"
                        mUploadImageBean.idCard = mForm!!.guarantorCardId
                    }
                    666 -> {
                        mUploadImageBean.type = "PHTP"
                        mUploadImageBean.idCard = mForm!!.coupleCardId
                    }
                    777 -> {
                        mUploadImageBean.type = "DHTP"
                        mUploadImageBean.idCard = mForm!!.guarantorCardId
                    }
                    12 ->{
                        mUploadImageBean.type = "CCF"
                        mUploadImageBean.idCard = mForm!!.loanerCardId
                    }
                }
                mIsUpload = true
                OSSUtil.instance()?.addQueue(mUploadImageBean)
            }
        }
    }


    /**
     * Result of the signing flow started in createBusiness. On success the callback post is
     * fire-and-forget: a failed report only shows a toast with the error, and the
     * result screen opens without waiting. On failure the whole CREATE_BUSINESS group is closed
     * without showing the result screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun estagesCallBack( event: EstagesResultEvent) {
        if (event.isSuccess) {
            // The report sends lrId, the orderId under the key icbcId, and callbackType. extInfo
            // is added only when signNameListJson is non-null, so otherwise the key is left out
            // rather than sent as null.
            val map = HashMap<String, Any?>()
            map.put("lrId", event.lrId)
            map.put("icbcId", event.orderId)
            map.put("callbackType", event.callbackType)
            if (event.signNameListJson != null) {
                map.put("extInfo", event.signNameListJson)
            }
            RxHttpPost2.getInstance().post("estageCallback", map)
                    .subscribe({ }, { e -> ToastUtil.showToast(e.message) })
            createOrderSuccess()
        } else {
            ContextHandler.finishGroup("CREATE_BUSINESS")
        }
    }

    /**
     * No refresh work; views are updated in initView and notifyPic.
     */
    override fun onViewRefresh() {
    }

    /**
     * Camera capture from BaseActivity. The file path goes to the crop screen as an album pick
     * does, but without the readability and 60-pixel checks. The cropped image then returns
     * through CROP_REQUEST_CODE in onActivityResult and is uploaded for the current slot.
     */
    override fun onTakePhotoResult(file: File?) {
        var bitmapPath = file?.absolutePath
        val intent = Intent(this, CropAndRotateActivity::class.java)
        intent.putExtra("REQUEST_IMAGE_PATH", bitmapPath)
        startActivityForResult(intent, CropAndRotateActivity.Params.CROP_REQUEST_CODE)
    }
}
