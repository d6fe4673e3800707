/*
 * Shows a saved loan application held in a BusinessDetailBean, lets the user edit it, and submits
 * it before handing the customer to an Alipay payment link. onViewInit reads the bean and a
 * dictionary bundle from the fragment arguments, registers the section and car-type listeners,
 * fills the views through bindData, and then wires the click handlers in setListener. Picks from
 * dictionary dialogs, address screens, car model screens and EventBus events go straight into
 * mFromBean as they arrive, while checkForm copies the typed fields in when the user presses
 * apply. A price calculation must fill the capital figure before checkForm passes; apply then
 * posts the whole bean and closes the host PsbcDetailActivity on success.
 */
package com.elnoria.hschefu.oa.oasystem.module.psbc.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.PhotoUtil
import com.elnoria.hschefu.oa.framework.utils.SystemUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.event.FilterCarEvent
import com.elnoria.hschefu.oa.oasystem.model.other.ApplyResponseBean
import com.elnoria.hschefu.oa.oasystem.model.other.BusinessDetailBean
import com.elnoria.hschefu.oa.oasystem.model.other.DictBean
import com.elnoria.hschefu.oa.oasystem.model.other.PsbcDictBean
import com.elnoria.hschefu.oa.oasystem.model.vo.PSBCPriceCostSeparationVo
import com.elnoria.hschefu.oa.oasystem.module.business.activity.AddCarModelActivity
import com.elnoria.hschefu.oa.oasystem.module.business.activity.PsbcImageActivity
import com.elnoria.hschefu.oa.oasystem.module.business.util.BusinessUtil
import com.elnoria.hschefu.oa.oasystem.module.common.activity.AddressSelectorActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.ProcessListActivity
import com.elnoria.hschefu.oa.oasystem.module.psbc.activity.PsbcDetailActivity
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseFragment
import com.elnoria.hschefu.oa.oasystem.ui.MoneyValueFilter
import com.elnoria.hschefu.oa.oasystem.utils.StringUtils
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.DictDialogFragment
import com.elnoria.hschefu.oa.oasystem.widget.ImageDetailDialog
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Must be hosted by PsbcDetailActivity, because onViewInit casts the activity to it. The address
 * target views, the picture chooser and the driver licence image path all live on that activity
 * rather than in this fragment.
 */
class NeZhaApplyLoanFragment : BaseFragment() {

    /**
     * The object that the pickers, the address results, checkForm and apply write to. After
     * onViewInit it is the same object as mDetailBean, so a change made through either name is one
     * change. Most handlers dereference it with !!, so they need the 'data' argument to have been
     * present.
     */
    private var mFromBean: BusinessDetailBean? = null
    /**
     * Local yes/no list for the direct-relative licence picker. convertDict parses its codes "0"
     * and "1" to Int, and bindData maps 1 and 0 back to 是 and 否.
     */
    private val mDirectLicense = ArrayList<DictBean>()

    /**
     * Business id passed to the log and image screens; it stays empty until onViewInit reads a
     * bean from the arguments.
     */
    private var mId: String = ""

    override fun getLayoutId(): Int =
        R.layout.fragment_nz_apply_loan

    /**
     * Set in onViewInit. It carries the pending address and place-code views shared with
     * onActivityResult, the picture chooser and the licence image path that apply sends.
     */
    lateinit var mActivity: PsbcDetailActivity

    var mDetailBean: BusinessDetailBean? = null
    /**
     * Dictionary lists for the pickers. Each dialog takes its title from the first entry's
     * fieldName, so a missing dictionary or an empty list makes that click throw.
     */
    var mDicData: PsbcDictBean? = null

