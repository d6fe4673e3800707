package com.meldator.filepicker.filetype;

/**
 * A kind of file the picker tells apart by its name.
 */
public interface FileType {

    String getFileType();

    boolean verify(String fileName);
}
