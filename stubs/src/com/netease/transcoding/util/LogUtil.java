// Stand-in for the NetEase short-video SDK logger (com.netease.transcoding.util.LogUtil): writes to
// android.util.Log at or above the level given to initLogFile (no log file).
package com.netease.transcoding.util;

import android.content.Context;
import android.util.Log;

public class LogUtil {
    public enum LogLevel { DEBUG, INFO, WARN, ERROR }

    private static final LogUtil INSTANCE = new LogUtil();
    private LogLevel level = LogLevel.INFO;

    public static LogUtil instance() { return INSTANCE; }

    public void initLogFile(Context context, LogLevel level) { this.level = level; }

    public void d(String tag, String msg) { if (on(LogLevel.DEBUG)) Log.d(tag, msg); }
    public void i(String tag, String msg) { if (on(LogLevel.INFO)) Log.i(tag, msg); }
    public void w(String tag, String msg) { if (on(LogLevel.WARN)) Log.w(tag, msg); }
    public void e(String tag, String msg) { Log.e(tag, msg); }
    public void e(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }

    private boolean on(LogLevel l) { return l.ordinal() >= level.ordinal(); }
}
