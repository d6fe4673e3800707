package com.elnoria.hschefu.staff.bean.api;

/** A store handed to another employee (userId), with a remark. */
public class StoreTranserPostBean {
    public String storeId;
    public String userId;
    public String remark;

    public StoreTranserPostBean(String storeId, String userId, String remark) {
        this.storeId = storeId;
        this.userId = userId;
        this.remark = remark;
    }
}
