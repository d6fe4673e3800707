/*
 * Lists orders of query type 7, five per page from page 1.
 */
package com.elnoria.hschefu.staff.core.business.activity

class DealOrderListActivity: BaseOrderListActivity() {
    override fun initQueryForm() {
        mQueryForm.page = 1
        mQueryForm.rows = 5
        mQueryForm.orderQueryType = 7
    }

    override fun getTitleText(): String {
        return "成交订单"
    }
}
