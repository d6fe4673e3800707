/*
 * Toggles a collapsible section: each click flips the CheckedTextView's checked state, then hides
 * or shows the LinearLayout and swaps the label to match.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.view.View
import android.widget.CheckedTextView
import android.widget.LinearLayout

internal class SetOperateClickListener(
        private val tvOperate: CheckedTextView,
        private val llContent: LinearLayout
) : View.OnClickListener {

    override fun onClick(v: View) {
        tvOperate.isChecked = !tvOperate.isChecked
        // Checked means collapsed, so the label offers to expand.
        if (tvOperate.isChecked) {
            llContent.visibility = View.GONE
            tvOperate.text = "展开"
        } else {
            llContent.visibility = View.VISIBLE
            tvOperate.text = "收起"
        }
    }

}
