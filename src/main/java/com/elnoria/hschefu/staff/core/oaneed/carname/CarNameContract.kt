/*
 * Joins the presenter and view interfaces of the car-name screen: the presenter fetches brands,
 * models or series, and the view gets each result plus messages and step changes.
 */
package com.elnoria.hschefu.staff.core.oaneed.carname

import com.google.gson.internal.LinkedTreeMap
import com.elnoria.hschefu.staff.base.BasePresenter
import com.elnoria.hschefu.staff.base.BaseView

interface CarNameContract {
    interface  EditNamePresenter: BasePresenter{
        fun onSart()
        fun showBrand()
        fun showModel(id: String?)
        fun showDetail(brandId: String?)
    }
    interface  EditNameView: BaseView<EditNamePresenter>{
        fun showModel(map: LinkedTreeMap<String, List<CarModelBean>>)
        fun showBrand(list: List<CarBrandBean>)
        fun showDetail(list: List<CarSeriesBean>)
        fun showMessage(msg: String)
        fun SkipFragment(step: Int, type: Int?=null)
    }
}
