package com.cydador.dt_ext.exlib.commons.logger

import android.util.Log

/** Writes a message to the Android log at the given priority (Log.DEBUG, Log.ERROR, ...). */
object LoggerPrinter {
    private const val DEFAULT_TAG = "DtLogger"

    @JvmStatic
    fun log(priority: Int, tag: String?, message: String?) {
        Log.println(priority, tag ?: DEFAULT_TAG, message ?: "null")
    }
}
