/*
 * Groups a loan's financial figures as nullable mutable values; gpsFee and loanYears are strings,
 * while the other amounts and rates are Doubles.
 */
package com.elnoria.hschefu.oa.oasystem.module.weizhong.bean

data class FinanceData(
    var carDealPrice: Double?,
    var carLoanAmount: Double?,
    var customerInHandAmount: Double?,
    var firstPaymentRate: Double?,
    var gpsFee: String?,
    var insuranceFeeRate: Double?,
    //贷款金额
    var loanAmount: Double?,
    var loanYears: String?,
    var monthPayment: Double?,
    var returnPoints: Double?,
    var insuranceFee: Double?,
    var returnPointsRate: Double?
)
