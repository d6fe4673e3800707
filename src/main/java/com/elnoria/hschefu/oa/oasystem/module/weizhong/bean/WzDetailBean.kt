/*
 * Gathers one detail record's sections, each nullable, from base info through payee and risk data
 * to a list of audit materials.
 */
package com.elnoria.hschefu.oa.oasystem.module.weizhong.bean

data class WzDetailBean(var baseInfo: BaseInfo?, var button: Button?, var carDealer: CarDealer?, var couple: Couple?,
                        var financeData: FinanceData?, var payee: Payee?, var riskControlAndAuditData: RiskControlAndAuditData?,
                        var auditMaterials: ArrayList<MaterialBean>?)
