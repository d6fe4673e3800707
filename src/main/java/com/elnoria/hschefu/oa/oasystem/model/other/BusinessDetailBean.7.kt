package com.elnoria.hschefu.oa.oasystem.model.other

import com.elnoria.hschefu.oa.oasystem.module.business.vo.PsbcImageVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PsbcUploadImage
import java.io.Serializable
import java.math.BigDecimal

/**
 * All properties are private, so other code cannot read them directly; they are visible only
 * inside this class, through reflection, and through the generated equals, hashCode and toString.
 */
data class BusinessDetailBean(
    private val age: Int,//                       客户年龄
    private val createTime: String,//              订单创建时间
    private val appVersion: String,//             app版本号
    private val applServiceFlag: String,//          服务流水号
    private val appryTnr: Int,//                    贷款期数
    private val carClassNam: String,//               车辆车系名称
    private val carDealer: String,//                经销商
    private val carModelNam: String,//                车型名称
    private val carShopCity: String,//                 车商所在城市
    private val carShopCityCode: String,//              车商所在城市代码
    private val certEndDate: String,//                证件有效期
    private val certRegiAddr: String,//                证件地址
    private val certSignOrg: String,//               证件签发机关
    private val color: String?,//                                车辆颜色
    private val credential: String,//              送公安链接证书
    private val custName: String,//                      客户姓名
    private val driverLicenseFlag: Int,//         0 否 1是 是否拍摄行驶证
    private val driverLicenseImagePath: String,//       驾驶证地址
    private val evaluatePrice: Double,//                   评估车价
    private val faceState: Int,//                    人脸识别状态
    private val firstRegisterDate: String?,//             初登日期
    private val flightMode: String,//                              飞行模式
    private val fstPct: Int,//                                  首期支付比例（4位）
    private val guarCustType: String,//               担保方客户类型
    private val guarCustTypeName: String,//               担保方客户类型
    private val idCardBackImagePath: String,
    private val idCardFrontImagePath: String,
    private val idTyp: String,
    private val idTypName: String,//                     证件类型
    private val imei: String,//                  马口编码
    private val indivEmpName: String,//                  公司名称
    private val indivIndtryPaper: String,//             客户所在行业
    private val indivIndtryPaperName: String,//             客户所在行业
    private val indivMthInc: Double,//                      月收入
    private val indivProName: String,//                 职业名称
    private val indivPro: String,//                职业名称
    private val indivSex: String,//                    性别
    private val indivSexName: String,//                    性别
    private val isCprsvLoan: String,//         是否被法院采取代为偿还贷款措施：Y是 N否
    private val isCprsvLoanName: String,//         是否被法院采取代为偿还贷款措施：Y是 N否
    private val leaveRegisterDate: String?,//             实登日期
    private val licCityCode: String,//                     牌照所在城市代码
    private val licCityName: String,//                     牌照所在城市
    private val liveAddr: String,//                  住宅地址
    private val liveAreaCode: String,//                 住宅区县
    private val liveAreaName: String,//                 住宅区县
    private val liveCityCode: String,//                  住宅城市
    private val liveCityName: String,//                  住宅城市
    private val loanAmount: Double,//         贷款总金额
    private val interior: String?,// 车辆内饰等级 1=优,2=良,3=中,4=差
    private val surface: String?,// 车辆外饰等级
    private val currentProcess: String?,// 当前进度
    private val scarCol: String?,// 车辆颜色
    private val scarLicNo: String?,// 车牌号
    private val motorId: String?,// 车辆电机号
    private val applyEnabled: Boolean?,// 是否可以申请商业车险 true=可以
    private val psbcRiskPassed: Boolean?,// 通过邮政银联审核 true=通过
    private val psbcRiskPassedName: String?,// 通过邮政银联审核
    private val ebankRiskPassed: Boolean?,// 是否通过新一贷审核 true=通过
    private val ebankRiskPassedName: String?,// 是否通过新一贷审核
    private val uploadMaterial: Int,// 用户是否上传资料 0：客户未上传资料，待上传 1：客户已上传资类料，待审核 2：审核不通过，待重新上传 3：已完成
    private val faceCheck: Int,// 是否完成面签 0：未面签 1：已面签
    private val priceCostSeparateOrderVo: PriceCostSeparateOrderVo?,// 申请车辆信息
    private val loanRatio: Int?,// 贷款比例
    private val financialServiceFee: Double?,// 金融服务费
    private val workYears: Int?,// 工作年限
    private val maritalStatus: String?,// 婚姻状况
    private val educationLevel: String?,// 教育状况
    private val companyProvinceCode: String?,// 公司所在省份编码
    private val companyProvinceName: String?,// 公司所在省份名称
    private val companyCityCode: String?,// 公司所在城市编码
    private val companyCityName: String?,// 公司所在城市名称
    private val companyAreaCode: String?,// 公司所在区域编码
    private val companyAreaName: String?,// 公司所在区域名称
    private val companyDetailAddress: String?,// 公司详细地址
    private val monthlyPayments: Double?,// 月供
    private val totalPayments: Double?,// 总还款金额
    private val orderStatus: String?,// 订单状态
    private val rejectedMaterials: Int?,// 材料驳回次数
    private val openingBank: String?,// 开户行
    private val payeeAccount: String?,// 领款人账号
    private val payeeName: String?,// 领款人姓名
    private val payeePhone: String?,// 领款人手机号
    private val area: String?,// 客户手机号归属
    private val areaGroup: String?,// 客户手机号归属 分组
    private val provinceCode: Int?,// 客户手机号归属 省份编码
    private val cityCode: Int?,// 客户手机号归属城市编码
    private val countryCode: Int?,
    private val licIndLineage: Int?,
    private val contactName: String?,// 联系人姓名
    private val contactMobile: String?,// 联系人手机号
    private val contactRelationTypeDescription: String?,// 联系人关系描述
    private val contactRelationTypeCode: Int?, // 联系人关系编码
    private val contact2Name: String?,// 其他联系人1名称
    private val contact2Mobile: String?, // 其他联系人1手机号
    private val contact2RelationTypeDescription: String?, // 其他联系人1识别名称
    private val contact2RelationTypeCode: Int?, // 其他联系人1识别 0=未定义，1=配偶，2=父母，3=朋友，4=同学，5=同事，6=其他
    private val derate: Int?,// 0 否 1是 是否获得减免资格
    private val derateDescribe: String?,// 是否获得减免资格描述
    private val applyImages: MutableList<PsbcImageVo>?,
    private val auditRequiredImages: MutableList<PsbcUploadImage>?, // 审核拒绝图片列表
    private val notificationMessage: String?, // 通知信息
    private val wakeupAlipayEnabled: Boolean?, // 是否显示展示重新唤醒支付宝
    private val commitAuditEnabled: Boolean?, // 是否显示提交审核按钮
    private val insuranceFee: BigDecimal?, // 保险费
    private val calculatePsbc: String?, // 添加风控残值价格 精确计算的邮储残值
    private val ourtexecution: String?,
    private val lowLoan: Int?,                                  // 是否低首付
    private val che300AntiFraudResult: Int,                           // 车300反欺诈结果（0拒绝，1通过）
    private val che300AntiFraudResultDescription: String?                   // 车300反欺诈结果描述
) : Serializable
