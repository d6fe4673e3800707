package com.elnoria.hschefu.oa.framework.config;

/**
 * Names of SharedPreferences files.
 */
public class SpfKey {
    /** The channel (environment) picked on the channel screen. */
    public static final String CHANNEL = "CHANNEL";
}
