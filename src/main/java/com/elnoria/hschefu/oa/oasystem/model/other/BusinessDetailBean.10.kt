package com.elnoria.hschefu.oa.oasystem.model.other

import com.elnoria.hschefu.oa.oasystem.module.business.vo.PsbcImageVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PsbcUploadImage
import java.io.Serializable
import java.math.BigDecimal

/**
 * Every property is a public var, so the hash below changes whenever any field changes. An
 * instance used as a HashMap key or HashSet element must not be changed while stored, or lookups
 * stop finding it. Java serialization writes all of these fields. PriceCostSeparateOrderVo,
 * PsbcImageVo, PsbcUploadImage and the runtime List classes must therefore also be Serializable,
 * or writing throws NotSerializableException.
 */
class BusinessDetailBean : Serializable {
    var type: Int = 0
    // 待提交0  待审核1    14 审批亚风分单被退回
    var applServiceFlag: String = ""// 业务类型
    var age: Int = 0// 年龄
    var createTime: String = ""
    var appVersion: String = ""
    var appryTnr: Int = 0// 贷款期数
    var apptTyp: String = "" // 置换单/新车单
    var apptTypName: String = ""// 申请类型名称
    var businessId: Int = 0// 业务单标识
    var carBrandNam: String = ""// 车品牌
    var carClassNam: String = ""// 车型类别
    var carDealer: String = ""// 车商（加盟商名称）
    var carModelNam: String = ""// 产品型号
    var carShopCity: String = ""// 购车地（车商所在地）
    var carShopCityCode: String = ""// 购车地编码
    var certEndDate: String = ""// 车辆有效期
    var certRegiAddr: String = ""// 配置表住址
    var certSignOrg: String = ""// 配置表上负的发证机关
    var color: String? = null// 车颜色
    var credential: String = ""// 证件类型
    var custName: String = ""// 客户姓名
    var driverLicenseFlag: Int = 0// 是否已上传驾驶证 0 未上传
    var driverLicenseImagePath: String = ""
    var evaluatePrice: Double = 0.0// 车辆估价
    var faceState: Int = 0
    var firstRegisterDate: String? = null// 初次登记日期
    var flightMode: String = ""
    var fstPct: Int = 0// 首付款
    var guarCustType: String = ""// 农民or事个体
    var guarCustTypeName: String = ""// 农民or事个体
    var idCardBackImagePath: String = ""// 身份证反面照片
    var idCardFrontImagePath: String = ""// 身份证正面照片
    var idTyp: String = ""// 证件类型（0为临时 1为身份证）
    var idTypName: String = ""// 证件类型名称
    var imei: String = ""// 手机IMEI标识
    var indivEmpName: String = ""// 现工作单位名称
    var indivIndtryPaper: String = ""
    var indivIndtryPaperName: String = ""// 居住证类型（0城市、1农业、2非农业）
    var indivMthInc: Double = 0.0
    var indivProName: String = ""
    var indivPro: String = ""
    var indivSex: String = ""// 性别 2 为 男  3为女
    var indivSexName: String = "" // 性别名
    var isCprsvLoan: String = ""// 是否公务转 0: 非公务转贷
// 1:公务转贷
    var isCprsvLoanName: String = ""
    var leaveRegisterDate: String? = null// 初次登记日期(截止)
    var licCityCode: String = ""// 驾驶证上的地址信息（所在城市或县）
    var licCityName: String = ""// 驾驶证上的地址信息（所在城市或县）
    var liveAddr: String = ""// 住所
    var liveAreaCode: String = ""// 地区code
    var liveAreaName: String = ""// 地区名称
    var liveCityCode: String = ""// code
    var liveCityName: String = ""// 名称
    var liveInfo: String = ""// 住房类型
    var liveInfoName: String = ""// 住房类型（0有房或无房，1自有，2其他）
    var liveProvinceCode: String = ""// code
    var liveProvinceName: String = ""// 名称
    var loanAmount: Double = 0.0// 贷款金额
    var mileAgeType: String? = null
    var mobilePhone: String = ""
    var modelNo: String = "" // 车型号  车型型号
    var mtdCde: String = ""// 代码
    var mtdCdeName: String = ""// 名称
    var nation: String = ""
    var netCheckPrice: Double = 0.0// 车辆评估
    var positionOpt: String = ""// 岗位code
    var positionOptName: String = ""
    var positionRmk: String = ""
    var powerSource: String = ""
    var pptyAddr: String = ""// 户籍地址
    var pptyAreaCode: String = ""// 地区code
    var pptyAreaName: String = ""// 地区名称
    var pptyCityCode: String = ""// code
    var pptyCityName: String = ""// 名称
    var pptyLive: String = "" // 0有房或无房，1自有，2其他
    var pptyLiveName: String = ""
    var pptyProvinceCode: String = ""//code
    var pptyProvinceName: String = "" // 名称
    var proPurAmt: Double = 0.0// 购/建价
    var rate: Double = 0.0
    var regCityCode: String = ""
    var regCityName: String = ""
    var regProvinceCode: String = ""
    var regProvinceName: String = ""
    var saler: String = ""// 销售人员
    var salerMobile: String = ""// 销售电话
    var salesId: Int = 0
    var scarDriDist: String? = null
    var serailNo: String = ""//  车辆标识号码
    var tmPreRatingResultDescription: String = ""
    var stageRejectResult: String = ""// 阶段性结果
    var tmAccessControlResult: Int = 0
    var tmAccessControlResultDescription: String = ""
    var tradeType: String = ""// 正常/线下全款
    var transferTimes: Int? = null
    var uploadMaterialEnable: Int = 0
    var vehicleIdNum: String? = null// 车架号
    var workState: String? = null// 公司状态（0私营，1股份，2外资，3国有，4集体）
    var zone: String? = null// 所属地域
    var interior: String? = null//车内部情况
    var surface: String? = null//车外部情况
    var currentProcess: String? = null//工作流程
    var scarCol: String? = null//颜色
    var scarLicNo: String? = null//车牌号码号码
    var motorId: String? = null//发动机编码号码
    var applyEnabled: Boolean? = null//是否可以申请
    var psbcRiskPassed: Boolean? = null
    var psbcRiskPassedName: String? = null
    var ebankRiskPassed: Boolean? = null
    var ebankRiskPassedName: String? = null
    var faceCheck: Int = 0
    var uploadMaterial: Int = 0
    var priceCostSeparateOrderVo: PriceCostSeparateOrderVo? = null
    var loanRatio: Int? = null  //LTV
    var financialServiceFee: Double? = null
    /**
     * 从业年限
     */
    var workYears: Int? = null
    /**
     * 婚姻状况
     */
    var maritalStatus: String? = null
    var educationLevel: String? = null
    /**
     * 公司省code
     */
    var companyProvinceCode: String? = null
    /**
     * 公司省
     */
    var companyProvinceName: String? = null
    /**
     * 公司市code
     */
    var companyCityCode: String? = null
    /**
     * 公司市名
     */
    var companyCityName: String? = null
    /**
     * 公司区code
     */
    var companyAreaCode: String? = null
    /**
     * 公司区名
     */
    var companyAreaName: String? = null
    /**
     * 公司详细地址
     */
    var companyDetailAddress: String? = null
    var monthlyPayments: Double? = null
    var totalPayments: Double? = null
    var orderStatus: String? = null
    var rejectedMaterials: Int? = null
    /**
     * 开户行
     */
    var openingBank: String? = null
    /**
     * 收款账号
     */
    var payeeAccount: String? = null
    /**
     * 姓名
     */
    var payeeName: String? = null
    /**
     * 手机号
     */
    var payeePhone: String? = null
    var area: String? = null
    var areaGroup: String? = null
    /**
     * 省code
     */
    var provinceCode: Int? = null
    /**
     * 市code
     */
    var cityCode: Int? = null
    /**
     * 县code
     */
    var countryCode: Int? = null
    /**
     * 驾驶证地址类型
     */
    var licIndLineage: Int? = null
    /**
     * 联系人姓名
     */
    var contactName: String? = null
    /**
     * 联系人电话
     */
    var contactMobile: String? = null
    /**
     * 联系人关是
     */
    var contactRelationTypeDescription: String? = null
    /**
     * 联系人关系codef
     */
    var contactRelationTypeCode: Int? = null
    /**
     * 第联系人姓名二
     */
    var contact2Name: String? = null
    /**
     * 第联系人电话二
     */
    var contact2Mobile: String? = null
    /**
     * 联系人关是二
     */
    var contact2RelationTypeDescription: String? = null
    /**
     * 联系人关系codef二
     */
    var contact2RelationTypeCode: Int? = null
    /**
     * 减息比例
     */
    var derate: Int? = null
    /**
     * 减息比例描述
     */
    var derateDescribe: String? = null
    /**
     * 缴纳费用页面已上传影像件
     */
    var applyImages: List<PsbcImageVo>? = null
    /**
     * 缴纳费用页面需上传影像件
     */
    var auditRequiredImages: List<PsbcUploadImage>? = null
    /**
     * 消息内容
     */
    var notificationMessage: String? = null
    /**
     * 唤人支付宝开关 true开启
     */
    var wakeupAlipayEnabled: Boolean? = null
    /**
     * 是否展示提交风控按钮
     */
    var commitAuditEnabled: Boolean? = null
    /**
     * 保费
     */
    var insuranceFee: BigDecimal? = null
    /**
     * 测量到的保费  bigDecimal
     */
    var calculatePsbc: String? = null
    /**
     * 测量到的车行报告 png
     */
    var ourtexecution: String? = null
    /**
     * 是否是小额贷 0 不是  1 是
     */
    var lowLoan: Int? = null
    /**
     * 车300返回代码
     */
    var che300AntiFraudResult: Int = 0
    /**
     * 车300返回值
     */
    var che300AntiFraudResultDescription: String? = null

