/*
 * One order status step, all nullable: operator, department, result, remark, sort position and
 * update time.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.vo

class PSBCOrderStatusFlowVo {
    var department: String? = null
    var operator: String? = null
    var remark: String? = null
    var result: String? = null
    var sortNum: Int? = null
    var statusName: String? = null
    var updateTime: String? = null
}
