/*
 * Shows a read-only detail page for one business record passed in through the fragment arguments,
 * and sends the user on to follow-up screens for it. onViewInit reads the serialized
 * BusinessDetailBean and stores its businessId as mId. initBottomButton then picks which action
 * buttons appear from the bean's status flags, and bindData copies its fields into the text views.
 * pageCloseOrExpand wires eight collapsible sections, and setListener makes each button open
 * another screen keyed by mId. The face-sign button first fetches the people to sign through
 * getFaceInfo, and it opens the face-sign flow only when that list is non-empty.
 */
package com.elnoria.hschefu.oa.oasystem.module.psbc.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.other.BusinessDetailBean
import com.elnoria.hschefu.oa.oasystem.module.business.activity.ModifyRejectDataActivity
import com.elnoria.hschefu.oa.oasystem.module.business.activity.PsbcImageActivity
import com.elnoria.hschefu.oa.oasystem.module.business.activity.PsbcUploadActivity
import com.elnoria.hschefu.oa.oasystem.module.business.activity.UploadLoanDataActivity
import com.elnoria.hschefu.oa.oasystem.module.business.vo.FacePeople
import com.elnoria.hschefu.oa.oasystem.module.common.activity.VideoPlayerActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.ProcessListActivity
import com.elnoria.hschefu.oa.oasystem.module.psbc.activity.PsbcDetailActivity
import com.elnoria.hschefu.oa.oasystem.module.videosign.activity.face.FaceStartActivity
import com.elnoria.hschefu.oa.oasystem.module.videosign.model.VideoFaceSign
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseFragment
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import kotlinx.android.synthetic.main.fragment_nz_detail.*

class NeZhaDetailFragment : BaseFragment() {
    // Host activity, set in onViewInit by casting, so the fragment must sit inside a
    // PsbcDetailActivity or the cast throws. It is later used as the context for the video player.
    lateinit var mActivity: PsbcDetailActivity
    // Business id as text, passed to each follow-up screen and to the face-info request. It stays
    // empty when the fragment got no arguments.
    private var mId = ""

    // Holds the record from the arguments. It is null until onViewInit runs, or when no arguments
    // exist.
    var mDetailBean: BusinessDetailBean? = null

    override fun getLayoutId(): Int = R.layout.fragment_nz_detail

    override fun onViewInit() {
        mActivity = activity as PsbcDetailActivity
        if (arguments != null) {
            // When arguments are present, they must hold a BusinessDetailBean under "data". The
            // non-null cast throws if the key is missing or holds another type.
            mDetailBean = arguments!!.getSerializable("data") as BusinessDetailBean
            mDetailBean?.let {
                mId = it.businessId.toString()
                initBottomButton(it)
                bindData(it)
            }
        }
        // Section toggles and click handlers are attached even without arguments. In that case mId
        // stays empty and every button keeps its layout visibility.
        pageCloseOrExpand()
        setListener()
    }

    override fun onViewRefresh() {

    }

