/*
 * One click toggles a collapsible section; the checked state means collapsed, so checked hides the
 * content and unchecked shows it.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import android.widget.CheckedTextView
import android.widget.LinearLayout

/**
 * Listener from setOperateClick.
 * Toggles [tvOperate] check state + visibility of [llContent], swaps label "展开"/"收起".
 */
internal class OperateClickListener(
    private val tvOperate: CheckedTextView,
    private val llContent: LinearLayout,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Flip first so the branch below reads the state after this click.
        tvOperate.setChecked(!tvOperate.isChecked())
        if (tvOperate.isChecked()) {
            llContent.setVisibility(View.GONE)
            tvOperate.setText("展开")
        } else {
            llContent.setVisibility(View.VISIBLE)
            tvOperate.setText("收起")
        }
    }
}
