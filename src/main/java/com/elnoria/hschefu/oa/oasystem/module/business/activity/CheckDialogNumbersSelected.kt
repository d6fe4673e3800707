package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.widget.TextView

/**
 * Multi-select callback from showCheckDialog: shows the chosen items and tags the view
 * with their numeric keys from [data].
 */
internal class CheckDialogNumbersSelected(
    private val textView: TextView,
    private val data: Map<*, *>,
) : (List<String>, List<Int>) -> Unit {
    override fun invoke(items: List<String>, indexs: List<Int>) {
        textView.text = items.joinToString(",")
        // Indexes map through the key order of data, which must match the dialog's item order.
        // Keys 1,3,5 with indexes 0,2 give "1,5".
        textView.tag = indexs
            .map { idx -> (data.keys.toList()[idx] as Number).toInt() }
            .joinToString(",")
    }
}
