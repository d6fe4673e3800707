package com.ellezo.sign.util;

import com.ellezo.sign.EllezoSdk;

/**
 * The sign servers of the environment in use. They follow Utils.setHost; when the setting
 * "ellezo.sign.url" names a server (see EllezoSdk.setting), every host points at that server
 * instead, under the same paths as the production hosts.
 */
public class Urls {

    public static String HOST = "";
    public static String HOSTREPORT = "";
    public static String SIGNHOST = "";
    public static String UPLOADHOST = "";

    static void update() {
        String base = EllezoSdk.setting("ellezo.sign.url");
        if (base == null || base.isEmpty()) {
            HOST = Utils.HOST;
            HOSTREPORT = Utils.HOSTREPORT;
            SIGNHOST = Utils.SIGNHOST;
            UPLOADHOST = Utils.UPLOADHOST;
            return;
        }
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        HOST = base + "efq/api/";
        HOSTREPORT = base + "efq/";
        SIGNHOST = base + "efq/sign/service/";
        UPLOADHOST = base + "efq/sign/";
    }
}
