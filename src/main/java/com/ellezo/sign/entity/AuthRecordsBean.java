/*
 * Carries one authentication record as four read-only String fields. isComplete is a String, not a
 * boolean, and nothing here converts it.
 */
package com.ellezo.sign.entity;

import java.io.Serializable;

/**
 * 认证记录：记录id、是否完成、人脸照片路径和sim值
 */
public class AuthRecordsBean implements Serializable {
    private String id;
    private String isComplete;
    private String facePath;
    private String sim;

    public String getId() {
        return id;
    }

    public String getIsComplete() {
        return isComplete;
    }

    public String getFacePath() {
        return facePath;
    }

    public String getSim() {
        return sim;
    }

}
