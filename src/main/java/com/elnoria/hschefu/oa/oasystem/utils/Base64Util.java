package com.elnoria.hschefu.oa.oasystem.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Base64 text to and from bytes and files.
 */
public class Base64Util {

    public static String bytesToBase64String(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** Decodes base64 into the file at pdfPath (its folder is made when missing). */
    public static void base64StringToPdf(String base64, String pdfPath) {
        File file = new File(pdfPath);
        File dir = file.getParentFile();
        if (dir != null) dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(base64, Base64.DEFAULT));
        } catch (IOException e) {
            file.delete();
            throw new RuntimeException(e);
        }
    }
}
