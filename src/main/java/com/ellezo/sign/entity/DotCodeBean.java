/*
 * Carries the five codes of one service point as read-only Strings. Nothing here sets or checks
 * them, so any of them may be null if the data that fills the object leaves it out.
 */
package com.ellezo.sign.entity;

import java.io.Serializable;

/**
 * 网点信息：统一认证号、地区码、银行码、银行订单号和网点码
 */
public class DotCodeBean implements Serializable {
    private String account;
    private String areaCode;
    private String bankCode;
    private String bankOrderNo;
    private String dotCode;

    public String getAccount() {
        return account;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankOrderNo() {
        return bankOrderNo;
    }

    public String getDotCode() {
        return dotCode;
    }

}
