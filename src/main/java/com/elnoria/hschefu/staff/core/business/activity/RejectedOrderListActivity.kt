package com.elnoria.hschefu.staff.core.business.activity

/** Orders of the business centre's "归档被驳回" list (query type 6). */
class RejectedOrderListActivity : BaseOrderListActivity() {

    override fun getTitleText(): String = "归档被驳回"

    override fun initQueryForm() {
        mQueryForm.page = 1
        mQueryForm.rows = 5
        mQueryForm.orderQueryType = 6
    }
}
