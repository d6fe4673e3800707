package com.elnoria.hschefu.oa.oasystem.module.chinalife.activity

import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.other.DictBean
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.ChinaLifeDetailBean
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.FinanceData
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.DictDialogFragment
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.oa.oasystem.widget.MoneyEditText
import com.elnoria.hschefu.oa.oasystem.widget.checkMust
import com.elnoria.hschefu.oa.oasystem.widget.content

class ExamineApplyActivity : BaseActivity() {
    /** 业务id */
    private var mId: String = ""

    /** 详情信息 */
    private lateinit var mDetail: ChinaLifeDetailBean

    /** 是否可以提交 */
    private var mCanSubmit = false

    /** 性别选择对应的对象：1、2 为担保人，3 为主借人 */
    private var mGenderFlag = 1

    /** 紧急联系人关系序号 */
    private var mRelationTag = 1

    /**
     * 计算
     */
    private fun calculate() {
        LoadingDialog.showLoadingDialog(this, "计算中...", false)
        val map = HashMap<String, Any>()
        map["businessId"] = mId
        // The !! throws a NullPointerException if content() returns null. checkCalculateData
        // checks these same four fields and should pass before this runs.
        val applyLoanAmount = findViewById<MoneyEditText>(R.id.etApplyLoanAmount).content()!!
        map["applyLoanAmount"] = applyLoanAmount
        val financialServiceFee = findViewById<MoneyEditText>(R.id.etFinancialServiceFee).content()!!
        map["financialServiceFee"] = financialServiceFee
        // The period count is fixed at 36 here rather than read from any input.
        map["instalmentPeriodTimes"] = 36
        val insuranceFee = findViewById<MoneyEditText>(R.id.etInsuranceFee).content()!!
        map["insuranceFee"] = insuranceFee
        val rate = findViewById<MoneyEditText>(R.id.etRate).content()!!
        map["rate"] = rate

        RxHttpPost2.getInstance()
            .post("financeDataCalculate", map)
            .subscribe(object : TempObserver<FinanceData>() {
                override fun onSuccess(data: FinanceData?) {
                    // The dialog is hidden on both success and failure, so it does not stay on
                    // screen after the request ends.
                    LoadingDialog.hideLoadingDialog()
                    data?.let {
                        findViewById<TextView>(R.id.tvInstalmentAmount).text = it.instalmentAmount
                        findViewById<TextView>(R.id.tvOverdraftAmount).text = it.overdraftAmount
                        findViewById<TextView>(R.id.tvSurchargeAmount).text = it.surchargeAmount
                        findViewById<TextView>(R.id.tvSeparateTotalAmount).text = it.separateTotalAmount
                        findViewById<TextView>(R.id.tvSeparateFirstPayment).text = it.separateFirstPayment
                        findViewById<TextView>(R.id.tvFstPct).text = it.fstPct
                        findViewById<TextView>(R.id.tvMonthPayment).text = it.monthPayment
                        findViewById<TextView>(R.id.tvTotalRepaymentAmount).text = it.totalRepaymentAmount
                        // Only a non-null result enables submission. A null result closes the
                        // dialog but leaves the flag and the shown amounts as they were.
                        mCanSubmit = true
                    }
                }

                override fun onFailure(exception: HttpException?) {
                    LoadingDialog.hideLoadingDialog()
                    // A null exception closes the dialog without showing any message.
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
        // Checks stop at the first failing field, so at most one field is flagged per call.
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
    private fun TextView.showCheckDialog(title: String, list: ArrayList<DictBean>) {
        // The title is also used as the fragment tag.
        DictDialogFragment.newInstance(title, list, localClassName)
            .show(supportFragmentManager, title) { item ->
                text = item.codeName
                // The view shows the name but keeps the code in its tag, so later reads of the tag
                // get the code.
                tag = item.code
                convertDict(item)
            }
    }

    /**
     * 把选中的字典项写入详情
     */
    private fun convertDict(item: DictBean) {
        // Fields not listed here change nothing. mDetail must be initialized before any selection,
        // or the lateinit access throws. If a section such as car or baseInfo is null, the ?.
        // skips the write.
        when (item.field) {
            "PSBC_CAR_COLOR" -> {
                mDetail.car?.carColorCode = item.code
                mDetail.car?.carColorName = item.codeName
            }
            "use_type" -> {
                mDetail.car?.businessCode = item.code
                mDetail.car?.businessName = item.codeName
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
                mDetail.baseInfo?.marryCode = item.code
                mDetail.baseInfo?.marryName = item.codeName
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
                // mGenderFlag must be set before the dialog opens. Values other than 1 to 3 write
                // nothing.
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
                        // For the main borrower only the name is stored, not the code.
                        mDetail.baseInfo?.sex = item.codeName
                    }
                }
            }
            "GSC_HOME_TYPE" -> {
                mDetail.baseInfo?.homeTypeCode = item.code
                mDetail.baseInfo?.homeTypeName = item.codeName
            }
            "GSC_EXTRA_GUARANTOR" -> {
                mDetail.guarantor?.addDbCode = item.code
                mDetail.guarantor?.addDbName = item.codeName
            }
            "GSC_IS_LEGAL" -> {
                mDetail.company?.legalCode = item.code
                mDetail.company?.legalName = item.codeName
            }
            "unit_type" -> {
                mDetail.company?.companyTypeCode = item.code
                mDetail.company?.companyTypeName = item.codeName
            }
            "GSC_QS_RELATION" -> {
                // Only tags 1 and 2 are handled; any other value leaves the contacts unchanged.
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
}
