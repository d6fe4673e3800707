/*
 * A single checked entry of an exam, with its name, options, result flag, image lists, description
 * and counts. It can nest further CarExamItem entries and shows in the adapter list as item type
 * 1.
 */
package com.elnoria.hschefu.staff.bean.exam;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class CarExamItem implements MultiItemEntity {

    public String name;
    public String carId;
    public List<String> opts; //可选项
    /**
     * Each constructor assigns rs, so this default is always replaced, and passing null leaves rs
     * null.
     */
    public String rs = "Y"; //检测结果 Y/N
    public List<String> imgs;
    public List<String> localImgs;
    public String desc;
    public Integer sum;
    public Integer err;
    public List<CarExamItem> items;

    /**
     * Only rs is set, so every other field starts null.
     */
    public CarExamItem(String rs) {
        this.rs = rs;
    }

    public CarExamItem(String name, String rs, List<String> imgs, String desc) {
        this.name = name;
        this.rs = rs;
        this.imgs = imgs;
        this.desc = desc;
    }

    public CarExamItem(String name, List<String> opts, String rs, List<String> imgs, String desc) {
        this.name = name;
        this.opts = opts;
        this.rs = rs;
        this.imgs = imgs;
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "CarExamItem{" +
                "name='" + name + '\'' +
                ", carId='" + carId + '\'' +
                ", opts=" + opts +
                ", rs='" + rs + '\'' +
                ", imgs=" + imgs +
                ", localImgs=" + localImgs +
                ", desc='" + desc + '\'' +
                ", sum=" + sum +
                ", err=" + err +
                ", items=" + items +
                '}';
    }

    /**
     * This value differs from the 0 that CarExamGroup returns, so item rows get their own layout.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
