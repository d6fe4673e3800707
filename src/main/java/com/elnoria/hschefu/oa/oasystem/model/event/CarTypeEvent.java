/*
 * Carries a car type and a use type, replacing null or empty input with fallback values.
 */
package com.elnoria.hschefu.oa.oasystem.model.event;

import android.text.TextUtils;

/**
 * 选择车型
 */

public class CarTypeEvent {
    public String carType = "";
    /**
     * Stays "1" when the one-argument constructor is used, or when a null or empty useType is
     * passed.
     */
    public String useType = "1";

    public CarTypeEvent(String carType) {
        this.carType = TextUtils.isEmpty(carType) ? "" : carType;
    }

    public CarTypeEvent(String carType, String useType) {
        this.carType = TextUtils.isEmpty(carType) ? "" : carType;
        if (TextUtils.isEmpty(useType)) {
            this.useType = "1";
        } else {
            this.useType = useType;
        }
    }
}
