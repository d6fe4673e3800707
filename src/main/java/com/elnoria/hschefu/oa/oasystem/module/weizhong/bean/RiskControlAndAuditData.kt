/*
 * Holds access-control and anti-fraud result texts plus a pre-rating score stored as text.
 */
package com.elnoria.hschefu.oa.oasystem.module.weizhong.bean

data class RiskControlAndAuditData(var accessControlResultDescription: String?,
                                   var antiFraudResultDescription: String?,
                                   var preRatingScore: String?)
