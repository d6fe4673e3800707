package com.elnoria.hschefu.oa.oasystem.model.other

import java.io.Serializable

/**
 * Plain class rather than a data class, so equals and hashCode compare identity: two beans holding
 * the same values are not equal, and using them as map keys or in distinct() will not merge them.
 * Every property has a default, which gives the no-argument constructor that reflective parsers
 * and Java deserialization of subclasses depend on. No serialVersionUID is declared, so the JVM
 * derives one from the class shape; adding, removing or retyping a property changes it, and bytes
 * written by the old shape will then fail to read with InvalidClassException. Serializing an
 * instance whose priceCostSeparateOrderVo is non-null also requires that type to be Serializable,
 * otherwise writeObject throws NotSerializableException.
 */
class BusinessDetailBean : Serializable{
    // 年龄
    var age:Int = 0
    // 创建时间
    var createTime:String = ""
    var appVersion:String = ""
    var applServiceFlag:String = ""
    var appryTnr:Int = 0
    // 套餐类型
    var apptTyp:String = ""
    var apptTypName:String = ""
    // 业务Id
    var businessId:Int = 0
    // 品牌
    var carBrandNam:String = ""
    // 车系
    var carClassNam:String = ""
    // 车商
    var carDealer:String = ""
    // 车型
    var carModelNam:String = ""
    // 车辆购买城市
    var carShopCity:String = ""
    // 车辆购买城市编码
    var carShopCityCode:String = ""
    // 有效期止
    var certEndDate:String = ""
    // 户地址
    var certRegiAddr:String = ""
    // 发证机关
    var certSignOrg:String = ""
    // 颜色
    var color:String? = null
    // 身份证号
    var credential:String = ""
    // 申请人
    var custName:String = ""
    // 驾驶证：0：无 1：有
    var driverLicenseFlag:Int = 0
    // 驾驶证图片地址
    var driverLicenseImagePath:String = ""
    // 估值
    var evaluatePrice:Double = 0.0
    // 身份证验证状态（1：本人 2：不一致 3：无法识别）
    var faceState:Int = 0
    // 首次登记日期
    var firstRegisterDate:String? = null
    // 飞行模式（0:未开启 1：开启）
    var flightMode:String = ""
    // 首付比例
    var fstPct:Int = 0
    // 共借人类型
    var guarCustType:String = ""
    // 共借人类型
    var guarCustTypeName:String = ""
    // 身份证（反）图
    var idCardBackImagePath:String = ""
    // 身份证（正）图
    var idCardFrontImagePath:String = ""
    // 证件类型
    var idTyp:String = ""
    // 证件类型名称
    var idTypName:String = ""
    // 手机IMEI
    var imei:String = ""
    // 单位名称
    var indivEmpName:String = ""
    // 签发单位
    var indivIndtryPaper:String = ""
    // 签发单位
    var indivIndtryPaperName:String = ""
    // 月收入
    var indivMthInc:Double = 0.0
    // 所属行业
    var indivProName:String = ""
    // 所属行业
    var indivPro:String = ""
    // 性别
    var indivSex:String = ""
    // 性别
    var indivSexName:String = ""
    // 是否资管业务:N:不是 Y:是
    var isCprsvLoan:String = ""
    // 是否资管业务
    var isCprsvLoanName:String = ""
    // 上次注销日期
    var leaveRegisterDate:String? = null
    // 注册地城市编号（驾驶证表
    var licCityCode:String = ""
    // 注册地城市名称（驾驶证表
    var licCityName:String = ""
    // 户口地址
    var liveAddr:String = ""
    // 户口地址区
    var liveAreaCode:String = ""
    // 户口地址区
    var liveAreaName:String = ""
    // 户口地址市
    var liveCityCode:String = ""
    // 户口地址市
    var liveCityName:String = ""
    // 户口性质
    var liveInfo:String = ""
    // 户口性质
    var liveInfoName:String = ""
    // 户口地址省
    var liveProvinceCode:String = ""
    // 户口地址省
    var liveProvinceName:String = ""
    // 借款金额
    var loanAmount:Double = 0.0
    // 里程类型
    var mileAgeType:String? = null
    // 手机号
    var mobilePhone:String = ""
    // 车型代码
    var modelNo:String = ""
    // 能源类型
    var mtdCde:String = ""
    // 能源类型
    var mtdCdeName:String = ""
    // 国籍
    var nation:String = ""
    // 车辆估值
    var netCheckPrice:Double = 0.0
    // 单位职务
    var positionOpt:String = ""
    // 单位职务
    var positionOptName:String = ""
    // 单位备注
    var positionRmk:String = ""
    // 动力源
    var powerSource:String = ""
    // 地址
    var pptyAddr:String = ""
    // 地址区
    var pptyAreaCode:String = ""
    // 地址区
    var pptyAreaName:String = ""
    // 地址市
    var pptyCityCode:String = ""
    // 地址市
    var pptyCityName:String = ""
    // 居住性质
    var pptyLive:String = ""
    // 居住性质
    var pptyLiveName:String = ""
    // 地址省
    var pptyProvinceCode:String = ""
    // 地址省
    var pptyProvinceName:String = ""
    // 购买价
    var proPurAmt:Double = 0.0
    // 利率
    var rate:Double = 0.0
    // 注册地城市编号
    var regCityCode:String = ""
    // 注册地城市名称
    var regCityName:String = ""
    // 注册地省份编号
    var regProvinceCode:String = ""
    // 注册地省份名称
    var regProvinceName:String = ""
    // 经销商
    var saler:String = ""
    // 经销商电话
    var salerMobile:String = ""
    // 车商id
    var salesId:Int = 0
    // 行驶里程
    var scarDriDist:String? = null
    // 车架号
    var serailNo:String = ""
    // 预评级信息
    var tmPreRatingResultDescription:String = ""
    // 材料审核拒绝码
    var stageRejectResult:String = ""
    // 拍照验证码
    var tmAccessControlResult:Int = 0
    // 拍照验证描述
    var tmAccessControlResultDescription:String = ""
    // 交易类型
    var tradeType:String = ""
    // 转让次数
    var transferTimes:Int? = null
    // 来源类型
    var type:Int = 0
    // 重新上传材料权限
    var uploadMaterialEnable:Int = 0
    // 车辆识别代号
    var vehicleIdNum:String? = null
    // 工作状态
    var workState:String? = null
    // 上次注册地
    var zone:String? = null
    // 内饰准确车辆颜色
    var interior:String? = null
    // 外观准确车辆颜色
    var surface:String? = null
    // 当前哪个流程（APPLY：申请中 REJECT：初审拒绝 AGAIN_REJECT：二审拒绝 FINAL_REJECT：终审拒绝 AGAIN_PASS：二审通过）
    var currentProcess:String? = null
    // 车辆颜色
    var scarCol:String? = null
    // 车牌号
    var scarLicNo:String? = null
    // 驱动电机号
    var motorId:String? = null
    // 是否允许还原车辆追加担保方
    var applyEnabled:Boolean? = null
    // 华夏征信验签标识
    var psbcRiskPassed:Boolean? = null
    // 华夏征信验签标识
    var psbcRiskPassedName:String? = null
    // 光大银行验签标识
    var ebankRiskPassed:Boolean? = null
    // 光大银行验签标识
    var ebankRiskPassedName:String? = null
    // 材料重新上传功能开关，是否能上传更新
    var uploadMaterial:Int = 0
    // 需要刷脸 1：需要刷脸 0：不需要刷脸
    var faceCheck:Int = 0
    // 车辆分期信息
    var priceCostSeparateOrderVo:PriceCostSeparateOrderVo? = null
    // 借款定价
    var loanRatio:Int? = null
    // 金融服务费
    var financialServiceFee:Double? = null
    // 工作年限
    var workYears:Int? = null
    // 婚姻状况
    var maritalStatus:String? = null

