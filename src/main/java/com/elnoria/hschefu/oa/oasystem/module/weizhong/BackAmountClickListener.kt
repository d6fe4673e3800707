/*
 * On a click, it opens a selection popup built from the activity's backAmountList, anchored to
 * etBackAmount, and writes the chosen string into that same field.
 */
package com.elnoria.hschefu.oa.oasystem.module.weizhong

import android.view.View
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.utils.SelectPopupWindowUtils

internal class BackAmountClickListener(private val activity: WzAddInfoActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        val popView = SelectPopupWindowUtils.showWindow(activity, activity.backAmountList) { selectStr ->
            activity.findViewById<TextView>(R.id.etBackAmount).text = selectStr
        }
        // The popup is built first and then shown under the field it fills.
        popView.showPop(activity.findViewById<TextView>(R.id.etBackAmount))
    }
}
