/*
 * Binds each GPS alarm record to one row of the item layout by copying customer, vehicle and alarm
 * fields into text views. It shows the feedback flag only for a positive handling status and
 * registers the result view for child clicks, so the screen's child-click listener receives those
 * taps.
 */
package com.elnoria.hschefu.oa.oasystem.module.notice

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.notice.bean.GpsWarnBean

class GpsOperationAdapter : BaseQuickAdapter<GpsWarnBean, BaseViewHolder>(R.layout.item_gps_opearation) {
    override fun convert(helper: BaseViewHolder?, item: GpsWarnBean?) {
        helper?.setText(R.id.tvName, item?.customerName)
        helper?.setText(R.id.tvIdCard, item?.credential)
        helper?.setText(R.id.tvVinNum, item?.vin)
        helper?.setText(R.id.tvBrand, item?.carModel)
        helper?.setText(R.id.tvWarnNum, item?.alarmNum)
        helper?.setText(R.id.tvWarnType, item?.alarmType)
        helper?.setText(R.id.tvWarnDate, item?.alarmTime)
        helper?.setText(R.id.tvLastLocation, item?.address)

        // The double-bang throws a NullPointerException when the item or its handleStatus is null.
        // A status of 3 shows the flag, while 0 or any negative value hides it.
        when (item?.handleStatus!!) {
            in 1..Int.MAX_VALUE -> {
                helper?.getView<TextView>(R.id.tvFeedbackFlag)?.visibility = View.VISIBLE
            }
            else -> {
                helper?.getView<TextView>(R.id.tvFeedbackFlag)?.visibility = View.GONE
            }
        }
        // Through BaseQuickAdapter, a tap on tvResult reaches the adapter's item-child-click
        // listener instead of a plain view listener.
        helper?.addOnClickListener(R.id.tvResult)
    }
}
