/*
 * Displays the ban sign image, whose URL is read from the locally stored user, in a PhotoView that
 * is loaded by Glide. The back button simply finishes the activity.
 */
package com.elnoria.hschefu.staff.core.setting

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.bm.library.PhotoView
import com.bumptech.glide.Glide
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.utils.PreUtils

class ProhibitScanActivity:AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_prohibit_scan)
        findViewById<View>(R.id.toolbar_back).setOnClickListener { finish() }
        var signUrl=PreUtils.loadUser().banSignUrl
        // Enabling the PhotoView before loading turns on its gesture zooming for the loaded image.
        findViewById<PhotoView>(R.id.photoView).enable()

        Glide.with(this).load(signUrl).into(findViewById<PhotoView>(R.id.photoView) )
    }

}
