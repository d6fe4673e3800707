package com.elnoria.hschefu.staff.bean.filter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A car body type of the dictionary (table CAR_TYPE_BEAN, keyed by name); a TYPE row of the filter list. */
public class CarTypeBean implements MultiItemEntity {
    public String img;
    public String name;
    public String type;

    public CarTypeBean(String img, String name, String type) {
        this.img = img;
        this.name = name;
        this.type = type;
    }

    public CarTypeBean() {
    }

    @Override
    public int getItemType() {
        return FilterItem.TYPE;
    }
}
