package com.elnoria.hschefu.oa.oasystem.model.other

import com.elnoria.hschefu.oa.oasystem.module.business.vo.PsbcImageVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PsbcUploadImage
import java.io.Serializable
import java.math.BigDecimal

/**
 * Only the constructor properties take part in equals, hashCode, toString and copy. Properties
 * declared in the body are left out of those, and copy() resets them to their defaults. No
 * serialVersionUID is declared, so adding or removing properties changes the computed one.
 */
data class BusinessDetailBean(
    var orderStatus: String?,
    var companyProvinceCode: String?,
    var companyProvinceName: String?,
    var companyCityCode: String?,
    var companyCityName: String?,
    var companyAreaCode: String?,
    var companyAreaName: String?,
    var companyDetailAddress: String?,
    var openingBank: String?,
    var payeeAccount: String?,
    var payeeName: String?,
    var payeePhone: String?,

    var provinceCode: Int?,
    var cityCode: Int?,
    var countryCode: Int?,
    var licIndLineage: Int?,

    ) : Serializable
{
        /**
         * 基础利率, 分期费率
         * */
        var financialServiceFee: Double? = null
        /**
         * 融资比例
         * */
        var loanRatio: Int? = null
        /**
         * 工作年限/年
         * */
        var workYears: Int? = null
        /**
         * 婚姻状况 1已婚，2未婚，3离异，4丧偶
         * */
        var maritalStatus: String? = null
        /**
         * 学历 0小学 1初中 2高中 3大专 4本科 5硕士 6博士
         * */
        var educationLevel: String? = null
        /**
         * 月供 ，总还款
         * */
        var monthlyPayments: Double? = null
        var totalPayments: Double? = null
        /**
         * 驳回材料
         * */
        var rejectedMaterials: Int? = null
        var area: String? = null
        var areaGroup: String? = null
     /**
         * 合同主体,信用主体,债权主体代码
         * */
        var ourtexecution: String? = null

     /**
         * 联系人
         * */
    var contactName: String? = null
    var contactMobile: String? = null
    var contactRelationTypeDescription: String? = null
    var contactRelationTypeCode: Int? = null
    var contact2Name: String? = null
    var contact2Mobile: String? = null
    var contact2RelationTypeDescription: String? = null
    var contact2RelationTypeCode: Int? = null
    var scarLicNo: String? = null
    var motorId: String? = null
    var scarCol: String? = null
    var interior: String? = null
    var surface: String? = null
    var currentProcess: String? = null
    // Java serialization of this bean also serializes this value and the image lists, so their
    // classes must be Serializable whenever they are non-null.
    var priceCostSeparateOrderVo: PriceCostSeparateOrderVo? = null
    var notificationMessage: String? = null
    // This is non-null with a default of 0, so a missing value reads as "not uploaded". The same
    // applies to faceCheck.
    var uploadMaterial: Int = 0 //是否自动上传文件 0未上传 1已上传
    var applyImages: List<PsbcImageVo>? = null // 单证影像资料,申请影像资料
    var commitAuditEnabled: Boolean? = null // 允许提交 微信认证的
    var wakeupAlipayEnabled: Boolean? = null // 唤醒支付宝的
    var auditRequiredImages: List<PsbcUploadImage>? = null //  审核资料
    var faceCheck: Int = 0  //是否活体 0未活体 1已活体
    var applyEnabled: Boolean? = null // 允许申请
    var psbcRiskPassed: Boolean? = null // 邮储风控是否通过
    var psbcRiskPassedName: String? = null // 邮储风控未通过原因

    var ebankRiskPassed: Boolean? = null // 指北风控是否通过
    var ebankRiskPassedName: String? = null // 指北风控未通过原因

    var insuranceFee : BigDecimal? = null //保险费
    var calculatePsbc : String? = null  //算费

    // Here null carries its own meaning ("all"), so it must not be replaced with a default.
    var lowLoan : Int ? = null  //授信金额较小是否低频，1低频，2高频，null所有
    var che300AntiFraudResult: Int = 0  //反欺诈结果
    var che300AntiFraudResultDescription: String? = null  //反欺诈
    var derate: Int? = null  //降额状态 1可以降额，0不可以降额
    var derateDescribe: String? = null  //降额原因描述
}
