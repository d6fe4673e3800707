/*
 * Pairs a presenter that loads store data by an id string (detail, modification detail, training
 * status) with a view that receives the results through loadDetail, setIsTraining and toShowMsg
 * and handles the edit, upload and navigation actions.
 */
package com.elnoria.hschefu.staff.core.detail.store

import android.content.Intent
import com.elnoria.hschefu.staff.base.BasePresenter
import com.elnoria.hschefu.staff.base.BaseView
import com.elnoria.hschefu.staff.bean.store.StoreListBean

interface StoreDetailContract {
    interface Presenter : BasePresenter {
        fun queryModifyDetail(id : String)

        fun getStoreDetail(id: String)

        fun checkIsTraining(id: String)
    }

    interface View : BaseView<Presenter> {
        fun setIsTraining(isTraining: Int)
        fun loadDetail(bean: StoreListBean)
        fun toShowMsg(msg: String)
        fun toEdit(bean: StoreListBean)
        fun lookCar(bean: StoreListBean)
        fun upload(bean: StoreListBean)
        fun updateLog(bean: StoreListBean)
        fun toSkipActivity(intent: Intent)
        fun toChange(bean: StoreListBean)
        fun dismissLoading()
    }
}
