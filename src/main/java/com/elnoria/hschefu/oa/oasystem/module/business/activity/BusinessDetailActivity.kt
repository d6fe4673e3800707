/*
 * Shows one loan business order in a long detail form, lets the user switch it into edit mode and
 * save it back, and offers the follow-up actions that the order's flags allow, such as audit,
 * signing, supplements, reports and video face signing. onViewInit reads the launch extras and
 * waits for the relationship lookup lists before asking BusinessPresenter for the detail. The
 * presenter answers through refreshView, which binds every section and rebuilds mForm from the
 * detail. Edits reach mForm three ways: text watchers, view tags written by the pickers, and the
 * reads done in save, which validates and posts modifyBusiness. Photos go from gallery or camera
 * through crop into an OSS upload queue, and each finished upload comes back as an EventBus event
 * to uploadComplete and notifyPic; mCurrentPicView ties that result to the slot the user tapped.
 * The activity registers on EventBus in onCreate and unregisters in onDestroy, and signing and
 * refresh results also arrive as events.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.ActivityGroupAnno
import com.elnoria.hschefu.oa.framework.annotation.InjectPresenter
import com.elnoria.hschefu.oa.framework.local.Content
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.business.contract.BusinessDetailContract
import com.elnoria.hschefu.oa.oasystem.module.business.form.CreateBusinessForm
import com.elnoria.hschefu.oa.oasystem.module.business.presenter.BusinessPresenter
import com.elnoria.hschefu.oa.oasystem.module.business.vo.AreaManagerVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.CreateCarVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.FacePeople
import com.elnoria.hschefu.oa.oasystem.module.common.activity.VideoPlayerActivity
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.StringUtils
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.ImageDetailDialog
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ChoosePhotoDialog
import kotlinx.android.synthetic.main.activity_business_detail.*
import android.widget.ImageView
import android.widget.LinearLayout
import com.elnoria.hschefu.oa.framework.utils.IntentUtils
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.util.BusinessUtil
import com.elnoria.hschefu.oa.oasystem.widget.CommTipDialog
import org.jetbrains.anko.onClick
import com.elnoria.hschefu.oa.oasystem.module.business.form.ContactsInfo
import android.text.InputFilter
import android.widget.Button
import android.widget.Space
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil
import com.elnoria.hschefu.oa.oasystem.context.UserManager
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ChannelValues
import com.elnoria.hschefu.oa.oasystem.module.map.activity.CarMapActivity
import com.elnoria.hschefu.oa.oasystem.module.videosign.constant.VideoSignConfig
import com.elnoria.hschefu.oa.oasystem.module.videosign.widget.RecUploadDialog
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.oa.oasystem.widget.VideoSignTipDialog
import java.io.File
import android.content.Intent
import android.graphics.Color
import android.text.style.ForegroundColorSpan
import android.widget.Toast
import com.getbase.floatingactionbutton.FloatingActionButton
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.UploadImagesActivity
import com.elnoria.hschefu.oa.oasystem.widget.CommDialog
import com.elnoria.hschefu.oa.oasystem.widget.Spanny
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.tellalix.estages.EstagesUtils
import android.text.TextUtils
import com.elnoria.hschefu.oa.framework.local.Step
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.OnlyImageDataActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.RejectedUpdateInfoActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.SupplementInfoListActivity
import org.jetbrains.anko.startActivity
import android.widget.RadioButton
import com.elnoria.hschefu.oa.oasystem.widget.IOSTextDialog
import com.elnoria.hschefu.oa.oasystem.widget.dialog.BusinessAuditDialog
import java.util.HashMap
import java.util.LinkedHashMap
import android.support.v4.content.ContextCompat
import android.view.MotionEvent
import android.widget.RadioGroup
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.elnoria.hschefu.oa.framework.ui.activity.WebActivity
import com.elnoria.hschefu.oa.framework.utils.BeanUtil
import com.elnoria.hschefu.oa.oasystem.module.business.adapter.StepAdapter
import com.elnoria.hschefu.oa.oasystem.module.business.form.BocRstageBaseInfo
import com.elnoria.hschefu.oa.oasystem.module.common.activity.AddressSelectorActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.ProcessListActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.WebQurerActivity
import com.elnoria.hschefu.oa.oasystem.remote.helper.EnvironmentHelper
import com.elnoria.hschefu.oa.oasystem.utils.MoneyInputFilter
import com.elnoria.hschefu.oa.oasystem.widget.FlowLayoutManager
import com.elnoria.hschefu.oa.oasystem.widget.ScrollRecyclerView
import org.jetbrains.anko.textColor
import com.elnoria.hschefu.oa.oasystem.module.business.form.ContactsBVo
import kotlinx.android.synthetic.main.include_inner_guarantor_info_per.view.*
import org.jetbrains.anko.textChangedListener
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.full.memberProperties
import android.support.v4.app.FragmentTransaction
import com.elnoria.hschefu.oa.oasystem.widget.DialogManager
import com.elnoria.hschefu.oa.oasystem.widget.GridLayoutDialogFramgment
import java.text.DecimalFormat
import com.elnoria.hschefu.oa.framework.helper.WarningHelper
import com.elnoria.hschefu.oa.oasystem.model.event.CarTypeEvent
import org.greenrobot.eventbus.EventBus
import com.elnoria.hschefu.oa.oasystem.widget.InputFilterMinMax
import android.annotation.SuppressLint
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.CreditImageActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.NecessaryPaperyDataActivity
import android.graphics.Rect
import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.oasystem.model.event.RefreshTaskListEvent
import com.elnoria.hschefu.oa.oasystem.remote.helper.PropertyHelper
import android.app.Activity
import com.tellalix.estages.EstagesResultEvent
import com.ym.cc.vin.vo.ResultInfo
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil
import com.elnoria.hschefu.oa.oasystem.model.event.RefreshDetailEvent
import com.elnoria.hschefu.oa.oasystem.model.event.RefreshTaskListAndCloseDetailEvent
import org.jetbrains.anko.toast
import android.app.AlertDialog
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.widget.CheckedTextView
import com.elnoria.hschefu.oa.oasystem.module.business.vo.IdCardInfoVo
import com.yzq.zxinglibrary.encode.CodeCreator
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.google.gson.Gson
import com.elnoria.hschefu.oa.framework.local.SystemConfig
import com.elnoria.hschefu.oa.oasystem.model.event.FilterCarEvent
import com.elnoria.hschefu.oa.oasystem.model.vo.CarVinBean
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.listener.OnOperItemClickL
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ActionSheetDialog
import com.tellalix.ocr.YmOcr
import java.math.BigDecimal

/**
 * 业务单据详情
 * 业务详情
 */
@ActivityGroupAnno(name = "CREATE_BUSINESS")
class BusinessDetailActivity : BaseActivity(), BusinessDetailContract.View {
    /**
     * Launch helpers, plus the intent keys and request codes that the rest of the class reads
     * back. The starters and onViewInit write and read string literals that equal these constants,
     * so a key's value must not change on only one side.
     */
    companion object {
        /**
         * Start types end up in mStartType. refreshView, initBottomApplyLayout and
         * bindCommonLayout compare it against the plain numbers 0 to 4, which are the values of
         * these constants, so renumbering them would change those branches.
         */
        const val START_TYPE_TOTAL = 0 //首次发起流程
        const val START_TYPE_TASK = 1 // 从任务列表开始的流程
        const val START_TYPE_REJECTED = 2 // 从已驳回列表开始的流程
        const val START_TYPE_PROCESS = 3 // //流程中的草稿保存
        const val START_TYPE_UPDATE_UPDATE_AUDIT = 4 // 重新发起订单(补充资料后)

        /**
         * The starters and onViewInit use string literals equal to these keys. SEGMENT_NO must
         * keep the value "SEGMEN_NO" for the segment number to reach onViewInit, which reads that
         * exact literal.
         */
        const val START_TYPE = "START_TYPE"
        const val BUSINESS_ID = "BUSINESS_ID"
        const val TASK_ID = "TASK_ID"
        const val SEGMENT_NO = "SEGMEN_NO"
        const val UNABLE_SIGN_DESC = "UNABLE_SIGN_DESC"
        /**
         * REQUEST_CODE_COMMON answered with RESULT_OK closes this screen and posts a task-list
         * refresh. REQUEST_CODE_UPLOADE_VIDEO returns the path of a recorded authorization video,
         * which is stored for the slot held in mCurrentPicView.
         */
        const val REQUEST_CODE_COMMON = 9922
        const val REQUEST_CODE_UPLOADE_VIDEO = 9923
        /**
         * Its value 4 equals the literal request code used by the floating upload buttons and
         * matched in onActivityResult, where a result with the success flag reloads the detail.
         */
        const val UPLOAD_CREDIT_IMAGE = 4
        /** 不签字提交的流程id*/
        const val UPDATE_FLOW_ID= "UPDATE_FLOW_ID"
        /**直接上传视频标识*/
        const val JUST_VIDEO_SIGN = "JUST_VIDEO_SIGN"

        /**
         * 打开页面，仅进行视频签约
         */
        fun startOnlyVideoSign(activity: Activity?, startType: Int, businessId: String, unableSignDesc: String?) {
            // Opens the screen limited to video signing. onViewInit only checks that
            // JUST_VIDEO_SIGN is present, so putting it at all turns on justVideoSign; then the
            // floating, audit and bottom apply layouts return early and bindCommonLayout skips the
            // edit button setup.
            val result = Intent(activity, BusinessDetailActivity::class.java)
            result.putExtra("START_TYPE", startType)
            result.putExtra("BUSINESS_ID", businessId)
            result.putExtra("JUST_VIDEO_SIGN", true)
            unableSignDesc?.let { result.putExtra("UNABLE_SIGN_DESC", unableSignDesc) }
            // With a null activity nothing starts. Request code 0 is used, and the caller receives
            // that code in its own onActivityResult.
            activity?.run { startActivityForResult(result, 0) }
        }

        /**
         * Each optional value is put only when given. When absent, onViewInit falls back to "" for
         * the task id, 0 for the flow id, and leaves segment number and node null.
         */
        fun start(activity: Activity?, startType: Int, businessId: String, taskId: String? = "", flowInstId: Int? = null, requestId: Int = 0,unableSignDesc: String? = null,segmentNo: String? = null,node: String? = null) {
            val result = Intent(activity, BusinessDetailActivity::class.java)
            result.putExtra("START_TYPE", startType)
            result.putExtra("BUSINESS_ID", businessId)
            // TextUtils.isEmpty treats null and "" alike, so either one leaves TASK_ID out of the
            // intent.
            if (!TextUtils.isEmpty(taskId)) {
                result.putExtra("TASK_ID", taskId)
            }
            // flowInstId is stored only when non-null; a missing value is read back as 0.
            flowInstId?.run {
                result.putExtra("UPDATE_FLOW_ID", flowInstId)
            }
            unableSignDesc?.run {
                result.putExtra("UNABLE_SIGN_DESC", unableSignDesc)
            }
            segmentNo?.run {
                result.putExtra("SEGMEN_NO", segmentNo)
            }
            node?.run {
                result.putExtra("node",node)
            }
            // The caller receives requestId back in its own onActivityResult when this screen
            // finishes with a result.
            activity?.run { startActivityForResult(result, requestId) }
        }
    }

    /**
     * Filled through the InjectPresenter annotation. It loads the detail and answers through
     * refreshView, runs the audit actions, and keeps cachedBusinessDetail, which the cancel button
     * rebinds.
     */
    @InjectPresenter
    internal lateinit var mPresenter: BusinessPresenter
    /**
     * Rebuilt from the detail on every bindCommonLayout, so anything typed but not saved is
     * dropped on a rebind. It is lateinit, so reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mForm: CreateBusinessForm

    /**
     * Assigned only when both a start type and BUSINESS_ID arrived; the detail query, the QR
     * signing request and refreshes use it.
     */
    private lateinit var mBusinessId: String    //流程id
    private lateinit var mTaskId: String        //任务id
    //商户段
    private var segmentNo: String? = null     //段落编号
    /**
     * Passed with every detail query together with the start type, ids and flowInstId.
     */
    private var node: String? = null  //节点
    
    /**
     * Filled by the face-info request in checkVideoSignTip or by the action callback;
     * toVideoFaceSign needs it non-null and non-empty before it offers any dialog.
     */
    var facePeoples: List<FacePeople>? = null

    /**
     * The latest detail. refreshView and the cancel button replace it, and many click handlers and
     * checkEditMode read it after binding.
     */
    var detailVo: BusinessDetailVo? = null
    /**
     * The photo slot tapped last. uploadImage, notifyPic, the video result in onActivityResult and
     * setIdCardInfo all use it to send a result back to that same slot, so a second tap before an
     * upload finishes redirects the result.
     */
    private var mCurrentPicView: View? = null
    /**
     * Local path of the cropped or card photo about to be uploaded; it is set right before each
     * uploadImage call.
     */
    private var mCurrentPath: String? = null

    /**
     * Together with mCarModel it holds the car chosen in the model picker or loaded from the
     * detail; save copies both into mCarVo.
     */
    var mAutohomeid: String? = null
    var mCarModel: String? = null
    //审核流程Id
    private var flowInstId: Int = 0
    /**直接上传视频标识*/
    private var justVideoSign: Boolean = false
    /**
     * The area manager chosen for the liability radio. createAuditAlertDialog refuses a pass for
     * segments "6" and "7" while rb_l_yes is checked and this is still null.
     */
    private var selectManager: AreaManagerVo? = null

    /**
     * 0 首次发起流程
     * 1 从任务列表开始的流程
     * 2 从已驳回列表开始的流程
     */
    private var mStartType = -1

    /**
     * Request code for the supplement screens; a successful result posts a task-list refresh
     * without closing this screen.
     */
    private val UPLOAD_DATA = 10010
    /**
     * 必传 key value
     */
    val map = LinkedHashMap<String, String>()//map.key = 图片名 map.value = url
    /**
     * 非必传 list中map每一个只有一对 key和value
     */
    val relationship = ArrayList<HashMap<String, String>>()
    /**
     * 是否推荐车型
     */
    var recommendCarTyope: String? = ""
    /**
     * URL of the last uploaded VIN photo, written by uploadComplete while mIsScanVin is true. save
     * writes it into mCarVo.vinImageUrl, replacing the URL copied from the detail; it stays ""
     * when no VIN photo upload finished in this session.
     */
    private var mVinImagePath = ""
    /**
     * One car object reused across binds. bindCommonLayout copies the detail's car data into it,
     * and save overwrites VIN, model, image URL and autohomeid before handing it to mForm.
     */
    private val mCarVo = CreateCarVo()
    /**
     * Target of the address picker. A null currentPlaceCodeView means a plain address whose parts
     * go into the text and the tag; a non-null one means a region field that also receives the
     * codes.
     */
    private var currentAddressView: TextView? = null
    private var currentPlaceCodeView: EditText? = null

    /**
     * Bean for the upload in progress, replaced on each pick. It is lateinit, so it exists only
     * after the first upload or video result.
     */
    private lateinit var mUploadImageBean: UploadImageBean

    /** 是否为扫描VIN码跳转的*/
    private var mIsScanVin: Boolean = false
    /**
     * While true, the VIN watcher does not call getVin. bindCommonLayout fills etVin2 with the
     * stored VIN first and clears this flag afterwards, so loading the order does not start a
     * lookup.
     */
    private var mFirstOpenPage: Boolean = true
    /**
     * Internal so that helper listener classes in this package can store the image item being
     * edited.
     */
    internal var currentImageItemData: CustomImageItem.Data? = null

    /**
     * Layout that BaseActivity inflates for this screen.
     */
    override fun getLayoutId() = R.layout.activity_business_detail
    /**
     * Shared by every photo slot. checkEditMode hides btnRight while editing, so a visible
     * btnRight means view mode (preview the file) and a hidden one means edit mode (replace it).
     */
    private val mImageClickListener = object:View.OnClickListener{
        override fun onClick(v: View) {
            // URL that bindCommonLayout stored under R.string.tag_key; null when the slot has no
            // image yet.
            val url = v.getTag(R.string.tag_key) as String?
            val tv = findViewById<TextView>(R.id.btnRight)
            // View mode: a URL containing "video/creatOrder" plays as a video, any other opens the
            // image viewer.
            if (tv.visibility == View.VISIBLE) {
                if (url != null && url.contains("video/creatOrder")) {
                    // checkImgUrl turns the stored value into the URL handed to the player.
                    VideoPlayerActivity.start(this@BusinessDetailActivity, StringUtils.checkImgUrl(url));
                } else {
                    val dialog = ImageDetailDialog(this@BusinessDetailActivity)
                    // The viewer gets every stored image with its key as caption and starts at the
                    // tapped URL. indexOf returns -1 when the URL is null or not in map, and that
                    // value is passed on as the start index.
                    dialog.setImages(ArrayList(map.values), map.values.indexOf(url), ArrayList(map.keys))?.show()
                }
            } else {
                // Remembered so the later upload or video result lands in this slot. mIsScanVin is
                // reset so a crop result goes to upload and not to VIN OCR.
                mCurrentPicView = v
                mIsScanVin = false
                if (url != null && url.contains("video/creatOrder")) {
                    // The video slot chooses the person type sent to the recording screen; any
                    // view other than the three credit video slots falls back to "main".
                    val videoType = when(v){
                        iv_loanerPicC->"main"
                        iv_spousePicC->"couple"
                        iv_guarantorPicC->"guarantor"
                        else -> "main"
                    }
                    // The recorded path returns through REQUEST_CODE_UPLOADE_VIDEO in
                    // onActivityResult.
                    UploadImpowerVideoActivity.startForResult(this@BusinessDetailActivity, videoType, REQUEST_CODE_UPLOADE_VIDEO)
                } else {
                    val dialog = ChoosePhotoDialog(this@BusinessDetailActivity)
                    // One photo per pick. setIsFront 0 marks an ID front slot, 1 an ID back slot,
                    // and other slots keep the dialog default.
                    dialog.setMaxPhotoNum(1)
                    if (v.id == R.id.iv_loanerPicA || v.id == R.id.iv_spousePicA || v.id == R.id.iv_guarantorPicA || v.id == R.id.iv_inner_guarantor_idCard_front) { // 身份证正面
                        dialog.setIsFront(0)
                    } else if (v.id == R.id.iv_loanerPicB || v.id == R.id.iv_spousePicB || v.id == R.id.iv_guarantorPicB || v.id == R.id.iv_inner_guarantor_idCard_back) {
                        dialog.setIsFront(1)
                    }
                    // The chosen photo comes back through onActivityResult or onTakePhotoResult,
                    // then goes through crop before upload.
                    dialog.show()
                }
            }
        }
    }

    /**
     * Default callback that only stores the face-sign people and the detail; onCreate replaces it
     * with FaceSelectAction(this).
     */
    var action: ((List<FacePeople>, BusinessDetailVo)->Unit)? = { peoples, vo ->
        facePeoples = peoples
        detailVo = vo
    }

    /**
     * lastLength and tempVin hold the previous VIN length and text, so the watcher can tell
     * whether a 17-character VIN really changed.
     */
    var lastLength: Int = 0

    var tempVin: String = ""
    /**
     * Vin码输入框监听
     */
    val watcher = object : TextWatcher {
        // Both unused TextWatcher hooks are empty; all the work is done in afterTextChanged.
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        // The watcher detaches itself before rewriting the text, because setText fires
        // afterTextChanged again and would recurse; it is attached again at the end, also when no
        // lookup happens.
        override fun afterTextChanged(s: Editable?) {
            val watcher = this
            //全部转换成大写
            etVin2.removeTextChangedListener(watcher)
            // Upper-cases the VIN, then puts the cursor back at the end, since setText moves it.
            etVin2.setText(s.toString().toUpperCase())
            etVin2.setSelection(s.toString().length)
            val limitLength = etVin2.text.toString().length
            // No lookup during the first bind. After that a lookup needs exactly 17 characters and
            // either a length different from the last call, e.g. typing the 17th character after
            // 16, or at equal length a text different from tempVin, e.g. replacing one character
            // by pasting.
            if(!mFirstOpenPage){
                if (etVin2.text.length == 17) {
                    if (lastLength != limitLength) {
                        val vin = etVin2.text.toString()
                        getVin(vin)
                    } else {
                        if (tempVin != s.toString()) {
                            val vin = etVin2.text.toString()
                            getVin(vin)
                        }
                    }
                }
            }
            // Recorded after the check, so the next change is compared against this one.
            lastLength = etVin2.text.toString().length
            tempVin = s.toString()
            // Re-attached here so every later edit is seen again.
            etVin2.addTextChangedListener(watcher)
        }
    }

    /**
     * Also run again from onNewIntent. Starts in view mode, wires back, cancel and save, then
     * reads the extras and starts loading.
     */
    override fun onViewInit() {
        val title = findViewById<TextView>(R.id.title_label)
        title.text = "业务单详情"

        checkEditMode(false)

        val back = findViewById<ImageView>(R.id.toolbar_back)
        back.onClick {
            onBackPressed()
        }

        // Cancel leaves edit mode and rebinds the presenter's cached detail; that rebuilds mForm
        // and so drops every unsaved edit.
        findViewById<TextView>(R.id.tv_cancel_button).setOnClickListener {
            checkEditMode(false)

            val businessDetail = mPresenter.cachedBusinessDetail
            detailVo = businessDetail
            bindCommonLayout(businessDetail)
        }

        // Save collects the fields, validates them and posts the form.
        findViewById<TextView>(R.id.save_button).setOnClickListener {
            save()
        }
        // -1 marks a missing start type, which closes the screen below.
        mStartType = IntentUtils.getIntExtra(intent, "START_TYPE", -1)

        // The risk report row is hidden only for start type 0.
        findViewById<LinearLayout>(R.id.ll_report).visibility = (if (mStartType != 0) View.VISIBLE else View.GONE)


        val businessId = intent.getStringExtra("BUSINESS_ID")
        // A missing TASK_ID becomes ""; the !! only narrows the platform type returned by
        // getStringExtra.
        mTaskId = (if (intent.hasExtra("TASK_ID")) intent.getStringExtra("TASK_ID") else "")!!
        // Without a start type or a BUSINESS_ID nothing can be loaded, so the screen closes.
        if (mStartType == -1 || businessId == null) {
            finish()
        } else {
            // 0 when no flow id was passed; the update-audit pass and reject send this value.
            flowInstId = intent.getIntExtra("UPDATE_FLOW_ID", 0)

            // Only the presence of the extra counts; its boolean value is not read.
            if (intent.hasExtra("JUST_VIDEO_SIGN")) {
                justVideoSign = true
            }

            if (intent.hasExtra("UNABLE_SIGN_DESC")) {
                val desc = intent.getStringExtra("UNABLE_SIGN_DESC")
                // A non-blank reason is shown once in a tip dialog when the screen opens.
                if (!desc.isNullOrBlank()) {
                    CommTipDialog(this, desc!!).show()
                }
            }
            if (intent.hasExtra("SEGMEN_NO")) {
                segmentNo = intent.getStringExtra("SEGMEN_NO")
            }
            if (intent.hasExtra("node")) {
                node = intent.getStringExtra("node")
            }
            mBusinessId = businessId
            // The detail query waits for the relationship lists because bindCommonLayout reads
            // relationship[0] and relationship[1]; when they cannot be loaded the screen shows a
            // toast and closes.
            BusinessUtil.getSysValues({
                relationship.addAll(it)
                mPresenter.queryBusinessDetail(mStartType, mBusinessId, mTaskId, flowInstId, node)
            }) {
                ToastUtil.showToast("获取关系配置数据为空，请重新进入页面。")
                finish()
            }

            findViewById<TextView>(R.id.tv_contract).onClick {
                // Before a detail has loaded, the contract screen receives "" as the id.
                val lId = detailVo?.lId ?: ""
                ContractActivity.start(this@BusinessDetailActivity, lId)
            }
        }
    }

    // Gathers the form fields from the views and stores them before the business is modified.
    private fun save() {
        // Dates come from the picker TextViews, because the date pickers write only the text.
        mForm.loanerStartDate = findViewById<TextView>(R.id.tv_main_start_date).text.toString()
        mForm.loanerEndDate = findViewById<TextView>(R.id.tv_main_end_date).text.toString()
        mForm.coupleStartDate = findViewById<TextView>(R.id.tv_spouse_start_date).text.toString()
        mForm.coupleEndDate = findViewById<TextView>(R.id.tv_spouse_end_date).text.toString()
        mForm.guarantorStartDate = findViewById<TextView>(R.id.tv_guarantor_start_date).text.toString()
        mForm.guarantorEndDate = findViewById<TextView>(R.id.tv_guarantor_end_date).text.toString()
        mForm.custCompany = findViewById<EditText>(R.id.et_unit_name).text.toString().trim()
        // The address picker result puts its list of parts on the view's tag; index 0 to 3 are
        // province, city, area and detail. Without a new pick the tag is null and the values
        // copied from the detail stay.
        val addressList = findViewById<TextView>(R.id.tv_unit_address).tag as? ArrayList<String>
        mForm.custCompanyProvince = addressList?.get(0) ?: mForm.custCompanyProvince
        mForm.custCompanyCity = addressList?.get(1) ?: mForm.custCompanyCity
        mForm.custCompanyArea = addressList?.get(2) ?: mForm.custCompanyArea
        mForm.custCompanyAddress = addressList?.get(3) ?: mForm.custCompanyAddress
        // The card mailing address works the same way, using the tag of its own TextView.
        val cardPostAddrList = findViewById<TextView>(R.id.tv_card_post_addr).tag as? ArrayList<String>
        mForm.cardAddressProvince = cardPostAddrList?.get(0) ?: mForm.cardAddressProvince
        mForm.cardAddressCity = cardPostAddrList?.get(1) ?: mForm.cardAddressCity
        mForm.cardAddressArea = cardPostAddrList?.get(2) ?: mForm.cardAddressArea
        mForm.cardAddressDetailedAddress = cardPostAddrList?.get(3)
                ?: mForm.cardAddressDetailedAddress
        // The record id sits on the tag, written from the detail during binding or from the
        // license OCR in notifyPic.
        mForm.driverLicenseRecordId = findViewById<EditText>(R.id.et_driver_license_user).tag as? Long
        mForm.driverLicenseName = findViewById<EditText>(R.id.et_driver_license_user).text.toString().trim()
        mForm.driverLicenseNo = findViewById<EditText>(R.id.et_driver_license_number).text.toString().trim()
        mForm.driverLicenseFileNo = findViewById<EditText>(R.id.et_driver_license_file_number).text.toString().trim()
        mForm.coupleCardNo = findViewById<EditText>(R.id.et_spouse_bank_card).text.toString().trim()
        mForm.guarantorCardNo = findViewById<EditText>(R.id.et_guarantor_bank_card).text.toString().trim()
        mForm.actualCarUserName = findViewById<EditText>(R.id.et_car_user_name).text.toString().trim()
        mForm.actualCarUserCredential = findViewById<EditText>(R.id.et_car_user_card).text.toString().trim()
        // The pickers store the chosen key on the tag; without a pick the value copied from the
        // detail stays in the form.
        if (findViewById<TextView>(R.id.tvMarriageStatus).tag != null) {
            mForm.married = findViewById<TextView>(R.id.tvMarriageStatus).tag as? Int
        }
        if (findViewById<TextView>(R.id.tvEducationStates).tag != null) {
            mForm.edulvl = findViewById<TextView>(R.id.tvEducationStates).tag as? Int
        }
        if (findViewById<TextView>(R.id.tvWorkYear3).tag != null) {
            mForm.workYears = findViewById<TextView>(R.id.tvWorkYear3).tag as? Int
        }

        // The boc section fields must be in mForm before checkForm and modifyBusiness read it.
        handleBocInfo()

        // On failure checkForm has already shown a toast and scrolled to the section, and the
        // screen stays in edit mode with its data.
        if (!checkForm()) {
            return
        }

        // After validation the driver license fields are set to null, so the modifyBusiness body
        // carries none of them; they were filled only for checkForm.
        mForm.driverLicenseRecordId = null
        mForm.driverLicenseFileNo = null
        mForm.driverLicenseNo = null
        mForm.driverLicenseName = null

        val contactsInfoVo = ContactsInfo()
        // The VIN is taken as shown; the watcher has already upper-cased it.
        mCarVo.vin = findViewById<EditText>(R.id.etVin2).text.toString()
        mCarVo.carModel = mCarModel

        contactsInfoVo.reltname1 = findViewById<EditText>(R.id.etContactName).text.toString()
        // Without a new pick in the relation dialog, the relation id falls back to the one from
        // the loaded detail.
        contactsInfoVo.reltship1 = (findViewById<TextView>(R.id.tvContactRelation).tag as? Int)
                ?: detailVo?.contactsInfo?.reltship1
        // the detail shows the relation by its name (reltship1Name): it goes with the id
        contactsInfoVo.reltship1Name = findViewById<TextView>(R.id.tvContactRelation).text.toString()
        contactsInfoVo.reltphzon1 = findViewById<EditText>(R.id.etContactAreaNumber).text.toString()
        contactsInfoVo.relaphone1 = findViewById<EditText>(R.id.etContactTelephone).text.toString()
        contactsInfoVo.reltmobl1 = findViewById<EditText>(R.id.etContactPhone).text.toString()
        // Replaces the image URL copied from the detail with the last uploaded VIN photo URL,
        // which is "" without a VIN upload.
        mCarVo.vinImageUrl = mVinImagePath
        mCarVo.autohomeid = mAutohomeid
        mForm.carVo = mCarVo
        mForm.contactsInfo = contactsInfoVo
        // Posts the form; the answer decides between starting electronic signing and closing.
        modifyBusiness()
    }

