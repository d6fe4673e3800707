/*
 * Supplies a car-name picker view with brands, with models grouped by make name, and with detail
 * names. Brands, and models while offline, come from the local dictionary database; everything
 * else comes from the API. Each show method answers by calling the view method of the same name.
 * Network callbacks reach the view only while it reports itself active. Brands fetched online are
 * sorted and saved to the database, so later calls are served locally. The presenter sets itself
 * on the view at construction and again in onSart.
 */
package com.elnoria.hschefu.staff.core.carname

import android.support.v4.app.Fragment
import android.util.Log
import com.google.gson.internal.LinkedTreeMap
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.isNetworkConnected
import com.elnoria.hschefu.staff.bean.dict.CarBrandBean
import com.elnoria.hschefu.staff.bean.dict.CarDetailNameBean
import com.elnoria.hschefu.staff.bean.dict.CarModelBean
import com.elnoria.hschefu.staff.db.DBDict
import com.elnoria.hschefu.staff.utils.SortUtils
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class EditNamePresenter(val view: CarNameContract.EditNameView?) :CarNameContract.EditNamePresenter,AnkoLogger {

    init {
        view?.setPresenter(this)
    }

    override fun onSart() {
        view?.setPresenter(this)

    }

    override fun showBrand() {
        //品牌列表
        var date = DBDict.getInstance(AppManager.instance).loadAllCarBrand()
        // Only an empty cache triggers a fetch; cached brands, however few, are shown as they are.
        if (date.isNotEmpty()){
            view?.showBrand(date)
        }else{
            // The connectivity check runs only when the view is a Fragment; other views go
            // straight to the request. activity!! throws if the fragment is detached.
            if (view is Fragment){
                if(!view.activity!!.isNetworkConnected()) {
                    view.showMessage(AppManager.instance.resources.getString(R.string.error_net))
                    return
                }
            }
            var call= ApiService.getInstance().getAllBrand()
            call.enqueue(object :BaseCallBack<Resps<List<CarBrandBean>>>(){
                override fun onSuccess(response: Resps<List<CarBrandBean>>) {
                    super.onSuccess(response)
                    // Sorting and the database write run off the main thread. date is empty on
                    // this branch, so after addAll it holds exactly the sorted response, and that
                    // list is both cached and shown.
                    doAsync {
                        date.addAll(SortUtils.sortBrandList(response.data))
                        DBDict.getInstance(AppManager.instance).saveAllCarBrand(date)
                        uiThread{
                            if (view != null && view.isActive) view.showBrand(date)
                        }
                    }

                }
            })
        }

    }

    override fun showModel(id: String?) {
        //车型
        if (!AppManager.instance.isNetworkConnected()){
          var list=DBDict.getInstance(AppManager.instance).loadModelByBrandId(id)
            // If the database has no makes for this brand while offline, the view is never called
            // and no message is shown.
            if (list!=null&&list.isNotEmpty()){
                var map=LinkedTreeMap<String,List<CarModelBean>>()
                for (bean in list) {
                    var listDate=DBDict.getInstance(AppManager.instance).loadModelByMakeId(bean.car_make_car_brand_id,bean.car_make_name_cn)
                    map.put(bean.car_make_name_cn,listDate)
                }
                view?.showModel(map)

            }
        }else{
            var call= ApiService.getInstance().getCarModel(id)
            call.enqueue(object :BaseCallBack<Resps<List<CarModelBean>>>(){
                override fun onSuccess(response: Resps<List<CarModelBean>>) {
                    super.onSuccess(response)
                    Log.e("tag",response.data.size.toString())
                    var list=response.data
                    var map=LinkedTreeMap<String,MutableList<CarModelBean>>()
                    for (bean in list) {
                        // Groups models by make name, in order of first appearance. For example,
                        // A1(make X), B1(make Y), A2(make X) gives {X: [A1, A2], Y: [B1]}.
                        var listDate= map.get(bean.car_make_name_cn)?: mutableListOf()
                        listDate.add(bean)
                        map.put(bean.car_make_name_cn,listDate)
                    }
                    if (view != null && view.isActive) view.showModel(map as LinkedTreeMap<String, List<CarModelBean>>)

                }
            })
        }


    }

    override fun showDetail(s: String?) {
        // Same Fragment-only connectivity check as in showBrand.
        if (view is Fragment){
            if(!view.activity!!.isNetworkConnected()) {
                view.showMessage(AppManager.instance.resources.getString(R.string.error_net))
                return
            }
        }
        val call = ApiService.getInstance().getCarDetail(s)
        call.enqueue(object : BaseCallBack<Resps<List<CarDetailNameBean>>>() {
            override fun onSuccess(response: Resps<List<CarDetailNameBean>>) {
                super.onSuccess(response)
                if (view != null && view!!.isActive) {
                    view!!.showDetail(response.data)
                }
            }
        })
    }
}
