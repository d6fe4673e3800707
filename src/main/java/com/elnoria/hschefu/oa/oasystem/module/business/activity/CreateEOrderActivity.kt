/*
 * Walks one borrower role (main borrower, spouse or guarantor, chosen by the "type" extra) through
 * a multi-step e-order flow shown as children of the ViewFlipper vf_content. The first step takes
 * income, phone, choices and photo uploads, and submitSupplementInfo validates them. Later steps
 * get permission to record the screen, run a real-person check and verify an SMS captcha before
 * opening hand signing in another activity. The signing event stops the recording, uploads a frame
 * and the video, then advances. peopleInfo holds everything collected, currImageType and
 * isUploading keep one image upload at a time, and failures are posted as CreateEOrderFailEvent
 * through BaseApplication.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.CountDownTimer
import android.os.IBinder
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.View

import com.bumptech.glide.Glide
import com.elnoria.hschefu.oa.framework.local.Content
import com.gyf.immersionbar.ImmersionBar
import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.ui.activity.WebActivity
import com.elnoria.hschefu.oa.framework.utils.StringVerificationUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.event.CreateEOrderFailEvent
import com.elnoria.hschefu.oa.oasystem.module.business.event.CreateEOrderSuccessEvent
import com.elnoria.hschefu.oa.oasystem.module.business.event.HandSignSuccessEvent
import com.elnoria.hschefu.oa.oasystem.module.business.form.EOrderPeopleInfo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.LoanChannel
import com.elnoria.hschefu.oa.oasystem.module.user.vo.AliRpStatus
import com.elnoria.hschefu.oa.oasystem.module.videosign.service.ScreenRecordService
import com.elnoria.hschefu.oa.oasystem.remote.helper.EnvironmentHelper
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil
import com.elnoria.hschefu.oa.oasystem.utils.StringUtils
import com.elnoria.hschefu.oa.oasystem.widget.CommDialog
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.oa.oasystem.widget.UploadFileDialog
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ActionSheetDialog

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_create_e_order.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.onClick

/**
 * Reads the "type" Int extra and the optional Serializable "channel" extra in the form written by
 * start.
 */
class CreateEOrderActivity : BaseActivity() {
    /**
     * Filled step by step: by image upload callbacks, submitSupplementInfo, the real-auth query,
     * the hand-sign event and the video and frame uploads.
     */
    internal var peopleInfo = EOrderPeopleInfo()
    /**
     * Set by showChoosePic and read only when an upload finishes; while it is empty it matches
     * none of the TYPE_ keys, so a finishing upload updates nothing.
     */
    internal var currImageType = ""
    /**
     * The five TYPE_ strings are compared with currImageType in UploadImageCallBack to pick both
     * the preview view and the peopleInfo field, so they must stay distinct.
     */
    internal val TYPE_CREDIT = "CREDIT"
    internal var TYPE_AUTH = "AUTH"

    internal var TYPE_CPPICC = "CPPICC" // 正面照（人保）
    internal var TYPE_BK = "BK" // 银行卡卡号面照（人保）
    internal var TYPE_BCL = "BCL" // 贷款查询授权书-主贷人 ）（人保）

    /**
     * Assigned only in onServiceConnected. Any use before the binding connects throws
     * UninitializedPropertyAccessException, so onDestroy checks it first.
     */
    private lateinit var recordService: ScreenRecordService
    /**
     * Set only in requestRecordScreen on API 21 and above; the later !! uses in onActivityResult
     * and showRequestRecordDialog are reached only after that call.
     */
    private var projectionManager: MediaProjectionManager? = null

