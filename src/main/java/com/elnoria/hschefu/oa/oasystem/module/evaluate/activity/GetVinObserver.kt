/*
 * Fills the evaluation screen's car type and ids from a VIN lookup response. With one model it
 * applies that model directly, and with several it shows a chooser and applies the picked one.
 * With no models, or a null result, it uses the response's top-level fields instead. The loading
 * dialog is hidden on success, on failure and on completion.
 */
package com.elnoria.hschefu.oa.oasystem.module.evaluate.activity

import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.VinVo
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

class GetVinObserver(activity: EvaluateActivity) : TempObserver<VinVo>() {
    val activity = activity
    override fun onSuccess(result: VinVo?) {
        LoadingDialog.hideLoadingDialog()
        result?.models?.let {
            if (it.isEmpty()) {
                return@let
            } else if (it.size == 1) {
                activity.findViewById<TextView>(R.id.tv_car_type).setText(it.get(0).carModel)
                activity.carId300 = it.get(0).autohomeidCar300
                activity.carId = it.get(0).autohomeid
                activity.recommendCarTyope = it.get(0).carModel
            } else if (it.size > 1) {
                val list = arrayListOf<String>()
                for (vo in it) {
                    list.add(vo.carModel)
                }
                // Fields change only when the user picks an item, and position indexes the same
                // models list the titles came from.
                activity.showCars("车辆列表", list, { item: String, position: Int ->
                    activity.findViewById<TextView>(R.id.tv_car_type).setText(it.get(position).carModel)
                    activity.carId300 = it.get(position).autohomeidCar300
                    activity.carId = it.get(position).autohomeid
                    activity.recommendCarTyope = it.get(position).carModel
                })
            }
        }
        // A null result sets empty text and null ids.
        if (result?.models == null || result.models.isEmpty()) {
            activity.findViewById<TextView>(R.id.tv_car_type).setText(result?.carModel ?: "")
            activity.carId = result?.autohomeid
            activity.carId300 = result?.autohomeidCar300
            activity.recommendCarTyope = result?.carModel

        }
    }

    override fun onFailure(e: HttpException) {
        activity.recommendCarTyope = ""
        LoadingDialog.hideLoadingDialog()
    }

    override fun onComplete() {
        LoadingDialog.hideLoadingDialog()
        super.onComplete()
    }
}
