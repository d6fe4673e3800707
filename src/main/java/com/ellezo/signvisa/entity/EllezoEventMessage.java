/*
 * Immutable result that BocSignActivity posts on the default EventBus; that screen posts it only
 * with signFlag true.
 */
package com.ellezo.signvisa.entity;

/**
 * 中行签约结果的消息: the order and whether it was signed.
 */
public class EllezoEventMessage {

    private final String orderNo;
    private final boolean signFlag;

    public EllezoEventMessage(String orderNo, boolean signFlag) {
        this.orderNo = orderNo;
        this.signFlag = signFlag;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public boolean isSignFlag() {
        return signFlag;
    }
}
