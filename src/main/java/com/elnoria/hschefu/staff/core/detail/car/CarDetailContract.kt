/*
 * Declares the car detail screen's presenter and view pair. The presenter starts the detail, sale,
 * training-status and modification-history requests. The view receives their results, navigation
 * intents, messages and the call that hides loading.
 */
package com.elnoria.hschefu.staff.core.detail.car

import android.content.Intent

import com.elnoria.hschefu.staff.base.BasePresenter
import com.elnoria.hschefu.staff.base.BaseView
import com.elnoria.hschefu.staff.bean.CarImgBean
import com.elnoria.hschefu.staff.bean.car.Car

interface CarDetailContract {

    interface Presenter : BasePresenter {
        fun getCarDetail(id: String)

        fun addToSell(car: Car)

        fun checkIsTraining(id: String)

        fun queryModifyDetail(id: String)
    }

    interface View : BaseView<Presenter> {

        /**
         * Receives the car from the detail request, which may be null.
         */
        fun loadDetail(car: Car?);

        fun imgClick(imas: List<CarImgBean>?)

        fun toEdit(car: Car)

        fun toSkipActivity(intent: Intent)

        fun toShowMsg(msg: String)

        fun tosell(car: Car)

        fun showSkipSellDialog()
        fun updateLog(car: Car?)
        fun upload(car: Car?)
        fun toConfig(car: Car?)
        fun showInfo(car: Car?)
        fun reserve(car: Car)

        fun dismissLoading()

        /**
         * Receives the raw integer from the training-status request, unchanged.
         */
        fun setIsTraining(isTraining: Int)
        fun toMoveView()

        fun onShare(car: Car)
    }
}
