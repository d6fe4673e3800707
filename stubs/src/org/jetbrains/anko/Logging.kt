// Stand-in for Anko's AnkoLogger (org.jetbrains.anko): logs to android.util.Log under the class's tag.
package org.jetbrains.anko

import android.util.Log

interface AnkoLogger {
    /** The simple class name, cut to Log's 23-character tag limit. */
    val loggerTag: String
        get() = javaClass.simpleName.let { if (it.length <= 23) it else it.substring(0, 23) }
}

fun AnkoLogger.info(message: Any?, thr: Throwable? = null) {
    if (thr != null) Log.i(loggerTag, message?.toString() ?: "null", thr) else Log.i(loggerTag, message?.toString() ?: "null")
}

fun AnkoLogger.error(message: Any?, thr: Throwable? = null) {
    if (thr != null) Log.e(loggerTag, message?.toString() ?: "null", thr) else Log.e(loggerTag, message?.toString() ?: "null")
}

inline fun AnkoLogger.info(message: () -> Any?) {
    Log.i(loggerTag, message()?.toString() ?: "null")
}

inline fun AnkoLogger.error(message: () -> Any?) {
    Log.e(loggerTag, message()?.toString() ?: "null")
}
