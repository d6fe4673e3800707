package com.cydador.dt_ext.exlib.commons.logger

import android.util.Log

/** Marks a class that logs through the dt_ext logger; its tag is the class's simple name. */
interface DtLogger {
    val loggerTag: String
        get() = javaClass.simpleName
}

fun DtLogger.error(obj: Any?, message: Any?) {
    LoggerPrinter.log(Log.ERROR, loggerTag, "${obj?.javaClass?.simpleName}: $message")
}

fun DtLogger.debug(obj: Any?, message: Any?) {
    LoggerPrinter.log(Log.DEBUG, loggerTag, "${obj?.javaClass?.simpleName}: $message")
}
