/*
 * Connects the order detail screen to the order endpoints: urging an order, confirming the loaner
 * by ID card, submitting a credit audit and loading the order. Each call is enqueued
 * asynchronously, and only its success path touches the view. Because the view is nullable, every
 * update is skipped when the presenter was built without one. A successful loaner check moves to
 * DownPaymentsActivity, and a successful credit audit moves to DiscardedOrderListActivity.
 */
package com.elnoria.hschefu.staff.core.business.presenter

import android.os.Bundle
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.bean.api.CreditAuditResult
import com.elnoria.hschefu.staff.bean.api.OrderLoanerPostBean
import com.elnoria.hschefu.staff.bean.order.OrderBean
import com.elnoria.hschefu.staff.core.business.activity.DiscardedOrderListActivity
import com.elnoria.hschefu.staff.core.business.activity.DownPaymentsActivity
import com.elnoria.hschefu.staff.core.business.contract.OrderDetailContract

class OrderDetailPresenter(val view: OrderDetailContract.View?) : OrderDetailContract.Presenter {

    override fun sendmessage(id: Int) {
        ApiService.getInstance().hurryOrder(id).enqueue(object : BaseCallBack<Resps<Int>>() {
            override fun onSuccess(response: Resps<Int>) {
                super.onSuccess(response)
                // response.data carries the count returned by the urge request, and changeCount
                // passes it to the view.
                view?.changeCount(response.data)
            }
        })
    }

    override fun queryLoaner(orderID: Int, idCard: String?) {
        val bean = OrderLoanerPostBean()
        bean.idcard = idCard
        bean.orderId = orderID
        ApiService.getInstance().confirmLoaner(bean).enqueue(object : BaseCallBack<Resps<Any>>() {
            override fun onSuccess(response: Resps<Any>) {
                super.onSuccess(response)
                val bundle = Bundle()
                // The order id goes forward under the key orderId so the down-payment screen can
                // load that order. It is read back from the post bean, which holds the orderID
                // argument set above.
                bundle.putInt("orderId", bean.orderId)
                view?.skipActivity(DownPaymentsActivity::class.java, bundle)
            }
        })
    }

    override fun commitMessage(result: CreditAuditResult?) {
        ApiService.getInstance().creditAudit(result).enqueue(object : BaseCallBack<Resps<Any>>() {
            override fun onSuccess(response: Resps<Any>) {
                super.onSuccess(response)
                view?.skipActivity(DiscardedOrderListActivity::class.java, Bundle())
            }
        })
    }

    override fun getOrderDetail(id: Int?) {
        ApiService.getInstance().getOrderDetail(id).enqueue(object : BaseCallBack<Resps<OrderBean>>() {
            override fun onSuccess(response: Resps<OrderBean>) {
                super.onSuccess(response)
                view?.refreshView(response.data)
            }
        })
    }
}
