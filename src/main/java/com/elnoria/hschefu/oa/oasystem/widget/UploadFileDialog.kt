/*
 * Shows a full-screen, non-cancelable upload dialog with a title, a 0 to 100 progress bar and a
 * stop button. The constructor inflates the layout and sets up the window once. Callers then push
 * updates through setTitle and setProgress, which look up views in that inflated layout. A press
 * on stop runs the listener registered through setOnCancelListener.
 */
package com.elnoria.hschefu.oa.oasystem.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import org.jetbrains.anko.find
import org.jetbrains.anko.onClick

class UploadFileDialog(context: Context) : Dialog(context) {

    private lateinit var view: View

    init {
        init(context)
    }

    private var onCancelListener: (() -> Unit)? = null
    fun setOnCancelListener(listener: () -> Unit) {
        onCancelListener = listener
    }

    private fun init(context: Context) {
        // The back key and outside taps cannot close it, so it closes only through the stop button
        // or a caller's dismiss.
        setCancelable(false)
        view = LayoutInflater.from(context).inflate(R.layout.dialog_upload_file, null)
        // With max at 100, progress acts as a percentage: setProgress(45) fills 45 of 100.
        view.find<ProgressBar>(R.id.pb_upload).max = 100
        // The dialog is only dismissed when a cancel listener has been set
        view.find<Button>(R.id.btn_stop).onClick { onCancelListener?.let { it();dismiss() } }

        setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        initWindow()
    }

    fun setTitle(title: String) {
        view.find<TextView>(R.id.tv_title).text = title
    }

    fun setProgress(progress: Int) {
        // ProgressBar clamps values outside 0..100 to the nearest bound.
        view.find<ProgressBar>(R.id.pb_upload).progress = progress
    }

    private fun initWindow() {
        val window = window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = window.getAttributes()

            // These attributes are set after setContentView so that the match-parent layout covers
            // the whole screen instead of the default dialog width.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.setAttributes(lp)

            //设置动画效果
            window.setWindowAnimations(R.style.ImageDetailAnimStyle)
        }
    }

}
