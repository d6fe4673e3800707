/*
 * Describes a server reply that Gson fills: totals and a canShow flag at the top, the orders read
 * from the JSON key data into list, and each Order's contact entries beneath it. Every other field
 * takes the JSON key of its own name.
 */
package com.elnoria.hschefu.oa.oasystem.module.overdue.entities

import com.google.gson.annotations.SerializedName
import com.elnoria.hschefu.oa.oasystem.model.vo.BaseVo

class OverdueOrders : BaseVo() {
    var totalCount = 0
    var totalAmount = 0
    var totalFinanceCost = 0
    var canShow = false

    @SerializedName("data")
    var list: List<Order>? = null

    class Order {
        var id = 0
        var requestId = 0
        var cardId: String? = null
        var customerName: String? = null
        var createTime: String? = null
        var departmentName: String? = null
        var departmentId = 0
        var businessChannel: String? = null
        var operatorTime: String? = null
        var operatorId = 0
        var operatorName: String? = null
        var modifyFlag = false

        var isOpen = false

        /**
         * Left null, not empty, if the reply omits this array.
         */
        var overdueContracts: List<Contracts>? = null

        class Contracts {
            var id = 0
            var contactName: String? = null
            var phone: String? = null
            var remark: String? = null
        }
    }
}
