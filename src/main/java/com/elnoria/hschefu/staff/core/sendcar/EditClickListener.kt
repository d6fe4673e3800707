/*
 * Toggles edit mode of the send-car screen from the right title button. If PullManager reports
 * editing, a confirmation dialog runs; on confirm it disables touch on main_layout, clears the
 * edit state through editPull with nulls, relabels the button and rebuilds the view with initView.
 * Otherwise it sets isEdit, relabels the button, enables touch and rebuilds the view.
 */
package com.elnoria.hschefu.staff.core.sendcar

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.showConfirmCancelDialog
import com.elnoria.hschefu.staff.utils.PullManager
import com.elnoria.hschefu.staff.widget.TounchLayout

//编辑/取消
class EditClickListener constructor(private val activity: SendCarActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        if (PullManager.manager()?.isEdit!!) {
            // No cancel listener is passed, so declining leaves edit mode and the button label
            // unchanged.
            activity.showConfirmCancelDialog(null, "确认取消修改么？", DialogInterface.OnClickListener { _, _ ->
                activity.findViewById<TounchLayout>(R.id.main_layout).changeTouch(false)
                PullManager.manager()?.editPull(null, null)
                val btn = activity.findViewById<TextView>(R.id.btnRight)
                btn.text = "修改"
                activity.initView()
            }, null)

        } else {
            PullManager.manager()?.isEdit = true
            val btn = activity.findViewById<TextView>(R.id.btnRight)
            btn.text = "取消"
            activity.findViewById<TounchLayout>(R.id.main_layout).changeTouch(true)
            activity.initView()
        }
    }

}
