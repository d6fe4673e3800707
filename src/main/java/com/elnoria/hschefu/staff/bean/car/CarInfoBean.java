/*
 * Serializable holder for a car's document, insurance and owner notes, set through public fields.
 * toString prints all six fields with the string fields quoted and transferTimes bare, so nulls
 * appear as 'null' or null.
 */
package com.elnoria.hschefu.staff.bean.car;

import java.io.Serializable;

public class CarInfoBean implements Serializable {

    public String desc;//简要说明
    public String certExpire;//证件过期
    public Integer transferTimes;//过户次数
    public String insuranceExpire;//保险到期
    public String liabilityExpire;
    public String ownerFamilyName;//车主姓氏

    @Override
    public String toString() {
        return "CarInfoBean{" +
                "desc='" + desc + '\'' +
                ", certExpire='" + certExpire + '\'' +
                ", transferTimes=" + transferTimes +
                ", insuranceExpire='" + insuranceExpire + '\'' +
                ", liabilityExpire='" + liabilityExpire + '\'' +
                ", ownerFamilyName='" + ownerFamilyName + '\'' +
                '}';
    }
}
