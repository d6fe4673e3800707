/*
 * A group row of an exam, with a name, sum and err counts and a list of CarExamItem entries, shown
 * as an expandable top-level row in a multi-type adapter list.
 */
package com.elnoria.hschefu.staff.bean.exam;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class CarExamGroup extends AbstractExpandableItem<CarExamItem> implements MultiItemEntity {

    public String name;
    public Integer sum;
    public Integer err;
    public List<CarExamItem> items;

    public CarExamGroup() {
    }

    /**
     * Only name and err are set here, so sum and items stay null.
     */
    public CarExamGroup(String name, Integer err) {
        this.name = name;
        this.err = err;
    }

    public CarExamGroup(String name, List<CarExamItem> items) {
        this.name = name;
        this.items = items;
    }

    @Override
    public String toString() {
        return "CarExamGroup{" +
                ", name='" + name + '\'' +
                ", sum=" + sum +
                ", err=" + err +
                ", items=" + items +
                '}';
    }

    /**
     * Type 0 marks groups, while CarExamItem returns 1, so the adapter can tell the two kinds of
     * row apart and choose a layout for each.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Level 0 puts every group at the top of the expandable tree.
     */
    @Override
    public int getLevel() {
        return 0;
    }
}
