/*
 * Applies the buying-for-whom pick: it shows the label, stores the picked index as replaceBuyFlag
 * and toggles the car-user section.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoria.hschefu.oa.R

// 帮他人购买
internal class HelpBuyPicked(private val outer:HelpBuyClick): (String, Int) -> Unit {
    override fun invoke(item: String, index: Int) {
        val view: TextView = outer.activity.findViewById(R.id.tv_help_buy)
        view.text = item
        //0:本人购买 1:帮他人购买
        outer.activity.mForm.replaceBuyFlag = index
        // Any index other than 0, for example 1, shows ll_car_user_info. Index 0 hides it with
        // GONE, so the section takes no space.
        if (index != 0) {
            outer.activity.findViewById<LinearLayout>(R.id.ll_car_user_info).visibility = View.VISIBLE
        } else {
            outer.activity.findViewById<LinearLayout>(R.id.ll_car_user_info).visibility = View.GONE
        }
    }
}
