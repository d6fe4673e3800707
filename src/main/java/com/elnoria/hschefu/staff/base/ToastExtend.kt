package com.elnoria.hschefu.staff.base

import android.content.Context
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.widget.Toast

/** Short toasts of the staff app, from a context or a fragment. */
fun TToast(context: Context?, msg: String?) {
    if (context == null) return
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}

fun TToast(context: Context?, @StringRes resId: Int) {
    if (context == null) return
    Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
}

fun TToast(fragment: Fragment, msg: String?) {
    TToast(fragment.activity, msg)
}

@JvmName("toastOf")
fun Context.TToast(msg: String?) {
    TToast(this, msg)
}

@JvmName("toastResOf")
fun Context.TToast(@StringRes resId: Int) {
    TToast(this, resId)
}

@JvmName("toastOf")
fun Fragment.TToast(msg: String?) {
    TToast(activity, msg)
}

/** A long toast, for texts the user must be able to read. */
fun cToast(context: Context?, msg: String?) {
    if (context == null) return
    Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
}

@JvmName("longToastOf")
fun Context.cToast(msg: String?) {
    cToast(this, msg)
}
