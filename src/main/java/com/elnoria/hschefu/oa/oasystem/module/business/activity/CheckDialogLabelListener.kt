/*
 * Handles a multi-choice dialog result by showing the chosen labels, comma-joined, as the
 * TextView's text. It also puts the map keys at the chosen indexes into the tag, so index 1 of
 * {"a","b"} gives "b".
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.widget.TextView

private class CheckDialogLabelListener(
        private val target: TextView,
        private val data: Map<*, *>
        ) : (List<String>, List<Int>) -> Unit {

    override fun invoke(items: List<String>, indexs: List<Int>) {
        target.setText(items.joinToString(separator = ","))
        // The tag holds the selected keys, comma-separated
        target.tag = indexs.map { data.keys.toList()[it] as String }.joinToString(separator = ",")
    }
}
