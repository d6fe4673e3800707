package com.elnoria.hschefu.staff.utils;

/** The java.util.Base64 encoder on Android's own Base64 (no line breaks). */
public final class Base64 {

    private Base64() {
    }

    public static Encoder getEncoder() {
        return new Encoder();
    }

    public static final class Encoder {
        public String encodeToString(byte[] src) {
            return android.util.Base64.encodeToString(src, android.util.Base64.NO_WRAP);
        }
    }
}
