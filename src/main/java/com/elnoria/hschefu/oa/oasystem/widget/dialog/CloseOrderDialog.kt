/*
 * Shows a non-cancelable dialog for a ReminderPsbcOrderVo passed in the arguments under "data". It
 * shows an optional message and lists each result's business id and customer name. onCreateView
 * inflates the layout, and onViewCreated reads the argument and fills the views. onStart sizes and
 * dims the window, and onDestroy sets the dim back to full.
 */
package com.elnoria.hschefu.oa.oasystem.widget.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.model.vo.ReminderPsbcOrderVo

class CloseOrderDialog : DialogFragment() {
    var mBean: ReminderPsbcOrderVo? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_close_order, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws if the arguments are missing or if "data" is not a ReminderPsbcOrderVo, so
        // callers must set them before showing the dialog.
        mBean = arguments!!.getSerializable("data") as ReminderPsbcOrderVo
        isCancelable = false
        init()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog.window
        if (window != null) {
            val params = window.attributes
            // Darkens the content behind the dialog to half strength.
            params.dimAmount = 0.5f
            window.attributes = params
            if (dialog != null) {
                val dm = DisplayMetrics()
                this.activity!!.windowManager.defaultDisplay.getMetrics(dm)
                val width = dm.widthPixels
                val height = ViewGroup.LayoutParams.WRAP_CONTENT
                // The width is 96% of the screen width, truncated: a 1080 px screen gives 1036 px.
                // The height wraps the content.
                window.setLayout((width.toDouble() * 0.96).toInt(), height)
            }
        }
    }

    override fun onDestroy() {
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val params = window.attributes
                params.dimAmount = 1f
                window.attributes = params
            }
        }
        super.onDestroy()
    }

    private fun init() {
        if (mBean?.message != null) {
            // The message is set only when it is non-null; otherwise the layout's own text stays.
            view!!.findViewById<TextView>(R.id.tvHint)!!.text = mBean!!.message
        }
        val adapter = Adapter()
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // BaseQuickAdapter treats a null resultVos as an empty list.
        adapter.setNewData(mBean?.resultVos)
        view!!.findViewById<Button>(R.id.btnClose).setOnClickListener { dismiss() }
    }

    class Adapter : BaseQuickAdapter<ReminderPsbcOrderVo.ResultVo, BaseViewHolder>(R.layout.item_reminder_close_order) {
        override fun convert(helper: BaseViewHolder?, item: ReminderPsbcOrderVo.ResultVo?) {
            // The string template turns any id type into text; a null id or item prints as "null".
            helper?.setText(R.id.tvBusinessId, "${item?.businessId}")
            helper?.setText(R.id.tvUserName, item?.customerName)
        }
    }
}
