package com.tellalix.estages;

/**
 * Outcome of an e-stage sign flow, posted on the EventBus by {@link HolderFragment} for the screen
 * that started it. Type 1 is the ICBC path, type 2 the BOC path.
 */
public class EstagesResultEvent {
    private final int type;
    private final String lrId;
    private final String signNameListJson;
    private final String orderId;
    private final Integer callbackType;
    private final boolean success;

    public EstagesResultEvent(int type, String lrId, String signNameListJson, String orderId, Integer callbackType, boolean success) {
        this.type = type;
        this.lrId = lrId;
        this.signNameListJson = signNameListJson;
        this.orderId = orderId;
        this.callbackType = callbackType;
        this.success = success;
    }

    public int getType() {
        return type;
    }

    public String getLrId() {
        return lrId;
    }

    public String getSignNameListJson() {
        return signNameListJson;
    }

    public String getOrderId() {
        return orderId;
    }

    public Integer getCallbackType() {
        return callbackType;
    }

    public boolean isSuccess() {
        return success;
    }
}
