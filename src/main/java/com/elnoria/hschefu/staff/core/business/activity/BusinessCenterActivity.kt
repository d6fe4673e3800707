/*
 * Serves as the hub screen that opens the order creation screen and the order list screens, one
 * button each. Every time it comes to the front, it asks the server for order counts and writes
 * each count into its button's label. Back leads to the main screen instead of closing this one.
 */
package com.elnoria.hschefu.staff.core.business.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.bean.order.OrderCountBean
import com.elnoria.hschefu.staff.core.main.MainActivity
import com.elnoria.hschefu.staff.utils.GuideUtil
import kotlinx.android.synthetic.main.activity_business_center.*
import org.jetbrains.anko.onClick

class BusinessCenterActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolBar()
        initView()
        GuideUtil.showDialog(this, "guide_order_center")
    }

    /**
     * Counts are fetched here rather than in onCreate, so they are fetched again each time the
     * screen returns to the front. One example is when a list screen's back press brings it
     * forward again.
     */
    override fun onStart() {
        super.onStart()
        getOrderCount()
    }

    private fun initToolBar() {
        title_label.text = "业务中心"
        btnRight.visibility = View.GONE
        toolbar_back.onClick { onBackPressed() }
    }

    /**
     * Starts MainActivity in place of the default finish, so this activity stays in the back
     * stack.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, MainActivity::class.java))
    }

    /**
     * All nine buttons share this activity as their listener, and onClick tells them apart by view
     * id.
     */
    private fun initView() {
        btn_createOrder.setOnClickListener(this)
        btn_dealDone.setOnClickListener(this)
        btn_discardedOrder.setOnClickListener(this)
        btn_inPayment.setOnClickListener(this)
        btn_creditConfirm.setOnClickListener(this)
        btn_inLoan.setOnClickListener(this)
        btn_pendingArchive.setOnClickListener(this)
        btn_auditing.setOnClickListener(this)
        btn_rejected.setOnClickListener(this)
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_business_center
    }

    /**
     * Only success is handled. If the request fails, the labels keep whatever text they already
     * had.
     */
    private fun getOrderCount() {
        ApiService.getInstance().getOrderCount().enqueue(object : BaseCallBack<Resps<OrderCountBean>>() {
            override fun onSuccess(response: Resps<OrderCountBean>) {
                super.onSuccess(response)
                refreshView(response.data)
            }
        })
    }

    /**
     * All eight count buttons follow the same rule. If data is null or the count is 0, the button
     * shows the bare label. Otherwise the count follows in parentheses, so a completeCount of 3
     * gives "已成交( 3 )".
     */
    private fun refreshView(data: OrderCountBean?) {
        if (data == null || data.completeCount == 0) {
            btn_dealDone.text = "已成交"
        } else {
            btn_dealDone.text = "已成交( ${data?.completeCount} )"
        }

        if (data == null || data.failCount == 0) {
            btn_discardedOrder.text = "废弃订单"
        } else {
            btn_discardedOrder.text = "废弃订单( ${data?.failCount} )"
        }

        if (data == null || data.pendingCount == 0) {
            btn_inPayment.text = "支付中"
        } else {
            btn_inPayment.text = "支付中( ${data?.pendingCount} )"
        }

        if (data == null || data.creditAuditCount == 0) {
            btn_creditConfirm.text = "征信确认"
        } else {
            btn_creditConfirm.text = "征信确认( ${data?.creditAuditCount} )"
        }
        if (data == null || data.loanAuditCount == 0) {
            btn_inLoan.text = "放款中"
        } else {
            btn_inLoan.text = "放款中( ${data?.loanAuditCount} )"
        }
        if (data == null || data.archiveCount == 0) {
            btn_pendingArchive.text = "待归档"
        } else {
            btn_pendingArchive.text = "待归档( ${data?.archiveCount} )"
        }

        if (data == null || data.archiveAuditCount == 0) {
            btn_auditing.text = "审核中"
        } else {
            btn_auditing.text = "审核中( ${data?.archiveAuditCount} )"
        }
        if (data == null || data.archiveFailCount == 0) {
            btn_rejected.text = "被驳回"
        } else {
            btn_rejected.text = "被驳回( ${data?.archiveFailCount} )"
        }

    }

    /**
     * A null view or an unknown id matches no branch, so nothing opens. The create button opens
     * the creation screen, and each other button opens the list that matches its count field.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_createOrder -> startActivity(Intent(this, CreateOrderActivity::class.java))
            R.id.btn_dealDone -> startActivity(Intent(this, DealOrderListActivity::class.java))
            R.id.btn_discardedOrder -> startActivity(Intent(this, DiscardedOrderListActivity::class.java))
            R.id.btn_inPayment -> startActivity(Intent(this, InPaymentOrderListActivity::class.java))
            R.id.btn_creditConfirm -> startActivity(Intent(this, CreditConfirmOrderListActivity::class.java))
            R.id.btn_inLoan -> startActivity(Intent(this, InLoanOrderListActivity::class.java))
            R.id.btn_pendingArchive -> startActivity(Intent(this, PendingArchiveOrderListActivity::class.java))
            R.id.btn_auditing -> startActivity(Intent(this, AuditingOrderListActivity::class.java))
            R.id.btn_rejected -> startActivity(Intent(this, RejectedOrderListActivity::class.java))
        }
    }


}
