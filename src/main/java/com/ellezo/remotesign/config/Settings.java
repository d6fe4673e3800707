package com.ellezo.remotesign.config;

import android.content.Context;

/**
 * Settings of the liveness check.
 */
public enum Settings {
    INSTANCE;

    /** Number of actions the user is asked to do, unless set otherwise in the preferences. */
    private static final int DEFAULT_SEQUENCES = 3;

    public int getSequencesInt(Context context) {
        return context.getSharedPreferences("remote_sign", Context.MODE_PRIVATE).getInt("sequences", DEFAULT_SEQUENCES);
    }
}
