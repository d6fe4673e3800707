/*
 * Static guide screen whose content comes entirely from its layout. onCreate only sets the title
 * to 操作指南, makes the back arrow call onBackPressed, and hides the toolbar's right button.
 */
package com.elnoria.hschefu.staff.core.business.activity

import android.os.Bundle
import android.view.View

import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.BaseActivity

import kotlinx.android.synthetic.main.activity_order_guide.*

class OrderGuideActivity : BaseActivity() {

    override fun getLayoutResource() = R.layout.activity_order_guide

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title_label.text = "操作指南"

        toolbar_back.setOnClickListener { onBackPressed() }
        btnRight.visibility = View.GONE

    }

}
