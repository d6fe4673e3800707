/*
 * Result screen shown after a business order is created. It sets a fixed title and hides the right
 * button, and both the toolbar back button and tv_back simply close it.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_create_result.*

class CreateResultActivity : BaseActivity() {
    override fun onViewRefresh() {
    }

    override fun onViewInit() {
        toolbar_back.setOnClickListener { finish() }
        title_label.text = "创建业务单"
        btnRight.visibility = View.GONE
        tv_back.setOnClickListener { finish() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_create_result
    }


}
