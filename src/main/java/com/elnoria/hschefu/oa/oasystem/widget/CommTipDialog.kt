/*
 * Shows a modal, non-cancelable message dialog. Construction runs init, which inflates the layout,
 * fills its text view with the given message and makes the confirm button dismiss the dialog. It
 * then sets the content view and calls initWindow last, so the window styling is applied once the
 * content exists.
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
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import org.jetbrains.anko.find
import org.jetbrains.anko.onClick

/**
 * @Description : 通用提示框
 */
class CommTipDialog(context: Context, val message: String) : Dialog(context) {

    /**
     * Assigned in init during construction, so it is set before anything reads it.
     */
    private lateinit var view: View

    init {

        init(context)
    }

    private fun init(context: Context) {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_video_sign_tip, null)
        view.find<TextView>(R.id.tv_message).text = message
        val btnSure = view.find<Button>(R.id.btn_sure)
        btnSure.onClick {
            dismiss()
        }
        // Back presses and outside taps do not close the dialog, leaving the confirm button's
        // dismiss as the way to close it here.
        setCancelable(false)
        setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        initWindow()
    }

    private fun initWindow() {
        window?.run {
            setGravity(Gravity.CENTER)
            // A transparent background removes the default dialog frame, so only the inflated
            // layout is visible.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes = attributes.apply {
                // The window spans the screen width, while its height follows the content.
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            setWindowAnimations(R.style.ImageDetailAnimStyle)
        }
    }

}
