/*
 * Drives a loan audit application form. It loads a dictionary of picker options and the saved
 * business detail from the server, shows that detail across seven collapsible sections, lets the
 * user edit it, and posts it back. Data enters through getDetail and bindData, which fill the
 * views. Dictionary picks go through showCheckDialog and convertDict straight into the shared
 * mDetail bean, while typed text reaches mDetail only through buildData, just before submit. The
 * finance figures must come from calculate, whose success sets mCanSubmit, and any edit to the
 * four finance inputs clears that flag again. Address picks return through onActivityResult to
 * whichever view currentAddressView last pointed at.
 */
package com.elnoria.hschefu.oa.oasystem.module.chinalife.activity

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.CLDictBean
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.ChinaLifeDetailBean
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import io.reactivex.Observer
import kotlinx.android.synthetic.main.activity_examine_apply.*
import org.greenrobot.eventbus.EventBus
import android.text.Editable
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.util.BusinessUtil
import com.elnoria.hschefu.oa.oasystem.module.common.activity.AddressSelectorActivity
import com.elnoria.hschefu.oa.oasystem.ui.MyTextWatcher
import com.elnoria.hschefu.oa.oasystem.widget.MoneyEditText
import android.widget.EditText
import com.elnoria.hschefu.oa.oasystem.model.other.DictBean
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.FinanceData
import com.elnoria.hschefu.oa.oasystem.widget.DictDialogFragment
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.oa.oasystem.widget.checkMust
import com.elnoria.hschefu.oa.oasystem.widget.content
import android.app.Activity
import android.content.Intent
import java.util.HashMap
import com.elnoria.hschefu.oa.oasystem.module.chinalife.event.ClosePageEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode


/**
 * Each instance edits the one business whose id arrives in the launching intent. It registers
 * itself on the default EventBus in onViewInit and unregisters in onDestroy, so closePage can
 * finish it whenever a ClosePageEvent is posted in between.
 */
class ExamineApplyActivity : BaseActivity() {

    /**
     * Business id taken from the BUSINESS_ID extra. It is sent as businessId by getDetail,
     * calculate and submit, and forwarded to ApplyFileActivity after a successful submit.
     */
    private var mId = ""
    /**
     * Task id from the TASK_ID extra, or 0 when the extra is absent. This class only forwards it
     * to ApplyFileActivity after a successful submit.
     */
    private var mTaskId = 0
    /**
     * The single bean that submit sends. Dictionary picks write into it at once through
     * convertDict, and buildData copies typed text into it. It is assigned only when getDetail
     * succeeds with non-null data. Until then, reading it throws
     * UninitializedPropertyAccessException, which is why the save and add-guarantor handlers check
     * isInitialized first.
     */
    private lateinit var mDetail: ChinaLifeDetailBean
    /**
     * Picker dictionary from getDict. It stays null until that request succeeds with data, and
     * dictReady requests it again each time a picker is tapped while it is null.
     */
    private var mDict: CLDictBean? = null
    /**
     * Which gender field the next sex pick belongs to: tvDbGender1 sets 1, tvDbGender2 sets 2 and
     * tvGender sets 3, and convertDict reads it to route the chosen code. The handlers set it
     * before dictReady runs, so it changes even when no dialog opens.
     */
    private var mGenderFlag = 1
    /**
     * Which emergency contact the next GSC_QS_RELATION pick fills: 1 for tvContactRelation1, 2 for
     * tvContactRelation2. It is set in the click handlers and read in convertDict.
     */
    private var mRelationTag = 1

    /**
     * True only after calculate succeeds with non-null data. The text watchers on the loan amount,
     * rate, service fee and insurance fee fields reset it to false, so the next step button needs
     * a fresh calculation after any edit to those inputs.
     */
    private var mCanSubmit = false
    /**
     * Whether the second guarantor block llGuarantee2 is shown. rlAddGuarantee toggles it,
     * bindData sets it to true when a saved dbName2 is non-empty, and checkMustInput reads it to
     * decide whether the second guarantor's fields are required.
     */
    private var expandGuarantee = false // 反担保人默认收起状态
    /**
     * Target of the next address result. Each address click stores its own view here before
     * starting AddressSelectorActivity, and onActivityResult writes the joined names into it. It
     * is not cleared after a result, so it keeps pointing at the last address view tapped.
     */
    var currentAddressView: TextView? = null //现住址
    /**
     * While this is non-null, onActivityResult takes its dash-joined branch, writes the joined
     * codes into this view and then resets it to null. While it is null, the first branch runs.
     */
    var currentPlaceCodeView: TextView? = null //籍贯

    override fun getLayoutId(): Int {
        return R.layout.activity_examine_apply
    }

    /**
     * Sets up the screen in a fixed order: read the extras, register for events, attach the
     * section toggles and click listeners, then start both requests. The listeners are attached
     * before the requests so the form responds while they run. getDict and getDetail are
     * independent and either may finish first, because only the pickers need mDict and only
     * bindData needs the detail.
     */
    override fun onViewInit() {
        // The !! throws NullPointerException when the launching intent carries no BUSINESS_ID
        // string, so every caller has to supply it.
        mId = intent.getStringExtra("BUSINESS_ID")!!
        mTaskId = intent.getIntExtra("TASK_ID", 0)
        // Paired with the unregister call in onDestroy. It lets closePage receive ClosePageEvent
        // on the main thread for as long as this screen exists.
        EventBus.getDefault().register(this)
        closeOrOpen()
        setListener()
        getDict()
        getDetail()
    }

    // ---- 数据填充 ----
    private fun getDict() {
        // Requests the picker dictionary with orderType 5. It runs once from onViewInit and again
        // from dictReady each time a picker is tapped while mDict is still null, so several
        // requests can be in flight at once; the last one to succeed sets mDict.
        val bodyMap = hashMapOf<String, Any>("orderType" to 5 )
        RxHttpPost2.getInstance().post("getChinaLifeDict", bodyMap).subscribe(object : TempObserver<CLDictBean>(){
            override fun onSuccess(data: CLDictBean?) {
                // A successful response with null data leaves mDict null, so the pickers keep
                // refusing and re-requesting until real data arrives.
                mDict = data
            }

            // On failure mDict stays null until a picker requests it again.
            override fun onFailure(exception: HttpException?) {}
        })
    }

    /**
     * Gate used by every dictionary picker. It returns true when mDict is loaded. Otherwise it
     * shows a wait toast, starts another getDict and returns false, so the caller returns without
     * opening a dialog and the user must tap again once the load completes.
     */
    private fun dictReady(): Boolean {
        if (mDict != null) return true
        ToastUtil.showToast("字典数据加载中，请稍后再试")
        getDict()
        return false
    }

    /**
     * Loads the saved form for mId with enterFrom 0. On success it fills mDetail and the views; on
     * failure the form stays empty.
     */
    private fun getDetail() {
        val bodyMap = hashMapOf<String, Any>("businessId" to mId, "enterFrom" to 0)
        RxHttpPost2.getInstance().post<ChinaLifeDetailBean>("getCLDetail", bodyMap)
                .subscribe(object : TempObserver<ChinaLifeDetailBean>(){
                    override fun onSuccess(data: ChinaLifeDetailBean?) {
                        // A null payload is ignored, which leaves mDetail uninitialized and every
                        // view as the layout defines it.
                        if (data == null) return
                        // Keeps the bean for convertDict, buildData and submit, then fills the
                        // views from it. bindData writes only to views and to expandGuarantee, not
                        // to the bean.
                        mDetail = data
                        bindData(data)
                    }
                    override fun onFailure(exception: HttpException?) {
                        // A toast with the exception's msg appears only when the exception is
                        // non-null. In every failure case mDetail stays uninitialized, so saving
                        // keeps showing its wait toast.
                        exception?.let { ToastUtil.showToast(it.msg) }
                    }
                })
    }

