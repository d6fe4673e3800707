/*
 * Applies a vehicle chosen from a VIN lookup list to the screen fields, the activity's car state
 * and the presenter's form.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.widget.EditText
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.VinVo

internal class VinBrandSelectLambda(private val list: List<VinVo>, private val activity: CreateBusinessActivity) : (String, Int) -> Unit {
    override fun invoke(name: String, position: Int) {
        // The name argument is not read. The entry comes from list by position, which must be in
        // range.
        activity.findViewById<TextView>(R.id.tvCarBrand).text = list[position].carModel
        // A null vin is shown as the placeholder text.
        activity.findViewById<EditText>(R.id.etVin).setText(list[position].vin ?: "未知")
        activity.recommendCarTyope = list[position].carModel
        // This is copied back from the TextView just set, so it matches the chosen carModel, or is
        // empty when that was null. A null carVo makes !! throw.
        activity.carVo!!.carModel = activity.findViewById<TextView>(R.id.tvCarBrand).text.toString()
        activity.carVo!!.autohomeid = list[position].autohomeid
        activity.mPresenter.mForm.carModel = list[position].carModel
    }
}
