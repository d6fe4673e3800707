/*
 * Lets the user draw a signature on an EPaper canvas, pick a pen from a pop-up row, and submit the
 * result. Choosing a pen copies its color and stroke widths onto the canvas. It also stores the
 * pen's index on the bottom pen view, which marks the matching child of pensLayout as selected. On
 * submit, the drawing is flattened onto white, encoded as PNG and uploaded through OSSUtil. On
 * success it posts a HandSignSuccessEvent with the type, the returned path and Base64 of the
 * canvas data, then closes.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.support.annotation.ColorInt
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorvatix.mobile.library.epaper.EPaper
import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.business.event.HandSignSuccessEvent
import com.elnoria.hschefu.oa.oasystem.module.business.form.EOrderPeopleInfo
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil
import com.elnoria.hschefu.oa.oasystem.widget.HandSignPenView
import com.elnoria.hschefu.oa.oasystem.widget.HandSignPensLayout
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import java.io.ByteArrayOutputStream

class HandSignActivity: BaseActivity() {

    private lateinit var pensLayout: HandSignPensLayout


    /**
     * Identifies which signer the signature is for; it is read from the "type" extra and sent back
     * in the success event.
     */
    var type = -1

    override fun getLayoutId(): Int = R.layout.activity_hand_sign

    companion object {

        /**
         * Stores type under the "type" key that onViewInit reads back.
         */
        fun start(context: Context, type: Int) {
            context.startActivity<HandSignActivity>("type" to type)
        }

    }

    override fun onViewInit() {
        // Falls back to EOrderPeopleInfo.TYPE_LOANER when the extra is absent.
        type = intent.getIntExtra("type", EOrderPeopleInfo.TYPE_LOANER)

        pensLayout = findViewById<View>(R.id.layout_pens) as HandSignPensLayout
        findViewById<ImageView>(R.id.iv_back).onClick { finish() }
        findViewById<TextView>(R.id.tv_sure).onClick { sure() }
        findViewById<ImageView>(R.id.undo).onClick { findViewById<EPaper>(R.id.epaper).undo() }
        findViewById<ImageView>(R.id.redo).onClick { findViewById<EPaper>(R.id.epaper).redo() }
        findViewById<ImageView>(R.id.clear).onClick { findViewById<EPaper>(R.id.epaper).clear() }
        findViewById<HandSignPenView>(R.id.bottom_pen).onClick { togglePens() }

        // Each child of pensLayout is a selectable pen; tapping one applies it and hides the row.
        for (i in 0 until pensLayout.childCount) {
            val child = pensLayout.getChildAt(i)
            child.onClick { v ->
                onPenChoosed(v)
            }
        }

        // The pen row starts hidden until the bottom pen is tapped.
        closePens()
    }

    override fun onViewRefresh() {
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the bottom pen on every resume, so the canvas stroke settings and the selected
        // child in pensLayout match the pen shown.
        updatePen(findViewById(R.id.bottom_pen))
    }

    /**
     * Back closes an open pen row first; only a press with the row closed leaves the screen.
     */
    override fun onBackPressed() {
        if (isPensOpen()) {
            closePens()
        } else {
            super.onBackPressed()
        }
    }

    private fun onPenChoosed(v: View?) {
        updatePen(v as HandSignPenView)
        closePens()
    }

    private fun updatePen(penView: HandSignPenView) {
        // The old index is read before it is overwritten, so its child can be deselected. penIndex
        // doubles as a child index: switching from 0 to 2 deselects child 0 and selects child 2.
        var lastIndex = findViewById<HandSignPenView>(R.id.bottom_pen).penIndex
        findViewById<EPaper>(R.id.epaper).strokeColor = penView.penColor
        findViewById<EPaper>(R.id.epaper).minStrokeWidth = penView.minStrokeWidth
        findViewById<EPaper>(R.id.epaper).maxStrokeWidth = penView.maxStrokeWidth

        // Only the index is copied to the bottom pen; its own color is not changed here.
        findViewById<HandSignPenView>(R.id.bottom_pen).penIndex = penView.penIndex
        pensLayout.getChildAt(lastIndex).isSelected = false
        pensLayout.getChildAt(penView.penIndex).isSelected = true
    }

    private fun isPensOpen(): Boolean {
        // GONE and INVISIBLE both count as closed.
        return pensLayout.visibility == View.VISIBLE
    }

    private fun openPens() {
        pensLayout.visibility = View.VISIBLE
    }

    private fun closePens() {
        pensLayout.visibility = View.GONE
    }

    private fun togglePens() {
        if (isPensOpen()) {
            closePens()
        } else {
            openPens()
        }
    }

    private fun sure() {
        var bitmap = findViewById<EPaper>(R.id.epaper).bitmap
        if (bitmap == null) {
            toast("生成签名失败")
        } else {
            // The drawing is copied onto opaque white and the original bitmap recycled, so only
            // the copy is used afterwards.
            bitmap = wrapBackground(bitmap, Color.WHITE, true)
            val stream = ByteArrayOutputStream()
            bitmap!!.let {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                it.compress(Bitmap.CompressFormat.PNG, 100, stream)
            }
            val byteArray = stream.toByteArray()
            stream.close()
            // The bytes are already copied out, so the bitmap is released before the upload
            // starts.
            bitmap.recycle()
            LoadingDialog.showLoadingDialog(this@HandSignActivity, null, false).show()
            val ossUtil = OSSUtil.instance()!!
            ossUtil.uploadData(byteArray, "HandSign", object : OSSUtil.ossUploadCallBack {
                override fun onSuccess(imgPath: String?) {
                    // Upload callbacks may arrive off the main thread, so the dialog, event and
                    // finish are posted to it.
                    runOnUiThread {
                        LoadingDialog.hideLoadingDialog()
                        val base64 = Base64.encodeToString(findViewById<EPaper>(R.id.epaper).data, Base64.NO_WRAP)
                        val url = imgPath!!
                        BaseApplication.instance.post(HandSignSuccessEvent(type, url, base64))
                        this@HandSignActivity.finish()
                    }
                }

                override fun onProgress(pro: Int) {
                }

                // The dialog is hidden and the screen stays open with the drawing intact.
                override fun onFailure(err: String?) {
                    runOnUiThread {
                        LoadingDialog.hideLoadingDialog()
                        this@HandSignActivity.toast("签名上传失败")
                    }
                }
            })
        }
    }

    // Draws the bitmap onto a new bitmap filled with the given background color
    private fun wrapBackground(bitmap: Bitmap, @ColorInt color: Int, recycle: Boolean): Bitmap {
        // eraseColor fills every pixel before the signature is drawn, so transparent areas end up
        // in the background color.
        val newBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
        val width = newBitmap.width
        val height = newBitmap.height
        val rect = Rect(0, 0, width, height)
        newBitmap.eraseColor(color)
        // Identical source and destination rects copy pixels one-to-one without scaling.
        Canvas(newBitmap).drawBitmap(bitmap, rect, rect, null)
        if (recycle) bitmap.recycle()
        return newBitmap
    }

}
