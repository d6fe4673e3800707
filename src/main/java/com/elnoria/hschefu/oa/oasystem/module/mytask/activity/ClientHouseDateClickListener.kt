/*
 * Click handler that opens a year-month-day TimeSelector bounded from 1900 to 2100, passing it
 * today's date. ClientHouseTimeResultHandler writes the picked value back into the client house
 * date view.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.view.View
import android.widget.TextView

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.utils.DateUtil
import com.elnoria.hschefu.oa.oasystem.widget.TimeSelector

import java.util.Date

class ClientHouseDateClickListener(
        val activity: OnlyImageDataActivity
) : (View?) -> Unit {

    override fun invoke(v: View?) {
        //此处显示时间
        val time = activity.findViewById<TextView>(R.id.tv_client_house_date)
        val timeSelector = TimeSelector(time.context, ClientHouseTimeResultHandler(this),
                "1900-01-01 00:00", "2100-01-01 00:00")
        timeSelector.setMode(TimeSelector.MODE.YMD)
        timeSelector.setTitle("请选择日期")
        // Today's date is formatted as yyyy-MM-dd, with no time part, to match the YMD mode set
        // above.
        timeSelector.show(DateUtil.format(Date(), "yyyy-MM-dd"))
    }
}
