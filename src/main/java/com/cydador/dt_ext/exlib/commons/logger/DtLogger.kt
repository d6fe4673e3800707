package com.cydador.dt_ext.exlib.commons.logger

import android.util.Log

/** Marks a class that logs through the dt_ext logger; its tag is the class's simple name. */
interface DtLogger

fun DtLogger.debug(obj: Any?, message: Any?) {
    LoggerPrinter.log(Log.DEBUG, javaClass.simpleName, "${obj?.javaClass?.simpleName}: $message")
}

fun DtLogger.error(obj: Any?, message: Any?) {
    LoggerPrinter.log(Log.ERROR, javaClass.simpleName, "${obj?.javaClass?.simpleName}: $message")
}
