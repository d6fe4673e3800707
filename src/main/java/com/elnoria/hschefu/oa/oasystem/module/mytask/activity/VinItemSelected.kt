/*
 * Applies a choice from a VinVo list by index: the entry's model and ids go to the observer's
 * activity, and tv_vin shows 未知 when carModel is null.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.widget.TextView

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.VinVo

internal class VinItemSelected(private val items: List<VinVo>, private val self: VinObserver) : ((String, Int) -> Unit) {
    override fun invoke(item: String, index: Int) {
        self.activity.apply {
            findViewById<TextView>(R.id.tv_car_type).text = items[index].carModel
            car300Id = items[index].autohomeidCar300
            findViewById<TextView>(R.id.tv_vin).text = items[index].carModel ?: "未知"
            carDetailId = items[index].autohomeid
            recommendCarTyope = items[index].carModel
        }

    }
}
