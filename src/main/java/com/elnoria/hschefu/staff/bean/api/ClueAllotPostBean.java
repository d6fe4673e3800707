/*
 * Pairs a list of clue ids with one accepting user id, so a single request covers several clues.
 */
package com.elnoria.hschefu.staff.bean.api;

import java.util.List;

/**
 * 客户分配接口请求体参数
 */
public class ClueAllotPostBean {

    private List<String> clueId;
    private String acceptUserId;

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * here.
     */
    public ClueAllotPostBean(List<String> clueId,String acceptUserId){
        this.clueId = clueId;
        this.acceptUserId = acceptUserId;
    }

    public List<String> getClueId() {
        return clueId;
    }

    public void setClueId(List<String> clueId) {
        this.clueId = clueId;
    }

    public String getAcceptUserId() {
        return acceptUserId;
    }

    public void setAcceptUserId(String acceptUserId) {
        this.acceptUserId = acceptUserId;
    }
}
