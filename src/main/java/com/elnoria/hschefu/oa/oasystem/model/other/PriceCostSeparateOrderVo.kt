package com.elnoria.hschefu.oa.oasystem.model.other

import java.io.Serializable

/**
 * 费用分单
 */
class PriceCostSeparateOrderVo(
    /**
     * 分期金额
     */
    var instalmentAmount: Double,
    /**
     * 贷款金额
     */
    var carApplyAmt: Double,
    /**
     * 透支金额
     */
    var overdraftAmount: Double,
    /**
     * 首付金额
     */
    var separateFirstPayment: Double,
    /**
     * 分期付总金额
     */
    var separateTotalAmount: Double,
    /**
     * 保险费
     */
    var surchargeAmount: Double,
    /**
     * 贷款比例
     */
    var loanRatio: Int,
    /**
     * 加装费
     */
    var carDecoraFee: Double,
    /**
     * GPS费用
     */
    var gpsFee: Double

) : Serializable
