package com.elnoria.hschefu.oa.oasystem.model.other

/**
 * Until assigned, businessId is 0, both checks are false, and alipayWakeupUrl is null.
 */
class ApplyResponseBean {
    var businessId = 0
    var accessControlPassed = false
    var preRatingPassed = false //是否走预评级 false - 不走 true - 走
    var alipayWakeupUrl: String? = null
}
