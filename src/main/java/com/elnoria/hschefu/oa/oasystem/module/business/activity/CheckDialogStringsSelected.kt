package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.widget.TextView

/**
 * Multi-select callback from showCheckDialog: shows the chosen items and tags the view
 * with their string keys from [data].
 */
internal class CheckDialogStringsSelected(
    private val textView: TextView,
    private val data: Map<*, *>,
) : (List<String>, List<Int>) -> Unit {
    override fun invoke(items: List<String>, indexs: List<Int>) {
        textView.text = items.joinToString(",")
        // Indexes map through the key order of data, which must match the dialog's item order. An
        // empty selection leaves both text and tag empty.
        textView.tag = indexs
            .map { idx -> data.keys.toList()[idx] as String }
            .joinToString(",")
    }
}
