/*
 * Carries a single clueId, set through the constructor and replaceable with setClueId; there is no
 * no-argument constructor.
 */
package com.elnoria.hschefu.staff.bean.message;

public class ClueDetailPostBean {
    private String clueId;

    public ClueDetailPostBean(String clueId) {
        this.clueId = clueId;
    }

    public String getClueId() {
        return clueId;
    }

    public void setClueId(String clueId) {
        this.clueId = clueId;
    }
}
