/*
 * Shows a fixed-size message dialog that can only be closed with its confirm button. Construction
 * runs init, which inflates the layout, wires the button to dismiss, sets the text from msg, and
 * then sizes the window. msg is read only once, during construction, so assigning it afterwards
 * does not change the displayed text.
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
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import org.jetbrains.anko.onClick

class ForbidVideoSignTipDialog(context: Context, var msg: String) : Dialog(context) {

    private lateinit var view: View

    init {
        init(context)
    }

    private fun init(context: Context) {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_forbid_ivideo_sign_tip, null)
        view.findViewById<Button>(R.id.btn_sure).onClick {
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_message).text = msg
        // Back presses and touches outside the dialog do not close it, so the button's dismiss is
        // the only way out.
        setCancelable(false)
        setContentView(view,ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        initWindow()
    }

    /**
     * 初始化窗口的详细参数
     */
    private fun initWindow() {
        val window = window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            // Replacing the theme's window background with transparent means only what the
            // inflated layout draws is visible.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = window.attributes
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Changing the attributes object alone has no effect, so it is assigned back to the
            // window.
            window.attributes = lp
            window.setWindowAnimations(R.style.ImageDetailAnimStyle)
        }
    }

}
