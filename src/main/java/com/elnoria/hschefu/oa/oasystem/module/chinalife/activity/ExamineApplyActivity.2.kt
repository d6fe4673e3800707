package com.elnoria.hschefu.oa.oasystem.module.chinalife.activity

import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.util.BusinessUtil
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.CLDictBean
import com.elnoria.hschefu.oa.oasystem.module.common.activity.AddressSelectorActivity
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.ui.MyTextWatcher
import com.elnoria.hschefu.oa.oasystem.widget.MoneyEditText

class ExamineApplyActivity : BaseActivity() {

    /**
     * Null until set; every dictionary picker below dereferences it with !!.
     */
    private var mDict: CLDictBean? = null

    /**
     * Written only by the three sex pickers. Other pickers leave it alone, so it holds the value
     * of the last sex picker opened.
     */
    private var mGenderFlag = 1 // 1担保人1 2担保人2 3申请人

    /**
     * Written only by the two contact relation pickers, each just before it opens its dialog.
     */
    private var mRelationTag = 1 // 1联系人1 2联系人2

    /**
     * 添加担保人状态
     */
    private var expandGuarantee = false

    /**
     * Cleared by the watchers on loan amount, rate, financial service fee and insurance fee.
     * Editing any of them after a calculation means next step refuses to submit until calculation
     * runs again.
     */
    private var mCanSubmit = false // 是否能提交,需先点击计算

