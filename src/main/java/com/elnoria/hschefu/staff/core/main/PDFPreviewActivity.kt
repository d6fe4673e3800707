/*
 * Opens a bundled PDF from app assets in a vertically scrolling viewer, choosing the asset by the
 * application's configured environment.
 */
package com.elnoria.hschefu.staff.core.main

import android.os.Bundle
import com.github.barteksc.pdfviewer.PDFView
import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.framework.config.Environment
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.BaseActivity

class PDFPreviewActivity : BaseActivity() {
    override fun isImmersionBarEnabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only Environment.Env.NAZHA loads nezha.pdf; every other environment gets hsbm.pdf.
        val fileName = if (BaseApplication.instance.env == Environment.Env.NAZHA) {
            "nezha.pdf"
        } else {
            "hsbm.pdf"
        }

        // Opens on the first page with swiping and double-tap zoom enabled; load() comes last
        // because it renders with the settings chained before it.
        findViewById<PDFView>(R.id.pdfView)
                .fromAsset(fileName)
                .enableSwipe(true)
                .defaultPage(0)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .load()
    }

    override fun getLayoutResource(): Int {
        return com.elnoria.hschefu.staff.R.layout.activity_pdf_preview
    }
}
