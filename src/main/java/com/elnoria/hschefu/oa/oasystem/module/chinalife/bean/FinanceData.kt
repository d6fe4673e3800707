/*
 * Groups a loan's amounts, fees, rate and payments as nullable strings; Serializable lets Java
 * serialization write them as one object.
 */
package com.elnoria.hschefu.oa.oasystem.module.chinalife.bean

import java.io.Serializable

/**
 * Every value is a string, so each must be parsed before any arithmetic.
 */
data class FinanceData(
    //申请贷款总金额
    var applyLoanAmount: String?,
    //服务费
    var financialServiceFee: String?,
    //首付比例
    var fstPct: String?,
    //分期总花费
    var instalmentAmount: String?,
    var instalmentPeriodTimes: String?,
    var insuranceFee: String?,
    //贷款总金额
    var loanAmount: String?,
    //每月还
    var monthPayment: String?,
    //保证金
    var overdraftAmount: String?,
    var rate: String?,
    //首付款
    var separateFirstPayment: String?,
    //保费
    var separateTotalAmount: String?,
    //溢价
    var surchargeAmount: String?,
    //分期总花费
    var totalRepaymentAmount: String?
) : Serializable
