/*
 * Immutable triple of city name, city code and source tag; each final field is set once by the
 * constructor, and any of them may be null.
 */
package com.elnoria.hschefu.staff.bean.even;

import android.support.annotation.Nullable;

public class OnCityEven {

    public final String cityName,from,cityCode;

    /**
     * Arguments come in the order name, code, source, which differs from the order the fields are
     * declared.
     */
    public OnCityEven(@Nullable String cityName, @Nullable String cityCode, @Nullable String from) {
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.from = from;
    }
}
