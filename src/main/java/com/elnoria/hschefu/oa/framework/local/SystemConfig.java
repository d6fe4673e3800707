package com.elnoria.hschefu.oa.framework.local;

public class SystemConfig {

    /**
     * Mutable and process-wide. Setting it affects every later reader.
     */
    public static boolean needCompress = true;

    /** Values of a "needed" flag (UploadImageBean.need, trial-registration flag). */
    public static final int NEED_YES = 1;
    public static final int NEED_NO = 0;

    /** Suffix marking an item that has its image. */
    public static final int HAVE = 1;

    /** Whether after-audit data asks for other images too. */
    public static boolean needOtherImages = false;
}
