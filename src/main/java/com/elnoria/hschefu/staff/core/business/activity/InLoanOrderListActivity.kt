/*
 * Loan-in-progress order list: it configures the inherited query form for page 1, five rows, query
 * type 3.
 */
package com.elnoria.hschefu.staff.core.business.activity

class InLoanOrderListActivity : BaseOrderListActivity() {

    override fun initQueryForm() {
        mQueryForm.page = 1
        mQueryForm.rows = 5
        mQueryForm.orderQueryType = 3
    }

    override fun getTitleText(): String  = "放款中"
}
