/*
 * Sends an order's archive request straight to the archiveOrder endpoint, with the archiver's
 * name, the order id and number, and the list of archive images. The success override only defers
 * to the base callback, so this presenter gives the view no update.
 */
package com.elnoria.hschefu.staff.core.business.presenter

import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.bean.order.ArchiveImageBean
import com.elnoria.hschefu.staff.core.business.contract.PlaceOnFileContract

class PlaceOnFilePresenter(val view: PlaceOnFileContract.View) : PlaceOnFileContract.Presenter {
    override fun archiveOrder(archiverName: String?, orderId: Int, orderNo: String?, list: ArrayList<ArchiveImageBean>?) {
        ApiService.getInstance().archiveOrder(archiverName, orderId, orderNo, list).enqueue(object : BaseCallBack<Resps<Any>>() {
            override fun onSuccess(response: Resps<Any>) {
                super.onSuccess(response)
            }
        })
    }
}
