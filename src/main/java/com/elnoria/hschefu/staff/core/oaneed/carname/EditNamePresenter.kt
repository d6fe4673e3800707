/*
 * Loads car brand, model and series lists from ApiService for a car-name editing view and passes
 * each result to the EditNameView it was built with. The presenter registers itself on the view
 * both at construction and in onSart. Every request is filtered by the shared
 * CarNameEditActivity.useType. Brands are sorted off the main thread, models are grouped by make
 * name, and series reach the view only while it is active.
 */
package com.elnoria.hschefu.staff.core.oaneed.carname

import android.support.v4.app.Fragment
import android.util.Log
import com.elnoria.hschefu.oa.oasystem.remote.transfer.BaseResponse2
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.isNetworkConnected
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit2.Call

class EditNamePresenter constructor(val view: CarNameContract.EditNameView?) : CarNameContract.EditNamePresenter, AnkoLogger {
    override fun onSart() {
        view?.setPresenter(this)
    }

    init {
        view?.setPresenter(this)
    }

    override fun showBrand() {
        // The sorted brands are added to this list on the background thread and then read on the
        // UI thread, so the view only gets the list after sorting finishes.
        val list = ArrayList<CarBrandBean>()
        if (view is Fragment) {
            // This check runs only when the view is a Fragment; any other view goes straight to
            // the request. The loading dialog is hidden here because no request starts that could
            // dismiss it.
            if (!(view as Fragment).activity!!.isNetworkConnected()) {
                view.showMessage(AppManager.instance.resources.getString(R.string.error_net))
                LoadingDialog.hideLoadingDialog()
                return
            }
        }

        ApiService.getInstance().getCarBrand(CarNameEditActivity.useType).enqueue(object : BaseCallBack<BaseResponse2<List<CarBrandBean>>>() {
            override fun onSuccess(response: BaseResponse2<List<CarBrandBean>>) {
                super.onSuccess(response)
                LoadingDialog.hideLoadingDialog()
                println("---------------------")
                // Sort the brands off the main thread, then hand them to the view
                doAsync {
                    list.addAll(SortUtils.sortBrandList(response.data))
                    uiThread {
                        view?.showBrand(list)

                    }
                }

            }

            override fun onFailure(call: Call<BaseResponse2<List<CarBrandBean>>>, t: Throwable) {
                println("t" + t.message)
                LoadingDialog.hideLoadingDialog()
                super.onFailure(call, t)

            }

            override fun onEnd() {
                super.onEnd()
                LoadingDialog.hideLoadingDialog()
            }

        })
    }

    override fun showModel(id: String?) {
        ApiService.getInstance().getCarModels(id, CarNameEditActivity.useType).enqueue(object : BaseCallBack<BaseResponse2<List<CarModelBean>>>() {
            override fun onSuccess(response: BaseResponse2<List<CarModelBean>>) {
                super.onSuccess(response)
                Log.e("tag", response.data.size.toString())
                // Group the models by their make name
                val map = com.google.gson.internal.LinkedTreeMap<String, List<CarModelBean>>()
                for (bean: CarModelBean in response.data) {
                    // The first bean of a make starts a new ArrayList and later beans of that make
                    // append to it. For makes A, B, A the map ends as A with two beans and B with
                    // one, and keys iterate in the order they were first seen.
                    val list = map[bean.car_make_name_cn] as MutableList<CarModelBean>? ?: ArrayList()
                    list.add(bean)
                    map.put(bean.car_make_name_cn, list)
                }
                view?.showModel(map)
            }

        })

    }

    override fun showDetail(s: String?) {
        if (view is Fragment) {
            if (!(view as Fragment).activity!!.isNetworkConnected()) {
                view.showMessage(AppManager.instance.resources.getString(R.string.error_net))
                return
            }
        }
        ApiService.getInstance().getCarSeries(s, CarNameEditActivity.useType).enqueue(object : BaseCallBack<BaseResponse2<List<CarSeriesBean>>>() {
            override fun onSuccess(response: BaseResponse2<List<CarSeriesBean>>) {
                super.onSuccess(response)
                // A null or inactive view gets nothing, so a response that arrives late does not
                // update a view that has gone.
                if (view != null && view.isActive) {
                    view.showDetail(response.data)
                }
            }

        })
    }



}
