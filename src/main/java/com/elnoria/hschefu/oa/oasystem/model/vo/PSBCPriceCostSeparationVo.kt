package com.elnoria.hschefu.oa.oasystem.model.vo

/**
 * 描述：邮储融担网价格分离返回
 */
data class PSBCPriceCostSeparationVo(
    /**
     * 过桥金额
     */
    val overdraftAmount:Double,
    /**
     * 车贷申请金额
     */
    val carApplyAmt:Double,
    /**
     * 加价金额
     */
    val surchargeAmount:Double,
    /**
     * 分离后首付款
     */
    val separateFirstPayment:Double,
    /**
     * 分离后总额
     */
    val separateTotalAmount:Double,
    /**
     * 分离后贷款金额
     */
    val instalmentAmount:Double,
    /**
     * 分离后首付比例
     */
    val fstPct:Int,
    /**
     * 分离后贷款比例
     */
    val loanRatio:Int,
    /**
     * 车辆装饰费
     */
    var carDecoraFee:Double,
    /**
     * GPS费用
     */
    var gpsFee:Double

)
