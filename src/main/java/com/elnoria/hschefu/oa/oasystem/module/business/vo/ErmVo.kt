/*
 * Mutable, serializable record of one customer's loan material and certification entry; every
 * field starts as null, so a partly filled instance is valid.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.vo

import java.io.Serializable

class ErmVo : Serializable {
    var custName: String? = null
    var custIdcard: String? = null
    var area: String? = null
    var id: String? = null
    var reminderTimes: Int? = null
    var loanRequestId: String? = null
    /**
     * Stored as a String here, while the warrant record uses Int, so values need converting
     * between them.
     */
    var isRead: String? = null
    var orderLaunchTime: String? = null
    var newcar: Int? = null
    var certifyStatus: String? = null
    var noCertifyReason: String? = null  //失败原因
    var supplementStatus: String? = null //补正状态
    var supplementTime: String? = null  //补正时间
    var salesman: String? = null //业务员
}
