/*
 * Holds only the code and msg of the server's reply to saving an auto-sign report.
 */
package com.ellezo.remotesign.bean.result;

import java.io.Serializable;

/**
 * 保存自动面签报告的返回
 */
public class AutoSignSaveResult implements Serializable {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

}
