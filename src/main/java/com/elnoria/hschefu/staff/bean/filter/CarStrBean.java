package com.elnoria.hschefu.staff.bean.filter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A plain choice of the filter list (LOCAL row): its key and shown name. */
public class CarStrBean implements MultiItemEntity {
    public String key;
    public String name;

    public CarStrBean(String key, String name) {
        this.key = key;
        this.name = name;
    }

    @Override
    public int getItemType() {
        return FilterItem.LOCAL;
    }
}
