package com.elnoria.hschefu.staff.bean;

import java.io.Serializable;

/** Audit results of a car. */
public class CarAuditBean {

    /** One audit: its result ("S" passed, "F" failed) and note. */
    public static class Bean implements Serializable {
        public String result;
        public String note;
    }
}
