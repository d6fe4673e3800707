/*
 * Carries one clue customer id, a message and an int handle type for a single clue-handling
 * request; the constructor sets all three and setters can change them later.
 */
package com.elnoria.hschefu.staff.bean.api;

/**
 * 处理线索接口请求体参数
 */
public class HandleCluePostBean {
    private String clueCustomerId;
    /**处理信息*/
    private String handleMsg;
    /**
     * Stored as given with no range check, so any int value reaches the request.
     */
    private int handleType;

    public HandleCluePostBean(String clueCustomerId, String handleMsg, int handleType) {
        this.clueCustomerId = clueCustomerId;
        this.handleMsg = handleMsg;
        this.handleType = handleType;
    }

    public String getClueCustomerId() {
        return clueCustomerId;
    }

    public void setClueCustomerId(String clueCustomerId) {
        this.clueCustomerId = clueCustomerId;
    }

    public String getHandleMsg() {
        return handleMsg;
    }

    public void setHandleMsg(String handleMsg) {
        this.handleMsg = handleMsg;
    }

    public int getHandleType() {
        return handleType;
    }

    public void setHandleType(int handleType) {
        this.handleType = handleType;
    }
}
