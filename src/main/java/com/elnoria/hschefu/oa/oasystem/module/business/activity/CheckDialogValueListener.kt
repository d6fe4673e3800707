/*
 * Handles a multi-choice dialog result by showing the chosen labels, comma-joined, as text. It
 * stores the numeric keys at the chosen indexes, as ints, in the tag.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.widget.TextView

private class CheckDialogValueListener(
        private val target: TextView,
        private val data: Map<*, *>
        ) : (List<String>, List<Int>) -> Unit {

    override fun invoke(items: List<String>, indexs: List<Int>) {
        target.text = items.joinToString(separator = ",")
        // The tag holds the selected keys, comma-separated
        target.tag = indexs.map { (data.keys.toList()[it] as Number).toInt() }.joinToString(separator = ",")
    }

}
