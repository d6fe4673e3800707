/*
 * Hashes the UTF-8 bytes of s with MD5 and writes the 16-byte digest as 32 lower-case hex digits;
 * a null s throws NullPointerException.
 */
package com.elnoria.hschefu.oa.oasystem.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex text.
 */
public class MD5Util {

    public static String MD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            // Masking with 0xff turns the signed byte into 0..255, so -1 prints as "ff", and %02x
            // pads a small value such as 10 to "0a".
            for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
