/*
 * Only a getter exists, so the returned file name is read-only once filled.
 */
package com.ellezo.sign.entity;

import java.io.Serializable;

/**
 * 文件上传的返回：服务器上的文件名
 */
public class UploadPicBean implements Serializable {
    private String fileName;

    public String getFileName() {
        return fileName;
    }

}
