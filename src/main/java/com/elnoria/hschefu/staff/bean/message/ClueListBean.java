package com.elnoria.hschefu.staff.bean.message;

/** A clue of the clue list; noticeFlag 0 = not yet seen; remainCount = handovers left. */
public class ClueListBean {
    public String clueId;
    public String customerName;
    public String phoneNum;
    public String createTime;
    public int noticeFlag;
    public int remainCount;
}
