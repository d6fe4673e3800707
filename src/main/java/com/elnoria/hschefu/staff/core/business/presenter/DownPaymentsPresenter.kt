/*
 * Fetches an order's detail and submits a credit audit result for the down-payment screen, passing
 * each server reply to the view. getOrderDetail hands the response data to refreshView.
 * commitMessage calls skipToActivity on success and calls dismissLoading from both onEnd and
 * onFailure, so the loading indicator is dismissed whichever of these callbacks fires.
 */
package com.elnoria.hschefu.staff.core.business.presenter

import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.bean.api.CreditAuditResult
import com.elnoria.hschefu.staff.bean.order.OrderBean
import com.elnoria.hschefu.staff.core.business.contract.DownPaymentsContract
import retrofit2.Call

class DownPaymentsPresenter(val view: DownPaymentsContract.View) : DownPaymentsContract.Presenter {
    override fun getOrderDetail(orderId: Int) {
        ApiService.getInstance().getOrderDetail(orderId).enqueue(object : BaseCallBack<Resps<OrderBean>>() {
            override fun onSuccess(response: Resps<OrderBean>) {
                super.onSuccess(response)
                view.refreshView(response.data)
            }
        })
    }

    override fun commitMessage(result: CreditAuditResult?) {
        ApiService.getInstance().creditAudit(result).enqueue(object : BaseCallBack<Resps<Any>>() {
            override fun onSuccess(response: Resps<Any>) {
                // Navigation is requested before the base callback's own success handling runs.
                view.skipToActivity()
                super.onSuccess(response)
            }

            override fun onEnd() {
                super.onEnd()
                view.dismissLoading()
            }

            override fun onFailure(call: Call<Resps<Any>>, t: Throwable) {
                super.onFailure(call, t)
                view.dismissLoading()
            }
        })
    }
}
