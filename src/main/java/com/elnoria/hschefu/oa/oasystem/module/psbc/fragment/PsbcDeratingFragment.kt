/*
 * Shows one PSBC business record handed in through the fragment arguments, lets the user edit the
 * loan figures, group, low-loan flag and business area, asks the server ("calculationPrice") to
 * work out the fee table, then posts the edited bean to "applyPsbc" and opens the returned Alipay
 * wake-up URL. onViewInit fills every view from the bean through bindData before it attaches any
 * listeners, so that initial fill never trips a text watcher. mCanSubmit links the two requests:
 * only a successful calculation sets it, and any later edit to the four amount fields clears it.
 * Dialog picks and address results are written straight into mFromBean, which is the object
 * apply() finally sends.
 */
package com.elnoria.hschefu.oa.oasystem.module.psbc.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.DecimalUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.other.ApplyResponseBean
import com.elnoria.hschefu.oa.oasystem.model.other.BusinessDetailBean
import com.elnoria.hschefu.oa.oasystem.model.other.DictBean
import com.elnoria.hschefu.oa.oasystem.model.vo.PSBCPriceCostSeparationVo
import com.elnoria.hschefu.oa.oasystem.module.business.activity.PsbcImageActivity
import com.elnoria.hschefu.oa.oasystem.module.common.activity.AddressSelectorActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.ProcessListActivity
import com.elnoria.hschefu.oa.oasystem.module.psbc.activity.PsbcDetailActivity
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseFragment
import com.elnoria.hschefu.oa.oasystem.ui.MoneyValueFilter
import com.elnoria.hschefu.oa.oasystem.ui.MyTextWatcher
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.DictDialogFragment
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

import kotlinx.android.synthetic.main.fragment_psbc_derating.*

import java.math.BigDecimal

/**
 * @describe 交易减免
 */
class PsbcDeratingFragment : BaseFragment() {

    /**
     * Host screen. onActivityResult reads currentAddressView and currentPlaceCodeView from it,
     * isAliPayInstalled uses its packageManager, and a successful submit finishes it.
     */
    lateinit var mActivity: PsbcDetailActivity
    /**
     * True only between a successful calculation and the next edit of loan amount, rate, service
     * fee or insurance. btnApply refuses to submit while it is false.
     */
    private var mCanSubmit = false

    /**
     * Business id as text. It stays empty when no arguments arrived, and it is sent as the "id"
     * extra to the process-log and image screens.
     */
    private var mId = ""

    var mDetailBean: BusinessDetailBean? = null
    /**
     * Low-loan flag from the bean, used by bindData. 0, 1 and any other value (null included) each
     * give a different layout.
     */
    private var mLowLoan: Int? = null

    /**
     * Working copy that dialog picks, address results and apply() write into. checkMustFill,
     * calculationPrice, apply, convertAddress and convertDict all dereference it with !!, so each
     * of them needs arguments to have carried a bean.
     */
    private var mFromBean: BusinessDetailBean? = null
    override fun getLayoutId(): Int = R.layout.fragment_psbc_derating

    override fun onViewInit() {
        // This fragment must be hosted by PsbcDetailActivity, or the cast throws.
        mActivity = activity as PsbcDetailActivity


        if (arguments != null) {
            mDetailBean = arguments!!.getSerializable("data") as BusinessDetailBean
            if (mDetailBean != null) {
                mId = "${mDetailBean!!.businessId}"
                mFromBean = mDetailBean
                // bindData runs before initEdit and setListener attach their watchers. The setText
                // calls it makes therefore leave mCanSubmit false and skip the rate clamping.
                bindData(mDetailBean!!)
            }
        }
        pageCloseOrExpand()
        initEdit()
        setListener()
    }

