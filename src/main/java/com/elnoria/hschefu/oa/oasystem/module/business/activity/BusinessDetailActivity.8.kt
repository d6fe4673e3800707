package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.content.Intent
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.InputFilter
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.ActivityGroupAnno
import com.elnoria.hschefu.oa.framework.ui.activity.WebActivity
import com.elnoria.hschefu.oa.framework.utils.BeanUtil
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.context.UserManager
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.business.adapter.StepAdapter
import com.elnoria.hschefu.oa.oasystem.module.business.contract.BusinessDetailContract
import com.elnoria.hschefu.oa.oasystem.module.business.form.BocRstageBaseInfo
import com.elnoria.hschefu.oa.oasystem.module.business.form.CreateBusinessForm
import com.elnoria.hschefu.oa.oasystem.module.business.util.BusinessUtil
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ChannelValues
import com.elnoria.hschefu.oa.oasystem.module.business.vo.CreateCarVo
import com.elnoria.hschefu.oa.oasystem.module.common.activity.AddressSelectorActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.ProcessListActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.WebQurerActivity
import com.elnoria.hschefu.oa.oasystem.remote.helper.EnvironmentHelper
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.MoneyInputFilter
import com.elnoria.hschefu.oa.oasystem.utils.StringUtils
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.FlowLayoutManager
import com.elnoria.hschefu.oa.oasystem.widget.ImageDetailDialog
import com.elnoria.hschefu.oa.oasystem.widget.ScrollRecyclerView
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class BusinessDetailActivity : BaseActivity(), BusinessDetailContract.View {
    var mCarModel: String? = null//车型
    private val mCarVo = CreateCarVo() //车辆信息
    private var mFirstOpenPage: Boolean = false
    private lateinit var mImageClickListener: View.OnClickListener
    private lateinit var mForm: CreateBusinessForm
    private var mStartType: Int = -1
    var detailVo: BusinessDetailVo? = null
    val relationship = ArrayList<HashMap<String, String>>()//关系
    /**
     * Keys are display names and values are image paths; insertion order is kept.
     */
    private val map = LinkedHashMap<String, String>()//图片名称与路径
    private var justVideoSign: Boolean = false
    private var currentAddressView: TextView? = null

    /**
     * 展示信息总入口
     */
    private fun bindCommonLayout(businessDetailVo: BusinessDetailVo) {
        // Both rows are reset to GONE first, so a call whose data has no reason does not keep a
        // row shown by an earlier call. ll_intent_rate is not made visible again anywhere in this
        // method.
        findViewById<LinearLayout>(R.id.ll_return).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_intent_rate).visibility = View.GONE

        if (!businessDetailVo.eStagesBackReason.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.ll_return).visibility = View.VISIBLE
            val tvReturnDesc = findViewById<TextView>(R.id.tv_return_desc)
            tvReturnDesc.text = businessDetailVo.eStagesBackReason
        }
        // Returning isEmpty makes the touch listener consume every touch while mForm has no driver
        // licence photo path. The field then cannot take focus or open the keyboard; once a path
        // is set, the touch passes through to the EditText as usual. The toast only fires on
        // ACTION_DOWN, so one tap raises one toast rather than one per move and up event. mForm is
        // read when the touch happens, not here, so the lateinit assignment further down is in
        // place by then.
        findViewById<EditText>(R.id.et_driver_license_user).setOnTouchListener { _, event ->
            val isEmpty = TextUtils.isEmpty(mForm.driverLicensePath)
            if (isEmpty) {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    ToastUtil.showToast("请先上传主贷人驾驶证照片")
                }
            }
            isEmpty
        }
        // Same gate as the licence holder field: touches are swallowed until
        // mForm.driverLicensePath is non-empty.
        findViewById<EditText>(R.id.et_driver_license_number).setOnTouchListener { _, event ->
            val isEmpty = TextUtils.isEmpty(mForm.driverLicensePath)
            if (isEmpty) {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    ToastUtil.showToast("请先上传主贷人驾驶证照片")
                }
            }
            isEmpty
        }
        // Same gate again, for the licence file number field.
        findViewById<EditText>(R.id.et_driver_license_file_number).setOnTouchListener { _, event ->
            val isEmpty = TextUtils.isEmpty(mForm.driverLicensePath)
            if (isEmpty) {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    ToastUtil.showToast("请先上传主贷人驾驶证照片")
                }
            }
            isEmpty
        }
        // When justVideoSign is set, this method leaves btnRight untouched.
        if (!justVideoSign) {
            // not be changed
            // 已经不可编辑
            if (businessDetailVo.editEnable != 1) {
                // 审核权限开启跳转任务
                if (UserManager.user?.canViewAuditSure() == true) {
                    // Without the audit permission, a non-editable detail leaves btnRight as it
                    // was.
                    findViewById<TextView>(R.id.btnRight).text = "审核确认单"
                    findViewById<TextView>(R.id.btnRight).onClick {
                        WebQurerActivity.start(
                            this@BusinessDetailActivity,
                            9922,
                            businessDetailVo.auditEnable,
                            businessDetailVo.terminateEnable,
                            businessDetailVo.lId,
                            businessDetailVo.taskId,
                            businessDetailVo.processId, mStartType
                        )
                    }

                }

            } else {
                // The screen starts in read-only mode, and btnRight switches it to edit mode.
                checkEditMode(false)
                findViewById<TextView>(R.id.btnRight).setOnClickListener {
                    checkEditMode(true)
                }
            }

        }
        //显示重办发起人和原因
        if (mStartType == 4) {
            // Only start type 4 shows the update originator and reason.
            findViewById<LinearLayout>(R.id.ll_update_audit).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_update_originator).text = businessDetailVo.updateOriginator
            findViewById<TextView>(R.id.tv_update_reason).text = businessDetailVo.updateReason
        } else {
            findViewById<LinearLayout>(R.id.ll_update_audit).visibility = View.GONE
        }
        // This runs after the eStagesBackReason block, so when both apply, the update reason is
        // the text left in tv_return_desc.
        if (!businessDetailVo.updateReason.isNullOrEmpty() &&
            (businessDetailVo.reconsiderationApplyEnable == 1 || businessDetailVo.reconsiderationAuditEnable == 1)
        ) {
            findViewById<LinearLayout>(R.id.ll_return).visibility = View.VISIBLE
            val tvReturnDesc = findViewById<TextView>(R.id.tv_return_desc)
            tvReturnDesc.text = businessDetailVo.updateReason
        }
        // Only BOC channels get an empty BocRstageBaseInfo in place of null. It is set on
        // businessDetailVo before the copy into mForm that follows.
        if (ChannelValues.boc.contains(businessDetailVo.loanChannel) && businessDetailVo.bocRstageBaseInfo == null) {
            businessDetailVo.bocRstageBaseInfo = BocRstageBaseInfo()
        }
        //申请表单数据刚刚进入详情页存储
        mForm = CreateBusinessForm()
        BeanUtil.beanCopy(businessDetailVo, mForm)
        // married and edulvl are written only when non-null; a null leaves whatever the copy
        // produced.
        if (businessDetailVo.married != null) {
            mForm.married = businessDetailVo.married
        }
        if (businessDetailVo.edulvl != null) {
            mForm.edulvl = businessDetailVo.edulvl
        }
        // Both id and reqId take lId.
        mForm.id = businessDetailVo.lId
        mForm.reqId = businessDetailVo.lId

        findViewById<TextView>(R.id.tv_viewProgress).onClick {
            // The same request code 9922 is used for the progress list and the audit page.
            startActivityForResult(
                Intent(this@BusinessDetailActivity, ProcessListActivity::class.java)
                    .putExtra("id", businessDetailVo.lId)
                    .putExtra("enterFrom", mStartType), 9922
            )
        }
        //初审结果
        findViewById<TextView>(R.id.tv_e_stages_result).text = businessDetailVo.stageResultDescription
        // -1 and any code not listed leave the text colour as it was.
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
        if (reviewRes.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_eStages_review_result).text = ""
        } else {
            findViewById<TextView>(R.id.tv_eStages_review_result).text = businessDetailVo.stageRejectResult
            // first() cannot fail here, because null and empty went to the branch above. Only the
            // first letter counts, case-insensitively: "b2" is coloured as B. Any other leading
            // character clears the text that was just set.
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
            // null and false are both skipped. llNetRisk and lineNetRisk are only ever made
            // visible here, never hidden.
            if (businessDetailVo.myBankRiskControlEnabled == true) {
                findViewById<LinearLayout>(R.id.llNetRisk).visibility = View.VISIBLE
                findViewById<View>(R.id.lineNetRisk).visibility = View.VISIBLE
                if (businessDetailVo.myBankRiskControlResultDescription.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tvNetRisk).text = ""
                } else {
                    findViewById<TextView>(R.id.tvNetRisk).text = businessDetailVo.myBankRiskControlResultDescription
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
            // The codes are strings. A code other than "0" to "3" leaves ll_tmCreditResult shown
            // with its text untouched.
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
                    // A "2" also hides the e-stages result text with INVISIBLE, which keeps its
                    // space in the layout.
                    findViewById<TextView>(R.id.tv_e_stages_result).visibility = View.INVISIBLE
                }
                "3" -> {
                    //拒绝可复议
                    findViewById<TextView>(R.id.tv_tmCreditResult).text = "拒绝可复议"
                    findViewById<TextView>(R.id.tv_tmCreditResult).textColor = Color.parseColor("#FF8C00")
                }
            }
        }

        findViewById<LinearLayout>(R.id.ll_cbs_result).onClick {
            queryReport("queryCbsReport", true)
        }
        findViewById<TextView>(R.id.tv_help_buy).text = businessDetailVo.replaceBuyFlagString
        // Only an explicit 0 hides the actual car user section; null shows it.
        if (businessDetailVo.replaceBuyFlag == null || businessDetailVo.replaceBuyFlag != 0) {
            findViewById<LinearLayout>(R.id.ll_car_user_info).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_car_user_info).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_help_buy).onClick {
        }

        // An icbcBaseId of -1 hides the e-stages result row; any other value shows it.
        findViewById<LinearLayout>(R.id.ll_e_stages_result).visibility = if (-1 != businessDetailVo.icbcBaseId) {
            View.VISIBLE
        } else {
            View.GONE
        }
        //车300-车辆反欺诈
        if (ChannelValues.icbc.contains(businessDetailVo.loanChannel)) {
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
        when (businessDetailVo.custRating) {
            // Ratings other than 0 and 1, null included, hide the whole row.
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
        val data = CustomImageItem.Data()
        val uploadImageBean = UploadImageBean()
        // The driver licence values come from the detailVo property, not the parameter, so they
        // reflect whatever detailVo holds when this runs.
        uploadImageBean.img = detailVo?.driverLicensePath
        // 200 is passed when a path exists and -1 when it is null or empty.
        uploadImageBean.setIsUpdate(if(!TextUtils.isEmpty(detailVo?.driverLicensePath)) 200 else -1)
        uploadImageBean.name = "主贷人驾驶证"
        uploadImageBean.desc = "温馨提示：请上传清晰有效的证件正副页，以免校验不通过"
        data.uploadImageBean = uploadImageBean
        data.optional = false
        // Exactly one image, and it is required.
        data.max = 1
        data.min = 1
        findViewById<EditText>(R.id.et_driver_license_user).tag = detailVo?.driverLicenseRecordId
        findViewById<EditText>(R.id.et_driver_license_user).setText(detailVo?.driverLicenseName)
        findViewById<EditText>(R.id.et_driver_license_number).setText(detailVo?.driverLicenseNo)
        findViewById<EditText>(R.id.et_driver_license_file_number).setText(detailVo?.driverLicenseFileNo)
        findViewById<EditText>(R.id.et_driver_license_user).setTextColor(resources.getColor(R.color.color_9093AB))
        findViewById<EditText>(R.id.et_driver_license_number).setTextColor(resources.getColor(R.color.color_9093AB))
        findViewById<EditText>(R.id.et_driver_license_file_number).setTextColor(resources.getColor(R.color.color_9093AB))
        // Setting the path here is what lets the three touch gates above pass when the detail
        // already has a licence photo.
        mForm.driverLicensePath = detailVo?.driverLicensePath
        iv_driver_license.setData(data)

        findViewById<LinearLayout>(R.id.ll_report).onClick {
            queryReport("queryTmRiskControlReport", true)
        }

        findViewById<EditText>(R.id.et_unit_name).setText(businessDetailVo.custCompany)
        findViewById<TextView>(R.id.tv_unit_address).text = businessDetailVo.unitAddress
        // Codes 1 to 6 match the choices the marriage dialog below offers; any other value shows
        // empty.
        findViewById<TextView>(R.id.tvMarriageStatus).text = when (businessDetailVo.married) {
            1 -> "未婚（无配偶）"
            2 -> "已婚（有配偶）"
            3 -> "分居"
            4 -> "离异"
            5 -> "丧偶"
            6 -> "其它"
            else -> ""
        }
        // Codes 1 to 9 match the education dialog below; any other value shows empty.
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
        // A null leaves the text as it was.
        if (businessDetailVo.workYears != null) {
            findViewById<TextView>(R.id.tvWorkYear3).text = "${businessDetailVo.workYears}"
        }

        findViewById<TextView>(R.id.tv_unit_address).setOnClickListener {
            // Remembers which TextView the address returned for request code 770 belongs to.
            currentAddressView = findViewById<TextView>(R.id.tv_unit_address)
            // -1 is passed as the channel when detailVo is null.
            AddressSelectorActivity.start(this, "单位地址", 770, true, detailVo?.loanChannel ?: -1)

        }
        findViewById<TextView>(R.id.tvMarriageStatus).setOnClickListener {
            showCheckDialog(
                findViewById<TextView>(R.id.tvMarriageStatus), "婚姻状况", 2, mapOf(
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
            showCheckDialog(
                findViewById<TextView>(R.id.tvEducationStates), "受教育程度", 2, mapOf(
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
            // Choices are whole years from 0 to 30, each keyed by its own number.
            showCheckDialog(
                findViewById<TextView>(R.id.tvWorkYear3), "工作年限", 4, mapOf(
                    0 to "0", 1 to "1", 2 to "2", 3 to "3", 4 to "4", 5 to "5",
                    6 to "6", 7 to "7", 8 to "8", 9 to "9", 10 to "10", 11 to "11",
                    12 to "12", 13 to "13", 14 to "14", 15 to "15", 16 to "16", 17 to "17",
                    18 to "18", 19 to "19", 20 to "20", 21 to "21", 22 to "22", 23 to "23",
                    24 to "24", 25 to "25", 26 to "26", 27 to "27", 28 to "28", 29 to "29",
                    30 to "30"
                )
            )
        }

        // ll_card_post is only hidden here, for channels in neither the BOC nor the ICBC list; for
        // those channels it keeps its layout visibility.
        if (!((ChannelValues.boc + ChannelValues.icbc).contains(businessDetailVo.loanChannel))) {
            findViewById<LinearLayout>(R.id.ll_card_post).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_card_post_type).text = businessDetailVo.cardAddressTypeName
        findViewById<TextView>(R.id.tv_card_post_addr).text = businessDetailVo.cardPostAddress
        findViewById<EditText>(R.id.et_loanerName).setText(businessDetailVo.loanerName)
        findViewById<TextView>(R.id.tv_nation).text = businessDetailVo.nation
        findViewById<TextView>(R.id.tv_business_number).text = businessDetailVo.lId
        findViewById<TextView>(R.id.tv_business_channel).text = businessDetailVo.businessChannel
        val currentStep = businessDetailVo.currentStep
        // split always returns at least one element: "A,B" gives ["A", "B"], and an empty string
        // gives [""], a single blank step.
        val currentSteps = currentStep.split(",")
        val stepAdapter = StepAdapter()
        stepAdapter.steps = currentSteps
        findViewById<ScrollRecyclerView>(R.id.rv_currentStep).adapter = stepAdapter

        findViewById<ScrollRecyclerView>(R.id.rv_currentStep).layoutManager = FlowLayoutManager()

        findViewById<EditText>(R.id.et_loanerIDNumber).setText(businessDetailVo.loanerCardId)
        findViewById<EditText>(R.id.et_loanerPhone).setText(businessDetailVo.loanerPhone)
        // addTextChangedListener adds rather than replaces, so every call of this method attaches
        // one more listener per field. These three fields are filled before their listeners are
        // attached, so their initial values are not reported. et_main_monthly_income is attached
        // first and filled two lines later, so its initial value is reported.
        findViewById<EditText>(R.id.et_loanerName).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_loanerName)))
        findViewById<EditText>(R.id.et_loanerPhone).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_loanerPhone)))
        findViewById<EditText>(R.id.et_loanerIDNumber).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_loanerIDNumber)))
        findViewById<EditText>(R.id.et_main_monthly_income).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_main_monthly_income)))
        findViewById<TextView>(R.id.tv_loans_channel).text = businessDetailVo.loanChannelName
        findViewById<EditText>(R.id.et_main_monthly_income).setText("${businessDetailVo.custIncome}")
        findViewById<TextView>(R.id.tv_is_local).text = if (1 == businessDetailVo.autochthon) "是" else "否"
        // The amount row is shown here only for a positive amount; the split-loan branch below
        // shows it regardless.
        if (businessDetailVo.loanAmount != null && businessDetailVo.loanAmount > 0) {
            findViewById<LinearLayout>(R.id.ll_loan_amount).visibility = View.VISIBLE
            findViewById<EditText>(R.id.et_loanAmount).setText(formatAmount(businessDetailVo.loanAmount))
        }
        // A null rate shows empty.
        findViewById<TextView>(R.id.tv_interest_rate).text = businessDetailVo.loanRate?:""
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
        // The checked change listener is attached after check(), so the initial selection does not
        // write mForm.autochthon; it is set from the detail further down instead. The form stores
        // "1" for local and "2" otherwise, while the display treats any value but 1 as not local.
        findViewById<RadioGroup>(R.id.rg_is_local).check(if (businessDetailVo.autochthon == 1) R.id.rb_is_local else R.id.rb_not_local)
        findViewById<RadioGroup>(R.id.rg_is_local).setOnCheckedChangeListener { _, checkedId ->
            mForm.autochthon = if (checkedId == R.id.rb_is_local) "1" else "2"
        }
        //查询-贷款渠道
        if (mForm.loanChannel == 6) {
            findViewById<RadioButton>(R.id.rb_one).visibility = View.GONE
            findViewById<RadioButton>(R.id.rb_two).visibility = View.GONE
            findViewById<RadioButton>(R.id.rb_three).visibility = View.GONE
        } else {
            findViewById<RadioButton>(R.id.rb_four).visibility = View.GONE
            findViewById<RadioButton>(R.id.rb_five).visibility = View.GONE
        }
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
        findViewById<TextView>(R.id.tv_car_type).text =
            if (isnewcar == null || 1 != isnewcar) "二手车" else "新车（${businessDetailVo.carType}）"
        if (businessDetailVo.newcar == null || 1 != businessDetailVo.newcar) {
            findViewById<LinearLayout>(R.id.llCarVin2).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llCarVin2).visibility = View.GONE
        }
        findViewById<EditText>(R.id.et_createTime).setText(businessDetailVo.createTime) // 进件日期
        findViewById<EditText>(R.id.et_evaluation_price).setText(businessDetailVo.assessorAmount)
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
            WebActivity.startWithUrl(this@BusinessDetailActivity, "初审意见", url)
        }

        //车辆估价
        var priceResult300 = ""
        var totalPrice300 = ""
        if (businessDetailVo.priceCar300 > 0) {
            // Dividing by 10000 shows the price in 万 with two decimals: 125000 becomes
            // "车300：12.50万". Prices of 0 or less are left out.
            totalPrice300 = String.format("%.2f", (businessDetailVo.priceCar300 / 10000))
            priceResult300 = "车300：${totalPrice300}万"
        }
        var priceResultFirstCarNet = ""
        var totalPriceFirstCarNet = ""
        if (businessDetailVo.price > 0) {
            totalPriceFirstCarNet = String.format("%.2f", (businessDetailVo.price / 10000))
            priceResultFirstCarNet = "第一车网：${totalPriceFirstCarNet}万"
        }
        // When both prices exist they are joined by "/"; otherwise the concatenation gives the one
        // that exists, or empty text when neither does.
        if (priceResult300.isNotBlank() && priceResultFirstCarNet.isNotBlank()) {
            findViewById<TextView>(R.id.tv_third_price).text = "$priceResult300/$priceResultFirstCarNet"
        } else {
            val totalPrice = priceResult300 + priceResultFirstCarNet
            findViewById<TextView>(R.id.tv_third_price).text = totalPrice
        }

        //拆分
        if (businessDetailVo.isSeparate == 1) {
            findViewById<LinearLayout>(R.id.ll_loan_amount).visibility = View.VISIBLE
            findViewById<EditText>(R.id.et_loanAmount).setText(formatAmount(businessDetailVo.loanAmount))
            findViewById<TextView>(R.id.tv_loan_amount_prefix).text = "贷款金额（透支金额）"

            findViewById<View>(R.id.line_separate).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_separate).visibility = View.VISIBLE

            // Each tap flips the section between shown and hidden, and the arrow's selected state
            // follows.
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
        // map is a LinkedHashMap, so entries keep this insertion order: loaner, PICC, spouse,
        // guarantor. This method only adds or overwrites keys and never removes any, so an entry
        // put by an earlier call remains when a later detail lacks that path.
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
        // Both handheld views load the same path; the PICC and BOC checks below decide which of
        // them is visible.
        Glide.with(this@BusinessDetailActivity).load(businessDetailVo.handheldLetterPath)
            .into(findViewById<ImageView>(R.id.iv_handheldLetterPic2))
        // A loaner credit path containing "video/creatOrder" is treated as a video. The spouse and
        // guarantor captions switch as well, based on the loaner path alone.
        if (businessDetailVo.loanerCreditPath?.contains("video/creatOrder") == true) {
            findViewById<TextView>(R.id.tv_loanerPicC).text = "查询征信授权书(视频)"
            findViewById<TextView>(R.id.tv_spousePicC).text = "查询征信授权书(视频)"
            //担保人信息
            findViewById<TextView>(R.id.tv_guarantorPicC).text = "查询征信授权书(视频)"
        }
        // Same rule for the sign path: the loaner's path alone relabels all three sign captions.
        if (businessDetailVo.loanerSignPath?.contains("video/creatOrder") == true) {
            findViewById<TextView>(R.id.tv_loanerPicD).text = "征信授权签字视频"
            //配偶信息
            findViewById<TextView>(R.id.tv_spousePicD).text = "征信授权签字视频"
            //担保人信息
            findViewById<TextView>(R.id.tv_guarantorPicD).text = "征信授权签字视频"
        }
        //picc（人保车）
        if (1 == businessDetailVo.isPicc) {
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

            // The path is stored in the R.string.tag_key tag, which is how the one shared
            // mImageClickListener tells the images apart; a null path leaves a null tag.
            findViewById<ImageView>(R.id.iv_front_photo_picc).setTag(R.string.tag_key, businessDetailVo.custPhotoPath)
            findViewById<ImageView>(R.id.iv_bank_card_picc).setTag(R.string.tag_key, businessDetailVo.bankCardPath)
            findViewById<ImageView>(R.id.iv_authorization_picc).setTag(R.string.tag_key, businessDetailVo.loanerElectronicCreditPath1)

            findViewById<ImageView>(R.id.iv_front_photo_picc).setOnClickListener(mImageClickListener)
            findViewById<ImageView>(R.id.iv_bank_card_picc).setOnClickListener(mImageClickListener)
            findViewById<ImageView>(R.id.iv_authorization_picc).setOnClickListener(mImageClickListener)

            // For BOC with PICC, the first handheld slot is shown and the second hidden. Without
            // PICC it is the reverse, and INVISIBLE keeps the first slot's space.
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
        // mImageClickListener is lateinit, so it must be assigned before this method runs or these
        // calls throw UninitializedPropertyAccessException.
        findViewById<ImageView>(R.id.iv_loanerPicA).setOnClickListener(mImageClickListener)
        findViewById<ImageView>(R.id.iv_loanerPicB).setOnClickListener(mImageClickListener)
        iv_driver_license.setOnClickListener(mImageClickListener)
        findViewById<ImageView>(R.id.iv_loanerPicC).setOnClickListener(mImageClickListener)
        findViewById<ImageView>(R.id.iv_loanerPicD).setOnClickListener(mImageClickListener)
        findViewById<ImageView>(R.id.iv_loanerCreditCardApplyPic).setOnClickListener(mImageClickListener)
        findViewById<ImageView>(R.id.iv_handheldLetterPic1).setOnClickListener(mImageClickListener)
        findViewById<ImageView>(R.id.iv_handheldLetterPic2).setOnClickListener(mImageClickListener)
        // Prefers the local image file and falls back to the remote path passed through
        // StringUtils.checkImgUrl. Nothing opens when the item has no data.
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

        findViewById<RelativeLayout>(R.id.rl_loanerPicTitle).onClick {
            // The arrow's selected state is what records whether the section is open; each tap
            // flips it.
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

        if (businessDetailVo.coupleFlag == 1) {
            findViewById<View>(R.id.include_spouseInfo).visibility = View.VISIBLE
            // Here the listeners are attached before the fields are filled below, so the values
            // from businessDetailVo pass through them.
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

            // MoneyInputFilter limits input to two decimals and a maximum of 9999.99. setFilters
            // replaces the field's whole filter array, so any filter set in the layout is dropped.
            val decimalFilter = MoneyInputFilter()
            decimalFilter.decimalLength = 2
            decimalFilter.maxValue = 9999.99
            findViewById<EditText>(R.id.et_spouse_yearIncome).setFilters(arrayOf<InputFilter>(decimalFilter))

            // The extra spouse fields are shown for ICBC channels only.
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
            // The leading space makes this a different key from "配偶征信授权签字照" below, so the credit
            // path and the sign path stay in map as two separate entries.
            businessDetailVo.coupleCreditPath?.let {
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

            // The spouse handheld photo row is shown for BOC channels only.
            findViewById<LinearLayout>(R.id.ll_handheldLetterSpousePic).visibility =
                if (ChannelValues.boc.contains(businessDetailVo.loanChannel)) View.VISIBLE else View.GONE

            // 1 shows "否"; every other value, null included, shows "是".
            findViewById<TextView>(R.id.tv_spouse_check_credit).text =
                if (1 == businessDetailVo.coupleIsQueryCredit) "否" else "是"

            // setText returns Unit, which is never null, so the elvis branch runs only when
            // coupleCardNo itself is null, and then it clears the field.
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
            // relationship must hold at least two maps by now. Index 1 is used for relations and
            // index 0 for the guarantor relation type; a shorter list throws
            // IndexOutOfBoundsException.
            findViewById<TextView>(R.id.tv_spouse_relationship).text =
                getRelationshipKey(relationship[1], businessDetailVo.coupleRelation)
            findViewById<EditText>(R.id.et_spouse_dept).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_spouse_dept)))
            findViewById<EditText>(R.id.et_spouse_address).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_spouse_address)))
        }

        if (businessDetailVo.guarantorFlag == 1) {
            findViewById<View>(R.id.include_guarantorInfo).visibility = View.VISIBLE
            findViewById<EditText>(R.id.et_guarantorName).setText(businessDetailVo.guarantorName)
            findViewById<EditText>(R.id.et_guarantorIDNumber).setText(businessDetailVo.guarantorCardId)
            findViewById<EditText>(R.id.et_guarantorPhone).setText(businessDetailVo.guarantorPhone)
            // The listener is attached before setText just below, so the initial guarantor income
            // is reported to it.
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

            // Same two-decimal, 9999.99 limit, and the same replacement of existing filters.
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

            // 1 shows "否"; every other value, null included, shows "是".
            findViewById<TextView>(R.id.tv_guarantor_check_credit).text =
                if (1 == businessDetailVo.guarantorIsQueryCredit) "否" else "是"

            // As for the spouse card: the elvis branch runs only for a null guarantorCardNo.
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
            findViewById<TextView>(R.id.tv_guarantor_relationship_type).text =
                getRelationshipKey(relationship[0], businessDetailVo.guarantorRelationType)
            findViewById<TextView>(R.id.tv_guarantor_relationship).text =
                getRelationshipKey(relationship[1], businessDetailVo.guarantorRelation)
            findViewById<EditText>(R.id.et_guarantor_dept).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_guarantor_dept)))
            findViewById<EditText>(R.id.et_guarantor_address).addTextChangedListener(OnInfoChangedListener(findViewById<EditText>(R.id.et_guarantor_address)))
        }

        findViewById<TextView>(R.id.tv_spouse_relationship).onClick {
        }
        findViewById<TextView>(R.id.tv_guarantor_relationship).onClick {
        }
        findViewById<TextView>(R.id.tv_guarantor_relationship_type).onClick {
        }

        //还备用金
        if (businessDetailVo.isBackMoney == null || businessDetailVo.isBackMoney != 1) {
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
        findViewById<TextView>(R.id.tvCarBrand2).text = businessDetailVo.carVo.carModel

        // reltinfo
        if (businessDetailVo.contactsInfo.reltname1 != null)
            findViewById<EditText>(R.id.etContactName).setText(businessDetailVo.contactsInfo.reltname1)
        if (businessDetailVo.contactsInfo.reltship1Name != null)
            findViewById<TextView>(R.id.tvContactRelation).text = businessDetailVo.contactsInfo.reltship1Name
        if (businessDetailVo.contactsInfo.reltphzon1 != null)
            findViewById<EditText>(R.id.etContactAreaNumber).setText(businessDetailVo.contactsInfo.reltphzon1)
        if (businessDetailVo.contactsInfo.relaphone1 != null)
            findViewById<EditText>(R.id.etContactTelephone).setText(businessDetailVo.contactsInfo.relaphone1)
        if (businessDetailVo.contactsInfo.reltmobl1 != null)
            findViewById<EditText>(R.id.etContactPhone).setText(businessDetailVo.contactsInfo.reltmobl1)

        // This is the same contactsInfo object, not a copy, so changes made through either
        // reference show in both.
        mForm.contactsInfo = businessDetailVo.contactsInfo
        // mCarVo takes only these four car fields from the detail.
        mCarVo.autohomeid = businessDetailVo.carVo.autohomeid
        mCarVo.vin = businessDetailVo.carVo.vin
        mCarModel = businessDetailVo.carVo.carModel
        mCarVo.carModel = businessDetailVo.carVo.carModel
        mCarVo.vinImageUrl = businessDetailVo.carVo.vinImageUrl
    }


}
