package com.elnoria.hschefu.staff.bean.even;

/** Opens the cars of a store: the screen it came from, the store's name and id. */
public class BelongStoreCarBean {
    public String actName;
    public String storeName;
    public String storeId;

    public BelongStoreCarBean(String actName, String storeName, String storeId) {
        this.actName = actName;
        this.storeName = storeName;
        this.storeId = storeId;
    }
}
