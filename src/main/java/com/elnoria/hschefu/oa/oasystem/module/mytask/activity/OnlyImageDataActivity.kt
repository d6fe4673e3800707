/*
 * Runs a single audit screen for a loan task. It reads the task from intent extras, asks the
 * server for the image requirements of the current step, and lets the user fill image slots from
 * the camera, the gallery or VIN recognition, queueing each chosen file with OSSUtil. In the
 * PHONE_AUDIT step it also shows phone-audit forms for client, contacts, housing, work, loan and
 * car; refreshAuditInfo fills them, and handleAuditInfo and setCarVo read them back into form
 * objects. imagesList is shared with the adapter, and p plus currentImageItemData name the slot
 * the next picker, camera or crop result is written into, so both must be set before that result
 * arrives. Dialog choices come back through onNewIntent and EventBus subscribers, and leaving the
 * screen compares the last save time with the last upload time.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.support.v4.app.DialogFragment
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.model.vo.SelectCarBean
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.CreateCarVo
import com.elnoria.hschefu.oa.oasystem.module.mytask.adapter.NewImagesAdapter
import com.elnoria.hschefu.oa.oasystem.module.mytask.form.AccountForm
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.ImageSection
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.NewRemoteAuditBean
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.TimeSelector
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ActionSheetDialog
import android.support.v4.app.FragmentTransaction
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View
import com.elnoria.hschefu.oa.framework.local.Step
import com.elnoria.hschefu.oa.framework.utils.IntentUtils
import com.elnoria.hschefu.oa.oasystem.model.event.CarTypeEvent
import com.elnoria.hschefu.oa.oasystem.module.common.activity.AddressSelectorActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.DraftDataVo
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.widget.GridLayoutDialogFramgment
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import kotlinx.android.synthetic.main.activity_supplement_data.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.onClick
import android.support.v4.widget.NestedScrollView
import android.widget.LinearLayout
import com.elnoria.hschefu.oa.oasystem.model.event.CarDetailEvent
import com.elnoria.hschefu.oa.oasystem.model.event.FilterCarEvent
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.remote.helper.PropertyHelper
import com.elnoria.hschefu.oa.oasystem.utils.DateUtil
import com.elnoria.hschefu.oa.oasystem.utils.StringUtils
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.framework.local.SystemConfig
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.activity.CropAndRotateActivity
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil
import com.tellalix.ocr.YmOcr
import com.ym.cc.vin.vo.ResultInfo
import java.nio.charset.Charset
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.widget.CheckedTextView
import com.elnoria.hschefu.oa.oasystem.widget.CheckDialog
import com.elnoria.hschefu.oa.oasystem.widget.ImageDetailDialog
import com.elnoria.hschefu.oa.oasystem.widget.InterceptTouchLinearLayout
import android.text.InputFilter
import com.elnoria.hschefu.oa.oasystem.widget.InputFilterMinMax
import android.widget.ImageView
import com.elnoria.hschefu.oa.oasystem.widget.DialogManager
import com.elnoria.hschefu.oa.oasystem.widget.LouverDialogFramgment
import java.util.Date
import com.elnoria.hschefu.oa.oasystem.utils.PinyinUtils
import com.elnoria.hschefu.oa.oasystem.module.mytask.form.CommitDataForm
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.ContactsInfo
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.CustomerBasicInfo
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.CustomerHomeInfo
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.CustomerWorkInfo
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.FillPhoneAuditContacts2Info
import kotlinx.android.synthetic.main.activity_only_image_data.*
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil
import com.elnoria.hschefu.oa.oasystem.model.event.RefreshTaskListAndCloseDetailEvent
import com.elnoria.hschefu.oa.oasystem.module.mytask.form.QuickLoansForm


/**
 * Start it through one of the companion starters. onViewInit reads the step extra with no fallback
 * and passes it to Step.valueOf, and every starter puts that extra.
 */
class OnlyImageDataActivity : BaseActivity() {

    private val IMAGE_COUNT_LIMIT = 10
    /**
     * Set just before AddressSelectorActivity is launched. onActivityResult writes the joined
     * address text and the raw list into whichever view this points at, so the same result code
     * serves both address fields.
     */
    private var currentAddressView: TextView? = null
    var dialog: ActionSheetDialog? = null
    /**
     * Updated on every UploadImageBean event. onBackPressed compares it with lastSaveTime to
     * decide whether leaving needs a confirmation.
     */
    private var lastUploadTime: Long = 0
    /**
     * Starts at 0 like lastUploadTime, so while nothing has been uploaded the back press leaves
     * without asking.
     */
    var lastSaveTime: Long = 0
    /**
     * Built only in initLoanCarAuditData, which runs only for the PHONE_AUDIT step. In other steps
     * this lateinit stays unset, and the date views that use it are never wired.
     */
    private lateinit var mTimeSelector: TimeSelector
    var accountInfo: AccountForm? = null
    var newRemoteAuditBean: NewRemoteAuditBean? = null
    /**
     * Holds the second contact's id from refreshAuditInfo, only when the server sent one.
     * handleAuditInfo sends it back as reltid2 so the same contact record is addressed.
     */
    private var mContact2Id: Int? = null
    /**
     * The image slot that the next camera, gallery, crop or VIN result is applied to. onChosePhoto
     * does nothing while it is null.
     */
    var currentImageItemData: CustomImageItem.Data? = null
    /**
     * Index into imagesList used by the gallery branch of onActivityResult for inserts and by
     * toUploadVInPic for a replace. The VIN button sets it to the index of the CJH slot.
     */
    var p: Int = 0
    /**
     * 0 while the phone-audit forms show, 1 while the image list shows. setAuditStep writes it
     * only when the screen is alterable, and onBackPressed returns from 1 to 0 before it closes
     * anything.
     */
    var currentAuditStep: Int = 0

    /**
     * Set to true when an address result lands in the house address view. It is not reset anywhere
     * in this class.
     */
    var isNeedRequestCode: Boolean = false
    var isNewCar: Boolean = false
    /**
     * imageFlag and carFlag together gate fillCar, so the car data is copied only once both the
     * image list and the car have arrived, whichever comes last. This class sets only imageFlag.
     */
    var imageFlag: Boolean = false
    var carFlag: Boolean = false
    /**
     * The adapter holds this same list. Every add, remove or replace here must be followed by a
     * notify call, or the grid shows stale positions.
     */
    val imagesList = ArrayList<ImageSection>()
    /**
     * Built with the item layout, the section header layout and imagesList. Header sections and
     * image sections share the one list.
     */
    var adapter: NewImagesAdapter =
        NewImagesAdapter(R.layout.item_upload_image_layout, R.layout.item_image_section_header, imagesList)
    var taskId = ""
    var alterable = true
    private var reqId = ""
    /**
     * Must be the name of a Step entry. It selects the branch in onViewInit, the filter in
     * initImagesList and the value sent in getFormData.
     */
    var step = "PHONE_AUDIT"
    var recommendCarTyope: String? = ""
    /**
     * Only the first startAction overload or a businessDetailVo sets this. In every other case it
     * stays 1, which offers the one- to three-year loan choices.
     */
    private var loanChannel=1

    /**
     * When present, it overrides reqId, taskId, isNewCar and loanChannel from the separate extras,
     * and it supplies the loan years, rate and payee account.
     */
    private var businessDetailVo: BusinessDetailVo? = null
    /**
     * Car data passed in by the third startAction overload. fillCar copies it into the car views
     * once both flags are set.
     */
    private var carvo: CreateCarVo? = null


    /**
     * provinceId and cityId come only from onNewIntent after a city is picked, and setCarVo copies
     * them into the car form.
     */
    var provinceId: String? = null
    var cityId: String? = null
    var selectCarBean: SelectCarBean? = null
    /**
     * Replaced by both returnCarModel handlers and sent as autohomeid in setCarVo.
     */
    var carDetailId: String? = null
    var carId: String? = null


    /**
     * Sent as autohomeidCar300 in setCarVo. No method in this class assigns it.
     */
    var car300Id: String? = null
    private var lastClickColor: Long = System.currentTimeMillis()
    /**
     * Set when the activity object is created, so a tap on the colour field within 1000 ms of that
     * moment is ignored, just like a second tap within a second.
     */
    var lastClickTime: Long = System.currentTimeMillis()

