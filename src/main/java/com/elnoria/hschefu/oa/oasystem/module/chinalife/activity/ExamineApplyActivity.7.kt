package com.elnoria.hschefu.oa.oasystem.module.chinalife.activity

import android.widget.EditText
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.ChinaLifeDetailBean
import com.elnoria.hschefu.oa.oasystem.module.chinalife.event.ClosePageEvent
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.MoneyEditText
import com.elnoria.hschefu.oa.oasystem.widget.content
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// Fills the detail beans from the form fields on screen and handles the page-close event and teardown.
class ExamineApplyActivity : BaseActivity() {

    /**
     * buildData reads this without a check, so it must be assigned before buildData runs, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var mDetail: ChinaLifeDetailBean

    override fun onViewRefresh() {

    }

    /**
     * Each section is written only when its bean is non-null. A null section is skipped silently,
     * so none of its fields are set and no error is raised.
     */
    private fun buildData() {
        mDetail.baseInfo?.apply {
            birthDa   = findViewById<TextView>(R.id.tvBirthday).content()
        }
        mDetail.baseInfo?.apply { age = findViewById<EditText>(R.id.etAge).content() }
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
        // The fields from here to totalRepaymentAmount come from TextViews rather than edit
        // fields, so whatever text is currently displayed is stored.
        mDetail.financeData?.apply { instalmentAmount     = findViewById<TextView>(R.id.tvInstalmentAmount).content() }
        mDetail.financeData?.apply { overdraftAmount      = findViewById<TextView>(R.id.tvOverdraftAmount).content() }
        mDetail.financeData?.apply { surchargeAmount      = findViewById<TextView>(R.id.tvSurchargeAmount).content() }
        mDetail.financeData?.apply { separateTotalAmount  = findViewById<TextView>(R.id.tvSeparateTotalAmount).content() }
        mDetail.financeData?.apply { separateFirstPayment = findViewById<TextView>(R.id.tvSeparateFirstPayment).content() }
        mDetail.financeData?.apply { fstPct               = findViewById<TextView>(R.id.tvFstPct).content() }
        mDetail.financeData?.apply { monthPayment         = findViewById<TextView>(R.id.tvMonthPayment).content() }
        mDetail.financeData?.apply { totalRepaymentAmount = findViewById<TextView>(R.id.tvTotalRepaymentAmount).content() }


        mDetail.couple?.apply { mateName           = findViewById<EditText>(R.id.etSpouseName).content() }
        mDetail.couple?.apply { mateCardId         = findViewById<EditText>(R.id.etSpouseIdCard).content() }
        mDetail.couple?.apply { mateTel            = findViewById<EditText>(R.id.etSpouseMobile).content() }
        mDetail.couple?.apply { mateCompanyName    = findViewById<EditText>(R.id.etSpouseCompany).content() }
        mDetail.couple?.apply { mateCompanyAddress = findViewById<TextView>(R.id.tvSpouseCompanyAddress).content() }
        mDetail.couple?.apply { mateYearMoney      = findViewById<EditText>(R.id.etSpouseIncome).content() }


        // The two guarantors map to separate field sets, suffix 1 and suffix 2. Blank views for
        // the second guarantor still overwrite its fields with their text.
        mDetail.guarantor?.apply { dbName1      = findViewById<EditText>(R.id.etDbName1).content() }
        mDetail.guarantor?.apply { dbCardId1    = findViewById<EditText>(R.id.etDbCardId1).content() }
        mDetail.guarantor?.apply { dbTel1       = findViewById<EditText>(R.id.etDbMobile1).content() }
        mDetail.guarantor?.apply { dbHjAddress1 = findViewById<TextView>(R.id.tvDbAddress1).content() }
        mDetail.guarantor?.apply { dbEmail1     = findViewById<EditText>(R.id.etDbEmail1).content() }

        mDetail.guarantor?.apply { dbName2      = findViewById<EditText>(R.id.etDbName2).content() }
        mDetail.guarantor?.apply { dbCardId2    = findViewById<EditText>(R.id.etDbCardId2).content() }
        mDetail.guarantor?.apply { dbTel2       = findViewById<EditText>(R.id.etDbMobile2).content() }
        mDetail.guarantor?.apply { dbHjAddress2 = findViewById<TextView>(R.id.tvDbAddress2).content() }
        mDetail.guarantor?.apply { dbEmail2     = findViewById<EditText>(R.id.etDbEmail2).content() }


        mDetail.company?.apply { companyName    = findViewById<EditText>(R.id.etCompanyName).content() }
        mDetail.company?.apply { companyAddress = findViewById<TextView>(R.id.tvCompanyAddress).content() }
        mDetail.company?.apply { workYears      = findViewById<EditText>(R.id.etWorkYear).content() }
        mDetail.company?.apply { companyJob     = findViewById<EditText>(R.id.etCompanyJob).content() }

        mDetail.car?.apply { driverBh           = findViewById<EditText>(R.id.etDriverBh).content() }
        mDetail.car?.apply { loanDa             = findViewById<TextView>(R.id.tvLoanDa).content() }
        mDetail.car?.apply { carEngineNum       = findViewById<EditText>(R.id.etCarEngineNum).content() }
        mDetail.car?.apply { carKm              = findViewById<EditText>(R.id.etCarKm).content() }
        mDetail.car?.apply { drivingLicenseDa   = findViewById<EditText>(R.id.etDrivingLicenseDa).content() }
        mDetail.car?.apply { wheelbase          = findViewById<EditText>(R.id.etWheelbase).content() }
        mDetail.car?.apply { carSeat            = findViewById<EditText>(R.id.etCarSeat).content() }


        // The contacts follow the same pattern: fields ending in 1 come from the views ending in
        // 1, and fields ending in 2 from the views ending in 2.
        mDetail.contact?.apply { contactName1 = findViewById<EditText>(R.id.etContactName1).content() }
        mDetail.contact?.apply { contactTel1  = findViewById<EditText>(R.id.etContactTel1).content() }

        mDetail.contact?.apply { contactName2 = findViewById<EditText>(R.id.etContactName2).content() }
        mDetail.contact?.apply { contactTel2  = findViewById<EditText>(R.id.etContactTel2).content() }
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver this on the main thread, so finish() runs there
     * whichever thread posted the event. EventBus can only call the method because it is public.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closePage(event: ClosePageEvent) {   finish()   }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops further ClosePageEvent deliveries and drops the bus's reference to
        // this activity once it is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
