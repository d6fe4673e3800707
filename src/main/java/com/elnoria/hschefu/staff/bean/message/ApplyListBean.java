package com.elnoria.hschefu.staff.bean.message;

/**
 * One application (or one awaiting this user's review): applyType 0 clue, 1 car, 2 store;
 * auditId opens its detail.
 */
public class ApplyListBean {
    public String auditId;
    public int applyType;
    public String submitName;
    public String submitTime;
    public String auditContent;
    public String auditStatus;
}
