/*
 * Shows the picked value and sets the view's tag to the map key at the picked index, following the
 * map's iteration order.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.widget.TextView

internal class ReconsiderCheckDialogKeySelected(private val textView: TextView,private val data: Map<Int, String>) : Function2<String,Int, Unit> {
    override fun invoke(value: String, i: Int) {
        textView.text = value
        textView.tag = data.keys.toList()[i]
    }
}
