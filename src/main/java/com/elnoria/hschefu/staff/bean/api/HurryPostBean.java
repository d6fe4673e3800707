package com.elnoria.hschefu.staff.bean.api;

/** A reminder to hurry the handling of an order. */
public class HurryPostBean {
    private int orderId;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