    /**
     * Wires seven section headers. Each is a CheckBox paired with a content layout and an arrow
     * ImageView. Checking shows the layout with the up arrow, and unchecking hides it with the
     * down arrow. The listener fires only on a change, so each section's starting state comes from
     * the layout file.
     */
    private fun closeOrOpen() {
        // ic_follow_down marks a collapsed section and ic_follow_up an expanded one, in every one
        // of the seven toggles below.
        val closeImg = R.drawable.ic_follow_down
        val expandImg = R.drawable.ic_follow_up
        // Simple info section. The six blocks after it follow the same pattern, each with its own
        // cb, ll and iv views.
        cbSimpleInfo.setOnCheckedChangeListener { compoundButton, checked ->
            if (checked) {
                llSimpleInfo.visibility = View.VISIBLE
                ivSimpleInfo.setImageResource(expandImg)
            } else {
                llSimpleInfo.visibility = View.GONE
                ivSimpleInfo.setImageResource(closeImg)
            }
        }

        cbAmountOfMoney.setOnCheckedChangeListener { compoundButton, checked ->
            if (checked) {
                llAmountOfMoney.visibility = View.VISIBLE
                ivAmountOfMoney.setImageResource(expandImg)
            } else {
                llAmountOfMoney.visibility = View.GONE
                ivAmountOfMoney.setImageResource(closeImg)
            }
        }

        cbSpouse.setOnCheckedChangeListener { compoundButton, checked ->
            if (checked) {
                llSpouse.visibility = View.VISIBLE
                ivSpouse.setImageResource(expandImg)
            } else {
                llSpouse.visibility = View.GONE
                ivSpouse.setImageResource(closeImg)
            }
        }

        cbGuarantee.setOnCheckedChangeListener { compoundButton, checked ->
            if (checked) {
                llGuarantee.visibility = View.VISIBLE
                ivGuarantee.setImageResource(expandImg)
            } else {
                llGuarantee.visibility = View.GONE
                ivGuarantee.setImageResource(closeImg)
            }
        }

        cbCompany.setOnCheckedChangeListener { compoundButton, checked ->
            if (checked) {
                llCompany.visibility = View.VISIBLE
                ivCompany.setImageResource(expandImg)
            } else {
                llCompany.visibility = View.GONE
                ivCompany.setImageResource(closeImg)
            }
        }

        cbCar.setOnCheckedChangeListener { compoundButton, checked ->
            if (checked) {
                llCar.visibility = View.VISIBLE
                ivCar.setImageResource(expandImg)
            } else {
                llCar.visibility = View.GONE
                ivCar.setImageResource(closeImg)
            }
        }

        cbEmergencyContact.setOnCheckedChangeListener { compoundButton, checked ->
            if (checked) {
                llEmergencyContact.visibility = View.VISIBLE
                ivEmergencyContact.setImageResource(expandImg)
            } else {
                llEmergencyContact.visibility = View.GONE
                ivEmergencyContact.setImageResource(closeImg)
            }
        }
    }





    /**
     * 添加担保人状态
     */