    private fun setListener() {
        findViewById<ImageView>(R.id.ivBarBack).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }
        }) // 返回

        // Saves without checkMustInput or the calculation flag, so a draft can hold incomplete or
        // uncalculated values. buildData is called before submit here, as in next step.
        findViewById<Button>(R.id.btnSave).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                buildData()
                submit(false) // 保存草稿
            }
        }) // 保存草稿

        // The checks run in order: required fields first, then the calculation flag. Only when
        // both pass is the data built and submitted, with the same submit(false) call the draft
        // button uses.
        findViewById<Button>(R.id.btnNextStep).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (checkMustInput()) {
                    // 所有数据完成,判断是否能提交
                    if (mCanSubmit) {
                        buildData()
                        submit(false)
                    } else {
                        ToastUtil.showToast("请先点击计算")
                    }
                }
            }
        }) // 下一步

        findViewById<RelativeLayout>(R.id.rlAddGuarantee).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // expandGuarantee must stay in step with llGuarantee2 visibility. Each click flips
                // both, along with the label, text colour and background, so the button always
                // offers the opposite action.
                if (expandGuarantee) {
                    findViewById<LinearLayout>(R.id.llGuarantee2).visibility = View.GONE
                    findViewById<TextView>(R.id.tvAddGuarantee).text = "添加担保人";
                    findViewById<TextView>(R.id.tvAddGuarantee).setTextColor(
                            resources.getColor(R.color.black))
                    findViewById<RelativeLayout>(R.id.rlAddGuarantee).setBackgroundResource(
                            R.drawable.btn_black)
                    expandGuarantee = false
                }  else {
                    findViewById<LinearLayout>(R.id.llGuarantee2).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvAddGuarantee).text = "删除担保人";
                    findViewById<TextView>(R.id.tvAddGuarantee).setTextColor(
                            resources.getColor(R.color.white))
                    findViewById<RelativeLayout>(R.id.rlAddGuarantee).setBackgroundResource(
                            R.drawable.btn_red)
                    expandGuarantee = true
                }
            }
        }) // 添加担保人

        findViewById<Button>(R.id.btnCalculation).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Calculation runs only when checkCalculateData accepts the input; otherwise this
                // click changes nothing here.
                if (checkCalculateData()) {
                    calculate()
                }
            }
        }) // 计算结果

        findViewById<TextView>(R.id.tvBirthday).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                BusinessUtil.showTimeSelect(findViewById(R.id.tvBirthday), true)
            }
        }) // 生日选择

        findViewById<TextView>(R.id.tvNation).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Each dictionary picker needs mDict loaded and its list non-empty. The !! throws
                // NullPointerException while mDict or the list is null, and [0] throws
                // IndexOutOfBoundsException on an empty list. The first entry's fieldName is
                // passed along with the full list.
                showCheckDialog(findViewById(R.id.tvNation),
                        mDict?.ethnic!![0].fieldName,
                        mDict?.ethnic!!) // 民族
            }
        })

        findViewById<TextView>(R.id.tvMaritalStatus).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                showCheckDialog(findViewById(R.id.tvMaritalStatus),
                        mDict?.gsc_IS_MARRY!![0].fieldName,
                        mDict?.gsc_IS_MARRY!!)
            }
        }) // 已婚/未婚

        findViewById<TextView>(R.id.tvGender).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Set before the sex dialog opens, so the flag marks the applicant. The two
                // guarantor sex pickers set 1 and 2 the same way.
                mGenderFlag = 3
                showCheckDialog(findViewById(R.id.tvGender),
                        mDict?.sex!![0].fieldName,
                        mDict?.sex!!)
            }
        }) // 性别

        findViewById<TextView>(R.id.tvEducationLevel).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                showCheckDialog(findViewById(R.id.tvEducationLevel),
                        mDict?.psbc_EDUCATION_LEVEL!![0].fieldName,
                        mDict?.psbc_EDUCATION_LEVEL!!)
            }
        }) // 学历

        findViewById<TextView>(R.id.tvRelationshipToBorrower).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                showCheckDialog(findViewById(R.id.tvRelationshipToBorrower),
                        mDict?.gsc_CAR_USER_RELATION!![0].fieldName,
                        mDict?.gsc_CAR_USER_RELATION!!)
            }
        }) // 与借款人关系

        findViewById<TextView>(R.id.tvHomeAddress).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Assigned before starting the selector because all five address fields start it
                // with the same arguments apart from the title, including 770. currentAddressView
                // records which TextView the pick belongs to.
                currentAddressView = findViewById<TextView>(R.id.tvHomeAddress)
                AddressSelectorActivity.start(this@ExamineApplyActivity,
                        "居住地址", 770,
                        true, 4, true)
            }
        }) // 居住地址

        findViewById<TextView>(R.id.tvHouseInfo).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                showCheckDialog(findViewById(R.id.tvHouseInfo),
                        mDict?.gsc_HOME_TYPE!![0].fieldName,
                        mDict?.gsc_HOME_TYPE!!)
            }
        }) // 住房信息


        findViewById<TextView>(R.id.tvSpouseCompanyAddress).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                currentAddressView = findViewById<TextView>(R.id.tvSpouseCompanyAddress)
                AddressSelectorActivity.start(this@ExamineApplyActivity,
                        "配偶工作单位地址", 770,
                        true, 4, true)
            }
        }) // 配偶工作单位地址

        // Picks from gsc_EXTRA_GUARANTOR, which is independent of whether the second guarantor
        // block is shown.
        findViewById<TextView>(R.id.tvAddDbName).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                showCheckDialog(findViewById(R.id.tvAddDbName),
                        mDict?.gsc_EXTRA_GUARANTOR!![0].fieldName,
                        mDict?.gsc_EXTRA_GUARANTOR!!)
            }
        }) // 担保人选择

        findViewById<TextView>(R.id.tvDbGender1).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                mGenderFlag = 1
                showCheckDialog(findViewById(R.id.tvDbGender1),
                        mDict?.sex!![0].fieldName,
                        mDict?.sex!!)
            }
        }) // 担保人1性别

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
                mGenderFlag = 2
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

        findViewById<TextView>(R.id.tvCompanyType).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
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

        findViewById<TextView>(R.id.tvIsLegalName).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                showCheckDialog(findViewById(R.id.tvIsLegalName),
                        mDict?.gsc_IS_LEGAL!![0].fieldName,
                        mDict?.gsc_IS_LEGAL!!)
            }
        }) // 是否法人名下

        findViewById<TextView>(R.id.tvGkKind).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                showCheckDialog(findViewById(R.id.tvGkKind),
                        mDict?.gsc_GK_KIND!![0].fieldName,
                        mDict?.gsc_GK_KIND!!)
            }
        })

        findViewById<TextView>(R.id.tvIsBusinessName).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                showCheckDialog(findViewById(R.id.tvIsBusinessName),
                        mDict?.use_type!![0].fieldName,
                        mDict?.use_type!!)
            }
        }) // 是否营运车辆

        findViewById<TextView>(R.id.tvFuelTypeName).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                showCheckDialog(findViewById(R.id.tvFuelTypeName),
                        mDict?.gsc_FUEL_TYPE!![0].fieldName,
                        mDict?.gsc_FUEL_TYPE!!)
            }
        }) // 燃料类型

        findViewById<TextView>(R.id.tvLoanDa).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                BusinessUtil.showTimeSelect(findViewById(R.id.tvLoanDa), true)
            }
        }) // 贷款日

        findViewById<TextView>(R.id.tvCarColor).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                showCheckDialog(findViewById(R.id.tvCarColor),
                        mDict?.psbc_CAR_COLOR!![0].fieldName,
                        mDict?.psbc_CAR_COLOR!!)
            }
        }) // 车身颜色

        findViewById<TextView>(R.id.tvCarTransmission).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                showCheckDialog(findViewById(R.id.tvCarTransmission),
                        mDict?.gsc_CAR_TRANSMISSION!![0].fieldName,
                        mDict?.gsc_CAR_TRANSMISSION!!)
            }
        }) // 车身变速箱

        findViewById<TextView>(R.id.tvContactRelation1).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Set before the dialog opens. Both contact pickers show the same gsc_QS_RELATION
                // list and differ only in this tag and the target view.
                mRelationTag = 1
                showCheckDialog(findViewById(R.id.tvContactRelation1),
                        mDict?.gsc_QS_RELATION!![0].fieldName,
                        mDict?.gsc_QS_RELATION!!)
            }
        }) // 联系人1 关系

        findViewById<TextView>(R.id.tvContactRelation2).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                mRelationTag = 2
                showCheckDialog(findViewById(R.id.tvContactRelation2),
                        mDict?.gsc_QS_RELATION!![0].fieldName,
                        mDict?.gsc_QS_RELATION!!)
            }
        }) // 联系人2关系

        // Each of these four watchers clears mCanSubmit on any text change, even retyping the same
        // value, so an earlier calculation stops counting.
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




}
