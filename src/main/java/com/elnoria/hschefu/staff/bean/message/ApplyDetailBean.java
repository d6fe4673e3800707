package com.elnoria.hschefu.staff.bean.message;

import java.util.List;

/**
 * The detail of an application (clue, car or store transfer): who applied when, its reason and
 * state, who reviewed it, the former and the new holder, and the clues it moves.
 */
public class ApplyDetailBean {
    public String applyTime;
    public String transferReason;
    public String auditStatus;
    public String auditName;
    public String auditContent;
    public String lastUserName;
    public String acceptUserName;
    public String transName;
    public String transStore;
    public String toName;
    public List<ApplyClueBean> clueList;
}
