package com.elnoria.hschefu.staff.bean.order;

import java.io.Serializable;

/** One payment of an order: its step (2 full payment, 3 instalment), amount (fen) and pay type. */
public class OrderPayVo implements Serializable {
    private int payStep;
    private Integer amount;
    private String payType;

    public int getPayStep() {
        return payStep;
    }

    public Integer getAmount() {
        return amount;
    }

    /** The pay type as the server names it ("" when it is not given). */
    public String payTypeStr() {
        return payType == null ? "" : payType;
    }
}
