/*
 * Applies a VIN lookup response to the activity's car type and vin views and to its car300Id,
 * carDetailId and recommendCarTyope fields. A single model is applied directly, several models
 * open a chooser, and no models falls back to the response's own top-level fields. On failure it
 * clears car300Id and marks the recommended type unknown.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.widget.TextView

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.VinVo
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

class VinObserver(
        val activity: OnlyImageDataActivity
) : TempObserver<VinVo?>() {


    /**
     * Also hides the loading dialog when the stream completes, before the base handling runs.
     */
    override fun onComplete() {
        LoadingDialog.hideLoadingDialog()
        super.onComplete()
    }

    override fun onSuccess(baseResponse: VinVo?) {
        LoadingDialog.hideLoadingDialog()
        activity.findViewById<TextView>(R.id.tv_car_type).isEnabled = true
        // The comparison with false holds only when the response and models are non-null and
        // models has at least one entry.
        if (baseResponse?.models?.isEmpty() == false) {
            if (baseResponse.models!!.size == 1) {
                activity.findViewById<TextView>(R.id.tv_car_type).text = baseResponse.models!![0].carModel
                activity.car300Id = baseResponse.models!![0].autohomeidCar300
                activity.findViewById<TextView>(R.id.tv_vin).text = baseResponse.models!![0].carModel ?: "未知"
                activity.carDetailId = baseResponse.models!![0].autohomeid
                activity.recommendCarTyope = baseResponse.models!![0].carModel
            } else if (baseResponse.models!!.size > 1) {
                val list = ArrayList<String>()
                for (each in baseResponse.models!!) {
                    list.add(each.carModel)
                }

                // The callback indexes models by the chosen position, so list entries map to
                // models in the same order; for example, picking the second entry applies
                // models[1].
                activity.showCars("车辆列表", list) { _, location ->
                    activity.car300Id = baseResponse.models!![location].autohomeidCar300
                    activity.findViewById<TextView>(R.id.tv_car_type).text = baseResponse.models!![location].carModel
                    activity.findViewById<TextView>(R.id.tv_vin).text = baseResponse.models!![location].carModel ?: "未知"
                    activity.carDetailId = baseResponse.models!![location].autohomeid
                    activity.recommendCarTyope = baseResponse.models!![location].carModel
                }
            }
        }
        // Reached when models is null or empty, or the response itself is null.
        if (baseResponse?.models?.isEmpty() == true || baseResponse?.models == null) {
            //未查询到数据
            baseResponse?.let {
                activity.findViewById<TextView>(R.id.tv_car_type).text = baseResponse.carModel
                // A non-blank carModel locks the car type view against edits, while a blank one
                // leaves it enabled from the step above.
                if (!baseResponse.carModel.isNullOrBlank()) {
                    activity.findViewById<TextView>(R.id.tv_car_type).isEnabled = false//查询到车辆信息 不让操作车辆
                }
            }

            // With a null response these fields all become null and tv_vin shows the placeholder
            // text.
            activity.car300Id = baseResponse?.autohomeidCar300
            activity.findViewById<TextView>(R.id.tv_vin).text = baseResponse?.carModel ?: "未知"
            activity.carDetailId = baseResponse?.autohomeid
            activity.recommendCarTyope = baseResponse?.carModel
        }
        LoadingDialog.hideLoadingDialog()
    }

    override fun onFailure(e: HttpException) {
        activity.car300Id = null
        activity.findViewById<TextView>(R.id.tv_car_type).isEnabled = true
        activity.recommendCarTyope = "未知"
        LoadingDialog.hideLoadingDialog()
    }
}
