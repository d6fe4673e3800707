/*
 * Bundles the accepting post id, the accepting user id, the clue ids being moved and a reason into
 * one request body; the sole constructor sets all four and setters can replace them.
 */
package com.elnoria.hschefu.staff.bean.api;

import java.util.List;

/**
 * 客户转出接口请求体参数
 */
public class ClueTransferPostBean {
    private String acceptPostId;
    private String acceptUserId;
    private List<String> clueId;
    private String transferReason;


    /**
     * No argument is checked, so nulls and an empty clue list are stored as passed, and the list
     * reference is kept rather than copied.
     */
    public ClueTransferPostBean(String acceptPostId, String acceptUserId, List<String> clueId, String transferReason) {
        this.acceptPostId = acceptPostId;
        this.acceptUserId = acceptUserId;
        this.clueId = clueId;
        this.transferReason = transferReason;
    }

    public String getAcceptPostId() {
        return acceptPostId;
    }

    public void setAcceptPostId(String acceptPostId) {
        this.acceptPostId = acceptPostId;
    }

    public String getAcceptUserId() {
        return acceptUserId;
    }

    public void setAcceptUserId(String acceptUserId) {
        this.acceptUserId = acceptUserId;
    }

    public List<String> getClueId() {
        return clueId;
    }

    public void setClueId(List<String> clueId) {
        this.clueId = clueId;
    }

    public String getTransferReason() {
        return transferReason;
    }

    public void setTransferReason(String transferReason) {
        this.transferReason = transferReason;
    }
}