    // Forces the VIN field to upper case and looks the car up once 17 characters are entered
    val watcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The watcher removes itself before setText and adds itself back afterwards. Without
            // that, rewriting the text would call onTextChanged again from inside itself.
            findViewById<EditText>(R.id.et_vin).removeTextChangedListener(this)
            findViewById<EditText>(R.id.et_vin).setText(s.toString().toUpperCase())
            findViewById<EditText>(R.id.et_vin).setSelection(s.toString().length)
            // The lookup runs only at exactly 17 characters, and only while the car type field is
            // enabled. Typing an 18th character, or pasting longer text, sends no request.
            if (findViewById<EditText>(R.id.et_vin).text.length == 17 && findViewById<TextView>(R.id.tv_car_type).isEnabled) {
                getVin(findViewById<EditText>(R.id.et_vin).text.toString())
            }
            findViewById<EditText>(R.id.et_vin).addTextChangedListener(this)
        }

        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }
    }

    companion object {
        /**
         * saved lives in the companion object, so it is shared by every instance of this activity.
         * These companion fields are shared by every instance of this activity, not kept per
         * screen.
         */
        var colorDialog: DialogFragment? = null
        var saved = false
        /**地址选择页参数*/
        const val REQUEST_ADDRESS_SELECTOR = 770
        /**银行账户查询页跳转*/
        const val REQUEST_BANK_ACCOUNT = 751
        /**vin码识别*/
        const val REQUEST_VIN_IMAGE = 77
        /**
         * Puts alterable, reqId, isNewCar, step and loanChannel. taskId is added only when it is
         * non-empty, so onViewInit then keeps taskId as an empty string.
         */
        fun startAction(context: Context, alterable: Boolean, taskId: String?, reqId: String, step: String, isNewCar: Boolean, loanChannel: Int) {
            val intent = Intent(context, OnlyImageDataActivity::class.java)
            intent.putExtra("alterable", alterable)
            if (!TextUtils.isEmpty(taskId)) {
                intent.putExtra("taskId", taskId)
            }
            intent.putExtra("reqId", reqId)
            intent.putExtra("isNewCar", isNewCar)
            intent.putExtra("step", step)
            intent.putExtra("loanChannel", loanChannel)
            context.startActivity(intent)
        }
        /**
         * Passes no taskId, reqId or isNewCar. onViewInit takes all of them, and loanChannel, from
         * the serialized businessDetailVo.
         */
        fun startAction(context: Context, alterable: Boolean, step: String, businessDetailVo: BusinessDetailVo) {
            val intent = Intent(context, OnlyImageDataActivity::class.java)
            intent.putExtra("alterable", alterable)
            intent.putExtra("step", step)
            intent.putExtra("businessDetailVo", businessDetailVo)
            context.startActivity(intent)
        }
        /**
         * Always opens an editable PHONE_AUDIT screen for a used car and hands over the car under
         * the key "car", which onViewInit reads back into carvo.
         */
        fun startAction(context: Context, taskId: String?, reqId: String, carVo: CreateCarVo) {
            val intent = Intent(context, OnlyImageDataActivity::class.java)
            intent.putExtra("alterable", true)
            if (!TextUtils.isEmpty(taskId)) {
                intent.putExtra("taskId", taskId)
            }
            intent.putExtra("reqId", reqId)
            intent.putExtra("isNewCar", false)
            intent.putExtra("step", "PHONE_AUDIT")
            intent.putExtra("car", carVo)
            context.startActivity(intent)
        }
        /**
         * 过时 用下面传详情的方法
         */
        @Deprecated(message = "过时 用下面传详情的方法")
        fun startForResultAction(activity: Activity, alterable: Boolean, taskId: String?, reqId: String, step: String, requestId: Int, isNewCar: Boolean) {
            val intent = Intent(activity, OnlyImageDataActivity::class.java)
            intent.putExtra("alterable", alterable)
            if (!TextUtils.isEmpty(taskId)) {
                intent.putExtra("taskId", taskId)
            }
            intent.putExtra("reqId", reqId)
            intent.putExtra("isNewCar", isNewCar)
            intent.putExtra("step", step)
            activity.startActivityForResult(intent, requestId)
        }
        /**
         * Same as the businessDetailVo starter, but the caller gets a result under requestId.
         * Nothing in this class sets a result code before it finishes.
         */
        fun startForResultAction(activity: Activity, alterable: Boolean, step: String, requestId: Int, businessDetailVo: BusinessDetailVo) {
            val intent = Intent(activity, OnlyImageDataActivity::class.java)
            intent.putExtra("alterable", alterable)
            intent.putExtra("businessDetailVo", businessDetailVo)
            intent.putExtra("step", step)
            activity.startActivityForResult(intent, requestId)
        }
    }

    // 业务点ID
    // 步骤




    // 是否可编辑


    // 图片列表



    override fun onViewInit() {

        // Goes through onBackPressed, so the toolbar arrow and the hardware back key share the
        // step rollback and the discard check.
        toolbar_back.setOnClickListener { onBackPressed() }

        // 图片是否可编辑
        alterable = IntentUtils.getBooleanExtra(intent, "alterable", true)

        // Each extra is read only when present, so the field defaults above stay in place for the
        // shorter starters.
        if (intent.hasExtra("taskId")) {
            taskId = intent.getStringExtra("taskId")
        }

        if (intent.hasExtra("loanChannel")) {
            loanChannel = intent.getIntExtra("loanChannel", 1)
        }

        // 业务点ID
        if (intent.hasExtra("reqId")) {
            reqId = intent.getStringExtra("reqId")
        }

        // 是否是新车
        if (intent.hasExtra("isNewCar")) {
            isNewCar = intent.getBooleanExtra("isNewCar", false)
        }

        if (intent.hasExtra("businessDetailVo")) {
            // Read after the separate extras, so its values win over them. isNewCar becomes true
            // only when newcar is exactly 1; a null newcar counts as a used car.
            businessDetailVo = (intent.getSerializableExtra("businessDetailVo")) as BusinessDetailVo?
            if (businessDetailVo != null) {
                reqId = businessDetailVo!!.lId
                taskId = businessDetailVo!!.taskId ?: ""
                isNewCar = businessDetailVo!!.newcar != null && 1 == businessDetailVo!!.newcar
                loanChannel = businessDetailVo!!.loanChannel
            }
        }
        // Step.valueOf throws IllegalArgumentException if this string names no Step entry. The
        // title shown in the toolbar comes from that entry.
        step = intent.getStringExtra("step")
        title_label.text = Step.valueOf(step).title
        btnRight.visibility = View.GONE
        // When the screen is not alterable, the instructional title and description are hidden.
        if (!alterable) {
            tv_text_info_title.visibility = View.GONE
            tv_desc.visibility = View.GONE
        }
        when (step) {

            Step.PHONE_AUDIT.name -> {

                // Runs after alterable is read. For a read-only screen, setAuditStep only reveals
                // the phone-audit zone and leaves currentAuditStep at 0.
                setAuditStep(0) // 电核步骤
                try {
                    // The cast is wrapped because the "car" extra may be of another type. A failed
                    // cast is printed and leaves carvo null, so fillCar then copies nothing.
                    carvo = intent.getSerializableExtra("car") as CreateCarVo?
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (carvo != null) {
                    carId = carvo!!.carId
                }
                tv_commit.text = "下一步"

                if (isNewCar) {//新车
                    ll_car_audit_data.visibility = View.GONE
                    // 去掉选车功能
                    btnRight.visibility = View.GONE

                } else {
                    // Used cars show the car-audit block. The loan years default to "3年" when
                    // there is no businessDetailVo or it has no loanYears, and setCarVo later
                    // parses that text back to 3.
                    ll_car_audit_data.visibility = View.VISIBLE
                    btnRight.visibility = View.VISIBLE
                    // 初始化贷款年限，数据来源于商机
                    tv_loans_year.text = "${businessDetailVo?.loanYears ?: "3"}年"
                    et_interest_rate.setText(businessDetailVo?.loanRate)
                }
                // The phone-audit forms and their listeners are set up only in this branch. getCar
                // then asks the server for the car data of reqId.
                initPhoneAuditData()
                getCar()
            }

            Step.AFTER_AUDIT.name -> {

                if (isNewCar) {
                    tv_desc.text = "底色为橙色的为必填项，边框为虚线的为选填项。新车合格证，上户机动车登记证书，新车发票至少上传一张。"
                }
                ll_bank_account.visibility = View.VISIBLE
                // 银行账户信息，数据来源于商机
                if (businessDetailVo != null && businessDetailVo!!.payeeAccount != null && !(businessDetailVo!!.payeeAccount!!.isBlank())) {
                    // The account block is shown only when the payee account is non-blank. Name,
                    // phone and bank are shown as they are, even if null.
                    ll_account_info.visibility = View.VISIBLE
                    tv_account.text = businessDetailVo?.payeeAccount
                    tv_name.text = businessDetailVo?.payeeName
                    tv_phone.text = businessDetailVo?.payeePhone
                    tv_bank.text = businessDetailVo?.accountOpeningBank
                }
                if (!alterable) {
                    tv_account.setCompoundDrawables(null, null, null, null)
                }
                // 支付账户选择
                ll_account.onClick {
                    // For a read-only screen the row stays clickable but does nothing. The
                    // selected account comes back in onActivityResult under REQUEST_BANK_ACCOUNT.
                    if (alterable) {
                        AccountSelectActivity.startForResult(this@OnlyImageDataActivity)
                    }
                }

            }

            Step.AFTER_CREDIT_BSSE.name -> {

            }

            Step.AFTER_CREDIT_CAR.name -> {

            }

            // 暂不处理
            Step.AFTER_FINISH.name -> {


            }
        }


        btnRight.text = "选车"
        btnRight.setOnClickListener {
            //打开车辆筛选面板
            var ownershipProperty = "2"
            if (TextUtils.equals(tv_using_properties.text.toString(), "营运")) {
                ownershipProperty = "2"
            } else {
                ownershipProperty = "1"
            }
            EventBus.getDefault().post(CarTypeEvent("online", ownershipProperty))
        }

        // Two columns. Nested scrolling is turned off so the grid scrolls with the surrounding
        // NestedScrollView instead of on its own.
        rv_img.layoutManager = GridLayoutManager(this, 2)
        rv_img.isNestedScrollingEnabled = false
        rv_img.adapter = adapter

        // 非头部的item点击事件
        adapter.setOnItemClickListener(ImageItemClickListener(this))
        // 带上传状态的图片长按
        adapter.setOnLongItemClickListener { _, position ->
            val imgData = (adapter.data[position] as ImageSection).t as CustomImageItem.Data
            // 仅展示的图片不可删除
            if (1 == imgData.scene) {
                // Items with scene 1 are display-only, as set in initImagesList for read-only
                // screens or non-editable entries, so they never enter delete mode.
                return@setOnLongItemClickListener
            }
            // 未上传或者不在初始状态,无法删除
            if (TextUtils.isEmpty(imgData.uploadImageBean.img) || imgData.operation != 0) {
                return@setOnLongItemClickListener
            }

            // Operation 1 switches the item into delete mode. The operate button then deletes it
            // instead of magnifying it, until the item is restored or removed.
            imgData.operation = 1
            adapter.notifyItemChanged(position)
        }

        // 删除或放大
        adapter.setOnOperateClickListener { _, position ->
            val imgData = (adapter.data[position] as ImageSection).t as CustomImageItem.Data
            // The same button magnifies when operation is 0 and deletes when it is 1. Any other
            // value does nothing.
            when (imgData.operation) {
                // 放大
                0 -> {
                    magnify(imgData, position)
                }
                // 删除
                1 -> {
                    // A multi-image slot is removed outright, which shifts later positions and
                    // needs a full refresh. A single slot keeps its place and is only reset
                    // through restore().
                    if (imgData.max > 1) {
                        imagesList.removeAt(position)
                        adapter.notifyDataSetChanged()
                    } else {
                        imgData.restore()
                        adapter.notifyItemChanged(position)
                    }
                }

            }
        }
        // Saving and committing are handled by separate listener objects that receive this
        // activity.
        tv_save.setOnClickListener(SaveDraftClickListener(this))
        tv_commit.setOnClickListener(CommitClickListener(this))

        // Carries taskId, reqId, the numeric step value and the token. The same form shape is used
        // for the image query below.
        val postData = getFormData()
        // 查询图片列表
        LoadingDialog.showLoadingDialog(this, "", true)

        // The editable screen asks queryReqMeterialEdit and the read-only one asks
        // queryReqMeterial. The result feeds the same initImagesList.
        var path = "queryReqMeterial"
        if (alterable) {
            path = "queryReqMeterialEdit"
        }

        // 不可编辑时不显示保存和提交
        if (alterable) {
            ll_bottom.visibility = View.VISIBLE
        } else {
            ll_bottom.visibility = View.GONE
        }
        // The loading dialog opened above is closed in both callbacks. If post returns null, the
        // safe call skips the subscription and the dialog stays open.
        RxHttpPost2.getInstance().post(path, postData)?.subscribe(object : TempObserver<ArrayList<DraftDataVo>>() {
            // imageFlag is set after the list is built, and fillCar runs here only if the car
            // response has already set carFlag.
            override fun onSuccess(draftDataVos: ArrayList<DraftDataVo>?) {
                LoadingDialog.hideLoadingDialog()
                initImagesList(draftDataVos)
                imageFlag = true
                if (imageFlag && carFlag) {
                    fillCar()
                }
            }

            // A failed query still builds the list from nothing, which shows the empty view unless
            // the screen is a new car at AFTER_FINISH. imageFlag is not set here.
            override fun onFailure(e: HttpException) {
                LoadingDialog.hideLoadingDialog()
                initImagesList(null)
                if (imageFlag && carFlag) {
                    fillCar()
                }
            }
        })

        // 选择贷款年限
        tv_loans_year.onClick {
            //根据贷款通道设置贷款年限
            val loanYears: List<String>
            // Channels 1, 3 and 5 offer one to three years, channel 6 offers four or five, and any
            // other channel offers two or three. Each label ends in "年" so setCarVo can strip it
            // and parse the number.
            when (loanChannel) {
                1,
                3 -> {
                    loanYears = listOf("1年", "2年", "3年")
                }
                5 -> {
                    loanYears = listOf("1年", "2年", "3年")
                }
                6 -> {
                    loanYears = listOf("4年", "5年")
                }
                //其他
                else -> {
                    loanYears = listOf("2年", "3年")
                }
            }

            // The dialog gets this class's name. onNewIntent fills tv_loans_year from an extra
            // keyed "贷款年限", the same string as the dialog title.
            GridLayoutDialogFramgment.newInstance("贷款年限", loanYears.size, ArrayList(loanYears), this@OnlyImageDataActivity::class.java.name).also {
                supportFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).also { tran ->
                    it.show(tran, "贷款年限")
                }
            }

        }

        //选择卡片邮寄种类
        tv_card_post_type.onClick(CardPostTypeClickListener(this))
        //选择卡片邮寄地址
        tv_card_post_addr.onClick {
            // The target view is recorded first, because the result handler has no other way to
            // know which field asked for the address.
            currentAddressView = tv_card_post_addr
            AddressSelectorActivity.start(this, "卡片邮寄地址", REQUEST_ADDRESS_SELECTOR)
        }
    }

    // Handles the audit step display, binding the selected car's details to the views,
    // choosing photos and the upload and photo-result callbacks.
    // Members used here and declared elsewhere in this class:
    //   private fun onChosePhoto(file: File?)
    //   private fun checkAddButton(max: Int, min: Int, type: String, name: String, needNotify: Boolean)

    fun setAuditStep(step: Int) {
        // A read-only screen shows the phone-audit zone and returns early. It never switches to
        // the image list or changes currentAuditStep.
        if (!this.alterable) {
            this.findViewById<LinearLayout>(R.id.ll_phone_audit_zone).visibility = View.VISIBLE;
            return;
        }

        // Only 0 and 1 change the views. Any other value still scrolls to the top and is stored as
        // the current step.
        when (step) {
            0 -> {
                this.findViewById<LinearLayout>(R.id.ll_images).visibility = View.GONE;
                // Blocks the calling thread for 100 ms between the two visibility changes. Called
                // from onViewInit or onBackPressed, that is the main thread.
                Thread.sleep(100);
                this.findViewById<LinearLayout>(R.id.ll_phone_audit_zone).visibility = View.VISIBLE;

                this.findViewById<TextView>(R.id.tv_commit).text = "下一步";
            }
            1 -> {
                this.findViewById<LinearLayout>(R.id.ll_images).visibility = View.VISIBLE;
                Thread.sleep(100);
                this.findViewById<LinearLayout>(R.id.ll_phone_audit_zone).visibility = View.GONE;
                this.findViewById<TextView>(R.id.tv_commit).text = "提交审核";
            }
        }

        // Scrolling to the top after every switch means the newly shown section is seen from its
        // start.
        this.findViewById<NestedScrollView>(R.id.scrollView).scrollTo(0, 0);
        this.currentAuditStep = step;
    }

    /**
     * Sends reqId under "args". The response goes to a CarObserver built with this activity.
     */
    private fun getCar() {
        val hashMap = HashMap<String, String?>()
        hashMap.put("args", reqId)
        // If post returns null, the method returns and no car request is made.
        val observable = RxHttpPost2.getInstance().post("getCar", hashMap) ?: return
        observable.subscribe(CarObserver(this))
    }

    /**
     * Fills the car views from the chosen SelectCarBean. Dates are reformatted from yyyy-MM-dd to
     * yyyy-MM, and the mileage goes through StringUtils.formatMileage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 5)
    fun returnCarModel(filterCarEvent: CarDetailEvent) {
        this.selectCarBean = filterCarEvent.bean

        this.carId = filterCarEvent.bean.carId
        this.carDetailId = filterCarEvent.bean.carDetailId
        this.selectCarBean?.let {
            this.findViewById<TextView>(R.id.tv_car_type).text = it.carDetailName
            this.findViewById<EditText>(R.id.et_vin).setText(it.carVin)
            this.findViewById<EditText>(R.id.et_odometer).setText(StringUtils.formatMileage(it.carMileage))
            this.findViewById<TextView>(R.id.tv_registered_date).text = DateUtil.dateFormat(it.carRegDateStr, "yyyy-MM-dd", "yyyy-MM")
            this.findViewById<TextView>(R.id.tv_car_color).text = it.carColorName
            this.findViewById<TextView>(R.id.tv_as_endtime).text = DateUtil.dateFormat(it.certExpire, "yyyy-MM-dd", "yyyy-MM")
            this.findViewById<TextView>(R.id.tv_commercial_insurance_endtime).text = DateUtil.dateFormat(it.insuranceExpire, "yyyy-MM-dd", "yyyy-MM")
            this.findViewById<TextView>(R.id.tv_sali_endtime).text = DateUtil.dateFormat(it.liabilityExpire, "yyyy-MM-dd", "yyyy-MM")
            this.findViewById<EditText>(R.id.et_car_intro).setText(it.carDesc)
            // Every car image is matched against every non-header slot by type code. A code that
            // appears in several slots fills all of them, and car images with an empty img are
            // skipped.
            for (carImg in it.carOaImgs) {
                for (section in this.imagesList) {
                    if (!section.isHeader) {
                        if (TextUtils.equals(carImg.code, section.t.uploadImageBean.type) && !TextUtils.isEmpty(carImg.img)) {
                            // The OSS host from oss.oa.url is stripped, so img holds the same
                            // relative form that initImagesList stores. isUpdate 200 is the value
                            // initImagesList gives items that already have a server path.
                            section.t.uploadImageBean.img = carImg.img.replace(PropertyHelper.getProperties("oss.oa.url"), "")
                            section.t.uploadImageBean.setIsUpdate(200)
                        }
                    }
                }
            }
        }
        this.adapter.notifyDataSetChanged()
    }

    /**
     * Unlike the CarDetailEvent handler, only the model text and carDetailId change here. carId
     * and the other car fields keep their values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 5)
    fun returnCarModel(filterCarEvent: FilterCarEvent) {
        this.findViewById<TextView>(R.id.tv_car_type).text = filterCarEvent.carModel
        this.carDetailId = filterCarEvent.carDetailId
    }


    /**
     * Keeps the dialog in a field and hands the target item and the isVinOcr flag to the item
     * listener. The caller must already have set currentImageItemData and p for the result
     * handlers.
     */
    fun choosePic(currentImageItemData: CustomImageItem.Data, isVinOcr: Boolean = false) {
        this.dialog = ActionSheetDialog(this, arrayOf("拍照", "从手机相册选择"), null);
        this.dialog?.isTitleShow(false)?.layoutAnimation(null)?.show();
        this@OnlyImageDataActivity.dialog?.setOnOperItemClickL(ChoosePicItemClickListener(this@OnlyImageDataActivity, currentImageItemData, isVinOcr));
    }

    /**
     * Any UploadImageBean event counts, whichever item it belongs to. The full refresh redraws
     * every slot's upload state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 5)
    fun uploadComplete(imageBean: UploadImageBean) {
        lastUploadTime = System.currentTimeMillis()
        adapter.notifyDataSetChanged()
    }

    /**
     * The photo goes into currentImageItemData first. Only after that can checkAddButton see a
     * filled slot and add another one for a multi-image item.
     */
    override fun onTakePhotoResult(file: File?) {
        onChosePhoto(file)
        val currentImageItemData = this.currentImageItemData
        if (currentImageItemData != null && currentImageItemData.max > 1) {
            this.checkAddButton(currentImageItemData.max, currentImageItemData.min, currentImageItemData.uploadImageBean.type, currentImageItemData.uploadImageBean.name, true);
        }
    }

    /**
     * Screen for attaching task images; picker, camera, crop and VIN results all land in
     * onActivityResult and act on the item at p.
     */
    //图片列表





    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The request-code branches run only for RESULT_OK. The VIN callback further down is
        // checked separately, on a result code of 200.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {

                // Gallery result: a list of file paths under SELECTED_PHOTOS. Returning with no
                // data leaves everything unchanged.
                667 -> {
                    if (data == null) return
                    val selectedPathList = data.getStringArrayListExtra("SELECTED_PHOTOS")

                    // A frame-number (CJH) slot sends only the first selected path on to cropping.
                    // The crop result comes back as REQUEST_VIN_IMAGE for recognition.
                    if (currentImageItemData?.uploadImageBean?.type == "CJH") {
                        Intent(this, CropAndRotateActivity::class.java).apply {
                            putExtra("REQUEST_IMAGE_PATH", selectedPathList[0])
                            //裁剪完成返回获取当前识别结果
                            startActivityForResult(this, REQUEST_VIN_IMAGE)
                        }
                        return
                    }
                    // With several paths, each becomes a new dynamic slot copied from the current
                    // one. With a single path, the current slot itself receives the file.
                    selectedPathList.forEach {
                        val file = File(it)
                        if (selectedPathList.size > 1) {
                            // Every copy is inserted at the same index p, so later paths push
                            // earlier ones down. For example, paths A then B with p = 3 end as B
                            // at 3, A at 4, and the original slot at 5.
                            currentImageItemData?.let { start ->
                                val data = CustomImageItem.Data()
                                data.uploadImageBean.type = start.uploadImageBean.type
                                data.uploadImageBean.name = start.uploadImageBean.name
                                data.uploadImageBean.idCard = taskId
                                data.isOptional = start.isOptional
                                data.max = start.max
                                data.min = start.min
                                data.isDynamic = true
                                data.uploadImageBean?.localImg = file.absolutePath
                                data.uploadImageBean?.isUpdate = 0
                                //插入到指定位置
                                imagesList.add(p, ImageSection(data))
                                adapter.notifyDataSetChanged()
                                OSSUtil.instance()?.addQueue(data.uploadImageBean, SystemConfig.needCompress)
                            }
                        } else {
                            onChosePhoto(file)
                        }
                    }

                    //可多张时，检查添加按钮
                    currentImageItemData?.apply {
                        // Only multi-image slots may need a new empty slot after the pick.
                        // checkAddButton decides, and it adds nothing once max is reached.
                        if (max > 1) {
                            checkAddButton(max, min, uploadImageBean.type, uploadImageBean.name, true)
                        }
                    }

                }
                // Camera result: the file path is required. A missing path throws
                // NullPointerException instead of being ignored.
                668 -> {
                    val capturePath = data?.getStringExtra("path")
                            ?: throw NullPointerException()
                    onChosePhoto(File(capturePath))
                }
                // Shows the chosen account and keeps it in accountInfo. A result without an
                // AccountForm leaves the old display as it was.
                REQUEST_BANK_ACCOUNT -> {
                    accountInfo = data?.getSerializableExtra("account") as AccountForm?
                    accountInfo?.also {
                        findViewById<LinearLayout>(R.id.ll_account_info).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_account).text = it.payeeAccount
                        findViewById<TextView>(R.id.tv_name).text = it.payeeName
                        findViewById<TextView>(R.id.tv_phone).text = it.payeePhone
                        findViewById<TextView>(R.id.tv_bank).text = it.openingBank
                    }

                }
                // 返回地址弹窗数据
                REQUEST_ADDRESS_SELECTOR -> {

                    // The result must be an ArrayList under ADDRESS_SELECTOR_ADDRESSES. Anything
                    // else returns without touching the view.
                    val addresses = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES") as? ArrayList<*>
                            ?: return
                    // Only a result for the house address view sets isNeedRequestCode. The card
                    // mailing address does not.
                    if (currentAddressView == findViewById<TextView>(R.id.tv_client_house_address)) {
                        isNeedRequestCode = true
                    }


                    // Empty parts are dropped and the rest are joined with no separator. For
                    // example, ["P", "C", "", "D"] is shown as "PCD".
                    currentAddressView?.text = addresses.mapNotNull {
                        val s = it as String
                        if (s.isNotEmpty()) {
                            s
                        } else {
                            null
                        }
                    }.joinToString("")

                    // The tag keeps the full list, empty parts included, so handleAuditInfo can
                    // still read province, city, area and detail by positions 0 to 3.
                    currentAddressView?.tag = addresses
                }
                // The cropped image path is required, as with the camera. It goes to toVinOcr,
                // which recognises the number and then uploads the image.
                REQUEST_VIN_IMAGE -> {
                    val path = data?.getStringExtra("RESULT_IMAGE_PATH")
                            ?: throw NullPointerException()
                    //裁剪完成，识别vin码
                    toVinOcr(path)
                }
            }
        }
        //vin码识别回调
        if (resultCode == 200 && data != null) {
            // A result code of 200 with a ResultInfo is decoded as GBK bytes into the VIN text. It
            // is paired with a fixed image path for upload.
            val resultInfo = data.getSerializableExtra("resultInfo") as? ResultInfo
                    ?: return
            toUploadVInPic(String(resultInfo.charInfo, Charset.forName("gbk")), "/sdcard/abctemp.jpg")
        }
    }

    /**
     * 开始vin码识别
     *
     * @param imagePath 路径
     * */
    private fun toVinOcr(imagePath: String) {
        // The loading dialog is closed in both callbacks. On failure only a toast is shown and no
        // slot or VIN field changes.
        LoadingDialog.showLoadingDialog(this, "", true)
        YmOcr.recognizeVIN(this, imagePath)
                .subscribe(object : TempObserver<String>() {
                    override fun onSuccess(data: String) {
                        LoadingDialog.hideLoadingDialog()
                        toUploadVInPic(data, imagePath)
                    }

                    override fun onFailure(exception: HttpException) {
                        LoadingDialog.hideLoadingDialog()
                        ToastUtil.showToast(exception.msg)
                    }
                })
    }

    /**
     * 上传vin码图片并填写vin码
     *
     * @param vinNumber vin码
     * @param imagePath 图片路径
     * */
    private fun toUploadVInPic(vinNumber: String, imagePath: String) {
        // The slot at p is replaced by a new dynamic copy of currentImageItemData that carries the
        // recognised image. Unlike the gallery path, the list does not grow.
        currentImageItemData?.also {
            val data = CustomImageItem.Data()
            data.uploadImageBean.type = it.uploadImageBean.type
            data.uploadImageBean.name = it.uploadImageBean.name
            data.uploadImageBean.idCard = taskId
            data.isOptional = it.isOptional
            data.max = it.max
            data.min = it.min
            data.isDynamic = true
            data.uploadImageBean?.localImg = imagePath
            // Replaces the item at p instead of inserting, so p must already point into
            // imagesList.
            imagesList[p] = ImageSection(data)
            adapter.notifyDataSetChanged()
            OSSUtil.instance()?.addQueue(data.uploadImageBean, SystemConfig.needCompress)
        }
        //设置vin码
        try {
            // Strips characters up to and including the space from both ends. Any exception from
            // setting the text is swallowed, so the image upload above still stands.
            val trim = vinNumber.trim { it <= ' ' }
            findViewById<EditText>(R.id.et_vin).setText(trim)
        } catch (e: Exception) {
        }
    }


    /**
     * Clearing isUpdate to 0 marks the slot as holding a local file that is not yet confirmed. The
     * bean is then queued with OSSUtil, with compression set by SystemConfig.needCompress.
     */
    private fun onChosePhoto(imageFile: File?) {
        if (currentImageItemData != null) {
            currentImageItemData?.uploadImageBean?.localImg = imageFile?.absolutePath
            currentImageItemData?.uploadImageBean?.isUpdate = 0
            adapter.notifyDataSetChanged()
            OSSUtil.instance()?.addQueue(currentImageItemData?.uploadImageBean, SystemConfig.needCompress)
        }
    }

    override fun getLayoutId(): Int =
        R.layout.activity_only_image_data

    /**
     * register in onCreate and unregister in onDestroy bracket the activity's lifetime in
     * BaseApplication.
     */
    override fun onDestroy() {
        super.onDestroy()
        (application as BaseApplication).unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as BaseApplication).register(this)
    }





    // 最后保存时间
    // 本次最新拍摄照片时间





    private fun initImagesList(draftDataVos: ArrayList<DraftDataVo>?) {
        // A null response skips the build, but the add-button pass and the empty-view check still
        // run on whatever imagesList already holds.
        if (draftDataVos != null) {
            // Only image entries of the current step are kept. A read-only screen also drops
            // entries whose have is not 1, so it shows only material that exists.
            draftDataVos
                    .filter { Step.valueOf(step).value == it.step && 1 == it.isImg && (alterable || 1 == it.have) }
                    .groupBy { it.groupName  }
                    .forEach {
                        // groupBy keeps the order in which group names first appear. A null or
                        // empty group name adds its items with no header above them.
                        if (!it.key.isNullOrEmpty()){
                            imagesList.add(ImageSection(true, it.key))
                        }
                        it.value.forEach {i-> //把i重新封装到imagesList
                            val data = CustomImageItem.Data()

                            // Display-only when the whole screen is read-only, or when the server
                            // marks the entry as not editable.
                            if (!alterable) {
                                data.scene = 1
                            } else {
                                if (i.editable == false){
                                    data.scene = 1
                                }
                            }
                            data.uploadImageBean.type = i.code
                            // For code "OTHER", the user-given imageName is shown unless it is
                            // blank. Every other code uses the standard name.
                            data.uploadImageBean.name = if ("OTHER" == i.code) (if (i.imageName.isNullOrBlank()) i.name else i.imageName) else i.name
                            data.uploadImageBean.idCard = taskId
                            // The OSS host prefix is removed, so a full URL and a relative path
                            // end up as the same relative form.
                            data.uploadImageBean.img = i.path.replace(PropertyHelper.getProperties("oss.oa.url"), "")
                            data.isOptional = 1 != i.isMust
                            // isOptional is true unless isMust is 1. max and min drive
                            // checkAddButton, which only ever grows slots whose max is above min.
                            data.max = i.maxCount
                            data.min = i.minCount

                            // An entry that already has a server path is marked 200. onBackPressed
                            // counts exactly these items to decide whether to ask before leaving.
                            if (!TextUtils.isEmpty(i.path)){
                                data.uploadImageBean.isUpdate = 200
                            }
                            imagesList.add(ImageSection(data))
                        }
                    }
        }
        if (alterable) {
            // The filter makes a copy, so checkAddButton may insert into imagesList during this
            // loop without upsetting the iteration. Rows are not notified one by one; the full
            // refresh below covers them.
            imagesList.filter { !it.isHeader }.forEach {
                val data = it.t as CustomImageItem.Data
                val max = data.max
                val min = data.min
                val type = data.uploadImageBean.type
                val name = data.uploadImageBean.name
                checkAddButton(max, min, type, name, false)
            }
        }
        adapter.notifyDataSetChanged()

        // An empty list shows the empty view, except for a new car at AFTER_FINISH, where no
        // images are expected.
        if (imagesList.size == 0 && !(isNewCar && TextUtils.equals(step, "AFTER_FINISH"))) {
            findViewById<View>(R.id.rl_empty).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.rl_empty).visibility = View.GONE
        }

    }

    /**
     *检查图片添加按钮条件
     * @param max
     * @param min
     * @param type
     * @param name
     * @param addImmediately 是否通知ui刷新
     */
    private// 有同类图片
    fun checkAddButton(max: Int, min: Int, type: String, name: String, addImmediately: Boolean) {
        // A slot is added only for multi-image items (max > 1) in an alterable screen, and only
        // when at least one but fewer than max items already match this type and name.
        if (max <= min || !alterable) return
        // Counts the slots that haveImage accepts for this type and name: static slots always,
        // dynamic ones only once they hold a local file.
        val count = imagesList.filter { !it.isHeader }.count { haveImage(type, name, it.t as CustomImageItem.Data?) }
        // No matching slot means there is nothing to extend. Reaching max means no more slots are
        // allowed. For example, max 3 with three filled slots adds nothing.
        if (count == 0 || count >= max)
            return
        if (max > 1) {
            // The last slot that counts for this type and name. count above is at least 1, so a
            // match exists and the -1 fallback is not reached here.
            val idx =
                    imagesList.indices.reversed().firstOrNull {
                        !imagesList[it].isHeader && haveImage(
                            type,
                            name,
                            imagesList[it].t as CustomImageItem.Data?
                        )
                    } ?: -1


            // Unlike idx, this also finds an empty dynamic slot. If that last slot has neither a
            // local nor a server image, an empty one already exists and nothing is added.
            val last = imagesList.last { !it.isHeader && (it.t as CustomImageItem.Data).uploadImageBean.type == type && (it.t as CustomImageItem.Data).uploadImageBean.name == name }
            (last.t as CustomImageItem.Data).let {
                //最后一张有图片才显示
                if (TextUtils.isEmpty(it.uploadImageBean.localImg)) {
                    if (TextUtils.isEmpty(it.uploadImageBean.img)) {
                        return
                    }
                }
            }

            // Worked example: max 3, min 1, a static slot at index 4 with an image. count is 1, so
            // an empty dynamic slot goes in at 5. Once the user fills it, count is 2 and the next
            // slot goes in at 6.
            val data = CustomImageItem.Data()
            data.uploadImageBean.type = type
            data.uploadImageBean.name = name
            data.uploadImageBean.idCard = taskId
            data.max = max
            data.min = min
            data.isOptional = (last.t as CustomImageItem.Data).isOptional
            data.isDynamic = true
            // Inserted right after the last counted slot, so same-type images stay together.
            // During the initial build the caller refreshes the whole list instead.
            imagesList.add(idx + 1, ImageSection(data))
            if (addImmediately) {
                adapter.notifyItemInserted(idx + 1)
            }

            return
        }
    }

    /**
     * 该数据是否为指定类型和名称的图片
     */
    private fun haveImage(type: String, name: String, data: CustomImageItem.Data?): Boolean {
        // Returns false for null. A dynamic slot matches only when its local image is set and its
        // type and name are equal. A static slot matches on type and name alone.
        if (data == null) return false


        data.let {
            // An empty dynamic slot is never counted, so the slot checkAddButton adds does not
            // raise the count until a photo is chosen.
            if (it.isDynamic) {
                if (!TextUtils.isEmpty(it.uploadImageBean.localImg)) {
                    if (it.uploadImageBean.type == type)
                        if (it.uploadImageBean.name == name)
                            return true
                }
            }
            if (it.isDynamic) return false

            // Static slots match even without an image, which is why a lone static slot already
            // gives a count of 1.
            return if (it.uploadImageBean.type != type) {
                false
            } else it.uploadImageBean.name == name
        }
    }


    /** 图片预览 */
    private fun magnify(imageItemData: CustomImageItem.Data, position: Int) {
        // The local file is preferred over the server image, so a fresh photo can be previewed
        // before its upload finishes.
        var url = imageItemData.uploadImageBean.localImg
        if (TextUtils.isEmpty(url)) {
            url = StringUtils.checkImgUrl(imageItemData.uploadImageBean.img)
        }

        // Passes whether the item is anything other than display-only. onDelete uses the position
        // captured when the preview opened and applies the same rule as the delete button.
        ImageDetailDialog(this, imageItemData.scene != 1, object : ImageDetailDialog.OnDeleteListener{
            override fun onDelete(index: Int) {
                if (imageItemData.max > 1) {
                    imagesList.removeAt(position)
                    adapter.notifyDataSetChanged()
                } else {
                    imageItemData.restore()
                    adapter.notifyItemChanged(position)
                }
            }
        })
        .setImage(url)
        .show()


    }

    override fun onBackPressed() {
        // From the image step (1), back returns to the phone-audit forms instead of leaving the
        // screen.
        if (currentAuditStep != 0) {
            setAuditStep(0)
            return
        }

        // Read-only screens, and a screen for which the shared saved flag is set, close at once.
        if (!alterable || saved) {
            super.onBackPressed()
            return
        }
        //保存时间不早于上传照片时间时直接返回
        if (lastSaveTime >= lastUploadTime) {
            // Both times start at 0, so without any upload this branch is taken. A save at or
            // after the latest upload also closes with no prompt.
            super.onBackPressed()
            return
        }


        // Asks only when at least one slot has isUpdate 200. "是" closes the screen and "否" keeps
        // it open.
        if (imagesList.filter { !it.isHeader }.count { (it.t as CustomImageItem.Data).uploadImageBean.isUpdate == 200 } > 0) {
            // 如果更新过，才显示这个弹窗，否则直接退出，没有必要显示弹窗
            val builder = AlertDialog.Builder(this)
            builder.setMessage("是否放弃已上传的照片？")
            builder.setPositiveButton("是") { _, _ ->
                super@OnlyImageDataActivity.onBackPressed()
            }
            builder.setNegativeButton("否", null)
            builder.show()
        } else {
            super@OnlyImageDataActivity.onBackPressed()
        }
    }
    /**
     * Sets up all six collapsible sections. For a read-only screen each content layout gets
     * requestIntercept(true), so those fields can be seen but not changed.
     */
    private fun initPhoneAuditData(){
        //核查表界面

        initClientAuditData()
        initContactAuditData()
        initClientHouseAuditData()
        initClientWorkAuditData()
        initLoanCarAuditData()

        findViewById<InterceptTouchLinearLayout>(R.id.ll_client_content).requestIntercept(!alterable)
        findViewById<InterceptTouchLinearLayout>(R.id.ll_contact_content).requestIntercept(!alterable)
        findViewById<InterceptTouchLinearLayout>(R.id.ll_car_content).requestIntercept(!alterable)
        findViewById<InterceptTouchLinearLayout>(R.id.ll_loan_content).requestIntercept(!alterable)
        findViewById<InterceptTouchLinearLayout>(R.id.ll_client_house_content).requestIntercept(!alterable)
        findViewById<InterceptTouchLinearLayout>(R.id.ll_client_work_content).requestIntercept(!alterable)
    }
    /**
     * Each tap flips the checked state. Checked hides the content and shows ic_top_corner;
     * unchecked shows it with ic_bottom_corner. The start depends on the state the layout gives
     * the view.
     */
    private fun setOperateClick(tvOperate: CheckedTextView, llContent: LinearLayout){
        tvOperate.setOnClickListener(
                object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        llContent.visibility = if (tvOperate.isChecked){
                            tvOperate.isChecked = false
                            View.VISIBLE
                        } else {
                            tvOperate.isChecked = true
                            View.GONE
                        }
                        // Only the right-hand drawable is replaced. The left, top and bottom
                        // drawables are kept as they are.
                        val drawables = tvOperate.compoundDrawables
                        val drawable = if (tvOperate.isChecked) ContextCompat.getDrawable(
                                tvOperate.context,
                                R.mipmap.ic_top_corner
                        ) else ContextCompat.getDrawable(
                                tvOperate.context,
                                R.mipmap.ic_bottom_corner
                        )
                        tvOperate.setCompoundDrawablesWithIntrinsicBounds(
                                drawables[0], drawables[1], drawable, drawables[3])
                    }
                }
        )
    }

    /**
     * The tag holds the selected key, an Int. refreshAuditInfo sets it from server data and
     * handleAuditInfo reads it back with as? Int.
     */
    private fun TextView.showCheckDialog(title: String, lineSize: Int, data: Map<Int, String>) {
        onClick {
            // tag 保存已选项的键
            val checked = StringUtils.string2Int(tag?.toString())
            // Marks the entry whose key equals the stored tag. With no tag, nothing is preselected
            // even if string2Int returns a value that matches a key.
            val selected = BooleanArray(data.size) { index ->
                val key = data.keys.elementAt(index)
                tag != null && checked == key
            }

            CheckDialog(this@OnlyImageDataActivity)
                    .title(title)
                    .setLineSize(lineSize)
                    .setOnlyDialog(true)
                    .with(data.values.toTypedArray(), selected)
                    .setOnMessageClickListener(object : CheckDialog.OnMessageClickListener {
                        override fun cancel() {}

                        // An index of -1 means nothing was chosen, and the old tag and text stay
                        // in place.
                        override fun confirm(result: String, index: Int) {
                            if (index == -1) {
                                return
                            }

                            // mapOf keeps insertion order, so the index maps back to the key given
                            // at that position. For example, index 1 in the sex map gives key 2
                            // and its label.
                            val key = data.keys.elementAt(index)
                            // The chosen key replaces the stored one and its name is shown.
                            tag = key
                            text = data[key]
                        }

                    })
                    .show()
        }
    }





    // 当前选择的地址view


    private fun initClientAuditData() {
        // Wires the client section: the sex, car and education pickers are keyed from 1, except
        // the car status map, which uses 0 and 1.
        val tvOperate = findViewById<CheckedTextView>(R.id.ctv_client_operate)
        val llContent = findViewById<InterceptTouchLinearLayout>(R.id.ll_client_content)
        setOperateClick(tvOperate, llContent)
        val sex = findViewById<TextView>(R.id.tv_client_sex)
        sex.showCheckDialog("性别", 2, mapOf(1 to "男", 2 to "女"))
        val money = findViewById<EditText>(R.id.et_client_money)
        // The bounds 0 and 9.99999999999E9 are given to InputFilterMinMax for the yearly income
        // field.
        money.filters = arrayOf<InputFilter>(InputFilterMinMax(0.0, 9.99999999999E9))
        val carInfo = findViewById<TextView>(R.id.tv_client_car)
        carInfo.showCheckDialog("自购车情况", 2, mapOf(0 to "有", 1 to "无"))
        val culture = findViewById<TextView>(R.id.tv_client_cultural)
        culture.showCheckDialog("受教育程度", 2, mapOf(
                1 to "博士及以上",
                2 to "硕士研究生",
                3 to "大学本科",
                4 to "大学专科/电大",
                5 to "中专",
                6 to "技工学校",
                7 to "高中",
                8 to "初中",
                9 to "小学及以下"
        ))
    }


    /**
     * Both contacts use the same relation map with keys 1 to 9, so the tag sent in handleAuditInfo
     * is one of those keys.
     */
    private fun initContactAuditData() {
        val tvOperate = findViewById<CheckedTextView>(R.id.ctv_contact_operate)
        val llContent = findViewById<InterceptTouchLinearLayout>(R.id.ll_contact_content)
        setOperateClick(tvOperate, llContent)
        val relation = findViewById<TextView>(R.id.tv_contact_relation)
        relation.showCheckDialog("联系人与主卡联系人关系", 2, mapOf(
                1 to "父子",
                2 to "母子",
                3 to "兄弟姐妹",
                4 to "亲属",
                5 to "夫妻",
                6 to "同学",
                7 to "同乡",
                8 to "朋友",
                9 to "同事"))
        // The second contact has its own view and tag, read into FillPhoneAuditContacts2Info.
        val tvContactRelation2 = findViewById<TextView>(R.id.tvContactRelation2)
        tvContactRelation2.showCheckDialog("联系人2与主卡联系人关系", 2, mapOf(
                1 to "父子",
                2 to "母子",
                3 to "兄弟姐妹",
                4 to "亲属",
                5 to "夫妻",
                6 to "同学",
                7 to "同乡",
                8 to "朋友",
                9 to "同事"))
    }


    /**
     * Wires housing: the residence picker, the address selector, an address text watcher for
     * editable screens only, and the move-in date picker.
     */
    private fun initClientHouseAuditData() {
        val tvOperate = findViewById<CheckedTextView>(R.id.ctv_client_house_operate)
        val llContent = findViewById<InterceptTouchLinearLayout>(R.id.ll_client_house_content)
        setOperateClick(tvOperate, llContent)
        val resideInfo = findViewById<TextView>(R.id.tv_client_house_info)
        resideInfo.showCheckDialog("住宅情况", 2, mapOf(
                1 to "自有住房",
                2 to "分期付款购房",
                3 to "租房",
                4 to "其他",
                5 to "集体宿舍",
                6 to "单位分配"))
        // Clicking sets currentAddressView to this view. Its result therefore also sets
        // isNeedRequestCode in onActivityResult.
        val tvHouseAddress = findViewById<TextView>(R.id.tv_client_house_address)
        tvHouseAddress.onClick {
            currentAddressView = findViewById(R.id.tv_client_house_address)
            AddressSelectorActivity.start(this@OnlyImageDataActivity, "住宅地址", REQUEST_ADDRESS_SELECTOR)
        }
        // 编辑地址监听
        if (alterable) {
            // The watcher is attached only when alterable, so filling the view on a read-only
            // screen triggers nothing.
            findViewById<TextView>(R.id.tv_client_house_address).addTextChangedListener(ClientHouseAuditWatcher(this))
        }
        val tvHouseDate = findViewById<TextView>(R.id.tv_client_house_date)
        tvHouseDate.onClick(ClientHouseDateClickListener(this))
    }


    /**
     * Wires work details with four pickers. Their keys are sent as they stand, including the gaps,
     * such as 190 after 130 in the unit type map and no 8 or 9 in the level map.
     */
    private fun initClientWorkAuditData() {
        val tvOperate = findViewById<CheckedTextView>(R.id.ctv_client_work_operate)
        val llContent = findViewById<InterceptTouchLinearLayout>(R.id.ll_client_work_content)
        setOperateClick(tvOperate, llContent)
        // 职务选择框
        val tvClientWorkRole = findViewById<TextView>(R.id.tv_client_work_role)
        tvClientWorkRole.showCheckDialog("职务", 1, mapOf(
                1 to "国家主席、副主席、总理级副总理、国务委员级",
                2 to "部、省级、副部、副省级",
                3 to "董事",
                4 to "总经理",
                5 to "部门经理",
                6 to "职员"))
        // 单位性质
        val tvUnitType = findViewById<TextView>(R.id.tv_client_work_unit_type)
        // Keys are the codes placed in the tag and sent as modelcode, not positions. For example,
        // choosing the last entry stores 190.
        tvUnitType.showCheckDialog("单位性质", 2, mapOf(
                10 to "国有",
                20 to "集体",
                30 to "国有控股",
                40 to "集体控股",
                50 to "三资",
                60 to "私营",
                70 to "个体",
                80 to "外贸",
                90 to "股份合作",
                100 to "其他股份制",
                110 to "民营",
                120 to "联营",
                130 to "乡镇企业",
                190 to "其他"))
        // 职业及职级
        val tvLevel = findViewById<TextView>(R.id.tv_client_work_level)
        // One entry per row, since the labels are long. The chosen key is sent as occptn.
        tvLevel.showCheckDialog("职业及职级", 1, mapOf(
                1 to "公务员",
                2 to "事业单位员工",
                3 to "职员",
                4 to "军人",
                5 to "自由职业者",
                6 to "工人",
                7 to "农民",
                10 to "邮电通讯行业职员",
                11 to "房地产行业职员",
                12 to "交通运输行业职员",
                13 to "法律/司法行业职员",
                14 to "文化/娱乐/体育行业职员",
                15 to "媒介/广告行业职员",
                16 to "科研/教育行业职员",
                17 to "学生",
                18 to "计算机/网络行业职员",
                19 to "商业贸易行业职员",
                20 to "银行/金融/证券/投资行业职员",
                21 to "税务行业职员",
                22 to "咨询行业职员",
                23 to "社会服务行业职员",
                24 to "旅游/饭店行业职员",
                25 to "健康/医疗服务行业职员",
                26 to "管理人员",
                27 to "技术人员",
                28 to "文体明星",
                29 to "无职业",
                30 to "私人业主"))
        // 行业
        val tvIndustry = findViewById<TextView>(R.id.tvIndustry)
        tvIndustry.showCheckDialog("行业", 1, mapOf(
                1 to "农、林、牧、渔业",
                2 to "采矿业",
                3 to "制造业",
                4 to "电力、热力、燃气及水生产和供应业",
                5 to "建筑业",
                6 to "交通运输、仓储和邮政业",
                7 to "信息传输、软件和信息技术服务业",
                8 to "批发和零售业",
                9 to "住宿和餐饮业",
                10 to "金融业",
                11 to "房地产业",
                12 to "租赁和商务服务业",
                13 to "科学研究和技术服务业",
                14 to "水利、环境和公共设施管理业",
                15 to "居民服务、修理和其他服务业",
                16 to "教育",
                17 to "卫生和社会工作",
                18 to "文化、体育和娱乐业",
                19 to "公共管理、社会保障和社会组织",
                20 to "国际组织"))
    }



    // This excerpt holds one section of the activity: it wires up the loan and car audit
    // views, their time pickers, click handlers and input filters.
    // Members used here, declared in other parts:
    // fun setP(p: Int)
    // var lastClickTime: Long
    // private fun choosePic(imageItemData: CustomImageItem.Data, isVinOcr: Boolean)
    // private fun setOperateClick(tvOperate: CheckedTextView, llContent: LinearLayout)
    // fun stampToDate(s: String, s1: String) - s1 has a default value

    private fun initLoanCarAuditData(){
        // Both sections start with the same collapse toggle as the other forms. The rest of this
        // method sets the date, VIN and selection handlers for car data.
        setOperateClick(findViewById<CheckedTextView>(R.id.ctv_loan_operate),findViewById<InterceptTouchLinearLayout>(R.id.ll_loan_content))
        setOperateClick(findViewById<CheckedTextView>(R.id.ctv_car_operate),findViewById<InterceptTouchLinearLayout>(R.id.ll_car_content))

        // One selector serves four date fields. The start is 1980-01-01, and each click resets the
        // end before showing the selector.
        mTimeSelector = TimeSelector(
            this,
            object : TimeSelector.ResultHandler {
                override fun handle(time: String?) {
                    // The handler picks the target view by the selector's title. Each title set in
                    // a click handler below must exactly match one of these branches, or the
                    // chosen time is dropped.
                    when (mTimeSelector.title) {
                        "请选择上牌时间" -> findViewById<TextView>(R.id.tv_registered_date).text = time
                        "请选年检到期日期" -> findViewById<TextView>(R.id.tv_as_endtime).text = time
                        "请选择商业险到期日期" -> findViewById<TextView>(R.id.tv_commercial_insurance_endtime).text = time
                        "交强险到期日期" -> findViewById<TextView>(R.id.tv_sali_endtime).text = time
                    }

                }
            },
            "1980-01-01 00:00",
            DateUtil.getAmountTime(6)
        )
        // Year-month mode, so the fields receive month-level dates, matching the yyyy-MM format
        // returnCarModel writes.
        mTimeSelector.setMode(TimeSelector.MODE.YM)

        findViewById<TextView>(R.id.tv_registered_date).setOnClickListener {
            // The registration date cannot lie after the current date. The expiry dates below use
            // DateUtil.getAmountTime(6) as their limit.
            mTimeSelector.title = "请选择上牌时间"
            mTimeSelector.setEndTime(DateUtil.getCurrentData())
            mTimeSelector.show(stampToDate(System.currentTimeMillis().toString()))
            // Date().month is zero-based, January being 0. The month is preselected only for the
            // registration date.
            mTimeSelector.setSelectedMonth(Date().month)
        }

        findViewById<TextView>(R.id.tv_as_endtime).setOnClickListener {
            mTimeSelector.title = "请选年检到期日期"
            // The selector opens at the current time, formatted by stampToDate with its default
            // pattern.
            mTimeSelector.setEndTime(DateUtil.getAmountTime(6))
            mTimeSelector.show(stampToDate(System.currentTimeMillis().toString()))

        }

        findViewById<TextView>(R.id.tv_commercial_insurance_endtime).setOnClickListener {
            mTimeSelector.title = "请选择商业险到期日期"
            mTimeSelector.setEndTime(DateUtil.getAmountTime(6))
            mTimeSelector.show(stampToDate(System.currentTimeMillis().toString()))

        }

        findViewById<TextView>(R.id.tv_sali_endtime).setOnClickListener {
            mTimeSelector.title = "交强险到期日期"
            mTimeSelector.setEndTime(DateUtil.getAmountTime(6))
            mTimeSelector.show(stampToDate(System.currentTimeMillis().toString()))
        }

        // Points currentImageItemData and p at the first CJH slot, then opens the picker in VIN
        // mode. Without a CJH slot the button does nothing.
        findViewById<ImageView>(R.id.iv_vin_btn).onClick {
            // find returns the first match, so if several CJH slots exist, only the first one is
            // used for recognition.
            imagesList.find { it.t?.uploadImageBean?.type == "CJH"}?.let {
                currentImageItemData = it.t
                p = imagesList.indexOf(it)
                choosePic(it.t, true)
            }
        }

        findViewById<TextView>(R.id.tv_car_color).onClick {
            // Ignores taps within 1000 ms of the last accepted one. If the shared colorDialog is
            // null, nothing is shown.
            if ((System.currentTimeMillis() - lastClickTime) > 1000) {
                lastClickTime = System.currentTimeMillis()
                var ft = supportFragmentManager.beginTransaction()
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                colorDialog?.show(ft, "color")
            }
        }

        findViewById<TextView>(R.id.tv_gearbox).onClick {
            DialogManager.gearboxSelectDialog(this,findViewById(R.id.tv_gearbox))
        }

        // A new fragment is created on every tap. The chosen value returns through onNewIntent
        // under "louver".
        findViewById<TextView>(R.id.tv_louver).onClick {
            var ft = supportFragmentManager.beginTransaction()
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            val louverDialog = LouverDialogFramgment()
            louverDialog.show(ft, "louver")
        }

        // The chosen city returns through onNewIntent with cityName, cityId and provinceId.
        findViewById<TextView>(R.id.tv_registered_city).onClick {
            CityFilterActivity.start(this@OnlyImageDataActivity, 1)
        }

        findViewById<TextView>(R.id.tv_using_properties).onClick {

            // The option text itself is the value. onNewIntent puts it into tv_using_properties,
            // and "营运" later becomes useType 2.
            val fragment = GridLayoutDialogFramgment.newInstance("使用性质",2,arrayListOf("营运","非营运"),"com.elnoria.hschefu.oa.oasystem.module.mytask.activity.OnlyImageDataActivity")
            var ft = supportFragmentManager.beginTransaction()
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            fragment?.show(ft, "使用性质")
        }
        findViewById<TextView>(R.id.tv_car_status).onClick {
            // Five options, three per row. setCarVo turns the chosen text into carCondition 1 to 5
            // in this list's order.
            val fragment = GridLayoutDialogFramgment.newInstance("车辆状况",3,arrayListOf("极好","好","一般","差","极差"),"com.elnoria.hschefu.oa.oasystem.module.mytask.activity.OnlyImageDataActivity")
            var ft = supportFragmentManager.beginTransaction()
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            fragment?.show(ft, "车辆状况")
        }
        // Choosing a car type needs a non-blank VIN first, which normally comes from the
        // frame-number photo.
        findViewById<TextView>(R.id.tv_car_type).onClick {
            val vin = findViewById<EditText>(R.id.et_vin).text.toString()
            if (vin.trim().isEmpty()){
                ToastUtil.showToast("请先上传车架号照片")
                return@onClick
            }
            // Posts the recommended model together with the ownership code: "2" for "营运",
            // otherwise "1", the same mapping as the 选车 button.
            EventBus.getDefault().post(CarTypeEvent(recommendCarTyope,if (TextUtils.equals(findViewById<TextView>(R.id.tv_using_properties).text.toString(),"营运")) "2" else "1"))
        }

// Mileage is limited through InputFilterMinMax to 0.00 and 99.99.
findViewById<EditText>(R.id.et_odometer).filters = arrayOf<InputFilter>(
             InputFilterMinMax(0.00, 99.99)
         )

        findViewById<EditText>(R.id.et_interest_rate).filters = arrayOf<InputFilter>(
             InputFilterMinMax(0.01, 99.99)
         )

    }





  /**
   * Copies the server audit data into the form views. Each picker gets both its label text and its
   * key in the tag, so a later handleAuditInfo sends back the same keys.
   */
  fun refreshAuditInfo(results: NewRemoteAuditBean?) {
        if (results != null) {
            results.customerBasicInfo?.let { customerBasicInfo ->
                PinyinUtils.ccs2Pinyin((customerBasicInfo.chnsname), ",")
                findViewById<EditText>(R.id.et_client_name).setText(customerBasicInfo.engname)
                findViewById<EditText>(R.id.et_client_money).setText(customerBasicInfo.yearincome)//年收入
                findViewById<TextView>(R.id.tv_client_sex).setText(customerBasicInfo.sexName)//性别
                // The tags hold Int keys, which showCheckDialog preselects by and which
                // handleAuditInfo reads with as? Int.
                findViewById<TextView>(R.id.tv_client_sex).tag = customerBasicInfo.sex
                findViewById<EditText>(R.id.et_client_money).setText(customerBasicInfo.yearincome?.toString() ?: "")
                //文化程度
                findViewById<TextView>(R.id.tv_client_cultural).setText(customerBasicInfo.eduvalName)
                findViewById<TextView>(R.id.tv_client_cultural).tag = customerBasicInfo.edulvl
                //是否有车
                findViewById<TextView>(R.id.tv_client_car).setText(customerBasicInfo.carstatName)
                findViewById<TextView>(R.id.tv_client_car).tag = customerBasicInfo.carstat
                //配卡邮寄类型
                findViewById<TextView>(R.id.tv_card_post_type).setText(customerBasicInfo.cardAddressTypeName)
                findViewById<TextView>(R.id.tv_card_post_type).tag = customerBasicInfo.cardAddressType
                //配卡邮寄地址
                findViewById<TextView>(R.id.tv_card_post_addr).setText((customerBasicInfo.cardAddressProvince ?: "") + (customerBasicInfo.cardAddressCity ?: "") + (customerBasicInfo.cardAddressArea ?: "") + (customerBasicInfo.cardAddressDetailedAddress ?: ""))
                // Kept as a four-element list (province, city, area, detail), possibly with nulls.
                // handleAuditInfo reads it by position.
                val cardAddressBean = arrayListOf(customerBasicInfo.cardAddressProvince, customerBasicInfo.cardAddressCity, customerBasicInfo.cardAddressArea, customerBasicInfo.cardAddressDetailedAddress)
                findViewById<TextView>(R.id.tv_card_post_addr).tag = cardAddressBean
            }
            results.contactsInfo?.let { info ->
                findViewById<EditText>(R.id.et_contact_name).setText(info.reltname1)
                findViewById<TextView>(R.id.tv_contact_relation).setText(info.reltship1Name)
                findViewById<TextView>(R.id.tv_contact_relation).tag = info.reltship1
                findViewById<EditText>(R.id.et_contact_area_number).setText(info.reltphzon1)
                // A null landline number is shown as "0" instead of staying empty.
                findViewById<EditText>(R.id.et_contact_telephone).setText(info.relaphone1 ?: "0")
                findViewById<EditText>(R.id.et_contact_phone).setText(info.reltmobl1)
            }
            // The second contact's id is kept only when non-null, so an earlier id is not cleared
            // by a response without one.
            results.contacts2Info?.let { info ->
                if (info.reltid2 != null) {
                    mContact2Id = info.reltid2
                }
                findViewById<EditText>(R.id.etContactName2).setText(info.reltname2)
                findViewById<TextView>(R.id.tvContactRelation2).setText(info.reltship2Name)
                findViewById<TextView>(R.id.tvContactRelation2).tag = info.reltship2
                findViewById<EditText>(R.id.etContactPhone2).setText(info.reltmobl2)
            }
            results.customerHomeInfo?.let { info ->
                findViewById<TextView>(R.id.tv_client_house_info).setText(info.homestatName)//住房信息
                findViewById<TextView>(R.id.tv_client_house_info).tag = info.homestat
                findViewById<TextView>(R.id.tv_client_house_address).setText(info.homeAddress)
                // Same four-part layout as the card address tag: province, city, county, detail.
                val addressBean = arrayListOf<String?>(info.hprovince, info.hcity, info.hcounty, info.haddress)
                findViewById<TextView>(R.id.tv_client_house_address).tag = addressBean//地址
                findViewById<EditText>(R.id.et_client_house_code).setText(info.homezip)//居住地址邮编号码
                findViewById<TextView>(R.id.tv_client_house_date).setText(info.indate)//入住时间
            }
            results.customerWorkInfo?.let { info ->
                findViewById<TextView>(R.id.tv_client_work_role).setText(info.dutyName)
                findViewById<TextView>(R.id.tv_client_work_role).tag = info.duty//职务
                findViewById<TextView>(R.id.tv_client_work_unit_type).setText(info.modelcodeName)
                findViewById<TextView>(R.id.tv_client_work_unit_type).tag = info.modelcode//工作单位类型
                findViewById<TextView>(R.id.tv_client_work_level).setText(info.occptnName)
                findViewById<TextView>(R.id.tv_client_work_level).tag = info.occptn//职业级别
                findViewById<EditText>(R.id.et_client_work_code).setText(info.corpzip)//工作单位邮编号码
                findViewById<TextView>(R.id.tvIndustry).setText(info.industryName)
                findViewById<TextView>(R.id.tvIndustry).tag = info.industry//行业
            }
        }
    }




    /**
     * Rebuilds the five sections from the views and attaches each to commitDataForm. Labels come
     * from the view text and codes from the tags.
     */
    fun handleAuditInfo(commitDataForm: CommitDataForm) {
        with(CustomerBasicInfo()) {
            engname = et_client_name.text.toString().trim()
            yearincome = et_client_money.text.toString().trim()
            // A tag that is missing or not an Int becomes null, for example when the field was
            // never picked or filled.
            sex = tv_client_sex.tag as? Int
            sexName = tv_client_sex.text.toString().trim()
            yearincome = et_client_money.text.toString().trim()
            edulvl = tv_client_cultural.tag as? Int
            eduvalName = tv_client_cultural.text.toString().trim()
            carstat = tv_client_car.tag as? Int
            carstatName = tv_client_car.text.toString().trim()
            cardAddressType = tv_card_post_type.tag as? Int
            cardAddressTypeName = tv_card_post_type.text.toString().trim()
            // The address tag holds province, city, area and detailed address in that order
            (tv_card_post_addr.tag as? ArrayList<String>)?.let {
                cardAddressProvince = it[0]
                cardAddressCity = it[1]
                cardAddressArea = it[2]
                cardAddressDetailedAddress = it[3]
            }
            commitDataForm.customerBasicInfo = this
        }

        with(ContactsInfo()) {
            reltname1 = et_contact_name.text.toString().trim()
            reltship1 = tv_contact_relation.tag as? Int
            reltship1Name = tv_contact_relation.text.toString().trim()
            reltphzon1 = et_contact_area_number.text.toString().trim()
            reltmobl1 = et_contact_phone.text.toString().trim()
            relaphone1 = et_contact_telephone.text.toString().trim()
            commitDataForm.contactsInfo = this
        }

        with(FillPhoneAuditContacts2Info()) {
            // Sends back the id kept from refreshAuditInfo, or null if the server never supplied
            // one.
            reltid2 = mContact2Id
            reltname2 = etContactName2.text.toString().trim()
            reltship2 = tvContactRelation2.tag as? Int
            reltship2Name = tvContactRelation2.text.toString().trim()
            reltmobl2 = etContactPhone2.text.toString().trim()
            commitDataForm.contacts2Info = this
        }

        with(CustomerHomeInfo()) {
            homestat = tv_client_house_info.tag as? Int
            homestatName = tv_client_house_info.text.toString().trim()
            homezip = et_client_house_code.text.toString().trim()
            indate = tv_client_house_date.text.toString().trim()
            // The list is expected to hold at least four entries, as both address sources produce.
            // A shorter list would throw on get.
            val addr = tv_client_house_address.tag as? ArrayList<String>
            hprovince = addr?.get(0)
            hcity = addr?.get(1)
            hcounty = addr?.get(2)
            haddress = addr?.get(3)
            tv_client_house_address.text = homeAddress
            commitDataForm.customerHomeInfo = this
        }

        with(CustomerWorkInfo()) {
            duty = tv_client_work_role.tag as? Int
            dutyName = tv_client_work_role.text.toString().trim()
            modelcode = tv_client_work_unit_type.tag as? Int
            modelcodeName = tv_client_work_unit_type.text.toString().trim()
            occptn = tv_client_work_level.tag as? Int
            occptnName = tv_client_work_level.text.toString().trim()
            corpzip = et_client_work_code.text.toString().trim()
            industry = tvIndustry.tag as? Int
            industryName = tvIndustry.text.toString().trim()
            commitDataForm.customerWorkInfo = this
        }
    }


    /**
     * Handles only the first extra found, in this fixed order, so one intent updates only one
     * field.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent throws NullPointerException right after the superclass call.
        if (intent == null) throw NullPointerException()
        // The extra "text" carries the chosen colour, which is written into tv_car_color.
        if (intent.hasExtra("text")) {
            findViewById<TextView>(R.id.tv_car_color).text = (intent.getStringExtra("text"))
        } else if (intent.hasExtra("louver")) {
            findViewById<TextView>(R.id.tv_louver).text = intent.getStringExtra("louver")
        } else if (intent.hasExtra("使用性质")) {
            findViewById<TextView>(R.id.tv_using_properties).text = intent.getStringExtra("使用性质")
        } else if (intent.hasExtra("车辆状况")) {
            findViewById<TextView>(R.id.tv_car_status).text = intent.getStringExtra("车辆状况")
        } else if (intent.hasExtra("贷款年限")) {
            findViewById<TextView>(R.id.tv_loans_year).text = intent.getStringExtra("贷款年限")
        } else if (intent.hasExtra("cityName")) {
            // The city name is shown, and cityId and provinceId are kept for setCarVo.
            findViewById<TextView>(R.id.tv_registered_city).text = (intent.getStringExtra("cityName"))
            cityId = intent.getStringExtra("cityId")
            provinceId = intent.getStringExtra("provinceId")
        }
    }

    /**
     * Runs only when carvo exists. It writes the car views and then matches the car's images to
     * slots the same way returnCarModel does.
     */
    fun fillCar() {
        val tempVo = carvo
        if (tempVo != null) {
            findViewById<TextView>(R.id.tv_car_type).text = tempVo.carModel
            findViewById<EditText>(R.id.et_vin).setText(tempVo.vin)
            findViewById<EditText>(R.id.et_odometer).setText(tempVo.km)
            findViewById<TextView>(R.id.tv_registered_date).text = tempVo.regdate
            findViewById<TextView>(R.id.tv_car_color).text = tempVo.color
            findViewById<TextView>(R.id.tv_as_endtime).text = tempVo.yearCheckDate
            findViewById<TextView>(R.id.tv_commercial_insurance_endtime).text = tempVo.buessCheckDate
            findViewById<TextView>(R.id.tv_sali_endtime).text = tempVo.strongRiskDate
            findViewById<EditText>(R.id.et_car_intro).setText(tempVo.carDes)
            findViewById<EditText>(R.id.et_displacement).setText(tempVo.capacity.toString())
            findViewById<TextView>(R.id.tv_gearbox).text = tempVo.gearBox
            // Match the car's stored images to the image slots by type code, stripping the OSS host prefix
            tempVo.imageList?.forEach { car ->
                imagesList.forEach { image ->
                    if (!image.isHeader
                            && TextUtils.equals(car.code, image.t.uploadImageBean.type)
                            && !TextUtils.isEmpty(car.img)) {
                        // Every slot with a matching code receives the image. Empty car images are
                        // skipped by the condition above, so slots keep their own image.
                        image.t.uploadImageBean.img = car.img.replace(
                                PropertyHelper.getProperties("oss.oa.url"), "")
                        image.t.uploadImageBean.setIsUpdate(200)
                    }
                }
            }
        }
    }

    /**
     * Turns a millisecond timestamp string into text with the given pattern in the default locale
     * and timezone. A null or blank input returns "错误时间"; a non-numeric string throws
     * NumberFormatException.
     */
    private fun stampToDate(s: String?, format: String = "yyyy-MM-dd HH:mm:ss"): String {
        var success = "错误时间"
        // For example, "0" with the default pattern gives the epoch as yyyy-MM-dd HH:mm:ss in the
        // device timezone.
        if (s != null && !s.isBlank()) {
            success = SimpleDateFormat(format, Locale.getDefault())
                    .format(Date(s.toLong()))
        }
        return success
    }

    /**
     * Sends the VIN under "args" to getJiShuCarPriceEva. The response goes to a VinObserver built
     * with this activity.
     */
    fun getVin(vin:String){
        var map = hashMapOf<String, String>()?.run {
            put("args", vin)
            this
        }
        // If post returns null, no request is sent and nothing is reported.
        RxHttpPost2.getInstance().post("getJiShuCarPriceEva", map)?.subscribe(VinObserver(this));
    }

    /** 是否可以修改属性 */
    //任务的reqId

    //远程审批配置项



    //自主的车id
    //300的车id

    /**
     * 设置车辆信息
     */
    fun setCarVo(carVo: CommitDataForm.CarVoBean?, isCommit: Boolean): Boolean {
        //return true表示合法可以正常提交
        //非首次录入可再次进入编辑页 而且是电销
        if (!isNewCar && TextUtils.equals(step, "PHONE_AUDIT")) {
            //车型
            carVo?.carModel = findViewById<TextView>(R.id.tv_car_type).text.toString().let {
                // Each text field turns blank into null, so an empty view sends no value instead
                // of an empty string.
                if (it.isBlank()) {
                    null
                } else {
                    it
                }
            }
            //车架号
            carVo?.vin = findViewById<EditText>(R.id.et_vin).text.toString().let {
                if (it.isBlank()) {
                    null
                } else {
                    it
                }

            }


            //车商名称
            carVo?.carDealer = findViewById<EditText>(R.id.et_car_dealer).text.toString().let {
                if (it.isBlank()) {
                    null
                } else {
                    it
                }
            }

            //表显公里
            carVo?.km = findViewById<EditText>(R.id.et_odometer).text.toString().let {
                if (it.isBlank()) {
                    null
                } else {
                    it
                }
            }
            //上牌时间
            carVo?.regdate = findViewById<TextView>(R.id.tv_registered_date).text.toString()
                    .let {
                        if (it.isBlank()) {
                            null
                        } else {
                            it
                        }
                    }
            //上牌地
            carVo?.cityName = findViewById<TextView>(R.id.tv_registered_city).text.toString()
                    .let {
                        if (it.isBlank()) {
                            null
                        } else {
                            it
                        }
                    }
            //天窗
            carVo?.skylightType = findViewById<TextView>(R.id.tv_louver).text.toString()
                    .let {
                        if (it.isBlank()) {
                            null
                        } else {
                            it
                        }
                    }
            //车颜色
            carVo?.color = findViewById<TextView>(R.id.tv_car_color).text.toString()
                    .let {
                        if (it.isBlank()) {
                            null
                        } else {
                            it
                        }
                    }
            //年检截止时间
            carVo?.yearCheckDate = findViewById<TextView>(R.id.tv_as_endtime).text.toString()
                    .let {
                        if (it.isBlank()) {
                            null
                        } else {
                            it
                        }
                    }
            //商业险截止时间
            carVo?.buessCheckDate = findViewById<TextView>(R.id.tv_commercial_insurance_endtime).text.toString()
                    .let {
                        if (it.isBlank()) {
                            null
                        } else {
                            it
                        }
                    }
            //交强险到期时间
            carVo?.strongRiskDate = findViewById<TextView>(R.id.tv_sali_endtime).text.toString()
                    .let {
                        if (it.isBlank()) {
                            null
                        } else {
                            it
                        }
                    }
            //车辆说明
            carVo?.carDes = findViewById<EditText>(R.id.et_car_intro).text.toString()
                    .let {
                        if (it.isBlank()) {
                            null
                        } else {
                            it
                        }
                    }
            //过户次数
            carVo?.transferTimes = findViewById<EditText>(R.id.et_transfer).text.toString().let {
                // Integer.parseInt throws NumberFormatException for text that is not a whole
                // number.
                if (it.isBlank()) {
                    null
                } else {
                    Integer.parseInt(it)
                }
            }
            // cityId and provinceId are copied even when null, so they are cleared if no city was
            // picked after the screen opened.
            carVo?.apply {
                city = cityId
            }
            carVo?.apply {
                province = provinceId
            }
            //吉速车型
            carVo?.jsCarModel = findViewById<TextView>(R.id.tv_vin).text.toString().let {
                if (it.isBlank()) {
                    null
                } else {
                    it
                }
            }
            //排量
            carVo?.capacity = findViewById<EditText>(R.id.et_displacement).text.toString().let {
                if (it.isBlank()) {
                    null
                } else {
                    it
                }
            }
            //变速箱
            carVo?.gearBox = findViewById<TextView>(R.id.tv_gearbox).text.toString().let {
                if (it.isBlank()) {
                    null
                } else {
                    it
                }
            }
            //使用性质
            carVo?.useType = findViewById<TextView>(R.id.tv_using_properties).text.toString().let {
                // Any text other than "营运", including an empty one, becomes 1.
                if (TextUtils.equals(it, "营运")) {
                    2
                } else {
                    1
                }
            }

            // carDetailId comes from the last car event. The loan years that follow must be a
            // number followed by "年", such as "3年", because empty or other text makes toInt throw.
            carVo?.autohomeid = carDetailId


            //贷款年限
            carVo?.loanYears = findViewById<TextView>(R.id.tv_loans_year)
                    .text
                    .toString()
                    .replace("年", "")
                    .toInt()
            //300的车id
            carVo?.autohomeidCar300 = car300Id
            //贷款利率
            if (!findViewById<EditText>(R.id.et_interest_rate).text.toString().isBlank()) {
                carVo?.loanRate = findViewById<EditText>(R.id.et_interest_rate).text.toString().toDouble()
            }
            //车辆状况
            when (findViewById<TextView>(R.id.tv_car_status).text.toString()) {
                "极好" -> {
                    // Text outside the five labels leaves carCondition as it was.
                    carVo?.carCondition = 1
                }
                "好" -> {
                    carVo?.carCondition = 2
                }
                "一般" -> {
                    carVo?.carCondition = 3
                }
                "差" -> {
                    carVo?.carCondition = 4
                }
                "极差" -> {
                    carVo?.carCondition = 5
                }
            }

            //主贷人各环节资料
            newRemoteAuditBean?.mainLenderMeterial?.apply {
                // Each list is rebuilt from scratch, and only conditions with value 1 are sent.
                carVo?.mainLenderMeterial = arrayListOf<QuickLoansForm.ConditionsBean>()
                forEach { bean ->
                    if (1 == bean.value) {
                        val conditionsBean = QuickLoansForm.ConditionsBean()
                        conditionsBean.value = 1
                        for (it in bean.meterialVos) {
                            if (!it.path.isNullOrBlank()) {
                                // id is taken from the last material with a non-blank path. A
                                // condition with no such material is still added, with no images
                                // and the default id.
                                conditionsBean.id = it.id
                                conditionsBean.uploadImages.add(QuickLoansForm.ConditionsBean.UploadImagesBean(it.code, it.path))
                            }
                        }
                        // carVo must be non-null when a condition with value 1 exists, since the
                        // !! add then fails on null.
                        carVo?.mainLenderMeterial!!.add(conditionsBean)
                    }
                }
            }

            //配偶各环节资料
            newRemoteAuditBean?.spouseLenderMeterial?.apply {
                carVo?.spouseLenderMeterial = arrayListOf<QuickLoansForm.ConditionsBean>()
                forEach { bean ->
                    if (1 == bean.value) {
                        val conditionsBean = QuickLoansForm.ConditionsBean()
                        conditionsBean.value = 1
                        for (it in bean.meterialVos) {
                            if (!it.path.isNullOrBlank()) {
                                conditionsBean.id = it.id
                                conditionsBean.uploadImages.add(QuickLoansForm.ConditionsBean.UploadImagesBean(it.code, it.path))
                            }
                        }
                        carVo?.spouseLenderMeterial!!.add(conditionsBean)
                    }
                }
            }

            // Both branches return true. New cars and steps other than PHONE_AUDIT leave carVo
            // unchanged.
            return true
        } else {
            return true
        }
    }

    /**
     * The keyboard is hidden after super.finish.
     */
    override fun finish() {
        super.finish()
        try {
            val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // When nothing has focus, the non-null View declaration throws. The catch below only
            // prints it.
            val currentFocus: View = this@OnlyImageDataActivity.currentFocus
            manager.hideSoftInputFromWindow(currentFocus.windowToken, 2);
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    /**
     * 获取需要传给服务器的对象
     */
    fun getFormData(): CommitDataForm {
        // Step.valueOf(step).value is the numeric step the server expects, the same value
        // initImagesList filters on.
        val formData = CommitDataForm()
        formData.taskId = this.taskId
        formData.reqId = this.reqId
        // step is already a non-null String, so the !! cannot fail here. Step.valueOf can still
        // throw for an unknown name.
        formData.step = Step.valueOf(this.step!!).value
        formData.token = SharedPreferenceUtil.loadToken()
        return formData
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(refresh: RefreshTaskListAndCloseDetailEvent?) {
        // Closes the screen on any RefreshTaskListAndCloseDetailEvent, whether or not its argument
        // is null.
        finish()
    }

    /**
     * 可以选择车辆选择框
     */
    fun showCars(
        title: String,
        list: ArrayList<String>,
        callback: (title: String, which: Int) -> Unit = { _, _ -> }
    ) {
        // One option per row, with this activity's localClassName as the target. The callback
        // defaults to doing nothing.
        val gridLayoutDialogFramgment =
                GridLayoutDialogFramgment.newInstance(title, 1, list, localClassName)
        val beginTransaction = supportFragmentManager.beginTransaction()
        // Passes 4099 directly as the transition, where the other dialogs here use
        // TRANSIT_FRAGMENT_FADE.
        beginTransaction.setTransition(4099)
        gridLayoutDialogFramgment.show(
                beginTransaction,
                title,
                callback
        )
    }

    override fun onViewRefresh() {

    }

    override fun stopRefresh() {

    }

}
