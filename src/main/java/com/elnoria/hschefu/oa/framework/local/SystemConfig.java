package com.elnoria.hschefu.oa.framework.local;

public class SystemConfig {

    /**
     * Mutable and process-wide. Setting it affects every later reader.
     */
    public static boolean needCompress = true;
}
