/*
 * Asks the user to confirm calling the number passed in the "mobile" argument and, on confirm,
 * opens the dialer with it. onStart sizes the window, and onViewCreated fills the title and wires
 * the cancel and confirm buttons.
 */
package com.elnoria.hschefu.oa.oasystem.module.notice.dialog

import android.app.DialogFragment
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import org.jetbrains.anko.onClick

class CallCustomDialog : DialogFragment() {
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val dm = DisplayMetrics()
            val window = dialog.window
            if (window != null) {
                window.windowManager?.defaultDisplay?.getMetrics(dm)
                // The dialog takes 80% of the screen width, so a 1080 px wide display gives 864
                // px, while its height wraps the content.
                val width = (dm.widthPixels * 0.8).toInt()
                window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
                //设置dialog的样式
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    /**
     * Returns null when no inflater is supplied, which leaves the dialog without a content view.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        inflater?.let {
            return inflater.inflate(R.layout.dialog_call_customer, container, false)
        }
        return null
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments bundle must be set before the dialog is shown, or this line fails.
        val mobile = arguments.getString("mobile")
        getView()!!.findViewById<TextView>(R.id.tv_title).text = String.format("确认拨打客户电话" + mobile)
        getView()!!.findViewById<TextView>(R.id.tv_cancle).onClick {
            dismiss()
        }
        getView()!!.findViewById<TextView>(R.id.tv_confirm).onClick {
            // Dismisses first, then fires ACTION_DIAL, which only opens the dialer with the number
            // filled in and does not place the call.
            dismiss()
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${mobile}"))
            startActivity(intent)
        }

    }
}
