/*
 * Shows two bottom or centred AlertDialogs built from inflated layouts. The gearbox picker marks
 * whichever option's text equals the passed TextView's text, writes the tapped option's text back
 * into that TextView and closes; its window is then set to transparent, full width and
 * bottom-aligned. The risk dialog shows HTML-coloured title and body text and can only be closed
 * through its two buttons, each running the caller's callback first.
 */
package com.elnoria.hschefu.oa.oasystem.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.app.AlertDialog
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import org.jetbrains.anko.layoutInflater
import org.jetbrains.anko.sdk15.listeners.onClick

object DialogManager {

    /**
     * 变速箱选择器
     */
    fun gearboxSelectDialog(context: Context, tvGearbox: TextView) {
        // Declared before the listeners so their lambdas can capture it; it is only assigned after
        // create, and clicks cannot arrive before the dialog is shown.
        var dialog: AlertDialog? = null
        var params: WindowManager.LayoutParams? = null

        val view = context.layoutInflater.inflate(R.layout.dialog_gearbox_select, null)
        val ivClose = view.findViewById<View>(R.id.iv_close)
        val tvAuto = view.findViewById<TextView>(R.id.tv_auto)
        val tvManual = view.findViewById<TextView>(R.id.tv_manual)
        val tvBva = view.findViewById<TextView>(R.id.tv_bva)

        ivClose.onClick { dialog?.dismiss() }

        tvAuto.onClick {
            tvGearbox.setText(tvAuto.text)
            dialog?.dismiss()
        }

        tvManual.onClick {
            tvGearbox.setText(tvManual.text)
            dialog?.dismiss()
        }

        tvBva.onClick {
            tvGearbox.setText(tvBva.text)
            dialog?.dismiss()
        }

        // Matching is by exact text, so if the TextView holds none of the three labels (for
        // example empty), no option is marked selected.
        val selected = tvGearbox.text.toString()
        tvAuto.isSelected = selected == tvAuto.text.toString()
        tvManual.isSelected = selected == tvManual.text.toString()
        tvBva.isSelected = selected == tvBva.text.toString()

        val builder = AlertDialog.Builder(context)
        builder.setView(view)
        dialog = builder.create()
        dialog?.show()

        val window: Window? = dialog?.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))//去边框
        params = window?.attributes  //在创建 之后调用
        params?.gravity = Gravity.BOTTOM
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = params

        // Unlike the risk dialog, this one also closes on an outside tap or back press, leaving
        // the TextView unchanged.
        dialog?.setCanceledOnTouchOutside(true)
    }

    /**
     * 显示风险提示对话框
     */
    fun showRiskWarningDialog(activity: Activity, onSure: (View?) -> Unit = {}, onCancel: (View?) -> Unit = {}) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_risk_warning, null)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = Html.fromHtml("<font color=\"red\">风险</font>提示")
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        tvContent.text = Html.fromHtml("此节点<font color=\"green\">审核通过</font>将由省区自担风险，请谨慎审核")

        val dialog = AlertDialog.Builder(activity, R.style.ios_dialog).setView(view).create()
        // Back press and outside taps are ignored, so the user must pick one of the two buttons.
        dialog.setCancelable(false)
        dialog.show()

        // The callback gets the clicked view and runs before dismissal; both callbacks default to
        // doing nothing.
        view.findViewById<View>(R.id.tv_sure).onClick {
            onSure(it)
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.tv_cancel).onClick {
            onCancel(it)
            dialog.dismiss()
        }
    }

}