    private fun initEdit() {
        // MoneyValueFilter plus a hard cap of 10 characters on each amount field.
        etLoanAmount.filters =
                arrayOf(MoneyValueFilter(), InputFilter.LengthFilter(10))
        etServiceMoney.filters =
                arrayOf(MoneyValueFilter(), InputFilter.LengthFilter(10))

        // Last non-blank text seen before each change. It starts as "0", so a rejected first entry
        // falls back to "0".
        var preLoanAmountChar = "0"
        var preServiceMoneyChar = "0"

        etLoanAmount.addTextChangedListener(object : MyTextWatcher() {
            // Blank text is not recorded, so clearing the field never turns the fallback value
            // into an empty string.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                val str = s.toString()
                if (str.isNotBlank()) {
                    preLoanAmountChar = str
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val isBlank = s.toString().isBlank()
                if (!isBlank) {
                    // When textRightOut rejects the new text (called with 7 and 100000000.00), the
                    // field goes back to the previous value with the cursor at its end.
                    if (DecimalUtil.textRightOut(s.toString(), 7, 100000000.00)) {
                        val prev = preLoanAmountChar
                        etLoanAmount.setText(prev)
                        etLoanAmount.setSelection(prev.length)
                        // setText(prev) re-enters beforeTextChanged with the rejected text still
                        // in the field, which overwrites preLoanAmountChar. This line puts the
                        // good value back.
                        preLoanAmountChar = prev
                    }
                }
            }
        })
        // Same rollback scheme as the loan amount field, with its own fallback variable.
        etServiceMoney.addTextChangedListener(object : MyTextWatcher() {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                val str = s.toString()
                if (str.isNotBlank()) {
                    preServiceMoneyChar = str
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val isBlank = s.toString().isBlank()
                if (!isBlank) {
                    if (DecimalUtil.textRightOut(s.toString(), 7, 100000000.00)) {
                        val prev = preServiceMoneyChar
                        etServiceMoney.setText(prev)
                        etServiceMoney.setSelection(prev.length)
                        // Puts back the fallback that the re-entrant beforeTextChanged call
                        // overwrote while setText ran.
                        preServiceMoneyChar = prev
                    }
                }
            }
        })
        // Rate formatting. Each setText here re-enters this same listener with the corrected text.
        // Examples: "05" becomes "0", ".5" becomes "0.", "3.456" becomes "3.45", and "150" is
        // cleared with a toast.
        etMoneyRate.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A leading zero must be followed by a point. For "05", substring(1,2) is "5", so
                // the field is cut back to "0". "0.5" passes through.
                if ("$s".startsWith("0") && "$s".trim().length > 1) {
                    if ("$s".substring(1, 2) != ".") {
                        if (s != null) {
                            etMoneyRate.setText(s.subSequence(0, 1))
                        }
                        etMoneyRate.setSelection(1)
                        return
                    }
                }
                //判断是否是"."开头
                if ("$s".startsWith(".")) {
                    // A leading point gets a zero in front and the cursor after "0.". The return
                    // skips the numeric check below.
                    etMoneyRate.setText("0.")
                    etMoneyRate.setSelection(2)
                    return
                }
                //判断 小数点后面是否是两位数字
                if ("$s".contains(".")) {
                    if (s != null) {
                        //截取屏幕显示的位数
                        if (s.length - 1 - s.indexOf(".") > 2) {
                            val moneyr = s.toString().subSequence(0, s.toString().indexOf(".") + 2 + 1)
                            etMoneyRate.setText(moneyr)
                            etMoneyRate.setSelection(moneyr.length)
                        }
                    }
                }
                //利率大于100时清空
                if (s != null) {
                    if (!s.isNullOrBlank()) {
                        // Anything still non-blank is parsed. For example "0." gives 0.0 and is
                        // kept, while "100.5" is over 100 and clears the field.
                        if ("$s".toDouble() > 100) {
                            etMoneyRate.setText("")
                            ToastUtil.showToast("利率不能大于100")
                            return
                        }
                    }
                }
            }
        })
    }

    private fun setListener() {
        btnCalculation.setOnClickListener {
            // A calculation is requested only when every required field passes checkMustFill.
            if (checkMustFill())
                calculationPrice()
        }
        btnApply.setOnClickListener {
            // Submitting needs a calculation since the last amount edit, and an app that can
            // handle the alipays scheme.
            if (mCanSubmit) {
                if(isAliPayInstalled()) {
                    apply()
                }else{
                    ToastUtil.showToast("检测到未安装支付宝，请前往应用市场进行下载！")
                }
            } else {
                ToastUtil.showToast("请先点击计算！")
            }
        }

        tvLookLog.setOnClickListener {
            // Opens the process log for this business, with enterFrom 10001.
            startActivity(
                Intent(
                    context,
                    ProcessListActivity::class.java
                ).putExtra("id", mId)
                    .putExtra("enterFrom", 10001)
            )
        }
        llLookImage.setOnClickListener {
            val intent = Intent(context, PsbcImageActivity::class.java)
            intent.putExtra("id", mId)
            startActivity(intent)
        }
        tvBusinessArea.setOnClickListener {
            // Records the target view on the host so onActivityResult knows which TextView gets
            // the chosen address. Request code 770 matches the check in onActivityResult, and the
            // tag "业务发生地" selects the branch in convertAddress.
            mActivity.currentAddressView = tvBusinessArea
            AddressSelectorActivity.fragmentStart(
                this@PsbcDeratingFragment,
                "业务发生地",
                770, false, 4
            )
        }

        // Both option lists are built once and reused every time their dialog opens.
        val dataGroup = initGroupData()
        tvGroup.setOnClickListener {
            showCheckDialog(tvGroup, "分组", dataGroup)
        }

        val dataLowLoan = initLowLoan()
        tvLowLoan.setOnClickListener {
            showCheckDialog(tvLowLoan, "是否低贷", dataLowLoan)
        }

        // A second watcher on each amount field. Any change clears mCanSubmit, including changes
        // made by the clamping watchers in initEdit, so every edit forces a new calculation.
        etLoanAmount.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                mCanSubmit = false
            }
        })
        etMoneyRate.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                mCanSubmit = false
            }
        })
        etServiceMoney.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                mCanSubmit = false
            }
        })
        etInsurance.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                mCanSubmit = false
            }
        })
    }

    /**
     * Each checkbox folds its own section. Checked shows the layout with the up arrow, and
     * unchecked hides it with the down arrow. The nine listeners share no state.
     */
    private fun pageCloseOrExpand() {
        val closeImg = R.drawable.ic_follow_down
        val expandImg = R.drawable.ic_follow_up

        cbInput.setOnCheckedChangeListener { _, b ->
            if (b) {
                layoutInput.visibility = View.VISIBLE
                ivInput.setImageResource(expandImg)
            } else {
                layoutInput.visibility = View.GONE
                ivInput.setImageResource(closeImg)
            }
        }
        cbContact.setOnCheckedChangeListener { _, b ->
            if (b) {
                llContact.visibility = View.VISIBLE
                ivContact.setImageResource(expandImg)
            } else {
                llContact.visibility = View.GONE
                ivContact.setImageResource(closeImg)
            }
        }
        cbPriceAndMoney.setOnCheckedChangeListener { _, b ->
            if (b) {
                layoutPriceAndMoney.visibility = View.VISIBLE
                ivPriceAndMoney.setImageResource(expandImg)
            } else {
                layoutPriceAndMoney.visibility = View.GONE
                ivPriceAndMoney.setImageResource(closeImg)
            }
        }
        cbSimple.setOnCheckedChangeListener { _, b ->
            if (b) {
                layoutSimple.visibility = View.VISIBLE
                ivSimple.setImageResource(expandImg)
            } else {
                layoutSimple.visibility = View.GONE
                ivSimple.setImageResource(closeImg)
            }
        }
        cbOrder.setOnCheckedChangeListener { _, b ->
            if (b) {
                layoutOrder.visibility = View.VISIBLE
                ivOrder.setImageResource(expandImg)
            } else {
                layoutOrder.visibility = View.GONE
                ivOrder.setImageResource(closeImg)
            }
        }
        cbRisk.setOnCheckedChangeListener { _, b ->
            if (b) {
                layoutRisk.visibility = View.VISIBLE
                ivRisk.setImageResource(expandImg)
            } else {
                layoutRisk.visibility = View.GONE
                ivRisk.setImageResource(closeImg)
            }
        }
        cbWork.setOnCheckedChangeListener { _, b ->
            if (b) {
                layoutWork.visibility = View.VISIBLE
                ivWork.setImageResource(expandImg)
            } else {
                layoutWork.visibility = View.GONE
                ivWork.setImageResource(closeImg)
            }
        }
        cbLoan.setOnCheckedChangeListener { _, b ->
            if (b) {
                layoutLoan.visibility = View.VISIBLE
                ivLoan.setImageResource(expandImg)
            } else {
                layoutLoan.visibility = View.GONE
                ivLoan.setImageResource(closeImg)
            }
        }
        cbCar.setOnCheckedChangeListener { _, b ->
            if (b) {
                layoutCar.visibility = View.VISIBLE
                ivCar.setImageResource(expandImg)
            } else {
                layoutCar.visibility = View.GONE
                ivCar.setImageResource(closeImg)
            }
        }

    }

    /**
     * Copies every display field of the bean into the views. It also sets mLowLoan and the text of
     * the four editable amount fields that calculationPrice reads later.
     */
    private fun bindData(data: BusinessDetailBean) {
        mLowLoan = data.lowLoan
        // Low-loan 0 hides the low-loan row and shows purchase price. 1 shows both rows and reads
        // "是". Any other value, null included, shows the row as "否" and hides purchase price.
        if (mLowLoan == 0) {
            llLowLoan.visibility = View.GONE
            llPurchasePrice.visibility = View.VISIBLE
        }else if (mLowLoan == 1) {
            llLowLoan.visibility = View.VISIBLE
            llPurchasePrice.visibility = View.VISIBLE
            tvLowLoan.text = "是"
        }else {
            llLowLoan.visibility = View.VISIBLE
            llPurchasePrice.visibility = View.GONE
            tvLowLoan.text = "否"
        }

        etLoanAmount.setText("${data.loanAmount}")
        etServiceMoney.setText("${data.financialServiceFee}")

        /**
         * 客户信息
         */
        tvBusinessArea.text = data.area
        tvDerateDes.text = data.derateDescribe
        tvLoanerType.text = data.apptTypName
        tvCustomerName.text = data.custName
        tvCredentialType.text = data.idTypName
        tvCredentialNum.text = data.credential
        tvPeriodOfValidity.text = data.certEndDate
        tvCertRegiAddr.text = data.certRegiAddr
        tvIssueDept.text = data.certSignOrg
        tvNation.text = data.nation
        tvGender.text = data.indivSexName
        tvAge.text = "${data.age}"
        tvIndustry.text = data.indivIndtryPaperName
        tvOccupation.text = data.indivProName
        tvPegProvince.text = data.regProvinceName + data.regCityName // 户籍
        tvLiveHouseInfo.text = data.liveInfoName
        val liveHouseAddr =
            data.liveProvinceName + data.liveCityName + data.liveAreaName + data.liveAddr
        tvLiveHouseAddr.text = liveHouseAddr
        // The property-address row is shown whenever the value is not exactly "同住宅地址", including
        // when it is null.
        if (data.pptyLiveName != "同住宅地址") {
            llPptyLiveAddress.visibility = View.VISIBLE
        } else {
            llPptyLiveAddress.visibility = View.GONE
        }
        tvPptyLive.text = data.pptyLiveName
        tvCustomerPhone.text = data.mobilePhone
        // Flag 1 reads "是", 2 reads "考取中", and every other value reads "否".
        when(data.driverLicenseFlag){
            1->tvHasDriverLicense.text ="是"
            2->tvHasDriverLicense.text ="考取中"
            else->tvHasDriverLicense.text ="否"
        }

        tvCreateTime.text = data.createTime
        tvCurrentProgress.text = data.currentProcess
        // A non-empty ourtexecution is added on its own line under the access-control description.
        if(data.ourtexecution !=null && (data.ourtexecution !="")){
            tvTmAccessControlResult.text = data.tmAccessControlResultDescription+"\n"+data.ourtexecution
        }else {
            tvTmAccessControlResult.text = data.tmAccessControlResultDescription
        }
        tvStageRejectResult.text = data.tmPreRatingResultDescription
        tvPbscRiskControlResult.text = data.psbcRiskPassedName
        tvAntBankRiskControlResult.text = data.ebankRiskPassedName
        // When the text contains "转人工", its first three characters are coloured red. Containing a
        // three-character substring means the text has at least 3 characters, so the span range
        // 0..3 is always in bounds.
        data.che300AntiFraudResultDescription?.let {
            if (it.contains("转人工")) {
                val span = ForegroundColorSpan(Color.parseColor("#ff2c2c"))
                val ss = SpannableString(data.che300AntiFraudResultDescription)
                ss.setSpan(span, 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                tvChe300AntiFraudResult.text = ss
            } else {
                tvChe300AntiFraudResult.text = data.che300AntiFraudResultDescription
            }
        }

        tvPositionOpt.text = data.positionOptName
        tvCompanyName.text = data.indivEmpName
        tvMonthIncome.text = "${data.indivMthInc}"
        tvIncomeSource.text = data.positionRmk
        tvCarDealer.text = data.carDealer
        tvSalerName.text = data.saler
        tvCarShopCity.text = data.carShopCity
        tvPaymentType.text = data.mtdCdeName
        tvApplyDeadline.text = "${data.appryTnr}"
        tvComprehensiveLoan.text = data.isCprsvLoanName
        tvMortgagorType.text = data.guarCustTypeName
        // Codes "01"/"1" mean a new car and hide the used-car section. "02"/"2" mean a used car
        // and show it. Any other code leaves both the text and the visibility as they were.
        when (data.tradeType) {
            "01","1" -> {
                tvCarType.text ="新车"
                llUsedCar.visibility = View.GONE
            }
            "02","2" -> {
                tvCarType.text = "二手车"

                llUsedCar.visibility = View.VISIBLE
            }
        }
        tvCarClassName.text = "${data.carBrandNam}-${data.carClassNam}-${data.carModelNam}"
        etVehicleIdNum.text = data.vehicleIdNum
        tvFirstRegisterDate.text = data.firstRegisterDate
        tvLicCity.text = data.licCityName
        tvZone.text = data.zone
        tvScarDriDist.text = data.scarDriDist
        tvLeaveRegisterDate.text = data.leaveRegisterDate
        tvTransferTimes.text = "${data.transferTimes}"
        tvPowerSource.text = data.powerSource
        tvTechnology.text = data.workState
        tvInteriorCondition.text = data.interior
        tvPaint.text = data.surface
        tvCarColor.text = data.color
        tvCarNumber.text = data.scarLicNo
        tvEngineNumber.text = data.motorId

        // A blank path gives an empty image slot. Otherwise the slot is pre-filled through
        // setImageData.
        val driverLicenseUrl = data.driverLicenseImagePath
        if (driverLicenseUrl.isNullOrBlank()) {
            setImageData("驾驶证", civDriverLicense)
        } else {
            setImageData("驾驶证", civDriverLicense, driverLicenseUrl)
        }
        data.maritalStatus?.let{
            tvMarriageStatus.text = data.maritalStatus
        }
        data.educationLevel?.let {
            tvEducation.text = data.educationLevel
        }

        // Only the non-null parts are joined, with no separator. If all parts are null the view
        // shows an empty string.
        val workAddress = StringBuilder()
        data.companyProvinceName?.let {
            workAddress.append(
                data.companyProvinceName
            )
        }
        data.companyCityName?.let {
            workAddress.append(
                data.companyCityName
            )
        }
        data.companyAreaName?.let {
            workAddress.append(
                data.companyAreaName
            )
        }
        data.companyDetailAddress?.let {
            workAddress.append(
                data.companyDetailAddress
            )
        }
        tvWorkAddress.text = workAddress.toString()
        data.workYears?.let {
            tvWorkYear.text = "${data.workYears}"
        }
        tvDirectLicense.text = when (data.licIndLineage) {
            1 -> "是"
            0 -> "否"
            else -> ""
        }
        // Codes "1" to "4" are shown as A to D, and anything else as "无". This is the same mapping
        // initGroupData offers in the dialog.
        tvGroup.text = when (data.areaGroup) {
            "1" -> "A"
            "2" -> "B"
            "3" -> "C"
            "4" -> "D"
            else -> "无"
        }
        tvContactName.text = data.contactName
        tvContactMobile.text = data.contactMobile
        tvContactRelation1.text = data.contactRelationTypeDescription
        tvContactName2.text = data.contact2Name
        tvContactMobile2.text = data.contact2Mobile
        tvContactRelation2.text = data.contact2RelationTypeDescription
        /***************************费用表************************/
        //绑定费用表数据
        etInsurance.setText("${data.insuranceFee}")
        etFirstRate.text = "${data.fstPct}"

        etMoneyRate.setText("${data.rate}")
        // Fills the fee table from the stored separation record, if there is one.
        data.priceCostSeparateOrderVo?.let {
            //费用表
            tvCapital.text = "${it.instalmentAmount}"
            tvOverdraft.text = "${it.overdraftAmount}"
            tvExtraAmount.text = "${it.surchargeAmount}"
            tvTotalAmount.text = "${it.separateTotalAmount}"
            tvFirstPayAmount.text = "${it.separateFirstPayment}"
            tvCarDecorateMoney.text = "${it.carDecoraFee}"
            tvGPSMoney.text = "${it.gpsFee}"
        }
        if (data.priceCostSeparateOrderVo != null) {

            tvCapital.text =
                "${data.priceCostSeparateOrderVo?.instalmentAmount?.toDouble()}"
            tvOverdraft.text =
                "${data.priceCostSeparateOrderVo?.overdraftAmount?.toDouble()}"
            tvExtraAmount.text =
                "${data.priceCostSeparateOrderVo?.surchargeAmount?.toDouble()}"
            tvTotalAmount.text =
                "${data.priceCostSeparateOrderVo?.separateTotalAmount?.toDouble()}"
            tvFirstPayAmount.text =
                "${data.priceCostSeparateOrderVo?.separateFirstPayment?.toDouble()}"

        }
    }

    /**
     * Builds a single-image CustomImageItem.Data (min and max both 1) and attaches it to the view.
     * A non-empty path is stored as the image and marked with setIsUpdate(200); an empty path
     * leaves the slot without an image.
     */
    fun setImageData(
        name: String, imageView: CustomImageItem,
        path: String = "", desc: String = "", type: String = "IDCard", idCard: String = "idCard"
    ) {
        with(CustomImageItem.Data()) {
            if (path != "") {
                uploadImageBean.setIsUpdate(200)
                uploadImageBean.setImg(path)
            }
            uploadImageBean.imageItem = imageView
            uploadImageBean.setName(name)
            uploadImageBean.setType(type)
            uploadImageBean.setIdCard(idCard)

            // 参考
            uploadImageBean.desc = desc
            // 是否必传的字段
            this.setOptional(false)
            this.max = 1
            this.min = 1

            imageView.data = this
        }
    }




    /**
     * 点击计算按钮时必填项
     */
    private fun checkMustFill(): Boolean {
        // Fields are checked in screen order. The first empty one shows its toast and stops the
        // check.
        if (etLoanAmount.text.isEmpty()) {
            ToastUtil.showToast("请输入贷款金额")
            return false
        }
        if (etMoneyRate.text.isEmpty()) {
            ToastUtil.showToast("请输入利率")
            return false
        }
        // Purchase price is required only when the bean's lowLoan is 0 or 1, which are the values
        // bindData shows that row for. Picking "否" in the dialog stores 2, which hides the row and
        // drops the requirement.
        if (mFromBean!!.lowLoan == 0 ||mFromBean!!.lowLoan == 1) {
            if (etPurchasePrice.text.isEmpty()) {
                ToastUtil.showToast("请输入车辆购买价")
                return false
            }
        }
        if (etServiceMoney.text.isEmpty()) {
            ToastUtil.showToast("请输入GPS硬件平台服务费")
            return false
        }
        if (etInsurance.text.isEmpty()) {
            ToastUtil.showToast("请输入保险费")
            return false
        }
        return true
    }

    private fun calculationPrice() {

        // Amounts go to the server as raw text exactly as typed. isCprsvLoan and lowLoan come from
        // the working bean, and lowLoan is sent as a string.
        val hashMap = hashMapOf<String, Any?>()
        hashMap["loanAmount"] = etLoanAmount.text.toString()
        hashMap["rate"] = etMoneyRate.text.toString()
        hashMap["proPurAmt"] = etPurchasePrice.text.toString()
        hashMap["financialServiceFee"] = etServiceMoney.text.toString()
        hashMap["isCprsvLoan"] = mFromBean!!.isCprsvLoan
        hashMap["insuranceFee"] = etInsurance.text.toString()
        hashMap["lowLoan"] = "${mFromBean!!.lowLoan}"
        RxHttpPost2.getInstance().post("calculationPrice", hashMap)
            .doOnSubscribe {
                LoadingDialog.showLoadingDialog(context, "计算中...", false)
            }
            .subscribe(object : TempObserver<PSBCPriceCostSeparationVo>() {
                // Fills the fee table, first-payment ratio and loan ratio from the result. It then
                // enables submit; a null result changes nothing and leaves submit disabled.
                override fun onSuccess(t: PSBCPriceCostSeparationVo?) {
                    LoadingDialog.hideLoadingDialog()
                    t?.let {
                        tvCarDecorateMoney.text = "${it.carDecoraFee}"
                        tvGPSMoney.text = "${it.gpsFee}"
                        tvCapital.text = "${it.instalmentAmount}"
                        tvOverdraft.text = "${it.overdraftAmount}"
                        tvExtraAmount.text = "${it.surchargeAmount}"
                        tvTotalAmount.text = "${it.separateTotalAmount}"
                        tvFirstPayAmount.text = "${it.separateFirstPayment}"
                        etFirstRate.text = "${it.fstPct}"
                        etLoanScale.text = "${it.loanRatio}"
                        // A first-payment ratio below 30 only shows a toast. The next line enables
                        // submit anyway.
                        if (it.fstPct < 30) {
                            ToastUtil.showToast("首付比例不能低于30%")
                        }
                        mCanSubmit = true
                    }
                }

                // On failure the dialog closes, the server message is shown and mCanSubmit keeps
                // its current value.
                override fun onFailure(e: HttpException) {
                    LoadingDialog.hideLoadingDialog()
                    ToastUtil.showToast(e.message)
                }
            })
    }

    private fun apply() {
        // Copies the edited amounts into the bean before it is sent. Insurance is parsed as a
        // BigDecimal and the other three as Double.
        mFromBean!!.loanAmount = etLoanAmount.text.toString().toDouble()
        mFromBean!!.rate = etMoneyRate.text.toString().toDouble()
        mFromBean!!.financialServiceFee = etServiceMoney.text.toString().toDouble()
        mFromBean!!.insuranceFee = BigDecimal(etInsurance.text.toString())

        LoadingDialog.showLoadingDialog(context, "提交中，请耐心等待...", false)
        RxHttpPost2.getInstance().post("applyPsbc", mFromBean)
            .doOnSubscribe {
                LoadingDialog.showLoadingDialog(context, "提交中，请耐心等待...", false)
            }
            .subscribe(object : TempObserver<ApplyResponseBean?>() {
                // A non-empty wake-up URL is opened with ACTION_VIEW and the host activity is
                // finished. An empty URL shows a toast and the screen stays open. A null response
                // does nothing.
                override fun onSuccess(response: ApplyResponseBean?) {
                    LoadingDialog.hideLoadingDialog()
                    response?.let {
                        if (!response.alipayWakeupUrl.isNullOrEmpty() && response.alipayWakeupUrl!!
                                .isNotEmpty()
                        ) {
                            val alipayIntent = Intent(Intent.ACTION_VIEW, Uri.parse(it.alipayWakeupUrl))
                            startActivity(alipayIntent)

                            mActivity.finish()
                        } else {
                            ToastUtil.showToast("支付宝地址为空")
                        }
                    }
                }

                override fun onFailure(e: HttpException?) {
                    LoadingDialog.hideLoadingDialog()
                    ToastUtil.showToast(e?.message)
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the address picker (request 770) that ended with RESULT_OK are
        // handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 770) {
            val view = mActivity.currentPlaceCodeView
            // With no place-code view pending, the names are joined with no separator, the full
            // list is kept as the view's tag, and the tag from the result decides whether
            // convertAddress updates the bean.
            if (view == null) {
                val addressStrings = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES") as? ArrayList<String>
                val addressCodeStrings = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES_CODE") as? ArrayList<String>
                val tag = data?.getStringExtra("ADDRESS_SELECTOR_TAG")
                mActivity.currentAddressView?.text =
                    addressStrings?.filter { it.isNotEmpty() }?.joinToString("")
                mActivity.currentAddressView?.tag = addressStrings
                if (tag != null && addressCodeStrings != null && addressStrings != null) {
                    convertAddress(tag,addressCodeStrings,addressStrings)
                }
            } else {
                val addressCodeStrings = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES_CODE") as? ArrayList<String>
                val addressStrings = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES") as? ArrayList<String>
                // With a place-code view pending, names and codes are each joined with "-". The
                // pending view is then cleared so the next result takes the other branch.
                mActivity.currentAddressView?.text = addressStrings?.filter { it.isNotEmpty() }?.joinToString("-")
                mActivity.currentPlaceCodeView?.setText(addressCodeStrings?.filter { it.isNotEmpty() }?.joinToString("-"))
                mActivity.currentPlaceCodeView = null
            }
        }
    }


    /**
     * Only the "业务发生地" tag is handled. For names [X, Y, Z] the bean's area becomes "X/Y/Z", and
     * the first three codes are parsed as the province, city and country codes. Both lists need at
     * least three entries, and each code must parse as an Int.
     */
    private fun convertAddress(tag: String, code: ArrayList<String>, name: ArrayList<String>) {
        when (tag) {
            "业务发生地" -> {
                mFromBean!!.area = name[0] + "/" + name[1] + "/" + name[2]
                mFromBean!!.provinceCode = code[0].toInt()
                mFromBean!!.cityCode = code[1].toInt()
                mFromBean!!.countryCode = code[2].toInt()
            }
        }
    }

    /**
     * Opens a picker tagged with the title. The chosen item's name goes into the view text, its
     * code into the view tag, and convertDict writes it to the bean.
     */
    private fun showCheckDialog(textView: TextView, title: String, list: ArrayList<DictBean>) {
        DictDialogFragment.newInstance(title, list, activity?.localClassName).show(
            fragmentManager,
            title
        ) {
            textView.text = it.codeName
            textView.tag = it.code
            convertDict(it)
        }
    }
    /**
     * Five options: "无" with an empty code, then codes "1" to "4" named A to D.
     */
    private fun initGroupData(): ArrayList<DictBean> {
        val dataList = arrayListOf<DictBean>()
        dataList.add(DictBean("GROUP", "分组", "", "无"))
        for (i in 1..4) {
            var name = ""
            when (i) {
                1 -> name = "A"
                2 -> name = "B"
                3 -> name = "C"
                4 -> name = "D"
            }
            dataList.add(
                DictBean(
                    "GROUP", "分组",
                    i.toString(), name
                )
            )
        }
        return dataList
    }


    /**
     * Two options: code "1" is "是" and code "2" is "否".
     */
    private fun initLowLoan(): ArrayList<DictBean> {
        val dataList = arrayListOf<DictBean>()
        val isLow = DictBean("LOW", "低贷", "1", "是")
        val unLow = DictBean("LOW", "低贷", "2", "否")
        dataList.add(isLow)
        dataList.add(unLow)
        return dataList
    }
    private fun convertDict(item: DictBean) {
        // GROUP stores the picked code as areaGroup, so "无" stores an empty string. LOW stores the
        // code as lowLoan and shows the purchase-price row for 1 or hides it for 2.
        when (item.field) {
            "GROUP" -> {
                mFromBean!!.areaGroup = item.code
            }
            "LOW" -> {
                mFromBean!!.lowLoan = item.code.toInt()
                if(item.code.toInt() ==1){
                    llPurchasePrice.visibility =View.VISIBLE
                }else if(item.code.toInt() ==2){
                    llPurchasePrice.visibility =View.GONE
                }

            }
        }
    }


    /**
     * True when some installed activity resolves an ACTION_VIEW intent for the alipays scheme.
     * resolveActivity returns null when none does.
     */
    private fun isAliPayInstalled(): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        return intent.resolveActivity(mActivity.packageManager) != null
    }
    /**
     * Nothing is reloaded on refresh.
     */
    override fun onViewRefresh() {}
}
