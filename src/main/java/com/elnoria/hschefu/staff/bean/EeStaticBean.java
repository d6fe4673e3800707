package com.elnoria.hschefu.staff.bean;

/** The employee's car counts of the "my cars" menu. */
public class EeStaticBean {
    public int collectCount;
    public int storeCarCount;
    public int storeCount;
    public int sellCount;
}