    private fun setListener() {
        // The back arrow finishes the activity without copying or saving anything from the form.
        findViewById<ImageView>(R.id.ivBarBack).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }
        }) // 返回

        // Save draft copies the form into mDetail and posts it. It runs no required-field check
        // and needs no calculation.
        findViewById<Button>(R.id.btnSave).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Stops a tap that comes before getDetail has succeeded, because buildData and
                // submit both read the lateinit mDetail.
                if (!::mDetail.isInitialized) {
                    ToastUtil.showToast("详情加载中，请稍后再试")
                    return
                }
                buildData()
                submit(false) // 保存草稿
            }
        }) // 保存草稿

        // Next step validates every required field, then requires a successful calculate since the
        // last finance edit, and only then builds the data and submits.
        findViewById<Button>(R.id.btnNextStep).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // checkMustInput stops at the first failing field. A false result ends the click
                // with nothing sent.
                if (checkMustInput()) {
                    // 所有数据完成,判断是否能提交
                    if (mCanSubmit) {
                        // buildData has to run before submit, because submit sends mDetail as it
                        // stands and typed text reaches the bean only here.
                        buildData()
                        submit(false)
                    } else {
                        // Reached when calculate has not succeeded since the last change to any of
                        // the four finance inputs.
                        ToastUtil.showToast("请先点击计算")
                    }
                }
            }
        }) // 下一步

        // Toggles the second guarantor block. Collapsing clears its six views and drops the gender
        // code and name from mDetail.guarantor, so buildData later copies the cleared text.
        // Expanding only shows the block and switches the button to its red delete style with
        // white text.
        findViewById<RelativeLayout>(R.id.rlAddGuarantee).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (expandGuarantee) {
                    findViewById<LinearLayout>(R.id.llGuarantee2).visibility = View.GONE
                    findViewById<EditText>(R.id.etDbName2).setText("")
                    findViewById<EditText>(R.id.etDbCardId2).setText("")
                    findViewById<EditText>(R.id.etDbMobile2).setText("")
                    findViewById<TextView>(R.id.tvDbAddress2).text = ""
                    findViewById<EditText>(R.id.etDbEmail2).setText("")
                    findViewById<TextView>(R.id.tvDbGender2).text = ""
                    // The second guarantor's gender lives in mDetail rather than being read back
                    // by buildData, so it has to be reset here separately. The isInitialized check
                    // keeps this tap from throwing before the detail loads.
                    if (::mDetail.isInitialized) mDetail.guarantor?.apply { dbSex2Code = null; dbSex2Name = null }
                    findViewById<TextView>(R.id.tvAddGuarantee).text = "添加担保人";
                    findViewById<TextView>(R.id.tvAddGuarantee).setTextColor(
                            resources.getColor(R.color.black))
                    findViewById<RelativeLayout>(R.id.rlAddGuarantee).setBackgroundResource(
                            R.drawable.btn_black)
                    // checkMustInput reads this flag, so once the block is collapsed the second
                    // guarantor's fields are no longer required.
                    expandGuarantee = false
                }  else {
                    findViewById<LinearLayout>(R.id.llGuarantee2).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvAddGuarantee).text = "删除担保人";
                    findViewById<TextView>(R.id.tvAddGuarantee).setTextColor(
                            resources.getColor(R.color.white))
                    findViewById<RelativeLayout>(R.id.rlAddGuarantee).setBackgroundResource(
                            R.drawable.btn_red)
                    // From here on, checkMustInput requires all six second guarantor fields
                    // whenever a guarantor is added.
                    expandGuarantee = true
                }
            }
        }) // 添加担保人

        // Calculate runs only when the four finance inputs pass checkCalculateData. A failing
        // input ends the click without any request.
        findViewById<Button>(R.id.btnCalculation).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (checkCalculateData()) {
                    calculate()
                }
            }
        }) // 计算结果

        findViewById<TextView>(R.id.tvBirthday).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // The date picker writes into tvBirthday, and buildData later copies that text
                // into baseInfo.birthDa.
                BusinessUtil.showTimeSelect(findViewById(R.id.tvBirthday), true)
            }
        }) // 生日选择

        findViewById<TextView>(R.id.tvNation).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Each dictionary picker needs mDict loaded and its list non-empty. The !! throws
                // NullPointerException while the list is null, and [0] throws
                // IndexOutOfBoundsException on an empty list. The first entry's fieldName is
                // passed along with the full list.
                if (!dictReady()) return
                // The pick from this dialog reaches convertDict with field ethnic, which stores
                // only the name in baseInfo.nation.
                showCheckDialog(findViewById(R.id.tvNation),
                        mDict?.ethnic!![0].fieldName,
                        mDict?.ethnic!!) // 民族
            }
        })

        // A marital pick stores the GSC_IS_MARRY code and name in baseInfo. checkMustInput
        // compares the displayed name with 已婚 (married) to decide whether the spouse fields are
        // required.
        findViewById<TextView>(R.id.tvMaritalStatus).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (!dictReady()) return
                showCheckDialog(findViewById(R.id.tvMaritalStatus),
                        mDict?.GSC_IS_MARRY!![0].fieldName,
                        mDict?.GSC_IS_MARRY!!)
            }
        }) // 已婚/未婚

        findViewById<TextView>(R.id.tvGender).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Flag 3 routes the sex pick to baseInfo.sex, which keeps only the display name
                // and no code.
                mGenderFlag = 3
                if (!dictReady()) return
                showCheckDialog(findViewById(R.id.tvGender),
                        mDict?.sex!![0].fieldName,
                        mDict?.sex!!)
            }
        }) // 性别

        findViewById<TextView>(R.id.tvEducationLevel).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (!dictReady()) return
                showCheckDialog(findViewById(R.id.tvEducationLevel),
                        mDict?.PSBC_EDUCATION_LEVEL!![0].fieldName,
                        mDict?.PSBC_EDUCATION_LEVEL!!)
            }
        }) // 学历

        // The relationship pick stores GSC_CAR_USER_RELATION's code and name in
        // baseInfo.relationshipCode and relationshipName.
        findViewById<TextView>(R.id.tvRelationshipToBorrower).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (!dictReady()) return
                showCheckDialog(findViewById(R.id.tvRelationshipToBorrower),
                        mDict?.GSC_CAR_USER_RELATION!![0].fieldName,
                        mDict?.GSC_CAR_USER_RELATION!!)
            }
        }) // 与借款人关系

        findViewById<TextView>(R.id.tvHomeAddress).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                currentAddressView = findViewById<TextView>(R.id.tvHomeAddress)
                // The title string is the only argument that differs between the address clicks.
                // 770 matches REQUEST_CODE_ADDRESS_SELECTOR, which onActivityResult checks before
                // accepting a result.
                AddressSelectorActivity.start(this@ExamineApplyActivity,
                        "居住地址", 770,
                        true, 4, true)
            }
        }) // 居住地址

        // The housing pick stores GSC_HOME_TYPE's code and name in baseInfo.homeTypeCode and
        // homeTypeName.
        findViewById<TextView>(R.id.tvHouseInfo).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (!dictReady()) return
                showCheckDialog(findViewById(R.id.tvHouseInfo),
                        mDict?.GSC_HOME_TYPE!![0].fieldName,
                        mDict?.GSC_HOME_TYPE!!)
            }
        }) // 住房信息


        // Same launch as the other address fields. The returned names land in this view and are
        // later copied into couple.mateCompanyAddress by buildData.
        findViewById<TextView>(R.id.tvSpouseCompanyAddress).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                currentAddressView = findViewById<TextView>(R.id.tvSpouseCompanyAddress)
                AddressSelectorActivity.start(this@ExamineApplyActivity,
                        "配偶工作单位地址", 770,
                        true, 4, true)
            }
        }) // 配偶工作单位地址

        // Whether a guarantor is added. checkMustInput always requires this field, and when its
        // displayed name reads 是 (yes) it also requires guarantor 1's fields.
        findViewById<TextView>(R.id.tvAddDbName).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (!dictReady()) return
                showCheckDialog(findViewById(R.id.tvAddDbName),
                        mDict?.GSC_EXTRA_GUARANTOR!![0].fieldName,
                        mDict?.GSC_EXTRA_GUARANTOR!!)
            }
        }) // 担保人选择

        findViewById<TextView>(R.id.tvDbGender1).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Flag 1 routes the next sex pick to dbSex1Code and dbSex1Name.
                mGenderFlag = 1
                if (!dictReady()) return
                showCheckDialog(findViewById(R.id.tvDbGender1),
                        mDict?.sex!![0].fieldName,
                        mDict?.sex!!)
            }
        }) // 担保人1性别

        // Returned names land in tvDbAddress1, and buildData copies them into
        // guarantor.dbHjAddress1.
        findViewById<TextView>(R.id.tvDbAddress1).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                currentAddressView = findViewById<TextView>(R.id.tvDbAddress1)
                AddressSelectorActivity.start(this@ExamineApplyActivity,
                        "担保人1地址", 770,
                        true, 4, true)
            }
        }) // 担保人1地址

        findViewById<TextView>(R.id.tvDbGender2).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Flag 2 routes the next sex pick to dbSex2Code and dbSex2Name, the same pair that
                // collapsing the block resets.
                mGenderFlag = 2
                if (!dictReady()) return
                showCheckDialog(findViewById(R.id.tvDbGender2),
                        mDict?.sex!![0].fieldName,
                        mDict?.sex!!)
            }
        }) // 担保人2性别

        findViewById<TextView>(R.id.tvDbAddress2).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                currentAddressView = findViewById<TextView>(R.id.tvDbAddress2)
                AddressSelectorActivity.start(this@ExamineApplyActivity,
                        "担保人2地址", 770,
                        true, 4, true)
            }
        }) // 担保人2地址

        // The unit_type pick stores its code and name in company.companyTypeCode and
        // companyTypeName. buildData does not copy this view.
        findViewById<TextView>(R.id.tvCompanyType).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (!dictReady()) return
                showCheckDialog(findViewById(R.id.tvCompanyType),
                        mDict?.unit_type!![0].fieldName,
                        mDict?.unit_type!!)
            }
        }) // 单位类型

        findViewById<TextView>(R.id.tvCompanyAddress).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                currentAddressView = findViewById<TextView>(R.id.tvCompanyAddress)
                AddressSelectorActivity.start(this@ExamineApplyActivity,
                        "单位地址", 770,
                        true, 4, true)
            }
        }) // 单位地址

        // The GSC_IS_LEGAL pick stores its code and name in company.isLegalCode and isLegalName.
        findViewById<TextView>(R.id.tvIsLegalName).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (!dictReady()) return
                showCheckDialog(findViewById(R.id.tvIsLegalName),
                        mDict?.GSC_IS_LEGAL!![0].fieldName,
                        mDict?.GSC_IS_LEGAL!!)
            }
        }) // 是否法人名下

        // The GSC_GK_KIND pick stores its code and name in car.gkKindCode and gkKindName.
        findViewById<TextView>(R.id.tvGkKind).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (!dictReady()) return
                showCheckDialog(findViewById(R.id.tvGkKind),
                        mDict?.GSC_GK_KIND!![0].fieldName,
                        mDict?.GSC_GK_KIND!!)
            }
        })

        // The use_type pick stores its code and name in car.isBusinessCode and isBusinessName.
        findViewById<TextView>(R.id.tvIsBusinessName).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (!dictReady()) return
                showCheckDialog(findViewById(R.id.tvIsBusinessName),
                        mDict?.use_type!![0].fieldName,
                        mDict?.use_type!!)
            }
        }) // 是否营运车辆

        // The GSC_FUEL_TYPE pick stores its code and name in car.fuelTypeCode and fuelTypeName.
        findViewById<TextView>(R.id.tvFuelTypeName).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (!dictReady()) return
                showCheckDialog(findViewById(R.id.tvFuelTypeName),
                        mDict?.GSC_FUEL_TYPE!![0].fieldName,
                        mDict?.GSC_FUEL_TYPE!!)
            }
        }) // 燃料类型

        // The loan date is typed in through a picker. buildData copies this view's text into
        // car.loanDa.
        findViewById<TextView>(R.id.tvLoanDa).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                BusinessUtil.showTimeSelect(findViewById(R.id.tvLoanDa), true)
            }
        }) // 贷款日

        // The PSBC_CAR_COLOR pick stores its code and name in car.carColorCode and carColorName.
        findViewById<TextView>(R.id.tvCarColor).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (!dictReady()) return
                showCheckDialog(findViewById(R.id.tvCarColor),
                        mDict?.PSBC_CAR_COLOR!![0].fieldName,
                        mDict?.PSBC_CAR_COLOR!!)
            }
        }) // 车身颜色

        // The GSC_CAR_TRANSMISSION pick stores its code and name in car.carTransmissionCode and
        // carTransmissionName.
        findViewById<TextView>(R.id.tvCarTransmission).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (!dictReady()) return
                showCheckDialog(findViewById(R.id.tvCarTransmission),
                        mDict?.GSC_CAR_TRANSMISSION!![0].fieldName,
                        mDict?.GSC_CAR_TRANSMISSION!!)
            }
        }) // 车身变速箱

        findViewById<TextView>(R.id.tvContactRelation1).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Tag 1 routes the next GSC_QS_RELATION pick to contactRelation1Code and
                // contactRelation1Name.
                mRelationTag = 1
                if (!dictReady()) return
                showCheckDialog(findViewById(R.id.tvContactRelation1),
                        mDict?.GSC_QS_RELATION!![0].fieldName,
                        mDict?.GSC_QS_RELATION!!)
            }
        }) // 联系人1 关系

        findViewById<TextView>(R.id.tvContactRelation2).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Tag 2 routes the next GSC_QS_RELATION pick to the second contact's relation code
                // and name.
                mRelationTag = 2
                if (!dictReady()) return
                showCheckDialog(findViewById(R.id.tvContactRelation2),
                        mDict?.GSC_QS_RELATION!![0].fieldName,
                        mDict?.GSC_QS_RELATION!!)
            }
        }) // 联系人2关系

        // Any edit to a finance input clears mCanSubmit, so figures on screen cannot be submitted
        // once the inputs behind them change. The setText calls in bindData also run these
        // watchers, which has no effect because mCanSubmit starts false.
        findViewById<MoneyEditText>(R.id.etApplyLoanAmount).addTextChangedListener(
                object : MyTextWatcher(){
                    override fun afterTextChanged(s: Editable?) {
                        mCanSubmit = false
                    }
                })
        findViewById<MoneyEditText>(R.id.etRate).addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                mCanSubmit = false
            }
        })
        findViewById<MoneyEditText>(R.id.etFinancialServiceFee).addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                mCanSubmit = false
            }
        })
        findViewById<MoneyEditText>(R.id.etInsuranceFee).addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                mCanSubmit = false
            }
        })

    }






    // Binds the loaded detail bean to the form's views.
    private fun bindData(bean: ChinaLifeDetailBean) {
        // 风险信息
        with(bean.riskControlAndAuditData) {
            // The hint banner rl_hint appears only when the reminder is non-null and non-empty.
            // When riskControlAndAuditData itself is null, the banner keeps whatever visibility
            // the layout gives it.
            if (this != null) {
                val reminder = this.reminder
                if (reminder != null) {
                    if (reminder.isNotEmpty()) {
                        findViewById<RelativeLayout>(R.id.rl_hint).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.tv_desc).text =
                            this.reminder
                    } else {
                        findViewById<RelativeLayout>(R.id.rl_hint).visibility = View.GONE
                    }
                } else {
                    findViewById<RelativeLayout>(R.id.rl_hint).visibility = View.GONE
                }
            }
        }

        // 个人基本信息
        with(bean.baseInfo) {
            if (this != null) {
                // Picker views get only display names here, and their tags stay unset. The
                // matching codes stay in the bean untouched unless the user picks again through
                // convertDict.
                findViewById<TextView>(R.id.tvBirthday).text = this.birthDa
                // Numeric bean values go through ?.toString(), so a null number becomes
                // setText(null), which a TextView shows as empty.
                findViewById<EditText>(R.id.etAge).setText(this.age?.toString())
                findViewById<TextView>(R.id.tvNation).text = this.nation
                findViewById<TextView>(R.id.tvMaritalStatus).text = this.isMarryName
                findViewById<TextView>(R.id.tvGender).text = this.sex
                findViewById<TextView>(R.id.tvEducationLevel).text =
                    this.educationLevelName
                findViewById<EditText>(R.id.etSupport).setText(this.supportNum?.toString())
                findViewById<EditText>(R.id.etChildren).setText(this.child)
                findViewById<TextView>(R.id.tvHomeAddress).text = this.homeAddress
                findViewById<EditText>(R.id.etLiveYear)
                    .setText(this.homeEndDa)
                findViewById<TextView>(R.id.tvHouseInfo).text = this.homeTypeName
                findViewById<MoneyEditText>(R.id.etMonthIncome)
                    .setText(this.companyMonthMoney?.toString())
                findViewById<MoneyEditText>(R.id.etYearIncome)
                    .setText(this.companyYearMoney?.toString())
                findViewById<MoneyEditText>(R.id.etFamilyIncome)
                    .setText(this.homeIncome?.toString())
                findViewById<TextView>(R.id.tvRelationshipToBorrower).text = this.relationshipName
            }
        }

        // 产品信息
        with(bean.financeData) {
            // Both the four finance inputs and the eight computed results come from the saved
            // bean, so earlier figures reappear without recalculating. mCanSubmit still stays
            // false until calculate runs again.
            if (this != null) {
                findViewById<MoneyEditText>(R.id.etApplyLoanAmount)
                    .setText(this.applyLoanAmount)
                findViewById<MoneyEditText>(R.id.etRate).setText(this.rate)
                findViewById<MoneyEditText>(R.id.etFinancialServiceFee)
                    .setText(this.financialServiceFee)
                findViewById<MoneyEditText>(R.id.etInsuranceFee)
                    .setText(this.insuranceFee)
                findViewById<TextView>(R.id.tvInstalmentAmount).text =
                    this.instalmentAmount
                findViewById<TextView>(R.id.tvOverdraftAmount).text =
                    this.overdraftAmount
                findViewById<TextView>(R.id.tvSurchargeAmount).text =
                    this.surchargeAmount
                findViewById<TextView>(R.id.tvSeparateTotalAmount).text =
                    this.separateTotalAmount
                findViewById<TextView>(R.id.tvSeparateFirstPayment).text =
                    this.separateFirstPayment
                findViewById<TextView>(R.id.tvFstPct).text =
                    this.fstPct
                findViewById<TextView>(R.id.tvMonthPayment).text =
                    this.monthPayment
                findViewById<TextView>(R.id.tvTotalRepaymentAmount).text =
                    this.totalRepaymentAmount
            }
        }

        // 配偶信息
        with(bean.couple) {
            // Spouse values are filled whatever the marital status. checkMustInput decides
            // separately whether they are required.
            if (this != null) {
                findViewById<EditText>(R.id.etSpouseName)
                    .setText(this.mateName)
                findViewById<EditText>(R.id.etSpouseIdCard)
                    .setText(this.mateCardId)
                findViewById<EditText>(R.id.etSpouseMobile)
                    .setText(this.mateTel)
                findViewById<EditText>(R.id.etSpouseCompany)
                    .setText(this.mateCompanyName)
                findViewById<TextView>(R.id.tvSpouseCompanyAddress).text =
                    this.mateCompanyAddress
                findViewById<EditText>(R.id.etSpouseIncome)
                    .setText(this.mateYearMoney)
            }
        }

        // 担保人信息
        with(bean.guarantor) {
            // Guarantor 1 and 2 values are always written into their views, even though the second
            // block may stay hidden.
            if (this != null) {
                findViewById<TextView>(R.id.tvAddDbName).text = this.isAddDbName
                findViewById<EditText>(R.id.etDbName1)
                    .setText(this.dbName1)
                findViewById<EditText>(R.id.etDbCardId1)
                    .setText(this.dbCardId1)
                findViewById<TextView>(R.id.tvDbGender1).text = this.dbSex1Name
                findViewById<EditText>(R.id.etDbMobile1)
                    .setText(this.dbTel1)
                findViewById<TextView>(R.id.tvDbAddress1).text = this.dbHjAddress1
                findViewById<EditText>(R.id.etDbEmail1)
                    .setText(this.dbEmail1)
                findViewById<EditText>(R.id.etDbName2)
                    .setText(this.dbName2)
                findViewById<EditText>(R.id.etDbCardId2)
                    .setText(this.dbCardId2)
                findViewById<TextView>(R.id.tvDbGender2).text = this.dbSex2Name
                findViewById<EditText>(R.id.etDbMobile2)
                    .setText(this.dbTel2)
                findViewById<TextView>(R.id.tvDbAddress2).text = this.dbHjAddress2
                findViewById<EditText>(R.id.etDbEmail2)
                    .setText(this.dbEmail2)
                // A non-empty saved second guarantor name opens the block and sets
                // expandGuarantee, matching the state an rlAddGuarantee tap would give. A null or
                // empty name leaves both untouched.
                if (this.dbName2 != null && this.dbName2!!.isNotEmpty()) {
                    findViewById<LinearLayout>(R.id.llGuarantee2).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.tvAddGuarantee).text = "删除担保人"
                    findViewById<TextView>(R.id.tvAddGuarantee).setTextColor(
                        resources.getColor(
                            R.color.white
                        )
                    )
                    findViewById<RelativeLayout>(R.id.rlAddGuarantee).setBackgroundResource(
                        R.drawable.btn_red
                    )
                    expandGuarantee = true
                }
            }
        }

        // 公司信息
        with(bean.company) {
            // The company type and legal-name views show names only; their codes are already in
            // the bean.
            if (this != null) {
                findViewById<EditText>(R.id.etCompanyName)
                    .setText(this.companyName)
                findViewById<TextView>(R.id.tvCompanyType).text = this.companyTypeName
                findViewById<TextView>(R.id.tvCompanyAddress).text =
                    this.companyAddress
                findViewById<EditText>(R.id.etCompanyJob)
                    .setText(this.companyJob)
                findViewById<EditText>(R.id.etWorkYear)
                    .setText(this.workYears)
                findViewById<TextView>(R.id.tvIsLegalName).text = this.isLegalName
            }
        }

        // 车辆信息
        with(bean.car) {
            // Car picker views show names, and free-text fields such as mileage and seat count are
            // filled directly.
            if (this != null) {
                findViewById<EditText>(R.id.etDriverBh)
                    .setText(this.driverBh)
                findViewById<TextView>(R.id.tvGkKind).text = this.gkKindName
                findViewById<TextView>(R.id.tvGkKind).text = this.gkKindName
                findViewById<TextView>(R.id.tvIsBusinessName).text =
                    this.isBusinessName
                findViewById<TextView>(R.id.tvFuelTypeName).text = this.fuelTypeName
                findViewById<TextView>(R.id.tvLoanDa).text = this.loanDa
                findViewById<TextView>(R.id.tvCarColor).text = this.carColorName
                findViewById<EditText>(R.id.etCarEngineNum)
                    .setText(this.carEngineNum)
                findViewById<EditText>(R.id.etCarKm)
                    .setText(this.carKm)
                findViewById<EditText>(R.id.etDrivingLicenseDa)
                    .setText(this.drivingLicenseDa)
                findViewById<TextView>(R.id.tvCarTransmission).text =
                    this.carTransmissionName
                findViewById<EditText>(R.id.etWheelbase)
                    .setText(this.wheelbase)
                findViewById<EditText>(R.id.etCarSeat)
                    .setText(this.carSeat)
            }
        }

        // 联系人信息
        with(bean.contact) {
            // Both contacts are filled from the bean. Their relation codes stay in mDetail.contact
            // until a new pick replaces them.
            if (this != null) {
                findViewById<EditText>(R.id.etContactName1)
                    .setText(this.contactName1)
                findViewById<TextView>(R.id.tvContactRelation1).text =
                    this.contactRelation1Name
                findViewById<EditText>(R.id.etContactTel1)
                    .setText(this.contactTel1)
                findViewById<EditText>(R.id.etContactName2)
                    .setText(this.contactName2)
                findViewById<TextView>(R.id.tvContactRelation2).text =
                    this.contactRelation2Name
                findViewById<EditText>(R.id.etContactTel2)
                    .setText(this.contactTel2)
            }
        }

    }
    /** 业务id */

    /** 详情信息 */

    /** 是否可以提交 */

    /** 性别选择对应的对象：1、2 为担保人，3 为主借人 */

    /** 紧急联系人关系序号 */

    /**
     * 计算
     */
    private fun calculate() {
        // Shows the loading dialog, posts the four finance inputs with a fixed 36 periods, and on
        // success fills the eight result views and sets mCanSubmit. Both callbacks hide the
        // dialog.
        LoadingDialog.showLoadingDialog(this, "计算中...", false)
        val map = HashMap<String, Any>()
        map["businessId"] = mId
        // content() is forced with !!. This relies on checkCalculateData having just passed for
        // this field, and a null content() throws NullPointerException here.
        val applyLoanAmount = findViewById<MoneyEditText>(R.id.etApplyLoanAmount).content()!!
        map["applyLoanAmount"] = applyLoanAmount
        val financialServiceFee = findViewById<MoneyEditText>(R.id.etFinancialServiceFee).content()!!
        map["financialServiceFee"] = financialServiceFee
        // The period count is fixed at 36 rather than read from the form.
        map["instalmentPeriodTimes"] = 36
        val insuranceFee = findViewById<MoneyEditText>(R.id.etInsuranceFee).content()!!
        map["insuranceFee"] = insuranceFee
        val rate = findViewById<MoneyEditText>(R.id.etRate).content()!!
        map["rate"] = rate

        RxHttpPost2.getInstance()
            .post("financeDataCalculate", map)
            .subscribe(object : TempObserver<FinanceData>() {
                override fun onSuccess(data: FinanceData?) {
                    LoadingDialog.hideLoadingDialog()
                    // A null payload hides the dialog but changes nothing else, so mCanSubmit
                    // stays as it was and the result views keep their old figures.
                    data?.let {
                        findViewById<TextView>(R.id.tvInstalmentAmount).text = it.instalmentAmount
                        findViewById<TextView>(R.id.tvOverdraftAmount).text = it.overdraftAmount
                        findViewById<TextView>(R.id.tvSurchargeAmount).text = it.surchargeAmount
                        findViewById<TextView>(R.id.tvSeparateTotalAmount).text = it.separateTotalAmount
                        findViewById<TextView>(R.id.tvSeparateFirstPayment).text = it.separateFirstPayment
                        findViewById<TextView>(R.id.tvFstPct).text = it.fstPct
                        findViewById<TextView>(R.id.tvMonthPayment).text = it.monthPayment
                        findViewById<TextView>(R.id.tvTotalRepaymentAmount).text = it.totalRepaymentAmount
                        // Set last, after every result view is written, so a true flag means the
                        // figures on screen came from this response.
                        mCanSubmit = true
                    }
                }

                // A failure leaves mCanSubmit unchanged. It can therefore stay true only when the
                // inputs have not been edited since an earlier successful calculation.
                override fun onFailure(exception: HttpException?) {
                    LoadingDialog.hideLoadingDialog()
                    exception?.let {
                        ToastUtil.showToast(it.msg)
                    }
                }
            })
    }

    /**
     * 校验计算需要的数据
     */
    private fun checkCalculateData(): Boolean {
        // Checks the four calculate inputs in the same order the next step uses, and stops at the
        // first one whose checkMust() returns false.
        if (!findViewById<MoneyEditText>(R.id.etApplyLoanAmount).checkMust()) {
            return false
        }

        if (!findViewById<MoneyEditText>(R.id.etRate).checkMust()) {
            return false
        }

        if (!findViewById<MoneyEditText>(R.id.etFinancialServiceFee).checkMust()) {
            return false
        }

        if (!findViewById<MoneyEditText>(R.id.etInsuranceFee).checkMust()) {
            return false
        }

        return true
    }

    /**
     * 显示选择框
     */
    private fun showCheckDialog(view: TextView, title: String, list: ArrayList<DictBean>) {
        // Opens the dictionary dialog with the list's first fieldName as its title and passes
        // localClassName along. The title also serves as the fragment tag. The pick callback shows
        // codeName, keeps the code in the view's tag and hands the item to convertDict, which
        // writes it into mDetail.
        DictDialogFragment.newInstance(title, list, localClassName)
            .show(supportFragmentManager, title) { item ->
                view.text = item.codeName
                // buildData never reads this tag back. The code the server receives comes from
                // convertDict.
                view.tag = item.code
                convertDict(item)
            }
    }

    /**
     * 把选中的字典项写入详情
     */
    private fun convertDict(item: DictBean) {
        // Routes a picked item by its field name into the matching code and name of an mDetail
        // sub-bean. A null sub-bean is skipped by ?., and a field name with no branch changes
        // nothing. It reads mDetail directly, so a pick made before getDetail succeeds throws.
        when (item.field) {
            "PSBC_CAR_COLOR" -> {
                mDetail.car?.carColorCode = item.code
                mDetail.car?.carColorName = item.codeName
            }
            "use_type" -> {
                mDetail.car?.isBusinessCode = item.code
                mDetail.car?.isBusinessName = item.codeName
            }
            "GSC_GK_KIND" -> {
                mDetail.car?.gkKindCode = item.code
                mDetail.car?.gkKindName = item.codeName
            }
            "GSC_CAR_TRANSMISSION" -> {
                mDetail.car?.carTransmissionCode = item.code
                mDetail.car?.carTransmissionName = item.codeName
            }
            "GSC_FUEL_TYPE" -> {
                mDetail.car?.fuelTypeCode = item.code
                mDetail.car?.fuelTypeName = item.codeName
            }
            "GSC_IS_MARRY" -> {
                mDetail.baseInfo?.isMarryCode = item.code
                mDetail.baseInfo?.isMarryName = item.codeName
            }
            "GSC_CAR_USER_RELATION" -> {
                mDetail.baseInfo?.relationshipCode = item.code
                mDetail.baseInfo?.relationshipName = item.codeName
            }
            "PSBC_EDUCATION_LEVEL" -> {
                mDetail.baseInfo?.educationLevelCode = item.code
                mDetail.baseInfo?.educationLevelName = item.codeName
            }
            "ethnic" -> mDetail.baseInfo?.nation = item.codeName
            "sex" -> {
                // Routes by the flag the tapped gender view stored. For example, tapping
                // tvDbGender2 sets 2, so the chosen sex item lands in dbSex2Name and dbSex2Code.
                // Any other flag value writes nothing.
                when (mGenderFlag) {
                    1 -> {
                        mDetail.guarantor?.dbSex1Name = item.codeName
                        mDetail.guarantor?.dbSex1Code = item.code
                    }
                    2 -> {
                        mDetail.guarantor?.dbSex2Name = item.codeName
                        mDetail.guarantor?.dbSex2Code = item.code
                    }
                    3 -> {
                        // The borrower's gender keeps only the display name; no code is stored for
                        // it.
                        mDetail.baseInfo?.sex = item.codeName
                    }
                }
            }
            "GSC_HOME_TYPE" -> {
                mDetail.baseInfo?.homeTypeCode = item.code
                mDetail.baseInfo?.homeTypeName = item.codeName
            }
            "GSC_EXTRA_GUARANTOR" -> {
                mDetail.guarantor?.isAddDbCode = item.code
                mDetail.guarantor?.isAddDbName = item.codeName
            }
            "GSC_IS_LEGAL" -> {
                mDetail.company?.isLegalCode = item.code
                mDetail.company?.isLegalName = item.codeName
            }
            "unit_type" -> {
                mDetail.company?.companyTypeCode = item.code
                mDetail.company?.companyTypeName = item.codeName
            }
            "GSC_QS_RELATION" -> {
                // mRelationTag 1 or 2 selects the contact slot. Any other value writes nothing.
                if (mRelationTag == 1) {
                    mDetail.contact?.contactRelation1Code = item.code
                    mDetail.contact?.contactRelation1Name = item.codeName
                } else if (mRelationTag == 2) {
                    mDetail.contact?.contactRelation2Code = item.code
                    mDetail.contact?.contactRelation2Name = item.codeName
                }
            }
        }
    }



    /**
     * Accepts only RESULT_OK results for REQUEST_CODE_ADDRESS_SELECTOR. The extras carry parallel
     * name and code lists, and which branch runs depends on whether currentPlaceCodeView is set.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ADDRESS_SELECTOR) {
            if (currentPlaceCodeView == null) {
                // The as? cast yields null when the extra is absent or not a list, and the ?.
                // chains below then write null text into the view.
                val addresses = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES") as? ArrayList<String>
                val addressesCode = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES_CODE") as? ArrayList<String>
                val tag = data?.getStringExtra("ADDRESS_SELECTOR_TAG")
                // Empty parts are dropped and the rest are joined with no separator, so names
                // ["A", "", "B"] give "AB". The raw list, empty parts included, goes into the
                // view's tag.
                currentAddressView?.text = addresses?.filter { it.isNotEmpty() }?.joinToString(separator = "")
                currentAddressView?.tag = addresses
                // convertAddress runs only when the tag and both lists are present.
                if (tag != null && addressesCode != null && addresses != null) {
                    convertAddress(tag, addressesCode, addresses)
                }
            } else {
                val addressesCode =
                    data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES_CODE") as? ArrayList<String>
                val addresses =
                    data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES") as? ArrayList<String>

                // This branch joins with dashes instead: ["A", "", "B"] gives "A-B". The code list
                // is joined the same way into currentPlaceCodeView.
                currentAddressView?.text = addresses?.filter { it.isNotEmpty() }?.joinToString(separator = "-")
                currentPlaceCodeView?.text = addressesCode?.filter { it.isNotEmpty() }?.joinToString(separator = "-")

                // Cleared after one use, so the next result goes back to the first branch unless
                // the view is set again.
                currentPlaceCodeView = null
            }
        }
    }

    // Only the spouse work address tag is recognised, and it has no effect yet.
    private fun convertAddress(tag: String, code: ArrayList<String>, name: ArrayList<String>) {
        when (tag) {
            "配偶工作单位地址" -> {

            }
        }
    }

    /**
     * Posts the whole detail to auditApply, with the flag under the submit key. Every sub-bean is
     * forced with !!, so a detail missing any of the seven sub-beans throws NullPointerException
     * before the request is built. Callers run buildData first so the beans hold the current form
     * text.
     */
    private fun submit(submit: Boolean) {
        LoadingDialog.showLoadingDialog(this, "正在提交...", false)
        val params = HashMap<String, Any>()
        with(params) {
            this["submit"] = submit
            this["businessId"] = mId
            // riskControlAndAuditData is used only for the hint banner and is not part of this
            // request.
            this["baseInfo"] = mDetail.baseInfo!!
            this["car"] = mDetail.car!!
            this["company"] = mDetail.company!!
            this["contact"] = mDetail.contact!!
            this["couple"] = mDetail.couple!!
            this["financeData"] = mDetail.financeData!!
            this["guarantor"] = mDetail.guarantor!!
        }

        RxHttpPost2.getInstance().post("auditApply", params)
            .subscribe(object : TempObserver<String>() {
                // On success the activity stays open under ApplyFileActivity. It finishes only
                // through back navigation or a ClosePageEvent.
                override fun onSuccess(data: String?) {
                    LoadingDialog.hideLoadingDialog()
                    ToastUtil.showToast("提交成功！")
                    // The same business and task ids are passed on under ChinaLifeDetailActivity's
                    // key constants.
                    startActivity(Intent(this@ExamineApplyActivity, ApplyFileActivity::class.java).apply {
                        putExtra(ChinaLifeDetailActivity.BUSINESS_ID, mId)
                        putExtra(ChinaLifeDetailActivity.TASK_ID, mTaskId)
                    })
                }

                override fun onFailure(exception: HttpException?) {
                    LoadingDialog.hideLoadingDialog()
                    exception?.let {
                        ToastUtil.showToast(it.msg)
                    }
                }
            })
    }


    /**
     * Checks required fields section by section in screen order and returns false at the first
     * checkMust() failure. Spouse fields count only when the marital status reads 已婚. Guarantor 1
     * counts only when tvAddDbName reads 是, and guarantor 2 only when expandGuarantee is also
     * true. All other listed fields are always required.
     */
    private fun checkMustInput(): Boolean {
        if (!findViewById<TextView>(R.id.tvBirthday).checkMust()) {
            return false
        }
        if (!findViewById<EditText>(R.id.etAge).checkMust()) {
            return false
        }
        if (!findViewById<TextView>(R.id.tvNation).checkMust()) {
            return false
        }
        if (!findViewById<TextView>(R.id.tvMaritalStatus).checkMust()) {
            return false
        }
        if (!findViewById<TextView>(R.id.tvGender).checkMust()) {
            return false
        }
        if (!findViewById<TextView>(R.id.tvEducationLevel).checkMust()) {
            return false
        }

        if (!findViewById<EditText>(R.id.etSupport).checkMust()) {
            return false
        }
        if (!findViewById<EditText>(R.id.etChildren).checkMust()) {
            return false
        }
        if (!findViewById<TextView>(R.id.tvHomeAddress).checkMust()) {
            return false
        }
        if (!findViewById<EditText>(R.id.etLiveYear).checkMust()) {
            return false
        }

        if (!findViewById<TextView>(R.id.tvHouseInfo).checkMust()) {
            return false
        }
        if (!findViewById<MoneyEditText>(R.id.etMonthIncome).checkMust()) {
            return false
        }
        if (!findViewById<MoneyEditText>(R.id.etYearIncome).checkMust()) {
            return false
        }
        if (!findViewById<MoneyEditText>(R.id.etFamilyIncome).checkMust()) {
            return false
        }

        if (!findViewById<TextView>(R.id.tvRelationshipToBorrower).checkMust()) {
            return false
        }
        // The finance inputs are checked here as well, because checkCalculateData ran only when
        // calculate was tapped.
        if (!findViewById<MoneyEditText>(R.id.etApplyLoanAmount).checkMust()) {
            return false
        }
        if (!findViewById<MoneyEditText>(R.id.etRate).checkMust()) {
            return false
        }
        if (!findViewById<MoneyEditText>(R.id.etFinancialServiceFee).checkMust()) {
            return false
        }
        if (!findViewById<MoneyEditText>(R.id.etInsuranceFee).checkMust()) {
            return false
        }

        // Spouse details are only required when the applicant is married
        if (findViewById<TextView>(R.id.tvMaritalStatus).text != null && "已婚" == findViewById<TextView>(R.id.tvMaritalStatus).text.toString()) {
            // Spouse block: all six fields are required, in this order, once the applicant is
            // shown as married.
            if (!findViewById<EditText>(R.id.etSpouseName).checkMust()) {
                return false
            }
            if (!findViewById<EditText>(R.id.etSpouseIdCard).checkMust()) {
                return false
            }
            if (!findViewById<EditText>(R.id.etSpouseMobile).checkMust()) {
                return false
            }
            if (!findViewById<EditText>(R.id.etSpouseCompany).checkMust()) {
                return false
            }
            if (!findViewById<TextView>(R.id.tvSpouseCompanyAddress).checkMust()) {
                return false
            }
            if (!findViewById<EditText>(R.id.etSpouseIncome).checkMust()) {
                return false
            }

        }

        // tvAddDbName is itself required. If its checkMust() fails, the else branch returns false
        // without checking any later section.
        if (findViewById<TextView>(R.id.tvAddDbName).checkMust()) {
            // Guarantor details are only required when a guarantor is added
            if (findViewById<TextView>(R.id.tvAddDbName).text != null && "是" == findViewById<TextView>(R.id.tvAddDbName).text.toString()) {
                if (!findViewById<EditText>(R.id.etDbName1).checkMust()) {
                    return false
                }
                if (!findViewById<EditText>(R.id.etDbCardId1).checkMust()) {
                    return false
                }
                if (!findViewById<TextView>(R.id.tvDbGender1).checkMust()) {
                    return false
                }
                if (!findViewById<EditText>(R.id.etDbMobile1).checkMust()) {
                    return false
                }
                if (!findViewById<TextView>(R.id.tvDbAddress1).checkMust()) {
                    return false
                }
                if (!findViewById<EditText>(R.id.etDbEmail1).checkMust()) {
                    return false
                }
                // The second guarantor's fields are required only while its block is shown, as
                // tracked by expandGuarantee.
                if (expandGuarantee) {
                    if (!findViewById<EditText>(R.id.etDbName2).checkMust()) {
                        return false
                    }
                    if (!findViewById<EditText>(R.id.etDbCardId2).checkMust()) {
                        return false
                    }
                    if (!findViewById<TextView>(R.id.tvDbGender2).checkMust()) {
                        return false
                    }
                    if (!findViewById<EditText>(R.id.etDbMobile2).checkMust()) {
                        return false
                    }
                    if (!findViewById<TextView>(R.id.tvDbAddress2).checkMust()) {
                        return false
                    }
                    if (!findViewById<EditText>(R.id.etDbEmail2).checkMust()) {
                        return false
                    }
                }
            }
        } else {
            return false
        }

        // Company, car and contact sections are checked unconditionally from here to the end.
        if (!findViewById<EditText>(R.id.etCompanyName).checkMust()) {
            return false
        }

        if (!findViewById<TextView>(R.id.tvCompanyType).checkMust()) {
            return false
        }

        if (!findViewById<TextView>(R.id.tvCompanyAddress).checkMust()) {
            return false
        }

        if (!findViewById<EditText>(R.id.etWorkYear).checkMust()) {
            return false
        }

        if (!findViewById<EditText>(R.id.etCompanyJob).checkMust()) {
            return false
        }

        if (!findViewById<TextView>(R.id.tvIsLegalName).checkMust()) {
            return false
        }

        // Car fields follow, both picker-backed names and typed values such as engine number,
        // mileage and seat count.
        if (!findViewById<EditText>(R.id.etDriverBh).checkMust()) {
            return false
        }

        if (!findViewById<TextView>(R.id.tvGkKind).checkMust()) {
            return false
        }

        if (!findViewById<TextView>(R.id.tvIsBusinessName).checkMust()) {
            return false
        }

        if (!findViewById<TextView>(R.id.tvFuelTypeName).checkMust()) {
            return false
        }

        if (!findViewById<TextView>(R.id.tvLoanDa).checkMust()) {
            return false
        }

        if (!findViewById<TextView>(R.id.tvCarColor).checkMust()) {
            return false
        }
        if (!findViewById<EditText>(R.id.etCarEngineNum).checkMust()) {
            return false
        }

        if (!findViewById<EditText>(R.id.etCarKm).checkMust()) {
            return false
        }

        if (!findViewById<EditText>(R.id.etDrivingLicenseDa).checkMust()) {
            return false
        }

        if (!findViewById<TextView>(R.id.tvCarTransmission).checkMust()) {
            return false
        }

        if (!findViewById<EditText>(R.id.etWheelbase).checkMust()) {
            return false
        }

        if (!findViewById<EditText>(R.id.etCarSeat).checkMust()) {
            return false
        }
        // Both emergency contacts are fully required, unlike the spouse and guarantors.
        if (!findViewById<EditText>(R.id.etContactName1).checkMust()) {
            return false
        }
        if (!findViewById<TextView>(R.id.tvContactRelation1).checkMust()) {
            return false
        }
        if (!findViewById<EditText>(R.id.etContactTel1).checkMust()) {
            return false
        }
        if (!findViewById<EditText>(R.id.etContactName2).checkMust()) {
            return false
        }
        if (!findViewById<TextView>(R.id.tvContactRelation2).checkMust()) {
            return false
        }
        if (!findViewById<EditText>(R.id.etContactTel2).checkMust()) {
            return false
        }

        return true
    }

    // Fills the detail beans from the form fields on screen and handles the page-close event and teardown.


    override fun onViewRefresh() {

    }

    /**
     * Copies typed and date text from the views into mDetail's sub-beans and skips any sub-bean
     * that is null. Dictionary-backed values other than nation are not read here, because
     * convertDict already put them in mDetail. It must run before submit, since submit sends
     * mDetail as it stands.
     */
    private fun buildData() {
        mDetail.baseInfo?.apply {
            birthDa   = findViewById<TextView>(R.id.tvBirthday).content()
        }
        mDetail.baseInfo?.apply { age = findViewById<EditText>(R.id.etAge).content() }
        // nation is set both here and by convertDict. Both take the picked codeName or the bound
        // text, so the two values agree.
        mDetail.baseInfo?.apply { nation  = findViewById<TextView>(R.id.tvNation).content() }
        mDetail.baseInfo?.apply { supportNum = findViewById<EditText>(R.id.etSupport).content() }
        mDetail.baseInfo?.apply { child = findViewById<EditText>(R.id.etChildren).content() }
        mDetail.baseInfo?.apply { homeAddress = findViewById<TextView>(R.id.tvHomeAddress).content() }
        mDetail.baseInfo?.apply { homeEndDa  = findViewById<EditText>(R.id.etLiveYear).content() }
        mDetail.baseInfo?.apply { companyMonthMoney = findViewById<MoneyEditText>(R.id.etMonthIncome).content() }
        mDetail.baseInfo?.apply { companyYearMoney  = findViewById<MoneyEditText>(R.id.etYearIncome).content() }
        mDetail.baseInfo?.apply { homeIncome        = findViewById<MoneyEditText>(R.id.etFamilyIncome).content() }

        mDetail.financeData?.apply { applyLoanAmount      = findViewById<MoneyEditText>(R.id.etApplyLoanAmount).content() }
        mDetail.financeData?.apply { rate                 = findViewById<MoneyEditText>(R.id.etRate).content() }
        mDetail.financeData?.apply { financialServiceFee  = findViewById<MoneyEditText>(R.id.etFinancialServiceFee).content() }
        mDetail.financeData?.apply { insuranceFee         = findViewById<MoneyEditText>(R.id.etInsuranceFee).content() }
        // The eight computed results are read back from their views, so they hold either the
        // loaded figures or those from the last successful calculate.
        mDetail.financeData?.apply { instalmentAmount     = findViewById<TextView>(R.id.tvInstalmentAmount).content() }
        mDetail.financeData?.apply { overdraftAmount      = findViewById<TextView>(R.id.tvOverdraftAmount).content() }
        mDetail.financeData?.apply { surchargeAmount      = findViewById<TextView>(R.id.tvSurchargeAmount).content() }
        mDetail.financeData?.apply { separateTotalAmount  = findViewById<TextView>(R.id.tvSeparateTotalAmount).content() }
        mDetail.financeData?.apply { separateFirstPayment = findViewById<TextView>(R.id.tvSeparateFirstPayment).content() }
        mDetail.financeData?.apply { fstPct               = findViewById<TextView>(R.id.tvFstPct).content() }
        mDetail.financeData?.apply { monthPayment         = findViewById<TextView>(R.id.tvMonthPayment).content() }
        mDetail.financeData?.apply { totalRepaymentAmount = findViewById<TextView>(R.id.tvTotalRepaymentAmount).content() }


        // Spouse text is copied whether or not the applicant is married.
        mDetail.couple?.apply { mateName           = findViewById<EditText>(R.id.etSpouseName).content() }
        mDetail.couple?.apply { mateCardId         = findViewById<EditText>(R.id.etSpouseIdCard).content() }
        mDetail.couple?.apply { mateTel            = findViewById<EditText>(R.id.etSpouseMobile).content() }
        mDetail.couple?.apply { mateCompanyName    = findViewById<EditText>(R.id.etSpouseCompany).content() }
        mDetail.couple?.apply { mateCompanyAddress = findViewById<TextView>(R.id.tvSpouseCompanyAddress).content() }
        mDetail.couple?.apply { mateYearMoney      = findViewById<EditText>(R.id.etSpouseIncome).content() }


        // Guarantor 1 text is copied whatever tvAddDbName shows. Its gender is already in the bean
        // from convertDict.
        mDetail.guarantor?.apply { dbName1      = findViewById<EditText>(R.id.etDbName1).content() }
        mDetail.guarantor?.apply { dbCardId1    = findViewById<EditText>(R.id.etDbCardId1).content() }
        mDetail.guarantor?.apply { dbTel1       = findViewById<EditText>(R.id.etDbMobile1).content() }
        mDetail.guarantor?.apply { dbHjAddress1 = findViewById<TextView>(R.id.tvDbAddress1).content() }
        mDetail.guarantor?.apply { dbEmail1     = findViewById<EditText>(R.id.etDbEmail1).content() }

        // Second guarantor text is copied even while its block is collapsed. After a collapse
        // these views are empty, so their cleared text is what gets stored.
        mDetail.guarantor?.apply { dbName2      = findViewById<EditText>(R.id.etDbName2).content() }
        mDetail.guarantor?.apply { dbCardId2    = findViewById<EditText>(R.id.etDbCardId2).content() }
        mDetail.guarantor?.apply { dbTel2       = findViewById<EditText>(R.id.etDbMobile2).content() }
        mDetail.guarantor?.apply { dbHjAddress2 = findViewById<TextView>(R.id.tvDbAddress2).content() }
        mDetail.guarantor?.apply { dbEmail2     = findViewById<EditText>(R.id.etDbEmail2).content() }


        // Company type and legal-name values are not copied here; they come from convertDict.
        mDetail.company?.apply { companyName    = findViewById<EditText>(R.id.etCompanyName).content() }
        mDetail.company?.apply { companyAddress = findViewById<TextView>(R.id.tvCompanyAddress).content() }
        mDetail.company?.apply { workYears      = findViewById<EditText>(R.id.etWorkYear).content() }
        mDetail.company?.apply { companyJob     = findViewById<EditText>(R.id.etCompanyJob).content() }

        // Car picker values such as color, fuel and transmission are not copied here; only the
        // typed and date fields are.
        mDetail.car?.apply { driverBh           = findViewById<EditText>(R.id.etDriverBh).content() }
        mDetail.car?.apply { loanDa             = findViewById<TextView>(R.id.tvLoanDa).content() }
        mDetail.car?.apply { carEngineNum       = findViewById<EditText>(R.id.etCarEngineNum).content() }
        mDetail.car?.apply { carKm              = findViewById<EditText>(R.id.etCarKm).content() }
        mDetail.car?.apply { drivingLicenseDa   = findViewById<EditText>(R.id.etDrivingLicenseDa).content() }
        mDetail.car?.apply { wheelbase          = findViewById<EditText>(R.id.etWheelbase).content() }
        mDetail.car?.apply { carSeat            = findViewById<EditText>(R.id.etCarSeat).content() }


        // Contact relations are not copied here; convertDict stores them when the user picks.
        mDetail.contact?.apply { contactName1 = findViewById<EditText>(R.id.etContactName1).content() }
        mDetail.contact?.apply { contactTel1  = findViewById<EditText>(R.id.etContactTel1).content() }

        mDetail.contact?.apply { contactName2 = findViewById<EditText>(R.id.etContactName2).content() }
        mDetail.contact?.apply { contactTel2  = findViewById<EditText>(R.id.etContactTel2).content() }
    }

    /**
     * Finishes this screen whenever any ClosePageEvent is posted to the default bus while it is
     * registered. Delivery happens on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closePage(event: ClosePageEvent) {   finish()   }

    /**
     * Unregisters after super.onDestroy, balancing the register call in onViewInit.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * 0x302 equals 770, the value every address click here passes to
         * AddressSelectorActivity.start, so onActivityResult accepts those results.
         */
        const val REQUEST_CODE_ADDRESS_SELECTOR = 0x302
    }
}
