/*
 * A top-level heading entry of a filter list that can expand into child entries of any multi-type
 * kind.
 */
package com.elnoria.hschefu.staff.bean.filter;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FilterItem extends AbstractExpandableItem<MultiItemEntity> implements MultiItemEntity {

    public static final int TITLE = 100;
    public static final int TYPE = 200;
    public static final int LOCAL = 300;
    public String filterName;

    public FilterItem(String filterName) {
        this.filterName = filterName;
    }

    /**
     * This always returns TITLE; TYPE and LOCAL are separate constant values that are not returned
     * here.
     */
    @Override
    public int getItemType() {
        return TITLE;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
