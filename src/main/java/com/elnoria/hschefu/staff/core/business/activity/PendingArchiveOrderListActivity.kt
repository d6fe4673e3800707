package com.elnoria.hschefu.staff.core.business.activity

/** Orders of the business centre's "待归档" list (query type 4). */
class PendingArchiveOrderListActivity : BaseOrderListActivity() {

    override fun getTitleText(): String = "待归档"

    override fun initQueryForm() {
        mQueryForm.page = 1
        mQueryForm.rows = 5
        mQueryForm.orderQueryType = 4
    }
}
