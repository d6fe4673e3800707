/*
 * Wraps an order's status steps with the sales name, timestamps and a nullable show-button flag.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.vo

import java.util.ArrayList

class PSBCOrderStatusProcessVo {
    var showButton: Boolean? = null
    var createTime: String? = null
    var salesName: String? = null
    var updateTime: String? = null
    var psbcOrderStatusFlowVoList: ArrayList<PSBCOrderStatusFlowVo>? = null
}
