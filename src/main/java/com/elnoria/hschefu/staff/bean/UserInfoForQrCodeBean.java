package com.elnoria.hschefu.staff.bean;

/** What the employee's QR code carries; the code opens redirectUrl with the whole bean in "info". */
public class UserInfoForQrCodeBean {
    public String redirectUrl;
}
