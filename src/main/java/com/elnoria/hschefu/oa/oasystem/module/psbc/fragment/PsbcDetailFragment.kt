/*
 * Shows the full detail of one loan business inside PsbcDetailActivity, using a BusinessDetailBean
 * passed in the fragment arguments. onViewInit reads the bean and keeps its businessId as text in
 * mId. It then sets which bottom action buttons are visible from the bean's flags, copies the
 * bean's fields into the labels, wires the collapsible sections and attaches the click handlers.
 * Every screen started from here and every request sent carries mId. Face video signing and the
 * Alipay hand-off each post a request through RxHttpPost2 first, with a loading dialog open until
 * the request succeeds or fails.
 */
package com.elnoria.hschefu.oa.oasystem.module.psbc.fragment

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.other.ApplyResponseBean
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

import kotlinx.android.synthetic.main.fragment_psbc_detail.*

class PsbcDetailFragment : BaseFragment() {

    // Host activity, cast in onViewInit before any listener is attached. It supplies the package
    // manager for the Alipay check, is the context for the video player, and is finished after a
    // successful Alipay hand-off.
    lateinit var mActivity: PsbcDetailActivity
    // Bean read from the arguments under "data". It stays null when the fragment has no arguments,
    // and then no buttons are set up and no fields are bound.
    var mDetailBean: BusinessDetailBean? = null
    // Business id as text, the key sent with every request and started screen. It stays empty if
    // no bean arrives, so clicks would then send an empty id.
    private var mId = ""

    override fun getLayoutId() = R.layout.fragment_psbc_detail


    // The order matters: the bean and mId are set first so the button rules and the binding see
    // them, and listeners are attached last. Click handlers read mId when clicked, not when
    // attached.
    override fun onViewInit() {
        mActivity = activity as PsbcDetailActivity
        arguments?.let {
            // The cast to the non-null type expects the "data" entry to be present in the
            // arguments.
            mDetailBean = it.getSerializable("data") as BusinessDetailBean
            mDetailBean?.let { bean ->
                mId = bean.businessId.toString()
                initBottomButton(bean)
                bindData(bean = bean)
            }
        }
        pageCloseOrExpand()
        setListener()
    }

    // Visibility comes from bean flags only. Any button that a branch does not assign keeps the
    // visibility the layout gave it.
    private fun initBottomButton(bean: BusinessDetailBean) {
        //上传三方材料按钮权限及状态
        if (bean.orderStatus == "21") {
            // Shown only when orderStatus is the string "21"; every other status, and null, hides
            // it.
            btnLoanUploadFile.visibility = View.VISIBLE
        } else btnLoanUploadFile.visibility = View.GONE

        //驳回按钮权限及状态
        if (bean.rejectedMaterials == null) {
            // rejectedMaterials is nullable; only the value 2 shows the reject button, and null or
            // any other value hides it.
            btnReject.visibility = View.GONE
        } else if (bean.rejectedMaterials == 2) {
            btnReject.visibility = View.VISIBLE
        } else btnReject.visibility = View.GONE

        //跳转支付宝按钮权限及状态
        if (bean.wakeupAlipayEnabled == true) {
            // Comparing the nullable Boolean with true treats null as false, so the button is
            // hidden.
            btnAlipay.visibility = View.VISIBLE
        } else btnAlipay.visibility = View.GONE

        //上传补充资料按钮权限及状态
        //人脸标识
        val isFaceAuth = bean.faceCheck == 1
        //上传补充资料开关
        val isUploadSupplement = bean.uploadMaterial == 1

        // With face check on (faceCheck == 1), the upload button follows uploadMaterial, and
        // faceState picks the second button: -1 and 0 show the face-sign entry, 1 and 2 show the
        // video viewer. Any other faceState changes neither button. Example: faceCheck 1,
        // faceState 2, uploadMaterial 0 gives upload GONE and look-video VISIBLE.
        if (isFaceAuth) {
            when (bean.faceState) {
                -1 -> {
                    if (isUploadSupplement) {
                        btnUpload.visibility = View.VISIBLE
                        btnSignFace.visibility = View.VISIBLE
                    } else {
                        btnUpload.visibility = View.GONE
                        btnSignFace.visibility = View.VISIBLE
                    }
                }
                // Handled exactly like -1.
                0 -> {
                    if (isUploadSupplement) {
                        btnUpload.visibility = View.VISIBLE
                        btnSignFace.visibility = View.VISIBLE
                    } else {
                        btnUpload.visibility = View.GONE
                        btnSignFace.visibility = View.VISIBLE
                    }
                }
                // For states 1 and 2 btnSignFace is not touched, so it keeps its layout
                // visibility.
                1 -> {
                    if (isUploadSupplement) {
                        btnUpload.visibility = View.VISIBLE
                        btnLookVideo.visibility = View.VISIBLE
                    } else {
                        btnUpload.visibility = View.GONE
                        btnLookVideo.visibility = View.VISIBLE
                    }
                }
                2 -> {
                    if (isUploadSupplement) {
                        btnUpload.visibility = View.VISIBLE
                        btnLookVideo.visibility = View.VISIBLE
                    } else {
                        btnUpload.visibility = View.GONE
                        btnLookVideo.visibility = View.VISIBLE
                    }
                }
            }
        } else {
            // Without the face check only the upload button is decided; the sign and video buttons
            // keep their layout visibility.
            if (isUploadSupplement) {
                btnUpload.visibility = View.VISIBLE
            } else {
                btnUpload.visibility = View.GONE
            }
        }
    }

