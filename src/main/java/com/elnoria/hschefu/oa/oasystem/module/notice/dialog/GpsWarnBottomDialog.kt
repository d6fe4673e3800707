/*
 * A bottom sheet in which the user picks one of three radio options. On confirm, the checked
 * button is mapped to 1, 2 or 3, passed to itemClick, and the sheet closes. If nothing is
 * selected, it shows a toast and stays open.
 */
package com.elnoria.hschefu.oa.oasystem.module.notice.dialog

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioGroup
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil

class GpsWarnBottomDialog : BottomSheetDialogFragment(){

    /**
     * Set by the caller; if left null, confirming still dismisses but reports nothing.
     */
    var itemClick: IBottomItemClick? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.bottom_dialog_gps_operation, container)
        return view
    }

    /**
     * Listeners are attached here because the view exists by now; each start reattaches them,
     * replacing the previous listener.
     */
    override fun onStart() {
        super.onStart()
        setListener()
    }

    private fun setListener() {
        view!!.findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            val checkId = view!!.findViewById<RadioGroup>(R.id.rgGpsDialog).checkedRadioButtonId
            // For example, checking rbLocal gives 2, while no selection leaves
            // checkedRadioButtonId at -1 and falls to else.
            val pos = when (checkId) {
                R.id.rbPhone -> 1
                R.id.rbLocal -> 2
                R.id.rbMission -> 3
                else -> -1
            }
            if (pos != -1) {
                itemClick?.onConfirm(pos)
                dismiss()
            } else {
                ToastUtil.showToast("请选择操作")
            }

        }
    }


    interface IBottomItemClick {
        fun onConfirm(pos: Int)
    }
}
