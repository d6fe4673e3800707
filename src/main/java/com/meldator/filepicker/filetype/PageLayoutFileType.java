/*
 * Tells page-layout documents apart by the text after the last dot of the name, compared without
 * regard to case against a fixed list of six extensions.
 */
package com.meldator.filepicker.filetype;

import java.util.Locale;

/**
 * Documents laid out in pages: PDF, Word, WPS and PowerPoint files.
 */
public class PageLayoutFileType implements FileType {

    private static final String[] EXTENSIONS = {"pdf", "doc", "docx", "wps", "ppt", "pptx"};

    @Override
    public String getFileType() {
        return "PageLayout";
    }

    @Override
    public boolean verify(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        // A null name, a name with no dot, or one ending in a dot has no extension, so "README"
        // and "report." are both rejected.
        if (dot < 0 || dot == fileName.length() - 1) {
            return false;
        }
        String ext = fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
        for (String e : EXTENSIONS) {
            if (e.equals(ext)) {
                return true;
            }
        }
        return false;
    }
}
