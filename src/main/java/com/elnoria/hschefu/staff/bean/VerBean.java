package com.elnoria.hschefu.staff.bean;

/** The app version on offer: the newest (verVersion) and the oldest still allowed (verEarliest). */
public class VerBean {
    public String verVersion;
    public String verEarliest;
}
