/*
 * Data class of ten nullable, mutable fields, whose generated equals, hashCode, copy and toString
 * use all ten.
 */
package com.elnoria.hschefu.oa.oasystem.module.notice.bean

data class GpsWarnBean(
    var address: String?,
    var alarmNum: String?,
    var alarmTime: String?,
    var alarmType: String?,
    var carModel: String?,
    var credential: String?,
    var customerName: String?,
    var handleStatus: Int?,
    var id: Int?,
    var vin: String?
)
