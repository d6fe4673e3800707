/*
 * Serializable reply holding a message plus optional nullable business id and customer name pairs.
 */
package com.elnoria.hschefu.oa.oasystem.model.vo

import java.io.Serializable

class ReminderPsbcOrderVo: Serializable {
    var message: String?= null
    var resultVos: List<ResultVo>? = null
    data class ResultVo(var businessId:Int?,var customerName: String?) : Serializable
}
