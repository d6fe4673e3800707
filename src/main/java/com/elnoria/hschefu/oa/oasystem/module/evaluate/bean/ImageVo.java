/*
 * Describes one requested photo slot: its group, code, name, whether it is required, and how many
 * photos it accepts. It has getters only.
 */
package com.elnoria.hschefu.oa.oasystem.module.evaluate.bean;

import java.io.Serializable;

/** One photo the valuation asks for, as getCarPriceMetail lists them (grouped by groupName). */
public class ImageVo implements Serializable {
    private String groupName;
    private String code;
    private String name;
    /**
     * isMust is a boxed Integer and may be null, while maxCount and minCount are ints and stay 0
     * when unset.
     */
    private Integer isMust;
    private int maxCount;
    private int minCount;

    public String getGroupName() {
        return groupName;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public Integer getIsMust() {
        return isMust;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getMinCount() {
        return minCount;
    }
}