    companion object {
        /**
         * Compared in onActivityResult; it must differ from Content.Params.PICK_PHOTO_REQUEST_CODE
         * and from the crop code 0b1001101. The private setter keeps changes inside this class.
         */
        var REQUEST_RECORD = 0b1111101001
            private set

        /**
         * When a channel is passed, onViewInit makes it the shared channel and clears any stored
         * loaner, spouse and guarantor info.
         */
        fun start(context: Context, type: Int, loanChannel: LoanChannel? = null) {
            val intent = Intent(context, CreateEOrderActivity::class.java)
            intent.putExtra("type", type)
            if (loanChannel != null) {
                intent.putExtra("channel", loanChannel)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_create_e_order
    }

    override fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .statusBarColor(R.color.app_color)
        mImmersionBar.init()
    }

    override fun onViewInit() {
        // Pairs with unregister in onDestroy; the @Subscribe methods below depend on this
        // registration.
        BaseApplication.getInstance().register(this)
        // Without a "type" extra the flow runs for the main borrower.
        peopleInfo.type = intent.getIntExtra("type", EOrderPeopleInfo.TYPE_LOANER)

        // Without the extra, CreateEOrderFinalActivity.loanChannel keeps the value an earlier
        // screen set, and submitSupplementInfo still reads its isPicc.
        if (intent.hasExtra("channel")) {
            CreateEOrderFinalActivity.loanChannel = (intent.getSerializableExtra("channel") as LoanChannel)
            // 切换 渠道 就把 已经有的数据 废弃
            CreateEOrderFinalActivity.loanerInfo = null
            CreateEOrderFinalActivity.spouseInfo = null
            CreateEOrderFinalActivity.guarantorInfo = null

            // 如果 切换人保渠道 需要录入相应 信息
            if (1 == CreateEOrderFinalActivity.loanChannel.isPicc) {
                // The PICC section is shown only when isPicc is 1; submitSupplementInfo requires
                // the three PICC photos under the same condition.
                ll_picc.visibility = View.VISIBLE
            }
        }

        iv_back_step1.onClick {
            onBackPressed()
        }
        iv_back_step2.onClick {
            onBackPressed()
        }
        iv_back_step3.onClick {
            onBackPressed()
        }

        rl_upload_credit.onClick {
            showChoosePic(TYPE_CREDIT)
        }

        rl_upload_auth.onClick {
            showChoosePic(TYPE_AUTH)
        }

        rl_front_photo_picc.onClick {
            showChoosePic(TYPE_CPPICC)
        }

        rl_bank_card_picc.onClick {
            showChoosePic(TYPE_BK)
        }

        rl_authorization_picc.onClick {
            showChoosePic(TYPE_BCL)
        }

        tv_send_sms.onClick {
            sendCaptcha()
        }

        tv_auth_rule.onClick {
            // String.format joins the page name directly after the base URL and adds no separator.
            val url = String.format("%spersonal-info-authorization.html", EnvironmentHelper.getWebUrl())
            WebActivity.startWithUrl(this, "个人信用报告查询授权书", url)
        }

        btn_agree.onClick {
            // 请求 录屏功能
            requestRecordScreen()
        }

        btn_sign_by_hand.onClick {
            goHandSign()
        }

        btn_submit.onClick {
            submitSupplementInfo()
        }

        // the step after the recording's upload: the credit letter from the signature, then the final screen
        btn_synthesize.onClick {
            UploadSuccessTask(this@CreateEOrderActivity).run()
        }

        initTextViews()

        // Binding is asynchronous, so recordService is usable only after onServiceConnected runs.
        bindService(Intent(this, ScreenRecordService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    private fun initTextViews() {
        // The same type-to-label mapping appears again in showFailDialog and submitSupplementInfo;
        // any type other than spouse or guarantor is labelled as the main borrower.
        val role = when (peopleInfo.type) {
            EOrderPeopleInfo.TYPE_SPOUSE -> "配偶"
            EOrderPeopleInfo.TYPE_GUARANTOR -> "担保人"
            else -> "主贷人"
        }
        tv_tip_step_one.text = "以下将开始验证您（$role）的个人身份信息并授权进行个人信用报告查询"
        tv_income_prefix.text = "${role}月收入"
        tv_phone_prefix.text = "${role}手机号"
        tv_phone_prefix2.text = "${role}手机号"
        cb_agree.text = "我($role)已阅读并同意"
        btn_sign_by_hand.text = "${role}手写签名"

        tv_credit_name_click.text = "点击上传${role}委托查询征信书"
        tv_credit_name.text = "${role}委托查询征信书"

        tv_auth_name_click.text = "点击上传${role}征信授权签字照"
        tv_auth_name.text = "${role}征信授权签字照"
        // Visibility matches the checks in submitSupplementInfo: income is hidden and not required
        // for a guarantor, and the local and car choices apply only to the main borrower.
        if (peopleInfo.type != EOrderPeopleInfo.TYPE_GUARANTOR) {
            ll_income.visibility = View.VISIBLE
        } else {
            ll_income.visibility = View.GONE
        }
        if (peopleInfo.type == EOrderPeopleInfo.TYPE_LOANER) {
            ll_local_people.visibility = View.VISIBLE
            ll_car_type.visibility = View.VISIBLE
        } else {
            ll_local_people.visibility = View.GONE
            ll_car_type.visibility = View.GONE
        }
    }

    private fun requestRecordScreen() {
        // Screen capture through MediaProjection needs API 21, so older devices abandon the order
        // with a fail event.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            projectionManager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            val captureIntent: Intent? = projectionManager!!.createScreenCaptureIntent()
            // The user's answer comes back in the REQUEST_RECORD branch of onActivityResult.
            startActivityForResult(captureIntent, REQUEST_RECORD)
        } else {
            ToastUtil.showToast("请使用安卓5.0以上的手机进行启单")
            BaseApplication.getInstance().post(CreateEOrderFailEvent())
            finish()
        }
    }

    private fun showChoosePic(type: String) {
        // While an upload is running a new choice is refused, so currImageType cannot change
        // before that upload's callback reads it.
        if (isUploading) {
            ToastUtil.showToast("图片正在上传")
            return
        }
        currImageType = type
        val names = arrayOf("拍照", "从手机相册选择")
        val dialog = ActionSheetDialog(this, names, null)
        dialog.isTitleShow(false)
                .layoutAnimation(null)
                .show()
        // onTakePhotoResult and the pick-photo branch of onActivityResult both send the image to
        // the crop screen, and its result goes to uploadImage.
        dialog.setOnOperItemClickL(ChoosePicItemClickListener(dialog = dialog))
    }

    /**
     * True from uploadImage until either upload callback runs.
     */
    internal var isUploading: Boolean = false

    /**
     * getMediaProjection needs API 21; the REQUEST_RECORD request is only started behind that
     * version check.
     */
    @SuppressLint("NewApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 录屏功能
        if (requestCode == REQUEST_RECORD) {
            if (resultCode == Activity.RESULT_OK) { // 用户同意录屏
                data?.let {
                    val mediaProjection = projectionManager!!.getMediaProjection(resultCode, it)
                    recordService.setProjection(mediaProjection)
                    // 检查存储空间
                    if (recordService.getUsableSpace() < 1024 * 1024 * 100L) {
                        showUsableSpaceDialog()
                    } else {
                        // Recording runs from here until onHandSignResult stops it, so it spans
                        // the real-auth, captcha and signature steps.
                        recordService.startRecord()
                        startRealAuth()
                    }
                }
            } else {
                // A denied or cancelled request ends up here and asks again or aborts.
                showRequestRecordDialog()
            }
        } else if (requestCode == Content.Params.PICK_PHOTO_REQUEST_CODE) {
            if (data == null)
                return
            // 图片只会存在一张
            val imagePath = data.getStringArrayListExtra("SELECTED_PHOTOS")
            // A file that cannot be decoded ends the handling silently.
            val bitmap = BitmapFactory.decodeFile(imagePath?.get(0)) ?: return
            // An image is rejected when either side is under 60 px. For example, 50 × 800 is
            // refused and 60 × 60 is accepted.
            if (bitmap.width < 60 || bitmap.height < 60) {
                ToastUtil.showToast("选择图片太小，图片宽度或高度不得小于60像素")
            } else {
                val intent = Intent(this, CropAndRotateActivity::class.java)
                intent.putExtra("REQUEST_IMAGE_PATH", imagePath?.get(0) ?: null)
                // This crop request code must match the 0b1001101 branch below and the one in
                // onTakePhotoResult.
                startActivityForResult(intent, 0b1001101)
            }
        } else if (requestCode == 0b1001101) { // 裁剪图片
            if (data == null)
                return

            // The !! throws if the crop screen returns without RESULT_IMAGE_PATH.
            uploadImage(data.getStringExtra("RESULT_IMAGE_PATH")!!)
        }
    }

    private fun uploadImage(filePath: String) {
        isUploading = true
        // The local path goes into the callback so the preview view can be tagged with it.
        OSSUtil.instance()!!.uploadFile(filePath, "HandSign", UploadImageCallBack(this, filePath))
    }

    /**
     * A nested class that holds only a weak reference, so a pending upload does not keep the
     * activity alive, and it copes when the activity has gone.
     */
    class UploadImageCallBack(activity: CreateEOrderActivity, val path: String) : OSSUtil.ossUploadCallBack {
        val weakRef = WeakReference<CreateEOrderActivity>(activity)
        override fun onProgress(pro: Int) {
        }

        override fun onSuccess(imgPath: String?) {
            // The flag is cleared before the lifecycle check, so it is reset even when the rest is
            // skipped.
            weakRef.get()?.isUploading = false
            // If the activity was collected, let yields null and null != false is true, so it
            // returns. If the activity is live and not finishing, the expression is false and the
            // update continues.
            if (weakRef.get()?.let { it.isFinishing || it.isDestroyed } != false) return
            // The first when picks the preview view and loads the remote image into it; the second
            // stores the remote path. Both use currImageType as it is now.
            val display = when (weakRef.get()?.currImageType) {
                weakRef.get()?.TYPE_CREDIT -> {
                    weakRef.get()?.tv_credit_name_click?.visibility = View.GONE
                    weakRef.get()?.tv_credit_name?.visibility = View.VISIBLE
                    Glide.with(weakRef.get()!!).load(StringUtils.checkImgUrl(imgPath)).into(weakRef.get()!!.iv_credit)
                    weakRef.get()?.iv_credit
                }

                weakRef.get()?.TYPE_AUTH -> {
                    weakRef.get()?.tv_auth_name_click?.visibility = View.GONE
                    weakRef.get()?.tv_auth_name?.visibility = View.VISIBLE
                    Glide.with(weakRef.get()!!).load(StringUtils.checkImgUrl(imgPath)).into(weakRef.get()!!.iv_auth)
                    weakRef.get()?.iv_auth
                }
                weakRef.get()?.TYPE_CPPICC -> {
                    weakRef.get()?.tv_front_photo_picc_click?.visibility = View.GONE
                    weakRef.get()?.tv_front_photo_picc?.visibility = View.VISIBLE
                    Glide.with(weakRef.get()!!).load(StringUtils.checkImgUrl(imgPath)).into(weakRef.get()!!.iv_front_photo_picc)
                    weakRef.get()?.iv_front_photo_picc
                }
                weakRef.get()?.TYPE_BK -> {
                    weakRef.get()?.tv_bank_card_picc_click?.visibility = View.GONE
                    weakRef.get()?.tv_bank_card_picc?.visibility = View.VISIBLE
                    Glide.with(weakRef.get()!!).load(StringUtils.checkImgUrl(imgPath)).into(weakRef.get()!!.iv_bank_card_picc)
                    weakRef.get()?.iv_bank_card_picc
                }
                weakRef.get()?.TYPE_BCL -> {
                    weakRef.get()?.tv_authorization_picc_click?.visibility = View.GONE
                    weakRef.get()?.tv_authorization_picc?.visibility = View.VISIBLE
                    Glide.with(weakRef.get()!!).load(StringUtils.checkImgUrl(imgPath)).into(weakRef.get()!!.iv_authorization_picc)
                    weakRef.get()?.iv_authorization_picc
                }
                else -> null
            }
            // submitSupplementInfo checks these fields to decide whether each required photo was
            // uploaded.
            when (weakRef.get()?.currImageType) {
                weakRef.get()?.TYPE_CREDIT -> {
                    weakRef.get()?.peopleInfo?.creditPath = imgPath
                }

                weakRef.get()?.TYPE_AUTH -> {
                    weakRef.get()?.peopleInfo?.authPath = imgPath
                }

                weakRef.get()?.TYPE_CPPICC -> {
                    weakRef.get()?.peopleInfo?.custPhotoPath = imgPath
                }

                weakRef.get()?.TYPE_BK -> {
                    weakRef.get()?.peopleInfo?.bankCardPath = imgPath
                }

                weakRef.get()?.TYPE_BCL -> {
                    weakRef.get()?.peopleInfo?.loanerElectronicCreditPath1 = imgPath
                }
            }

            // The preview view's keyed tag records the local file path that was uploaded for it (its plain tag
            // holds Glide's request).
            display?.setTag(R.string.tag_key, path)
        }

        /**
         * peopleInfo is left unchanged, so validation still asks for this photo and the user can
         * pick it again.
         */
        override fun onFailure(err: String?) {
            weakRef.get()?.isUploading = false
            ToastUtil.showToast("图片上传失败")
        }
    }

    /**
     * A null file passes a null path on to the crop screen.
     */
    override fun onTakePhotoResult(file: File?) {
        val filePath = file?.absolutePath
        val intent = Intent(this@CreateEOrderActivity, CropAndRotateActivity::class.java)
        intent.putExtra("REQUEST_IMAGE_PATH", filePath)
        startActivityForResult(intent, 0b1001101)
    }

    @SuppressLint("NewApi")
    private fun showRequestRecordDialog() {
        // It cannot be dismissed by the user, who must either request capture again or abort the
        // order.
        CommDialog.Builder(this)
                .setTitle("提示")
                .setMessage("请允许录制屏幕功能，否则将不能进行认证")
                .setCancelable(false)
                .setCancelButton("取消", object : CommDialog.OnClickListener {
                    override fun onClick(dialog: CommDialog) {
                        BaseApplication.getInstance().post(CreateEOrderFailEvent())
                        finish()
                    }
                })
                .setConfirmButton("继续认证", object : CommDialog.OnClickListener {
                    override fun onClick(dialog: CommDialog) {
                        // projectionManager is non-null here because this dialog is only shown
                        // after requestRecordScreen set it.
                        val captureIntent: Intent? = projectionManager!!.createScreenCaptureIntent()
                        startActivityForResult(captureIntent, REQUEST_RECORD)
                    }
                })
                .show()
    }

    private fun showUsableSpaceDialog() {
        // Cancel aborts the order. Confirm starts recording and real auth exactly as the
        // enough-space path does.
        CommDialog.Builder(this)
                .setTitle("提示")
                .setMessage("当前剩余存储空间较小，建议您清理部分存储空间后再进行面签")
                .setCancelButton("退出清理", object : CommDialog.OnClickListener {
                    override fun onClick(dialog: CommDialog) {
                        BaseApplication.getInstance().post(CreateEOrderFailEvent())
                        finish()
                    }
                })
                .setConfirmButton("继续认证", object : CommDialog.OnClickListener {
                    override fun onClick(dialog: CommDialog) {
                        recordService.startRecord()
                        startRealAuth()
                    }
                })
                .show()
    }

    private fun startRealAuth() {
        // The dialog is hidden in queryRealAuthResult's callbacks.
        LoadingDialog.showLoadingDialog(this, null, true)
        // RealAuthObserver handles the token reply; the status query below uses the same authType
        // "2".
        RxHttpPost2.getInstance().post("getAliRpToken", mapOf("authType" to "2"))
                .subscribe(RealAuthObserver(this))
    }

    /**
     * Public, and not called from within this class.
     */
    fun queryRealAuthResult() {
        RxHttpPost2.getInstance().post("getAliRpStatus2", mapOf("authType" to "2"))
                .subscribe(object : TempObserver<AliRpStatus>() {
                    override fun onSuccess(data: AliRpStatus?) {
                        LoadingDialog.hideLoadingDialog()
                        if (data != null) {
                            // Only statuses 1 and 3 advance the flipper; the other listed statuses
                            // end the order through showFailDialog. An unlisted status such as 6
                            // only hides the loading dialog and leaves the screen unchanged.
                            when (data.status) {
                                -1 -> {
                                    Log.d("实人认证R", "未认证，" + data.msg)
                                    showFailDialog("认证失败", "未认证")
                                }
                                0 -> {
                                    Log.d("实人认证R", "认证中，" + data.msg)
                                    showFailDialog("认证失败", "认证中")
                                }
                                1 -> { // 认证通过
                                    Log.d("实人认证R", "认证通过，" + data.msg)
                                    peopleInfo.realAuthData = data.data
                                    vf_content.showNext()
                                }
                                2 -> {
                                    Log.d("实人认证R", "阿里认证不通过，" + data.msg)
                                    val msg = if (TextUtils.isEmpty(data.msg)) "认证不通过" else data.msg!!
                                    showFailDialog("认证失败", msg)
                                }
                                3 -> {
                                    Log.d("实人认证R", "身份证即将过期，" + data.msg)
                                    val msg = if (TextUtils.isEmpty(data.msg)) "身份证即将过期" else data.msg!!
                                    ToastUtil.showToast(msg)
                                    // Status 3 warns with a toast but continues like a pass;
                                    // unlike status 1, it does not store realAuthData.
                                    vf_content.showNext()
                                }
                                4 -> {
                                    Log.d("实人认证R", "身份证已过期，" + data.msg)
                                    val msg = if (TextUtils.isEmpty(data.msg)) "身份证已过期" else data.msg!!
                                    showFailDialog("认证失败", msg)
                                }
                                5 -> {
                                    Log.d("实人认证R", "姓名不匹配，" + data.msg)
                                    val msg = if (TextUtils.isEmpty(data.msg)) "姓名不匹配" else data.msg!!
                                    showFailDialog("认证失败", msg)
                                }
                            }
                        } else {
                            showFailDialog("实人认证R", "请求认证结果失败")
                        }
                    }

                    override fun onFailure(exception: HttpException?) {
                        LoadingDialog.hideLoadingDialog()
                        showFailDialog("实人认证R", "请求认证结果失败: ${exception?.message}")
                    }
                })
    }

    /**
     * Every use ends the order: the only button posts the fail event and leaves the screen.
     */
    private fun showFailDialog(title: String, msg: String) {
        val role = when (peopleInfo.type) {
            EOrderPeopleInfo.TYPE_SPOUSE -> "配偶"
            EOrderPeopleInfo.TYPE_GUARANTOR -> "担保人"
            else -> "主贷人"
        }
        CommDialog.Builder(this)
                .setTitle("$role$title")
                .setMessage(msg)
                .setCancelable(false)
                .setConfirmButton("确定", object : CommDialog.OnClickListener {
                    override fun onClick(dialog: CommDialog) {
                        BaseApplication.getInstance().post(CreateEOrderFailEvent())
                        // Calling super skips this class's onBackPressed, so no confirmation is
                        // asked and no previous step is shown.
                        super@CreateEOrderActivity.onBackPressed()
                    }
                })
                .show()
    }

    private fun sendCaptcha() {
        LoadingDialog.showLoadingDialog(this, null, true)
        // peopleInfo.phone is set by submitSupplementInfo, so the first step must be submitted
        // before a code is sent.
        RxHttpPost2.getInstance().post("cfcaSendCaptcha", mapOf("mobile" to peopleInfo.phone))
                .subscribe(object : TempObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        LoadingDialog.hideLoadingDialog()
                        ToastUtil.showToast("验证码发送成功")
                        // The countdown starts only after a successful send, so a failed send can
                        // be retried at once.
                        countDown()
                    }

                    override fun onFailure(exception: HttpException) {
                        LoadingDialog.hideLoadingDialog()
                        ToastUtil.showToast(exception.msg)
                    }
                })
    }

    private fun countDown() {
        // 60 s in 1 s ticks. The label shows whole seconds left by integer division, for example
        // 45,300 ms shows "45". The button stays disabled until onFinish re-enables it.
        object : CountDownTimer(60 * 1000, 1000) {
            override fun onFinish() {
                tv_send_sms.text = "重新获取"
                tv_send_sms.isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                tv_send_sms.text = (millisUntilFinished / 1000).toString()
                tv_send_sms.isEnabled = false
            }

        }.start()
    }

    private fun submitSupplementInfo() {
        // A photo still uploading would have no stored path yet, so submission waits for it.
        if (isUploading) {
            ToastUtil.showToast("图片正在上传")
            return
        }
        val income = et_income.text.toString().trim()
        val phone = et_phone.text.toString().trim()
        if (income.isEmpty() && peopleInfo.type != EOrderPeopleInfo.TYPE_GUARANTOR) {
            ToastUtil.showToast("请输入月收入")
            return
        }
        // Only the main borrower must answer the local-resident and car-type questions, matching
        // what initTextViews shows.
        if (peopleInfo.type == EOrderPeopleInfo.TYPE_LOANER && !rb_local_no.isChecked && !rb_local_yes.isChecked) {
            ToastUtil.showToast("请选择是否未本地人")
            return
        }

        if (peopleInfo.type == EOrderPeopleInfo.TYPE_LOANER && !rb_old_car.isChecked && !rb_new_car.isChecked) {
            ToastUtil.showToast("请选择车辆类型")
            return
        }

        if (!StringVerificationUtil.isPhoneNumber(phone)) {
            ToastUtil.showToast("请输入正确的手机号码")
            return
        }

        val role = when (peopleInfo.type) {
            EOrderPeopleInfo.TYPE_SPOUSE -> "配偶"
            EOrderPeopleInfo.TYPE_GUARANTOR -> "担保人"
            else -> "主贷人"
        }

        // The two general photos are checked with == null, and the PICC photos below with
        // isNullOrBlank.
        if (peopleInfo.creditPath == null) {
            ToastUtil.showToast("请上传${role}委托查询征信书")
            return
        }

        if (peopleInfo.authPath == null) {
            ToastUtil.showToast("请上传${role}征信授权签字照")
            return
        }

        // 选择人保进行认证 需要录入人保相关信息
        if (1 == CreateEOrderFinalActivity.loanChannel.isPicc) {
            // 客户正面照（人保）
            if (peopleInfo.custPhotoPath.isNullOrBlank()) {
                ToastUtil.showToast("请上传客户正面照（人保）")
                return
            }

            // 银行卡卡号面照
            if (peopleInfo.bankCardPath.isNullOrBlank()) {
                ToastUtil.showToast("请上传${role}银行卡卡号面照")
                return
            }

            // 征信查询授权书（人保）
            if (peopleInfo.loanerElectronicCreditPath1.isNullOrBlank()) {
                ToastUtil.showToast("请上传${role}征信查询授权书（人保）")
                return
            }
        }

        // The entered values are written only after every check passes, so a failed submit changes
        // nothing except already-uploaded paths.
        peopleInfo.income = income
        peopleInfo.phone = phone
        peopleInfo.isLocalPeople = rb_local_yes.isChecked
        peopleInfo.isNewCar = rb_new_car.isChecked
        vf_content.showNext()

        // Shows the number that sendCaptcha and goHandSign will use.
        tv_phone.text = phone
    }

    private fun goHandSign() {
        val code = et_captcha.text.toString().trim()
        if (code.isEmpty()) {
            ToastUtil.showToast("请输入验证码")
            return
        }
        if (!cb_agree.isChecked) {
            ToastUtil.showToast("请您先阅读并同意《个人信用报告查询授权书》")
            return
        }
        LoadingDialog.showLoadingDialog(this, null, true)
        // The same phone is sent under both keys, together with the typed code.
        RxHttpPost2.getInstance()
                .post("cfcaVerifyCaptcha",
                        mapOf("customerMobile" to peopleInfo.phone,
                                "mobile" to peopleInfo.phone,
                                "captcha" to code))
                .subscribe(object : TempObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        LoadingDialog.hideLoadingDialog()
                        // The signature result comes back as a HandSignSuccessEvent, handled in
                        // onHandSignResult.
                        HandSignActivity.start(this@CreateEOrderActivity, peopleInfo.type)
                    }

                    override fun onFailure(exception: HttpException) {
                        LoadingDialog.hideLoadingDialog()
                        ToastUtil.showToast(exception.msg)
                    }
                })
    }

    private val connection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The cast assumes the service returns a ScreenRecordBinder of type RecordBinder; any
            // other binder throws here.
            recordService = (service as ScreenRecordService.RecordBinder).getRecordService()

            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            // Recording is configured at 320 × 480 using the device's density.
            recordService.setConfig(320, 480, metrics.densityDpi)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(IOException::class)
    fun onHandSignResult(event: HandSignSuccessEvent) {
        // Events for another role type are ignored.
        if (event.type == peopleInfo.type) {
            peopleInfo.signImgPath = event.signPath
            peopleInfo.signData = event.data

            // Recording is stopped before compressVideo reads the recorded file.
            recordService.stopRecord()
            // 根据录屏文件 切出 活体识别图
            compressVideo()
        }
    }

    @Throws(IOException::class)
    private fun compressVideo() {
        // If there is no recorded file, the order ends with a fail dialog and nothing is uploaded.
        val videoPath: File = recordService.getRecordFile()
                ?: run {
                    showFailDialog("认证失败", "获取认证录屏文件失败")
                    return
                }

        // The frame upload and the video upload run independently. livingImgPath is set only when
        // the frame's callback fires, and nothing here orders it before uploadSuccess.
        getBitmapFromVideo(videoPath)

        uploadRecordFile(videoPath)
    }

    private fun uploadRecordFile(file: File) {
        // Captured by the callbacks below, so that after the user cancels, late progress and
        // results are ignored.
        var cancelled = false
        val uploadDialog = UploadFileDialog(this).apply {
            setTitle("认证资料上传中")
            // Cancelling posts the fail event but does not finish this activity.
            setOnCancelListener {
                cancelled = true
                BaseApplication.getInstance().post(CreateEOrderFailEvent())
            }
            show()
        }

        OSSUtil.instance()!!.uploadFile(file.path, "HandSign/Videos", object : OSSUtil.ossUploadCallBack {
            override fun onProgress(pro: Int) {
                if (cancelled)
                    return
                uploadDialog.setProgress(pro)
            }

            override fun onSuccess(filePath: String?) {
                if (cancelled)
                    return
                uploadDialog.dismiss()
                // The remote video path is stored before the flipper advances.
                peopleInfo.videoUrl = filePath
                uploadSuccess()
            }

            override fun onFailure(err: String?) {
                if (cancelled)
                    return
                uploadDialog.dismiss()
                uploadRecordFail()
            }
        })
    }

    /**
     * Holds only a weak reference, so running it after the activity has gone skips the view
     * updates.
     */
    class UploadSuccessRunnable(ctx: CreateEOrderActivity) : Runnable {
        val weakRef = WeakReference<CreateEOrderActivity>(ctx)
        override fun run() {
            weakRef.get()?.vf_content?.showNext()
            weakRef.get()?.tv_phone?.text = weakRef.get()?.peopleInfo?.phone ?: ""
            // This event is posted even when the activity has gone.
            BaseApplication.getInstance().post(HandSignSuccessEvent(0, "", ""))
        }
    }

    // 上传成功
    private fun uploadSuccess() {
        // Runs on the UI thread because it changes views.
        runOnUiThread(UploadSuccessRunnable(this))
    }

    private fun uploadRecordFail() {
        showFailDialog("认证失败", "上传认证录屏文件失败，请重新发起认证")
    }

    @Throws(IOException::class)
    private fun getBitmapFromVideo(videoFile: File) {
        val mmr = MediaMetadataRetriever()
        mmr.setDataSource(videoFile.path)
        // The time is in microseconds: 1,000,000 × 8 = 8 s. OPTION_CLOSEST_SYNC takes the sync
        // frame nearest to that time.
        val bitmap = mmr.getFrameAtTime(1000000 * 8, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        mmr.release()
        // 压缩到ByteArrayOutputStream
        val outStream = ByteArrayOutputStream()
        // If no frame is returned, the stream stays empty and an empty byte array is passed to
        // uploadData.
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
            bitmap.recycle()
        }
        val byteArray = outStream.toByteArray()
        outStream.close()

        OSSUtil.instance()!!.uploadData(byteArray, "HandSign", object : OSSUtil.ossUploadCallBack {
            override fun onSuccess(imgPath: String?) {
                peopleInfo.livingImgPath = imgPath
            }

            override fun onFailure(err: String?) {
                Log.e("uploadData", "截屏上传失败")
            }

            override fun onProgress(pro: Int) {
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCreateEOrderFail(event: CreateEOrderSuccessEvent) {
        finish()
    }

    override fun onDestroy() {
        // Recording is stopped only if the service ever connected; unbinding and unregistering
        // pair with onViewInit.
        if (::recordService.isInitialized) recordService.stopRecord()
        unbindService(connection)
        BaseApplication.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun onViewRefresh() {
    }

    /**
     * Back steps through the flipper one child at a time. On the first child, the main borrower is
     * asked to confirm giving up the order, while other roles leave directly.
     */
    override fun onBackPressed() {
        if (peopleInfo.type == EOrderPeopleInfo.TYPE_LOANER) {
            if (vf_content.displayedChild == 0) {
                // 提示是否放弃启单
                CommDialog.Builder(this)
                        .setTitle("温馨提示")
                        .setMessage("是否要放弃启单？")
                        .setCancelButton("取消", null)
                        .setConfirmButton("确定", object : CommDialog.OnClickListener {
                            override fun onClick(dialog: CommDialog) {
                                super@CreateEOrderActivity.onBackPressed()
                            }
                        })
                        .show()
            } else {
                vf_content.showPrevious()
            }
        } else {
            if (vf_content.displayedChild == 0) {
                super.onBackPressed()
            } else {
                vf_content.showPrevious()
            }
        }
    }
}
