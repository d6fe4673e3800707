package com.elnoria.hschefu.staff.bean;

import java.io.Serializable;

/** A follow-up note on a customer and its time ("yyyy-MM-dd HH:mm:ss"). */
public class FollowMessageBean implements Serializable {
    public String followInfo;
    public String followInfoTime;
}
