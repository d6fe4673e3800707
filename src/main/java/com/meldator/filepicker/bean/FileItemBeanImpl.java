package com.meldator.filepicker.bean;

import com.meldator.filepicker.filetype.FileType;

/**
 * One row of the picker: a file or folder, with its kind when the picker knows it (else null).
 */
public class FileItemBeanImpl {

    private final String fileName;
    private final String filePath;
    private final boolean isDir;
    private final FileType fileType;

    public FileItemBeanImpl(String fileName, String filePath, boolean isDir, FileType fileType) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.isDir = isDir;
        this.fileType = fileType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isDir() {
        return isDir;
    }

    public FileType getFileType() {
        return fileType;
    }
}
