/*
 * On a click, it opens a selection popup built from the activity's gpsMoneyList, passing 0.3f as
 * an extra argument, and writes the chosen string into tvGpsMoney, which it also uses as the
 * anchor.
 */
package com.elnoria.hschefu.oa.oasystem.module.weizhong

import android.view.View
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.utils.SelectPopupWindowUtils

internal class GpsMoneyClickListener(private val activity: WzAddInfoActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        val popView = SelectPopupWindowUtils.showWindow(activity, activity.gpsMoneyList, 0.3f) { selectStr ->
            activity.findViewById<TextView>(R.id.tvGpsMoney).text = selectStr
        }
        // The popup is built first and then shown under tvGpsMoney.
        popView.showPop(activity.findViewById<TextView>(R.id.tvGpsMoney))
    }
}