    // Null values contribute 0 to the hash.
    override fun hashCode(): Int {
        // Fields are folded in a fixed order as result = 31 * result + h, starting from age. For
        // example, age 2 followed by a createTime hash of 5 gives 31*2+5 = 67 before the next
        // step. Int arithmetic wraps silently on overflow, so a negative result is normal.
        // Reordering the steps changes every value produced, and a property not listed here never
        // affects the hash.
        var result = age
        result = 31 * result + createTime.hashCode()
        result = 31 * result + appVersion.hashCode()
        result = 31 * result + applServiceFlag.hashCode()
        result = 31 * result + appryTnr
        result = 31 * result + apptTyp.hashCode()
        result = 31 * result + apptTypName.hashCode()
        result = 31 * result + businessId
        result = 31 * result + carBrandNam.hashCode()
        result = 31 * result + carClassNam.hashCode()
        result = 31 * result + carDealer.hashCode()
        result = 31 * result + carModelNam.hashCode()
        result = 31 * result + carShopCity.hashCode()
        result = 31 * result + carShopCityCode.hashCode()
        result = 31 * result + certEndDate.hashCode()
        result = 31 * result + certRegiAddr.hashCode()
        result = 31 * result + certSignOrg.hashCode()
        result = 31 * result + color.hashCode()
        result = 31 * result + credential.hashCode()
        result = 31 * result + custName.hashCode()
        // Int fields are added as they are, so an Int's value is its own contribution; a flag
        // going from 0 to 1 shifts the running result by exactly 1 at this step.
        result = 31 * result + driverLicenseFlag
        result = 31 * result + driverLicenseImagePath.hashCode()
        // Double.hashCode folds the 64 bits of the value, so 0.0 and -0.0 contribute differently
        // even though they compare equal with ==.
        result = 31 * result + evaluatePrice.hashCode()
        result = 31 * result + faceState
        result = 31 * result + firstRegisterDate.hashCode()
        result = 31 * result + flightMode.hashCode()
        result = 31 * result + fstPct
        result = 31 * result + guarCustType.hashCode()
        result = 31 * result + guarCustTypeName.hashCode()
        result = 31 * result + idCardBackImagePath.hashCode()
        result = 31 * result + idCardFrontImagePath.hashCode()
        result = 31 * result + idTyp.hashCode()
        result = 31 * result + idTypName.hashCode()
        result = 31 * result + imei.hashCode()
        result = 31 * result + indivEmpName.hashCode()
        result = 31 * result + indivIndtryPaper.hashCode()
        result = 31 * result + indivIndtryPaperName.hashCode()
        result = 31 * result + indivMthInc.hashCode()
        result = 31 * result + indivProName.hashCode()
        result = 31 * result + indivPro.hashCode()
        result = 31 * result + indivSex.hashCode()
        result = 31 * result + indivSexName.hashCode()
        result = 31 * result + isCprsvLoan.hashCode()
        result = 31 * result + isCprsvLoanName.hashCode()
        result = 31 * result + leaveRegisterDate.hashCode()
        result = 31 * result + licCityCode.hashCode()
        result = 31 * result + licCityName.hashCode()
        result = 31 * result + liveAddr.hashCode()
        result = 31 * result + liveAreaCode.hashCode()
        result = 31 * result + liveAreaName.hashCode()
        result = 31 * result + liveCityCode.hashCode()
        result = 31 * result + liveCityName.hashCode()
        result = 31 * result + liveInfo.hashCode()
        result = 31 * result + liveInfoName.hashCode()
        result = 31 * result + liveProvinceCode.hashCode()
        result = 31 * result + liveProvinceName.hashCode()
        result = 31 * result + loanAmount.hashCode()
        result = 31 * result + mileAgeType.hashCode()
        result = 31 * result + mobilePhone.hashCode()
        result = 31 * result + modelNo.hashCode()
        result = 31 * result + mtdCde.hashCode()
        result = 31 * result + mtdCdeName.hashCode()
        result = 31 * result + nation.hashCode()
        result = 31 * result + netCheckPrice.hashCode()
        result = 31 * result + positionOpt.hashCode()
        result = 31 * result + positionOptName.hashCode()
        result = 31 * result + positionRmk.hashCode()
        result = 31 * result + powerSource.hashCode()
        result = 31 * result + pptyAddr.hashCode()
        result = 31 * result + pptyAreaCode.hashCode()
        result = 31 * result + pptyAreaName.hashCode()
        result = 31 * result + pptyCityCode.hashCode()
        result = 31 * result + pptyCityName.hashCode()
        result = 31 * result + pptyLive.hashCode()
        result = 31 * result + pptyLiveName.hashCode()
        result = 31 * result + pptyProvinceCode.hashCode()
        result = 31 * result + pptyProvinceName.hashCode()
        result = 31 * result + proPurAmt.hashCode()
        result = 31 * result + rate.hashCode()
        result = 31 * result + regCityCode.hashCode()
        result = 31 * result + regCityName.hashCode()
        result = 31 * result + regProvinceCode.hashCode()
        result = 31 * result + regProvinceName.hashCode()
        result = 31 * result + saler.hashCode()
        result = 31 * result + salerMobile.hashCode()
        result = 31 * result + salesId
        result = 31 * result + scarDriDist.hashCode()
        result = 31 * result + serailNo.hashCode()
        result = 31 * result + tmPreRatingResultDescription.hashCode()
        result = 31 * result + stageRejectResult.hashCode()
        result = 31 * result + tmAccessControlResult
        result = 31 * result + tmAccessControlResultDescription.hashCode()
        result = 31 * result + tradeType.hashCode()
        // A nullable Int contributes 0 for null and also 0 for the value 0, so null and 0 cannot
        // be told apart by the hash; the same holds for loanRatio, workYears, provinceCode and the
        // other Int? fields.
        result = 31 * result + transferTimes.hashCode()
        // type is hashed here rather than first; its place in the sequence is part of the result,
        // so moving it changes every hash.
        result = 31 * result + type
        result = 31 * result + uploadMaterialEnable
        result = 31 * result + vehicleIdNum.hashCode()
        result = 31 * result + workState.hashCode()
        result = 31 * result + zone.hashCode()
        result = 31 * result + interior.hashCode()
        result = 31 * result + surface.hashCode()
        result = 31 * result + currentProcess.hashCode()
        result = 31 * result + scarCol.hashCode()
        result = 31 * result + scarLicNo.hashCode()
        result = 31 * result + motorId.hashCode()
        // Boolean? gives three distinct contributions: 1231 for true, 1237 for false and 0 for
        // null, so an unset flag hashes differently from false.
        result = 31 * result + applyEnabled.hashCode()
        result = 31 * result + psbcRiskPassed.hashCode()
        result = 31 * result + psbcRiskPassedName.hashCode()
        result = 31 * result + ebankRiskPassed.hashCode()
        result = 31 * result + ebankRiskPassedName.hashCode()
        result = 31 * result + uploadMaterial
        result = 31 * result + faceCheck
        // This uses whatever hashCode PriceCostSeparateOrderVo defines, so the bean's hash only
        // follows the nested object's contents as far as that class's hashCode does.
        result = 31 * result + priceCostSeparateOrderVo.hashCode()
        result = 31 * result + loanRatio.hashCode()
        result = 31 * result + financialServiceFee.hashCode()
        result = 31 * result + workYears.hashCode()
        result = 31 * result + maritalStatus.hashCode()
        result = 31 * result + educationLevel.hashCode()
        result = 31 * result + companyProvinceCode.hashCode()
        result = 31 * result + companyProvinceName.hashCode()
        result = 31 * result + companyCityCode.hashCode()
        result = 31 * result + companyCityName.hashCode()
        result = 31 * result + companyAreaCode.hashCode()
        result = 31 * result + companyAreaName.hashCode()
        result = 31 * result + companyDetailAddress.hashCode()
        // monthlyPayments and totalPayments are Double?, so null gives 0 while 0.0 gives the
        // bit-based hash of zero; these two cases do differ here.
        result = 31 * result + monthlyPayments.hashCode()
        result = 31 * result + totalPayments.hashCode()
        result = 31 * result + orderStatus.hashCode()
        result = 31 * result + rejectedMaterials.hashCode()
        result = 31 * result + openingBank.hashCode()
        result = 31 * result + payeeAccount.hashCode()
        result = 31 * result + payeeName.hashCode()
        result = 31 * result + payeePhone.hashCode()
        result = 31 * result + area.hashCode()
        result = 31 * result + areaGroup.hashCode()
        result = 31 * result + provinceCode.hashCode()
        result = 31 * result + cityCode.hashCode()
        result = 31 * result + countryCode.hashCode()
        result = 31 * result + licIndLineage.hashCode()
        result = 31 * result + contactName.hashCode()
        result = 31 * result + contactMobile.hashCode()
        result = 31 * result + contactRelationTypeDescription.hashCode()
        result = 31 * result + contactRelationTypeCode.hashCode()
        result = 31 * result + contact2Name.hashCode()
        result = 31 * result + contact2Mobile.hashCode()
        result = 31 * result + contact2RelationTypeDescription.hashCode()
        result = 31 * result + contact2RelationTypeCode.hashCode()
        result = 31 * result + derate.hashCode()
        result = 31 * result + derateDescribe.hashCode()
        // List.hashCode combines element hashes in order, so the same images in a different order
        // give a different value. The result also depends on each PsbcImageVo's and
        // PsbcUploadImage's own hashCode.
        result = 31 * result + applyImages.hashCode()
        result = 31 * result + auditRequiredImages.hashCode()
        result = 31 * result + notificationMessage.hashCode()
        result = 31 * result + wakeupAlipayEnabled.hashCode()
        result = 31 * result + commitAuditEnabled.hashCode()
        // BigDecimal's hash includes the scale, so 1.0 and 1.00 contribute differently even though
        // they are numerically equal.
        result = 31 * result + insuranceFee.hashCode()
        // calculatePsbc holds its amount as text, so "1.0" and "1.00" hash differently as strings,
        // and nothing here checks that the text is numeric.
        result = 31 * result + calculatePsbc.hashCode()
        result = 31 * result + ourtexecution.hashCode()
        result = 31 * result + lowLoan.hashCode()
        // che300AntiFraudResult is a non-null Int defaulting to 0, so an unset result and a result
        // of 0 contribute the same.
        result = 31 * result + che300AntiFraudResult
        result = 31 * result + che300AntiFraudResultDescription.hashCode()
        return result
    }
}