    // Each started screen gets mId under "id", and no result is read back from any of them.
    private fun setListener() {
        //日志
        tvLookLog.setOnClickListener {
            startActivity(
                Intent(context, ProcessListActivity::class.java)
                    .putExtra("id", mId)
                    .putExtra("enterFrom", 10001)
            )
        }
        //打开支付宝
        btnAlipay.setOnClickListener {
            // The local check runs first, so the server is asked for the wakeup URL only when some
            // installed app handles the alipays scheme.
            if (isAliPayInstalled()) {
                getAiliPayUrl()
            } else {
                // No request is sent here; a toast asks the user to install Alipay from the app
                // market.
                ToastUtil.showToast("检测到未安装支付宝，请前往应用市场进行下载！")
            }
        }
        //上传三方材料
        btnLoanUploadFile.setOnClickListener {
            val intent = Intent(context, UploadLoanDataActivity::class.java)
            intent.putExtra("id", mId)
            startActivity(intent)
        }
        //驳回
        btnReject.setOnClickListener {
            val intent = Intent(context, ModifyRejectDataActivity::class.java)
            intent.putExtra("id", mId)
            startActivity(intent)
        }
        //查看影像资料
        layoutLookImage.setOnClickListener {
            val intent = Intent(context, PsbcImageActivity::class.java)
            intent.putExtra("id", mId)
            startActivity(intent)
        }
        //上传补充资料
        btnUpload.setOnClickListener {
            val intent = Intent(context, PsbcUploadActivity::class.java)
            intent.putExtra("id", mId)
            startActivity(intent)
        }
        //视频面签
        btnSignFace.setOnClickListener {
            // Asks the server for face-sign data first; FaceStartActivity opens only after a
            // non-empty list comes back.
            getFaceInfo()
        }
        //查看视频
        btnLookVideo.setOnClickListener {
            // Uses the host activity as context and passes mId as the business to play.
            VideoPlayerActivity.start(mActivity, mId, "")
        }
    }

