package com.elnoria.hschefu.base;

import java.util.UUID;

/** String helpers of the app's base library. */
public final class StrUtil {

    private StrUtil() {
    }

    /** A new random id: a UUID without its dashes (32 hex characters). */
    public static String genUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
