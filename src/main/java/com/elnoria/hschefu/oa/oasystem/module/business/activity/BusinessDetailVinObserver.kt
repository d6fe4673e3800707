/*
 * Fills the car-model and VIN fields of the business detail screen from a VIN lookup response. If
 * there is exactly one model, it is applied directly. If there are several, they are offered in a
 * list dialog and the tapped one is applied. If the model list is null or empty, the top-level
 * fields of the response are used instead. Every path writes recommendCarTyope, mCarModel (read
 * back from the text view) and mAutohomeid on the activity.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.widget.EditText
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.VinVo
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver

class BusinessDetailVinObserver(private val activity: BusinessDetailActivity) : TempObserver<VinVo>() {

    override fun onSuccess(result: VinVo?) {
        // The field is re-enabled first, so it stays editable unless a non-empty model name locks
        // it again at the end.
        activity.findViewById<TextView>(R.id.tvCarBrand2).isEnabled = true
        if (result?.models != null) {
            // An empty list falls through to the top-level fallback below.
            if (result.models!!.size == 1) {
                activity.findViewById<TextView>(R.id.tvCarBrand2).text = result.models!![0].carModel
                activity.findViewById<EditText>(R.id.etVin2).setText(result.models!![0].vin ?: "未知")
                activity.recommendCarTyope = result.models!![0].carModel
                activity.mCarModel = activity.findViewById<TextView>(R.id.tvCarBrand2).text.toString()
                activity.mAutohomeid = result.models!![0].autohomeid
            } else if (result.models!!.size > 1) {
                val carModels = ArrayList<String>()
                for (car in result.models!!) {
                    carModels.add(car.carModel)
                }
                // The selection callback sets the same fields as the single-model case, using the
                // tapped position as an index into models.
                activity.showCars("车辆列表", carModels) { _, position ->
                    activity.findViewById<TextView>(R.id.tvCarBrand2).text = result.models!![position].carModel
                    activity.findViewById<EditText>(R.id.etVin2).setText(result.models!![position].vin ?: "未知")
                    activity.recommendCarTyope = result.models!![position].carModel
                    activity.mCarModel = activity.findViewById<TextView>(R.id.tvCarBrand2).text.toString()
                    activity.mAutohomeid = result.models!![position].autohomeid
                }
            }
        }
        // This branch also runs when result itself is null: the VIN shows 未知, recommendCarTyope
        // and mAutohomeid become null, and the brand text keeps its previous value.
        if (result?.models == null || result.models!!.isEmpty()) {
            if (result != null) {
                activity.findViewById<TextView>(R.id.tvCarBrand2).text = result.carModel
            }
            activity.findViewById<EditText>(R.id.etVin2).setText(result?.vin ?: "未知")
            activity.recommendCarTyope = result?.carModel
            activity.mCarModel = activity.findViewById<TextView>(R.id.tvCarBrand2).text.toString()
            activity.mAutohomeid = result?.autohomeid
        }
        // Any non-empty model name locks the field against manual edits.
        if (activity.findViewById<TextView>(R.id.tvCarBrand2).text.isNotEmpty()) {
            activity.findViewById<TextView>(R.id.tvCarBrand2).isEnabled = false
        }
    }

    /**
     * On a failed lookup the field stays editable and the recommended type becomes 未知, while
     * mCarModel and mAutohomeid keep their old values.
     */
    override fun onFailure(exception: HttpException?) {
        activity.findViewById<TextView>(R.id.tvCarBrand2).isEnabled = true
        activity.recommendCarTyope = "未知"
    }
}
