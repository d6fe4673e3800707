/*
 * A menu screen for in-loan and after-loan work: the back arrow closes it, and the borrow-archives
 * row opens QueryArchivesActivity. The screen reads no extras, so start launches it with a plain
 * intent.
 */
package com.elnoria.hschefu.oa.oasystem.module.archives.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity

class InOrAfterLoanActivity : BaseActivity() {

    override fun onViewInit() {
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.title_label).text = "贷中贷后"
        findViewById<LinearLayout>(R.id.ll_borrow_archives).setOnClickListener {
            QueryArchivesActivity.start(this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_in_or_after_loan
    }

    /**
     * Left empty; the screen holds no data that needs reloading.
     */
    override fun onViewRefresh() {

    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, InOrAfterLoanActivity::class.java))
        }
    }

}
