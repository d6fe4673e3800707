package com.elnoria.hschefu.oa.oasystem.module.mytask.vo

import java.io.Serializable

/**
 * 快速建单
 */
class QuickLoansVo : Serializable {

    /**
     * 车架
     */
    var vin: String? = null

    /**
     * 车型
     */
    var carType: String? = null
    /**
     * 总公里数
     */
    var km: String? = null
    /**
     * 颜色
     */
    var color: String? = null
    /**
     * 车龄
     */
    var carAge: Int = 0
    /**
     * 排量
     */
    var capacity: String? = null
    /**
     * 发动机型号
     */
    var engine: String? = null
    /**
     * 发动机号
     */
    var engineNo: String? = null
    /**
     * 燃油等级
     */
    var fuelGrade: String? = null
    /**
     * 车身结构
     */
    var carBody: String? = null
    /**
     * 出厂年款
     */
    var yearType: String? = null
    /**
     * 汽车配置
     */
    var config: String? = null
    /**
     * 环保标准
     */
    var environment: String? = null
    /**
     * 省份
     */
    var province: String? = null
    /**
     * 城市名称
     */
    var cityName: String? = null
    /**
     * 地区
     */
    var city: String? = null
    /**
     * 评估金额
     */
    var pgPrice: Double = 0.0
    /**
     * 预估金额
     */
    var price: Double = 0.0
    /**
     * 300报价预估金额
     */
    var priceCar300: Double = 0.0
    /**
     * 估值渠道
     */
    var valuationChannel: Int? = null
    /**
     * 初登日期
     */
    var regdate: String? = null
    /**
     * 年审到期
     */
    var yearCheckDate: String? = null
    /**
     * 商业险到期
     */
    var buessCheckDate: String? = null
    /**
     * 交强险到期
     */
    var strongRiskDate: String? = null
    /**
     * 过户次数
     */
    var transferTimes: Int? = null
    /**
     * 车况说明
     */
    var carDes: String? = null
    /**
     * 商家
     */
    var carDealer: String? = null
    /**
     * 变速箱
     */
    var gearBox: String? = null
    /**
     * 天窗类型
     */
    var skylightType: String? = null



    /**
     * 品牌
     */
    var brand: String? = null

    /**
     * 车型
     */
    var carModel: String? = null
    /**
     * 车型编码
     */
    var autohomeid: String? = null
    /**
     * 300报价 车型编码
     */
    var autohomeidCar300: String? = null
    /**
     * js车型
     */
    var jsCarModel: String? = null

    /**
     * 汽车之家 车型编码
     */
    var carId: String? = null


    /**
     * 借款额度
     */
    var loanAmount:Int=0
    /**
     * 借款期限
     */
    var loanYears:Int = 0
    /**
     * 手续费率
     */
    var loanRate:Double =0.0
    /**
     * 车况
     */
    var carCondition:Int=0
    /**
     * 使用性质
     */
    var useType:Int=0
    /**
     * 借款说明
     */
    var detail:String? =null
    /**
     * 车况说明
     */
    var configStr:String? =null

    /**
     * 建单时间
     */
    var createTime:String? =null

    /**
     * 定价区间
     */
    var timeGroup:String? =null

    /**
     * 融资成本
     */
    var financeCost:Int =0

}
