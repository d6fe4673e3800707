/*
 * A mutable holder of one status String. Unlike the other beans, it is not Serializable.
 */
package com.ellezo.sign.entity;

/**
 * 工行签约状态的消息
 */
public class IcbcStatusMessage {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
