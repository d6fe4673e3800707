/*
 * Gathers a detail record's sections into one serializable object; each section starts null, so
 * any subset may be present.
 */
package com.elnoria.hschefu.oa.oasystem.module.chinalife.bean

import com.elnoria.hschefu.oa.oasystem.module.business.vo.PayeeAccountVo

import java.io.Serializable

/**
 * Serializing an instance requires each non-null section's type to be Serializable too, as Button
 * is.
 */
class ChinaLifeDetailBean : Serializable {


    var baseInfo: BaseInfo? = null
    var button: Button? = null
    var car: Car? = null
    var company: Company? = null
    var contact: Contact? = null
	var couple: Couple? = null
    var financeData: FinanceData? = null
    var guarantor: Guarantor? = null
    var orderData: OrderData? = null
	var payee: PayeeAccountVo? = null
    var riskControlAndAuditData: RiskControlAndAuditData? = null


}
