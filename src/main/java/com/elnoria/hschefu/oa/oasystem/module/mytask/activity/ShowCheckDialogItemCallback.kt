/*
 * Applies a grid-dialog pick by writing the chosen text to the TextView and the matching map key
 * to its tag.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

internal class ShowCheckDialogItemCallback(private val outer: ShowCheckDialogLambda) : (String, Int) -> Unit {
    override fun invoke(item: String, i: Int) {
        outer.textView.text = item
        outer.textView.tag = outer.data.keys.toList()[i]
    }

}
