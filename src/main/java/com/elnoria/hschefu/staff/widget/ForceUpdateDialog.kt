/*
 * Shows a centered dialog that back presses and outside taps cannot dismiss. Its only action sends
 * the user to the update page through VersionUtil, and the click does not close the dialog.
 */
package com.elnoria.hschefu.staff.widget

import android.app.Activity
import android.content.Context
import android.support.v7.app.AlertDialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.elnoria.hschefu.oa.framework.utils.ScreenUtil
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.utils.VersionUtil

object ForceUpdateDialog {

    fun showForceUpdateDialog(activity:Activity){
        val mContext: Context? = activity
        val factory = LayoutInflater.from(mContext)
        val mInflate: View?
        mInflate = factory.inflate(R.layout.dialog_forced_updating, null)
        val sure = mInflate?.findViewById<View>(R.id.tv_sure) as TextView
        sure.setOnClickListener {
            VersionUtil.skipToUpdateWeb(activity)
        }
        val builder = AlertDialog.Builder(mContext,R.style.ios_dialog)
        builder.setView(mInflate)
        val dialog = builder.create()
        // The window size is set after show, so the window exists and the fixed 280 by 170 dp size
        // replaces the default dialog size.
        dialog?.show()
        val window = dialog?.window
        window?.setGravity(Gravity.CENTER);
        dialog?.setCancelable(false)
        val params = window?.attributes
        params?.width = ScreenUtil.dp2px(280f);
        params?.height = ScreenUtil.dp2px(170f);
        window?.attributes = params
    }
}
