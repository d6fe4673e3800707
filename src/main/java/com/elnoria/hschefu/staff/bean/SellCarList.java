package com.elnoria.hschefu.staff.bean;

/** Row of the SELL_CAR_LIST table that DaoMaster creates; only its key is kept. */
public class SellCarList {
    public Long id;

    public SellCarList() {
    }
}