    /**
     * Hand-written, so it does not follow the property list on its own; a renamed or new property
     * has to be edited here as well or it will not appear. Nullable properties print as the text
     * "null" and empty strings print as nothing after the equals sign, so "color=null" and
     * "credential=" are the two ways an absent value shows up. The nested priceCostSeparateOrderVo
     * is printed through its own toString.
     */
    override fun toString(): String = "BusinessDetailBean(age=$age, createTime=$createTime, appVersion=$appVersion, applServiceFlag=$applServiceFlag, appryTnr=$appryTnr, apptTyp=$apptTyp, apptTypName=$apptTypName, businessId=$businessId, carBrandNam=$carBrandNam, carClassNam=$carClassNam, carDealer=$carDealer, carModelNam=$carModelNam, carShopCity=$carShopCity, carShopCityCode=$carShopCityCode, certEndDate=$certEndDate, certRegiAddr=$certRegiAddr, certSignOrg=$certSignOrg, color=$color, credential=$credential, custName=$custName, driverLicenseFlag=$driverLicenseFlag, driverLicenseImagePath=$driverLicenseImagePath, evaluatePrice=$evaluatePrice, faceState=$faceState, firstRegisterDate=$firstRegisterDate, flightMode=$flightMode, fstPct=$fstPct, guarCustType=$guarCustType, guarCustTypeName=$guarCustTypeName, idCardBackImagePath=$idCardBackImagePath, idCardFrontImagePath=$idCardFrontImagePath, idTyp=$idTyp, idTypName=$idTypName, imei=$imei, indivEmpName=$indivEmpName, indivIndtryPaper=$indivIndtryPaper, indivIndtryPaperName=$indivIndtryPaperName, indivMthInc=$indivMthInc, indivProName=$indivProName, indivPro=$indivPro, indivSex=$indivSex, indivSexName=$indivSexName, isCprsvLoan=$isCprsvLoan, isCprsvLoanName=$isCprsvLoanName, leaveRegisterDate=$leaveRegisterDate, licCityCode=$licCityCode, licCityName=$licCityName, liveAddr=$liveAddr, liveAreaCode=$liveAreaCode, liveAreaName=$liveAreaName, liveCityCode=$liveCityCode, liveCityName=$liveCityName, liveInfo=$liveInfo, liveInfoName=$liveInfoName, liveProvinceCode=$liveProvinceCode, liveProvinceName=$liveProvinceName, loanAmount=$loanAmount, mileAgeType=$mileAgeType, mobilePhone=$mobilePhone, modelNo=$modelNo, mtdCde=$mtdCde, mtdCdeName=$mtdCdeName, nation=$nation, netCheckPrice=$netCheckPrice, positionOpt=$positionOpt, positionOptName=$positionOptName, positionRmk=$positionRmk, powerSource=$powerSource, pptyAddr=$pptyAddr, pptyAreaCode=$pptyAreaCode, pptyAreaName=$pptyAreaName, pptyCityCode=$pptyCityCode, pptyCityName=$pptyCityName, pptyLive=$pptyLive, pptyLiveName=$pptyLiveName, pptyProvinceCode=$pptyProvinceCode, pptyProvinceName=$pptyProvinceName, proPurAmt=$proPurAmt, rate=$rate, regCityCode=$regCityCode, regCityName=$regCityName, regProvinceCode=$regProvinceCode, regProvinceName=$regProvinceName, saler=$saler, salerMobile=$salerMobile, salesId=$salesId, scarDriDist=$scarDriDist, serailNo=$serailNo, tmPreRatingResultDescription=$tmPreRatingResultDescription, stageRejectResult=$stageRejectResult, tmAccessControlResult=$tmAccessControlResult, tmAccessControlResultDescription=$tmAccessControlResultDescription, tradeType=$tradeType, transferTimes=$transferTimes, type=$type, uploadMaterialEnable=$uploadMaterialEnable, vehicleIdNum=$vehicleIdNum, workState=$workState, zone=$zone, interior=$interior, surface=$surface, currentProcess=$currentProcess, scarCol=$scarCol, scarLicNo=$scarLicNo, motorId=$motorId, applyEnabled=$applyEnabled, psbcRiskPassed=$psbcRiskPassed, psbcRiskPassedName=$psbcRiskPassedName, ebankRiskPassed=$ebankRiskPassed, ebankRiskPassedName=$ebankRiskPassedName, uploadMaterial=$uploadMaterial, faceCheck=$faceCheck, priceCostSeparateOrderVo=$priceCostSeparateOrderVo, loanRatio=$loanRatio, financialServiceFee=$financialServiceFee, workYears=$workYears, maritalStatus=$maritalStatus, educationLevel=$educationLevel, companyProvinceCode=$companyProvinceCode, companyProvinceName=$companyProvinceName, companyCityCode=$companyCityCode, companyCityName=$companyCityName, companyAreaCode=$companyAreaCode, companyAreaName=$companyAreaName, companyDetailAddress=$companyDetailAddress, monthlyPayments=$monthlyPayments, totalPayments=$totalPayments, orderStatus=$orderStatus, rejectedMaterials=$rejectedMaterials, openingBank=$openingBank, payeeAccount=$payeeAccount, payeeName=$payeeName, payeePhone=$payeePhone, area=$area, areaGroup=$areaGroup, provinceCode=$provinceCode, cityCode=$cityCode, countryCode=$countryCode, licIndLineage=$licIndLineage, contactName=$contactName, contactMobile=$contactMobile, contactRelationTypeDescription=$contactRelationTypeDescription, contactRelationTypeCode=$contactRelationTypeCode, contact2Name=$contact2Name, contact2Mobile=$contact2Mobile, contact2RelationTypeDescription=$contact2RelationTypeDescription, contact2RelationTypeCode=$contact2RelationTypeCode, derate=$derate, derateDescribe=$derateDescribe, applyImages=$applyImages, auditRequiredImages=$auditRequiredImages, notificationMessage=$notificationMessage, wakeupAlipayEnabled=$wakeupAlipayEnabled, commitAuditEnabled=$commitAuditEnabled, insuranceFee=$insuranceFee, calculatePsbc=$calculatePsbc, ourtexecution=$ourtexecution, lowLoan=$lowLoan, che300AntiFraudResult=$che300AntiFraudResult, che300AntiFraudResultDescription=$che300AntiFraudResultDescription)"
}