    /**
     * Runs in a fixed order: input filters, section listeners, argument binding, then click
     * handlers. bindData relies on the radio group listener already being registered and on
     * mFromBean already being assigned.
     */
    override fun onViewInit() {
        mDirectLicense.add(DictBean("license", "直系驾照", "0", "否"))
        mDirectLicense.add(DictBean("license", "直系驾照", "1", "是"))

        // The cast throws if the fragment is attached to any other activity.
        mActivity = activity as PsbcDetailActivity

        val etLoanAmount = requireView().findViewById<EditText>(R.id.etLoanAmount)
        // Both money inputs go through MoneyValueFilter and are capped at 10 characters, so a
        // value such as 1234567.89 fits exactly and one more digit is refused.
        etLoanAmount.filters =
            arrayOf(MoneyValueFilter(), InputFilter.LengthFilter(10))
        val etServiceMoney = requireView().findViewById<EditText>(R.id.etServiceMoney)
        etServiceMoney.filters =
            arrayOf(MoneyValueFilter(), InputFilter.LengthFilter(10))

        var loanAmount = "0"
        var serviceMoney = "0"

        requireView().findViewById<EditText>(R.id.etLoanAmount).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                loanAmount = s.toString()
            }
        })
        requireView().findViewById<EditText>(R.id.etServiceMoney).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                serviceMoney = s.toString()
            }
        })

        // Registered before bindData, so checking a car-type radio button while binding fires the
        // rgCarType listener. That listener shows or hides the used-car block and writes tradeType
        // into the bean.
        pageCloseOrExpand()

        if (arguments != null) {
            // The non-null casts need both 'data' and 'dict' in the arguments; if either is
            // absent, these lines throw instead of leaving the fields null.
            mDetailBean = arguments!!.getSerializable("data") as BusinessDetailBean
            mDicData = arguments!!.getParcelable<Parcelable>("dict") as PsbcDictBean
            if (mDetailBean != null) {
                mId = mDetailBean!!.businessId.toString()
                // mFromBean has to be set before bindData, because the radio group listener
                // registered above dereferences it as soon as bindData checks a car-type button.
                mFromBean = mDetailBean
                bindData(mDetailBean!!)
            }
        }
        // Handlers are wired last. The dictionary lambdas read mDicData at click time, not here,
        // so the dictionary only has to be present when a picker opens.
        setListener()
    }

    private fun setListener() {

        // Opens the process log for this business id, with enterFrom passed as 10001.
        requireView().findViewById<TextView>(R.id.tvLookLog).setOnClickListener {
            startActivity(
                Intent(context, ProcessListActivity::class.java).putExtra("id", mId).putExtra(
                    "enterFrom", 10001
                )
            )
        }

        // The operate button on the licence image previews whatever data setImageData placed on
        // the item; nothing happens while that data is null.
        requireView().findViewById<CustomImageItem>(R.id.civDriverLicense).setOperateClickListner {
            requireView().findViewById<CustomImageItem>(R.id.civDriverLicense).data?.let { it1 ->
                magnify(
                    it1
                )
            }
        }

        // Tapping the licence image hands the item's current data to the host activity's picture
        // chooser.
        requireView().findViewById<CustomImageItem>(R.id.civDriverLicense).setOnClickListener {
            mActivity.choosePic(requireView().findViewById<CustomImageItem>(R.id.civDriverLicense).data)
        }

        // Submission passes three gates in turn. A handler for the Alipay scheme must exist, then
        // checkForm must pass (copying fields into mFromBean as it goes), and only then does apply
        // post the bean.
        requireView().findViewById<Button>(R.id.btnApply).setOnClickListener {
            if (isAliPayInstalled()) {
                if (checkForm()){
                    apply()
                }
            } else {
                ToastUtil.showToast("检测到未安装支付宝，请前往应用市场进行下载！")
            }
        }

        // Opens the image screen for this business id.
        requireView().findViewById<View>(R.id.layoutLookImage).setOnClickListener {
            val intent = Intent(context, PsbcImageActivity::class.java)
            intent.putExtra("id", mId)
            startActivity(intent)
        }

        // 证件有效期
        requireView().findViewById<TextView>(R.id.tvPeriodOfValidity)
            .setOnClickListener { BusinessUtil.showTimeSelect(requireView().findViewById<TextView>(R.id.tvPeriodOfValidity), false) }

        requireView().findViewById<TextView>(R.id.tvOccupation).setOnClickListener {
            // The dictionary pickers below share one pattern. The title comes from the list's
            // first fieldName; the chosen item's codeName is shown, its code is kept as the view
            // tag, and convertDict routes it into mFromBean.
            showCheckDialog(requireView().findViewById<TextView>(R.id.tvOccupation),
                mDicData?.PSBC_INDIV_PRO!![0].fieldName,mDicData?.PSBC_INDIV_PRO as ArrayList<DictBean>)
        }
        requireView().findViewById<TextView>(R.id.tvPptyLive).setOnClickListener {
            showCheckDialog(requireView().findViewById<TextView>(R.id.tvPptyLive),
                mDicData?.PSBC_REG_LIVE!![0].fieldName,mDicData?.PSBC_REG_LIVE as ArrayList<DictBean>)
        }
        requireView().findViewById<TextView>(R.id.tvPowerSource).setOnClickListener {
            showCheckDialog(requireView().findViewById<TextView>(R.id.tvPowerSource),
                mDicData?.PSBC_POWER_TYPE!![0].fieldName,mDicData?.PSBC_POWER_TYPE as ArrayList<DictBean>)
        }
        requireView().findViewById<TextView>(R.id.tvLiveHouseInfo).setOnClickListener {
            showCheckDialog(requireView().findViewById<TextView>(R.id.tvLiveHouseInfo),
                mDicData?.PSBC_CURR_SITUATION!![0].fieldName,mDicData?.PSBC_CURR_SITUATION as ArrayList<DictBean>)
        }
        requireView().findViewById<TextView>(R.id.tvIndustry).setOnClickListener {
            showCheckDialog(requireView().findViewById<TextView>(R.id.tvIndustry),
                mDicData?.PSBC_INDUSTRY!![0].fieldName,mDicData?.PSBC_INDUSTRY as ArrayList<DictBean>)
        }
        requireView().findViewById<TextView>(R.id.tvPptyLive).setOnClickListener {
            showCheckDialog(requireView().findViewById<TextView>(R.id.tvPptyLive),
                mDicData?.PSBC_REG_LIVE!![0].fieldName,mDicData?.PSBC_REG_LIVE as ArrayList<DictBean>)
        }
        requireView().findViewById<TextView>(R.id.tvPositionOpt).setOnClickListener {
            showCheckDialog(requireView().findViewById<TextView>(R.id.tvPositionOpt),
                mDicData?.PSBC_POSITION_OPT!![0].fieldName,mDicData?.PSBC_POSITION_OPT as ArrayList<DictBean>)
        }

        requireView().findViewById<TextView>(R.id.tvTechnology).setOnClickListener {
            showCheckDialog(requireView().findViewById<TextView>(R.id.tvTechnology),
                mDicData?.PSBC_CAR_WORK_STATE!![0].fieldName,mDicData?.PSBC_CAR_WORK_STATE as ArrayList<DictBean>)
        }
        requireView().findViewById<TextView>(R.id.tvMortgagorType).setOnClickListener {
            showCheckDialog(requireView().findViewById<TextView>(R.id.tvMortgagorType),
                mDicData?.PSBC_GUAR_CUST_TYPE!![0].fieldName,mDicData?.PSBC_GUAR_CUST_TYPE as ArrayList<DictBean>)
        }
        requireView().findViewById<TextView>(R.id.tvDirectLicense).setOnClickListener {
            // Uses the local yes/no list instead of the dictionary, so this picker works even when
            // mDicData lacks a matching entry.
            showCheckDialog(requireView().findViewById<TextView>(R.id.tvDirectLicense),
                mDirectLicense[0].fieldName,mDirectLicense)
        }
        requireView().findViewById<TextView>(R.id.tvCarColor).setOnClickListener {
            // This picker uses a fixed title. convertDict still routes the choice by each item's
            // field, not by this title, so the colour is stored only if that field is one of the
            // names convertDict matches.
            showCheckDialog(requireView().findViewById<TextView>(R.id.tvCarColor),
                "登记证车身颜色",mDicData?.PSBC_CAR_COLOR as ArrayList<DictBean>)
        }

        requireView().findViewById<TextView>(R.id.tvComprehensiveLoan).setOnClickListener { }

        // Both registration date fields use BusinessUtil.showTimeSelect with true. For used cars,
        // checkForm later copies the displayed text into the bean.
        requireView().findViewById<TextView>(R.id.tvFirstRegisterDate)
            .setOnClickListener { BusinessUtil.showTimeSelect(requireView().findViewById<TextView>(R.id.tvFirstRegisterDate), true) }

        requireView().findViewById<TextView>(R.id.tvLeaveRegisterDate)
            .setOnClickListener { BusinessUtil.showTimeSelect(requireView().findViewById<TextView>(R.id.tvLeaveRegisterDate), true) }

        requireView().findViewById<TextView>(R.id.tvPegProvince).setOnClickListener {
            // Every address picker in this fragment uses request code 770. The TextView stored in
            // currentAddressView is therefore the only thing that tells onActivityResult which
            // field to fill, so it must be set before the picker starts.
            mActivity.currentAddressView = requireView().findViewById<TextView>(R.id.tvPegProvince)
            // The title string matches a case in convertAddress, which decides how many levels of
            // the returned lists are copied into mFromBean.
            AddressSelectorActivity.fragmentStart(
                this@NeZhaApplyLoanFragment,
                "户籍所在地",
                770,
                false,
                4,
                false
            )
        }

        requireView().findViewById<TextView>(R.id.tvLiveHouseAddr).setOnClickListener {
            mActivity.currentAddressView = requireView().findViewById<TextView>(R.id.tvLiveHouseAddr)
            AddressSelectorActivity.fragmentStart(
                this@NeZhaApplyLoanFragment,
                "现住房所在地",
                770,
                false,
                4
            )
        }

        // 自有房地址
        requireView().findViewById<TextView>(R.id.tvPptyLiveAddress).setOnClickListener {
            mActivity.currentAddressView =
                requireView().findViewById<TextView>(R.id.tvPptyLiveAddress)
            AddressSelectorActivity.fragmentStart(
                this@NeZhaApplyLoanFragment,
                "自有房所在地",
                770,
                false,
                4
            )
        }


        requireView().findViewById<TextView>(R.id.tvCarShopCity).setOnClickListener {
            mActivity.currentAddressView =
                requireView().findViewById<TextView>(R.id.tvCarShopCity)
            AddressSelectorActivity.fragmentStart(
                this@NeZhaApplyLoanFragment,
                "车商门店所在城市",
                770,
                false,
                4,
                false
            )
        }

        // 上牌城市
        requireView().findViewById<TextView>(R.id.tvLicCity).setOnClickListener {
            mActivity.currentAddressView =
                requireView().findViewById<TextView>(R.id.tvLicCity)
            AddressSelectorActivity.fragmentStart(
                this@NeZhaApplyLoanFragment,
                "上牌城市",
                770,
                false,
                4,
                false
            )
        }

        // 买车城市
        requireView().findViewById<TextView>(R.id.tvZone).setOnClickListener {
            mActivity.currentAddressView =
                requireView().findViewById<TextView>(R.id.tvZone)
            AddressSelectorActivity.fragmentStart(
                this@NeZhaApplyLoanFragment,
                "买车城市",
                770,
                false,
                4,
                false
            )
        }


        // 车型搜索
        requireView().findViewById<TextView>(R.id.tvCarClassName).setOnClickListener {
            // Starts the car search screen by its action string and requests no result. A chosen
            // model is handled by chooseCar when a FilterCarEvent is delivered.
            val intent = Intent()
            intent.action = "CarNameEditActivity"
            startActivity(intent)
        }
        // 添加车型
        requireView().findViewById<Button>(R.id.btnAddCarModel).setOnClickListener {
            // Request code 100 brings brand, class and model back through onActivityResult.
            startActivityForResult(Intent(activity, AddCarModelActivity::class.java), 100)
        }
        // 计算价格
        requireView().findViewById<Button>(R.id.btnCalculation).setOnClickListener {
            // Only the three inputs that the calculation request sends are checked before the
            // server is called.
            if (checkMustFill()) {
                calculationPrice()
            }
        }

        requireView().findViewById<TextView>(R.id.tvMarriageStatus).setOnClickListener {
            // The marriage and education pickers end with codeName in the bean, unlike most
            // pickers, which store the code.
            showCheckDialog(requireView().findViewById<TextView>(R.id.tvMarriageStatus),
                mDicData?.PSBC_MARITAL_STATUS!![0].fieldName,mDicData?.PSBC_MARITAL_STATUS as ArrayList<DictBean>)
        }
        requireView().findViewById<TextView>(R.id.tvEducation).setOnClickListener {
            showCheckDialog(requireView().findViewById<TextView>(R.id.tvEducation),
                mDicData?.PSBC_EDUCATION_LEVEL!![0].fieldName,mDicData?.PSBC_EDUCATION_LEVEL as ArrayList<DictBean>)
        }
        // 生成工作年限list
        val yearList: ArrayList<DictBean> = ArrayList()
        // Built once when the handlers are wired and reused by every opening of the work-year
        // dialog.
        for (i in 0..30) {
            yearList.add(DictBean("WORK_YEAR", "工作年限", i.toString(), i.toString()))
        }
        requireView().findViewById<TextView>(R.id.tvWorkYear).setOnClickListener {
            showCheckDialog(requireView().findViewById<TextView>(R.id.tvWorkYear),"工作年限",yearList)
        }

        // 单位地址
        requireView().findViewById<TextView>(R.id.tvWorkAddress).setOnClickListener {
            // convertAddress reads four levels for this title, taking names[3] as the detail
            // address, so the result lists must hold at least four entries.
            mActivity.currentAddressView =
                requireView().findViewById<TextView>(R.id.tvWorkAddress)
            AddressSelectorActivity.fragmentStart(
                this@NeZhaApplyLoanFragment,
                "单位地址",
                770,
                true,
                4
            )
        }

    }

    /**
     * Copies the bean into the views. It writes nothing to the bean itself, except that checking a
     * car-type radio button fires the group listener, which sets tradeType.
     */
    private fun bindData(bean: BusinessDetailBean){

        // The loan amount is shown only when it is above zero, so a stored 0 leaves the field
        // blank for input rather than showing 0.0.
        if (bean.loanAmount>0) requireView().findViewById<EditText>(R.id.etLoanAmount).setText(bean.loanAmount.toString())
        if (bean.financialServiceFee!=null) requireView().findViewById<EditText>(R.id.etServiceMoney).setText(bean.financialServiceFee.toString())
        requireView().findViewById<TextView>(R.id.tvLoanerType).text = bean.apptTypName
        requireView().findViewById<TextView>(R.id.tvCustomerName).text = bean.custName
        requireView().findViewById<TextView>(R.id.tvCredentialType).text = bean.idTypName
        requireView().findViewById<TextView>(R.id.tvCredentialNum).text = bean.credential
        requireView().findViewById<TextView>(R.id.tvPeriodOfValidity).text = bean.certEndDate
        requireView().findViewById<TextView>(R.id.tvCertRegiAddr).text = bean.certRegiAddr
        requireView().findViewById<EditText>(R.id.etIssueDept).setText(bean.certSignOrg)
        requireView().findViewById<TextView>(R.id.tvNation).text = bean.nation
        requireView().findViewById<TextView>(R.id.tvGender).text = bean.indivSexName
        requireView().findViewById<TextView>(R.id.tvAge).text = bean.age.toString()
        requireView().findViewById<TextView>(R.id.tvIndustry).text = bean.indivIndtryPaperName
        requireView().findViewById<TextView>(R.id.tvOccupation).text = bean.indivProName
        requireView().findViewById<TextView>(R.id.etFirstRate).text = bean.fstPct.toString()
        requireView().findViewById<EditText>(R.id.etPurchasePrice).setText(bean.proPurAmt.toString())
        requireView().findViewById<EditText>(R.id.etAuthenticationPrice).setText(bean.evaluatePrice.toString())
        requireView().findViewById<EditText>(R.id.etNetPrice).setText(bean.netCheckPrice.toString())
        // The price breakdown comes from the saved separation result when one exists. Otherwise
        // tvCapital stays empty, and checkForm will ask for a calculation before submission.
        if (bean.priceCostSeparateOrderVo != null) {
            val priceCostSeparateOrderVo = bean.priceCostSeparateOrderVo
            requireView().findViewById<TextView>(R.id.tvCapital).text = priceCostSeparateOrderVo?.carApplyAmt.toString()
            requireView().findViewById<TextView>(R.id.tvTotalAmount).text = priceCostSeparateOrderVo?.separateTotalAmount.toString()
            requireView().findViewById<TextView>(R.id.tvFirstPayAmount).text = priceCostSeparateOrderVo?.separateFirstPayment.toString()
            requireView().findViewById<TextView>(R.id.tvLoanScale).text = priceCostSeparateOrderVo?.loanRatio.toString()
        }
        requireView().findViewById<TextView>(R.id.tvPegProvince).text = "${bean.regProvinceName}${bean.regCityName}"
        requireView().findViewById<TextView>(R.id.tvLiveHouseInfo).text = bean.liveInfoName
        // Province, city, area and detail are concatenated without separators to form one display
        // line.
        val allLiveHouseAddr = "${bean.liveProvinceName}${bean.liveCityName}${bean.liveAreaName}${bean.liveAddr}"
        requireView().findViewById<TextView>(R.id.tvLiveHouseAddr).text = allLiveHouseAddr

        // The owned-home address row is hidden only when the property option reads 同住宅地址. Any
        // other value, including null, shows it, and convertDict applies the same rule when the
        // option is picked later.
        if (bean.pptyLiveName != "同住宅地址") {
            requireView().findViewById<LinearLayout>(R.id.llPptyLiveAddress).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llPptyLiveAddress).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.tvPptyLive).text = bean.pptyLiveName
        requireView().findViewById<TextView>(R.id.tvCustomerPhone).text = bean.mobilePhone
        // A flag of 1 shows 是, 2 shows 考取中, and any other value shows 否.
        when (bean.driverLicenseFlag) {
            1 -> requireView().findViewById<TextView>(R.id.tvHasDriverLicense).text = "是"
            2 -> requireView().findViewById<TextView>(R.id.tvHasDriverLicense).text = "考取中"
            else -> requireView().findViewById<TextView>(R.id.tvHasDriverLicense).text = "否"
        }
        requireView().findViewById<TextView>(R.id.tvCreateTime).text = bean.createTime
        requireView().findViewById<TextView>(R.id.tvCurrentProgress).text = bean.currentProcess

        requireView().findViewById<TextView>(R.id.tvPositionOpt).text = bean.positionOptName
        requireView().findViewById<EditText>(R.id.etCompanyName).setText(bean.indivEmpName)
        requireView().findViewById<EditText>(R.id.etMonthIncome).setText(bean.indivMthInc.toString())
        requireView().findViewById<EditText>(R.id.etIncomeSource).setText(bean.positionRmk)
        requireView().findViewById<EditText>(R.id.etCarDealer).setText(bean.carDealer)
        requireView().findViewById<EditText>(R.id.etSalerName).setText(bean.saler)
        requireView().findViewById<TextView>(R.id.tvCarShopCity).text = bean.carShopCity
        requireView().findViewById<TextView>(R.id.tvPaymentType).text = bean.mtdCdeName
        requireView().findViewById<TextView>(R.id.tvApplyDeadline).text = bean.appryTnr.toString()
        requireView().findViewById<TextView>(R.id.tvComprehensiveLoan).text = bean.isCprsvLoanName
        requireView().findViewById<TextView>(R.id.tvMortgagorType).text = bean.guarCustTypeName

        // Both the two-digit and the one-digit trade codes are accepted. For example, "1" checks
        // rbNewCar, and when that changes the checked button, the group listener stores "01". Any
        // other value leaves the buttons as the layout set them.
        if (bean.tradeType == "01" || bean.tradeType=="1") {
            requireView().findViewById<RadioButton>(R.id.rbNewCar).isChecked = true
        } else if (bean.tradeType == "02" || bean.tradeType=="2") {
            requireView().findViewById<RadioButton>(R.id.rbUsedCar).isChecked = true
        }

        requireView().findViewById<TextView>(R.id.tvCarClassName).text = "${bean.carBrandNam}-${bean.carClassNam}-${bean.carModelNam}"
        requireView().findViewById<EditText>(R.id.etVehicleIdNum).setText(bean.vehicleIdNum)
        requireView().findViewById<TextView>(R.id.tvFirstRegisterDate).text = bean.firstRegisterDate
        requireView().findViewById<TextView>(R.id.tvLicCity).text = bean.licCityName
        requireView().findViewById<TextView>(R.id.tvZone).text = bean.zone
        requireView().findViewById<EditText>(R.id.etScarDriDist).setText(bean.scarDriDist)
        requireView().findViewById<TextView>(R.id.tvLeaveRegisterDate).text = bean.leaveRegisterDate
        requireView().findViewById<EditText>(R.id.etTransferTimes).setText(bean.transferTimes.toString())
        requireView().findViewById<TextView>(R.id.tvPowerSource).text = bean.powerSource
        requireView().findViewById<TextView>(R.id.tvTechnology).text = bean.workState
        requireView().findViewById<TextView>(R.id.tvCarColor).text = bean.color
        requireView().findViewById<EditText>(R.id.etEngineNumber).setText(bean.motorId)

        // A non-blank stored path gives the licence item data marked as already uploaded with that
        // image. Otherwise the item gets empty data so a picture can be chosen from scratch.
        if (bean.driverLicenseImagePath!=null && bean.driverLicenseImagePath!!.isNotBlank()){
            setImageData("驾驶证", requireView().findViewById<CustomImageItem>(R.id.civDriverLicense),bean.driverLicenseImagePath!!)
        } else{
            setImageData("驾驶证", requireView().findViewById<CustomImageItem>(R.id.civDriverLicense))
        }

        // Marriage and education are only overwritten when present, so a null keeps whatever the
        // layout shows.
        if (bean.maritalStatus!=null)requireView().findViewById<TextView>(R.id.tvMarriageStatus).text = bean.maritalStatus
        if (bean.educationLevel!=null)requireView().findViewById<TextView>(R.id.tvEducation).text = bean.educationLevel

        // Null parts are skipped. Province P, city C, a null area and detail D give PCD.
        val sbAddress = StringBuilder()
        if (bean.companyProvinceName != null) sbAddress.append(bean.companyProvinceName)
        if (bean.companyCityName != null) sbAddress.append(bean.companyCityName)
        if (bean.companyAreaName != null) sbAddress.append(bean.companyAreaName)
        if (bean.companyDetailAddress != null) sbAddress.append(bean.companyDetailAddress)

        requireView().findViewById<TextView>(R.id.tvWorkAddress).text = sbAddress.toString()
        if (bean.workYears != null)requireView().findViewById<TextView>(R.id.tvWorkYear).text = bean.workYears.toString()

        // 1 and 0 map back to the same labels that mDirectLicense uses; any other value leaves the
        // field blank.
        requireView().findViewById<TextView>(R.id.tvDirectLicense).text = when(bean.licIndLineage){
            1 -> "是"
            0 -> "否"
            else -> ""
        }

        // 紧急联系人
        requireView().findViewById<EditText>(R.id.etContactName).setText(bean.contactName)
        // Contact fields are bound without null checks; setText with null leaves the field empty.
        requireView().findViewById<EditText>(R.id.etContactMobile).setText(bean.contactMobile)
    }

    // 标题展开和关闭
    private fun pageCloseOrExpand() {
        // Each section CheckBox shows its body and the up arrow when checked, and hides the body
        // and shows the down arrow when unchecked. No listener is invoked here, so each section
        // starts in whatever state the layout defines.
        val closeImg = R.drawable.ic_follow_down
        val expandImg = R.drawable.ic_follow_up
        // 借款人基本信息
        requireView().findViewById<CheckBox>(R.id.cbInput)
            .setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                if (isChecked) {
                    requireView().findViewById<LinearLayout>(R.id.layoutInput).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivInput).setImageResource(expandImg)
                } else {
                    requireView().findViewById<LinearLayout>(R.id.layoutInput).visibility =
                        View.GONE
                    requireView().findViewById<ImageView>(R.id.ivInput).setImageResource(closeImg)
                }
            }

        // 紧急联系人
        requireView().findViewById<CheckBox>(R.id.cbContact)
            .setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                if (isChecked) {
                    requireView().findViewById<LinearLayout>(R.id.llContact).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivContact).setImageResource(expandImg)
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llContact).visibility =
                        View.GONE
                    requireView().findViewById<ImageView>(R.id.ivContact).setImageResource(closeImg)
                }
            }

        // 价格与费用
        requireView().findViewById<CheckBox>(R.id.cbPriceAndMoney)
            .setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                if (isChecked) {
                    requireView().findViewById<LinearLayout>(R.id.layoutPriceAndMoney).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivPriceAndMoney).setImageResource(expandImg)
                } else {
                    requireView().findViewById<LinearLayout>(R.id.layoutPriceAndMoney).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ivPriceAndMoney).setImageResource(closeImg)
                }
            }

        // 借款人简要信息
        requireView().findViewById<CheckBox>(R.id.cbSimple)
            .setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                if (isChecked) {
                    requireView().findViewById<View>(R.id.layoutSimple).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivSimple)
                        .setImageResource(expandImg)
                } else {
                    requireView().findViewById<View>(R.id.layoutSimple).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ivSimple)
                        .setImageResource(closeImg)
                }
            }

        // 订单信息
        requireView().findViewById<CheckBox>(R.id.cbOrder)
            .setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                if (isChecked) {
                    requireView().findViewById<View>(R.id.layoutOrder).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivOrder)
                        .setImageResource(expandImg)
                } else {
                    requireView().findViewById<View>(R.id.layoutOrder).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ivOrder)
                        .setImageResource(closeImg)
                }
            }

        // 风控信息
        requireView().findViewById<CheckBox>(R.id.cbRisk)
            .setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                if (isChecked) {
                    requireView().findViewById<LinearLayout>(R.id.layoutRisk).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivRisk).setImageResource(expandImg)
                } else {
                    requireView().findViewById<LinearLayout>(R.id.layoutRisk).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ivRisk).setImageResource(closeImg)
                }
            }

        // 工作信息
        requireView().findViewById<CheckBox>(R.id.cbWork)
            .setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                if (isChecked) {
                    requireView().findViewById<View>(R.id.layoutWork).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivWork)
                        .setImageResource(expandImg)
                } else {
                    requireView().findViewById<View>(R.id.layoutWork).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ivWork)
                        .setImageResource(closeImg)
                }
            }

        // 贷款设置
        requireView().findViewById<CheckBox>(R.id.cbLoan)
            .setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                if (isChecked) {
                    requireView().findViewById<View>(R.id.layoutLoan).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivLoan)
                        .setImageResource(expandImg)
                } else {
                    requireView().findViewById<View>(R.id.layoutLoan).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ivLoan)
                        .setImageResource(closeImg)
                }
            }

        // 汽车信息
        requireView().findViewById<CheckBox>(R.id.cbCar)
            .setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                if (isChecked) {
                    requireView().findViewById<View>(R.id.layoutCar).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivCar)
                        .setImageResource(expandImg)
                } else {
                    requireView().findViewById<View>(R.id.layoutCar).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ivCar)
                        .setImageResource(closeImg)
                }
            }

        // Besides toggling the used-car block, this writes tradeType "01" or "02" into mFromBean.
        // checkForm reads rbUsedCar to decide whether the used-car fields are validated or
        // cleared.
        requireView().findViewById<RadioGroup>(R.id.rgCarType)
            .setOnCheckedChangeListener { group: RadioGroup, i: Int ->
                if (group.checkedRadioButtonId == R.id.rbNewCar) {
                    requireView().findViewById<LinearLayout>(R.id.llUsedCar).visibility = View.GONE
                    mFromBean!!.tradeType = "01"
                } else if (group.checkedRadioButtonId == R.id.rbUsedCar) {
                    requireView().findViewById<LinearLayout>(R.id.llUsedCar).visibility = View.VISIBLE
                    mFromBean!!.tradeType = "02"
                }
            }
    }

    override fun onViewRefresh() {

    }

    /**
     * Splits the picked name on hyphens: the first two parts become brand and class, and the rest
     * are rejoined as the model, so A-B-C-D gives model C-D. Two parts or fewer leave the bean
     * unchanged, though the label still shows the full text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun chooseCar(event: FilterCarEvent) {
        val carModel = event.carModel
        val list = carModel.split("-")
        if (!list.isNullOrEmpty() && list.size > 2) {
            mFromBean!!.carBrandNam = list[0]
            mFromBean!!.carClassNam = list[1]
            val sb = StringBuilder()
            for (i in 2 until list.size) {
                if (i != 2) {
                    sb.append("-")
                }
                sb.append(list[i])
            }
            mFromBean!!.carModelNam = sb.toString()
        }
        requireView().findViewById<TextView>(R.id.tvCarClassName).text = event.carModel
    }

    // 上传image带数据
    fun setImageData(
        name: String,
        imageView: CustomImageItem,
        path: String = "",
        desc: String = "",
        type: String = "IDCard",
        idCard: String = "idCard"
    ) {
        // Builds new item data on each call and replaces whatever the item held. A non-empty path
        // marks it with update state 200 and the remote image; min and max are both 1, and the
        // item is not optional.
        val data = CustomImageItem.Data()
        if (path != "") {
            data.uploadImageBean.setIsUpdate(200)
            data.uploadImageBean.img = path
        }
        data.uploadImageBean.imageItem = imageView
        data.uploadImageBean.name = name
        data.uploadImageBean.type = type
        data.uploadImageBean.idCard = idCard
        data.uploadImageBean.desc = desc
        data.isOptional = false
        data.max = 1
        data.min = 1
        imageView.data = data
    }

    //查看大图
    private fun magnify(imageItemData: CustomImageItem.Data) {
        // Uses a locally picked file first. Only when there is none does it fall back to the
        // uploaded image URL, passed through StringUtils.checkImgUrl.
        var path = imageItemData.uploadImageBean.localImg
        if (TextUtils.isEmpty(path)) {
            path = StringUtils.checkImgUrl(imageItemData.uploadImageBean.img)
        }
        ImageDetailDialog(context).setImage(path).show()
    }

    private fun showCheckDialog(textView: TextView, title: String, list: ArrayList<DictBean>) {
        // The title goes to both newInstance and show. On a pick, the label shows codeName, the
        // tag keeps the code, and convertDict copies the choice into mFromBean.
        DictDialogFragment.newInstance(title, list, activity?.localClassName)
            .show(fragmentManager, title
            ) { item ->
                textView.text = item.codeName
                textView.tag = item.code
                convertDict(item)
            }
    }
    private fun convertDict(item:DictBean) {
        // Routes by item.field, and fields not listed leave the bean untouched. The license and
        // WORK_YEAR cases parse the code with toInt, which the local lists satisfy with codes 0 to
        // 30.
        when (item.field) {
            "PSBC_CAR_WORK_STATE" -> mFromBean!!.workState = item.code
            "PSBC_CAR_INTERIOR_STATE" -> mFromBean!!.interior = item.code
            "PSBC_CAR_PAINT_STATE" -> mFromBean!!.surface = item.code
            "登记证车身颜色", "颜色" -> mFromBean!!.color =
                item.code
            "GROUP" -> mFromBean!!.areaGroup = item.code
            "PSBC_INDIV_PRO" -> mFromBean!!.indivPro = item.code
            "PSBC_MARITAL_STATUS" -> mFromBean!!.maritalStatus = item.codeName
            "PSBC_REG_LIVE" -> {
                mFromBean!!.pptyLive = item.code
                // Picking 同住宅地址 hides the owned-home address row, matching the rule in bindData;
                // any other option shows it.
                if ("同住宅地址" == item.codeName) {
                    requireView().findViewById<LinearLayout>(R.id.llPptyLiveAddress).visibility = View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llPptyLiveAddress).visibility = View.VISIBLE
                }
            }
            "PSBC_CURR_SITUATION" -> mFromBean!!.liveInfo = item.code
            "PSBC_POSITION_OPT" -> mFromBean!!.positionOpt = item.code
            "PSBC_INDUSTRY" -> mFromBean!!.indivIndtryPaper = item.code
            "PSBC_POWER_TYPE" -> mFromBean!!.powerSource = item.code
            "PSBC_GUAR_CUST_TYPE" -> mFromBean!!.guarCustType = item.code
            "PSBC_EDUCATION_LEVEL" -> mFromBean!!.educationLevel =
                item.codeName
            "license" -> mFromBean!!.licIndLineage = item.code.toInt()
            "WORK_YEAR" -> mFromBean!!.workYears = item.code.toInt()
            "PSBC_YES_NO" -> mFromBean!!.isCprsvLoan = item.code
        }
    }

    /**
     * Checks only the inputs that calculationPrice sends, and stops at the first empty one with a
     * toast.
     */
    private fun checkMustFill(): Boolean {
        if (requireView().findViewById<EditText>(R.id.etLoanAmount).text.isEmpty()) {
            ToastUtil.showToast("请输入贷款金额")
            return false
        }
        if (requireView().findViewById<EditText>(R.id.etPurchasePrice).text.isEmpty()) {
            ToastUtil.showToast("请输入车辆购买价")
            return false
        }
        if (requireView().findViewById<EditText>(R.id.etServiceMoney).text.isEmpty()) {
            ToastUtil.showToast("请输入GPS硬件平台服务费")
            return false
        }
        return true
    }

    /**
     * 计算价格与费用
     */
    private fun calculationPrice() {

        // Values are sent as the raw text of the inputs. isCprsvLoan comes from the bean, which
        // convertDict updates for PSBC_YES_NO, and appryTnr comes from mDetailBean, the same
        // object as mFromBean.
        val map: MutableMap<String, Any?> = HashMap()
        map["loanAmount"] = requireView().findViewById<EditText>(R.id.etLoanAmount).text.toString()
        map["proPurAmt"] = requireView().findViewById<EditText>(R.id.etPurchasePrice).text.toString()
        map["financialServiceFee"] =
            requireView().findViewById<EditText>(R.id.etServiceMoney).text.toString()
        map["isCprsvLoan"] = mFromBean!!.isCprsvLoan
        map["appryTnr"] = mDetailBean!!.appryTnr.toString()

        // The loading dialog opens on subscribe and is closed in both callbacks, so a failure
        // never leaves it showing.
        RxHttpPost2.getInstance().post("calculationPrice", map)
            .doOnSubscribe { LoadingDialog.showLoadingDialog(context, "计算中...", false) }
            .subscribe(object : TempObserver<PSBCPriceCostSeparationVo>() {
                override fun onSuccess(response: PSBCPriceCostSeparationVo?) {
                    LoadingDialog.hideLoadingDialog()
                    // A null response only closes the dialog and leaves the previous figures on
                    // screen.
                    if (response != null) {
                        requireView().findViewById<TextView>(R.id.tvCapital).text = response.carApplyAmt.toString()
                        requireView().findViewById<TextView>(R.id.tvTotalAmount).text =
                            response.separateTotalAmount.toString()
                        requireView().findViewById<TextView>(R.id.tvFirstPayAmount).text =
                            response.separateFirstPayment.toString()
                        requireView().findViewById<TextView>(R.id.etFirstRate).text = response.fstPct.toString()
                        requireView().findViewById<TextView>(R.id.tvLoanScale).text = response.loanRatio.toString()
                        // The server figures are shown even when the down payment ratio is under
                        // 30. For example, fstPct 25 fills etFirstRate with 25 and only adds a
                        // warning toast; checkForm has no ratio check, so it does not block
                        // submission.
                        if (response.fstPct < 30) {
                            ToastUtil.showToast("首付比例不能低于30%")
                        }
                    }
                }

                // On failure, tvCapital keeps its previous text, so checkForm still passes if an
                // earlier calculation or a saved breakdown filled it.
                override fun onFailure(e: HttpException) {
                    LoadingDialog.hideLoadingDialog()
                    ToastUtil.showToast(e.message)
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are applied by request code only when the result is RESULT_OK. On
        // RESULT_CANCELED, MIUI devices still forward PhotoUtil.galleryAddPic to the host for any
        // request code.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // 地址选择结果
                770 -> {
                    // With no place-code view pending, the result fills the view chosen in
                    // setListener. The ADDRESS_SELECTOR_ADDRESSES entries are joined with no
                    // separator after empties are dropped, so [P, C, "", D] shows PCD, and the
                    // whole list is kept as the view's tag.
                    if (mActivity.currentPlaceCodeView == null) {
                        val addressCode : ArrayList<String>? =
                            data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES") as? ArrayList<String>
                        val addressNames = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES_CODE") as? ArrayList<String>
                        val tag = data?.getStringExtra("ADDRESS_SELECTOR_TAG")
                        if (mActivity.currentAddressView!=null) mActivity.currentAddressView!!.text = addressCode?.filter { it.isNotEmpty() }?.joinToString(separator = "")
                        if (mActivity.currentAddressView!=null) mActivity.currentAddressView!!.tag = addressCode

                        // convertAddress receives the ADDRESS_SELECTOR_ADDRESSES_CODE list as its
                        // codes and the ADDRESS_SELECTOR_ADDRESSES list as its names. Nothing is
                        // copied unless the tag and both lists came back.
                        if (tag!=null && addressNames!=null && addressCode!=null) convertAddress(tag,addressNames,addressCode)
                    } else {
                        // When a place-code view is pending, the names are joined with hyphens for
                        // the address view, such as P-C-D, and the codes are joined the same way
                        // into the code view.
                        val codes = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES_CODE") as? ArrayList<String> //code
                        val names = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES") as? ArrayList<String> //name
                        if (mActivity.currentAddressView!=null) mActivity.currentAddressView!!.text = names?.filter { it.isNotEmpty() }?.joinToString(separator = "-")
                        if (mActivity.currentPlaceCodeView != null) mActivity.currentPlaceCodeView!!.setText(codes?.filter { it.isNotEmpty() }?.joinToString(separator = "-"))
                        // Clearing the pending view sends the next 770 result through the branch
                        // above.
                        mActivity.currentPlaceCodeView = null
                    }
                }
                // 添加车型
                100 -> {
                    // Brand, class and model are each copied only when present, so a missing extra
                    // keeps the bean's earlier value.
                    if (data != null) {
                        val carBrand = data.getStringExtra("brand")
                        val carClzs = data.getStringExtra("clazz")
                        val carModel = data.getStringExtra("model")
                        if (null != carBrand) {
                            mFromBean!!.carBrandNam = carBrand
                        }
                        if (null != carClzs) {
                            mFromBean!!.carClassNam = carClzs
                        }
                        if (null != carModel) {
                            mFromBean!!.carModelNam = carModel
                        }
                        requireView().findViewById<TextView>(R.id.tvCarClassName).text = "$carBrand-$carClzs-$carModel"
                    }
                }
                // Request 666 hands the value returned by PhotoUtil.galleryAddPic to the host
                // activity.
                666 -> mActivity.onTakePhotoResult(PhotoUtil.galleryAddPic())
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (SystemUtil.isMIUI()) {
                mActivity.onTakePhotoResult(PhotoUtil.galleryAddPic())
            }
        }
    }
    /**
     * Copies levels by index, so each case needs lists of enough length. 户籍所在地 needs two levels,
     * the residence and owned-home cases need three, and 单位地址 needs four names, while the
     * city-only cases read index 1 alone. A shorter list throws IndexOutOfBoundsException, and an
     * unknown tag changes nothing.
     */
    private fun convertAddress(tag:String,codes:ArrayList<String>,names:ArrayList<String>){
        when (tag) {
            "户籍所在地" -> {
                mFromBean!!.regProvinceCode = codes[0]
                mFromBean!!.regProvinceName = names[0]
                mFromBean!!.regCityCode = codes[1]
                mFromBean!!.regCityName = names[1]
            }
            "现住房所在地" -> {
                mFromBean!!.liveProvinceCode = codes[0]
                mFromBean!!.liveProvinceName = names[0]
                mFromBean!!.liveCityCode = codes[1]
                mFromBean!!.liveCityName = names[1]
                mFromBean!!.liveAreaCode = codes[2]
                mFromBean!!.liveAreaName = names[2]
            }
            "自有房所在地" -> {
                mFromBean!!.pptyProvinceCode = codes[0]
                mFromBean!!.pptyProvinceName = names[0]
                mFromBean!!.pptyCityCode = codes[1]
                mFromBean!!.pptyCityName = names[1]
                mFromBean!!.pptyAreaCode = codes[2]
                mFromBean!!.pptyAreaName = names[2]
            }
            "上牌城市" -> {
                mFromBean!!.licCityCode = codes[1]
                mFromBean!!.licCityName = names[1]
            }
            "买车城市" -> mFromBean!!.zone = names[1]
            "车商门店所在城市" -> mFromBean!!.carShopCity = names[1]
            "单位地址" -> {
                mFromBean!!.companyProvinceName = names[0]
                mFromBean!!.companyProvinceCode = codes[0]
                mFromBean!!.companyCityName = names[1]
                mFromBean!!.companyCityCode = codes[1]
                mFromBean!!.companyAreaName = names[2]
                mFromBean!!.companyAreaCode = codes[2]
                mFromBean!!.companyDetailAddress = names[3]
            }
            "业务发生地" -> {
                // Joins three names with slashes, such as P/C/A, and parses the three codes to
                // Int, which throws on any code that is not a number.
                mFromBean!!.area = names[0] + "/" + names[1] + "/" + names[2]
                mFromBean!!.provinceCode = codes[0].toInt()
                mFromBean!!.cityCode = codes[1].toInt()
                mFromBean!!.countryCode = codes[2].toInt()
            }
        }
    }

    private fun checkForm(): Boolean {
        if (requireView().findViewById<EditText>(R.id.etLoanAmount).text.isBlank()) {
            ToastUtil.showToast("请输入贷款金额")
            return false
        } else {
            mFromBean!!.loanAmount = requireView().findViewById<EditText>(R.id.etLoanAmount).text.toString().toDouble()
        }
        if (requireView().findViewById<EditText>(R.id.etPurchasePrice).text.isBlank()) {
            ToastUtil.showToast("请输入车辆购买价")
            return false
        } else {
            mFromBean!!.proPurAmt =
                requireView().findViewById<EditText>(R.id.etPurchasePrice).text.toString().toDouble()
        }

        if (requireView().findViewById<EditText>(R.id.etAuthenticationPrice).text.isBlank()) {
            ToastUtil.showToast("请输入车辆认证价")
            return false
        } else {
            mFromBean!!.evaluatePrice =
                requireView().findViewById<EditText>(R.id.etAuthenticationPrice).text.toString().toDouble()
        }

        if (requireView().findViewById<EditText>(R.id.etNetPrice).text.isBlank()) {
            ToastUtil.showToast("请输入网络查询价")
            return false
        } else {
            mFromBean!!.netCheckPrice =
                requireView().findViewById<EditText>(R.id.etNetPrice).text.toString().toDouble()
        }

        if (requireView().findViewById<EditText>(R.id.etServiceMoney).text.isBlank()) {
            ToastUtil.showToast("请输入GPS硬件及平台服务费")
            return false
        } else {
            mFromBean!!.financialServiceFee =
                requireView().findViewById<EditText>(R.id.etServiceMoney).text.toString().toDouble()
        }

        // tvCapital is filled only by bindData's saved breakdown or by calculationPrice, so this
        // check requires a calculation before a first submission.
        if (requireView().findViewById<TextView>(R.id.tvCapital).text.isBlank()) {
            ToastUtil.showToast("请点击计算相关金额")
            return false
        }

        if (requireView().findViewById<TextView>(R.id.tvPeriodOfValidity).text.isBlank()) {
            ToastUtil.showToast("请选择证件有效期")
            return false
        } else {
            mFromBean!!.certEndDate = requireView().findViewById<TextView>(R.id.tvPeriodOfValidity).text.toString()

        }

        if (requireView().findViewById<EditText>(R.id.etIssueDept).text.isBlank()) {
            ToastUtil.showToast("请输入发证机关")
            return false
        } else {
            mFromBean!!.certSignOrg = requireView().findViewById<EditText>(R.id.etIssueDept).text.toString()
        }

        // The owned-home address is required only when the property option reads 其它; an empty
        // option or any other value skips the check.
        if (requireView().findViewById<TextView>(R.id.tvPptyLive).text.isNotEmpty()) {
            if ("其它" == requireView().findViewById<TextView>(R.id.tvPptyLive).text.toString()) {
                if (requireView().findViewById<TextView>(R.id.tvPptyLiveAddress).text.isEmpty()) {
                    ToastUtil.showToast("请选择自有房地址")
                    return false
                }
            }
        }

        // Marriage, education, work address and work year are only checked for presence here.
        // Their values reached mFromBean through convertDict or convertAddress when they were
        // picked, or were already in the bound bean.
        if (requireView().findViewById<TextView>(R.id.tvMarriageStatus).text.isBlank()) {
            ToastUtil.showToast("请选择婚姻状况")
            return false
        }
        if (requireView().findViewById<TextView>(R.id.tvEducation).text.isBlank()) {
            ToastUtil.showToast("请选择教育程度")
            return false
        }

        if (requireView().findViewById<EditText>(R.id.etCompanyName).text.isBlank()) {
            ToastUtil.showToast("请输入单位名称")
            return false
        }
        mFromBean!!.indivEmpName = requireView().findViewById<EditText>(R.id.etCompanyName).text.toString()
        if (requireView().findViewById<TextView>(R.id.tvWorkAddress).text.isBlank()) {
            ToastUtil.showToast("请选择单位地址")
            return false
        }

        if (requireView().findViewById<TextView>(R.id.tvWorkYear).text.isBlank()) {
            ToastUtil.showToast("请选择工作年限")
            return false
        }
        if (requireView().findViewById<EditText>(R.id.etMonthIncome).text.isBlank()) {
            ToastUtil.showToast("请输入月收入")
            return false
        } else {
            mFromBean!!.indivMthInc =
                requireView().findViewById<EditText>(R.id.etMonthIncome).text.toString().toDouble()
        }
        if (requireView().findViewById<EditText>(R.id.etIncomeSource).text.isBlank()) {
            ToastUtil.showToast("请输入收入来源")
            return false
        } else {
            mFromBean!!.positionRmk = requireView().findViewById<EditText>(R.id.etIncomeSource).text.toString()
        }

        if (requireView().findViewById<EditText>(R.id.etCarDealer).text.isBlank()) {
            ToastUtil.showToast("请输入收入车商名称")
            return false
        } else {
            mFromBean!!.carDealer = requireView().findViewById<EditText>(R.id.etCarDealer).text.toString()
        }

        // 紧急联系人
        if (requireView().findViewById<EditText>(R.id.etContactName).text.isBlank()) {
            ToastUtil.showToast("请输入联系人姓名")
            return false
        } else {
            mFromBean!!.contactName = requireView().findViewById<EditText>(R.id.etContactName).text.toString()
        }
        if (requireView().findViewById<EditText>(R.id.etContactMobile).text.isBlank()) {
            ToastUtil.showToast("请输入联系人手机")
            return false
        } else {
            mFromBean!!.contactMobile = requireView().findViewById<EditText>(R.id.etContactMobile).text.toString()
        }
        //  二手车
        if (requireView().findViewById<RadioButton>(R.id.rbUsedCar).isChecked) {
            if (requireView().findViewById<EditText>(R.id.etScarDriDist).text.isBlank()) {
                ToastUtil.showToast("请输入行驶里程")
                return false
            } else {
                mFromBean!!.scarDriDist =
                    requireView().findViewById<EditText>(R.id.etScarDriDist).text.toString()
            }

            if (requireView().findViewById<TextView>(R.id.etUsedCarUnit).text.isBlank()) {
                ToastUtil.showToast("请输入二手车公里数类型")
                return false
            } else {
                mFromBean!!.mileAgeType = requireView().findViewById<TextView>(R.id.etUsedCarUnit).text.toString()
            }
            if (requireView().findViewById<TextView>(R.id.tvCarColor).text.isBlank()) {
                ToastUtil.showToast("请选择登记证车身颜色")
                return false
            } else {
                // Stores the visible colour text, which replaces the code that convertDict saved
                // when the colour was picked.
                mFromBean!!.color = requireView().findViewById<TextView>(R.id.tvCarColor).text.toString()
            }
            if (requireView().findViewById<EditText>(R.id.etEngineNumber).text.isBlank()) {
                ToastUtil.showToast("请输入发动机号")
                return false
            } else {
                mFromBean!!.motorId = requireView().findViewById<EditText>(R.id.etEngineNumber).text.toString()
            }

            if (requireView().findViewById<TextView>(R.id.tvLeaveRegisterDate).text.isBlank()) {
                ToastUtil.showToast("请选择出厂日期")
                return false
            } else {
                mFromBean!!.leaveRegisterDate = requireView().findViewById<TextView>(R.id.tvLeaveRegisterDate).text.toString()
            }

            // The buy city and the technical state are only checked for presence; their values
            // come from convertAddress and convertDict.
            if (requireView().findViewById<TextView>(R.id.tvZone).text.isBlank()) {
                ToastUtil.showToast("请选择买车城市")
                return false
            }

            if (requireView().findViewById<TextView>(R.id.tvFirstRegisterDate).text.isBlank()) {
                ToastUtil.showToast("请选择上牌时间")
                return false
            } else {
                mFromBean!!.firstRegisterDate = requireView().findViewById<TextView>(R.id.tvFirstRegisterDate).text.toString()
            }
            if (requireView().findViewById<EditText>(R.id.etVehicleIdNum).text.isBlank()) {
                ToastUtil.showToast("请输入车架号")
                return false
            } else {
                mFromBean!!.vehicleIdNum = requireView().findViewById<EditText>(R.id.etVehicleIdNum).text.toString()
            }

            if (requireView().findViewById<TextView>(R.id.tvTechnology).text.isBlank()) {
                ToastUtil.showToast("请选择车辆技术状况")
                return false
            }
            if (requireView().findViewById<EditText>(R.id.etTransferTimes).text.isBlank()) {
                ToastUtil.showToast("请输入车交易次数")
                return false
            } else {
                // The transfer count is parsed with toInt, so an entry such as 1.5 throws.
                mFromBean!!.transferTimes = requireView().findViewById<EditText>(R.id.etTransferTimes).text.toString().toInt()
            }
        } else {
            mFromBean!!.scarDriDist = null
            mFromBean!!.mileAgeType = null
            mFromBean!!.color = null
            mFromBean!!.scarLicNo = null
            // interior and surface are set only through convertDict and are never validated, yet
            // they are cleared here along with the used-car fields.
            mFromBean!!.interior = null
            mFromBean!!.motorId = null
            mFromBean!!.leaveRegisterDate = null
            mFromBean!!.zone = null
            mFromBean!!.firstRegisterDate = null
            mFromBean!!.surface = null
            mFromBean!!.vehicleIdNum = null
            mFromBean!!.workState = null
            mFromBean!!.transferTimes = null
        }
        return true
    }

    private fun apply() {
        // The licence image path lives on the host activity, so it is copied onto the bean just
        // before posting.
        mFromBean!!.driverLicenseImagePath = mActivity.mDriverLicenseImagePath
        // The loading dialog is shown here and again on subscribe; both callbacks hide it.
        LoadingDialog.showLoadingDialog(context, "提交中...", false)
        RxHttpPost2.getInstance().post("applyNezha", mFromBean)
            .doOnSubscribe { LoadingDialog.showLoadingDialog(context, "提交中...", false) }
            .subscribe(object : TempObserver<ApplyResponseBean>() {
                override fun onSuccess(response: ApplyResponseBean?) {
                    LoadingDialog.hideLoadingDialog()
                    if (response != null) {
                        // A non-empty wake-up URL is opened with an ACTION_VIEW intent, the same
                        // kind of intent that isAliPayInstalled checks before submission. Any
                        // exception from startActivity is only printed.
                        if (response.alipayWakeupUrl != null && response.alipayWakeupUrl!!.isNotEmpty()) {
                            // 拉起支付
                            try {
                                val intent = Intent(
                                    "android.intent.action.VIEW",
                                    Uri.parse(response.alipayWakeupUrl)
                                )
                                mActivity.startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            ToastUtil.showToast("支付宝地址为空")
                        }
                    }
                    // The host activity is finished after any success, even with a null response
                    // or an empty URL. On failure it stays open, so the form can be submitted
                    // again.
                    mActivity.finish()
                }

                override fun onFailure(e: HttpException?) {
                    LoadingDialog.hideLoadingDialog()
                    ToastUtil.showToast(e?.message)
                }
            })
    }

    // 检查是否有应用能处理支付宝的 scheme
    private fun isAliPayInstalled(): Boolean {
        // Returns true when any installed activity resolves an ACTION_VIEW intent for the alipays
        // scheme. The apply button checks this before checkForm, so without a handler the form is
        // never validated.
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent("android.intent.action.VIEW", uri)
        return intent.resolveActivity(mActivity.packageManager) != null
    }

}
