/*
 * Shows one business record fetched from the server by the id in the launching intent, and lets
 * the user start the record's next workflow step. onViewInit reads the intent extras, wires the
 * collapsible sections and click handlers, then calls getDetail, which posts to "getCLDetail". On
 * success it stores the task id, lets getCurrentStep pick the pending step and the label of
 * btnStart, and fills every section's text views in bindData. mId, mTaskId and mStep are shared:
 * the fetch writes them and the click handlers read them. onRestart fetches again, so the screen
 * catches up after a step activity returns.
 */
package com.elnoria.hschefu.oa.oasystem.module.chinalife.activity

import android.content.Intent
import android.view.View

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.ChinaLifeDetailBean
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.Node
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.ProcessListActivity
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_chinalife_detail.*

class ChinaLifeDetailActivity : BaseActivity() {

    // Extra keys used both to read this screen's own intent (BUSINESS_ID) and to pass the id and
    // task id to every step activity launched from start().
    companion object {
        val BUSINESS_ID = "BUSINESS_ID"
        val TASK_ID = "TASK_ID"
    }

    // Read from the "enter_from" extra, 0 when absent, and forwarded to the server as "enterFrom"
    // on every fetch.
    private var mEnterFrom: Int = 0
    // Business id sent to the server and passed on to the log, file and step screens.
    private var mId: String = ""
    // Copied from orderData.taskId on each successful fetch; stays 0 until then, and keeps its
    // earlier value when a later response has no orderData.
    private var mTaskId: Int = 0
    // Step that btnStart launches. Only getCurrentStep assigns it, and it is never cleared, so
    // start() does nothing while it is still null.
    private var mStep: Node? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_chinalife_detail
    }

    override fun onViewInit() {
        // getStringExtra returns null when the extra is missing, and toString on that null yields
        // the text "null", which is then sent as the id.
        mId = intent.getStringExtra(BUSINESS_ID).toString()
        mEnterFrom = intent.getIntExtra("enter_from", 0)
        // Listeners are attached before any data arrives, so the sections react to taps even while
        // the fetch is pending.
        closeOrOpen()
        setListener()
        getDetail()
    }

    // Sends the id and entry source, and ignores a null body. It also ignores failures, so what an
    // earlier load put on screen stays in place.
    private fun getDetail() {
        val params: MutableMap<String, Any?> = hashMapOf()
        params["businessId"] = mId
        params["enterFrom"] = mEnterFrom
        RxHttpPost2.getInstance().post("getCLDetail", params).subscribe(object :
            TempObserver<ChinaLifeDetailBean>() {
            override fun onSuccess(data: ChinaLifeDetailBean?) {
                data?.let { bean ->
                    bean.orderData?.let { mTaskId = it.taskId }
                    // Picks the step before the fields are bound; both read the same bean, so
                    // their relative order does not affect the result.
                    getCurrentStep(bean)
                    bindData(bean)
                }
            }

            // A failed request is swallowed: no message is shown, and btnStart keeps whatever
            // state the last successful load gave it.
            override fun onFailure(e: HttpException?) {

            }

        })
    }

    // Runs when the user comes back from a step, log or file screen, so the current node, the
    // results and btnStart reflect the server's latest state.
    override fun onRestart() {
        super.onRestart()
        getDetail()
    }


    private fun setListener() {
        btnStart.setOnClickListener {
            start()
        }
        ivBarBack.setOnClickListener {
            finish()
        }
        // The process log screen gets the id under "id" and the CHINA_LIFE source constant under
        // "enterFrom", rather than the BUSINESS_ID key used elsewhere.
        tvLookLog.setOnClickListener {
            startActivity(
                Intent(
                    this, ProcessListActivity::class.java
                )
                    .putExtra("id", mId)
                    .putExtra("enterFrom", ProcessListActivity.CHINA_LIFE)
            )
        }
        // The file viewer receives only the business id, under BUSINESS_ID.
        tvLookImage.setOnClickListener {
            var intent = Intent(this, LookFileActivity::class.java)
            intent.putExtra(BUSINESS_ID, mId)
            startActivity(intent)
        }
    }

    // Maps the stored step to its activity. Every branch passes the same two extras, BUSINESS_ID
    // and TASK_ID. Any other Node value, and a null step, lead to no action.
    private fun start() {
        mStep?.let { step ->
            when (step) {
                Node.AUDIT_APPLY -> {
                    startActivity(Intent(this, ExamineApplyActivity::class.java).apply {
                        putExtra(BUSINESS_ID, mId)
                        putExtra(TASK_ID, mTaskId)
                    })
                }
                Node.CONTRACT_APPLY -> {
                    startActivity(Intent(this, ContractApplyActivity::class.java).apply {
                        putExtra(BUSINESS_ID, mId)
                        putExtra(TASK_ID, mTaskId)
                    })
                }
                Node.INSURANCE_UNDERWRITING -> {
                    startActivity(
                        Intent(
                            this,
                            InsuranceUnderwritingActivity::class.java
                        ).apply {
                            putExtra(BUSINESS_ID, mId)
                            putExtra(TASK_ID, mTaskId)
                        })
                }
                Node.UPLOAD -> {
                    startActivity(Intent(this, TransferVoucherActivity::class.java).apply {
                        putExtra(BUSINESS_ID, mId)
                        putExtra(TASK_ID, mTaskId)
                    })
                }
                Node.INSURANCE_CONVERGE -> {
                    startActivity(
                        Intent(
                            this,
                            InsuranceOrderActivity::class.java
                        ).apply {
                            putExtra(BUSINESS_ID, mId)
                            putExtra(TASK_ID, mTaskId)
                        })
                }
                Node.BIG_DATA_APPLY -> {
                    startActivity(
                        Intent(
                            this,
                            BigDataApplyActivity::class.java
                        ).apply {
                            putExtra(BUSINESS_ID, mId)
                            putExtra(TASK_ID, mTaskId)
                        })
                }
                else -> {

                }
            }
        }
    }

    // Wires each section's checkbox so that checking it shows the matching container with the up
    // icon, and unchecking it hides the container (GONE) with the down icon. The listener fires
    // only on changes, so each section starts with the visibility and icon set in the layout.
    private fun closeOrOpen() {
        val closeImg = R.drawable.ic_follow_down
        val expandImg = R.drawable.ic_follow_up
        cbSimple.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                llSimple.visibility = View.VISIBLE
                ivSimple.setImageResource(expandImg)
            } else {
                llSimple.visibility = View.GONE
                ivSimple.setImageResource(closeImg)
            }
        }
        cbSpouse.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                llSpouse.visibility = View.VISIBLE
                ivSpouse.setImageResource(expandImg)
            } else {
                llSpouse.visibility = View.GONE
                ivSpouse.setImageResource(closeImg)
            }
        }
        cbGuarantee.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                llGuarantee.visibility = View.VISIBLE
                ivGuarantee.setImageResource(expandImg)
            } else {
                llGuarantee.visibility = View.GONE
                ivGuarantee.setImageResource(closeImg)
            }
        }
        cbOrder.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                llOrder.visibility = View.VISIBLE
                ivOrder.setImageResource(expandImg)
            } else {
                llOrder.visibility = View.GONE
                ivOrder.setImageResource(closeImg)
            }
        }
        cbRisk.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                llRisk.visibility = View.VISIBLE
                ivRisk.setImageResource(expandImg)
            } else {
                llRisk.visibility = View.GONE
                ivRisk.setImageResource(closeImg)
            }
        }
        cbAmountOfMony.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                llAmountOfMoney.visibility = View.VISIBLE
                ivAmountOfMoney.setImageResource(expandImg)
            } else {
                llAmountOfMoney.visibility = View.GONE
                ivAmountOfMoney.setImageResource(closeImg)
            }
        }
        cbCompany.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                llCompany.visibility = View.VISIBLE
                ivCompany.setImageResource(expandImg)
            } else {
                llCompany.visibility = View.GONE
                ivCompany.setImageResource(closeImg)
            }
        }
        cbCar.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                llCar.visibility = View.VISIBLE
                ivCar.setImageResource(expandImg)
            } else {
                llCar.visibility = View.GONE
                ivCar.setImageResource(closeImg)
            }
        }
        cbEmergencyContact.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                llEmergencyContact.visibility = View.VISIBLE
                ivEmergencyContact.setImageResource(expandImg)
            } else {
                llEmergencyContact.visibility = View.GONE
                ivEmergencyContact.setImageResource(closeImg)
            }
        }
        cbCollection.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                llCollection.visibility = View.VISIBLE
                ivCollection.setImageResource(expandImg)
            } else {
                llCollection.visibility = View.GONE
                ivCollection.setImageResource(closeImg)
            }
        }
    }

    // The six step flags are checked in a fixed order, and each true flag overwrites both the
    // label and mStep, so the last true flag wins. Example: contractApplyEnable and
    // uploadTransferVoucherEnable both true → the contract block runs first, then the upload block
    // replaces it, leaving mStep = UPLOAD. addMaterialEnable never picks a step; it only swaps the
    // label for the shared return-for-materials text. A null button object leaves everything
    // unchanged.
    private fun getCurrentStep(bean: ChinaLifeDetailBean) {
        bean.button?.let {
            if (it.auditApplyEnable) {
                if (it.addMaterialEnable) {
                    btnStart.text = "退回补资料"
                } else {
                    btnStart.text = "发起审核"
                }
                // mStep is assigned only here and in the five similar blocks below, so a response
                // with no step flag set keeps the step from the previous load.
                mStep = Node.AUDIT_APPLY
                btnStart.visibility = View.VISIBLE
            }
            if (it.bigDataPreAuditApplyEnable) {
                if (it.addMaterialEnable) {
                    btnStart.text = "退回补资料"
                } else {
                    btnStart.text = "大数据预审申请"
                }
                mStep = Node.BIG_DATA_APPLY
                btnStart.visibility = View.VISIBLE
            }
            if (it.contractApplyEnable) {
                if (it.addMaterialEnable) {
                    btnStart.text = "退回补资料"
                } else {
                    btnStart.text = "合同申请"
                }
                mStep = Node.CONTRACT_APPLY
                btnStart.visibility = View.VISIBLE
            }
            if (it.insuranceCoverageEnable) {
                if (it.addMaterialEnable) {
                    btnStart.text = "退回补资料"
                } else {
                    btnStart.text = "保险出单"
                }
                mStep = Node.INSURANCE_CONVERGE
                btnStart.visibility = View.VISIBLE
            }
            if (it.insuranceUnderwritingEnable) {
                if (it.addMaterialEnable) {
                    btnStart.text = "退回补资料"
                } else {
                    btnStart.text = "保险核保"
                }
                mStep = Node.INSURANCE_UNDERWRITING
                btnStart.visibility = View.VISIBLE
            }
            if (it.uploadTransferVoucherEnable) {
                if (it.addMaterialEnable) {
                    btnStart.text = "退回补资料"
                } else {
                    btnStart.text = "转账凭证上传"
                }
                mStep = Node.UPLOAD
                btnStart.visibility = View.VISIBLE
            }
            // The button is hidden only when all seven flags are false. If addMaterialEnable alone
            // is true, no step block runs and the button keeps its previous visibility, label and
            // mStep.
            if (
                !it.auditApplyEnable
                && !it.bigDataPreAuditApplyEnable
                && !it.contractApplyEnable
                && !it.insuranceCoverageEnable
                && !it.insuranceUnderwritingEnable
                && !it.uploadTransferVoucherEnable
                && !it.addMaterialEnable
            ) {
                btnStart.visibility = View.GONE
            }
        }
    }

    // Each section is written only when its object is non-null. A missing section keeps the text
    // from an earlier load, or the layout default on the first load. Null fields inside a section
    // clear their view.
    private fun bindData(bean: ChinaLifeDetailBean) {
        bean.baseInfo?.let { baseInfo ->
            tvBusinessId.text = baseInfo.businessId.toString()
            tvCustomerName.text = baseInfo.name
            tvIdCardNum.text = baseInfo.cardId
            tvExpirationTime.text = baseInfo.validityId
            tvIdCardAddress.text = baseInfo.address
            tvMobileNum.text = baseInfo.mobile
            tvEmail.text = baseInfo.email
            tvBirthday.text = baseInfo.birthDa
            tvAge.text = baseInfo.age
            tvNation.text = baseInfo.nation
            tvMaritalStatus.text = baseInfo.isMarryName
            tvGender.text = baseInfo.sex
            tvEducation.text = baseInfo.educationLevelName
            tvHealth.text = baseInfo.healthCondition
            tvSupportNum.text = baseInfo.supportNum
            tvChildren.text = baseInfo.child
            tvLiveHouseAddr.text = baseInfo.homeAddress
            tvLiveHouseYear.text = baseInfo.homeEndDa
            tvHouseInfo.text = baseInfo.homeTypeName
            tvMonthIncome.text = baseInfo.companyMonthMoney
            tvYearIncome.text = baseInfo.companyYearMoney
            tvFamilyIncome.text = baseInfo.homeIncome
            tvRelationshipToBorrower.text = baseInfo.relationshipName
        }
        // Spouse fields come from the couple object; they are shown inside the section toggled by
        // cbSpouse.
        bean.couple?.let {
            tvSpouseName.text = it.mateName
            tvSpouseIdCard.text = it.mateCardId
            tvSpouseMobile.text = it.mateTel
            tvSpouseCompanyName.text = it.mateCompanyName
            tvSpouseCompanyAddress.text = it.mateCompanyAddress
            tvSpouseIncome.text = it.mateYearMoney
        }
        bean.guarantor?.let {
            tvIsAddDb.text = it.isAddDbName
            tvGuarantorName1.text = it.dbName1
            tvGuarantorIDCard1.text = it.dbCardId1
            tvGuarantorGender1.text = it.dbSex1Name
            tvGuarantorMobil1.text = it.dbTel1
            tvGuarantorAddress1.text = it.dbHjAddress1
            tvGuarantorEmail1.text = it.dbEmail1
            // The second guarantor block is made visible only when dbName2 is non-null. Nothing
            // here hides it again, so once a load shows it, it stays visible even if a later
            // response has no second name.
            if (it.dbName2 != null) {
                llGuarantee2.visibility = View.VISIBLE
                tvGuarantorName2.text = it.dbName2
                tvGuarantorIDCard2.text = it.dbCardId2
                tvGuarantorGender2.text = it.dbSex2Name
                tvGuarantorMobil2.text = it.dbTel2
                tvGuarantorAddress2.text = it.dbHjAddress2
                tvGuarantorEmail2.text = it.dbEmail2
            }
        }
        // The same orderData object also supplies mTaskId in getDetail; here only the creation
        // date and the current node text are shown.
        bean.orderData?.let {
            tvCreateTime.text = it.createDate
            tvCurrentNode.text = it.currentSegments
        }
        // Each pipeline stage has a result description field, from credit pre-audit through
        // filing, mapped one to one onto its text view.
        bean.riskControlAndAuditData?.let {
            tvCreditPreAuditResult.text = it.creditPreAuditResultDescription
            tvBigDataPreAuditResult.text = it.bigDataPreAuditResultDescription
            tvAuditResult.text = it.auditResultDescription
            tvContractApplyResult.text = it.contractApplyResultDescription
            tvInsuranceUnderwritingResult.text = it.insuranceUnderwritingResultDescription
            tvInsuranceCoverageResult.text = it.insuranceCoverageResultDescription
            tvFilingResult.text = it.filingResultDescription
        }
        // Amounts are shown exactly as the server sends them; no number formatting or calculation
        // happens on the client.
        bean.financeData?.let {
            tvApplyLoanAmount.text = it.applyLoanAmount
            tvRate.text = it.rate
            tvFinancialServiceFee.text = it.financialServiceFee
            tvInsuranceFee.text = it.insuranceFee
            tvInstalmentAmount.text = it.instalmentAmount
            tvOverdraftAmount.text = it.overdraftAmount
            tvSurchargeAmount.text = it.surchargeAmount
            tvSeparateTotalAmount.text = it.separateTotalAmount
            tvSeparateFirstPayment.text = it.separateFirstPayment
            tvFstPct.text = it.fstPct
            tvMonthPayment.text = it.monthPayment
            tvTotalRepaymentAmount.text = it.totalRepaymentAmount
            tvLoanAmount.text = it.loanAmount
        }
        bean.company?.let {
            tvCompanyName.text = it.companyName
            tvCompanyType.text = it.companyTypeName
            tvCompanyAddress.text = it.companyAddress
            tvWorkYear.text = it.workYears
            tvCompanyJob.text = it.companyJob
            tvIsLegalName.text = it.isLegalName
        }
        bean.car?.let {
            tvCarKind.text = it.carKindName
            tvCarFrame.text = it.carFrame
            tvCarModel.text = it.carModel
            tvCarEngine.text = it.carEngine
            tvRentKind.text = it.rentKindName
            tvCarUse.text = it.carUseName
            tvIsFact.text = it.isFactName
            tvCarLicenseProvince.text = it.carLicenseProvinceName
            tvCarLicenseCity.text = it.carLicenseCityName
            tvShopNameFact.text = it.shopNameFact
            tvEstimate.text = it.estimate
            tvPcCarPrice.text = it.pcCarPrice
            tvDriverBh.text = it.driverBh
            tvGkKind.text = it.gkKindName
            tvIsBusiness.text = it.isBusinessName
            tvFuelType.text = it.fuelTypeName
            tvLoanDa.text = it.loanDa
            tvCarColor.text = it.carColorName
            tvCarEngineNum.text = it.carEngineNum
            tvCarKm.text = it.carKm
            tvDrivingLicenseDa.text = it.drivingLicenseDa
            tvCarTransmission.text = it.carTransmissionName
            tvWheelbase.text = it.wheelbase
            tvCarSeat.text = it.carSeat
        }
        bean.contact?.let {
            tvRelativeName.text = it.relativeName
            tvQsRelation.text = it.qsRelationName
            tvRelativeTel.text = it.relativeTel
            tvContactName1.text = it.contactName1
            tvContactRelation1.text = it.contactRelation1Name
            tvContactTel1.text = it.contactTel1
            tvContactName2.text = it.contactName2
            tvContactRelation2.text = it.contactRelation2Name
            tvContactTel2.text = it.contactTel2
        }
        // Payee account details come last and fill the section toggled by cbCollection.
        bean.payee?.let {
            tvPayeeAccount.text = it.payeeAccount
            tvPayeeName.text = it.payeeName
            tvPayeePhone.text = it.payeePhone
            tvAccountOpeningBank.text = it.accountOpeningBank
        }
    }

    // Left empty; reloading is handled in onRestart instead.
    override fun onViewRefresh() {}

}
