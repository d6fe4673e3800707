/*
 * Two read-only Strings, the image server and the store type, with no default when either is
 * absent.
 */
package com.ellezo.sign.entity;

import java.io.Serializable;

/**
 * 上传设置：图片服务器和存储方式
 */
public class UploadSettingBean implements Serializable {
    private String imageserver;
    private String storetype;

    public String getImageserver() {
        return imageserver;
    }

    public String getStoretype() {
        return storetype;
    }

}
