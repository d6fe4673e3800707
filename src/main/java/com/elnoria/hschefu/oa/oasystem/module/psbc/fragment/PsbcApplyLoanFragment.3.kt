package com.elnoria.hschefu.oa.oasystem.module.psbc.fragment

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import com.elnoria.hschefu.oa.oasystem.model.other.BusinessDetailBean
import com.elnoria.hschefu.oa.oasystem.ui.BaseFragment
import kotlinx.android.synthetic.main.fragment_psbc_apply_loan.*

class PsbcApplyLoanFragment : BaseFragment() {

    private var mLowLoan: Int? = null
    private var mFromBean: BusinessDetailBean? = null


    //将详情数据回填到表单
    private fun bindData(bean: BusinessDetailBean) {
        mLowLoan = bean.lowLoan
        // Throws if mFromBean has not been set before bindData runs. The lowLoan value is copied
        // onto it so it travels with that bean.
        mFromBean!!.lowLoan = mLowLoan
        // 选择是否是低首付时，个别选项不需要显示出来
        when (mLowLoan) {
            // Here 0 shows the purchase price and hides the low-down-payment row. 1 shows both
            // rows with "是". Any other value, including null, hides the purchase price and shows
            // "否".
            0 -> {
                llPurchasePrice.visibility = View.VISIBLE
                llLowLoan.visibility = View.GONE
            }
            1 -> {
                llPurchasePrice.visibility = View.VISIBLE
                llLowLoan.visibility = View.VISIBLE
                tvLowLoan.text = "是"
            }
            else -> {
                llPurchasePrice.visibility = View.GONE
                llLowLoan.visibility = View.VISIBLE
                tvLowLoan.text = "否"
            }
        }

        // 贷款驳回原因
        if (bean.notificationMessage != null) {
            // The notice is only ever made visible here. When the message is null, the view keeps
            // whatever visibility it already had.
            tvRejectNotice.visibility = View.VISIBLE
            tvRejectNotice.text = bean.notificationMessage
        }

        // 贷款金额
        if (bean.loanAmount > 0) {
            // A zero or negative amount leaves the field untouched rather than showing "0".
            etLoanAmount.setText(bean.loanAmount.toString())
        }
        // 服务费
        if (bean.financialServiceFee != null) {
            etServiceMoney.setText(bean.financialServiceFee.toString())
        }

        //借款人类型
        tvLoanerType.text = bean.apptTypName

        //客户姓名
        tvCustomerName.text = bean.custName

        //证件类型
        tvCredentialType.text = bean.idTypName
        //证件号码
        tvCredentialNum.text = bean.credential
        //证件有效期限
        tvPeriodOfValidity.text = bean.certEndDate
        //证件住址
        tvCertRegiAddr.text = bean.certRegiAddr
        //发证机关
        etIssueDept.setText(bean.certSignOrg)
        //国籍
        tvNation.text = bean.nation
        //性别
        tvGender.text = bean.indivSexName
        //年龄
        tvAge.text = bean.age.toString()
        //所属行业
        tvIndustry.text = bean.indivIndtryPaperName
        //职业
        tvOccupation.text = bean.indivProName
        //营业地址
        tvBusinessArea.text = bean.area

        //首付比例
        etFirstRate.setText(bean.fstPct.toString())
        //按揭的月利率
        etMoneyRate.setText(bean.rate.toString())


        //购买价格
        if (mLowLoan == 0) {
            //非低首付时
            etPurchasePrice.setText(bean.proPurAmt.toString())
        } else if (mLowLoan == 1) {
            // For any value other than 0 or 1 the purchase price is left unset, which matches its
            // row being hidden above.
            etPurchasePrice.setText(bean.proPurAmt.toString())
        }
        //保费在车价中的融入金额
        etInsurance.setText(bean.insuranceFee.toString())

        //资金
        if (bean.priceCostSeparateOrderVo != null) {
            // The null check above makes these `!!` safe. When the object is null, every field in
            // this group keeps its previous text.
            tvCapital.text = bean.priceCostSeparateOrderVo!!.instalmentAmount.toString()
            //透支
            tvOverdraft.text = bean.priceCostSeparateOrderVo!!.overdraftAmount.toString()
            //额外费用
            tvExtraAmount.text = bean.priceCostSeparateOrderVo!!.surchargeAmount.toString()
            //总额
            tvTotalAmount.text = bean.priceCostSeparateOrderVo!!.separateTotalAmount.toString()
            //首付额
            tvFirstPayAmount.text = bean.priceCostSeparateOrderVo!!.separateFirstPayment.toString()
            //GPS费
            tvGPSMoney.text = bean.priceCostSeparateOrderVo!!.gpsFee.toString()
            //车装潢费用
            tvCarDecorateMoney.text = bean.priceCostSeparateOrderVo!!.carDecoraFee.toString()
        }

        //所在省市
        tvPegProvince.text = bean.regProvinceName + bean.regCityName
        //居住情况
        tvLiveHouseInfo.text = bean.liveInfoName
        //居住住址
        val liveAddress = bean.liveProvinceName + bean.liveCityName + bean.liveAreaName + bean.liveAddr
        // The parts are joined with no separators. Unlike the work address below, null parts are
        // not filtered out.
        tvLiveHouseAddr.text = liveAddress

        //与住宅地址不同时显示该地址栏
        if (bean.pptyLiveName != "同住宅地址") {
            // Any value other than the exact text "同住宅地址", null included, shows the separate
            // address row.
            llPptyLiveAddress.visibility = View.VISIBLE
        } else {
            llPptyLiveAddress.visibility = View.GONE
        }

        //抵押人居住情况
        tvPptyLive.text = bean.pptyLiveName

        //客户电话
        tvCustomerPhone.text = bean.mobilePhone

        //是否有驾驶证
        when (bean.driverLicenseFlag) {
            // A flag of 1 means yes and 2 means in progress. Every other value, null included,
            // shows "否".
            1 -> tvHasDriverLicense.text = "是"
            2 -> tvHasDriverLicense.text = "考取中"
            else -> tvHasDriverLicense.text = "否"
        }

        //创建时间
        tvCreateTime.text = bean.createTime
        //当前进度
        tvCurrentProgress.text = bean.currentProcess


        //访问控制结果
        if (bean.ourtexecution == null || bean.ourtexecution.equals("") || bean.ourtexecution == "") {
            // Null or empty shows only the description. Otherwise the execution text is appended
            // on a new line.
            tvTmAccessControlResult.text = bean.tmAccessControlResultDescription
        } else {
            tvTmAccessControlResult.text = bean.tmAccessControlResultDescription + "\n" + bean.ourtexecution
        }
        //初评结果
        tvStageRejectResult.text = bean.tmPreRatingResultDescription
        //初审风控结果
        tvPbscRiskControlResult.text = bean.psbcRiskPassedName

        //蚂蚁Bank终审结果
        tvAntBankRiskControlResult.text = bean.ebankRiskPassedName

        //反欺诈信息
        if (bean.che300AntiFraudResultDescription != null) {
            if (bean.che300AntiFraudResultDescription!!.contains("转人工")) {
                val riskSpan = ForegroundColorSpan(Color.parseColor("#ff2c2c"))
                val riskStr = SpannableString(bean.che300AntiFraudResultDescription)
                // The contains check guarantees at least three characters, so the span range 0..3
                // is valid. It colours the first three characters, which are not necessarily where
                // "转人工" appears.
                riskStr.setSpan(riskSpan, 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                tvChe300AntiFraudResult.text = riskStr
            } else {
                //车300终审结果
                tvChe300AntiFraudResult.text = bean.che300AntiFraudResultDescription
            }
        }

        //职位选择
        tvPositionOpt.text = bean.positionOptName
        //单位名称
        etCompanyName.setText(bean.indivEmpName)
        //月收入
        etMonthIncome.setText(bean.indivMthInc.toString())
        //其他月收入来源说明
        etIncomeSource.setText(bean.positionRmk)
        //车商类型
        etCarDealer.setText(bean.carDealer)
        //车商名称
        etSalerName.setText(bean.saler)

        tvCarShopCity.text = bean.carShopCity

        //还款方式
        tvPaymentType.text = bean.mtdCdeName
        //申请期限
        tvApplyDeadline.text = bean.appryTnr.toString()
        //是否为综合贷款
        tvComprehensiveLoan.text = bean.isCprsvLoanName()
        //车辆用途
        tvMortgagorType.text = bean.guarCustTypeName



        //汽车类型
        when (bean.tradeType) {
            "01", "1" -> {
                // Both padded and unpadded codes are accepted. Any other value leaves both radio
                // buttons as they were.
                rbNewCar.isChecked = true
            }
            "02", "2" -> {
                rbUsedCar.isChecked = true
            }
        }
        //品牌车系
        tvCarClassName.text = bean.carBrandNam + "-" + bean.carClassNam + "-" + bean.carModelNam
        //车辆识别号
        etVehicleIdNum.setText(bean.vehicleIdNum)
        //首次上牌日期
        tvFirstRegisterDate.text = bean.firstRegisterDate
        //入籍车管所
        tvLicCity.text = bean.licCityName
        //所在区域
        tvZone.text = bean.zone
        //上牌以来公里数
        etScarDriDist.setText(bean.scarDriDist)
        //转出登记日期
        tvLeaveRegisterDate.text = bean.leaveRegisterDate
        //过户次数
        etTransferTimes.setText(bean.transferTimes?.toString() ?: null)
        //动力源
        tvPowerSource.text = bean.powerSource
        //工作状态
        tvTechnology.text = bean.workState
        //颜色
        tvCarColor.text = bean.color
        //发动机号
        etEngineNumber.setText(bean.motorId)

        // 驾驶证
        if (!bean.driverLicenseImagePath.isNullOrBlank()) {
            // A null or blank path uses the overload without a path.
            setImageData("驾驶证", civDriverLicense, bean.driverLicenseImagePath)
        } else {
            setImageData("驾驶证", civDriverLicense)
        }

        //婚姻状况
        if (bean.maritalStatus != null) {
            // A null value leaves the previous text in place.
            tvMarriageStatus.text = bean.maritalStatus
        }
        //学历
        if (bean.educationLevel != null) {
            tvEducation.text = bean.educationLevel
        }
        //工作地址
        val addressStrBuilder = StringBuilder()
        // Null parts are skipped with no separator. If every part is null, the field is set to an
        // empty string.
        if (bean.companyProvinceName != null) {
            addressStrBuilder.append(bean.companyProvinceName)
        }
        if (bean.companyCityName != null) {
            addressStrBuilder.append(bean.companyCityName)
        }
        if (bean.companyAreaName != null) {
            addressStrBuilder.append(bean.companyAreaName)
        }
        if (bean.companyDetailAddress != null) {
            addressStrBuilder.append(bean.companyDetailAddress)
        }
        tvWorkAddress.text = addressStrBuilder.toString()
        //工作年限
        if (bean.workYears != null) {
            tvWorkYear.text = bean.workYears.toString()
        }
        //是否直系亲属
        tvDirectLicense.text = when (bean.licIndLineage) {
            // 1 maps to "是" and 0 to "否". Anything else clears the field.
            1 -> "是"
            0 -> "否"
            else -> ""
        }

        //联系人姓名
        etContactName.setText(bean.contactName)
        //联系人电话
        etContactMobile.setText(bean.contactMobile)
        //联系人关系
        tvContactRelation1.text = bean.contactRelationTypeDescription
        //第二联系人姓名
        etContactName2.setText(bean.contact2Name)
        //第二联系人电话
        etContactMobile2.setText(bean.contact2Mobile)
        //第二联系人关系
        tvContactRelation2.text = bean.contact2RelationTypeDescription
    }


}
