package com.elnoria.hschefu.oa.oasystem.module.mytask.vo;

/** One task filter (role) of the signed-in user: its name, the ident the task list is asked by, its node. */
public class MobileRolesVo {
    private String name;
    private String ident;
    private String segmentNo;
    private boolean rejected;

    public String getName() {
        return name;
    }

    public String getIdent() {
        return ident;
    }

    public String getSegmentNo() {
        return segmentNo;
    }

    /** True for the filter of rejected (to adjust) tasks, listed through getAdjustTaskList. */
    public boolean isRejected() {
        return rejected;
    }
}
