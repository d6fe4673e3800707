/*
 * One loan detail line made of read-only Strings, so even the value is kept as text rather than as
 * a number.
 */
package com.ellezo.sign.entity;

import java.io.Serializable;

/**
 * 贷款信息的一项：名称、值和单位
 */
public class LoanBean implements Serializable {
    private String name;
    private String value;
    private String unit;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

}
