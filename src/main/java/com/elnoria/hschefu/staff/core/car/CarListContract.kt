/*
 * Defines the car-list view and presenter pair. The presenter's three onListChanged overloads and
 * getDetailById start work, and the view receives car, store and local lists, network errors,
 * messages, a car to open and progress or empty states. The isAdd flag a presenter receives has a
 * matching isadd flag in the view's list callbacks.
 */
package com.elnoria.hschefu.staff.core.car

import com.elnoria.hschefu.staff.base.BasePresenter
import com.elnoria.hschefu.staff.base.BaseView
import com.elnoria.hschefu.staff.bean.api.CarListPostBean
import com.elnoria.hschefu.staff.bean.car.CarSaveBean
import com.elnoria.hschefu.staff.bean.carlist.CarListBean
import com.elnoria.hschefu.staff.bean.store.StoreListBean

/**
 * 功能: 车辆列表封装
 */
interface CarListContract {
    interface View : BaseView<Presenter> {
        fun onListChanged(list: List<CarListBean>?, isadd:Boolean)
        fun onListStoreChange(storeList: List<StoreListBean>?,isadd:Boolean)
        fun onLocalListCanged(list: List<CarSaveBean>?)
        fun onNetError()
        fun onMessage(msg: String)
        fun skipTO(bean: CarListBean)
        fun dismiss()
        fun loadingEmpty()
        fun loadingClose()
        fun showProgress(msg: String?)
    }

    interface Presenter : BasePresenter {
        fun onListChanged(post: CarListPostBean?, type: String?, isAdd: Boolean = false)
        fun onListChanged(isAdd: Boolean = false)
        /**
         * key has a default, so a call can pass only type by name, for example onListChanged(type
         * = t).
         */
        fun onListChanged(key: Int = 0, type: String?, keywords: String? = null, isAdd: Boolean = false)
        fun getDetailById(listBean: CarListBean)
    }
}
