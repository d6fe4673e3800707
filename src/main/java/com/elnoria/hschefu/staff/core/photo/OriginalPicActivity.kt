/*
 * Shows one photo full screen from a path or URL passed in the intent, and closes when a touch is
 * released. The EXTRA_PHOTO_URL string decides which requstManager loader fills the single
 * ImageView.
 */
package com.elnoria.hschefu.staff.core.photo

import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.widget.ImageView
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.loadImgUrlWithManager
import com.elnoria.hschefu.staff.base.loadLocalImaWithManager

class OriginalPicActivity: BaseActivity() {

    private lateinit var mPhotoUrl : String
    lateinit var mPhotoSize : IntArray

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The extra must be present, because it is stored in a non-null String that every later
        // step reads.
        mPhotoUrl = intent.getStringExtra(extra.EXTRA_PHOTO_URL)
        Log.e("OriginalPicActivity", "---mPhotoUrl---" + mPhotoUrl)
        // Paths under local storage are loaded as files, anything else as a remote URL
        if (mPhotoUrl.startsWith("/st")) {
            findViewById<ImageView>(R.id.iv).loadLocalImaWithManager(requstManager, mPhotoUrl)
        } else {
            findViewById<ImageView>(R.id.iv).loadImgUrlWithManager(requstManager, mPhotoUrl)
        }

    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // An Activity only receives touches that no view consumed. ACTION_UP ends the screen and
        // reports the event as handled, and other actions fall through to the default handling.
        when (event?.getAction()) {
            MotionEvent.ACTION_UP -> {
                finish()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    object extra {
        const val EXTRA_PHOTO_URL : String = "extra_photo_url"
        const val EXTRA_PHOTO_SIZE : String = "extra_photo_size"
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_orginal_pic
    }

}