    /**
     * 将数据绑定到控件上
     */
    private fun bindData(bean: BusinessDetailBean) {
        bean.apply {

            //费率标识
            if (derate == 2) {
                // This line only ever sets VISIBLE; for any other derate value the flag keeps its
                // layout visibility.
                tvDeRateFlag.visibility = View.VISIBLE
            }
            //是否保值贷,1:是,2:否
            when (lowLoan) {
                // lowLoan 1 or 2 shows the row with yes or no; any other value, including null,
                // hides the row.
                1 -> {
                    llLowLoan.visibility = View.VISIBLE
                    tvLowLoan.text = "是"
                }
                2 -> {
                    llLowLoan.visibility = View.VISIBLE
                    tvLowLoan.text = "否"
                }
                else -> {
                    llLowLoan.visibility = View.GONE
                }
            }
            //专项类型
            tvCprsvLoan.text = isCprsvLoanName
            //申请编号
            tvLoanRequestId.text = businessId.toString()
            //贷款人类型
            tvLoanerType.text = apptTypName
            //客户名称
            tvConsumerName.text = custName
            //证件类型
            tvCredentialType.text = idTypName
            //证件号码
            tvCredential.text = credential
            //证件有效期
            tvCertEndDate.text = certEndDate
            //户籍地址
            tvCertRegiAddr.text = certRegiAddr
            //签发机关
            tvIssueDept.text = certSignOrg
            //民族
            tvNation.text = nation
            //性别
            tvGender.text = indivSexName
            //年龄
            tvAge.text = age.toString()
            //行业性质
            tvIndustry.text = indivIndtryPaperName
            //职业
            tvOccupation.text = indivProName
            //居住省市
            tvPegProvince.text = "$regProvinceName$regCityName"
            //居住信息
            tvLiveHouseInfo.text = liveInfoName
            //居住地址
            tvLiveHouseAddr.text = liveAddr
            //产权
            tvPptyLive.text = pptyLiveName
            //客户手机号码
            tvCustomerPhone.text = mobilePhone
            //车身颜色
            tvColor.text = color
            //是否有驾驶证
            when (driverLicenseFlag) {
                // driverLicenseFlag 1 shows yes and 2 shows "obtaining". Anything else, null
                // included, shows no.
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

            //费用相关
            priceCostSeparateOrderVo?.let { costV ->

                //分期金额
                tvCapital.text = costV.instalmentAmount.toString()
                //透支金额
                tvOverdraft.text = costV.overdraftAmount.toString()
                //加价金额
                tvExtraAmount.text = costV.surchargeAmount.toString()
                //分期总支金额
                tvTotalAmount.text = costV.separateTotalAmount.toString()
                //首款金额
                tvFirstPayAmount.text = costV.separateFirstPayment.toString()
                //gps卡费用
                tvGPSMoney.text = costV.gpsFee.toString()
                //车辆装潢费用
                tvCarDecorateMoney.text = costV.carDecoraFee.toString()

            }

            //月供
            if (monthlyPayments != null) {
                // The null guard keeps the layout's text; calling toString on a null Kotlin value
                // would give the text "null".
                tvMonthlyPayment.text = monthlyPayments.toString()
            }
            //总期数
            if (totalPayments != null) {
                // Same null guard as the monthly payment.
                tvTotalPayments.text = totalPayments.toString()
            }
            //进件提交时间
            tvCreateTime.text = createTime

            //准入结果：1通过 2拒绝 3拒绝可复议
            when (tmAccessControlResult) {
                // Maps result code 1 to pass, 2 to reject and 3 to reject open to reconsideration;
                // other codes set nothing. The statement after this when always replaces the
                // label: it becomes tmAccessControlResultDescription, plus a newline and
                // ourtexecution when that is non-empty. Example: description "X" and ourtexecution
                // "Y" give "X\nY".
                1 -> {
                    tvTmAccessControlResult.text = "通过"
                }
                2 -> {
                    tvTmAccessControlResult.text = "拒绝"
                }
                3 -> {
                    tvTmAccessControlResult.text = "拒绝可复议"
                }
            }

            //判断空值
            //准入描述
            if (ourtexecution != null && ourtexecution != "") tvTmAccessControlResult.text =
                tmAccessControlResultDescription + "\n" + ourtexecution
            else tvTmAccessControlResult.text = tmAccessControlResultDescription

            //前置初筛结果/拒绝原因描述
            tvStageRejectResult.text = tmPreRatingResultDescription
            //邮储银行风控审核结果
            tvPbscRiskControlResult.text = psbcRiskPassedName
            //蚂蚁网商银行风控审核结果
            tvAntBankRiskControlResult.text = ebankRiskPassedName

            //车300反欺诈结果
            if (che300AntiFraudResultDescription != null) {
                // A null description leaves the label's existing text.
                if (che300AntiFraudResultDescription!!.contains("转人工")) {
                    val span = ForegroundColorSpan(Color.parseColor("#ff2c2c"))
                    val spanner = SpannableString(che300AntiFraudResultDescription)
                    // Colors characters 0 to 2 with the parsed color. Because the text contains
                    // the three-character phrase, it is at least three characters long, so this
                    // range is always in bounds.
                    spanner.setSpan(span, 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    tvChe300AntiFraudResult.text = spanner
                } else tvChe300AntiFraudResult.text = che300AntiFraudResultDescription
            }
            //职位
            tvPositionOpt.text = positionOptName
            //单位名称
            tvCompanyName.text = indivEmpName
            //月度收入
            tvMonthIncome.text = indivMthInc.toString()
            //收入来源
            tvIncomeSource.text = positionRmk
            //车商名称
            tvCarDealer.text = carDealer
            //销售人员
            tvSalerName.text = saler
            //车商城市
            tvCarShopCity.text = carShopCity
            //还款方式
            tvPaymentType.text = mtdCdeName
            //申请期限
            tvApplyDeadline.text = appryTnr.toString()
            //贷款金额
            tvLoanAmount.text = loanAmount.toString()
            //是否组合贷  Y,N
            tvComprehensiveLoan.text = isCprsvLoanName
            //抵押人类型
            tvMortgagorType.text = guarCustTypeName
            //当前审批节点
            tvCurrentProgress.text = currentProcess
            //GPS/服务费客户支付金额
            tvGPSServiceMoney.text = financialServiceFee.toString()
            //组合贷成数
            if (isCprsvLoan == "Y") {
                // The ratio is written and its row shown only when isCprsvLoan is exactly "Y";
                // otherwise the row keeps its layout visibility.
                tvLoanScale.text = loanRatio.toString()
                llZhd.visibility = View.VISIBLE
            }
            //贷款利率
            tvLoanRate.text = rate.toString()
            //交易类型
            tvTradeType.text = tradeType
            //品牌车系车型
            tvCarClassName.text = "$carBrandNam-$carClassNam-$carModelNam"
            //车辆识别代码
            tvVehicleIdNum.text = vehicleIdNum
            //初登日期
            tvFirstRegisterDate.text = firstRegisterDate
            //车辆上牌地
            tvLicCity.text = licCityName
            //车辆使用性质
            tvZone.text = zone
            //驾驶里程
            tvScarDriDist.text = scarDriDist
            //里程证明材料类型
            tvMileAgeType.text = mileAgeType
            tvLeaveRegisterDate.text = leaveRegisterDate
            //过户次数
            tvTransferTimes.text = transferTimes.toString()
            //车辆动力来源
            tvPowerSource.text = powerSource
            //首付比例
            tvFstPct.text = fstPct.toString()
            //婚姻状况
            if (maritalStatus != null) tvMarriageStatus.text = maritalStatus
            // Marital status and education are written only when non-null, so a missing value
            // keeps the layout's text.
            if (educationLevel != null) tvEducation.text = educationLevel

            //公司地址
            val sb = StringBuilder()
            // The address parts are joined with no separator and null parts are skipped. Example:
            // province "P", city null, area "A", detail "D" gives "PAD"; if all four are null the
            // label is set to empty.
            if (companyProvinceName != null) sb.append(companyProvinceName)
            if (companyCityName != null) sb.append(companyCityName)
            if (companyAreaName != null) sb.append(companyAreaName)
            if (companyDetailAddress != null) sb.append(companyDetailAddress)
            tvCompanyAddress.text = sb.toString()


            // A null workYears leaves the field untouched instead of showing "null".
            if (workYears != null) {
                tvWorkYear.text = workYears.toString()
            }

            //收款账号
            tvCollectionAccount.text = payeeAccount
            //收款户名
            tvCollectionName.text = payeeName
            //收款人手机号
            tvCollectionMobile.text = payeePhone
            //开户银行
            tvCollectionBank.text = openingBank

            //业务区域
            tvBusinessArea.text = this.area
            //区域分组 1 A，2 B，3 C，4 D
            tvGroup.text = when (areaGroup) {
                "1" -> {
                    "A"
                }
                "2" -> {
                    "B"
                }
                "3" -> {
                    "C"
                }
                "4" -> {
                    "D"
                }
                else -> {
                    "无"
                }
            }

            //是否直系亲属
            tvDirectLicense.text = when (licIndLineage) {
                // 1 shows yes and 0 shows no; any other value, including null, clears the label to
                // an empty string.
                1 -> {
                    "是"
                }
                0 -> {
                    "否"
                }
                else -> {
                    ""
                }
            }
            //保险费用
            tvInsurance.text = insuranceFee.toString()
            //紧急联系人
            tvContactName.text = contactName
            //联系人手机
            tvContactMobile.text = contactMobile
            //联系人1与客户关系
            tvContactRelation1.text = contactRelationTypeDescription
            //第二联系人
            tvContactName2.text = contact2Name
            //第二联系人手机
            tvContactMobile2.text = contact2Mobile
            //第二联系人与客户关系
            tvContactRelation2.text = contact2RelationTypeDescription
        }
    }

    // Nine checkbox/section/arrow triples behave alike. Checking a box shows its section with the
    // up arrow, and unchecking hides it with the down arrow.
    private fun pageCloseOrExpand() {
        val arrowDown = R.drawable.ic_follow_down
        val arrowUp = R.drawable.ic_follow_up
        // These listeners only react to changes in checked state, so what a section shows before
        // its first toggle comes from the layout.
        cbSimple.setOnCheckedChangeListener { _, b ->
            if (b) {
                llSimple.visibility = View.VISIBLE
                ivSimple.setImageResource(arrowUp)
            } else {
                llSimple.visibility = View.GONE
                ivSimple.setImageResource(arrowDown)
            }
        }
        cbContact.setOnCheckedChangeListener { _, b ->
            if (b) {
                llContact.visibility = View.VISIBLE
                ivContact.setImageResource(arrowUp)
            } else {
                llContact.visibility = View.GONE
                ivContact.setImageResource(arrowDown)
            }
        }
        cbPriceAndMoney.setOnCheckedChangeListener { _, b ->
            if (b) {
                llPriceAndMoney.visibility = View.VISIBLE
                ivPriceAndMoney.setImageResource(arrowUp)
            } else {
                llPriceAndMoney.visibility = View.GONE
                ivPriceAndMoney.setImageResource(arrowDown)
            }
        }
        cbOrder.setOnCheckedChangeListener { _, b ->
            if (b) {
                llOrder.visibility = View.VISIBLE
                ivOrder.setImageResource(arrowUp)
            } else {
                llOrder.visibility = View.GONE
                ivOrder.setImageResource(arrowDown)
            }
        }
        cbRisk.setOnCheckedChangeListener { _, b ->
            if (b) {
                llRisk.visibility = View.VISIBLE
                ivRisk.setImageResource(arrowUp)
            } else {
                llRisk.visibility = View.GONE
                ivRisk.setImageResource(arrowDown)
            }
        }
        cbWork.setOnCheckedChangeListener { _, b ->
            if (b) {
                llWork.visibility = View.VISIBLE
                ivWork.setImageResource(arrowUp)
            } else {
                llWork.visibility = View.GONE
                ivWork.setImageResource(arrowDown)
            }
        }
        cbLoan.setOnCheckedChangeListener { _, b ->
            if (b) {
                llLoan.visibility = View.VISIBLE
                ivLoan.setImageResource(arrowUp)
            } else {
                llLoan.visibility = View.GONE
                ivLoan.setImageResource(arrowDown)
            }
        }
        cbCar.setOnCheckedChangeListener { _, b ->
            if (b) {
                llCar.visibility = View.VISIBLE
                ivCar.setImageResource(arrowUp)
            } else {
                llCar.visibility = View.GONE
                ivCar.setImageResource(arrowDown)
            }
        }
        cbCollectionInfo.setOnCheckedChangeListener { _, b ->
            if (b) {
                llCollectionInfo.visibility = View.VISIBLE
                ivCollectionInfo.setImageResource(arrowUp)
            } else {
                llCollectionInfo.visibility = View.GONE
                ivCollectionInfo.setImageResource(arrowDown)
            }
        }
    }

    /**
     * 获取视频面签列表
     */
    private fun getFaceInfo() {
        // Posts "getFaceInfo" with the business id under the key "lrId". The loading dialog opens
        // on subscribe and is hidden in both callbacks.
        RxHttpPost2.getInstance().post(
            "getFaceInfo",
            mapOf("lrId" to mId)
        ).doOnSubscribe {
            LoadingDialog.showLoadingDialog(context, "", false)
        }.subscribe(object : TempObserver<List<FacePeople>?>() {
            override fun onSuccess(response: List<FacePeople>?) {
                LoadingDialog.hideLoadingDialog()
                // Marks this order through SharedPreferenceUtil as soon as any successful response
                // arrives, even when the list is empty.
                SharedPreferenceUtil.orderVideoSignTiped(mId)
                val faceSign = VideoFaceSign()
                if (!response.isNullOrEmpty()) {
                    // Only the first person fills VideoFaceSign. Their credential goes into both
                    // credentials and idCard, and the two card image paths become the front and
                    // back URLs.
                    val people = response[0]
                    faceSign.name = people.customerName
                    faceSign.videoQueueName = people.queueName
                    faceSign.credentials = people.credential
                    faceSign.businessId = mId
                    faceSign.idCard = people.credential
                    faceSign.frontUrl = people.cardPath1
                    faceSign.backUrl = people.cardPath2
                    // The full list goes along as well. context!! needs the fragment to still be
                    // attached when the response arrives.
                    FaceStartActivity.start(context!!, faceSign, response as ArrayList<FacePeople>)
                } else {
                    // A null or empty list ends here with a failure toast and no navigation.
                    ToastUtil.showToast("获取面签信息失败")
                }
            }

            // On a request error the dialog closes and the exception's message is shown.
            override fun onFailure(e: HttpException) {
                LoadingDialog.hideLoadingDialog()
                ToastUtil.showToast(e.message)
            }
        })
    }

    /**
     * 检查支付宝是否安装
     */
    private fun isAliPayInstalled(): Boolean {
        // resolveActivity gives null when no installed activity handles this URI, so the method
        // returns true only when a handler exists.
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(mActivity.packageManager)
        return componentName != null
    }

    /**
     * 获取唤醒地址
     */
    private fun getAiliPayUrl() {
        // The dialog is shown here and again when the request subscribes; each callback calls
        // hideLoadingDialog once.
        LoadingDialog.showLoadingDialog(context, "正在跳转...", false)
        // Posts "getAlipayUrl" with the business id under "businessId".
        RxHttpPost2.getInstance().post(
            "getAlipayUrl",
            mapOf("businessId" to mId)
        ).doOnSubscribe {
            LoadingDialog.showLoadingDialog(context, "正在跳转...", false)
            }.subscribe(object : TempObserver<ApplyResponseBean>() {
                // A null response only closes the dialog. A non-empty URL is opened with
                // ACTION_VIEW, and the host activity is then finished, closing this detail screen.
                override fun onSuccess(response: ApplyResponseBean?) {
                    LoadingDialog.hideLoadingDialog()
                    if (response != null) {
                        if (response.alipayWakeupUrl?.isNotEmpty() == true) {
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(response.alipayWakeupUrl)
                            )
                            startActivity(intent)
                            mActivity.finish()
                        } else {
                            // A null or empty URL leaves the screen open and shows a toast.
                            ToastUtil.showToast("支付宝地址为空")
                        }
                    }
                }

                // Here the exception parameter is nullable, so the toast may get a null message.
                override fun onFailure(e: HttpException?) {
                    LoadingDialog.hideLoadingDialog()
                    ToastUtil.showToast(e?.message)
                }
            })
    }

    // Left empty; all content is set once in onViewInit from the arguments, so nothing is reloaded
    // here.
    override fun onViewRefresh() {
    }
}
