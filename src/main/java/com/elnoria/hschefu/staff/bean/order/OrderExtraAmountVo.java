package com.elnoria.hschefu.staff.bean.order;

import java.io.Serializable;

/** An extra amount of an order (fen): its item name; freightFlag 1 marks the freight row. */
public class OrderExtraAmountVo implements Serializable {
    public String itemName;
    public Integer amount;
    public Integer freightFlag;
}
