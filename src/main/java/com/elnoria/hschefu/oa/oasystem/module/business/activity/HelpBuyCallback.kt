/*
 * Applies the help-buy choice. The label goes into tv_help_buy and the value into the activity's
 * own mForm.replaceBuyFlag, then the car-user section is shown or hidden.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoria.hschefu.oa.R

internal class HelpBuyCallback(private val observer: HelpBuyClick) : (String, Int) -> Unit {

    /**
     * @param d 非0时显示用车人信息
     */
    override fun invoke(item: String, d: Int) {
        observer.activity.findViewById<TextView>(R.id.tv_help_buy).text = item
        observer.activity.mForm.replaceBuyFlag = d
        // Any non-zero value, e.g. 1, shows ll_car_user_info. A value of 0 uses GONE, so the
        // section takes no layout space.
        if (d != 0) {
            observer.activity.findViewById<LinearLayout>(R.id.ll_car_user_info).visibility = View.VISIBLE
        } else {
            observer.activity.findViewById<LinearLayout>(R.id.ll_car_user_info).visibility = View.GONE
        }
    }
}