    /**
     * Sets the toolbar back action, title and btnRight label.
     */
    private fun initTitle() {
        findViewById<ImageView>(R.id.toolbar_back).run { onClick { onBackPressed() } }
        findViewById<TextView>(R.id.title_label).run {
            text = "业务单详情"
        }
        findViewById<TextView>(R.id.btnRight).run {
            text = "审核确认单"
        }
    }

    /**
     * Presenter callback with a freshly loaded detail; it runs again after refreshDetail or a
     * successful credit upload result.
     */
    override fun refreshView(businessDetailVo: BusinessDetailVo) {
        detailVo = businessDetailVo

        // boc channels limit the loaner address to 58 characters.
        if (ChannelValues.boc.contains(detailVo?.loanChannel)) {
            findViewById<EditText>(R.id.et_main_address).filters = arrayOf(InputFilter.LengthFilter(58))
        }
        // The common binding runs first because it rebuilds mForm, which later steps such as
        // startEStageSign read.
        bindCommonLayout(businessDetailVo)

        // The queue tip depends only on bankProgressEnable, not on the start type.
        initQueryQueueNumber(businessDetailVo)

        // Start types 1, 2 and 4 share the task layout, 3 shows the GPS entry, and 0 uses the
        // total layout; -1 never gets here because onViewInit closes the screen first.
        when (mStartType) {
            0 -> {
                bindTotalLayout(businessDetailVo)
            }
            1 -> {
                bindTaskLayout(businessDetailVo)
            }
            2 -> {
                bindTaskLayout(businessDetailVo)
            }
            3 -> {
                findViewById<TextView>(R.id.tv_gps_message).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_car_gps).visibility = View.VISIBLE
                if (businessDetailVo.flowState == 1) {
                    findViewById<TextView>(R.id.tv_car_gps).setOnClickListener {
                        try {
                            CarMapActivity.start(this, businessDetailVo.latitude.toDouble(), businessDetailVo.longitude.toDouble(), businessDetailVo.licenseNo ?: "")
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ToastUtil.showToast("该用户暂时无法查看GPS信息")
                        }
                    }
                } else {
                    // Other flow states replace any earlier listener with one that does nothing.
                    findViewById<TextView>(R.id.tv_car_gps).setOnClickListener { }

                }
            }
            4 -> {
                bindTaskLayout(businessDetailVo)
            }
        }
    }

    /**
     * Shows the video-sign tip at most once per order. Nothing happens while the order is still
     * editable, when the user lacks canViewAuditSure, or when qualerexVideoStatus is 1 or 2.
     */
    private fun checkVideoSignTip(businessDetailVo: BusinessDetailVo) {
        if (businessDetailVo.editEnable == 1) {
            return
        }
        UserManager.user?.let {
            if (it.canViewAuditSure()) {
                if (intArrayOf(1, 2).contains(businessDetailVo.qualerexVideoStatus)) {
                    return
                }
                // Loads the people to sign behind a loading dialog that cannot be cancelled;
                // facePeoples is set whether or not the tip is shown.
                RxHttpPost2.getInstance()
                        .post("getFaceInfo", mapOf(Pair("lrId", businessDetailVo.lId)))
                        .doOnSubscribe { LoadingDialog.showLoadingDialog(this@BusinessDetailActivity, "", false) }
                        .subscribe(object : TempObserver<List<FacePeople>>() {
                            override fun onSuccess(response: List<FacePeople>?) {
                                LoadingDialog.hideLoadingDialog()
                                facePeoples = response

                                // The flag is saved before the dialog shows, so the tip appears at
                                // most once per lId in the stored preferences.
                                if (!SharedPreferenceUtil.isOrderVideoSignTiped(businessDetailVo.lId)) {
                                    SharedPreferenceUtil.orderVideoSignTiped(businessDetailVo.lId)
                                    VideoSignTipDialog(this@BusinessDetailActivity, businessDetailVo, sureAction = { },
                                            peoples = facePeoples!!).show()
                                }

                            }

                            // Failure only hides the loading dialog and shows the message.
                            override fun onFailure(e: HttpException) {
                                LoadingDialog.hideLoadingDialog()
                                ToastUtil.showToast(e.message)
                            }
                        })
            }
        }
    }

    /**
     * Layout for start type 0. The video-sign block appears only when canShowVideoSign allows it,
     * and its buttons depend on qualerexVideoStatus.
     */
    private fun bindTotalLayout(businessDetailVo: BusinessDetailVo) {
        findViewById<TextView>(R.id.tv_gps_message).visibility = View.GONE
        findViewById<TextView>(R.id.tv_car_gps).visibility = View.GONE
        initBottomApplyLayout(businessDetailVo)
        if (businessDetailVo.canShowVideoSign()) {
            findViewById<LinearLayout>(R.id.ll_videoVerify).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_videoCall).visibility = View.GONE
            findViewById<Button>(R.id.btn_playVideo).visibility = View.GONE
            // Parts that need the bank queue, the tip and most start buttons, require
            // bankProgressEnable.
            if (businessDetailVo.bankProgressEnable) {
                checkVideoSignTip(businessDetailVo)
            }
            // Status -1 offers only the start button, 0 view and restart, 1 and 2 only viewing,
            // and 3 offers start even without bankProgressEnable; any other status hides the whole
            // block.
            when (businessDetailVo.qualerexVideoStatus) {
                -1 -> {
                    findViewById<Button>(R.id.btn_videoCall).text = "发起面签"
                    if (businessDetailVo.bankProgressEnable) {
                        findViewById<Button>(R.id.btn_videoCall).visibility = View.VISIBLE
                    }
                }
                0 -> {
                    findViewById<Button>(R.id.btn_playVideo).text = "查看视频"
                    findViewById<Button>(R.id.btn_videoCall).text = "再次发起面签"
                    findViewById<Button>(R.id.btn_playVideo).visibility = View.VISIBLE
                    if (businessDetailVo.bankProgressEnable) {
                        findViewById<Button>(R.id.btn_videoCall).visibility = View.VISIBLE
                    }
                }
                1, 2 -> {
                    findViewById<Button>(R.id.btn_playVideo).text = "查看视频"
                    findViewById<Button>(R.id.btn_playVideo).visibility = View.VISIBLE
                }
                3 -> {
                    findViewById<Button>(R.id.btn_videoCall).text = "发起面签"
                    findViewById<Button>(R.id.btn_videoCall).visibility = View.VISIBLE
                }
                else -> {
                    findViewById<LinearLayout>(R.id.ll_videoVerify).visibility = View.GONE
                }
            }
            // The divider is shown only when both buttons are visible
            if (findViewById<Button>(R.id.btn_playVideo).visibility == View.VISIBLE
                    && findViewById<Button>(R.id.btn_videoCall).visibility == View.VISIBLE) {
                // With one or no button the divider would sit next to nothing, so it shows only
                // for two.
                findViewById<Space>(R.id.v_line).visibility = View.VISIBLE
            } else {
                findViewById<Space>(R.id.v_line).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_videoVerify).visibility = View.GONE
        }



        // The click handler reads the status captured when binding. Status -1 uploads the
        // recording saved for this lId, 0 to 2 play the uploaded video, and other statuses do
        // nothing.
        findViewById<Button>(R.id.btn_playVideo).run {
            onClick {
                when (businessDetailVo.qualerexVideoStatus) {
                    -1 -> {
                        // Upload the locally recorded video
                        val recordFilePath = VideoSignConfig.getRecordFilePath(businessDetailVo.lId)
                        // A missing stored path and a path whose file no longer exists give the
                        // same toast.
                        if (null == recordFilePath) {
                            ToastUtil.showToast("未找到面签视频，请重新发起面签")
                            return@onClick
                        }
                        if (!File(recordFilePath).exists()) {
                            ToastUtil.showToast("未找到面签视频，请重新发起面签")
                            return@onClick
                        }
                        // The dialog is shown before the upload starts so it can display progress.
                        val recUploadDialog = RecUploadDialog(this@BusinessDetailActivity, recordFilePath, businessDetailVo.lId)
                        recUploadDialog.show()
                        recUploadDialog.startUpload()
                    }
                    0, 1, 2 -> {
                        // Play the uploaded video
                        VideoPlayerActivity.start(this@BusinessDetailActivity, businessDetailVo.lId, "${businessDetailVo.qingniuId}")
                    }
                    else -> {

                    }
                }
            }
        }


        // StartFaceClick gets the activity and the detail; launchHrVideo, checkLoanAmount and
        // toVideoFaceSign are not private so it can call back into this class.
        findViewById<Button>(R.id.btn_videoCall).onClick(StartFaceClick(this, businessDetailVo))


    }

    /**
     * Pull to refresh is off. Pull-up is turned on only with bankProgressEnable and re-queries the
     * queue, and one query runs right away.
     */
    private fun initQueryQueueNumber(businessDetailVo: BusinessDetailVo) {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadmore(false)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableAutoLoadmore(false)
        if (businessDetailVo.bankProgressEnable){
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadmore(true)
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadmoreListener(object :OnLoadmoreListener{
                override fun onLoadmore(layout: RefreshLayout?) {
                    queryQueueNumber()
                }
            })
            queryQueueNumber()
        }
    }

    /**
     * Asks for the queue length of this order's video queue; both ids may be null when no detail
     * is bound.
     */
    private fun queryQueueNumber(){
        RxHttpPost2.getInstance().post("queryQueueNumber", mapOf("id" to detailVo?.lId,"queueName" to detailVo?.videoQueueName))
                .doOnSubscribe { }
                .subscribe(object :TempObserver<Double>(){
                    override fun onSuccess(response: Double?) {
                        findViewById<TextView>(R.id.tv_queue_tips).visibility=View.VISIBLE
                        // The count arrives as a Double and is shown without decimals, e.g. 3.0
                        // becomes "3"; a null answer shows the tip with an empty count.
                        val number = response?.toLong()?.toString()?:""
                        val spanny = Spanny("温馨提示：当前面签排队人数为${number}人")
                        // Highlight the queue count within the tip text
                        spanny.findAndSpan(number, Spanny.GetSpan { ForegroundColorSpan(Color.RED) })
                        // Both success and failure end the pull-up animation so the next pull can
                        // start.
                        findViewById<TextView>(R.id.tv_queue_tips).text = spanny
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadmore()
                    }

                    // A failed query hides the tip instead of showing an old count.
                    override fun onFailure(e: HttpException) {
                        findViewById<TextView>(R.id.tv_queue_tips).visibility=View.GONE
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadmore()
                    }

                })
    }

    /**
     * 视频面签
     */
    internal fun launchHrVideo() {
        // Runs only when the detail has faceSignVo. icbcBaseId and capital go through toString, so
        // a null among them arrives as the text "null"; any exception from the call shows a
        // generic parameter error toast.
        try {
            detailVo?.faceSignVo?.let {
                EstagesUtils.startERemoteVideo(this,
                        1,
                        it.icbcBaseId.toString(),
                        it.videoBankCode,
                        it.assurerNo,
                        it.regFrom,
                        it.esbUrl,
                        it.userType,
                        it.businessType,
                        it.idCard,
                        it.userName,
                        it.carType,
                        it.loanAmount,
                        it.actualLoanAmount,
                        it.instalmentNum,
                        it.firstMoney,
                        it.installmentMoney,
                        it.serviceFee,
                        it.carPrice,
                        it.capital.toString())
            }
        } catch (e: Exception) {
            Toast.makeText(this, "业务类型参数有误", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Three outcomes: a missing loan amount asks for confirmation and runs function on confirm;
     * startVideo false only informs; otherwise function runs at once.
     */
    internal fun checkLoanAmount(businessDetailVo: BusinessDetailVo, function: () -> Unit) {

        if (businessDetailVo.loanAmount == null) {
            CommDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("请先确认你的贷款金额是否符合视频面签要求？")
                    .setCancelButton("取消", null)
                    .setConfirmButton("确定", CommDialog.OnClickListener { function() })
                    .show()
            return
        } else
            if (!businessDetailVo.startVideo) {
            CommDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("你的贷款金额不符合视频面签要求。")
                    .setCancelButton("取消", null)
                    .show()
        } else {
            function()
        }
    }


    
    /**
     * Task layout: GPS hidden, then floating upload buttons, audit buttons and finally the apply
     * buttons, which may override visibility set by the earlier steps.
     */
    private fun bindTaskLayout(businessDetailVo: BusinessDetailVo) {
        findViewById<TextView>(R.id.tv_gps_message).visibility = View.GONE
        findViewById<TextView>(R.id.tv_car_gps).visibility = View.GONE
        initFloatingLayout(businessDetailVo)
        initBottomLayout(businessDetailVo)
        initBottomApplyLayout(businessDetailVo)
    }

    /**
     * Each floating button opens the upload screen for one person, type 1 loaner, 2 spouse, 3
     * guarantor, all with request code 4, so a successful upload reloads the detail.
     */
    private fun initFloatingLayout(businessDetailVo: BusinessDetailVo) {
        if (justVideoSign) return
        businessDetailVo.uploadCreditEnable = 1
        if (businessDetailVo.uploadCreditEnable == 1) {
            findViewById<View>(R.id.include_floatingOperation).visibility = View.VISIBLE
            findViewById<FloatingActionButton>(R.id.floatingActionButton_loaner).onClick {
                    startActivityForResult(Intent(this@BusinessDetailActivity, UploadImagesActivity::class.java)
                        .putExtra("laber", "主贷人")
                        .putExtra("type", 1)
                        .putExtra("taskId", businessDetailVo.taskId)
                        .putExtra("id", businessDetailVo.lId)
                    ,4)
            }
            findViewById<FloatingActionButton>(R.id.floatingActionButton_spouse).onClick {
                    startActivityForResult(Intent(this@BusinessDetailActivity, UploadImagesActivity::class.java)
                        .putExtra("laber", "配偶")
                        .putExtra("type", 2)
                        .putExtra("taskId", businessDetailVo.taskId)
                        .putExtra("id", businessDetailVo.lId),4)
            }

            findViewById<FloatingActionButton>(R.id.floatingActionButton_guarantor).onClick {
                    startActivityForResult(Intent(this@BusinessDetailActivity, UploadImagesActivity::class.java)
                        .putExtra("laber", "担保人")
                        .putExtra("type", 3)
                        .putExtra("taskId", businessDetailVo.taskId)
                        .putExtra("id", businessDetailVo.lId),4)
            }

        }
    }


    private fun initBottomLayout(businessDetailVo: BusinessDetailVo) {
        // Each of the three task-layout helpers stops early in video-only mode.
        if (justVideoSign) return
        // Pass needs no memo and reject needs one; the audit dialog collects it.
        if (businessDetailVo.auditEnable == 1) {
            findViewById<Button>(R.id.btn_supplement).visibility = View.GONE
            findViewById<Button>(R.id.btn_pass).onClick {
                    createAuditAlertDialog(businessDetailVo.lId, businessDetailVo.taskId, "pass", false)
            }
            findViewById<Button>(R.id.btn_reject).onClick{
                    createAuditAlertDialog(businessDetailVo.lId, businessDetailVo.taskId, "reject", true)
            }
        }
        // A null flag or any value other than 1 hides break-off.
        if (businessDetailVo.terminateEnable == null || businessDetailVo.terminateEnable != 1) {
            findViewById<TextView>(R.id.btn_breakOff).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.btn_breakOff).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btn_breakOff).onClick{
                    createAuditAlertDialog(businessDetailVo.lId, businessDetailVo.taskId, "breakOff", true)
            }
        }
        // The verify bar hides only when neither audit nor terminate is enabled.
        if (businessDetailVo.auditEnable != 1 && businessDetailVo.terminateEnable != 1) {
            findViewById<LinearLayout>(R.id.ll_verify).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_verify).visibility = View.VISIBLE
        }

    }

    // 根据单据详情设置底部操作按钮
    private fun initBottomApplyLayout(businessDetailVo: BusinessDetailVo) {
        // In video-only mode no bottom action is shown.
        if (justVideoSign){
            return
        }
        // Reconsideration wins over every other action and returns early; a null flag counts as 0.
        if ((businessDetailVo.reconsiderationApplyEnable ?: 0) == 1 //复议申请
            || businessDetailVo.reconsiderationAuditEnable ?: 0 == 1//复议审核
        ){
            findViewById<Button>(R.id.btn_apply).visibility = View.VISIBLE
            findViewById<View>(R.id.include_bottomOperation).visibility  =View.VISIBLE
            // The same button either applies (type 1) or handles an applied reconsideration (type
            // 2).
            findViewById<Button>(R.id.btn_apply).text = if ((businessDetailVo.reconsiderationApplyEnable ?: 0) == 1) "申请复议" else "开始办理"
            findViewById<Button>(R.id.btn_apply).onClick {
                startActivity<ReconsiderActivity>(
                    "requestId" to businessDetailVo.lId,
                    "taskId" to businessDetailVo .taskId,
                    "type" to if ((businessDetailVo.reconsiderationApplyEnable ?: 0) == 1) 1 else 2
                )
            }
            return
        }

        when {
            // Rejected orders, by start type 2 or by a type-0 order marked rejected, get only the
            // rejected-update button and return.
            mStartType == 2  || (mStartType==0 &&businessDetailVo.isRejected())-> {//被拒绝
                findViewById<Button>(R.id.btn_rejected).visibility = View.VISIBLE
                findViewById<Button>(R.id.btn_rejected).onClick {
                    RejectedUpdateInfoActivity.start(this,REQUEST_CODE_COMMON,businessDetailVo.lId)
                }
                findViewById<View>(R.id.include_bottomOperation).visibility =View.VISIBLE
                return
            }
            // Start type 4 turns the audit bar into pass and reject of an update audit that uses
            // flowInstId; reject needs a memo with the given hint.
            mStartType == 4 ->{ //驳回
                var rejectTv = findViewById<Button>(R.id.btn_reject)
                rejectTv.text = "驳回"
                findViewById<View>(R.id.include_bottomOperation).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_verify).visibility = View.VISIBLE
                findViewById<TextView>(R.id.btn_breakOff).visibility = View.GONE
                findViewById<Button>(R.id.btn_reject).onClick {
                    createAuditAlertDialog(businessDetailVo.lId,businessDetailVo.taskId,
                        "rejectUpdateAudit",true,"请输入驳回理由，不超过20字")
                }
                findViewById<Button>(R.id.btn_pass).onClick {
                    passUpdateAudit()
                }
                return
            }
            (businessDetailVo.addApplyEnable ?:0) == 1 -> {//补充信息
                // The first enabled fill flag in this order chooses the supplement target: phone
                // audit, after credit, after audit, after finish; with none the button hides.
                findViewById<Button>(R.id.btn_supplement).visibility = View.VISIBLE
                when{
                    businessDetailVo.fillphoneAuditEnable ?:0 == 1 -> { //填写电审信息
                        findViewById<LinearLayout>(R.id.ll_verify).visibility = View.GONE
                        findViewById<Button>(R.id.btn_supplement).text = "补充电审资料"
                        findViewById<Button>(R.id.btn_supplement1).text = "补充电审资料"
                        findViewById<Button>(R.id.btn_supplement).onClick {
                            OnlyImageDataActivity.startForResultAction(this,true,Step.PHONE_AUDIT.name,UPLOAD_DATA,businessDetailVo)
                        }
                    }
                    businessDetailVo.fillInfoAfterCreditEnable ?:0 == 1 ->{ //征信后补充
                        findViewById<LinearLayout>(R.id.ll_verify).visibility = View.GONE
                        findViewById<Button>(R.id.btn_supplement).text = "补充信息 (征信后)"
                        findViewById<Button>(R.id.btn_supplement1).text = "补充信息 (征信后)"
                        findViewById<Button>(R.id.btn_supplement).onClick {
                            // The after-credit screen also gets whether loanAmountType is "1",
                            // whether the car is new and the loan channel.
                            SupplementInfoListActivity.startForResult(this,businessDetailVo.taskId,businessDetailVo.lId,TextUtils.equals("1",businessDetailVo.loanAmountType),UPLOAD_DATA,businessDetailVo.newcar !=null && 1==businessDetailVo.newcar,businessDetailVo.loanChannel)
                        }
                    }
                    businessDetailVo.fillInfoAfterAuditEnable ?:0 == 1 ->{ //审核后补充
                        findViewById<LinearLayout>(R.id.ll_verify).visibility = View.GONE
                        findViewById<Button>(R.id.btn_supplement).text = "补充信息 (审核后)"
                        findViewById<Button>(R.id.btn_supplement1).text = "补充信息 (审核后)"
                        findViewById<Button>(R.id.btn_supplement).onClick {
                            OnlyImageDataActivity.startForResultAction(this,true,Step.AFTER_AUDIT.name,UPLOAD_DATA,businessDetailVo)
                        }
                    }
                    businessDetailVo.fillInfoAfterFinishEnable ?:0 == 1 ->{//完成后补充
                        findViewById<LinearLayout>(R.id.ll_verify).visibility = View.GONE
                        findViewById<Button>(R.id.btn_supplement).text = "补充信息 (完成后)"
                        findViewById<Button>(R.id.btn_supplement1).text = "补充信息 (完成后)"
                        findViewById<Button>(R.id.btn_supplement).onClick {
                            OnlyImageDataActivity.startForResultAction(this,true,Step.AFTER_FINISH.name,UPLOAD_DATA,businessDetailVo)
                        }
                    }
                    else ->{
                        findViewById<Button>(R.id.btn_supplement).visibility = View.GONE
                    }
                }
                // Adding related persons wins over company contract signing, which wins over
                // ordinary signing; the first two hide the sign group.
                if (1 == businessDetailVo.rstageAddRelatedPersonEnable) { //补录关联人
                    findViewById<LinearLayout>(R.id.ll_btnGroup).visibility = View.GONE
                    findViewById<Button>(R.id.btn_to_contract).visibility = View.VISIBLE
                    findViewById<Button>(R.id.btn_to_contract).text = "补录关联人"
                    findViewById<Button>(R.id.btn_to_contract).onClick {
                        startActivity(Intent(this, AddRelatedPersonActivity::class.java).apply {
                            putExtra("id", businessDetailVo.lId.toInt())
                        })
                    }
                } else if (1 == businessDetailVo.signContractCompanyEnable) { //公司合同签署
                    findViewById<LinearLayout>(R.id.ll_btnGroup).visibility = View.GONE
                    findViewById<Button>(R.id.btn_to_contract).visibility = View.VISIBLE
                    findViewById<Button>(R.id.btn_to_contract).text = "合同签署（公司）"
                    findViewById<Button>(R.id.btn_to_contract).onClick {
                        SelectPeopleActivity.start(this, businessDetailVo.lId)
                    }
                } else {
                    // When signing is enabled the supplement button moves into the sign group: the
                    // outer one hides and btn_supplement1 takes its place.
                    if (1 == businessDetailVo.signContractEnable) { //签署
                        findViewById<LinearLayout>(R.id.ll_btnGroup).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_verify).visibility = View.GONE
                        if (findViewById<Button>(R.id.btn_supplement).visibility == View.VISIBLE) {
                            findViewById<Button>(R.id.btn_supplement).visibility = View.GONE
                            findViewById<Button>(R.id.btn_supplement1).visibility = View.VISIBLE
                        } else {
                            findViewById<Button>(R.id.btn_supplement1).visibility = View.GONE
                        }
                        findViewById<Button>(R.id.btn_Sign).text = "合同签署"
                        findViewById<Button>(R.id.btn_Sign).onClick {
                            startEStageSign(2)
                        }
                        // performClick runs whichever listener the fill-flag branch above set on
                        // btn_supplement, so both buttons open the same screen.
                        findViewById<Button>(R.id.btn_supplement1).onClick {
                            findViewById<Button>(R.id.btn_supplement).performClick()
                        }

                        // orderType 2 adds a QR-code signing button.
                        if (businessDetailVo.orderType == 2) {
                            findViewById<Button>(R.id.btnSignContract).visibility = View.VISIBLE
                            findViewById<Button>(R.id.btnSignContract).setOnClickListener(View.OnClickListener { // 合同签署
                                getQrCodeUrl()
                            })
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.ll_btnGroup).visibility = View.GONE
                    }
                }
                // Hidden first so a rebind clears an earlier state, and shown again only for
                // eStages 3 with an orderType other than 1, starting signing with callback type 1.
                findViewById<Button>(R.id.btn_to_Sign).visibility = View.GONE
                if (businessDetailVo.eStages ==3
                    && businessDetailVo.orderType != 1){
                    findViewById<Button>(R.id.btn_to_Sign).visibility =View.VISIBLE
                    findViewById<Button>(R.id.btn_to_Sign).onClick {
                        startEStageSign(1)
                    }
                }
            }
        }
        when{
            (businessDetailVo.addApplyEnable ?:0)==1 ->{
                // This trailing block runs after the fill-flag branch or when no branch applied;
                // the first enabled flag among add-apply, audit and terminate keeps the bottom bar
                // visible, otherwise it hides.
                findViewById<View>(R.id.include_bottomOperation).visibility =View.VISIBLE
            }
            (businessDetailVo.auditEnable ?:0) ==1 ->{
                findViewById<View>(R.id.include_bottomOperation).visibility =View.VISIBLE

            }
            (businessDetailVo.terminateEnable ?:0) ==1 ->{
                findViewById<View>(R.id.include_bottomOperation).visibility =View.VISIBLE
            }
            else ->{
                findViewById<View>(R.id.include_bottomOperation).visibility =View.GONE
            }
        }
    }

    //审核弹窗
    private fun createAuditAlertDialog(businessId: String, taskId: String, auditType: String, isNeedMemo: Boolean, hint: String?= null) {
        //商户段为 6 或 7 且审核通过时，勾选了 rb_l_yes 必须先选择省区经理
        if (arrayOf("6", "7").contains(segmentNo) && auditType == "pass"){
            // rb_l_yes belongs to the liability section bound in initLiabilityLayout.
            val rbPassLYes = findViewById<RadioButton>(R.id.rb_l_yes)
            if (rbPassLYes.isChecked && selectManager == null){
                ToastUtil.showToast("请选择省区经理")
                return
            }
        }

        // The dialog calls onSubmit with the entered memo; auditType picks the presenter action,
        // and an unknown type does nothing.
        BusinessAuditDialog.Builder(this)
                .setOnSubmitListener(object : BusinessAuditDialog.OnSubmitListener {
                    override fun onSubmit(memo: String) {
                        when(auditType){
                            "breakOff" -> mPresenter.breakOffBusiness(businessId, taskId, memo)
                            "reject" -> mPresenter.rejectBusiness(businessId, taskId, memo)
                            "pass" -> {
                                // The two liability radio groups become 1 or 0 flags; the manager
                                // id is sent only when linked and a manager was chosen, otherwise
                                // null.
                                val isLinkWx = if (findViewById<RadioButton>(R.id.rb_l_yes).isChecked) 1 else 0
                                val isAgain = if (findViewById<RadioButton>(R.id.rb_s_yes).isChecked) 1 else 0
                                val mId = if (isLinkWx == 1 && selectManager != null) selectManager!!.id else null
                                mPresenter.passBusiness(businessId, taskId, memo, isLinkWx, isAgain, mId)
                            }
                            "rejectUpdateAudit" -> mPresenter.rejectUpdateAuditBusiness(flowInstId, memo)
                            "passUpdateAudit" -> mPresenter.passUpdateAuditBusiness(flowInstId)
                        }
                    }
                })
                .setNeedMemo(isNeedMemo)
                .setHint(hint)
                .create()
                .show()
    }

    //修改审核弹窗
    private fun passUpdateAudit() {
        // An update audit pass needs only a confirmation, no memo, and sends flowInstId.
        IOSTextDialog.Builder(this)
                .setContentText("确定通过审核？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmListener(View.OnClickListener {
                    mPresenter.passUpdateAuditBusiness(flowInstId)
                })
                .create()
                .show()
    }

    //获取Map中key值
    private fun getRelationshipKey(map: HashMap<String, String>, value: String?): String {
        // Reverse lookup that returns the key whose value equals the given code, e.g. the map {"A"
        // to "1"} with value "1" returns "A". A null value or no match gives "". When values
        // repeat, the first key in the HashMap's iteration order wins.
        if (value == null){
            return ""
        }
        val iter = map.keys
        for (key in iter) {
            if (map[key] == value) {
                return key
            }
        }
        return ""
    }

    /**
     * 展示信息总入口
     */
    private fun bindCommonLayout(businessDetailVo: BusinessDetailVo) {
        // Both rows start hidden on every bind and are shown again below when their data is
        // present.
        findViewById<LinearLayout>(R.id.ll_return).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_intent_rate).visibility = View.GONE

        if (!businessDetailVo.eStagesBackReason.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.ll_return).visibility = View.VISIBLE
            val tvReturnDesc = findViewById<TextView>(R.id.tv_return_desc)
            tvReturnDesc.text = businessDetailVo.eStagesBackReason
        }
        // Returning true consumes the touch, so the field cannot get focus until a driver license
        // photo path exists; the toast is limited to ACTION_DOWN so one tap shows it once. mForm
        // is read when the touch happens, so the form rebuilt later in this method is the one
        // checked.
        findViewById<EditText>(R.id.et_driver_license_user).setOnTouchListener { _, event ->
            val isEmpty = TextUtils.isEmpty(mForm.driverLicensePath)
            if (isEmpty) {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    ToastUtil.showToast("请先上传主贷人驾驶证照片")
                }
            }
            isEmpty
        }
        findViewById<EditText>(R.id.et_driver_license_number).setOnTouchListener { _, event ->
            val isEmpty = TextUtils.isEmpty(mForm.driverLicensePath)
            if (isEmpty) {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    ToastUtil.showToast("请先上传主贷人驾驶证照片")
                }
            }
            isEmpty
        }
        findViewById<EditText>(R.id.et_driver_license_file_number).setOnTouchListener { _, event ->
            val isEmpty = TextUtils.isEmpty(mForm.driverLicensePath)
            if (isEmpty) {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    ToastUtil.showToast("请先上传主贷人驾驶证照片")
                }
            }
            isEmpty
        }
        // Video-only mode leaves btnRight alone. Otherwise a locked order lets users with
        // canViewAuditSure open the confirmation page, and an editable order makes btnRight enter
        // edit mode.
        if (!justVideoSign) {
            // not be changed
            // 已经不可编辑
            if (businessDetailVo.editEnable != 1) {
                // 审核权限开启跳转任务
                if (UserManager.user?.canViewAuditSure() == true) {
                    findViewById<TextView>(R.id.btnRight).text = "审核确认单"
                    findViewById<TextView>(R.id.btnRight).onClick {
                        WebQurerActivity.start(
                            this@BusinessDetailActivity,
                            REQUEST_CODE_COMMON,
                            businessDetailVo.auditEnable,
                            businessDetailVo.terminateEnable,
                            businessDetailVo.lId,
                            businessDetailVo.taskId,
                            businessDetailVo.processId, mStartType
                        )
                    }

                }

            } else {
                // Reset to view mode on each bind before the edit button is wired.
                checkEditMode(false)
                findViewById<TextView>(R.id.btnRight).setOnClickListener {
                    checkEditMode(true)
                }
            }

        }
        //显示重办发起人和原因
        if (mStartType == 4) {
            // Only start type 4 shows who started the update and why.
            findViewById<LinearLayout>(R.id.ll_update_audit).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_update_originator).text = businessDetailVo.updateOriginator
            findViewById<TextView>(R.id.tv_update_reason).text = businessDetailVo.updateReason
        } else {
            findViewById<LinearLayout>(R.id.ll_update_audit).visibility = View.GONE
        }
        // This runs after the back-reason block, so for reconsideration orders the update reason
        // replaces the text in the same row.
        if (!businessDetailVo.updateReason.isNullOrEmpty() &&
            (businessDetailVo.reconsiderationApplyEnable == 1 || businessDetailVo.reconsiderationAuditEnable == 1)
        ) {
            findViewById<LinearLayout>(R.id.ll_return).visibility = View.VISIBLE
            val tvReturnDesc = findViewById<TextView>(R.id.tv_return_desc)
            tvReturnDesc.text = businessDetailVo.updateReason
        }
        // Gives boc orders an empty info object before the copy, so mForm carries one for
        // handleBocInfo and modifyBusiness.
        if (ChannelValues.boc.contains(businessDetailVo.loanChannel) && businessDetailVo.bocRstageBaseInfo == null) {
            businessDetailVo.bocRstageBaseInfo = BocRstageBaseInfo()
        }
        //申请表单数据刚刚进入详情页存储
        mForm = CreateBusinessForm()
        // Copies matching fields from the detail into the new form, then copies married and edulvl
        // again only when non-null and sets both ids from lId.
        BeanUtil.beanCopy(businessDetailVo, mForm)
        if (businessDetailVo.married != null) {
            mForm.married = businessDetailVo.married
        }
        if (businessDetailVo.edulvl != null) {
            mForm.edulvl = businessDetailVo.edulvl
        }
        mForm.id = businessDetailVo.lId
        mForm.reqId = businessDetailVo.lId

        // The progress list returns with REQUEST_CODE_COMMON, so RESULT_OK from it closes this
        // screen.
        findViewById<TextView>(R.id.tv_viewProgress).onClick {
            startActivityForResult(
                Intent(this@BusinessDetailActivity, ProcessListActivity::class.java)
                    .putExtra("id", businessDetailVo.lId)
                    .putExtra("enterFrom", mStartType), REQUEST_CODE_COMMON
            )
        }
        //初审结果
        findViewById<TextView>(R.id.tv_e_stages_result).text = businessDetailVo.stageResultDescription
        // 0, 3 and 9 are red and 1 is green; -1 and other values keep the current color.
        when (businessDetailVo.eStagesResult) {
            -1 -> {
            }
            0 -> findViewById<TextView>(R.id.tv_e_stages_result).textColor = Color.parseColor("#ff0000")
            1 -> findViewById<TextView>(R.id.tv_e_stages_result).textColor = Color.parseColor("#11C985")
            3 -> findViewById<TextView>(R.id.tv_e_stages_result).textColor = Color.parseColor("#ff0000")
            9 -> findViewById<TextView>(R.id.tv_e_stages_result).textColor = Color.parseColor("#ff0000")
        }

        //初审结果
        val reviewRes = businessDetailVo.stageRejectResult
        // An empty grade blanks the text; otherwise the grade and a color are shown.
        if (reviewRes.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_eStages_review_result).text = ""
        } else {
            findViewById<TextView>(R.id.tv_eStages_review_result).text = businessDetailVo.stageRejectResult
            // The first letter, upper-cased, picks the color, e.g. "b2" becomes 'B'; any other
            // first letter blanks the text.
            when (businessDetailVo.stageRejectResult.first().toUpperCase()) {
                'A' ->
                    findViewById<TextView>(R.id.tv_eStages_review_result).textColor = Color.parseColor("#8AB196")
                'B' ->
                    findViewById<TextView>(R.id.tv_eStages_review_result).textColor = Color.parseColor("#EFBF2D")
                'C' ->
                    findViewById<TextView>(R.id.tv_eStages_review_result).textColor = Color.parseColor("#FBA687")
                'D' ->
                    findViewById<TextView>(R.id.tv_eStages_review_result).textColor = Color.parseColor("#EA817E")
                'E' ->
                    findViewById<TextView>(R.id.tv_eStages_review_result).textColor = Color.parseColor("#D92139")
                else -> findViewById<TextView>(R.id.tv_eStages_review_result).text = ""
            }
        }

        //网查
        if (businessDetailVo.myBankRiskControlEnabled != null) {
            // The net-risk row is shown only when the flag is true; null or false leave it as laid
            // out.
            if (businessDetailVo.myBankRiskControlEnabled == true) {
                findViewById<LinearLayout>(R.id.llNetRisk).visibility = View.VISIBLE
                findViewById<View>(R.id.lineNetRisk).visibility = View.VISIBLE
                if (businessDetailVo.myBankRiskControlResultDescription.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tvNetRisk).text = ""
                } else {
                    findViewById<TextView>(R.id.tvNetRisk).text = businessDetailVo.myBankRiskControlResultDescription
                    // 1 is green, 2 red, anything else grey.
                    when (businessDetailVo.myBankRiskControlResult) {
                        1 -> findViewById<TextView>(R.id.tvNetRisk).textColor = Color.GREEN
                        2 -> findViewById<TextView>(R.id.tvNetRisk).textColor = Color.RED
                        else -> findViewById<TextView>(R.id.tvNetRisk).textColor = Color.parseColor("#9093AB")
                    }
                }
            }
        }

        if (businessDetailVo.tmAccessControlResult.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.ll_tmCreditResult).visibility = View.GONE
        } else {
            // Codes "0" to "3" set the label; another non-empty code leaves the row visible with
            // its earlier text.
            when (businessDetailVo.tmAccessControlResult) {
                "0" -> {
                    //人工审核
                    findViewById<TextView>(R.id.tv_tmCreditResult).text = "人工审核"
                }
                "1" -> {
                    //通过
                    findViewById<TextView>(R.id.tv_tmCreditResult).text = "通过"
                    findViewById<TextView>(R.id.tv_tmCreditResult).textColor = Color.GREEN
                }
                "2" -> {
                    //拒绝
                    findViewById<TextView>(R.id.tv_tmCreditResult).text = "拒绝"
                    findViewById<TextView>(R.id.tv_tmCreditResult).textColor = Color.RED
                    // A rejection also hides the e-stages result text while keeping its space.
                    findViewById<TextView>(R.id.tv_e_stages_result).visibility = View.INVISIBLE
                }
                "3" -> {
                    //拒绝可复议
                    findViewById<TextView>(R.id.tv_tmCreditResult).text = "拒绝可复议"
                    findViewById<TextView>(R.id.tv_tmCreditResult).textColor = Color.parseColor("#FF8C00")
                }
            }
        }

        // Opens the maintenance report URL returned by queryCbsReport, with a loading dialog.
        findViewById<LinearLayout>(R.id.ll_cbs_result).onClick {
            queryReport("queryCbsReport", true)
        }
        findViewById<TextView>(R.id.tv_help_buy).text = businessDetailVo.replaceBuyFlagString
        // A null or non-zero flag shows the actual car user section; only 0 hides it.
        if (businessDetailVo.replaceBuyFlag == null || businessDetailVo.replaceBuyFlag != 0) {
            findViewById<LinearLayout>(R.id.ll_car_user_info).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_car_user_info).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_help_buy).onClick {
        }

        // icbcBaseId -1 marks an order without an e-stage result.
        findViewById<LinearLayout>(R.id.ll_e_stages_result).visibility = if (-1 != businessDetailVo.icbcBaseId) {
            View.VISIBLE
        } else {
            View.GONE
        }
        //车300-车辆反欺诈
        if (ChannelValues.icbc.contains(businessDetailVo.loanChannel)) {
            // Only ChannelValues.icbc channels show this row; result 1 is green, null or anything
            // else pink.
            findViewById<LinearLayout>(R.id.llTMResult).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTMResult).setTextColor(
                if (businessDetailVo.che300AntiFraudResult == null || businessDetailVo.che300AntiFraudResult != 1) Color.parseColor(
                    "#e91e63"
                ) else Color.parseColor("#11C985")
            )
            findViewById<TextView>(R.id.tvTMResult).text = businessDetailVo.che300AntiFraudResultDescription
        } else {
            findViewById<LinearLayout>(R.id.llTMResult).visibility = View.GONE
        }
        // Ratings 0 and 1 are labeled; any other rating hides the row.
        when (businessDetailVo.custRating) {
            0 -> {
                findViewById<TextView>(R.id.tv_level_result).text = "普通客户"
                findViewById<TextView>(R.id.tv_level_result).setTextColor(ContextCompat.getColor(this, R.color.c_9093ab))

            }
            1 -> {
                findViewById<TextView>(R.id.tv_level_result).text = "重要客户"
                findViewById<TextView>(R.id.tv_level_result).setTextColor(Color.RED)

            }
            else -> findViewById<LinearLayout>(R.id.ll_level_result).visibility = View.GONE

        }

        //借款人信息
        val iv_driver_license: CustomImageItem = findViewById(R.id.iv_driver_license)
        // The driver license item is one required image; isUpdate 200 marks an existing remote
        // image and -1 an empty slot. It reads detailVo, which refreshView and cancel set to this
        // same detail before binding.
        val data = CustomImageItem.Data()
        val uploadImageBean = UploadImageBean()
        uploadImageBean.img = detailVo?.driverLicensePath
        uploadImageBean.setIsUpdate(if(!TextUtils.isEmpty(detailVo?.driverLicensePath)) 200 else -1)
        uploadImageBean.name = "主贷人驾驶证"
        uploadImageBean.desc = "温馨提示：请上传清晰有效的证件正副页，以免校验不通过"
        data.uploadImageBean = uploadImageBean
        data.isOptional = false
        data.max = 1
        data.min = 1
        // The record id travels on the tag, and save reads it back.
        findViewById<EditText>(R.id.et_driver_license_user).tag = detailVo?.driverLicenseRecordId
        findViewById<EditText>(R.id.et_driver_license_user).setText(detailVo?.driverLicenseName)
        findViewById<EditText>(R.id.et_driver_license_number).setText(detailVo?.driverLicenseNo)
        findViewById<EditText>(R.id.et_driver_license_file_number).setText(detailVo?.driverLicenseFileNo)
        findViewById<EditText>(R.id.et_driver_license_user).setTextColor(resources.getColor(R.color.color_9093AB))
        findViewById<EditText>(R.id.et_driver_license_number).setTextColor(resources.getColor(R.color.color_9093AB))
        findViewById<EditText>(R.id.et_driver_license_file_number).setTextColor(resources.getColor(R.color.color_9093AB))
        // The three license fields stay blocked by their touch listeners until this path is
        // non-empty.
        mForm.driverLicensePath = detailVo?.driverLicensePath
        iv_driver_license.setData(data)

        // Opens the risk control HTML returned by queryTmRiskControlReport.
        findViewById<LinearLayout>(R.id.ll_report).onClick {
            queryReport("queryTmRiskControlReport", true)
        }

        findViewById<EditText>(R.id.et_unit_name).setText(businessDetailVo.custCompany)
        findViewById<TextView>(R.id.tv_unit_address).text = businessDetailVo.unitAddress
        // Codes 1 to 6 map to labels that match the keys of the marital dialog below; other codes
        // leave the text blank.
        findViewById<TextView>(R.id.tvMarriageStatus).text = when (businessDetailVo.married) {
            1 -> "未婚（无配偶）"
            2 -> "已婚（有配偶）"
            3 -> "分居"
            4 -> "离异"
            5 -> "丧偶"
            6 -> "其它"
            else -> ""
        }
        findViewById<TextView>(R.id.tvEducationStates).text = when (businessDetailVo.edulvl) {
            1 -> "博士及以上"
            2 -> "硕士研究生"
            3 -> "大学本科"
            4 -> "大学专科/电大"
            5 -> "中专"
            6 -> "技工学校"
            7 -> "高中"
            8 -> "初中"
            9 -> "小学及以下"
            else -> ""
        }
        // Without a value the text from an earlier bind stays.
        if (businessDetailVo.workYears != null) {
            findViewById<TextView>(R.id.tvWorkYear3).text = "${businessDetailVo.workYears}"
        }

        // Clearing currentPlaceCodeView selects the plain-address path in onActivityResult, which
        // puts the parts list on this view's tag for save.
        findViewById<TextView>(R.id.tv_unit_address).setOnClickListener {
            currentAddressView = findViewById<TextView>(R.id.tv_unit_address)
            currentPlaceCodeView = null
            AddressSelectorActivity.start(this, "单位地址", Content.Params.ADDRESS_SELECTOR_REQUEST_CODE, true, detailVo?.loanChannel ?: -1)

        }
        findViewById<TextView>(R.id.tvMarriageStatus).setOnClickListener {
            findViewById<TextView>(R.id.tvMarriageStatus).showCheckDialog("婚姻状况", 2, mapOf(
                    1 to "未婚（无配偶）",
                    2 to "已婚（有配偶）",
                    3 to "分居",
                    4 to "离异",
                    5 to "丧偶",
                    6 to "其它"
                )
            )
        }
        findViewById<TextView>(R.id.tvEducationStates).setOnClickListener {
            findViewById<TextView>(R.id.tvEducationStates).showCheckDialog("受教育程度", 2, mapOf(
                    1 to "博士及以上",
                    2 to "硕士研究生",
                    3 to "大学本科",
                    4 to "大学专科/电大",
                    5 to "中专",
                    6 to "技工学校",
                    7 to "高中",
                    8 to "初中",
                    9 to "小学及以下"
                )
            )
        }
        findViewById<TextView>(R.id.tvWorkYear3).setOnClickListener {
            // Keys equal the shown years, 0 to 30, in 4 columns; the chosen key goes on the tag
            // that save reads.
            findViewById<TextView>(R.id.tvWorkYear3).showCheckDialog("工作年限", 4, mapOf(
                    0 to "0", 1 to "1", 2 to "2", 3 to "3", 4 to "4", 5 to "5",
                    6 to "6", 7 to "7", 8 to "8", 9 to "9", 10 to "10", 11 to "11",
                    12 to "12", 13 to "13", 14 to "14", 15 to "15", 16 to "16", 17 to "17",
                    18 to "18", 19 to "19", 20 to "20", 21 to "21", 22 to "22", 23 to "23",
                    24 to "24", 25 to "25", 26 to "26", 27 to "27", 28 to "28", 29 to "29",
                    30 to "30"
                )
            )
        }

        // The card mailing address section is kept only for boc and icbc channels.
        if (!((ChannelValues.boc + ChannelValues.icbc).contains(businessDetailVo.loanChannel))) {
            findViewById<LinearLayout>(R.id.ll_card_post).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_card_post_type).text = businessDetailVo.cardAddressTypeName
        findViewById<TextView>(R.id.tv_card_post_addr).text = businessDetailVo.cardPostAddress
        findViewById<EditText>(R.id.et_loanerName).setText(businessDetailVo.loanerName)
        findViewById<TextView>(R.id.tv_nation).text = businessDetailVo.nation
        findViewById<TextView>(R.id.tv_business_number).text = businessDetailVo.lId
        findViewById<TextView>(R.id.tv_business_channel).text = businessDetailVo.businessChannel
        // currentStep is a comma list and each part becomes a step chip, e.g. "A,B" gives two; ""
        // gives one empty chip.
        val currentStep = businessDetailVo.currentStep
        val currentSteps = currentStep.split(",")
        val stepAdapter = StepAdapter()
        stepAdapter.steps = currentSteps
        findViewById<ScrollRecyclerView>(R.id.rv_currentStep).adapter = stepAdapter

        findViewById<ScrollRecyclerView>(R.id.rv_currentStep).layoutManager = FlowLayoutManager()

        findViewById<EditText>(R.id.et_loanerIDNumber).setText(businessDetailVo.loanerCardId)
        findViewById<EditText>(R.id.et_loanerPhone).setText(businessDetailVo.loanerPhone)
        // Each watcher copies its field into the current mForm. Every bind adds another set, and
        // they all write the same value.
        findViewById<EditText>(R.id.et_loanerName).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_loanerName)))
        findViewById<EditText>(R.id.et_loanerPhone).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_loanerPhone)))
        findViewById<EditText>(R.id.et_loanerIDNumber).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_loanerIDNumber)))
        findViewById<EditText>(R.id.et_main_monthly_income).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_main_monthly_income)))
        findViewById<TextView>(R.id.tv_loans_channel).text = businessDetailVo.loanChannelName
        findViewById<EditText>(R.id.et_main_monthly_income).setText("${businessDetailVo.custIncome}")
        findViewById<TextView>(R.id.tv_is_local).text = if (1 == businessDetailVo.autochthon) "是" else "否"
        // Shown only for a positive amount; the separate-loan branch below may show it again.
        if (businessDetailVo.loanAmount != null && businessDetailVo.loanAmount > 0) {
            findViewById<LinearLayout>(R.id.ll_loan_amount).visibility = View.VISIBLE
            findViewById<EditText>(R.id.et_loanAmount).setText(formatAmount(businessDetailVo.loanAmount))
        }
        findViewById<TextView>(R.id.tv_interest_rate).text = businessDetailVo.loanRate?:""
        // A non-empty warning appears below the rate and turns its row red.
        if (businessDetailVo.loanRateRedDes.isNullOrEmpty()){
            findViewById<TextView>(R.id.tv_interest_rate_remind).visibility = View.GONE
        }
        else{
            findViewById<TextView>(R.id.tv_interest_rate_remind).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_interest_rate_remind).text = businessDetailVo.loanRateRedDes
            findViewById<LinearLayout>(R.id.ll_interest_rate).setBackgroundResource(R.color.red_e41313)
        }
        businessDetailVo.area?.let {
            findViewById<TextView>(R.id.tv_area).text = it
        }
        // The listener is attached after the initial check, so binding does not write the form; a
        // user change stores "1" or "2", and the detail's value is copied into mForm further down.
        findViewById<RadioGroup>(R.id.rg_is_local).check(if (businessDetailVo.autochthon == 1) R.id.rb_is_local else R.id.rb_not_local)
        findViewById<RadioGroup>(R.id.rg_is_local).setOnCheckedChangeListener { _, checkedId ->
            mForm.autochthon = if (checkedId == R.id.rb_is_local) "1" else "2"
        }
        //查询-贷款渠道
        if (mForm.loanChannel == 6) {
            // Channel 6 offers only periods 4 and 5; any other channel only 1 to 3.
            findViewById<RadioButton>(R.id.rb_one).visibility = View.GONE
            findViewById<RadioButton>(R.id.rb_two).visibility = View.GONE
            findViewById<RadioButton>(R.id.rb_three).visibility = View.GONE
        } else {
            findViewById<RadioButton>(R.id.rb_four).visibility = View.GONE
            findViewById<RadioButton>(R.id.rb_five).visibility = View.GONE
        }
        // Maps the chosen radio to years 1 to 5; a cleared group gives null.
        findViewById<RadioGroup>(R.id.rg_loan_period).setOnCheckedChangeListener { _, checkedId ->
            mForm.loanYears = when (checkedId) {
                R.id.rb_one -> 1
                R.id.rb_two -> 2
                R.id.rb_three -> 3
                R.id.rb_four -> 4
                R.id.rb_five -> 5
                else -> null
            }
        }
        // The radio ids map to 2, 1 and 0; a cleared group gives null.
        findViewById<RadioGroup>(R.id.rg_is_driver_license).setOnCheckedChangeListener { _, checkedId ->
            mForm.driverLicenseFlag = when (checkedId) {
                R.id.rb_taking_driver_license -> 2
                R.id.rb_is_driver_license -> 1
                R.id.rb_non_driver_license -> 0
                else -> null
            }
        }
        mForm.autochthon = businessDetailVo.autochthon.toString()
        mForm.loanChannel = businessDetailVo.loanChannel
        val isnewcar = businessDetailVo.newcar
        // newcar 1 means new, with its type in parentheses; null or other values mean used, which
        // also shows the VIN row.
        findViewById<TextView>(R.id.tv_car_type).text =
            if (isnewcar == null || 1 != isnewcar) "二手车" else "新车（${businessDetailVo.carType}）"
        if (businessDetailVo.newcar == null || 1 != businessDetailVo.newcar) {
            findViewById<LinearLayout>(R.id.llCarVin2).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llCarVin2).visibility = View.GONE
        }
        findViewById<EditText>(R.id.et_createTime).setText(businessDetailVo.createTime) // 进件日期
        findViewById<EditText>(R.id.et_evaluation_price).setText(businessDetailVo.assessorAmount)
        // Fills the identity verification rows for loaner, spouse and guarantor.
        initCreditResultLayout(businessDetailVo)

        //初审人
        findViewById<TextView>(R.id.tv_viewFirstVerification).onClick {
            //查看初审意见
            val url = String.format(
                "%soa/credit-report/%s?token=%s",
                EnvironmentHelper.webUrl,
                businessDetailVo.lId,
                SharedPreferenceUtil.loadToken()
            )
            // The page URL is webUrl followed by the order id path, with the stored login token as
            // a query parameter.
            WebActivity.startWithUrl(this@BusinessDetailActivity, "初审意见", url)
        }

        //车辆估价
        var priceResult300 = ""
        // Both prices are in yuan and shown in units of 10,000 with two decimals, e.g. 123456.0
        // gives "12.35"; a price of 0 or less leaves its part empty.
        var totalPrice300 = ""
        if (businessDetailVo.priceCar300 > 0) {
            totalPrice300 = String.format("%.2f", (businessDetailVo.priceCar300 / 10000))
            priceResult300 = "车300：${totalPrice300}万"
        }
        var priceResultFirstCarNet = ""
        var totalPriceFirstCarNet = ""
        if (businessDetailVo.price > 0) {
            totalPriceFirstCarNet = String.format("%.2f", (businessDetailVo.price / 10000))
            priceResultFirstCarNet = "第一车网：${totalPriceFirstCarNet}万"
        }
        // With both present they are joined by "/"; otherwise whichever exists is shown, or "".
        if (priceResult300.isNotBlank() && priceResultFirstCarNet.isNotBlank()) {
            findViewById<TextView>(R.id.tv_third_price).text = "$priceResult300/$priceResultFirstCarNet"
        } else {
            val totalPrice = priceResult300 + priceResultFirstCarNet
            findViewById<TextView>(R.id.tv_third_price).text = totalPrice
        }

        //拆分
        if (businessDetailVo.isSeparate == 1) {
            // Split orders show the amount with the overdraft label and an expandable breakdown.
            findViewById<LinearLayout>(R.id.ll_loan_amount).visibility = View.VISIBLE
            findViewById<EditText>(R.id.et_loanAmount).setText(formatAmount(businessDetailVo.loanAmount))
            findViewById<TextView>(R.id.tv_loan_amount_prefix).text = "贷款金额（透支金额）"

            findViewById<View>(R.id.line_separate).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_separate).visibility = View.VISIBLE

            // The arrow's selected state mirrors whether the breakdown is open.
            findViewById<RelativeLayout>(R.id.rl_separate).onClick {
                if (findViewById<LinearLayout>(R.id.ll_separate_content).visibility == View.VISIBLE) {
                    findViewById<ImageView>(R.id.iv_separateArrow).isSelected = false
                    findViewById<LinearLayout>(R.id.ll_separate_content).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.ll_separate_content).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_separateArrow).isSelected = true
                }

            }
            //贷款比例
            val loanRatio = if (businessDetailVo.loanRatio > 0) {
                "${businessDetailVo.loanRatio}%"
            } else ""
            // A ratio above 0 gets a percent sign, e.g. 80 gives "80%"; 0 or less shows nothing.
            findViewById<TextView>(R.id.tv_loanRatio).text = loanRatio
            findViewById<TextView>(R.id.tv_overdraftAmount).text = formatAmount(businessDetailVo.overdraftAmount)
            findViewById<TextView>(R.id.tv_surchargAmount).text = formatAmount(businessDetailVo.surchargAmount)
            findViewById<TextView>(R.id.tv_separateTotalAmount).text = formatAmount(businessDetailVo.separateTotalAmount)
            findViewById<TextView>(R.id.tv_separateFirstPayment).text = formatAmount(businessDetailVo.separateFirstPayment)
            findViewById<TextView>(R.id.tv_separateTotalRepaymentAmount).text =
                formatAmount(businessDetailVo.separateTotalRepaymentAmount)
            findViewById<TextView>(R.id.tv_separateMonthlyRepaymentAmount).text =
                formatAmount(businessDetailVo.separateMonthlyRepaymentAmount)
        } else {
            findViewById<TextView>(R.id.tv_loan_amount_prefix).text = "贷款金额"
            findViewById<RelativeLayout>(R.id.rl_separate).visibility = View.GONE
            findViewById<View>(R.id.line_separate).visibility = View.GONE
        }
        // Insertion order of map is the viewer order, so the loaner images come first; a null path
        // adds no entry.
        businessDetailVo.loanerCardPath1?.let { map["主贷人身份证正面照"] = it }
        businessDetailVo.loanerCardPath2?.let { map["主贷人身份证反面照"] = it }
        businessDetailVo.loanerCreditPath?.let { map["主贷人征信查询授权书"] = it }
        businessDetailVo.loanerSignPath?.let { map["主贷人征信授权签字照"] = it }
        businessDetailVo.handheldLetterPath?.let { map["主贷人手持资料照片"] = it }

        Glide.with(this@BusinessDetailActivity).load(businessDetailVo.loanerCardPath1)
            .into(findViewById<ImageView>(R.id.iv_loanerPicA))
        Glide.with(this@BusinessDetailActivity).load(businessDetailVo.loanerCardPath2)
            .into(findViewById<ImageView>(R.id.iv_loanerPicB))
        Glide.with(this@BusinessDetailActivity).load(businessDetailVo.loanerCreditPath)
            .into(findViewById<ImageView>(R.id.iv_loanerPicC))
        Glide.with(this@BusinessDetailActivity).load(businessDetailVo.loanerSignPath)
            .into(findViewById<ImageView>(R.id.iv_loanerPicD))
        Glide.with(this@BusinessDetailActivity).load(businessDetailVo.handheldLetterPath)
            .into(findViewById<ImageView>(R.id.iv_handheldLetterPic1))
        Glide.with(this@BusinessDetailActivity).load(businessDetailVo.handheldLetterPath)
            .into(findViewById<ImageView>(R.id.iv_handheldLetterPic2))
        // A video URL in the loaner credit slot relabels the credit slots of all three people.
        if (businessDetailVo.loanerCreditPath?.contains("video/creatOrder") == true) {
            findViewById<TextView>(R.id.tv_loanerPicC).text = "查询征信授权书(视频)"
            findViewById<TextView>(R.id.tv_spousePicC).text = "查询征信授权书(视频)"
            //担保人信息
            findViewById<TextView>(R.id.tv_guarantorPicC).text = "查询征信授权书(视频)"
        }
        if (businessDetailVo.loanerSignPath?.contains("video/creatOrder") == true) {
            findViewById<TextView>(R.id.tv_loanerPicD).text = "征信授权签字视频"
            //配偶信息
            findViewById<TextView>(R.id.tv_spousePicD).text = "征信授权签字视频"
            //担保人信息
            findViewById<TextView>(R.id.tv_guarantorPicD).text = "征信授权签字视频"
        }
        //picc（人保车）
        if (1 == businessDetailVo.isPicc) {
            // Orders with isPicc 1 add three loaner images; they go into the viewer map and share
            // the photo click listener.
            findViewById<LinearLayout>(R.id.ll_picc).visibility = View.VISIBLE
            //主贷人照片
            businessDetailVo.custPhotoPath?.let {
                map["客户正面照（人保）"] = it
            }

            businessDetailVo.bankCardPath?.let { map["主贷人银行卡卡号面"] = it }

            businessDetailVo.loanerElectronicCreditPath1?.let {
                map["银行征信查询授权书（人保）"] = it
            }

            Glide.with(this@BusinessDetailActivity).load(businessDetailVo.custPhotoPath)
                .into(findViewById<ImageView>(R.id.iv_front_photo_picc))

            Glide.with(this@BusinessDetailActivity).load(businessDetailVo.bankCardPath)
                .into(findViewById<ImageView>(R.id.iv_bank_card_picc))

            Glide.with(this@BusinessDetailActivity).load(businessDetailVo.loanerElectronicCreditPath1)
                .into(findViewById<ImageView>(R.id.iv_authorization_picc))

            findViewById<ImageView>(R.id.iv_front_photo_picc).setTag(R.string.tag_key, businessDetailVo.custPhotoPath)
            findViewById<ImageView>(R.id.iv_bank_card_picc).setTag(R.string.tag_key, businessDetailVo.bankCardPath)
            findViewById<ImageView>(R.id.iv_authorization_picc).setTag(R.string.tag_key, businessDetailVo.loanerElectronicCreditPath1)

            findViewById<ImageView>(R.id.iv_front_photo_picc).setOnClickListener(mImageClickListener)
            findViewById<ImageView>(R.id.iv_bank_card_picc).setOnClickListener(mImageClickListener)
            findViewById<ImageView>(R.id.iv_authorization_picc).setOnClickListener(mImageClickListener)

            // For boc channels the handheld photo moves between two layouts depending on isPicc.
            if (ChannelValues.boc.contains(businessDetailVo.loanChannel)) {
                findViewById<LinearLayout>(R.id.ll_handheldLetterPic2).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_handheldLetterPic1).visibility = View.VISIBLE
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_picc).visibility = View.GONE
            if (ChannelValues.boc.contains(businessDetailVo.loanChannel)) {
                findViewById<RelativeLayout>(R.id.rl_handheldLetterPic1).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.ll_handheldLetterPic2).visibility = View.VISIBLE
            }
        }
        // The shared click listener reads these URLs to preview an image or play a video.
        findViewById<ImageView>(R.id.iv_loanerPicA).setTag(R.string.tag_key, businessDetailVo.loanerCardPath1)
        findViewById<ImageView>(R.id.iv_loanerPicB).setTag(R.string.tag_key, businessDetailVo.loanerCardPath2)
        findViewById<ImageView>(R.id.iv_loanerPicC).setTag(R.string.tag_key, businessDetailVo.loanerCreditPath)
        findViewById<ImageView>(R.id.iv_loanerPicD).setTag(R.string.tag_key, businessDetailVo.loanerSignPath)
        findViewById<ImageView>(R.id.iv_handheldLetterPic1).setTag(
            R.string.tag_key,
            businessDetailVo.handheldLetterPath
        )
        findViewById<ImageView>(R.id.iv_handheldLetterPic2).setTag(
            R.string.tag_key,
            businessDetailVo.handheldLetterPath
        )
        findViewById<ImageView>(R.id.iv_loanerPicA).setOnClickListener(mImageClickListener)
        findViewById<ImageView>(R.id.iv_loanerPicB).setOnClickListener(mImageClickListener)
        // The driver license item shares the listener; uploadImage and notifyPic handle it by its
        // own type.
        iv_driver_license.setOnClickListener(mImageClickListener)
        findViewById<ImageView>(R.id.iv_loanerPicC).setOnClickListener(mImageClickListener)
        findViewById<ImageView>(R.id.iv_loanerPicD).setOnClickListener(mImageClickListener)
        findViewById<ImageView>(R.id.iv_loanerCreditCardApplyPic).setOnClickListener(mImageClickListener)
        findViewById<ImageView>(R.id.iv_handheldLetterPic1).setOnClickListener(mImageClickListener)
        findViewById<ImageView>(R.id.iv_handheldLetterPic2).setOnClickListener(mImageClickListener)
        // The operate button previews the local file when one exists, else the remote URL.
        iv_driver_license.setOperateClickListner {
            val imageData = findViewById<CustomImageItem>(R.id.iv_driver_license).data
            if (imageData != null) {
                var localPath = imageData.uploadImageBean.localImg
                if (TextUtils.isEmpty(localPath)) {//本地不存在图片，用远程图片路径
                    localPath = StringUtils.checkImgUrl(imageData.uploadImageBean.img)
                }
                ImageDetailDialog(this@BusinessDetailActivity).setImage(localPath).show()
            }
        }

        // The arrow's selected flag is the open state, and each tap inverts it.
        findViewById<RelativeLayout>(R.id.rl_loanerPicTitle).onClick {
            val state = findViewById<ImageView>(R.id.iv_loanerPicArrow).isSelected
            findViewById<ImageView>(R.id.iv_loanerPicArrow).isSelected = !state
            if (!state) {
                findViewById<LinearLayout>(R.id.ll_loanerPicInfo).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_loanerPicInfo).visibility = View.GONE
            }
        }
        //主贷人信息    日期
        findViewById<TextView>(R.id.tv_main_start_date).text = businessDetailVo.loanerStartDate
        // true asks the picker for a start date, false for an end date.
        findViewById<TextView>(R.id.tv_main_start_date).onClick {
            BusinessUtil.showTimeSelect(findViewById<TextView>(R.id.tv_main_start_date), true)
        }
        findViewById<TextView>(R.id.tv_main_end_date).text = businessDetailVo.loanerEndDate
        findViewById<TextView>(R.id.tv_main_end_date).onClick {
            BusinessUtil.showTimeSelect(
                findViewById<TextView>(R.id.tv_main_end_date), false
            )
        }
        findViewById<EditText>(R.id.et_main_dept).setText(businessDetailVo.loanerIssueDept)
        findViewById<EditText>(R.id.et_main_address).setText(businessDetailVo.loanerAddress)
        findViewById<EditText>(R.id.et_intent_amount).setTextColor(resources.getColor(R.color.color_9093AB))
        findViewById<EditText>(R.id.et_intent_rate).setTextColor(resources.getColor(R.color.color_9093AB))
        findViewById<EditText>(R.id.et_intent_amount).setText(businessDetailVo.intentAmount?.toString() ?: "")
        findViewById<EditText>(R.id.et_main_dept).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_main_dept)))
        findViewById<EditText>(R.id.et_main_address).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_main_address)))
        findViewById<EditText>(R.id.et_intent_amount).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_intent_amount)))
        findViewById<EditText>(R.id.et_intent_rate).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_intent_rate)))

        // The spouse block shows only when coupleFlag is 1. Its watchers are added before setText,
        // so the values set here also pass through them into mForm.
        if (businessDetailVo.coupleFlag == 1) {
            findViewById<View>(R.id.include_spouseInfo).visibility = View.VISIBLE
            findViewById<EditText>(R.id.et_spouseName).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_spouseName)))
            findViewById<EditText>(R.id.et_spouseIDNumber).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_spouseIDNumber)))
            findViewById<EditText>(R.id.et_spousePhone).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_spousePhone)))
            findViewById<EditText>(R.id.et_spouse_monthly_income).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_spouse_monthly_income)))
            findViewById<EditText>(R.id.et_spouseName).setText(businessDetailVo.coupleName)
            findViewById<EditText>(R.id.et_spouseIDNumber).setText(businessDetailVo.coupleCardId)
            findViewById<EditText>(R.id.et_spousePhone).setText(businessDetailVo.couplePhone)
            findViewById<EditText>(R.id.et_spouse_monthly_income).setText(businessDetailVo.coupleIncome.toString())

            findViewById<EditText>(R.id.et_spouse_company).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_spouse_company)))
            findViewById<EditText>(R.id.et_spouse_company_address).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_spouse_company_address)))
            findViewById<EditText>(R.id.et_spouse_yearIncome).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_spouse_yearIncome)))
            findViewById<EditText>(R.id.et_spouse_company).setText(businessDetailVo.coupleCompany)
            findViewById<EditText>(R.id.et_spouse_company_address).setText(businessDetailVo.coupleCompanyAddress)
            findViewById<EditText>(R.id.et_spouse_yearIncome).setText(
                if (businessDetailVo.coupleYearIncome == null) "" else businessDetailVo.coupleYearIncome.toString()
            )

            // The filter allows two decimals and at most 9999.99.
            val decimalFilter = MoneyInputFilter()
            decimalFilter.decimalLength = 2
            decimalFilter.maxValue = 9999.99
            findViewById<EditText>(R.id.et_spouse_yearIncome).setFilters(arrayOf<InputFilter>(decimalFilter))

            // Company and yearly income rows are shown only for icbc channels.
            if (ChannelValues.icbc.contains(businessDetailVo.loanChannel)) {
                findViewById<LinearLayout>(R.id.layout_spouse_new_add).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.layout_spouse_new_add).visibility = View.GONE
            }
            businessDetailVo.coupleCardPath1?.let {
                map["配偶身份证正面照"] = it
            }
            businessDetailVo.coupleCardPath2?.let {
                map["配偶身份证反面照"] = it
            }
            businessDetailVo.coupleCreditPath?.let {
                // This key begins with a space, so it differs from the signature key below and
                // both images stay in the viewer.
                map[" 配偶征信授权签字照"] = it
            }
            businessDetailVo.coupleSignPath?.let {
                map["配偶征信授权签字照"] = it
            }
            businessDetailVo.coupleHandheldLetterPath?.let {
                map["配偶手持资料照片"] = it
            }

            Glide.with(this@BusinessDetailActivity).load(
                businessDetailVo.coupleCardPath1
            ).into(findViewById<ImageView>(R.id.iv_spousePicA))

            Glide.with(this@BusinessDetailActivity).load(
                businessDetailVo.coupleCardPath2
            ).into(findViewById<ImageView>(R.id.iv_spousePicB))
            Glide.with(this@BusinessDetailActivity).load(
                businessDetailVo.coupleCreditPath
            ).into(findViewById<ImageView>(R.id.iv_spousePicC))
            Glide.with(this@BusinessDetailActivity).load(
                businessDetailVo.coupleSignPath
            ).into(findViewById<ImageView>(R.id.iv_spousePicD))
            Glide.with(this@BusinessDetailActivity).load(
                businessDetailVo.coupleHandheldLetterPath
            ).into(findViewById<ImageView>(R.id.iv_handheldLetterSpousePic))

            findViewById<ImageView>(R.id.iv_spousePicA).setTag(R.string.tag_key, businessDetailVo.coupleCardPath1)
            findViewById<ImageView>(R.id.iv_spousePicB).setTag(R.string.tag_key, businessDetailVo.coupleCardPath2)
            findViewById<ImageView>(R.id.iv_spousePicC).setTag(R.string.tag_key, businessDetailVo.coupleCreditPath)
            findViewById<ImageView>(R.id.iv_spousePicD).setTag(R.string.tag_key, businessDetailVo.coupleSignPath)
            findViewById<ImageView>(R.id.iv_handheldLetterSpousePic).setTag(
                R.string.tag_key,
                businessDetailVo.coupleHandheldLetterPath
            )
            findViewById<ImageView>(R.id.iv_spousePicA).setOnClickListener(mImageClickListener)
            findViewById<ImageView>(R.id.iv_spousePicB).setOnClickListener(mImageClickListener)
            findViewById<ImageView>(R.id.iv_spousePicC).setOnClickListener(mImageClickListener)
            findViewById<ImageView>(R.id.iv_spousePicD).setOnClickListener(mImageClickListener)
            findViewById<ImageView>(R.id.iv_handheldLetterSpousePic).setOnClickListener(mImageClickListener)

            findViewById<LinearLayout>(R.id.ll_handheldLetterSpousePic).visibility =
                if (ChannelValues.boc.contains(businessDetailVo.loanChannel)) View.VISIBLE else View.GONE

            // 1 shows "否", and any other value including null shows "是".
            findViewById<TextView>(R.id.tv_spouse_check_credit).text =
                if (1 == businessDetailVo.coupleIsQueryCredit) "否" else "是"

            // setText returns Unit, so the elvis branch runs only when coupleCardNo is null.
            businessDetailVo.coupleCardNo?.let {
                findViewById<EditText>(R.id.et_spouse_bank_card).setText(it)
            } ?: findViewById<EditText>(R.id.et_spouse_bank_card).setText("")
            findViewById<RelativeLayout>(R.id.rl_spouseInfoTitle).onClick {
                val state = findViewById<ImageView>(R.id.iv_spouseInfoArrow).isSelected
                findViewById<ImageView>(R.id.iv_spouseInfoArrow).isSelected = !state
                if (!state) {
                    findViewById<LinearLayout>(R.id.ll_spouseInfo).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.ll_spouseInfo).visibility = View.GONE
                }
            }
            findViewById<TextView>(R.id.tv_spouse_start_date).text = businessDetailVo.coupleStartDate
            findViewById<TextView>(R.id.tv_spouse_start_date).onClick {
                BusinessUtil.showTimeSelect(findViewById<TextView>(R.id.tv_spouse_start_date), true)
            }
            findViewById<TextView>(R.id.tv_spouse_end_date).text = businessDetailVo.coupleEndDate
            findViewById<TextView>(R.id.tv_spouse_end_date).onClick {
                BusinessUtil.showTimeSelect(findViewById<TextView>(R.id.tv_spouse_end_date), false)
            }
            findViewById<EditText>(R.id.et_spouse_dept).setText(businessDetailVo.coupleIssueDept)
            findViewById<EditText>(R.id.et_spouse_address).setText(businessDetailVo.coupleAddress)
            // relationship[1] maps relation labels to codes; the label whose code matches is
            // shown.
            findViewById<TextView>(R.id.tv_spouse_relationship).text =
                getRelationshipKey(relationship[1], businessDetailVo.coupleRelation)
            findViewById<EditText>(R.id.et_spouse_dept).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_spouse_dept)))
            findViewById<EditText>(R.id.et_spouse_address).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_spouse_address)))
        }

        // The guarantor name, ID and phone are set before their watchers are added, so those first
        // values reach mForm only through the copy.
        if (businessDetailVo.guarantorFlag == 1) {
            findViewById<View>(R.id.include_guarantorInfo).visibility = View.VISIBLE
            findViewById<EditText>(R.id.et_guarantorName).setText(businessDetailVo.guarantorName)
            findViewById<EditText>(R.id.et_guarantorIDNumber).setText(businessDetailVo.guarantorCardId)
            findViewById<EditText>(R.id.et_guarantorPhone).setText(businessDetailVo.guarantorPhone)
            findViewById<EditText>(R.id.et_guarantorMonthlyIncome).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_guarantorMonthlyIncome)))

            findViewById<EditText>(R.id.et_guarantorMonthlyIncome).setText(businessDetailVo.guarantorIncome)
            findViewById<EditText>(R.id.et_guarantor_company).setText(businessDetailVo.guarantorCompany)
            findViewById<EditText>(R.id.et_guarantor_company_address).setText(businessDetailVo.guarantorCompanyAddress)
            findViewById<EditText>(R.id.et_guarantor_yearIncome).setText(
                if (businessDetailVo.guarantorYearIncome == null) "" else businessDetailVo.guarantorYearIncome.toString()
            )

            findViewById<EditText>(R.id.et_guarantor_company).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_guarantor_company)))

            findViewById<EditText>(R.id.et_guarantor_company_address).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_guarantor_company_address)))

            findViewById<EditText>(R.id.et_guarantor_yearIncome).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_guarantor_yearIncome)))

            // Same limit as the spouse income: two decimals, at most 9999.99.
            val decimalFilter = MoneyInputFilter()
            decimalFilter.decimalLength = 2
            decimalFilter.maxValue = 9999.99
            findViewById<EditText>(R.id.et_guarantor_yearIncome).setFilters(arrayOf<InputFilter>(decimalFilter))

            if (ChannelValues.icbc.contains(businessDetailVo.loanChannel)) {
                findViewById<LinearLayout>(R.id.layout_guarantor_company_address_income).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.layout_guarantor_company_address_income).visibility = View.GONE
            }

            findViewById<EditText>(R.id.et_guarantorName).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_guarantorName)))
            findViewById<EditText>(R.id.et_guarantorPhone).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_guarantorPhone)))
            findViewById<EditText>(R.id.et_guarantorIDNumber).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_guarantorIDNumber)))
            businessDetailVo.guarantorCardPath1?.let {
                // The guarantor keys follow the spouse entries in viewer order.
                map["送行担保人身份证正面照"] = it
            }
            businessDetailVo.guarantorCardPath2?.let {
                map["送行担保人身份证反面照"] = it
            }
            businessDetailVo.guarantorCreditPath?.let {
                map["送行担保人征信查询授权书"] = it
            }
            businessDetailVo.guarantorSignPath?.let {
                map["送行担保人征信授权签字照"] = it
            }
            businessDetailVo.guarantorHandheldLetterPath?.let {
                map["送行担保人手持资料照片"] = it
            }

            Glide.with(this@BusinessDetailActivity).load(
                businessDetailVo.guarantorCardPath1
            ).into(findViewById<ImageView>(R.id.iv_guarantorPicA))
            Glide.with(this@BusinessDetailActivity).load(
                businessDetailVo.guarantorCardPath2
            ).into(findViewById<ImageView>(R.id.iv_guarantorPicB))
            Glide.with(this@BusinessDetailActivity).load(
                businessDetailVo.guarantorCreditPath
            ).into(findViewById<ImageView>(R.id.iv_guarantorPicC))
            Glide.with(this@BusinessDetailActivity).load(
                businessDetailVo.guarantorSignPath
            ).into(findViewById<ImageView>(R.id.iv_guarantorPicD))
            Glide.with(this@BusinessDetailActivity).load(
                businessDetailVo.guarantorHandheldLetterPath
            ).into(findViewById<ImageView>(R.id.iv_handheldLetterGuarantorPic))

            findViewById<ImageView>(R.id.iv_guarantorPicA).setTag(R.string.tag_key, businessDetailVo.guarantorCardPath1)
            findViewById<ImageView>(R.id.iv_guarantorPicB).setTag(R.string.tag_key, businessDetailVo.guarantorCardPath2)
            findViewById<ImageView>(R.id.iv_guarantorPicC).setTag(R.string.tag_key, businessDetailVo.guarantorCreditPath)
            findViewById<ImageView>(R.id.iv_guarantorPicD).setTag(R.string.tag_key, businessDetailVo.guarantorSignPath)
            findViewById<ImageView>(R.id.iv_handheldLetterGuarantorPic).setTag(
                R.string.tag_key,
                businessDetailVo.guarantorHandheldLetterPath
            )

            findViewById<ImageView>(R.id.iv_guarantorPicA).setOnClickListener(mImageClickListener)
            findViewById<ImageView>(R.id.iv_guarantorPicB).setOnClickListener(mImageClickListener)
            findViewById<ImageView>(R.id.iv_guarantorPicC).setOnClickListener(mImageClickListener)
            findViewById<ImageView>(R.id.iv_guarantorPicD).setOnClickListener(mImageClickListener)
            findViewById<ImageView>(R.id.iv_handheldLetterGuarantorPic).setOnClickListener(mImageClickListener)

            findViewById<LinearLayout>(R.id.ll_handheldLetterGuarantorPic).visibility =
                if (ChannelValues.boc.contains(businessDetailVo.loanChannel)) View.VISIBLE else View.GONE

            findViewById<TextView>(R.id.tv_guarantor_check_credit).text =
                if (1 == businessDetailVo.guarantorIsQueryCredit) "否" else "是"

            businessDetailVo.guarantorCardNo?.let {
                findViewById<EditText>(R.id.et_guarantor_bank_card).setText(it)
            } ?: findViewById<EditText>(R.id.et_guarantor_bank_card).setText("")

            findViewById<RelativeLayout>(R.id.rl_guarantorInfoTitle).onClick {
                val state = findViewById<ImageView>(R.id.iv_guarantorInfoArrow).isSelected
                findViewById<ImageView>(R.id.iv_guarantorInfoArrow).isSelected = !state
                if (!state) {
                    findViewById<LinearLayout>(R.id.ll_guarantorInfo).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.ll_guarantorInfo).visibility = View.GONE
                }
            }
            findViewById<TextView>(R.id.tv_guarantor_start_date).text = businessDetailVo.guarantorStartDate
            findViewById<TextView>(R.id.tv_guarantor_start_date).onClick {
                BusinessUtil.showTimeSelect(
                    findViewById<TextView>(R.id.tv_guarantor_start_date), true
                )
            }
            findViewById<TextView>(R.id.tv_guarantor_end_date).text = businessDetailVo.guarantorEndDate
            findViewById<TextView>(R.id.tv_guarantor_end_date).onClick {
                BusinessUtil.showTimeSelect(findViewById<TextView>(R.id.tv_guarantor_end_date), false)
            }
            findViewById<EditText>(R.id.et_guarantor_dept).setText(businessDetailVo.guarantorIssueDept)
            findViewById<EditText>(R.id.et_guarantor_address).setText(businessDetailVo.guarantorAddress)
            // relationship[0] holds relation types and relationship[1] relations; an unknown code
            // shows "".
            findViewById<TextView>(R.id.tv_guarantor_relationship_type).text =
                getRelationshipKey(relationship[0], businessDetailVo.guarantorRelationType)
            findViewById<TextView>(R.id.tv_guarantor_relationship).text =
                getRelationshipKey(relationship[1], businessDetailVo.guarantorRelation)
            findViewById<EditText>(R.id.et_guarantor_dept).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_guarantor_dept)))
            findViewById<EditText>(R.id.et_guarantor_address).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_guarantor_address)))
        }

        // Empty handlers replace any earlier click action on these fields.
        findViewById<TextView>(R.id.tv_spouse_relationship).onClick {
        }
        findViewById<TextView>(R.id.tv_guarantor_relationship).onClick {
        }
        findViewById<TextView>(R.id.tv_guarantor_relationship_type).onClick {
        }

        //还备用金
        if (businessDetailVo.isBackMoney == null || businessDetailVo.isBackMoney != 1) {
            // Only 1 shows "是"; null and other values show "否".
            findViewById<TextView>(R.id.tv_back_money).text = "否"
        } else {
            findViewById<TextView>(R.id.tv_back_money).text = "是"
        }
        findViewById<TextView>(R.id.tv_back_money_date).text = businessDetailVo.backMoneyDate

        //初审信息
        initEStagesView(businessDetailVo)

        //复审信息
        initRStagesView(businessDetailVo)

        //车辆评估
        initCarEvaluate(businessDetailVo)

        //实际用车客户
        findViewById<EditText>(R.id.et_car_user_name).setText(businessDetailVo.actualCarUserName)
        // From here on order matters: initEStagesView has already attached the VIN watcher before
        // the VIN text is set.
        findViewById<EditText>(R.id.et_car_user_card).setText(businessDetailVo.actualCarUserCredential)

        //资料清单
        initDataList(businessDetailVo)

        //征信报告
        initCreditReportLayout(businessDetailVo)

        //负债情况
        initLiabilityLayout(businessDetailVo)

        //内部担保人
        initInnerGuarantorInfo(businessDetailVo)

        // car vin
        findViewById<EditText>(R.id.etVin2).setText(businessDetailVo.carVo.vin)

        // car model
        mFirstOpenPage = false
        // mFirstOpenPage was cleared just above, after the VIN text was set, so the stored VIN
        // does not start a lookup on the first bind; on later binds the flag is already false.
        findViewById<TextView>(R.id.tvCarBrand2).text = businessDetailVo.carVo.carModel

        // reltinfo
        if (businessDetailVo.contactsInfo.reltname1 != null)
            // Each contact field is set only when non-null, so text from an earlier bind can
            // remain.
            findViewById<EditText>(R.id.etContactName).setText(businessDetailVo.contactsInfo.reltname1)
        if (businessDetailVo.contactsInfo.reltship1Name != null)
            findViewById<TextView>(R.id.tvContactRelation).text = businessDetailVo.contactsInfo.reltship1Name
        if (businessDetailVo.contactsInfo.reltphzon1 != null)
            findViewById<EditText>(R.id.etContactAreaNumber).setText(businessDetailVo.contactsInfo.reltphzon1)
        if (businessDetailVo.contactsInfo.relaphone1 != null)
            findViewById<EditText>(R.id.etContactTelephone).setText(businessDetailVo.contactsInfo.relaphone1)
        if (businessDetailVo.contactsInfo.reltmobl1 != null)
            findViewById<EditText>(R.id.etContactPhone).setText(businessDetailVo.contactsInfo.reltmobl1)

        // The car object is synced with the detail, so save sends the stored car unless the user
        // changes it.
        mForm.contactsInfo = businessDetailVo.contactsInfo
        mCarVo.autohomeid = businessDetailVo.carVo.autohomeid
        mCarVo.vin = businessDetailVo.carVo.vin
        mCarModel = businessDetailVo.carVo.carModel
        mCarVo.carModel = businessDetailVo.carVo.carModel
        mCarVo.vinImageUrl = businessDetailVo.carVo.vinImageUrl
    }

     /**
      * Rebuilds one expandable row per inner guarantor; with innerFlag other than 1 or an empty
      * list the container stays empty.
      */
     private fun initInnerGuarantorInfo(detail: BusinessDetailVo) {
         findViewById<LinearLayout>(R.id.include_innerGuarantorInfo).removeAllViews()

         if (detail.innerFlag == 1 && detail.innerBondsmanList.size > 0) {
             findViewById<LinearLayout>(R.id.include_innerGuarantorInfo).visibility = View.VISIBLE
             // Each row is a fresh inflate, so its synthetic view ids refer only to that row's
             // children.
             detail.innerBondsmanList.forEach { innerBondsman ->
                 val view = View.inflate(this, R.layout.include_inner_guarantor_info_per, null)

                 view.run {
                     rl_innerGuarantorInfoTitle.visibility = View.VISIBLE
                     tv_innerGuarantorInfoTitle.text = innerBondsman.typeName
                     ll_innerGuarantorInfo.visibility = View.GONE

                     // Labels and hints are built from the guarantor's typeName.
                     tv_innerGuarantorNameTitle.text = String.format("%s姓名", innerBondsman.typeName)
                     et_innerGuarantorName.hint = String.format("请输入%s姓名", innerBondsman.typeName)
                     et_innerGuarantorName.setText(innerBondsman.name)
                     tv_innerGuarantorIDNumberTitle.text = String.format("%s身份证号", innerBondsman.typeName)
                     et_innerGuarantorIDNumber.hint = String.format("请输入%s身份证号", innerBondsman.typeName)
                     et_innerGuarantorIDNumber.setText(innerBondsman.cardNo)
                     tv_innerGuarantorPhoneNumberTitle.text = String.format("%s电话号码", innerBondsman.typeName)
                     et_innerGuarantorPhoneNumber.hint = String.format("请输入%s电话号码", innerBondsman.typeName)
                     et_innerGuarantorPhoneNumber.setText(innerBondsman.phone)

                     val data1 = CustomImageItem.Data()
                     // A stored front image is shown, added to the viewer map and put on the
                     // preview tag.
                     innerBondsman.idCardUpPath?.let {
                         data1.apply {
                             uploadImageBean.img = it
                             map["${innerBondsman.typeName}身份证正面"] = it
                             iv_inner_guarantor_idCard_front.setTag(R.string.tag_key, it)
                         }
                     }
                     data1.apply {
                         // The bean is filled ahead so uploadImage can reuse it: type 4 gives
                         // "INNER_1_FRONT" and 5 gives "INNER_2_FRONT", matching the cases in
                         // setIdCardInfo.
                         uploadImageBean.name = "内担保人${innerBondsman.type - 3}身份证正面"
                         uploadImageBean.isUpdate = 200
                         uploadImageBean.type = "INNER_${innerBondsman.type - 3}_FRONT"
                         uploadImageBean.idCard = innerBondsman.cardNo
                         scene = 1
                     }
                     // The back side is prepared the same way below.
                     iv_inner_guarantor_idCard_front.data = data1

                     val data2 = CustomImageItem.Data()
                     innerBondsman.idCardDwonPath?.let {
                         data2.apply {
                             uploadImageBean.img = it
                             map["${innerBondsman.typeName}身份证反面"] = it
                             iv_inner_guarantor_idCard_back.setTag(R.string.tag_key, it)
                         }
                     }
                     data2.apply {
                         uploadImageBean.name = "内担保人${innerBondsman.type - 3}身份证反面"
                         uploadImageBean.isUpdate = 200
                         uploadImageBean.type = "INNER_${innerBondsman.type - 3}_BACK"
                         uploadImageBean.idCard = innerBondsman.cardNo
                         scene = 1
                     }
                     iv_inner_guarantor_idCard_back.data = data2

                     // The plain tag holds the row view while the keyed tag holds the URL;
                     // setIdCardInfo reads the plain tag to find this row's name and ID fields.
                     iv_inner_guarantor_idCard_front.tag = view

                     iv_inner_guarantor_idCard_front.setOnClickListener(mImageClickListener)

                     iv_inner_guarantor_idCard_back.tag = view

                     iv_inner_guarantor_idCard_back.setOnClickListener(mImageClickListener)

                     // Tapping the title toggles this row's details.
                     rl_innerGuarantorInfoTitle.onClick {
                         if (ll_innerGuarantorInfo.visibility == View.VISIBLE) {
                             ll_innerGuarantorInfo.visibility = View.GONE
                         } else {
                             ll_innerGuarantorInfo.visibility = View.VISIBLE
                         }
                     }

                     // Each edit is written straight into this guarantor object by property name.
                     InnerGuarantorFieldSetter(et_innerGuarantorName, innerBondsman, "name")
                     InnerGuarantorFieldSetter(et_innerGuarantorIDNumber, innerBondsman, "cardNo")
                     InnerGuarantorFieldSetter(et_innerGuarantorPhoneNumber, innerBondsman, "phone")
                     // The upload listeners get the guarantor and the activity so their results
                     // can update both.
                     iv_inner_guarantor_idCard_front.setOnUploadListener(
                         InnerGuarantorIdFrontUploadListener(innerBondsman, this@BusinessDetailActivity)
                     )


                     iv_inner_guarantor_idCard_back.setOnUploadListener(
                         InnerGuarantorIdBackUploadListener(innerBondsman, this@BusinessDetailActivity)
                     )

                 }


                 findViewById<LinearLayout>(R.id.include_innerGuarantorInfo).addView(view)
             }
         }
     }
    /**
     * Fetches a report for the current order, and path selects how the answer opens. With show
     * false no dialog appears and the answer is not used.
     */
    private fun queryReport(path: String, show: Boolean) {
        RxHttpPost2.getInstance().post(path, mapOf(
                "businessId" to detailVo?.lId))
                .doOnSubscribe {
                    if (show) LoadingDialog.showLoadingDialog(this, "", false)
                }
                .subscribe(object : TempObserver<Map<String, String>?>() {
                    override fun onSuccess(response: Map<String, String>?) {
                        if (show) {
                            LoadingDialog.hideLoadingDialog()
                            // Each report reads a different key: a mobile URL, a PDF URL or HTML
                            // content; a missing key gives the same failure toast.
                            when {
                                path == "queryCbsReport" -> {
                                    when {
                                        response?.get("mobileReportUrl") != null -> WebActivity.startWithUrl(this@BusinessDetailActivity, "查博士维保报告", response["mobileReportUrl"]!!)
                                        else -> ToastUtil.showToast("报告获取失败，请稍后再试！")
                                    }
                                }
                                path == "queryCarVerificationReport" -> {
                                    when {
                                        response?.get("reportUrl") != null -> EstagesUtils.scanSinglePDF(
                                                this@BusinessDetailActivity, response["reportUrl"]!!
                                        )
                                        else -> ToastUtil.showToast("报告获取失败，请稍后再试！")
                                    }
                                }
                                path == "queryTmRiskControlReport" -> {
                                    when {
                                        response?.get("reportContent") != null -> WebActivity.startWithContent(this@BusinessDetailActivity, "风控报告", response["reportContent"]!!)
                                        else -> ToastUtil.showToast("报告获取失败，请稍后再试！")
                                    }

                                }
                            }
                        }
                    }
                    // Errors are shown only when show is true.
                    override fun onFailure(e: HttpException) {
                        if (show) {
                            LoadingDialog.hideLoadingDialog()
                            ToastUtil.showToast(e.message)
                        }
                    }
                })
    }


    /**
     * 加载是否责任数据
     */
    private fun initLiabilityLayout(businessDetailVo: BusinessDetailVo) {

        // The section stays hidden unless segmentNo is "6", "7" or "17".
        ll_liability.visibility = View.GONE
        ll_last_remark.visibility = View.GONE

        if (segmentNo.isNullOrEmpty() || !arrayOf("6", "7", "17").contains(segmentNo) ) {
            return
        }

        // Segment "17" is read-only: the radios lock, editing hides, the last remark shows, and
        // the risk dialog closes the screen on either button.
        if ( segmentNo == "17") {
            ll_last_remark.visibility = View.VISIBLE

            rb_l_yes.isEnabled = false
            rb_l_no.isEnabled = false
            rb_s_yes.isEnabled = false
            rb_s_no.isEnabled = false
            tv_manager.hint = ""
            tv_edit.visibility = View.GONE

            DialogManager.showRiskWarningDialog(this, onSure = { finish() }, onCancel = { finish() })

        }

        // 处理行政区域经理
        businessDetailVo.areaManagerVo?.let { managerVo ->
            ll_manager.visibility = View.GONE

            // The manager's type name comes from the list entry with the same phone; no match
            // gives "".
            val type = businessDetailVo.areaManagerVos?.let { managerVos ->
                managerVos.find { manager ->
                    manager.phone == managerVo.phone
                }?.typeName
            } ?: ""

            tv_manager.text = "$type ${managerVo.name} ${managerVo.phone}"
        }

        // 显示特殊部门数据
        ll_liability.visibility = View.VISIBLE

        // isSpecial 1 checks yes and anything else no; isLiability 1 checks yes and shows the
        // manager row.
        if (businessDetailVo.isSpecial == 1) rb_s_yes.isChecked = true else rb_s_no.isChecked = true
        if (businessDetailVo.isLiability == 1) {
            rb_l_yes.isChecked = true
            ll_manager.visibility = View.VISIBLE
        }else {
            rb_l_no.isChecked = true
        }

        // Attached after the initial checks, so selectManager stays null until the user changes
        // the choice or picks from tv_edit. Any change clears the manager.
        rg_liability.setOnCheckedChangeListener { group, checkId ->
            ll_manager.visibility = View.GONE
            tv_manager.text = ""
            selectManager = null
            // Choosing yes scrolls down, shows the row and pre-selects the first manager whose
            // typeName is "省区负责人", if any.
            if (checkId == R.id.rb_l_yes) {
                scrollView.fullScroll(View.FOCUS_DOWN)

                ll_manager.visibility = View.VISIBLE
                businessDetailVo.areaManagerVos?.let { itList ->
                    itList.find { itFind -> itFind.typeName == "省区负责人" }?.let {
                        selectManager = it
                        tv_manager.text = "${it.typeName} ${it.name} ${it.phone}"
                    }
                }
            }
        }

        // tv_edit opens the full list; the choice sets the label and selectManager.
        tv_edit.onClick {
            showManagerDialog(businessDetailVo.areaManagerVos)
        }

        // 显示末级节点的备注信息
        tv_last_remark.text = businessDetailVo.remark
    }

    /**
     * 显示区域负责人选择框
     */
    private fun showManagerDialog(items: ArrayList<AreaManagerVo>) {

        // One label per manager; the dialog's index points back into items, so both lists keep the
        // same order.
        val vos = items.map { "${it.typeName}  ${it.name}  ${it.phone}" } as ArrayList<String>

        val dialog = GridLayoutDialogFramgment.newInstance("请选择省区负责人", 1, vos,
                "com.elnoria.hschefu.oa.oasystem.module.business.activity.BusinessDetailActivity")

        val transaction = supportFragmentManager.beginTransaction()
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        dialog.show(transaction, "请选择省区负责人") { value, index ->
            tv_manager.text = value
            selectManager = items[index]
        }

    }

    /**
     * 格式化金额
     */
    private fun formatAmount(amount: Double?): String {
        // "#.#" keeps at most one decimal, e.g. 12345.67 gives "12345.7元" and 100.0 gives "100元";
        // null, zero and negative amounts give "".
        return if ( amount == null || amount <= 0) "" else DecimalFormat("#.#").format(amount) + "元"
    }

    /**
     * "一致" is green, "不一致" red, and "" becomes "无建议" in yellow; other texts keep the default
     * color.
     */
    private fun initCreditResultLayout(businessDetailVo: BusinessDetailVo) {
        val redColor = WarningHelper.getColor(R.color.color_E41313)
        val greenColor = WarningHelper.getColor(R.color.color_11C985)
        val yellowColor = WarningHelper.getColor(R.color.color_FF6600)


        // This method only shows the loaner row; spouse and guarantor rows hide when their value
        // is null.
        if (businessDetailVo.loanerBsVerifyInfo != null) {
            rl_main_real_name.visibility = View.VISIBLE

            tv_main_real_name.text = businessDetailVo.loanerBsVerifyInfo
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

        // The arrow's selected flag is the open state of the section.
        rl_real_name.onClick {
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

        // The model picker needs a VIN first. It is asked for with a CarTypeEvent, and the answer
        // comes back as a FilterCarEvent to returnCarModel.
        tvCarBrand2.setOnClickListener {
            val vin = etVin2.text.toString()
            if (vin.trim().isEmpty()) {
                ToastUtil.showToast("请先上传车架号照片")
                return@setOnClickListener
            }
            EventBus.getDefault().post(CarTypeEvent(recommendCarTyope, "1"))
        }

        // The VIN scan sets mIsScanVin, so the crop result goes to OCR instead of upload.
        ivScan2.setOnClickListener {
            choosePic(null, true)
        }
        // Removing first keeps one watcher, as this runs on every bind.
        etVin2.removeTextChangedListener(watcher)
        etVin2.addTextChangedListener(watcher)
        ll_stages.visibility = View.GONE
        ll_spouse_eStages.visibility = View.GONE
        ll_guarantor_eStages.visibility = View.GONE
        // E-stage sections appear only for orderType 2, a non-zero eStages and an icbc channel.
        if (detail.orderType != 2 || detail.eStages == 0 || !ChannelValues.icbc.contains(detail.loanChannel)) {
            return
        }
         // These rows appear only in the e-stage case, like the contact audit data set up next.
         llMaritalStatus.visibility = View.VISIBLE
        llEducationStates.visibility = View.VISIBLE
        layoutCarInfo.visibility = View.VISIBLE

        initContactAuditData()

        tv_stages_title.text = "是否e分期电子签"
        tv_stages_result_title.text = "E分期征信结果"

        ll_stages.visibility = View.VISIBLE
        // The sign-mode radios are read-only here; checkEditMode can enable them for manual sign
        // mode.
        rb_stages.isEnabled = false
        rb_not_stages.isEnabled = false
        ll_spouse_eStages.visibility = View.VISIBLE
        ll_guarantor_eStages.visibility = View.VISIBLE
        if (detail.signMode == 1) {
            rb_stages.isChecked = true
        } else {
            rb_not_stages.isChecked = true
        }

        tv_spouse_check_credit.onClick(SpouseCheckCreditClick(this))

        tv_guarantor_check_credit.onClick(GuarantorCheckCreditClick(this))
    }


    /**
     * Needs both the order number and the merchant number; without faceSignVo nothing happens.
     */
    private fun startCarEvaluate(detail: BusinessDetailVo) {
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

    // Shows and fills the BOC e-stage sections of the loaner, spouse and guarantor for BOC orders
    private fun initRStagesView(businessDetailVo: BusinessDetailVo) {
        // All three sections start hidden and show only for orderType 3, a non-zero eStages and a
        // boc channel.
        val borrowerBocView = findViewById<View>(R.id.loaner_boc_include)
        val coBorrowerBocView = findViewById<View>(R.id.spouse_boc_include)
        val guarantorBocView = findViewById<View>(R.id.guarantor_boc_include)
        borrowerBocView.visibility = View.GONE
        coBorrowerBocView.visibility = View.GONE
        guarantorBocView.visibility = View.GONE

        if (businessDetailVo.orderType == 3 && businessDetailVo.eStages != 0
                && ChannelValues.boc.contains(businessDetailVo.loanChannel)) {
            // The e-stage row hides for this order type while its radios still carry the sign mode
            // that modifyBusiness reads.
            findViewById<LinearLayout>(R.id.ll_stages).visibility = View.GONE
            findViewById<RadioButton>(R.id.rb_stages).isEnabled = false
            findViewById<RadioButton>(R.id.rb_not_stages).isEnabled = false
            borrowerBocView.visibility = View.VISIBLE
            coBorrowerBocView.visibility = View.VISIBLE
            guarantorBocView.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_stages_title).text = "是否e分享电子签"
            findViewById<TextView>(R.id.tv_stages_result_title).text = "E分享征信结果"
            val bocRstageBaseInfo = businessDetailVo.bocRstageBaseInfo
            if (bocRstageBaseInfo != null && bocRstageBaseInfo.signMode == 1) {
                findViewById<RadioButton>(R.id.rb_stages).isChecked = true
            } else {
                findViewById<RadioButton>(R.id.rb_not_stages).isChecked = true
            }

            // Filled only when the detail has boc info; bindCommonLayout creates an empty one for
            // boc channels, so fields may start blank.
            detailVo?.let { detail ->
                detail.bocRstageBaseInfo?.let { boc ->
                    //获取产品列表 并回显
                    RxHttpPost2.getInstance()
                            .post("queryBocRstageProductMolds", null)
                            .subscribe(RStagesObserver(this))

                    // The product list loads asynchronously through RStagesObserver; the product
                    // type field itself stays disabled in checkEditMode.
                    borrowerBocView.findViewById<TextView>(R.id.tv_product_type).let {
                        it.tag = boc.productMoldType
                        it.text = boc.productMoldTypeName
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    // Each coded field keeps its code on the tag and its label as text;
                    // handleBocInfo reads the tags back into the form.
                    borrowerBocView.findViewById<TextView>(R.id.tv_marital_status).let {
                        it.tag = boc.maritalStatus
                        it.text = boc.maritalStatusName
                        it.textColor = resources.getColor(R.color.color_9093AB)

                        it.onClick { _ ->
                            it.showCheckDialog("婚姻状况", 2, mapOf(
                                    1 to "未婚",
                                    2 to "已婚",
                                    3 to "离异",
                                    4 to "丧偶"
                            ))
                        }
                    }

                    borrowerBocView.findViewById<TextView>(R.id.tv_job_info).let {
                        it.tag = boc.jobInfo
                        it.text = boc.jobInfoName
                        it.textColor = resources.getColor(R.color.color_9093AB)

                        it.onClick { _ ->
                            it.showCheckDialog("中行客户标签1", 1, mapOf(
                                    1 to "公务员",
                                    2 to "事业单位员工",
                                    3 to "国有企业员工",
                                    4 to "民营企业主",
                                    5 to "非固定收入直销员",
                                    6 to "无照摊贩或流动摊贩",
                                    7 to "装修公司农民工",
                                    8 to "娱乐行业一般工作人员",
                                    9 to "家政",
                                    10 to "保洁",
                                    11 to "运输公司或洗车店一般人员",
                                    12 to "其他"
                            ))
                        }
                    }

                    borrowerBocView.findViewById<TextView>(R.id.tv_channel_type).let {
                        it.tag = boc.aisleChoiceType
                        it.text = boc.aisleChoiceTypeName
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        it.onClick { _ ->

                            val intentAmount = findViewById<EditText>(R.id.et_intent_amount).text.toString().trim()
                            if (intentAmount.isEmpty()) {
                                ToastUtil.showToast("请输入意向金额")
                            } else {
                                if (intentAmount.toDouble() < 150000) {
                                    it.showCheckDialog("通道类型", 2, mapOf(
                                            1 to "常规通道",
                                            2 to "快速通道"
                                    ))
                                } else {
                                    ToastUtil.showToast("意向金额大于15万时不能选择快速通道")
                                }

                            }
                        }
                    }

                    borrowerBocView.findViewById<TextView>(R.id.tv_customer_type).let {
                        it.tag = boc.consumerType
                        it.text = boc.consumerTypeName
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        // The String-keyed overload is multi-select, so the tag becomes
                        // comma-joined codes, e.g. "SC1,SC3".
                        it.onClick { _ ->
                            it.showCheckDialog("客户类型", 1, mapOf(
                                    "SC1" to "政府机关或事业单位客户",
                                    "SC2" to "重点行业客户",
                                    "SC3" to "从事社会公认稳定高收入执业工作者",
                                    "SC4" to "知名企业员工",
                                    "SC5" to "优质财力客户",
                                    "SC6" to "优质社保类客户",
                                    "SC7" to "行内优质存量个人客户",
                                    "SC8" to "经省行批准的其他优质客户"
                            ))
                        }
                    }

                    borrowerBocView.findViewById<EditText>(R.id.et_place_code).let {
                        it.setText(boc.censusPlaceCode)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    borrowerBocView.findViewById<EditText>(R.id.et_family_asset).let {
                        // ".00" is removed wherever it occurs, e.g. "500000.00" becomes "500000"
                        // while "12.50" stays; input is kept between 0 and 9999999999.99.
                        it.setText(boc.familyTotalAsset?.replace(".00", ""))
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        it.filters = arrayOf<InputFilter>(InputFilterMinMax(0.00, 9999999999.99))
                    }

                    borrowerBocView.findViewById<EditText>(R.id.et_product_code).let {
                        it.setText(boc.productMoldCode)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    borrowerBocView.findViewById<TextView>(R.id.tv_place_code_name).let {
                        it.text = boc.censusPlace
                        it.textColor = resources.getColor(R.color.color_9093AB)

                        // Setting currentPlaceCodeView makes onActivityResult write both names and
                        // codes, each joined by "-".
                        it.onClick { _ ->
                            currentAddressView = it
                            currentPlaceCodeView = borrowerBocView.findViewById<EditText>(R.id.et_place_code)
                            AddressSelectorActivity.start(this, "行政地区", Content.Params.ADDRESS_SELECTOR_REQUEST_CODE, false)
                        }
                    }


                    coBorrowerBocView.findViewById<TextView>(R.id.tv_contact_job_info).let {
                        it.tag = boc.coupleJobInfo
                        it.text = boc.coupleJobInfoName
                        it.textColor = resources.getColor(R.color.color_9093AB)

                        it.onClick { _ ->
                            it.showCheckDialog("中行客户标签1", 1, mapOf(
                                    1 to "公务员",
                                    2 to "事业单位员工",
                                    3 to "国有企业员工",
                                    4 to "民营企业主",
                                    5 to "非固定收入直销员",
                                    6 to "无照摊贩或流动摊贩",
                                    7 to "装修公司农民工",
                                    8 to "娱乐行业一般工作人员",
                                    9 to "家政",
                                    10 to "保洁",
                                    11 to "运输公司或洗车店一般人员",
                                    12 to "其他"
                            ))
                        }
                    }

                    coBorrowerBocView.findViewById<TextView>(R.id.tv_contact_relation_ship).let {
                        it.tag = boc.coupleUserRelationship
                        it.text = boc.coupleUserRelationshipName
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        it.onClick { _ ->
                            it.showCheckDialog("与主贷人社会关系", 2, mapOf(
                                    1 to "夫妻",
                                    2 to "直系亲属",
                                    3 to "非直系亲属",
                                    4 to "朋友"
                            ))
                        }
                    }
                    coBorrowerBocView.findViewById<TextView>(R.id.tv_contact_business_role).let {
                        it.tag = boc.coupleBusiRole
                        it.text = boc.coupleBusiRoleName
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        it.onClick { _ ->
                            it.showCheckDialog("业务角色", 2, mapOf(
                                    1 to "共同借款人",
                                    2 to "共同还款人",
                                    3 to "担保人",
                                    -1 to "无"
                            ))
                        }
                    }

                    coBorrowerBocView.findViewById<TextView>(R.id.tv_emergency_contact).let {
                        it.tag = boc.coupleIsEmergency
                        it.text = boc.coupleIsEmergencyName
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        it.onClick { _ ->
                            it.showCheckDialog("是否紧急联系人", 2, mapOf(
                                    1 to "是",
                                    0 to "否"
                            ))
                        }
                    }

                    coBorrowerBocView.findViewById<EditText>(R.id.et_contact_place_code).let {
                        it.setText(boc.coupleCensusPlaceCode)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    coBorrowerBocView.findViewById<TextView>(R.id.tv_contact_place_code_name).let {
                        it.text = boc.coupleCensusPlace
                        it.textColor = resources.getColor(R.color.color_9093AB)

                        it.onClick { _ ->
                            currentAddressView = it
                            currentPlaceCodeView = coBorrowerBocView.findViewById(R.id.et_contact_place_code)
                            AddressSelectorActivity.start(this, "行政地区", Content.Params.ADDRESS_SELECTOR_REQUEST_CODE, false)

                        }
                    }

                    coBorrowerBocView.findViewById<TextView>(R.id.tv_contact_marital_status).let {
                        it.tag = boc.coupleMaritalStatus
                        it.text = boc.coupleMaritalStatusName
                        it.textColor = resources.getColor(R.color.color_9093AB)


                        // For boc channels a relation of "夫妻" locks the marital status, which
                        // releationship already set to married.
                        it.onClick { _ ->
                            if (ChannelValues.boc.contains(detailVo?.loanChannel)) {
                                val lawText = coBorrowerBocView.findViewById<TextView>(R.id.tv_contact_relation_ship).text.toString()
                                if (lawText == "夫妻") {
                                    ToastUtil.showToast("与主贷人社会关系为夫妻时，婚姻状况只能为已婚，不能修改")
                                } else {
                                    it.showCheckDialog("婚姻状况", 2, mapOf(
                                            1 to "未婚",
                                            2 to "已婚",
                                            3 to "离异",
                                            4 to "丧偶"
                                    ))
                                }
                            } else {
                                it.showCheckDialog("婚姻状况", 2, mapOf(
                                        1 to "未婚",
                                        2 to "已婚",
                                        3 to "离异",
                                        4 to "丧偶"
                                ))
                            }
                        }
                    }

                    coBorrowerBocView.findViewById<TextView>(R.id.tv_contact_education).let {
                        // The tag comes from coupleEdulvlName and the label from
                        // coupleEdulvlNameName; handleBocInfo writes the tag back into
                        // coupleEdulvlName.
                        it.tag = boc.coupleEdulvlName
                        it.text = boc.coupleEdulvlNameName
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        it.onClick { _ ->
                            it.showCheckDialog("学历", 3, mapOf(
                                    1 to "小学",
                                    2 to "初中",
                                    3 to "高中",
                                    4 to "中专",
                                    5 to "大专",
                                    6 to "本科",
                                    7 to "研究生"
                            ))
                        }
                    }

                    coBorrowerBocView.findViewById<EditText>(R.id.et_contact_home_place_code).let {
                        it.setText(boc.coupleHomeProCityArea)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    coBorrowerBocView.findViewById<TextView>(R.id.tv_contact_home_place_code_name).let {
                        it.text = boc.coupleHomeProCityAreaName
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        it.onClick { _ ->
                            currentAddressView = it
                            currentPlaceCodeView = coBorrowerBocView.findViewById(R.id.et_contact_home_place_code)
                            AddressSelectorActivity.start(this, "行政地区", Content.Params.ADDRESS_SELECTOR_REQUEST_CODE, false)
                        }
                    }

                    coBorrowerBocView.findViewById<EditText>(R.id.et_contact_home_address).let {
                        it.setText(boc.coupleFamilyAddress)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    coBorrowerBocView.findViewById<EditText>(R.id.et_contact_home_code).let {
                        it.setText(boc.coupleFamilyZipcode)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    coBorrowerBocView.findViewById<EditText>(R.id.et_contact_monthly_income).let {
                        // This field shows coupleLiveDate, and handleBocInfo parses it back as an
                        // integer.
                        it.setText(boc.coupleLiveDate?.toString()?:"")
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    coBorrowerBocView.findViewById<TextView>(R.id.tv_contact_role).let {
                        it.tag = boc.coupleDuty
                        it.text = boc.coupleDutyName
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        it.onClick { _ ->
                            it.showCheckDialog("职位", 3, mapOf(
                                    1 to "一般员工",
                                    2 to "中层管理",
                                    3 to "高层管理",
                                    4 to "企业主"
                            ))
                        }
                    }

                    coBorrowerBocView.findViewById<TextView>(R.id.tv_contact_onBoarding_time).let {
                        it.text = boc.coupleInWorkDate
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        it.onClick { _ ->
                            BusinessUtil.showTimeSelect(it, true)
                        }
                    }

                    coBorrowerBocView.findViewById<EditText>(R.id.et_contact_unit_name).let {
                        it.setText(boc.coupleCompany)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    coBorrowerBocView.findViewById<TextView>(R.id.tv_contact_industry_type).let {
                        it.tag = boc.coupleIndustryClass
                        it.text = boc.coupleIndustryClassName
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        // mapOf keeps insertion order, so the dialog lists 27 last and its last
                        // position, 30, maps to key 27.
                        it.onClick { _ ->
                            it.showCheckDialog("从事行业种类", 1, mapOf(
                                    1 to "医院",
                                    2 to "教育",
                                    3 to "金融/保险",
                                    4 to "公共管理与社会组织",
                                    5 to "科学研究，技术服务业和地质勘察业",
                                    6 to "信息传输、计算机服务、软件和技术服务",
                                    7 to "国际性组织",
                                    8 to "工商服务业",
                                    9 to "水利、环境与公共设施管理行业",
                                    10 to "电力，燃气及水的生产及供应业",
                                    11 to "制造业",
                                    12 to "建筑业",
                                    13 to "交通运输，仓储和邮政业",
                                    14 to "批发和零售业",
                                    15 to "房地产业",
                                    16 to "租赁及商业",
                                    17 to "文化，体育和娱乐业",
                                    18 to "采掘业",
                                    19 to "住宿和餐饮业",
                                    20 to "农业、林业、牧业、渔业",
                                    21 to "居民服务以及其他服务行业",
                                    22 to "临时工",
                                    23 to "退休",
                                    24 to "家庭妇女",
                                    25 to "学生",
                                    26 to "待业",
                                    28 to "进出口贸易业",
                                    29 to "旅游业",
                                    30 to "机关事业单位及部队",
                                    31 to "律所、会计师事务所等咨询",
                                    27 to "其他"
                            ))
                        }
                    }

                    coBorrowerBocView.findViewById<EditText>(R.id.et_contact_unit_address_code).let {
                        it.setText(boc.coupleCompanyZip)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }
                    coBorrowerBocView.findViewById<EditText>(R.id.et_contact_unit_place_code).let {
                        it.setText(boc.coupleCompanyProCityAreaCode)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    coBorrowerBocView.findViewById<TextView>(R.id.tv_contact_unit_place_code_name).let {
                        it.text = boc.coupleCompanyProCityAreaName
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        it.onClick { _ ->
                            currentAddressView = it
                            currentPlaceCodeView = coBorrowerBocView.findViewById(R.id.et_contact_unit_place_code)
                            AddressSelectorActivity.start(this, "行政地区", Content.Params.ADDRESS_SELECTOR_REQUEST_CODE, false)

                        }
                    }

                    coBorrowerBocView.findViewById<EditText>(R.id.et_contact_unit_address).let {
                        it.setText(boc.coupleCompanyaddr)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    // The guarantor section repeats the spouse fields with guarantor-prefixed
                    // values.
                    guarantorBocView.findViewById<TextView>(R.id.tv_contact_job_info).let {
                        it.tag = boc.guarantorJobInfo
                        it.text = boc.guarantorJobInfoName
                        it.textColor = resources.getColor(R.color.color_9093AB)

                        it.onClick { _ ->
                            it.showCheckDialog("中行客户标签1", 1, mapOf(
                                    1 to "公务员",
                                    2 to "事业单位员工",
                                    3 to "国有企业员工",
                                    4 to "民营企业主",
                                    5 to "非固定收入直销员",
                                    6 to "无照摊贩或流动摊贩",
                                    7 to "装修公司农民工",
                                    8 to "娱乐行业一般工作人员",
                                    9 to "家政",
                                    10 to "保洁",
                                    11 to "运输公司或洗车店一般人员",
                                    12 to "其他"
                            ))
                        }
                    }

                    guarantorBocView.findViewById<TextView>(R.id.tv_contact_relation_ship).let {
                        it.tag = boc.guarantorUserRelationship
                        it.text = boc.guarantorUserRelationshipName
                        it.textColor = resources.getColor(R.color.color_9093AB)

                        it.onClick { _ ->
                            it.showCheckDialog("与主贷人社会关系", 2, mapOf(
                                    1 to "夫妻",
                                    2 to "直系亲属",
                                    3 to "非直系亲属",
                                    4 to "朋友"
                            ))
                        }
                    }

                    guarantorBocView.findViewById<TextView>(R.id.tv_contact_business_role).let {
                        it.tag = boc.guarantorBusiRole
                        it.text = boc.guarantorBusiRoleName
                        it.textColor = resources.getColor(R.color.color_9093AB)

                        it.onClick { _ ->
                            it.showCheckDialog("业务角色", 2, mapOf(
                                    1 to "共同借款人",
                                    2 to "共同还款人",
                                    3 to "担保人",
                                    -1 to "无"
                            ))
                        }
                    }

                    guarantorBocView.findViewById<TextView>(R.id.tv_emergency_contact).let {
                        it.tag = boc.guarantorIsEmergency
                        it.text = boc.guarantorIsEmergencyName
                        it.textColor = resources.getColor(R.color.color_9093AB)

                        it.onClick { _ ->
                            it.showCheckDialog("是否紧急联系人", 2, mapOf(
                                    1 to "是",
                                    0 to "否"
                            ))
                        }
                    }

                    guarantorBocView.findViewById<EditText>(R.id.et_contact_place_code).let {
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        it.setText(boc.guarantorCensusPlaceCode)
                    }

                    guarantorBocView.findViewById<TextView>(R.id.tv_contact_place_code_name).let {
                        it.text = boc.guarantorCensusPlace
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        it.onClick { _ ->
                            currentAddressView = it
                            currentPlaceCodeView = guarantorBocView.findViewById(R.id.et_contact_place_code)
                            AddressSelectorActivity.start(this, "行政地区", Content.Params.ADDRESS_SELECTOR_REQUEST_CODE, false)

                        }
                    }

                    guarantorBocView.findViewById<TextView>(R.id.tv_contact_marital_status).let {
                        it.tag = boc.guarantorMaritalStatus
                        it.text = boc.guarantorMaritalStatusName
                        it.textColor = resources.getColor(R.color.color_9093AB)

                        it.onClick { _ ->
                            if (ChannelValues.boc.contains(detailVo?.loanChannel)) {

                                val lawText = guarantorBocView.findViewById<TextView>(R.id.tv_contact_relation_ship).text.toString()
                                if (lawText == "夫妻") {
                                    ToastUtil.showToast("与主贷人社会关系为夫妻时，婚姻状况只能为已婚，不能修改")
                                } else {
                                    it.showCheckDialog("婚姻状况", 2, mapOf(
                                            1 to "未婚",
                                            2 to "已婚",
                                            3 to "离异",
                                            4 to "丧偶"
                                    ))
                                }
                            } else {
                                it.showCheckDialog("婚姻状况", 2, mapOf(
                                        1 to "未婚",
                                        2 to "已婚",
                                        3 to "离异",
                                        4 to "丧偶"
                                ))
                            }
                        }
                    }

                    guarantorBocView.findViewById<TextView>(R.id.tv_contact_education).let {
                        it.tag = boc.guarantorEdulvlName
                        it.text = boc.guarantorEdulvlNameName
                        it.textColor = resources.getColor(R.color.color_9093AB)

                        it.onClick { _ ->
                            it.showCheckDialog("学历", 3, mapOf(
                                    1 to "小学",
                                    2 to "初中",
                                    3 to "高中",
                                    4 to "中专",
                                    5 to "大专",
                                    6 to "本科",
                                    7 to "研究生"
                            ))
                        }
                    }

                    guarantorBocView.findViewById<EditText>(R.id.et_contact_home_place_code).let {
                        it.setText(boc.guarantorHomeProCityArea)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }


                    guarantorBocView.findViewById<TextView>(R.id.tv_contact_home_place_code_name).let {
                        it.text = boc.guarantorHomeProCityAreaName
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        it.onClick { _ ->
                            currentAddressView = it
                            currentPlaceCodeView = guarantorBocView.findViewById(R.id.et_contact_home_place_code)
                            AddressSelectorActivity.start(this, "行政地区", Content.Params.ADDRESS_SELECTOR_REQUEST_CODE, false)

                        }
                    }

                    guarantorBocView.findViewById<EditText>(R.id.et_contact_home_address).let {
                        it.setText(boc.guarantorFamilyAddress)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    guarantorBocView.findViewById<EditText>(R.id.et_contact_home_code).let {
                        it.setText(boc.guarantorFamilyZipcode)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    guarantorBocView.findViewById<EditText>(R.id.et_contact_monthly_income).let {
                        it.setText(boc.guarantorLiveDate?.toString()?:"")
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    guarantorBocView.findViewById<TextView>(R.id.tv_contact_role).let {
                        it.tag = boc.guarantorDuty
                        it.text = boc.guarantorDutyName
                        it.textColor = resources.getColor(R.color.color_9093AB)

                        it.onClick { _ ->
                            it.showCheckDialog("职位", 3, mapOf(
                                    1 to "一般员工",
                                    2 to "中层管理",
                                    3 to "高层管理",
                                    4 to "企业主"
                            ))
                        }

                    }

                    guarantorBocView.findViewById<TextView>(R.id.tv_contact_onBoarding_time).let {
                        it.text = boc.guarantorInWorkDate
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        it.onClick { _ ->
                            BusinessUtil.showTimeSelect(it, true)

                        }
                    }

                    guarantorBocView.findViewById<EditText>(R.id.et_contact_unit_name).let {
                        it.setText(boc.guarantorCompany)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    guarantorBocView.findViewById<TextView>(R.id.tv_contact_industry_type).let {
                        it.tag = boc.guarantorIndustryClass
                        it.text = boc.guarantorIndustryClassName
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        it.onClick { _ ->
                            it.showCheckDialog("从事行业种类", 1, mapOf(
                                    1 to "医院",
                                    2 to "教育",
                                    3 to "金融/保险",
                                    4 to "公共管理与社会组织",
                                    5 to "科学研究，技术服务业和地质勘察业",
                                    6 to "信息传输、计算机服务、软件和技术服务",
                                    7 to "国际性组织",
                                    8 to "工商服务业",
                                    9 to "水利、环境与公共设施管理行业",
                                    10 to "电力，燃气及水的生产及供应业",
                                    11 to "制造业",
                                    12 to "建筑业",
                                    13 to "交通运输，仓储和邮政业",
                                    14 to "批发和零售业",
                                    15 to "房地产业",
                                    16 to "租赁及商业",
                                    17 to "文化，体育和娱乐业",
                                    18 to "采掘业",
                                    19 to "住宿和餐饮业",
                                    20 to "农业、林业、牧业、渔业",
                                    21 to "居民服务以及其他服务行业",
                                    22 to "临时工",
                                    23 to "退休",
                                    24 to "家庭妇女",
                                    25 to "学生",
                                    26 to "待业",
                                    28 to "进出口贸易业",
                                    29 to "旅游业",
                                    30 to "机关事业单位及部队",
                                    31 to "律所、会计师事务所等咨询",
                                    27 to "其他"
                            ))
                        }
                    }

                    guarantorBocView.findViewById<EditText>(R.id.et_contact_unit_address_code).let {
                        it.setText(boc.guarantorCompanyZip)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    guarantorBocView.findViewById<EditText>(R.id.et_contact_unit_place_code).let {
                        it.setText(boc.guarantorCompanyProCityAreaCode)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                    guarantorBocView.findViewById<TextView>(R.id.tv_contact_unit_place_code_name).let {
                        it.text = boc.guarantorCompanyProCityAreaName
                        it.textColor = resources.getColor(R.color.color_9093AB)
                        it.onClick { _ ->
                            currentAddressView = it
                            currentPlaceCodeView = guarantorBocView.findViewById(R.id.et_contact_unit_place_code)
                            AddressSelectorActivity.start(this, "行政地区", Content.Params.ADDRESS_SELECTOR_REQUEST_CODE, false)

                        }
                    }

                    guarantorBocView.findViewById<EditText>(R.id.et_contact_unit_address).let {
                        it.setText(boc.guarantorCompanyaddr)
                        it.textColor = resources.getColor(R.color.color_9093AB)
                    }

                }
            }
        }
    }

    /**
     * Status 2 and 3 enable the result text in grey and green, 4 is red, and others grey.
     */
    private fun initCarEvaluate(detail: BusinessDetailVo) {
        findViewById<TextView>(R.id.tv_car_evaluate_result).text = detail.carVerificationStatusDescription
        val color = when (detail.carVerificationStatus) {
            2 -> {
                findViewById<TextView>(R.id.tv_car_evaluate_result).isEnabled = true
                WarningHelper.getColor(R.color.color_9093AB)
            }
            3 -> {
                findViewById<TextView>(R.id.tv_car_evaluate_result).isEnabled = true
                WarningHelper.getColor(R.color.color_11C985)
            }
            4 -> {
                WarningHelper.getColor(R.color.color_E41313)
            }
            else -> {
                WarningHelper.getColor(R.color.color_9093AB)
            }
        }
        findViewById<TextView>(R.id.tv_car_evaluate_result).setTextColor(color)
        // The row shows only when the verification flow is enabled.
        findViewById<LinearLayout>(R.id.ll_car_evaluate_result).visibility = if (detail.carVerificationFlowEnabled) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.ll_car_evaluate_result).onClick {
            when (detail.carVerificationStatus) {
                // Status 2 runs a silent report query and starts the evaluation, 3 opens the
                // report, and other statuses do nothing.
                2 -> {
                    queryReport("queryCarVerificationReport", false)
                    startCarEvaluate(detail)
                }
                3 -> queryReport("queryCarVerificationReport", true)
            }
        }
        // The button shows when isCarVerification is true and starts the same evaluation.
        findViewById<Button>(R.id.btn_carEvaluate).visibility = if (detail.isCarVerification()) View.VISIBLE else View.GONE
        findViewById<Button>(R.id.btn_carEvaluate).onClick {
            startCarEvaluate(detail)
        }
    }

    // Copies the BOC loan fields of the loaner, spouse and guarantor sections into the form.
    private fun handleBocInfo(){
        // Only boc channels have these sections; mForm.bocRstageBaseInfo was created while
        // binding.
        if (!ChannelValues.boc.contains(mForm.loanChannel)) return
        val boc = mForm.bocRstageBaseInfo
        val loanView = findViewById<View>(R.id.loaner_boc_include)
        // Coded fields read the tag set by the pickers; a null tag gives "".
        loanView.findViewById<TextView>(R.id.tv_product_type).apply {
            boc.productMoldType = tag?.toString() ?: ""
        }
        loanView.findViewById<TextView>(R.id.tv_marital_status).apply {
            boc.maritalStatus = tag?.toString() ?: ""
        }
        loanView.findViewById<TextView>(R.id.tv_job_info).apply {
            boc.jobInfo = tag?.toString() ?: ""
        }
        loanView.findViewById<TextView>(R.id.tv_place_code_name).apply {
            boc.censusPlace = text.toString()
        }
        loanView.findViewById<EditText>(R.id.et_place_code).apply {
            boc.censusPlaceCode = text.toString().trim()
        }
        loanView.findViewById<EditText>(R.id.et_family_asset).apply {
            boc.familyTotalAsset = text.toString().trim()
        }
        loanView.findViewById<EditText>(R.id.et_product_code).apply {
            boc.productMoldCode = text.toString().trim()
        }
        loanView.findViewById<TextView>(R.id.tv_channel_type).apply {
            // A tag that is not an Int, including null, falls back to channel type 1.
            boc.aisleChoiceType = (tag as? Int) ?: 1
        }
        loanView.findViewById<TextView>(R.id.tv_customer_type).apply {
            boc.consumerType = tag?.toString() ?: ""
        }

        val spouseView = findViewById<View>(R.id.spouse_boc_include)
        spouseView.findViewById<TextView>(R.id.tv_contact_place_code_name).apply {
            boc.coupleCensusPlace = text.toString()
        }
        spouseView.findViewById<EditText>(R.id.et_contact_place_code).apply {
            boc.coupleCensusPlaceCode = text.toString().trim()
        }
        spouseView.findViewById<TextView>(R.id.tv_contact_job_info).apply {
            boc.coupleJobInfo = tag?.toString() ?: ""
        }
        spouseView.findViewById<TextView>(R.id.tv_contact_relation_ship).apply {
            boc.coupleUserRelationship = tag?.toString() ?: ""
        }
        spouseView.findViewById<TextView>(R.id.tv_contact_business_role).apply {
            boc.coupleBusiRole = tag?.toString() ?: ""
        }
        spouseView.findViewById<TextView>(R.id.tv_emergency_contact).apply {
            boc.coupleIsEmergency = tag?.toString() ?: ""
        }
        spouseView.findViewById<TextView>(R.id.tv_contact_marital_status).apply {
            boc.coupleMaritalStatus = tag?.toString() ?: ""
        }
        spouseView.findViewById<TextView>(R.id.tv_contact_education).apply {
            boc.coupleEdulvlName = tag?.toString() ?: ""
        }
        spouseView.findViewById<TextView>(R.id.tv_contact_home_place_code_name).apply {
            boc.coupleHomeProCityAreaName = text.toString()
        }
        spouseView.findViewById<EditText>(R.id.et_contact_home_place_code).apply {
            boc.coupleHomeProCityArea = text.toString().trim()
        }
        spouseView.findViewById<EditText>(R.id.et_contact_home_address).apply {
            boc.coupleFamilyAddress = text.toString().trim()
        }
        spouseView.findViewById<EditText>(R.id.et_contact_home_code).apply {
            boc.coupleFamilyZipcode = text.toString().trim()
        }
        spouseView.findViewById<EditText>(R.id.et_contact_monthly_income).apply {
            // An empty field keeps the earlier value; text that is not an integer, e.g. "12.5",
            // throws NumberFormatException.
            val t = text.toString().trim()
            if(t.isNotEmpty()) boc.coupleLiveDate = t.toInt()
        }
        spouseView.findViewById<TextView>(R.id.tv_contact_role).apply {
            boc.coupleDuty = tag?.toString() ?: ""
        }
        spouseView.findViewById<TextView>(R.id.tv_contact_onBoarding_time).apply {
            boc.coupleInWorkDate = text.toString()
        }
        spouseView.findViewById<EditText>(R.id.et_contact_unit_name).apply {
            boc.coupleCompany = text.toString().trim()
        }
        spouseView.findViewById<TextView>(R.id.tv_contact_industry_type).apply {
            boc.coupleIndustryClass = tag?.toString() ?: ""
        }
        spouseView.findViewById<EditText>(R.id.et_contact_unit_address_code).apply {
            boc.coupleCompanyZip = text.toString().trim()
        }
        spouseView.findViewById<TextView>(R.id.tv_contact_unit_place_code_name).apply {
            boc.coupleCompanyProCityAreaName = text.toString()
        }
        spouseView.findViewById<EditText>(R.id.et_contact_unit_place_code).apply {
            boc.coupleCompanyProCityAreaCode = text.toString().trim()
        }
        spouseView.findViewById<EditText>(R.id.et_contact_unit_address).apply {
            boc.coupleCompanyaddr = text.toString().trim()
        }

        val guarantorView = findViewById<View>(R.id.guarantor_boc_include)
        guarantorView.findViewById<TextView>(R.id.tv_contact_place_code_name).apply {
            boc.guarantorCensusPlace = text.toString()
        }
        guarantorView.findViewById<EditText>(R.id.et_contact_place_code).apply {
            boc.guarantorCensusPlaceCode = text.toString().trim()
        }
        guarantorView.findViewById<TextView>(R.id.tv_contact_job_info).apply {
            boc.guarantorJobInfo = tag?.toString() ?: ""
        }
        guarantorView.findViewById<TextView>(R.id.tv_contact_relation_ship).apply {
            boc.guarantorUserRelationship = tag?.toString() ?: ""
        }
        guarantorView.findViewById<TextView>(R.id.tv_contact_business_role).apply {
            boc.guarantorBusiRole = tag?.toString() ?: ""
        }
        guarantorView.findViewById<TextView>(R.id.tv_emergency_contact).apply {
            boc.guarantorIsEmergency = tag?.toString() ?: ""
        }
        guarantorView.findViewById<TextView>(R.id.tv_contact_marital_status).apply {
            boc.guarantorMaritalStatus = tag?.toString() ?: ""
        }
        guarantorView.findViewById<TextView>(R.id.tv_contact_marital_status).apply {
            boc.guarantorMaritalStatus = tag?.toString() ?: ""
        }
        guarantorView.findViewById<TextView>(R.id.tv_contact_education).apply {
            boc.guarantorEdulvlName = tag?.toString() ?: ""
        }
        guarantorView.findViewById<TextView>(R.id.tv_contact_home_place_code_name).apply {
            boc.guarantorHomeProCityAreaName = text.toString()
        }
        guarantorView.findViewById<EditText>(R.id.et_contact_home_place_code).apply {
            boc.guarantorHomeProCityArea = text.toString().trim()
        }
        guarantorView.findViewById<EditText>(R.id.et_contact_home_address).apply {
            boc.guarantorFamilyAddress = text.toString().trim()
        }
        guarantorView.findViewById<EditText>(R.id.et_contact_home_code).apply {
            boc.guarantorFamilyZipcode = text.toString().trim()
        }
        guarantorView.findViewById<EditText>(R.id.et_contact_monthly_income).apply {
            val t = text.toString().trim()
            if(t.isNotEmpty()) boc.guarantorLiveDate = t.toInt()
        }
        guarantorView.findViewById<TextView>(R.id.tv_contact_role).apply {
            boc.guarantorDuty = tag?.toString() ?: ""
        }
        guarantorView.findViewById<TextView>(R.id.tv_contact_onBoarding_time).apply {
            boc.guarantorInWorkDate = text.toString()
        }
        guarantorView.findViewById<EditText>(R.id.et_contact_unit_name).apply {
            boc.guarantorCompany = text.toString().trim()
        }
        guarantorView.findViewById<TextView>(R.id.tv_contact_industry_type).apply {
            boc.guarantorIndustryClass = tag?.toString() ?: ""
        }
        guarantorView.findViewById<EditText>(R.id.et_contact_unit_address_code).apply {
            boc.guarantorCompanyZip = text.toString().trim()
        }
        guarantorView.findViewById<TextView>(R.id.tv_contact_unit_place_code_name).apply {
            boc.guarantorCompanyProCityAreaName = text.toString()
        }
        guarantorView.findViewById<EditText>(R.id.et_contact_unit_place_code).apply {
            boc.guarantorCompanyProCityAreaCode = text.toString().trim()
        }
        guarantorView.findViewById<EditText>(R.id.et_contact_unit_address).apply {
            boc.guarantorCompanyaddr = text.toString().trim()
        }
    }

    /**
     * Shows a picker for a TextView and stores the label as text and the key as tag. Keys follow
     * the map's insertion order, e.g. {1 to "A", 2 to "B"} with "B" picked at position 1 gives tag
     * 2.
     */
    internal fun TextView.showCheckDialog(title: String, lineSize: Int, data: Map<Int, String>, isMulti: Boolean = false) {
        if (isMulti) {
            // Multi-select joins the labels with "," and stores a list of keys as the tag.
            GridLayoutDialogFramgment.newInstance(title, lineSize, ArrayList(data.values), null, isMulti)
                    .showMutli(supportFragmentManager, title, { items, positions ->
                        text = items.joinToString(",")
                        tag = positions.map { data.keys.toList()[it] }
                    });
        } else {
            GridLayoutDialogFramgment.newInstance(title, lineSize, ArrayList(data.values), null, isMulti)
                    .show(supportFragmentManager, title, { item, i ->
                        // 渠道为中行时，根据与主贷人社会关系同步婚姻状态
                        if (ChannelValues.boc.contains(detailVo?.loanChannel)) {
                            // For boc channels releationship runs before the text changes, so it
                            // still sees the previous selection in the view.
                            releationship(title, item, this)
                        }
                        text = item
                        tag = data.keys.toList()[i]
                    })
        }
    }

    /**
     * Always multi-select; the tag is the keys joined by ",", which handleBocInfo stores as it is.
     */
    internal fun TextView.showCheckDialog(title: String, lineSize: Int, data: Map<String, String>) {
        GridLayoutDialogFramgment.newInstance(title, lineSize, ArrayList(data.values), null, true)
                .showMutli(supportFragmentManager, title, { items, positions ->
                    text = items.joinToString(",")
                    tag = positions.map { data.keys.toList()[it] }.joinToString(",")
                });
    }

    /**
     * Keeps the marital status of the spouse or guarantor boc section in step with their relation
     * to the loaner.
     */
    private fun releationship(title: String, item: String, tv: TextView) {
        if (title == "与主贷人社会关系") {
            // Views are compared by identity to tell which section the relation field belongs to.
            if (tv === findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_relation_ship)) {
                // Picking "夫妻" sets the status to the married label with code 2.
                if (item == "夫妻") {
                    findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_marital_status).text = "已婚"
                    findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_marital_status).tag = 2
                } else {
                    // Any other relation clears the status only when it reads the married label
                    // and the relation field already had a value, so the first pick does not clear
                    // it.
                    if (findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_marital_status).text == "已婚"
                            && tv.text.isNotEmpty()) {
                        findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_marital_status).text = ""
                        findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_marital_status).tag = ""
                    }
                }
            } else if (tv === findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_relation_ship)) {
                if (item == "夫妻") {
                    findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_marital_status).text = "已婚"
                    findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_marital_status).tag = 2
                } else {
                    if (findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_marital_status).text == "已婚"
                            && tv.text.isNotEmpty()) {
                        findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_marital_status).text = ""
                        findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_marital_status).tag = ""
                    }
                }
            } else {
                println("夫妻5")
            }
        }
    }

    /**
     * Shows how many credit report images each person has and opens them.
     */
    @SuppressLint("SetTextI18n")
    private fun initCreditReportLayout(businessDetailVo: BusinessDetailVo) {
        if (TextUtils.isEmpty(businessDetailVo.loanerLetterPath)) {
            findViewById<TextView>(R.id.tv_loanerCreditReport).text = "主贷人(0)"
        } else {
            // One trailing comma is dropped before counting, e.g. "a,b," counts 2 and "a" counts
            // 1.
            val loanerCreditPathsStr =
                    if (businessDetailVo.loanerLetterPath?.endsWith(",") ?: false) {
                        businessDetailVo.loanerLetterPath?.substring(0, (businessDetailVo.loanerLetterPath?.length
                                ?: 0) - 1)
                    } else {
                        businessDetailVo.loanerLetterPath
                    }

            findViewById<TextView>(R.id.tv_loanerCreditReport).text = "主贷人(${loanerCreditPathsStr?.split(",")?.size ?: 0})"
        }
        findViewById<TextView>(R.id.tv_loanerCreditReport).setOnClickListener {
            // Nothing opens without paths or when the user cannot view reports; with no user at
            // all the elvis default lets it open.
            if (TextUtils.isEmpty(businessDetailVo.loanerLetterPath)
                    || (UserManager.getUser()?.canViewCreditReport() ?: true).not()) {
                return@setOnClickListener
            }
            startActivity(Intent(this, CreditImageActivity::class.java)
                    .putExtra("barTitle", "主贷人")
                    .putExtra("creditPaths", businessDetailVo.loanerLetterPath))
        }


        if (TextUtils.isEmpty(businessDetailVo.coupleLetterPath)) {
            findViewById<TextView>(R.id.tv_spouseCreditReport).text = "配偶(0)"
        } else {
            val spouseCreditPathsStr =
                    if (businessDetailVo.coupleLetterPath?.endsWith(",") ?: false) {
                        businessDetailVo.coupleLetterPath?.substring(0, (businessDetailVo.coupleLetterPath?.length
                                ?: 0) - 1)
                    } else {
                        businessDetailVo.coupleLetterPath
                    }
            findViewById<TextView>(R.id.tv_spouseCreditReport).text = "配偶(${spouseCreditPathsStr?.split(",")?.size ?: 0})"
        }
        findViewById<TextView>(R.id.tv_spouseCreditReport).setOnClickListener {
            if (TextUtils.isEmpty(businessDetailVo.coupleLetterPath)
                    || (UserManager.getUser()?.canViewCreditReport() ?: true).not()) {
                return@setOnClickListener
            }
            startActivity(Intent(this, CreditImageActivity::class.java)
                    .putExtra("barTitle", "配偶")
                    .putExtra("creditPaths", businessDetailVo.coupleLetterPath))
        }


        if (TextUtils.isEmpty(businessDetailVo.guarantorLetterPath)) {
            findViewById<TextView>(R.id.tv_guarantorCreditReport).text = "送行担保人(0)"
        } else {
            val guarantorCreditPathsStr =
                    if (businessDetailVo.guarantorLetterPath?.endsWith(",") ?: false) {
                        businessDetailVo.guarantorLetterPath?.substring(0, (businessDetailVo.guarantorLetterPath?.length
                                ?: 0) - 1)
                    } else {
                        businessDetailVo.guarantorLetterPath
                    }
            findViewById<TextView>(R.id.tv_guarantorCreditReport).text = "送行担保人(${guarantorCreditPathsStr?.split(",")?.size ?: 0})"
        }
        findViewById<TextView>(R.id.tv_guarantorCreditReport).setOnClickListener {
            if (TextUtils.isEmpty(businessDetailVo.guarantorLetterPath)
                    || (UserManager.getUser()?.canViewCreditReport() ?: true).not()) {
                return@setOnClickListener
            }
            startActivity(Intent(this, CreditImageActivity::class.java)
                    .putExtra("barTitle", "送行担保人")
                    .putExtra("creditPaths", businessDetailVo.guarantorLetterPath))
        }
    }

    // Binds the data rows of the detail screen to the screens that show their data.
    private fun initDataList(businessDetailVo: BusinessDetailVo) {
        // The phone audit and optional data screens open read-only, chosen by the step name.
        findViewById<TextView>(R.id.tv_phoneVerifyData).onClick {
            OnlyImageDataActivity.startAction(
                this,
                false,
                businessDetailVo.taskId,
                businessDetailVo.lId,
                Step.PHONE_AUDIT.name,
                businessDetailVo.newcar != null && 1 == businessDetailVo.newcar,
                businessDetailVo.loanChannel
            )
        }

        findViewById<TextView>(R.id.tv_necessaryPaperData).onClick {
            NecessaryPaperyDataActivity.startAction(
                this,
                false,
                businessDetailVo.taskId,
                businessDetailVo.lId
            )
        }

        findViewById<TextView>(R.id.tv_afterAccessData).onClick {
            OnlyImageDataActivity.startAction(
                this,
                false,
                Step.AFTER_AUDIT.name,
                businessDetailVo
            )

        }

        findViewById<TextView>(R.id.tv_optionalData).onClick {
            OnlyImageDataActivity.startAction(
                this,
                false,
                businessDetailVo.taskId,
                businessDetailVo.lId,
                Step.AFTER_CREDIT_OPTION.name,
                businessDetailVo.newcar != null && 1 == businessDetailVo.newcar,
                businessDetailVo.loanChannel
            )

        }

        // The reconsideration screen opens with type 3.
        findViewById<TextView>(R.id.tv_reconsider).onClick {
            startActivity<ReconsiderActivity>(
                "requestId" to businessDetailVo.lId,
                "taskId" to businessDetailVo.taskId,
                "type" to 3
            )
        }
    }

    /**
     * Switches every editable field between view and edit mode. Hiding btnRight while editing is
     * what the photo click listener uses to tell the modes apart.
     */
    private fun checkEditMode(isEdit: Boolean) {
        val modeStr = if (isEdit == true) {
            "保存"
        } else {
            "编辑"
        }

        findViewById<TextView>(R.id.btnRight).text = modeStr
        // The sign button shows only in view mode with eStages 3; before a detail exists detailVo
        // is null and it hides.
        findViewById<Button>(R.id.btn_to_Sign).visibility =
            if (isEdit == true || detailVo?.eStages != 3) {
                View.GONE
            } else {
                View.VISIBLE
            }
        findViewById<TextView>(R.id.btnRight).visibility =
            if (isEdit == true) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.toolbar_back).visibility =
            if (isEdit == true) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_cancel_button).visibility =
            if (isEdit == true) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.save_button).visibility =
            if (isEdit == true) View.VISIBLE else View.GONE
        findViewById<RadioGroup>(R.id.rg_is_local).visibility =
            if (isEdit == true) View.VISIBLE else View.GONE
        // Only when one of the manual sign modes is 1 does edit mode toggle the sign-mode radios;
        // otherwise they keep the disabled state set while binding.
        if (detailVo?.manualSignMode == 1 || detailVo?.rStageManualSignMode == 1) {
            findViewById<RadioButton>(R.id.rb_stages).isEnabled = (isEdit == true)
            findViewById<RadioButton>(R.id.rb_not_stages).isEnabled = (isEdit == true)
        }

        findViewById<LinearLayout>(R.id.ll_intent_rate).visibility =
            if (isEdit == true) View.VISIBLE else View.GONE
        // Entering edit mode refills rate, loan years and license flag from the detail; years and
        // flag are compared as the strings "1" to "5" and "0" to "2".
        if (isEdit == true) {
            findViewById<EditText>(R.id.et_intent_rate).setText(detailVo?.loanRate ?: "")
            when (detailVo?.loanYears) {
                "1" -> findViewById<RadioButton>(R.id.rb_one).isChecked = true
                "2" -> findViewById<RadioButton>(R.id.rb_two).isChecked = true
                "3" -> findViewById<RadioButton>(R.id.rb_three).isChecked = true
                "4" -> findViewById<RadioButton>(R.id.rb_four).isChecked = true
                "5" -> findViewById<RadioButton>(R.id.rb_five).isChecked = true
            }

            when (detailVo?.driverLicenseFlag) {
                "0" -> findViewById<RadioButton>(R.id.rb_non_driver_license).isChecked = true
                "1" -> findViewById<RadioButton>(R.id.rb_is_driver_license).isChecked = true
                "2" -> findViewById<RadioButton>(R.id.rb_taking_driver_license).isChecked = true
            }
        }

        findViewById<ImageView>(R.id.ivScan2).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tv_is_local).visibility =
            if (isEdit == true) View.GONE else View.VISIBLE

        findViewById<EditText>(R.id.et_loanerName).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_loanerIDNumber).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_loanerPhone).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_main_monthly_income).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_spouseName).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_spouseIDNumber).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_spouse_monthly_income).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_guarantorMonthlyIncome).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_spousePhone).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_guarantorName).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_guarantorIDNumber).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_guarantorPhone).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_unit_name).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tv_unit_address).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tv_card_post_type).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tv_card_post_addr).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tv_help_buy).isEnabled = (isEdit == true)

        findViewById<TextView>(R.id.tvMarriageStatus).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tvEducationStates).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tvWorkYear3).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.etVin2).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tvCarBrand2).isEnabled = (isEdit == true)

        findViewById<EditText>(R.id.etContactName).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tvContactRelation).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.etContactAreaNumber).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.etContactTelephone).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.etContactPhone).isEnabled = (isEdit == true)

        findViewById<TextView>(R.id.tv_main_start_date).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tv_main_end_date).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tv_spouse_start_date).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tv_spouse_end_date).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tv_guarantor_start_date).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tv_guarantor_end_date).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_main_dept).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_main_address).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_intent_amount).isEnabled = (isEdit == true)
        findViewById<RadioGroup>(R.id.rg_is_driver_license).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_spouse_dept).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_spouse_address).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tv_spouse_relationship).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_guarantor_dept).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_guarantor_address).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tv_guarantor_relationship_type).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tv_guarantor_relationship).isEnabled = (isEdit == true)
        // The credit check flags stay disabled in both modes.
        findViewById<TextView>(R.id.tv_spouse_check_credit).isEnabled = false
        findViewById<EditText>(R.id.et_spouse_bank_card).isEnabled = (isEdit == true)
        findViewById<TextView>(R.id.tv_guarantor_check_credit).isEnabled = false
        findViewById<EditText>(R.id.et_guarantor_bank_card).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_car_user_name).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_car_user_card).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_spouse_company).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_spouse_company_address).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_spouse_yearIncome).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_guarantor_company).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_guarantor_company_address).isEnabled = (isEdit == true)
        findViewById<EditText>(R.id.et_guarantor_yearIncome).isEnabled = (isEdit == true)

        //loaner
        findViewById<View>(R.id.loaner_boc_include).findViewById<TextView>(R.id.tv_product_type).isEnabled = false
        findViewById<View>(R.id.loaner_boc_include).findViewById<TextView>(R.id.tv_marital_status).isEnabled = (isEdit == true)
        findViewById<View>(R.id.loaner_boc_include).findViewById<TextView>(R.id.tv_job_info).isEnabled = (isEdit == true)
        findViewById<View>(R.id.loaner_boc_include).findViewById<TextView>(R.id.tv_place_code_name).isEnabled = (isEdit == true)
        findViewById<View>(R.id.loaner_boc_include).findViewById<EditText>(R.id.et_place_code).isEnabled = (isEdit == true)
        findViewById<View>(R.id.loaner_boc_include).findViewById<EditText>(R.id.et_family_asset).isEnabled = (isEdit == true)
        findViewById<View>(R.id.loaner_boc_include).findViewById<EditText>(R.id.et_product_code).isEnabled = (isEdit == true)
        findViewById<View>(R.id.loaner_boc_include).findViewById<TextView>(R.id.tv_job_info).isEnabled = (isEdit == true)
        findViewById<View>(R.id.loaner_boc_include).findViewById<TextView>(R.id.tv_channel_type).isEnabled = (isEdit == true)
        findViewById<View>(R.id.loaner_boc_include).findViewById<TextView>(R.id.tv_customer_type).isEnabled = (isEdit == true)

        //guarantor
        findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_place_code_name).isEnabled = (isEdit == true)


        //spouse
        findViewById<View>(R.id.spouse_boc_include).findViewById<EditText>(R.id.et_contact_place_code).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_job_info).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_relation_ship).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_business_role).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_emergency_contact).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_place_code_name).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_marital_status).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_education).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_home_place_code_name).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<EditText>(R.id.et_contact_home_place_code).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<EditText>(R.id.et_contact_home_address).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<EditText>(R.id.et_contact_home_code).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<EditText>(R.id.et_contact_monthly_income).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_role).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_onBoarding_time).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<EditText>(R.id.et_contact_unit_name).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_industry_type).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<EditText>(R.id.et_contact_unit_address_code).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_unit_place_code_name).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<EditText>(R.id.et_contact_unit_place_code).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<EditText>(R.id.et_contact_unit_address).isEnabled = (isEdit == true)

        //guarantor
        findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_place_code_name).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<EditText>(R.id.et_contact_place_code).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_job_info).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_relation_ship).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_business_role).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_emergency_contact).isEnabled = (isEdit == true)
        findViewById<View>(R.id.spouse_boc_include).findViewById<TextView>(R.id.tv_contact_place_code_name).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_marital_status).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_education).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_home_place_code_name).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<EditText>(R.id.et_contact_home_place_code).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<EditText>(R.id.et_contact_home_address).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<EditText>(R.id.et_contact_home_code).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<EditText>(R.id.et_contact_monthly_income).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_role).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_onBoarding_time).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<EditText>(R.id.et_contact_unit_name).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_industry_type).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<EditText>(R.id.et_contact_unit_address_code).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<TextView>(R.id.tv_contact_unit_place_code_name).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<EditText>(R.id.et_contact_unit_place_code).isEnabled = (isEdit == true)
        findViewById<View>(R.id.guarantor_boc_include).findViewById<EditText>(R.id.et_contact_unit_address).isEnabled = (isEdit == true)


        //innerGuarantor 反担保人
        val includeInnerGuarantorLayout = findViewById<LinearLayout>(R.id.include_innerGuarantorInfo)
        // Inner guarantor rows are dynamic, so each row's fields are toggled by index; an empty
        // container skips the loop.
        val lastChIndex = includeInnerGuarantorLayout.childCount-1
        if(lastChIndex>=0){
            for (index in 0..lastChIndex) {
                val childView = includeInnerGuarantorLayout.getChildAt(index)
                childView.findViewById<EditText>(R.id.et_innerGuarantorName).isEnabled = (isEdit == true)
                childView.findViewById<EditText>(R.id.et_innerGuarantorIDNumber).isEnabled = (isEdit == true)
                childView.findViewById<EditText>(R.id.et_innerGuarantorPhoneNumber).isEnabled = (isEdit == true)
            }
        }

        // for orderType 3 the names, ID numbers and ID photos stay locked while editing
        if (detailVo?.orderType == 3 && isEdit == true) {
            findViewById<EditText>(R.id.et_loanerName).isEnabled = false
            findViewById<EditText>(R.id.et_loanerIDNumber).isEnabled = false
            findViewById<ImageView>(R.id.iv_loanerPicA).isEnabled = false
            findViewById<ImageView>(R.id.iv_loanerPicB).isEnabled = false
            findViewById<EditText>(R.id.et_spouseName).isEnabled = false
            findViewById<EditText>(R.id.et_spouseIDNumber).isEnabled = false
            findViewById<ImageView>(R.id.iv_spousePicA).isEnabled = false
            findViewById<ImageView>(R.id.iv_spousePicB).isEnabled = false
            findViewById<EditText>(R.id.et_guarantorName).isEnabled = false
            findViewById<EditText>(R.id.et_guarantorIDNumber).isEnabled = false
            findViewById<ImageView>(R.id.iv_guarantorPicA).isEnabled = false
            findViewById<ImageView>(R.id.iv_guarantorPicB).isEnabled = false
        }

    }

    /**
     * Checks the credit photos of each person, then the common rules in BusinessUtil.checkForm.
     */
    @Suppress("SpellCheckingInspection")
    private fun checkForm(): Boolean {
        //滚动到未填写完整的区域
        val scrollToField = { view: View -> view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height)) }

        //检测主贷人照片信息是否完整
        val rbStages = findViewById<RadioButton>(R.id.rb_not_stages).isChecked
        // Only when rb_not_stages is checked is a credit photo needed, and either the credit path
        // or the signature path is enough.
        if(rbStages && TextUtils.isEmpty(mForm.loanerCreditPath) && TextUtils.isEmpty(mForm.loanerSignPath)) {
            ToastUtil.showToast("请在主贷人照片信息里上传征信资料！")
            findViewById<ImageView>(R.id.iv_loanerPicArrow).isSelected = true
            findViewById<LinearLayout>(R.id.ll_loanerPicInfo).visibility = View.VISIBLE
            // The failing section is opened and scrolled into view before returning false.
            scrollToField(findViewById<RelativeLayout>(R.id.rl_loanerPicTitle))
            return false
        }

        //检测到配偶照片信息是否完整(无需查征信才检测)
        if(mForm.coupleFlag == 1 && rbStages &&
                TextUtils.isEmpty(mForm.coupleCreditPath) && TextUtils.isEmpty(mForm.coupleSignPath) && mForm.coupleIsQueryCredit == 0) {
            // Spouse and guarantor checks apply only when their flag is 1 and their IsQueryCredit
            // value is 0.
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

        // All photo checks passed; the common rules decide the rest.
        return BusinessUtil.checkForm(mForm)
    }

    /**
     * 修改业务
     */
    private fun modifyBusiness() {
        // createTime is cleared so it is not sent back.
        mForm.createTime = null
        //根据是否选择分期设置签署方式
        if(detailVo?.eStages != 0 && detailVo?.manualSignMode == 1 && ChannelValues.icbc.contains(detailVo?.loanChannel)) {
            // For icbc orders with manual sign mode and non-zero eStages, the radio decides
            // signMode: 1 when checked, 2 otherwise.
            findViewById<RadioButton>(R.id.rb_stages).isChecked.apply {
                if(this) {
                    mForm.signMode = 1
                }else {
                    mForm.signMode = 2
                }
            }
        }

        // The same choice for boc orders goes into bocRstageBaseInfo.signMode.
        if(detailVo?.eStages != 0 && detailVo?.rStageManualSignMode == 1 && ChannelValues.boc.contains(detailVo?.loanChannel)) {
            findViewById<RadioButton>(R.id.rb_stages).isChecked.apply {
                if(this) {
                    mForm.bocRstageBaseInfo?.signMode = 1
                }else {
                    mForm.bocRstageBaseInfo?.signMode = 2
                }
            }
        }

        // On success the screen leaves edit mode first, then either starts electronic signing or
        // closes.
        RxHttpPost2.getInstance().post("modifyBusiness", mForm)
                .doOnSubscribe { LoadingDialog.showLoadingDialog(this@BusinessDetailActivity, "", false) }
                .subscribe(object : TempObserver<String>() {
                    override fun onSuccess(t: String?) {
                        LoadingDialog.hideLoadingDialog()
                        checkEditMode(false)
                        //检测是否需要去电子签章(不管是E分期还是R分期都判断)
                        if(detailVo?.orderType == 2 && mForm.signMode == 1) {
                            // Signing starts when orderType 2 has signMode 1 in the form, or
                            // orderType 3 has boc signMode 1; its end arrives as an
                            // EstagesResultEvent.
                            startEStageSign(1)
                        }else if(mForm.bocRstageBaseInfo != null && mForm.bocRstageBaseInfo!!.signMode == 1 && detailVo?.orderType == 3) {
                            startEStageSign(1)
                        }else {
                            // With no signing needed: toast, refresh, close.
                            modifyBusinessSuccess()
                        }
                    }

                    // A failed save keeps edit mode and the entered data.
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
        // Needs faceSignVo with order and merchant numbers; without faceSignVo nothing happens.
        detailVo?.faceSignVo?.apply {
            if(icbcBaseId == null) {
                ToastUtil.showToast("服务器返回e分期/分享订单编号为空~")
                return
            }

            if(assurerNo == null) {
                ToastUtil.showToast("服务器返回e分期/分享合作商户号为空~")
                return
            }

            // callbackType comes back in the result event: 1 after saving, 2 for contract signing.
            EstagesUtils.startEStageSign(this@BusinessDetailActivity, mForm.loanChannel, detailVo?.lId, icbcBaseId.toString(), assurerNo, url, visaurl, PropertyHelper.hrSignHost, callbackType)
        }
    }

    /**
     * 修改成功操作
     */
    private fun modifyBusinessSuccess() {
        // Also reached when the signing callback request completes.
        ToastUtil.showToast("操作成功")
        (application as BaseApplication).post(RefreshTaskListEvent())
        finish()
    }

    /**
     * Handles the results of screens started here: RESULT_OK by request code, and result code 200
     * for the VIN scan.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Other result codes, including cancel, are ignored.
        if (resultCode != Activity.RESULT_OK && resultCode != 200) return

        if (resultCode == Activity.RESULT_OK) when (requestCode) {
            REQUEST_CODE_COMMON -> {
                finish()
                //刷新代办列表
                EventBus.getDefault().post(RefreshTaskListEvent())
                return
            }
            // Gallery pick: the first chosen photo goes to crop, and the crop result then uploads
            // it.
            Content.Params.PICK_PHOTO_REQUEST_CODE -> {
                if (data == null) return
                val list = data.getStringArrayListExtra("SELECTED_PHOTOS")
                val intent = Intent(this, CropAndRotateActivity::class.java)
                intent.putExtra("REQUEST_IMAGE_PATH", list?.get(0))
                startActivityForResult(intent, CropAndRotateActivity.Params.CROP_REQUEST_CODE)
            }
            // Card photos skip crop and upload directly.
            Content.Params.CARD_PHOTO_REQUEST_CODE -> {
                val path = data?.getStringExtra("path")!!
                mCurrentPath = path
                uploadImage()
            }
            CropAndRotateActivity.Params.CROP_REQUEST_CODE -> {
                // mIsScanVin decides whether the cropped image goes to VIN OCR or into the tapped
                // slot.
                if (mIsScanVin) {
                    val rotatePath = data?.getStringExtra("RESULT_IMAGE_PATH")
                    toVinOcr(rotatePath!!)
                } else {
                    val rotatePath = data?.getStringExtra("RESULT_IMAGE_PATH")!!
                    mCurrentPath = rotatePath
                    uploadImage()
                }
            }
            // 4 is the floating upload request code; the success flag reloads the detail.
            4 -> {
                if (data != null) {
                    var success = data.getBooleanExtra("success", false)
                    if (success)
                        mPresenter.queryBusinessDetail(
                            mStartType,
                            mBusinessId,
                            mTaskId,
                            flowInstId,
                            node
                        )
                }

            }
            UPLOAD_DATA -> {
                if (data != null) {
                    var success = data.getBooleanExtra("success", false)
                    if (success)
                        EventBus.getDefault().post(RefreshTaskListEvent())

                }
            }
            // The recorded video path is stored as both remote and local image; the type comes
            // from the tapped slot, and a slot other than the six listed leaves it unset.
            REQUEST_CODE_UPLOADE_VIDEO -> {
                val path = data?.getStringExtra("path")
                mUploadImageBean = UploadImageBean()
                mUploadImageBean.localImg = StringUtils.checkImgUrl(path)
                mUploadImageBean.img = path
                when (mCurrentPicView) {
                    findViewById<ImageView>(R.id.iv_loanerPicC) -> {
                        mUploadImageBean.type = "LE"
                        mUploadImageBean.idCard = mForm.loanerCardId
                    }
                    findViewById<ImageView>(R.id.iv_spousePicC) -> {
                        mUploadImageBean.type = "LES"
                        mUploadImageBean.idCard = mForm.coupleCardId
                    }
                    findViewById<ImageView>(R.id.iv_guarantorPicC) -> {
                        mUploadImageBean.type = "LEG"
                        mUploadImageBean.idCard = mForm.guarantorCardId
                    }
                    findViewById<ImageView>(R.id.iv_loanerPicD) -> {
                        mUploadImageBean.type = "AP"
                        mUploadImageBean.idCard = mForm.loanerCardId
                    }
                    findViewById<ImageView>(R.id.iv_spousePicD) -> {
                        mUploadImageBean.type = "APS"
                        mUploadImageBean.idCard = mForm.coupleCardId
                    }
                    findViewById<ImageView>(R.id.iv_guarantorPicD) -> {
                        mUploadImageBean.type = "APG"
                        mUploadImageBean.idCard = mForm.guarantorCardId
                    }
                }
                // The video is treated like a finished upload, so notifyPic shows it at once.
                notifyPic(mUploadImageBean)
            }
            Content.Params.ADDRESS_SELECTOR_REQUEST_CODE -> {
                // Plain address: non-empty parts are joined without a separator, and the list goes
                // on the tag for save.
                if (currentPlaceCodeView == null) {
                    val list =
                        data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES") as? ArrayList<String?>
                    currentAddressView?.apply {
                        text =
                            list?.filter { str -> str!!.isNotEmpty() }?.joinToString("")
                    }
                    currentAddressView?.tag = list
                }else{
                    // Region code mode: names and codes are both joined with "-", e.g.
                    // ["P","C","A"] becomes "P-C-A"; currentPlaceCodeView is then cleared so the
                    // next pick defaults to plain.
                    val list =
                        data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES_CODE") as? ArrayList<String?>
                    val list2 = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES") as? ArrayList<String?>
                    currentAddressView?.run { text = list2?.filter { str-> str!!.isNotEmpty() }?.joinToString("-") }
                    currentPlaceCodeView?.run { setText(list?.filter { str-> str!!.isNotEmpty() }?.joinToString("-")) }
                    currentPlaceCodeView = null

                }
            }
        }

        // VIN scan result; the recognized characters are GBK-encoded
        if (resultCode == 200) {
            if (data != null) {
                val bundle = data.extras
                if (bundle != null) {
                    val resultInfo = bundle.getSerializable("resultInfo") as? ResultInfo
                    if (resultInfo != null)
                        // Fills etVin2 with the decoded text and queues the scan image for upload.
                        toUploadVInPic(
                            resultInfo.charInfo.toString(charset("gbk")),
                            "/sdcard/abctemp.jpg"
                        )
                }
            }
        }
    }




    /**
     * modifyBusinessSuccess runs once the callback request completes, with or without data; a
     * failed request is shown as a toast and the screen stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun estagesCallBack(event: EstagesResultEvent) {
        // A failed event is ignored and the screen stays as it is.
        if (event.isSuccess) {
            val params: HashMap<String, Any?> = HashMap()
            params["lrId"] = event.lrId
            params["icbcId"] = event.orderId
            params["callbackType"] = event.callbackType
            // extInfo is sent only when the event carries a sign name list.
            if (event.signNameListJson != null) {
                params["extInfo"] = event.signNameListJson
            }
            // The three lambdas handle next, error and complete; only complete closes the screen.
            RxHttpPost2.getInstance()
                .post("estageCallback", params)
                .subscribe(
                    { },
                    { ToastUtil.showToast(it.message) },
                    { modifyBusinessSuccess() }
                )
        }

    }

    /**
     * Camera photos go through crop like gallery photos; a null file passes a null path.
     */
    override fun onTakePhotoResult(camera: File?) {
        val path = camera?.absolutePath
        val intent = Intent(this, CropAndRotateActivity::class.java)
        intent.putExtra("REQUEST_IMAGE_PATH", path)
        startActivityForResult(intent, CropAndRotateActivity.Params.CROP_REQUEST_CODE)
    }

    /**
     * Builds the upload bean for the picture at [mCurrentPath], sets its type and id card
     * from the view that was picked, and queues it for upload.
     */
    private fun uploadImage(){
        // A new bean for each upload, filled with the type and ID number of the tapped slot.
        mUploadImageBean = UploadImageBean()
        mUploadImageBean.localImg = mCurrentPath
        when {
            mCurrentPicView == findViewById<ImageView>(R.id.iv_loanerPicA) -> {
                mUploadImageBean.type = "IDF"
                mUploadImageBean.idCard = mForm.loanerCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_loanerPicB) -> {
                mUploadImageBean.type = "IDB"
                mUploadImageBean.idCard = mForm.loanerCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_loanerPicC) -> {
                mUploadImageBean.type = "LE"
                mUploadImageBean.idCard = mForm.loanerCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_loanerPicD) -> {
                mUploadImageBean.type = "AP"
                mUploadImageBean.idCard = mForm.loanerCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_loanerCreditCardApplyPic) -> {
                mUploadImageBean.type = "CCF" //信用卡申请表
                mUploadImageBean.idCard = mForm.loanerCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_spousePicA) -> {
                mUploadImageBean.type = "IDSF"
                mUploadImageBean.idCard = mForm.coupleCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_spousePicB) -> {
                mUploadImageBean.type = "IDSB"
                mUploadImageBean.idCard = mForm.coupleCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_spousePicC) -> {
                mUploadImageBean.type = "LES"
                mUploadImageBean.idCard = mForm.coupleCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_spousePicD) -> {
                mUploadImageBean.type = "APS"
                mUploadImageBean.idCard = mForm.coupleCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_guarantorPicA) -> {
                mUploadImageBean.type = "IDGF"
                mUploadImageBean.idCard = mForm.guarantorCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_guarantorPicB) -> {
                mUploadImageBean.type = "IDGB"
                mUploadImageBean.idCard = mForm.guarantorCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_guarantorPicC) -> {
                mUploadImageBean.type = "LEG"
                mUploadImageBean.idCard = mForm.guarantorCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_guarantorPicD) -> {
                mUploadImageBean.type = "APG"
                mUploadImageBean.idCard = mForm.guarantorCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_front_photo_picc) -> {
                mUploadImageBean.type = "CPPICC"
                mUploadImageBean.idCard = mForm.loanerCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_bank_card_picc) -> {
                mUploadImageBean.type = "BK"
                mUploadImageBean.idCard = mForm.loanerCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_authorization_picc) -> {
                mUploadImageBean.type = "BCL"
                mUploadImageBean.idCard = mForm.loanerCardId
            }
            // Both handheld slots share "HTP", and notifyPic updates both images.
            mCurrentPicView == findViewById<ImageView>(R.id.iv_handheldLetterPic1) -> {
                mUploadImageBean.type = "HTP"
                mUploadImageBean.idCard = mForm.loanerCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_handheldLetterPic2) -> {
                mUploadImageBean.type = "HTP"
                mUploadImageBean.idCard = mForm.loanerCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_handheldLetterSpousePic) -> {
                mUploadImageBean.type = "PHTP"
                mUploadImageBean.idCard = mForm.coupleCardId
            }
            mCurrentPicView == findViewById<ImageView>(R.id.iv_handheldLetterGuarantorPic) -> {
                mUploadImageBean.type = "DHTP"
                mUploadImageBean.idCard = mForm.guarantorCardId
            }
            // The driver license uses fixed type and ID markers.
            mCurrentPicView == findViewById<CustomImageItem>(R.id.iv_driver_license) -> {
                mUploadImageBean.type = "DRIVER_LICENSE"
                mUploadImageBean.idCard = "driver_license"
            }

        }

        // Inner guarantor id card items carry their own upload bean
        (mCurrentPicView as? CustomImageItem)?.apply {
            // Inner guarantor items replace the bean with their pre-filled one, updating only its
            // local path.
            when(id){
                R.id.iv_inner_guarantor_idCard_front,  R.id.iv_inner_guarantor_idCard_back-> {
                    mUploadImageBean = data.uploadImageBean
                    mUploadImageBean.localImg = mCurrentPath
                }
            }
        }

        // The result comes back later through uploadComplete.
        OSSUtil.instance()?.addQueue(mUploadImageBean)
    }

    /**
     * EventBus delivers each finished upload; a VIN photo only stores its URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun uploadComplete(imageBean: UploadImageBean) {
        if (mIsScanVin) {
            mVinImagePath = imageBean.img //  保存起来
        } else {
            notifyPic(imageBean)
        }
    }


    /**
     * Forwards a task-list refresh and closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(refresh: RefreshTaskListAndCloseDetailEvent?) {
        EventBus.getDefault().post(RefreshTaskListEvent())
        finish()
    }

    /**
     * Reloads the detail with the same parameters as the first query.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshDetail(event: RefreshDetailEvent) {
        mPresenter.queryBusinessDetail(mStartType, mBusinessId, mTaskId, flowInstId, node)
    }

    /**
     * Shows the local image in the slot for the bean's type and stores the remote URL in mForm; ID
     * photos also start OCR to fill that person's fields.
     */
    private fun notifyPic(imageBean: UploadImageBean) {
        when (imageBean.type) {
            "DRIVER_LICENSE" -> { // 驾驶证
                // The driver license data replaces the item, and the stored path unlocks the
                // license fields.
                val customImageItem = findViewById<CustomImageItem>(R.id.iv_driver_license)
                val data = CustomImageItem.Data()
                data.uploadImageBean = imageBean
                mForm.driverLicensePath = imageBean.img
                customImageItem.setData(data)

                // The license OCR fills name, number and file number and puts the record id on the
                // tag for save.
                BusinessUtil.getDividerLicenceInfo(imageBean) {
                    findViewById<EditText>(R.id.et_driver_license_user).setText(it.name)
                    findViewById<EditText>(R.id.et_driver_license_user).tag = it.id
                    findViewById<EditText>(R.id.et_driver_license_number).setText(it.licenseNumber)
                    findViewById<EditText>(R.id.et_driver_license_file_number).setText(it.licenseFileNumber)
                    if (!it.succeed) {
                        it.msg?.let { msg ->
                            toast(msg)
                        }
                    }
                }
            }
            "HTP" -> { // 手持证件照
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_handheldLetterPic1))
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_handheldLetterPic2))
                mForm.handheldLetterPath = imageBean.img
            }
            "DHTP" -> { // 连带人手持证件照
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_handheldLetterGuarantorPic))
                mForm.guarantorHandheldLetterPath = imageBean.img
            }
            "PHTP" -> { // 配偶手持证件照
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_handheldLetterSpousePic))
                mForm.coupleHandheldLetterPath = imageBean.img
            }
            "AP" -> { // 申请表(签字)
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_loanerPicD))
                mForm.loanerSignPath = imageBean.img
            }
            "APG" -> { // 连带人申请表(签字)
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_guarantorPicD))
                mForm.guarantorSignPath = imageBean.img
            }
            "APS" -> { // 配偶申请表(签字)
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_spousePicD))
                mForm.coupleSignPath = imageBean.img
            }
            "IDF" -> { // 本人身份证正面
                // Front sides call getCardInfo with isBack false, back sides with true.
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_loanerPicA))
                mForm.loanerCardPath1 = imageBean.img
                getCardInfo(imageBean, false)
            }
            "IDB" -> { // 本人身份证反面
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_loanerPicB))
                mForm.loanerCardPath2 = imageBean.img
                getCardInfo(imageBean, true)
            }
            "LE" -> { // 本人征信照片
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_loanerPicC))
                mForm.loanerCreditPath = imageBean.img
            }
            "LEG" -> { // 连带人征信照片
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_guarantorPicC))
                mForm.guarantorCreditPath = imageBean.img
            }
            "LES" -> { // 配偶征信照片
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_spousePicC))
                mForm.coupleCreditPath = imageBean.img
            }
            "IDGF" -> { // 连带人身份证正面
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_guarantorPicA))
                mForm.guarantorCardPath1 = imageBean.img
                getCardInfo(imageBean, false)
            }
            "IDGB" -> { // 连带人身份证反面
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_guarantorPicB))
                mForm.guarantorCardPath2 = imageBean.img
                getCardInfo(imageBean, true)
            }
            "IDSF" -> { // 配偶身份证正面
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_spousePicA))
                mForm.coupleCardPath1 = imageBean.img
                getCardInfo(imageBean, false)
            }
            "IDSB" -> { // 配偶身份证反面
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_spousePicB))
                mForm.coupleCardPath2 = imageBean.img
                getCardInfo(imageBean, true)
            }
            "CCF" -> { // 信用卡申请照片
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_loanerCreditCardApplyPic))
                mForm.loanerCreditCardApplyPath = imageBean.img
            }

            "BCL" -> { // 电子征信照片
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_authorization_picc))
                mForm.loanerElectronicCreditPath1 = imageBean.img
            }
            "CPPICC" -> { // 客户正面照片
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_front_photo_picc))
                mForm.custPhotoPath = imageBean.img
            }

            "BK" -> { // 银行卡照片
                Glide.with(this).load(imageBean.localImg).into(findViewById<ImageView>(R.id.iv_bank_card_picc))
                mForm.bankCardPath = imageBean.img

            }
            else -> {
            }
        }
        (mCurrentPicView as? CustomImageItem)?.also {
            // Custom image items show their uploaded state; inner guarantor fronts start OCR here
            // because the type switch above has no case for them.
            it.showUpdate()
            if (it.id == R.id.iv_inner_guarantor_idCard_front) {
                getCardInfo(imageBean, false)
            }
        }
    }

    private fun getCardInfo(imageBean: UploadImageBean, isBack: Boolean) {
        // setIdCardInfo runs with the OCR result when it arrives.
        BusinessUtil.getCardInfo(imageBean, isBack) { setIdCardInfo(imageBean, it) }
    }

    /**
     * 设置身份证信息
     */
    private fun setIdCardInfo(imageBean: UploadImageBean, results: IdCardInfoVo?) {
        // A null OCR result changes nothing.
        if (results != null) {
            // 对指定渠道的有效期起止日期做特殊处理
            if (ChannelValues.boc.contains(detailVo?.loanChannel)) {
                // boc channels need dates without dashes, so a yyyy-MM-dd value becomes yyyyMMdd,
                // and the special end value in the code is replaced by the fixed value given
                // there.
                results.startDate = results.startDate?.replace("-", "")?.trim()
                results.endDate = if (results.endDate == "9999-12-30") "21001231" else
                    results.endDate?.replace("-", "")?.trim()
            }

            // Front sides fill name and number, plus nation and address for the loaner; back sides
            // fill validity dates and issuing office.
            when (imageBean.type) {
                "IDF" -> {
                    findViewById<EditText>(R.id.et_loanerName).setText(results.name ?: "")
                    findViewById<EditText>(R.id.et_loanerIDNumber).setText(results.cardNo ?: "")
                    findViewById<TextView>(R.id.tv_nation).text = results.nation ?: ""
                    findViewById<EditText>(R.id.et_main_address).setText(results.address ?: "")
                }
                "IDB" -> {
                    findViewById<TextView>(R.id.tv_main_start_date).text = results.startDate ?: ""
                    findViewById<TextView>(R.id.tv_main_end_date).text = results.endDate ?: ""
                    findViewById<EditText>(R.id.et_main_dept).setText(results.issueDept ?: "")
                }
                "IDSF" -> {
                    findViewById<EditText>(R.id.et_spouseName).setText(results.name ?: "")
                    findViewById<EditText>(R.id.et_spouseIDNumber).setText(results.cardNo ?: "")
                    findViewById<EditText>(R.id.et_spouse_address).setText(results.address ?: "")
                }
                "IDSB" -> {
                    findViewById<TextView>(R.id.tv_spouse_start_date).text = results.startDate ?: ""
                    findViewById<TextView>(R.id.tv_spouse_end_date).text = results.endDate ?: ""
                    findViewById<EditText>(R.id.et_spouse_dept).setText(results.issueDept ?: "")
                }
                "IDGF" -> {
                    findViewById<EditText>(R.id.et_guarantorName).setText(results.name ?: "")
                    findViewById<EditText>(R.id.et_guarantorIDNumber).setText(results.cardNo ?: "")
                    findViewById<EditText>(R.id.et_guarantor_address).setText(results.address ?: "")
                }
                "IDGB" -> {
                    findViewById<TextView>(R.id.tv_guarantor_start_date).text = results.startDate ?: ""
                    findViewById<TextView>(R.id.tv_guarantor_end_date).text = results.endDate ?: ""
                    findViewById<EditText>(R.id.et_guarantor_dept).setText(results.issueDept ?: "")
                }
                "INNER_1_FRONT", "INNER_2_FRONT",
                "INNER_3_FRONT" -> {
                    // The tapped item's plain tag is the row view; without it nothing is filled.
                    val view = mCurrentPicView?.tag as? View ?: return

                    view.findViewById<EditText>(R.id.et_innerGuarantorName).setText(results.name ?: "")
                    view.findViewById<EditText>(R.id.et_innerGuarantorIDNumber).setText(results.cardNo ?: "")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // Replaces the default action.
        action = FaceSelectAction(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the intent so onViewInit reads the new extras; the whole setup and load then
        // run again.
        setIntent(intent)

        onViewInit()
    }

    fun toVideoFaceSign(businessDetailVo: BusinessDetailVo) {
        // Without face people only a failure toast appears.
        if (facePeoples != null && facePeoples!!.isNotEmpty()) {
            // 尚未完成面签的人员
            val unsignedPeoples = facePeoples?.filter { it.custType < 4 && it.faceState != 1 }
            // People with custType below 4 and faceState other than 1 have not signed yet.
            val onConfirm: (List<FacePeople>) -> Unit = VideoFaceSignLambda(this, businessDetailVo)
            // For boc channels with unsigned people only custType below 4 is offered; otherwise
            // everyone is.
            val signPeoples = if (ChannelValues.boc.contains(businessDetailVo.loanChannel)
                    && unsignedPeoples != null && unsignedPeoples.isNotEmpty()) {
                facePeoples!!.filter { it.custType < 4 }
            } else {
                facePeoples!!
            }
            VideoSignTipDialog(this, businessDetailVo, onConfirm, peoples = signPeoples).show()
            return
        }
        ToastUtil.showToast("获取面签人员信息失败!!")
    }

    /**
     * Requests a signing URL for the order and shows it as a QR code.
     */
    private fun getQrCodeUrl() {
        val body = mapOf(
                "businessId" to mBusinessId
        )
        RxHttpPost2.getInstance()
                .post("qRCodeSign", body)
                .subscribe(object : TempObserver<String>() {
                    override fun onSuccess(data: String?) {
                        // A null URL shows nothing.
                        if (data != null) showQrCodeDialog(data)
                    }

                    override fun onFailure(exception: HttpException?) {
                        ToastUtil.showToast(exception?.message)
                    }
                })
    }

    private fun showQrCodeDialog(url: String) {
        // The QR image is 600 by 600 pixels.
        val bitmap = CodeCreator.createQRCode(url, 600, 600, null)

        val view = LayoutInflater.from(this).inflate(R.layout.dialog_qr_code, null)
        // The dialog is shown before its views are looked up, since an AlertDialog builds its
        // content when shown.
        val dialog = AlertDialog.Builder(this@BusinessDetailActivity)
                .setView(view)
                .create().apply { show() }

        dialog.findViewById<ImageView>(R.id.ivQrCode).setImageBitmap(bitmap)

        val btnCancel = dialog.findViewById<Button>(R.id.btnCancel)
        val btnDownload = dialog.findViewById<Button>(R.id.btnDownload)

        val cancelClickListener = View.OnClickListener {
            dialog.dismiss()
        }

        btnCancel.setOnClickListener(cancelClickListener)

        val downloadClickListener = View.OnClickListener {
            // The dialog closes only after a successful save.
            val success: Boolean = saveImageToGallery(bitmap)
            if (success) {
                ToastUtil.showToast("下载成功")
                dialog.dismiss()
            }
        }

        btnDownload.setOnClickListener(downloadClickListener)
    }

    /**
     * 保存图片到图库
     */
    fun saveImageToGallery(bmp: Bitmap?): Boolean {
        // 首先保存图片
        val storePath = Environment.getExternalStorageDirectory().absolutePath
        // The folder under external storage is created when missing.
        val appDir = File(storePath, "示例商家二维码")
        if (!appDir.exists()) {
            appDir.mkdirs()
        }
        // File names follow "yyyy-MM-dd HH-mm-ss", so two saves within one second use the same
        // name.
        val fileName = "${SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.CHINA)
                .format(Date(System.currentTimeMillis()))}.jpg"
        val file = File(appDir, fileName)
        var fos: FileOutputStream? = null
        var success = false

        try {
            fos = FileOutputStream(file)
            // A null bitmap skips compress, leaving an empty file while still reporting success.
            bmp?.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            // 通知媒体库扫描新文件
            this.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(file.path))))
            // Set only after the write and the media scan broadcast.
            success = true

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // The stream is closed in all cases; a close error is only printed.
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return success
    }

    private fun setOperateClick(tvOperate: CheckedTextView, llContent: LinearLayout) {
        tvOperate.setOnClickListener {
            // 切换展开状态
            tvOperate.isChecked = !tvOperate.isChecked
            // The CheckedTextView's checked state is the open state of the section.
            llContent.visibility = if (tvOperate.isChecked) View.VISIBLE else View.GONE
        }
    }

    private fun initContactAuditData() {

        // Contact info section toggle.
        setOperateClick(findViewById(R.id.ctv_contact_operate), findViewById(R.id.llContactInfo))

        findViewById<TextView>(R.id.tvContactRelation).setOnClickListener {

            // Relation codes 1 to 9 go on the tag, which save reads as reltship1.
            findViewById<TextView>(R.id.tvContactRelation).showCheckDialog("联系人与主卡联系人关系", 3,
                    mapOf(1 to "父子", 2 to "母子", 3 to "兄弟姐妹", 4 to "亲属", 5 to "夫妻", 6 to "同学", 7 to "同乡", 8 to "朋友", 9 to "同事"))

        }

    }



    /**
     * Queues the VIN photo for upload and puts the recognized VIN in etVin2; mIsScanVin routes the
     * upload result to mVinImagePath.
     */
    private fun toUploadVInPic(vin: String, path: String) {
        val data = CustomImageItem.Data()
        data.uploadImageBean.name = ""
        data.uploadImageBean.type = "IDCard"
        data.uploadImageBean.idCard = "idCard"
        data.uploadImageBean.desc = "车架号"

        data.isOptional = false
        data.min = 1
        data.max = 1
        data.uploadImageBean?.localImg = path

        // Compression follows SystemConfig.needCompress.
        OSSUtil.instance()?.addQueue(data.uploadImageBean, SystemConfig.needCompress)

        try {
            // trim with this predicate drops spaces and control characters at both ends; errors
            // while setting the text are swallowed.
            findViewById<EditText>(R.id.etVin2).setText(vin.trim { it <= ' ' })

        } catch (e: Exception) {
        }
    }

    fun getVin(vin: String) {
        // This local map shadows the image map of the class.
        val map = hashMapOf<String, String>()
        map["args"] = vin
        // the answer is a VinVo (TempApiService), which BusinessDetailVinObserver reads
        RxHttpPost2.getInstance().post("getJiShuCarPriceEva", map)?.subscribe(BusinessDetailVinObserver(this))
    }

    /**
     * The loading dialog is cancelable; on success the photo is uploaded and its VIN filled in.
     */
    private fun toVinOcr(imagePath: String) {
        LoadingDialog.showLoadingDialog(this@BusinessDetailActivity, "", true)
        YmOcr.recognizeVIN(this@BusinessDetailActivity, imagePath).subscribe(object : TempObserver<String>() {
            override fun onSuccess(data: String) {
                LoadingDialog.hideLoadingDialog()

                toUploadVInPic(data, imagePath)  //开始上传图片
            }

            override fun onFailure(exception: HttpException) {
                LoadingDialog.hideLoadingDialog()

                ToastUtil.showToast(exception.msg)
            }
        })
    }

    /**
     * A one-column picker; the callback gets the label and its index.
     */
    fun showCars(title: String, list: ArrayList<String>, callback: (String, Int) -> Unit = { _, _ -> }) {
        val dialog = GridLayoutDialogFramgment.newInstance(title, 1, list, localClassName)
        val transaction = this@BusinessDetailActivity.supportFragmentManager.beginTransaction()
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        dialog.show(transaction, title, callback)
    }

    /**
     * Priority 5 puts this subscriber ahead of lower-priority ones for the same event; save copies
     * the stored model and id into mCarVo.
     */
    @Subscribe(priority = 5, threadMode = ThreadMode.MAIN)
    fun returnCarModel(filterCarEvent: FilterCarEvent) {
        findViewById<TextView>(R.id.tvCarBrand2).text = filterCarEvent.carModel
        mCarModel = filterCarEvent.carModel
        mAutohomeid = filterCarEvent.carDetailId

    }

    /**
     * mIsScanVin is set before the sheet opens, so the later crop result knows where to go.
     */
    private fun choosePic(imageItemData: CustomImageItem.Data?, isVin: Boolean = false) {
        mIsScanVin = isVin
        val ss = arrayOf("拍照", "从手机相册选择")
        val dialog = ActionSheetDialog(this, ss, null)
        dialog.isTitleShow(false)?.layoutAnimation(null)?.show()
        dialog.setOnOperItemClickL(BusinessDetailPicOptionClickListener(this, imageItemData, isVin, dialog))
    }

    /**
     * Nothing to refresh on request.
     */
    override fun onViewRefresh() {
    }

        /**
         * Each instance watches one field; afterTextChanged finds the matching field by identity
         * and writes its text into the current mForm. Fields not listed are ignored.
         */
        inner class OnInfoChangedListener(val view: View) : TextWatcher {

        override fun afterTextChanged(s: Editable?) {
            when (view) {
                findViewById<EditText>(R.id.et_guarantorName) -> mForm.guarantorName = s?.toString()
                findViewById<EditText>(R.id.et_guarantorPhone) -> mForm.guarantorPhone = s?.toString()
                findViewById<EditText>(R.id.et_guarantorIDNumber) -> mForm.guarantorCardId = s?.toString()
                findViewById<EditText>(R.id.et_guarantor_company) -> mForm.guarantorCompany = s?.toString()
                findViewById<EditText>(R.id.et_guarantor_company_address) -> mForm.guarantorCompanyAddress = s?.toString()
                // Yearly income parses to BigDecimal; empty or unparseable text gives null.
                findViewById<EditText>(R.id.et_guarantor_yearIncome) -> mForm.guarantorYearIncome = if (s == null || s.isEmpty()) null else try {
                    BigDecimal(s.toString())
                } catch (e: Exception) {
                    null
                }

                findViewById<EditText>(R.id.et_loanerName) -> mForm.loanerName = s?.toString()
                findViewById<EditText>(R.id.et_loanerPhone) -> mForm.loanerPhone = s?.toString()
                findViewById<EditText>(R.id.et_loanerIDNumber) -> mForm.loanerCardId = s?.toString()

                findViewById<EditText>(R.id.et_spouseName) -> mForm.coupleName = s?.toString()
                findViewById<EditText>(R.id.et_spousePhone) -> mForm.couplePhone = s?.toString()
                findViewById<EditText>(R.id.et_spouseIDNumber) -> mForm.coupleCardId = s?.toString()
                findViewById<EditText>(R.id.et_spouse_company) -> mForm.coupleCompany = s?.toString()
                findViewById<EditText>(R.id.et_spouse_company_address) -> mForm.coupleCompanyAddress = s?.toString()
                findViewById<EditText>(R.id.et_spouse_yearIncome) -> mForm.coupleYearIncome = if (s == null || s.isEmpty()) null else try {
                    BigDecimal(s.toString())
                } catch (e: Exception) {
                    null
                }


                findViewById<EditText>(R.id.et_main_monthly_income) -> mForm.custIncome = s?.toString()
                findViewById<EditText>(R.id.et_spouse_monthly_income) -> mForm.coupleIncome = s?.toString()
                findViewById<EditText>(R.id.et_guarantorMonthlyIncome) -> mForm.guarantorIncome = s?.toString()


                findViewById<EditText>(R.id.et_main_dept) -> mForm.loanerIssueDept = s?.toString()
                findViewById<EditText>(R.id.et_main_address) -> mForm.loanerAddress = s?.toString()
                // Intent amount parses as Int: blank gives null, while "12.5" or a value above
                // 2147483647 throws.
                findViewById<EditText>(R.id.et_intent_amount) -> mForm.intentAmount = s?.toString()?.let {
                    if (it.isNullOrBlank()) {
                        null
                    } else {
                        it.toInt()
                    }
                }
                // Rate parses as Double; blank gives null.
                findViewById<EditText>(R.id.et_intent_rate) -> mForm.loanRate = s?.toString()?.let {
                    if (it.isNullOrBlank()) {
                        null
                    } else {
                        it.toDouble()
                    }
                }


                findViewById<EditText>(R.id.et_spouse_dept) -> mForm.coupleIssueDept = s?.toString()
                findViewById<EditText>(R.id.et_spouse_address) -> mForm.coupleAddress = s?.toString()

                findViewById<EditText>(R.id.et_guarantor_dept) -> mForm.guarantorIssueDept = s?.toString()
                findViewById<EditText>(R.id.et_guarantor_address) -> mForm.guarantorAddress = s?.toString()

            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

}

/**
 * 设置内部保证人信息
 */
private object InnerGuarantorFieldSetter {
    /**
     * Used like a function: attaches a watcher that writes the field's text into the ContactsBVo
     * property named by name. The property is looked up by reflection on each change, e.g. "phone"
     * sets data.phone. A name that matches no mutable property changes nothing.
     */
    operator fun invoke(field: EditText, data: ContactsBVo, name: String) {
        with(field) {
            textChangedListener {
                afterTextChanged { text ->
                    val item = ContactsBVo::class.memberProperties.find { it.name == name }
                    if (item is KMutableProperty1<ContactsBVo, *>) {
                        @Suppress("UNCHECKED_CAST")
                        (item as KMutableProperty1<ContactsBVo, String?>).set(data, text?.toString())
                    }
                }
            }
        }
    }
}
