/*
 * Holds optional filter fields as nullable strings and flattens them into a string-keyed map
 * through toMap.
 */
package com.elnoria.hschefu.oa.oasystem.module.overdue.entities

import com.elnoria.hschefu.oa.oasystem.model.vo.BaseVo

class FilterParams : BaseVo() {
    var customerName: String? = null
    var cardId: String? = null
    var startCreateTime: String? = null
    var endCreateTime: String? = null
    var departmentName: String? = null
    var departmentId: String? = null
    var offset: String? = null
    var requestId: String? = null

    /**
     * Always yields six keys, with a null field becoming an empty string; departmentName and
     * offset stay out of the map.
     */
    fun toMap(): Map<String, Any> {
        return mapOf(
            "cardId" to (cardId ?: ""),
            "customerName" to (customerName ?: ""),
            "departmentId" to (departmentId ?: ""),
            "startCreateTime" to (startCreateTime ?: ""),
            "endCreateTime" to (endCreateTime ?: ""),
            "requestId" to (requestId ?: "")
        )
    }
}
