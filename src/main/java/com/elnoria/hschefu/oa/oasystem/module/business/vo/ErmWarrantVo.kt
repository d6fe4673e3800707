/*
 * Mutable, serializable warrant entry with the same fields as ErmVo, but reminderTimes is a String
 * and loanRequestId and isRead are Int.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.vo

import java.io.Serializable

class ErmWarrantVo : Serializable {
    var area: String? = null //地区
    var id: String? = null
    var reminderTimes: String? = null //材料催收次数
    var loanRequestId: Int? = null //贷款id
    var isRead: Int? = null //是否已读
    var orderLaunchTime: String? = null //促发订单时间
    var newcar: Int? = null //新车或二手车
    var certifyStatus: String? = null  //证件识别状态
    /**
     * Explains a failed certifyStatus.
     */
    var noCertifyReason: String? = null  //失败原因
    var supplementStatus: String? = null //补正状态
    var supplementTime: String? = null  //补正时间
    var salesman: String? = null //业务员
    var custName: String? = null
    var custIdcard: String? = null
}
