/*
 * Click listener that collapses or expands a content block, treating the CheckedTextView's checked
 * state as collapsed.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import android.widget.CheckedTextView
import android.widget.LinearLayout

private class OperateToggleClickListener(
        private val tvOperate: CheckedTextView,
        private val llContent: LinearLayout
        ) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The state is flipped first so the branch reads the new value: checked hides the content
        // and offers "展开" (expand), and unchecked shows it and offers "收起" (collapse).
        tvOperate.isChecked = !tvOperate.isChecked
        if (tvOperate.isChecked) {
            llContent.visibility = View.GONE
            tvOperate.text = "展开"
        } else {
            llContent.visibility = View.VISIBLE
            tvOperate.text = "收起"
        }
    }

}
