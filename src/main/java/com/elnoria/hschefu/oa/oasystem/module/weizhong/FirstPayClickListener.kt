/*
 * On a click, it opens a selection popup built from the activity's fistPayList, anchored to
 * etFirstPayAmount, and writes the chosen string into that same field.
 */
package com.elnoria.hschefu.oa.oasystem.module.weizhong

import android.view.View
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.utils.SelectPopupWindowUtils

internal class FirstPayClickListener(private val activity: WzAddInfoActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        val popView = SelectPopupWindowUtils.showWindow(activity, activity.fistPayList) { selectStr ->
            activity.findViewById<TextView>(R.id.etFirstPayAmount).text = selectStr
        }
        // The popup is built first and then shown under the field it fills.
        popView.showPop(activity.findViewById<TextView>(R.id.etFirstPayAmount))
    }
}
