package com.elnoria.hschefu.staff.bean.message;

/** A clue named in a clue transfer application. */
public class ApplyClueBean {
    public String customerName;
    public String phoneNum;
    public String clueCreateTime;
}