    /**
     * 初始化底部按钮
     */
    @SuppressLint("SetTextI18n")
    private fun initBottomButton(bean: BusinessDetailBean) {
        // The constant is compared first, so a null orderStatus simply hides the button instead of
        // failing.
        if ("21" == bean.orderStatus) {
            btnLoanUploadFile.visibility = View.VISIBLE
        } else {
            btnLoanUploadFile.visibility = View.GONE
        }
        // Only the value 2 shows the reject button. A null rejectedMaterials hides it, like any
        // other value.
        if (bean.rejectedMaterials != null && 2 == bean.rejectedMaterials) {
            btnReject.visibility = View.VISIBLE
        } else {
            btnReject.visibility = View.GONE
        }

        // faceCheck chooses the branch. With a face check, faceState picks between signing and
        // watching a video; without one, only btnUpload is decided.
        val isNeed = bean.faceCheck == 1
        //是否需要补充材料
        val upload = bean.uploadMaterial == 1
        if (isNeed) {
            // States -1 and 0 show btnSignFace, states 1 and 2 show btnLookVideo, and in each case
            // btnUpload follows uploadMaterial. Neither face button is ever set to GONE here. Any
            // other faceState leaves all three buttons as the layout defines them. Example:
            // faceCheck 1, faceState 2 and uploadMaterial 0 hide btnUpload and show btnLookVideo,
            // and btnSignFace is left untouched.
            when (bean.faceState) {
                -1 -> {
                    if (upload) {
                        btnUpload.visibility = View.VISIBLE
                        btnSignFace.visibility = View.VISIBLE
                    } else {
                        btnUpload.visibility = View.GONE
                        btnSignFace.visibility = View.VISIBLE
                    }
                }
                0 -> {
                    if (upload) {
                        btnUpload.visibility = View.VISIBLE
                        btnSignFace.visibility = View.VISIBLE
                    } else {
                        btnUpload.visibility = View.GONE
                        btnSignFace.visibility = View.VISIBLE
                    }
                }
                1 -> {
                    if (upload) {
                        btnUpload.visibility = View.VISIBLE
                        btnLookVideo.visibility = View.VISIBLE
                    } else {
                        btnUpload.visibility = View.GONE
                        btnLookVideo.visibility = View.VISIBLE
                    }
                }
                2 -> {
                    if (upload) {
                        btnUpload.visibility = View.VISIBLE
                        btnLookVideo.visibility = View.VISIBLE
                    } else {
                        btnUpload.visibility = View.GONE
                        btnLookVideo.visibility = View.VISIBLE
                    }
                }
            }
        } else {
            // Without a face check, the two face buttons are not touched at all.
            if (upload) {
                btnUpload.visibility = View.VISIBLE
            } else {
                btnUpload.visibility = View.GONE
            }
        }
    }

