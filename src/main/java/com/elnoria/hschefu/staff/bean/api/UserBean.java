/*
 * Holds SMS token, mobile, password and code strings in public fields.
 */
package com.elnoria.hschefu.staff.bean.api;

public class UserBean {

    public String smsToken;
    public String mobile;
    public String oldPwd;
    public String pwd;
    public String code;
    /**
     * Set once per instance to the epoch milliseconds as text, e.g. 1700000000000 becomes
     * "1700000000000".
     */
    public String time = System.currentTimeMillis() + "";
    public String repeatPwd;

    public UserBean() {
    }

    public UserBean(String smsToken, String mobile) {
        this.smsToken = smsToken;
        this.mobile = mobile;
    }
}
