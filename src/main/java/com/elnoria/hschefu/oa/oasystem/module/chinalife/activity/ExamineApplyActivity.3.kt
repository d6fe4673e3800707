package com.elnoria.hschefu.oa.oasystem.module.chinalife.activity

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.ChinaLifeDetailBean
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.MoneyEditText

class ExamineApplyActivity : BaseActivity() {

    /**
     * Tracks whether the second guarantor block is expanded. It starts collapsed.
     */
    private var expandGuarantee: Boolean = false

    // Binds the loaded detail bean to the form's views.
    private fun bindData(bean: ChinaLifeDetailBean) {
        // 风险信息
        with(bean.riskControlAndAuditData) {
            // When riskControlAndAuditData is null, rl_hint keeps its layout visibility. It is
            // neither shown nor hidden here.
            if (this != null) {
                val reminder = this.reminder
                if (reminder != null) {
                    // The hint is shown only for a non-null, non-empty reminder. Null and empty
                    // both hide it, so a blank banner is never shown.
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
            // Each section is bound only when its part of the bean is non-null. A null part leaves
            // that section's views untouched, so they keep any earlier text.
            if (this != null) {
                findViewById<TextView>(R.id.tvBirthday).text = this.birthDa
                // A null age gives setText(null), which the text view shows as empty text. The
                // same holds for the other nullable numeric fields below.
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
                // The income fields receive the plain toString() of the stored numbers. Any money
                // formatting is left to MoneyEditText.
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
            if (this != null) {
                // The finance values are passed through as the strings received. No calculation or
                // validation happens here, so derived amounts such as the monthly payment must
                // already be consistent in the bean.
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
            if (this != null) {
                // Both guarantor slots are filled unconditionally. Slot 2 is written even when its
                // fields are null, which shows as empty text.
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
                // The second guarantor block is expanded only when dbName2 is non-empty. A null or
                // empty name leaves the block, the button text and the button background as the
                // layout set them.
                if (this.dbName2 != null && this.dbName2!!.isNotEmpty()) {
                    findViewById<LinearLayout>(R.id.llGuarantee2).visibility =
                        View.VISIBLE
                    // Once a second guarantor is shown, the toggle button reads as a delete
                    // action. It gets a white label on the red background so it stays in step with
                    // the expanded state.
                    findViewById<TextView>(R.id.tvAddGuarantee).text = "删除担保人"
                    findViewById<TextView>(R.id.tvAddGuarantee).setTextColor(
                        resources.getColor(
                            R.color.white
                        )
                    )
                    findViewById<RelativeLayout>(R.id.rlAddGuarantee).setBackgroundResource(
                        R.drawable.btn_red
                    )
                    // This is only ever set to true here and never reset to false, so it records
                    // that the second guarantor block was opened from loaded data. Whatever reads
                    // it later sees true only after a bean with a second guarantor has been bound.
                    expandGuarantee = true
                }
            }
        }

        // 公司信息
        with(bean.company) {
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
            if (this != null) {
                // Car fields that hold dates, mileage and sizes are bound as the strings received,
                // with no parsing.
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
            if (this != null) {
                // Both contacts are always written, so a missing second contact shows as empty
                // fields rather than a hidden row.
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
}
