package com.elnoria.hschefu.staff.bean.api;

/** The login form: JSON {"phone": "...", "password": "..."}. */
public class LoginBean {
    public String phone;
    public String password;

    public LoginBean(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }
}
