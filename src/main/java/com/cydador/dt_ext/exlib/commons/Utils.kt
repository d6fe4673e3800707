/*
 * Stateless helpers gathered on one object. cToast is the single way the checks report a problem:
 * parity, notParity and parityEmpty each show their message through it and return false, so a
 * caller can chain them with && and stop at the first failing field. The keyboard, network and
 * dialog helpers do not depend on one another.
 */
package com.cydador.dt_ext.exlib.commons

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.support.v4.app.Fragment
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import java.util.regex.Pattern

/** Small helpers of the dt_ext library: toasts, keyboard, network state, input checks, dialogs. */
object Utils {

    /**
     * A null context returns quietly with no toast, so the checks can run without a context and
     * only their boolean is used.
     */
    fun cToast(context: Context?, msg: String) {
        if (context == null) return
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * The given view is used only for its window token. When the view is null, the currently
     * focused view is used instead. When neither gives a token, the method does nothing.
     */
    fun hideKeyboard(activity: Activity, view: View?) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val token = (view ?: activity.currentFocus)?.windowToken ?: return
        imm.hideSoftInputFromWindow(token, 0)
    }

    /**
     * Returns false when the service or an active network is missing; otherwise it returns that
     * network's own connected flag.
     */
    fun isNetworkConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val info = cm?.activeNetworkInfo ?: return false
        return info.isConnected
    }

    /**
     * Needed because the extension also compiles to isNetworkConnected(Context), with the receiver
     * as its first parameter, which would clash with the function above.
     */
    @JvmName("isNetworkConnectedOf")
    fun Context.isNetworkConnected(): Boolean = isNetworkConnected(this)

    /** True when value matches regex (null counts as ""); otherwise toasts msg. */
    fun parity(value: String?, context: Context?, regex: String, msg: String): Boolean {
        // Pattern.matches must match the whole string. For example, "\\d{11}" accepts
        // "13800000000" but rejects "a13800000000".
        if (Pattern.matches(regex, value ?: "")) return true
        cToast(context, msg)
        return false
    }

    /** True when value is neither empty nor holds a character of the regex class; otherwise toasts why. */
    fun notParity(value: String?, context: Context?, regex: String, specialMsg: String, emptyMsg: String): Boolean {
        // Emptiness is tested first, so an empty value gets emptyMsg and never specialMsg.
        if (value.isNullOrEmpty()) {
            cToast(context, emptyMsg)
            return false
        }
        // find succeeds on a match anywhere in the value. For example, "[^a-zA-Z0-9]" rejects "ab
        // c" because of the space.
        if (Pattern.compile(regex).matcher(value).find()) {
            cToast(context, specialMsg)
            return false
        }
        return true
    }

    /** True when value is not empty; otherwise toasts msg. */
    fun parityEmpty(value: String?, context: Context?, msg: String): Boolean {
        if (!value.isNullOrEmpty()) return true
        cToast(context, msg)
        return false
    }

    /**
     * A null listener still lets the button close the dialog, since AlertDialog dismisses on any
     * button click.
     */
    fun Activity.showConfirmCancelDialog(title: String?, msg: String?,
                                         confirm: DialogInterface.OnClickListener?,
                                         cancel: DialogInterface.OnClickListener?) {
        AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", confirm)
                .setNegativeButton("取消", cancel)
                .show()
    }

    /**
     * Shows nothing when the fragment has no activity, for example after it has been detached.
     */
    fun Fragment.showResultDialog(msg: String?) {
        val ctx = activity ?: return
        AlertDialog.Builder(ctx).setMessage(msg).setPositiveButton("确定", null).show()
    }
}
