/*
 * Handles the pick in the help-buy chooser: it shows the chosen text, stores its index as the
 * form's replaceBuyFlag and shows or hides the car user section.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoria.hschefu.oa.R

/**
 * 是否帮他人购买的选择结果：0 本人购买，1 帮他人购买（显示实际用车人信息）
 */
internal class RelationshipHelpCallback(private val activity: CreateBusinessActivity) : (String, Int) -> Unit {
    override fun invoke(item: String, index: Int) {
        activity.findViewById<TextView>(R.id.tv_help_buy).text = item
        activity.mPresenter.mForm.replaceBuyFlag = index
        // Any index other than 0, not only 1, shows the section; index 0 hides it with GONE.
        activity.findViewById<LinearLayout>(R.id.ll_car_user_info).visibility = if (index != 0) View.VISIBLE else View.GONE
    }
}
