/*
 * Turns an Env into base URLs: every getter asks PropertyHelper for a key built from the
 * constant's name and a kind, on each call. A new environment or kind therefore needs matching
 * keys in the properties file.
 */
package com.elnoria.hschefu.oa.framework.config;

import com.elnoria.hschefu.oa.oasystem.remote.helper.PropertyHelper;

/**
 * The base URLs of one server environment. They come from assets/app.properties, as
 * "&lt;ENV&gt;.&lt;kind&gt;.url" (e.g. "TEST_8194.oa.url").
 */
public class Environment {

    public enum Env {
        DEV_8194, DEV_8196, DEV_9198, TEST_8194, TEST_8196, TEST_8197, TEST_8198, NAZHA, RELEASE
    }

    private final Env env;

    public Environment(Env env) {
        this.env = env;
    }

    public Env getEnv() {
        return env;
    }

    private String url(String kind) {
        // For RELEASE and "static.web" the key is "RELEASE.static.web.url". Renaming a constant
        // changes its keys, and BaseApplication's valueOf would then fail on a saved old name.
        return PropertyHelper.getProperties(env.name() + "." + kind + ".url");
    }

    public String getApiUrl() {
        return url("api");
    }

    public String getUserUrl() {
        return url("user");
    }

    public String getOaUrl() {
        return url("oa");
    }

    public String getFaceUrl() {
        return url("face");
    }

    public String getWebUrl() {
        return url("web");
    }

    public String getStaticWebUrl() {
        return url("static.web");
    }

    public String getOssOaUrl() {
        return url("oss.oa");
    }

    public String getVideoSignUrl() {
        return url("video.sign");
    }

    public String getVideoSignUrlVer2() {
        return url("video.sign.ver2");
    }
}
