/*
 * Declares the view and presenter pair for picking a car name in three levels: brand, then model,
 * then detailed style. The presenter's showBrand, showModel(id) and showDetail(model) calls line
 * up with view callbacks that receive a brand list, model lists grouped under String keys in a
 * LinkedTreeMap, and a style list. SkipFragment lets the presenter move the view to a given step,
 * and showMessage passes text back for display.
 */
package com.elnoria.hschefu.staff.core.carname

import com.google.gson.internal.LinkedTreeMap
import com.elnoria.hschefu.staff.base.BasePresenter
import com.elnoria.hschefu.staff.base.BaseView
import com.elnoria.hschefu.staff.bean.dict.CarBrandBean
import com.elnoria.hschefu.staff.bean.dict.CarDetailNameBean
import com.elnoria.hschefu.staff.bean.dict.CarModelBean

interface CarNameContract {

    interface EditNameView : BaseView<EditNamePresenter> {
        /**
         * 品牌
         */
        fun showBrand(list: List<CarBrandBean>)

        /**
         * 车型
         */
        fun showModel(map: LinkedTreeMap<String, List<CarModelBean>>)

        /**
         * 款型
         */
        fun showDetail(list: List<CarDetailNameBean>)

        fun SkipFragment(step:Int)
        fun showMessage(msg:String)
    }

    interface EditNamePresenter : BasePresenter {

        fun onSart()
        /***
         *
         * 品牌
         */
        fun showBrand()

        /***
         *
         * 车型
         */
        fun showModel(id: String?)

        /***
         *
         * 款型
         */
        fun showDetail(model: String?)

    }
}