    // Each handler reads mId when it is clicked, not when it is attached, so it sees the value set
    // in onViewInit.
    private fun setListener() {
        // The process list gets a fixed enterFrom value as well as the id.
        tvLookLog.setOnClickListener {
            //查看处理记录
            startActivity(Intent(context, ProcessListActivity::class.java).putExtra("id", mId).putExtra("enterFrom", 10001))
        }
        btnLoanUploadFile.setOnClickListener {
            // 上传提款文件
            val intent = Intent(context, UploadLoanDataActivity::class.java)
            intent.putExtra("id", mId)
            startActivity(intent)
        }
        btnReject.setOnClickListener {
            // 申请资料被驳回
            val intent = Intent(context, ModifyRejectDataActivity::class.java)
            intent.putExtra("id", mId)
            startActivity(intent)
        }
        layoutLookImage.setOnClickListener {
            //查看资料
            val intent = Intent(context, PsbcImageActivity::class.java)
            intent.putExtra("id", mId)
            startActivity(intent)
        }
        btnUpload.setOnClickListener {
            //补充资料
            val intent = Intent(context, PsbcUploadActivity::class.java)
            intent.putExtra("id", mId)
            startActivity(intent)
        }
        // Face signing opens no screen directly. It waits for the face-info request, which
        // launches FaceStartActivity only on a non-empty result.
        btnSignFace.setOnClickListener {
            //发起面签
            getFaceInfo()
        }
        // The video player is started from the host activity with mId and an empty third argument.
        btnLookVideo.setOnClickListener {
            //查看视频
            VideoPlayerActivity.start(mActivity, mId, "")
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindData(bean: BusinessDetailBean) {
        // Each text view is overwritten unconditionally, except where a null check or flag guards
        // it. Guarded views keep the text from the layout.
        tvLoanRequestId.text = bean.businessId.toString()
        tvLoanerType.text = bean.apptTypName
        tvConsumerName.text = bean.custName
        tvCredentialType.text = bean.idTypName
        tvCredential.text = bean.credential
        tvCertEndDate.text = bean.certEndDate
        tvCertRegiAddr.text = bean.certRegiAddr
        tvIssueDept.text = bean.certSignOrg
        tvNation.text = bean.nation
        tvGender.text = bean.indivSexName
        tvAge.text = bean.age.toString()
        tvIndustry.text = bean.indivIndtryPaperName
        tvOccupation.text = bean.indivProName
        tvPegProvince.text = bean.regProvinceName + bean.regCityName
        tvLiveHouseInfo.text = bean.liveInfoName
        tvLiveHouseAddr.text = bean.liveAddr
        tvPptyLive.text = bean.pptyLiveName
        tvCustomerPhone.text = bean.mobilePhone
        tvColor.text = bean.color
        // Values 1 and 2 each get their own label, and every other value shows the third label.
        when (bean.driverLicenseFlag) {
            1 -> {
                tvHasDriverLicense.text = "是"
            }
            2 -> {
                tvHasDriverLicense.text = "考取中"
            }
            else -> {
                tvHasDriverLicense.text = "否"
            }
        }
        // The three price fields are filled only when the nested price object exists. Otherwise
        // they keep their layout text.
        if (bean.priceCostSeparateOrderVo != null) {
            tvApplyAmount.text = bean.priceCostSeparateOrderVo?.carApplyAmt.toString()
            tvTotalAmount.text = bean.priceCostSeparateOrderVo?.separateTotalAmount.toString()
            tvFirstPayAmount.text = bean.priceCostSeparateOrderVo?.separateFirstPayment.toString()
        }
        // Monthly and total payments are each written only when non-null, so a missing value
        // leaves the layout text in place.
        if (bean.monthlyPayments != null) {
            tvMonthlyPayment.text = bean.monthlyPayments.toString()
        }
        if (bean.totalPayments != null) {
            tvTotalPayments.text = bean.totalPayments.toString()
        }
        tvCreateTime.text = bean.createTime
        tvPbscRiskControlResult.text = bean.psbcRiskPassedName
        tvAntBankRiskControlResult.text = bean.ebankRiskPassedName
        tvPositionOpt.text = bean.positionOptName
        tvCompanyName.text = bean.indivEmpName
        tvMonthIncome.text = bean.indivMthInc.toString()
        tvIncomeSource.text = bean.positionRmk
        tvCarDealer.text = bean.carDealer
        tvSalerName.text = bean.saler
        tvCarShopCity.text = bean.carShopCity
        tvPaymentType.text = bean.mtdCdeName
        tvApplyDeadline.text = bean.appryTnr.toString()
        tvCarDealPrice.text = bean.proPurAmt.toString()
        tvLoanAmount.text = bean.loanAmount.toString()
        tvComprehensiveLoan.text = bean.isCprsvLoanName
        tvMortgagorType.text = bean.guarCustTypeName
        tvCurrentProgress.text = bean.currentProcess
        tvGPSServiceMoney.text = bean.financialServiceFee.toString()
        // The loan ratio is set and llZhd shown only when isCprsvLoan is exactly "Y". Nothing
        // hides llZhd otherwise, so its default comes from the layout.
        if ("Y" == bean.isCprsvLoan) {
            tvLoanScale.text = bean.loanRatio.toString()
            llZhd.visibility = View.VISIBLE
        }
        tvTradeType.text = bean.tradeType
        // Brand, class and model are joined with hyphens; for example, parts A, B and C give
        // "A-B-C".
        tvCarClassName.text = bean.carBrandNam + "-" + bean.carClassNam + "-" + bean.carModelNam
        tvVehicleIdNum.text = bean.vehicleIdNum
        tvFirstRegisterDate.text = bean.firstRegisterDate
        tvLicCity.text = bean.licCityName
        tvZone.text = bean.zone
        tvScarDriDist.text = bean.scarDriDist
        tvMileAgeType.text = bean.mileAgeType
        tvLeaveRegisterDate.text = bean.leaveRegisterDate
        tvTransferTimes.text = bean.transferTimes.toString()
        tvNetCheckPrice.text = bean.netCheckPrice.toString()
        tvPowerSource.text = bean.powerSource
        tvEvaluatePrice.text = bean.evaluatePrice.toString()
        tvFstPct.text = bean.fstPct.toString()

        // Marital status and education are guarded by null checks, so a missing value keeps
        // whatever the layout shows.
        if (bean.maritalStatus != null) {
            tvMarriageStatus.text = bean.maritalStatus
        }
        if (bean.educationLevel != null) {
            tvEducation.text = bean.educationLevel
        }

        // The company address concatenates province, city, area and detail in that order, with no
        // separators, skipping null parts. Example: province "P", city null, area "R" and detail
        // "D" yield "PRD". If all four are null the result is an empty string, which clears the
        // view.
        val stringBuilder: StringBuilder = StringBuilder()
        if (bean.companyProvinceName != null) {
            stringBuilder.append(bean.companyProvinceName)
        }
        if (bean.companyCityName != null) {
            stringBuilder.append(bean.companyCityName)
        }
        if (bean.companyAreaName != null) {
            stringBuilder.append(bean.companyAreaName)
        }
        if (bean.companyDetailAddress != null) {
            stringBuilder.append(bean.companyDetailAddress)
        }
        tvCompanyAddress.text = stringBuilder.toString()
        // Work years are shown only when present, as text of the value.
        if (bean.workYears != null) {
            tvWorkYear.text = bean.workYears.toString()
        }
        // licIndLineage 1 and 0 get labels. Any other value clears the text rather than keeping
        // the layout default.
        when (bean.licIndLineage) {
            1 -> {
                tvDirectLicense.text = "是"
            }
            0 -> {
                tvDirectLicense.text = "否"
            }
            else -> {
                tvDirectLicense.text = ""
            }
        }
        tvContactName.text = bean.contactName
        tvContactMobile.text = bean.contactMobile
    }

    // Eight checkbox and section pairs share one pattern. Checked shows the section with the up
    // icon; unchecked hides it and shows the down icon.
    private fun pageCloseOrExpand() {
        val closeImg = R.drawable.ic_follow_down //关闭
        val expandImg = R.drawable.ic_follow_up  //展开
        // The listener fires only when the checked state changes. Each section's starting
        // visibility and icon therefore come from the layout, not from this code.
        cbSimple.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                llSimple.visibility = View.VISIBLE
                ivSimple.setImageResource(expandImg)

            } else {
                llSimple.visibility = View.GONE
                ivSimple.setImageResource(closeImg)
            }
        }
        cbContact.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                llContact.visibility = View.VISIBLE
                ivContact.setImageResource(expandImg)
            } else {
                llContact.visibility = View.GONE
                ivContact.setImageResource(closeImg)
            }
        }
        cbPriceAndMoney.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                llPriceAndMoney.visibility = View.VISIBLE
                ivPriceAndMoney.setImageResource(expandImg)
            } else {
                llPriceAndMoney.visibility = View.GONE
                ivPriceAndMoney.setImageResource(closeImg)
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
        cbWork.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                llWork.visibility = View.VISIBLE
                ivWork.setImageResource(expandImg)
            } else {
                llWork.visibility = View.GONE
                ivWork.setImageResource(closeImg)
            }
        }
        cbLoan.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                llLoan.visibility = View.VISIBLE
                ivLoan.setImageResource(expandImg)
            } else {
                llLoan.visibility = View.GONE
                ivLoan.setImageResource(closeImg)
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
    }

    /**
     * 获取面签信息
     */
    private fun getFaceInfo() {
        // Posts the business id as lrId. The response is a nullable list of the people to be
        // signed.
        RxHttpPost2.getInstance().post("getFaceInfo", mapOf("lrId" to mId))
                .doOnSubscribe {
                    // The loading dialog is shown on subscribe and hidden in both onSuccess and
                    // onFailure, so each completed request closes it.
                    LoadingDialog.showLoadingDialog(context, "", false)
                }
                .subscribe(object : TempObserver<List<FacePeople>?>() {
                    override fun onSuccess(response: List<FacePeople>?) {
                        LoadingDialog.hideLoadingDialog()
                        //保存当前单号已提示
                        SharedPreferenceUtil.orderVideoSignTiped(mId)
                        val sign = VideoFaceSign()

                        // Only the first person fills the VideoFaceSign, and their credential goes
                        // into both credentials and idCard. The whole list is passed on as an
                        // ArrayList, so the next screen still receives every person.
                        if (!response.isNullOrEmpty()) {
                            val people = response[0]
                            sign.name = people.customerName
                            sign.videoQueueName = people.queueName
                            sign.credentials = people.credential
                            sign.businessId = mId
                            sign.idCard = people.credential
                            sign.frontUrl = people.cardPath1
                            sign.backUrl = people.cardPath2
                            // context!! requires the fragment to still be attached when the
                            // response arrives.
                            FaceStartActivity.start(this@NeZhaDetailFragment.context!!, sign, response as ArrayList<FacePeople>)
                        } else {
                            // A null or empty list shows a fixed failure toast instead of opening
                            // face signing.
                            ToastUtil.showToast("获取面签信息失败")
                        }
                    }

                    override fun onFailure(e: HttpException) {
                        LoadingDialog.hideLoadingDialog()
                        // Request failures show the exception's own message as the toast.
                        ToastUtil.showToast(e.message)
                    }
                })
    }
}
