/*
 * Payment-in-progress order list with page 1, five rows and query type 1; DownPaymentsActivity
 * opens this screen after a commit.
 */
package com.elnoria.hschefu.staff.core.business.activity

class InPaymentOrderListActivity : BaseOrderListActivity() {

    override fun initQueryForm() {
        mQueryForm.page = 1
        mQueryForm.rows = 5
        mQueryForm.orderQueryType = 1
    }

    override fun getTitleText(): String = "支付中"

}
