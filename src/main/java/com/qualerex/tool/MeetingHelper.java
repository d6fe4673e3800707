package com.qualerex.tool;

import android.content.Context;
import android.util.Log;

import com.elnoria.hschefu.oa.BaseApplication;

/**
 * What the video-room tools (VideoCatch) ask of their host: the application context, the OEM key
 * of the build (none here), and a log at a level.
 */
public class MeetingHelper {

    private static final String TAG = "MeetingHelper";
    private static final MeetingHelper INSTANCE = new MeetingHelper();

    public enum LOG_LEVEL {
        DEBUG
    }

    public static MeetingHelper getInstance() {
        return INSTANCE;
    }

    public Context GetAppContext() {
        return BaseApplication.getInstance().getApplicationContext();
    }

    /** No OEM key is set in this build, so the empty string. */
    public String GetOemKey() {
        return "";
    }

    public static void javaLog(LOG_LEVEL level, String msg) {
        if (level == LOG_LEVEL.DEBUG) {
            Log.d(TAG, msg);
        }
    }
}
