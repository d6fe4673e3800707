/*
 * Shows the first image of one exam item and closes when the user touches above or below it. The
 * CarExamItem arrives as a sticky EventBus event on the main thread, so the last item posted
 * before this activity subscribes is still delivered. onCreate registers the activity with
 * AppManager and onDestroy unregisters it, so the two calls stay paired over the activity's
 * lifetime.
 */
package com.elnoria.hschefu.staff.core.detetor

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.loadImgUrlWithThumbnail
import com.elnoria.hschefu.staff.base.loadLocalImaWithManager
import com.elnoria.hschefu.staff.bean.exam.CarExamItem
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ImgActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.instance.register(this)
        findViewById<LinearLayout>(R.id.layout).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {

                // For example, with the image at y = 200 and height 300, touches with y < 200 or y
                // > 500 close the screen. Returning false lets the touch continue to other
                // handlers.
                if (event.y < findViewById<ImageView>(R.id.hasimg).y || event.y > findViewById<ImageView>(R.id.hasimg).y + findViewById<ImageView>(R.id.hasimg).height) {
                    onBackPressed()
                }

                return false
            }
        })

    }

    /**
     * Priority 5 lets this subscriber run before lower-priority subscribers of the same event
     * type.
     */
    @Subscribe(priority = 5, threadMode = ThreadMode.MAIN, sticky = true)
    fun showImg(carExamItem: CarExamItem) {
        // Local images take precedence over remote ones, and only index 0 of the chosen list is
        // shown. If both lists are null or empty, the image view is left unchanged.
        if (carExamItem.localImgs != null && carExamItem.localImgs.isNotEmpty()) {

            findViewById<ImageView>(R.id.hasimg).loadLocalImaWithManager(requstManager, carExamItem.localImgs[0])
        } else if (carExamItem.imgs != null && carExamItem.imgs.isNotEmpty()) {
            findViewById<ImageView>(R.id.hasimg).loadImgUrlWithThumbnail(requstManager, carExamItem.imgs[0])
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.instance.unregister(this)
    }

    /**
     * This layout must contain views with the ids layout and hasimg, because their findViewById
     * results are used without null checks.
     */
    override fun getLayoutResource(): Int = R.layout.act_img
}
