package com.elnoria.hschefu.staff.bean.store;

/** A store saved on the device (table STORE_SAVE): its id and the store as JSON. */
public class StoreSave {
    public String id;
    public String content;

    public StoreSave(String id, String content) {
        this.id = id;
        this.content = content;
    }

    public StoreSave() {
    }
}
