package com.elnoria.hschefu.staff.core.business.activity

/** Orders of the business centre's "征信确认" list (query type 2). */
class CreditConfirmOrderListActivity : BaseOrderListActivity() {

    override fun getTitleText(): String = "征信确认"

    override fun initQueryForm() {
        mQueryForm.page = 1
        mQueryForm.rows = 5
        mQueryForm.orderQueryType = 2
    }
}
