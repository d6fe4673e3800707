/*
 * Receives the value chosen in the TimeSelector and writes it, possibly null, into the date view
 * of the listener's activity.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.widget.TextView

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.widget.TimeSelector

class ClientHouseTimeResultHandler(
        private val listener: ClientHouseDateClickListener
) : TimeSelector.ResultHandler {

    override fun handle(time: String?) {
        listener.activity.findViewById<TextView>(R.id.tv_client_house_date).text = time
    }
}
