/*
 * Shows a paged order list through the base list screen, starting at page 1 with 5 rows and query
 * type 5.
 */
package com.elnoria.hschefu.staff.core.business.activity

class AuditingOrderListActivity : BaseOrderListActivity() {

    override fun getTitleText(): String = "归档审核中"

    override fun initQueryForm() {
        mQueryForm.page = 1
        mQueryForm.rows = 5
        mQueryForm.orderQueryType = 5
    }
}
