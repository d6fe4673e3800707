package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.widget.TextView

internal class ReconsiderCheckDialogKeysSelected(
        private val textView: TextView,
        private val data: Map<Int, String>
) : Function2<List<String>, List<Int>, Unit> {
    /**
     * Each index is a position in data's key order and must be below data.size; data {3:"a",
     * 7:"b"} with indexs [1] gives tag "7".
     */
    override fun invoke(values: List<String>, indexs: List<Int>) {
        textView.text = values.joinToString(",")
        // The tag holds the map keys of the chosen positions
        textView.tag = indexs.map { data.keys.toList()[it] }.joinToString(",")
    }
}
