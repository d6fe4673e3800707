/*
 * Builds and shows a modal, screen-sized dialog that asks for a new document name and reports it
 * through Result. Cancel hides the keyboard and closes the dialog. Confirm shows a toast and keeps
 * the dialog open when the name is blank or equals a reserved label; otherwise it hides the
 * keyboard, calls onResult and closes. The dialog is shown before its content view and window size
 * are set, and it cannot be cancelled by back or outside taps.
 */
package com.elnoria.hschefu.oa.oasystem.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.KeyBordUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.utils.DisplayUtils

import org.jetbrains.anko.onClick

@SuppressLint("StaticFieldLeak")
object RenamePhotoDialog {

    fun showRenamePhotoDialog(context: Activity, result: Result): Dialog {
        val myDialog = Dialog(context, R.style.loading_dialog_theme)
        myDialog.show()
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_rename_photo, null)
        val tv_cancel = inflate.findViewById<TextView>(R.id.tv_cancel)
        tv_cancel.onClick {
            KeyBordUtil.hideSoftKeyboard(inflate.findViewById<EditText>(R.id.et_name))
            myDialog.dismiss()
        }
        val tv_sure = inflate.findViewById<TextView>(R.id.tv_sure)
        tv_sure.onClick {
            val etName = inflate.findViewById<EditText>(R.id.et_name)
            val newName = etName.text.toString()
            // isBlank also rejects input that is only whitespace.
            if (newName.isBlank()) {
                ToastUtil.showToast("请输入正确的资料名称")
            } else {
                if ("其他资料" == newName) {
                    ToastUtil.showToast("资料名称不能为其他资料")
                } else {
                    // The keyboard is hidden before the callback runs and the dialog is dismissed.
                    KeyBordUtil.hideSoftKeyboard(inflate.findViewById<EditText>(R.id.et_name))
                    result.onResult(newName)
                    myDialog.dismiss()
                }
            }
        }
        myDialog.setContentView(inflate)

        //设置dialog的宽高为屏幕的宽高
        var width = DisplayUtils.getDisplayWidth(context)
        var height = DisplayUtils.getDisplayHeight(context)

        // Window attributes are set after show and setContentView, so the displayed window takes
        // the full display width and height.
        val window = myDialog.window
        window!!.setGravity(Gravity.CENTER)
        val lp = window!!.attributes
        lp.width = width
        lp.height = height
        myDialog.window!!.attributes = lp

        myDialog.setCancelable(false)
        return myDialog
    }

    /**
     * Receives the accepted name, once for each confirm that passes both checks.
     */
    public interface Result {
        fun onResult(name: String)
    }

}
