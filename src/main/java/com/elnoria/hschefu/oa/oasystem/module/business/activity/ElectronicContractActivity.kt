/*
 * Takes a signer through electronic contract signing on two ViewFlipper pages: first an identity
 * check while the screen is recorded, then a captcha-gated hand signature, and finally posts the
 * signed data to the server. Launch extras set the signer's role, phone and ids. An enterType of 1
 * opens on the second page and calls sign() as soon as the hand signature arrives. Other entries
 * first upload a video frame and the screen recording, then open a camera step whose OK result
 * runs CreditLetterUploadRunnable. Callbacks share state: the bound ScreenRecordService, the
 * contract list that onCopyResult patches, and the handWriting* fields that sign() later sends.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.CountDownTimer
import android.os.IBinder
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.event.CreateEOrderFailEvent
import com.elnoria.hschefu.oa.oasystem.module.business.event.CreateEOrderSuccessEvent
import com.elnoria.hschefu.oa.oasystem.module.business.event.HandSignSuccessEvent
import com.elnoria.hschefu.oa.oasystem.module.business.form.EOrderPeopleInfo
import com.elnoria.hschefu.oa.oasystem.module.business.form.EOrderPeopleInfo.Companion.TYPE_GUARANTOR
import com.elnoria.hschefu.oa.oasystem.module.business.form.EOrderPeopleInfo.Companion.TYPE_LOANER
import com.elnoria.hschefu.oa.oasystem.module.business.form.EOrderPeopleInfo.Companion.TYPE_SPOUSE
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ContractBean
import com.elnoria.hschefu.oa.oasystem.module.user.vo.AliRpStatus
import com.elnoria.hschefu.oa.oasystem.module.videosign.service.ScreenRecordService
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil
import com.elnoria.hschefu.oa.oasystem.widget.CommDialog
import com.elnoria.hschefu.oa.oasystem.widget.IOSInterviewTextDialog
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.oa.oasystem.widget.UploadFileDialog
import io.reactivex.functions.Consumer
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.android.synthetic.main.activity_electronic_contract.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class ElectronicContractActivity : BaseActivity() {
    /**
     * Parsed from the "id" string extra: null when that extra is absent, and a non-numeric value
     * makes toInt throw in onViewInit. startRealAuth, queryRealAuthResult and sign all unwrap it
     * with !!.
     */
    var requestId: Int? = null
    /**
     * Zero means no signer: start() stores 0 when given null, and every request map here leaves
     * signerId out when it is 0.
     */
    var signerId: Int? = null
    /**
     * onViewInit maps 0 to the loaner, 1 to the spouse and anything else to the guarantor; the raw
     * value is also sent to the server.
     */
    var userType: Int? = null
    /**
     * Filled across the flow: the phone at init, realAuthData after status 1, the signature path
     * and data from the hand-sign event, and the video and living-image paths from the uploads.
     */
    internal var peopleInfo = EOrderPeopleInfo()
    /**
     * Required extras: onViewInit throws on a missing value through !!. uploadSuccess forwards
     * them to CameraActivity as "idNo" and "name".
     */
    lateinit var idCard: String
    lateinit var name: String
    /**
     * Assigned only in onServiceConnected, so any use before the bind completes throws; that is
     * why onDestroy checks isInitialized.
     */
    private lateinit var recordService: ScreenRecordService
    /**
     * Contracts from queryUnSignList. The adapter is built over this same instance, and this class
     * only mutates it in place.
     */
    var list = arrayListOf<ContractBean>()
    /**
     * -1 means no pending contract task, 1 means form fields are missing, and 0 means handwritten
     * copies are missing. It is passed to ContentAbstractActivity, and onResume re-checks only the
     * 0 case.
     */
    private var currentType = -1
    /**
     * Held so onDestroy can cancel a countdown that is still running.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Signature image path from HandSignSuccessEvent; sign() requires it.
     */
    var handWritingImg: String? = null
    /**
     * Path of the uploaded video frame, set asynchronously by getBitmapFromVideo; sign() omits it
     * while it is still null.
     */
    var handWritingScreen: String? = null

    /**
     * Path of the uploaded screen recording; it stays null on the enterType 1 path, and sign()
     * then omits it.
     */
    var handWritingVideo: String? = null
    /**
     * Signature data from the hand-sign event; sign() requires it.
     */
    var handWritingSignData: String? = null

    /**
     * Bound in onViewInit with BIND_AUTO_CREATE and unbound in onDestroy.
     */
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            recordService = (service as ScreenRecordService.RecordBinder).getRecordService()
            val outMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(outMetrics)

            // Configures the recorder with fixed 320 and 480 values and the real display density
            // before any projection is set.
            recordService.setConfig(320, 480, outMetrics.densityDpi)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }

    }
    /**
     * Assigned in onViewInit before the list request is sent, so the success callback can notify
     * it.
     */
    lateinit var adapter: BaseQuickAdapter<ContractBean, BaseViewHolder>

    override fun getLayoutId(): Int {
        return R.layout.activity_electronic_contract
    }

    override fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
            .fitsSystemWindows(true)    //使用该属性,必须指定状态栏颜色
            .keyboardEnable(true)
            .statusBarColor(R.color.app_color)
        mImmersionBar.init()   //必须调用方可沉浸式
    }


    override fun onViewRefresh() {

    }

    /**
     * Reads the launch extras, wires both pages, binds the recording service and requests the
     * unsigned contract list. The "id" value must be numeric, and "idCard" and "name" must be
     * present.
     */
    override fun onViewInit() {
        requestId = intent.getStringExtra("id")?.toInt()
        signerId = intent.getIntExtra("signerId", 0)
        userType = intent.getIntExtra("userType", 0)
        peopleInfo.apply {
            phone = intent.getStringExtra("phone")
        }
        idCard = intent.getStringExtra("idCard")!!
        name = intent.getStringExtra("name")!!
        // Registers the @Subscribe handlers below; onDestroy undoes this.
        BaseApplication.getInstance().register(this)

        when (userType) {
            0 -> peopleInfo.type = TYPE_LOANER
            1 -> peopleInfo.type = TYPE_SPOUSE
            else -> peopleInfo.type = TYPE_GUARANTOR
        }

        // enterType 1 skips the identity page; onBackPressed and onHandSignResult check the same
        // extra.
        if (intent.getIntExtra("type", -1) == 1) {
            vf_content.showNext()
        }

        iv_back_step1.setOnClickListener {
            onBackPressed()
        }

        iv_back_step2.setOnClickListener {
            onBackPressed()
        }

        // A captcha can only be sent after agreeing. On success, countDown keeps the button
        // disabled for 60 seconds.
        btn_get_code.setOnClickListener {
            if (cb_agree.isChecked) {
                sendCaptcha()
            } else {
                ToastUtil.showToast("请先勾选同意复选框")
            }
        }

        // Sure is enabled only when the box is checked and a code has been typed; the text watcher
        // below applies the same rule when the text changes.
        cb_agree.setOnCheckedChangeListener { buttonView, isChecked ->
            btn_sure.isEnabled = cb_agree.isChecked && et_code.text.toString().isNotEmpty()
        }

        et_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                btn_sure.isEnabled = cb_agree.isChecked && s.toString().isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // Starts the identity step by asking for screen capture consent.
        btn_agree.setOnClickListener {
            requestRecordScreen()
        }
        // Contracts are checked in priority order: unfinished form fields first, then missing
        // handwritten copies. Only when neither applies does captcha verification start.
        btn_sure.setOnClickListener {
            if (cb_agree.isChecked) {
                // A field counts as unfinished by its type: type 1 needs content or a bind value,
                // type 3 needs content, and type 2 needs at least one checked choice. Other types,
                // and contracts without formInfos, never count. For example, a type 2 field with
                // every choice unchecked puts its contract in list1.
                val list1 =
                    list.filter { bean ->
                        bean.formInfos?.any {
                            when (it.type) {
                                1 -> (it.content.isNullOrEmpty() && it.bind.isNullOrEmpty())
                                3 -> it.content.isNullOrEmpty()
                                2 -> {
                                    it.choiceInfoItems.none { item -> item.checked }
                                }
                                else -> false
                            }
                        } ?: false
                    }

                // A contract needs copying if any of its copy entries still has no handwritten
                // image.
                val list3 = list.filter { bean ->
                    bean.copyInfos?.any { it.handWritingImg == null } ?: false
                }

                // Reset so that onResume does not prompt again for an earlier choice when neither
                // list applies.
                currentType = -1
                when {
                    list1.isNotEmpty() -> {
                        currentType = 1
                        showNextTipDialog("前往", "当前有需要补充信息的合同，请先完成需要补充的内容", list1)
                    }
                    list3.isNotEmpty() -> {
                        currentType = 0
                        showNextTipDialog("前往", "当前有需要用户手写摘抄的合同，请先完成需要摘抄的内容", list3)
                    }
                    else -> {
                        goHandSign()
                    }
                }
                for (bean in list) {
                    println(bean.toString())
                }
            } else {
                ToastUtil.showToast("请先勾选同意复选框")
            }

        }

        initTextViews()

        // Bound early so that recordService is ready by the time screen capture consent returns.
        bindService(Intent(this, ScreenRecordService::class.java), connection, Context.BIND_AUTO_CREATE)

        adapter = ContractAdapter(this, R.layout.item_contract, list)
        rv_contract.layoutManager = LinearLayoutManager(this)
        rv_contract.adapter = adapter


        // The list fills asynchronously. Pressing Sure before it arrives checks an empty list and
        // goes straight to goHandSign.
        RxHttpPost2.getInstance()
            .post<ArrayList<ContractBean>>("queryUnSignList", mapOf("requestId" to requestId, "userType" to userType))
            .subscribe(Consumer<ArrayList<ContractBean>> {
                // Appends to the shared list instead of replacing it, so the adapter shows the new
                // rows after notifyDataSetChanged.
                list.addAll(it)
                adapter.notifyDataSetChanged()
            }, Consumer<Throwable> {
                Log.e("queryUnSignList", "合同列表获取失败", it)
                ToastUtil.showToast("合同列表获取失败")
            })

    }

    /**
     * Shows a prompt whose confirm text is tinted with the app colour. Confirming opens
     * ContentAbstractActivity with the given contracts and the current currentType, using -1 for a
     * null requestId or userType.
     */
    private fun showNextTipDialog(button: CharSequence, content: CharSequence, list: List<ContractBean>) {
        val confirm = SpannableString(button)
        confirm.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.app_color)), 0, confirm.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        IOSInterviewTextDialog.Builder(this)
            .setContentText(content)
            .setConfirmText(confirm)
            .setConfirmListener(View.OnClickListener {
                ContentAbstractActivity.start(
                    this@ElectronicContractActivity,
                    list,
                    currentType,
                    requestId ?: -1,
                    0,
                    userType ?: -1
                )
            })
            .create()
            .show()
    }

    /**
     * After the copy screen returns, recounts the handwritten copies and prompts again while any
     * are missing. For example, 5 contracts with copy entries and 2 still missing an image gives a
     * message of 5 needed and 3 done. With none missing, currentType is cleared so later resumes
     * stay quiet.
     */
    override fun onResume() {
        super.onResume()
        if (currentType == 0) {
            val list2 = list.filter { bean ->
                bean.copyInfos?.isNotEmpty() ?: false
            }

            val list3 = list.filter { bean ->
                bean.copyInfos?.any { it.handWritingImg == null } ?: false
            }
            if (list3.isNotEmpty()) {
                showNextTipDialog(
                    "前往签名",
                    "当前订单共有${list2.size}份合同需要手写摘抄，已完成${list2.size - list3.size}份",
                    list3
                )
            } else {
                currentType = -1
            }
        }
    }

    /**
     * Sets the step-one tip by signer role; a type outside the three constants leaves the text
     * unchanged.
     */
    private fun initTextViews() {
        when (peopleInfo.type) {
            EOrderPeopleInfo.TYPE_LOANER -> tv_tip_step_one.text = "以下将开始验证您的个人身份信息进行电子合同签署"
            EOrderPeopleInfo.TYPE_SPOUSE -> tv_tip_step_one.text = "以下将开始验证您的个人身份信息进行电子合同签署"
            EOrderPeopleInfo.TYPE_GUARANTOR -> tv_tip_step_one.text = "以下将开始验证您的个人身份信息进行电子合同签署"
        }

    }

    private var projectionManager: MediaProjectionManager? = null

    /**
     * MediaProjection needs API 21. On older devices, the order fails through
     * CreateEOrderFailEvent and the activity closes.
     */
    private fun requestRecordScreen() {
        if (Build.VERSION.SDK_INT >= 21) {
            // Kept in a field because onActivityResult and the retry dialog use it again.
            projectionManager =
                getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            startActivityForResult(
                projectionManager!!.createScreenCaptureIntent(),
                REQUEST_RECORD
            )
        } else {
            ToastUtil.showToast("请使用安卓5.0以上的手机进行启单")
            BaseApplication.getInstance().post(CreateEOrderFailEvent())
            finish()
        }
    }

    /**
     * Handles the screen capture consent and the request code 77 result.
     */
    @SuppressLint("NewApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_RECORD) {
            when (resultCode) {
                RESULT_OK -> {
                    // A null data intent with RESULT_OK does nothing and leaves the user on the
                    // first page.
                    data?.let {
                        val mediaProjection =
                            projectionManager!!.getMediaProjection(resultCode, data)

                        // The projection must be set before the space check and before recording
                        // starts.
                        recordService.setProjection(mediaProjection)
                        val usableSpace = recordService.getUsableSpace()
                        // The threshold is 1024 * 1024 * 100 = 104,857,600 bytes. Below it, the
                        // user chooses whether to continue or to exit.
                        if (usableSpace < 1024 * 1024 * 100) {
                            showUsableSpaceDialog()
                        } else {
                            recordService.startRecord()
                            startRealAuth()
                        }
                    }

                }
                else -> {
                    // Any result other than OK, such as a refusal, offers a retry or cancels the
                    // order.
                    showRequestRecordDialog()
                }
            }
        }
        // the signer's photo taken (after the hand-sign video's upload): the credit letter, then the signing
        if (requestCode == 77 && resultCode == RESULT_OK) CreditLetterUploadRunnable(this).run()
    }

    /**
     * Crops the captured photo. CropAndRotateActivity uses request code 77, as CameraActivity
     * does, so either one returning OK runs CreditLetterUploadRunnable.
     */
    override fun onTakePhotoResult(file: File?) {
        val path = file?.absolutePath
        val intent = Intent(this, CropAndRotateActivity::class.java)
        intent.putExtra("REQUEST_IMAGE_PATH", path)
        startActivityForResult(intent, 77)
    }

    /**
     * The dialog is not cancelable, so the user must either ask for consent again or abandon the
     * order.
     */
    @SuppressLint("NewApi")
    private fun showRequestRecordDialog() {
        CommDialog.Builder(this)
            .setTitle("提示")
            .setMessage("请允许录制屏幕功能，否则将不能进行认证")
            .setCancelable(false)
            .setCancelButton("取消", object : CommDialog.OnClickListener {
                override fun onClick(dialog: CommDialog?) {
                    BaseApplication.getInstance().post(CreateEOrderFailEvent())
                    finish()
                }
            })
            .setConfirmButton("继续认证", object : CommDialog.OnClickListener {
                override fun onClick(dialog: CommDialog?) {
                    startActivityForResult(
                        projectionManager!!.createScreenCaptureIntent(),
                        REQUEST_RECORD
                    )
                }
            })
            .show()
    }

    /**
     * Lets the user record anyway on low storage; continuing runs the same recording and auth
     * steps as the normal path.
     */
    private fun showUsableSpaceDialog() {
        CommDialog.Builder(this)
            .setTitle("提示")
            .setMessage("当前剩余存储空间较小，建议您清理部分存储空间后再进行面签")
            .setCancelButton("退出清理", object : CommDialog.OnClickListener {
                override fun onClick(dialog: CommDialog?) {
                    BaseApplication.getInstance().post(CreateEOrderFailEvent())
                    finish()
                }
            })
            .setConfirmButton("继续", object : CommDialog.OnClickListener {
                override fun onClick(dialog: CommDialog?) {
                    recordService.startRecord()
                    startRealAuth()
                }
            })
            .show()
    }

    /**
     * Shows a loading dialog and asks getAliRpToken for authType 3, handing the response to
     * RealAuthObserver. A null requestId or userType throws here.
     */
    private fun startRealAuth() {
        LoadingDialog.showLoadingDialog(this, null, true)
        val map = HashMap<String, Any>()
        map["authType"] = "3"
        map.put("requestId", requestId!!)
        map["userType"] = userType!!
        if (signerId != 0) {
            map["signerId"] = signerId!!
        }
        RxHttpPost2.getInstance().post("getAliRpToken", map).subscribe(RealAuthObserver(this))
    }

    /**
     * Sends the same parameters as startRealAuth to getAliRpStatus2. The loading dialog is hidden
     * on both success and failure.
     */
    internal fun queryRealAuthResult() {
        val map = HashMap<String, Any>()
        map["authType"] = "3"
        map.put("requestId", requestId!!)
        map["userType"] = userType!!
        if (signerId != 0) {
            map["signerId"] = signerId!!
        }
        RxHttpPost2.getInstance().post("getAliRpStatus2", map)
            .subscribe(object : TempObserver<AliRpStatus>() {
                override fun onSuccess(data: AliRpStatus?) {
                    LoadingDialog.hideLoadingDialog()
                    if (data != null) {
                        // Statuses 1 and 3 move on to the signing page, 3 only after a toast.
                        // Status 6 hands over to HoldIdCardActivity. Statuses -1, 0, 2, 4 and 5
                        // end in a fail dialog, and any other status only hides the loading
                        // dialog.
                        when (data.status) {
                            -1 -> {     //未认证
                                Log.d("实人认证R", "未认证，" + data.msg)
                                showFailDialog("认证失败", "未认证")
                            }
                            0 -> {      //认证中
                                Log.d("实人认证R", "认证中，" + data.msg)
                                showFailDialog("认证失败", "认证中")
                            }
                            1 -> {      //认证通过
                                Log.d("实人认证R", "认证通过，" + data.msg)
                                // Kept on peopleInfo for the later steps.
                                peopleInfo.realAuthData = data.data
                                vf_content.showNext()

                            }
                            2 -> {
                                Log.d("实人认证R", "阿里认证不通过，" + data.msg)
                                // Statuses 2 to 5 prefer the server message and fall back to a
                                // fixed text when it is null or empty.
                                var errorMessage = if (TextUtils.isEmpty(data.msg)) {
                                    "认证不通过"
                                } else {
                                    data.msg!!
                                }
                                showFailDialog("认证失败", errorMessage)
                            }

                            3 -> {
                                Log.d("实人认证R", "身份证即将过期，" + data.msg)
                                var errorMessage = if (TextUtils.isEmpty(data.msg)) {
                                    "身份证即将过期"
                                } else {
                                    data.msg!!
                                }
                                ToastUtil.showToast(errorMessage)
                                vf_content.showNext()
                            }

                            4 -> {
                                Log.d("实人认证R", "身份证已过期，" + data.msg)
                                var errorMessage = if (TextUtils.isEmpty(data.msg)) {
                                    "身份证已过期"
                                } else {
                                    data.msg!!
                                }
                                showFailDialog("认证失败", errorMessage)
                            }

                            5 -> {
                                Log.d("实人认证R", "姓名不匹配，" + data.msg)
                                var errorMessage = if (TextUtils.isEmpty(data.msg)) {
                                    "姓名不匹配"
                                } else {
                                    data.msg!!
                                }
                                showFailDialog("认证失败", errorMessage)
                            }

                            6 -> {
                                Log.d("实人认证R", "超过认证次数，" + data.msg)
                                // Reads the raw extras again instead of requestId, so a missing id
                                // extra throws here.
                                val id = intent.getStringExtra("id")!!
                                startActivity<HoldIdCardActivity>(
                                    "requestId" to id.toInt(),
                                    "userType" to intent.getIntExtra("userType", 0)
                                )

                                finish()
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
     * Prefixes the title with the signer's role label, such as the spouse or guarantor label.
     * Confirming posts CreateEOrderFailEvent and calls the base onBackPressed, which skips the
     * page-back and confirmation logic of the override.
     */
    private fun showFailDialog(title: String, msg: String) {
        val subTitle = when (peopleInfo.type) {
            TYPE_SPOUSE -> "配偶"
            TYPE_GUARANTOR -> "担保人"
            else -> "主贷人"
        }
        CommDialog.Builder(this)
            .setTitle(subTitle + title)
            .setMessage(msg)
            .setCancelable(false)
            .setConfirmButton("确定", object : CommDialog.OnClickListener {
                override fun onClick(dialog: CommDialog?) {
                    BaseApplication.getInstance().post(CreateEOrderFailEvent())
                    super@ElectronicContractActivity.onBackPressed()
                }
            })
            .show()
    }


    /**
     * Requests a captcha for the signer's phone; the countdown starts only once the server
     * accepts.
     */
    private fun sendCaptcha() {
        LoadingDialog.showLoadingDialog(this, null, true)
        RxHttpPost2.getInstance().post("cfcaSendCaptcha", mapOf("mobile" to peopleInfo.phone))
            .subscribe(object : TempObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    LoadingDialog.hideLoadingDialog()
                    ToastUtil.showToast("验证码发送成功")
                    countDown()
                }

                override fun onFailure(exception: HttpException) {
                    LoadingDialog.hideLoadingDialog()
                    ToastUtil.showToast(exception.msg)
                }
            })

    }

    /**
     * Sixty one-second ticks. The button shows whole seconds left, so 59999 ms shows 59, and on
     * finish the button is enabled again with its label restored.
     */
    private fun countDown() {
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                btn_get_code.text = "获取"
                btn_get_code.isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                btn_get_code.text = (millisUntilFinished / 1000).toString()
                btn_get_code.isEnabled = false
            }

        }.start()
    }

    /**
     * Repeats the code and agreement checks, verifies the captcha on the server, and only then
     * opens HandSignActivity for the signer's type.
     */
    private fun goHandSign() {
        val code = et_code.text.toString().trim()

        if (code.isNullOrEmpty()) {
            ToastUtil.showToast("请输入验证码")
            return
        }

        if (!cb_agree.isChecked) {
            ToastUtil.showToast("请您先阅读并同意《个人信用报告查询授权书》")
            return
        }

        LoadingDialog.showLoadingDialog(this, null, true)
        // The same phone is sent under both customerMobile and mobile.
        RxHttpPost2.getInstance().post(
            "cfcaVerifyCaptcha",
            mapOf("customerMobile" to peopleInfo.phone, "mobile" to peopleInfo.phone, "captcha" to code)
        ).subscribe(object : TempObserver<Any>() {
            override fun onSuccess(data: Any?) {
                LoadingDialog.hideLoadingDialog()
                HandSignActivity.start(this@ElectronicContractActivity, peopleInfo.type)
            }

            override fun onFailure(exception: HttpException) {
                LoadingDialog.hideLoadingDialog()
                ToastUtil.showToast(exception.msg)
            }
        })

    }

    /**
     * Handles only the event for this signer's type. Recording stops once the signature arrives.
     * enterType 1 then signs at once, while other entries first upload the recording.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandSignResult(event: HandSignSuccessEvent) {
        if (event.type == peopleInfo.type) {

            handWritingImg = event.signPath
            peopleInfo.signImgPath = event.signPath
            peopleInfo.signData = event.data
            handWritingSignData = event.data
            recordService.stopRecord()

            if (intent.getIntExtra("type", -1) == 1) {
                LoadingDialog.showLoadingDialog(this, null, true)
                sign()
            } else {
                compressVideo()
            }

        }
    }

    /**
     * Copies the copy and form entries of an edited contract into the list item with the same id
     * and code, in place; a bean with no match is ignored. onResume then reads the updated
     * copyInfos.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCopyResult(bean: ContractBean) {
        val filter = list.find { it.id == bean.id && it.code == bean.code }
        filter?.apply {
            copyInfos?.clear()
            bean.copyInfos?.let { copyInfos?.addAll(it) }

            formInfos?.clear()
            bean.formInfos?.toList()?.let { formInfos?.addAll(it) }
        }
    }

    /**
     * A missing recording file ends in the fail dialog. Otherwise the frame upload and the video
     * upload start together, so handWritingScreen may still be null when sign runs later.
     */
    private fun compressVideo() {
        val recordFile = recordService.getRecordFile()

        if (recordFile == null) {
            showFailDialog("认证失败", "获取认证录屏文件失败")
            return
        }

        getBitmapFromVideo(recordFile)

        uploadRecordFile(recordFile)
    }

    private fun uploadRecordFile(file: File) {
        // Set when the dialog is cancelled. Every callback checks it, so after a cancel none of
        // them touches the dialog or the state.
        var isCanceled = false
        val dialog = UploadFileDialog(this)
        dialog.setTitle("认证资料上传中")
        dialog.setOnCancelListener { isCanceled = true }
        dialog.show()
        OSSUtil.instance()!!.uploadFile(file.path, "HandSign/Videos", object : OSSUtil.ossUploadCallBack {
            override fun onSuccess(filePath: String?) {
                if (isCanceled) return
                dialog.dismiss()
                // Both fields hold the same uploaded path; handWritingVideo is the one that sign()
                // sends.
                peopleInfo.videoUrl = filePath
                handWritingVideo = filePath

                uploadSuccess()
            }

            override fun onProgress(progress: Int) {
                if (isCanceled) return
                dialog.setProgress(progress)
            }

            override fun onFailure(err: String?) {
                if (isCanceled) return
                dialog.dismiss()
                uploadRecordFail()
            }
        })
    }

    /**
     * Opens CameraActivity for a face photo with the signer's name and id number. Request code 77
     * routes its OK result into CreditLetterUploadRunnable.
     */
    private fun uploadSuccess() {
        // runOnUiThread moves the launch to the main thread, whichever thread the upload callback
        // comes on.
        runOnUiThread {
            val intent = Intent(this, CameraActivity::class.java)
            when (peopleInfo.type) {
                TYPE_LOANER -> {
                    peopleInfo.type = TYPE_LOANER
                }
                TYPE_SPOUSE -> {
                    peopleInfo.type = TYPE_SPOUSE
                }
                TYPE_GUARANTOR -> {
                    peopleInfo.type = TYPE_GUARANTOR
                }
            }
            intent.putExtra("SHOW_TYPE", TYPE_FACE_TEST)
            intent.putExtra("type", peopleInfo.type)
            intent.putExtra("name", name)
            intent.putExtra("idNo", idCard)
            startActivityForResult(intent, 77)
        }

    }

    /**
     * Builds one entry per contract from its choices, input fields, template code and copy
     * entries, then posts them all with the signature data. Success shows a toast and closes the
     * activity; failure only hides the loading dialog.
     */
    @SuppressLint("CheckResult")
    internal fun sign() {
        val listFormInfos = mutableListOf<Map<String, Any?>>()

        for (item in list) {
            val choiceInfos = mutableListOf<ContractBean.FormInfo.ChoiceInfoItem>()
            val inputInfos = mutableListOf<ContractBean.FormInfo>()
            item.formInfos?.forEach {
                // Types 1 and 3 are sent whole as inputs, type 2 adds its choice items flattened,
                // and other types are dropped. For example, one type 1 field plus a type 2 field
                // with three choices gives one input and three choices.
                if (it.type == 1 || it.type == 3) {
                    inputInfos.add(it)
                } else if (it.type == 2) {
                    it.choiceInfoItems.forEach { choiceItem ->
                        choiceInfos.add(choiceItem)
                    }
                }
            }
            listFormInfos.add(
                mapOf("choiceInfos" to choiceInfos, "inputInfos" to inputInfos, "templateCode" to item.code,
                    "writeInfos" to item.copyInfos)
            )
        }

        val map = HashMap<String, Any>().apply {
            // handWritingImg, handWritingSignData, requestId and userType must be set, or the !!
            // throws; the screen and video paths are optional.
            put("handWritingImg",handWritingImg!!)
            if (handWritingScreen != null) {
                put("handWritingScreen", handWritingScreen!!)
            }
            put("handWritingSignData",handWritingSignData!!)
            put("handWritingSignData",handWritingSignData!!)
            if (handWritingVideo != null) {
                put("handWritingVideo",handWritingVideo!!)
            }
            put("requestId",requestId!!)
            put("userType",userType!!)
            put("extraSignInfos",listFormInfos)
            if (signerId != 0) {
                put("signerId",signerId!!)
            }

        }

        RxHttpPost2
            .getInstance()
            .post<ArrayList<ContractBean>>("sign", map).subscribe(Consumer<ArrayList<ContractBean>> {

                ToastUtil.showToast("合同签署成功")
                LoadingDialog.hideLoadingDialog()
                finish()
            }, Consumer<Throwable> {
                LoadingDialog.hideLoadingDialog()
            })


    }

    private fun uploadRecordFail() {
        showFailDialog("认证失败", "上传认证录屏文件失败，请重新发起认证")
    }

    /**
     * 从视频中截取帧图片
     */
    private fun getBitmapFromVideo(videoFile: File) {
        // Takes the sync frame nearest 8,000,000 microseconds (8 seconds), encodes it as JPEG at
        // quality 100 and uploads it. If no frame is returned, the empty byte array is still
        // uploaded.
        var retriever = MediaMetadataRetriever()
        retriever.setDataSource(videoFile.path)
        val bitmap = retriever.getFrameAtTime(
            8000000,
            MediaMetadataRetriever.OPTION_CLOSEST_SYNC
        )
        // Released right after the frame is extracted, before compressing.
        retriever.release()
        val outStream = ByteArrayOutputStream()
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
            // The bitmap is recycled once its bytes are in the stream.
            bitmap.recycle()
        }
        val byteData = outStream.toByteArray()
        outStream.close()
        // The result arrives later. A failure is only logged and leaves handWritingScreen null.
        OSSUtil.instance()!!.uploadData(byteData, "HandSign", object : OSSUtil.ossUploadCallBack {
            override fun onSuccess(imgPath: String?) {
                handWritingScreen = imgPath
                peopleInfo.livingImgPath = imgPath
            }

            override fun onFailure(err: String?) {
                Log.e("uploadData", "截屏上传失败")
            }

            override fun onProgress(pro: Int) {

            }
        })
    }

    /**
     * Closes the activity when a CreateEOrderSuccessEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCreateEOrderFail(event: CreateEOrderSuccessEvent) {
        finish()
    }

    /**
     * Cancels the countdown, stops recording only if the service was bound, then unbinds and
     * unregisters.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        if (::recordService.isInitialized) {
            recordService.stopRecord()
        }
        unbindService(connection)
        BaseApplication.getInstance().unregister(this)
        super.onDestroy()
    }

    /**
     * On the second page, back returns to the first page unless the activity was entered with
     * enterType 1. Otherwise the loaner gets a confirmation dialog before leaving, while other
     * signers leave at once.
     */
    override fun onBackPressed() {
        if (peopleInfo.type == TYPE_LOANER) {
            if (vf_content.displayedChild != 0 && intent.getIntExtra("type", -1) != 1) {
                vf_content.showPrevious()
            } else {
                CommDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage("是否要放弃签署合同？")
                    .setCancelButton("取消", null)
                    .setConfirmButton("确定", object : CommDialog.OnClickListener {
                        override fun onClick(dialog: CommDialog?) {
                            super@ElectronicContractActivity.onBackPressed()
                        }
                    })
                    .show()
            }
        } else {
            if (vf_content.displayedChild != 0 && intent.getIntExtra("type", -1) != 1) {
                vf_content.showPrevious()
            } else {
                super.onBackPressed()
            }
        }

    }

    companion object {
        /**
         * Request code for screen capture consent; other classes can read it but not change it.
         */
        var REQUEST_RECORD = 1001
            private set

        /**
         * Packs the extras that onViewInit reads. enterType goes in as "type", and a null signerId
         * is stored as 0.
         */
        fun start(
            context: Context,
            id: String,
            userType: Int,
            phone: String,
            idCard: String,
            name: String,
            enterType: Int = -1,
            signerId: Int? = null
        ) {
            val intent = Intent(context, ElectronicContractActivity::class.java).apply {
                putExtra("id", id)
                putExtra("userType", userType)
                putExtra("phone", phone)
                putExtra("idCard", idCard)
                putExtra("name", name)
                putExtra("type", enterType)
                if (signerId != null) {
                    putExtra("signerId", signerId)
                } else {
                    putExtra("signerId", 0)
                }

            }

            context.startActivity(intent)
        }
    }
}
