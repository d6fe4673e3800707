/*
 * Helpers for activities and contexts: hiding the keyboard, checking the network and location
 * providers, showing confirm or result dialogs, and opening location settings. Each extension that
 * forwards to a same-named top-level function carries a @JvmName, so the two get different names
 * in Java.
 */
package com.elnoria.hschefu.staff.base

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.provider.Settings
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Hides the soft keyboard of the activity's focused view (or of the given view). */
fun hideKeyboard(activity: Activity, view: View? = null) {
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Uses the given view, else the focused view. With neither, or with no window token yet (a
    // view not attached), it returns and does nothing.
    val token = (view ?: activity.currentFocus)?.windowToken ?: return
    imm.hideSoftInputFromWindow(token, 0)
}

@JvmName("hideKeyboardOf")
fun Activity.hideKeyboard() {
    hideKeyboard(this, null)
}

fun isNetworkConnected(context: Context?): Boolean {
    // A null context or a missing service gives false instead of throwing; the nullable cast lets
    // the elvis catch it.
    val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
    // With no active network the left side is null, which is not equal to true, so the result is
    // false.
    return cm.activeNetworkInfo?.isConnected == true
}

@JvmName("isNetworkConnectedOf")
fun Context.isNetworkConnected(): Boolean = isNetworkConnected(this)

/** A dialog with a confirm and a cancel button. */
fun showConfirmCancelDialog(context: Context, title: String?, msg: String?,
                            confirm: DialogInterface.OnClickListener?,
                            cancel: DialogInterface.OnClickListener? = null) {
    AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(msg)
            .setPositiveButton("确定", confirm)
            .setNegativeButton("取消", cancel)
            .show()
}

@JvmName("showConfirmCancelDialogOf")
fun Context.showConfirmCancelDialog(title: String?, message: String?,
                                    listenerPositive: DialogInterface.OnClickListener?,
                                    listenerNegative: DialogInterface.OnClickListener? = null) {
    showConfirmCancelDialog(this, title, message, listenerPositive, listenerNegative)
}

/** A dialog that only tells a result; its one button closes it. */
fun Context.showResultDialog(title: String?, msg: String? = null) {
    AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(msg)
            .setPositiveButton("确定", null)
            .show()
}

/** True when the GPS or the network location provider is on. */
fun IsGpsOPen(context: Context): Boolean {
    val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
    // Either provider counts, so GPS off with network location on still gives true.
    return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
}

/** Opens the system's location settings. */
fun openGPS(context: Context) {
    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
    // Starting an activity from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK;
    // without it startActivity throws.
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
