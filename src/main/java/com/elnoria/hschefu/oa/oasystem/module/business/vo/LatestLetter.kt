/*
 * Message record whose fields are all nullable with zero or empty defaults, so a no-argument
 * instance works. Only isRead is var, so a message's read state can be updated on the instance.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.vo

data class LatestLetter(
    val businessId: Long? = 0,
    val content: String? = "",
    val createTime: String? = "",
    val dataDate: String? = "",
    val dataTime: String? = "",
    val id: Long? = 0,
    val isMaterAdjust: Int? = 0,
    var isRead: Int? = 0,
    val msgType: Int? = 0,
    val receiver: Int? = 0,
    val receiverName: String? = "",
    val receiverRole: String? = "",
    val segmentNo: Int? = 0,
    val sender: Int? = 0,
    val senderDept: String? = "",
    val senderName: String? = "",
    val taskId: Long? = 0,
    val title: String? = ""
)
