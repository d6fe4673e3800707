/*
 * Applies a VIN lookup result to the loan fragment's car model and VIN fields and to the form
 * bean's brand, series and model names. If the result has a model list, a single entry is applied
 * at once, while several are offered through showCars and the chosen one is applied the same way.
 * Otherwise the result's own top-level fields are used. Failures change nothing.
 */
package com.elnoria.hschefu.oa.oasystem.module.psbc.fragment

import android.widget.EditText
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.VinVo
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver

class PsbcVinObserver(private val fragment: PsbcApplyLoanFragment) : TempObserver<VinVo>() {
    override fun onSuccess(data: VinVo?) {
        // The car class field is re-enabled on every success, before any branch, even for an empty
        // result.
        fragment.view!!.findViewById<TextView>(R.id.tvCarClassName).isEnabled = true
        val models = data?.models
        if (models != null) {
            // An empty model list leaves the form untouched
            if (models.isEmpty()) return
            if (models.size == 1) {
                fragment.view!!.findViewById<TextView>(R.id.tvCarClassName).text = models[0].carModel
                // A missing VIN is shown as a fixed fallback text.
                fragment.view!!.findViewById<EditText>(R.id.etVehicleIdNum).setText(models[0].vin ?: "未知")
                // Brand and series replace the bean values only when they are non-null, but the
                // model name is always written.
                models[0].brand?.let { fragment.mFromBean!!.carBrandNam = it }
                models[0].series?.let { fragment.mFromBean!!.carClassNam = it }
                fragment.mFromBean!!.carModelNam = models[0].carModel
            } else if (models.size > 1) {
                val carModels = ArrayList<String>()
                for (car in models) {
                    carModels.add(car.carModel)
                }
                // For example, three models show three names, and picking index 2 applies
                // models[2] to the fields and the bean.
                fragment.showCars("车辆列表", carModels) { _, index ->
                    fragment.view!!.findViewById<TextView>(R.id.tvCarClassName).text = models[index].carModel
                    fragment.view!!.findViewById<EditText>(R.id.etVehicleIdNum).setText(models[index].vin ?: "未知")
                    models[index].brand?.let { fragment.mFromBean!!.carBrandNam = it }
                    models[index].series?.let { fragment.mFromBean!!.carClassNam = it }
                    fragment.mFromBean!!.carModelNam = models[index].carModel
                }
            }
            // A non-null list always ends here, so the code below runs only when the list is null.
            return
        }
        if (data != null) {
            fragment.view!!.findViewById<TextView>(R.id.tvCarClassName).text = data.carModel
            fragment.mFromBean!!.carBrandNam = data.brand
            fragment.mFromBean!!.carClassNam = data.series
            fragment.mFromBean!!.carModelNam = data.carModel
        }
        // This also runs when data is null, which puts the fallback text in the VIN field.
        fragment.view!!.findViewById<EditText>(R.id.etVehicleIdNum).setText(data?.vin ?: "未知")
    }

    override fun onFailure(e: HttpException?) {}
}
