/*
 * Holds five public header strings; toString prints app, gps, os and ver one per line and leaves
 * token out.
 */
package com.elnoria.hschefu.staff.bean.api;

public class PostHeader {
    public String app;
    public String gps;
    public String os;
    public String ver;
    public String token;

    @Override
    public String toString() {
        return "app:" + app + "\n"
                + "gps" + gps + "\n"
                + "os:" + os + "\n"
                + "ver:" + ver;
    }
}
