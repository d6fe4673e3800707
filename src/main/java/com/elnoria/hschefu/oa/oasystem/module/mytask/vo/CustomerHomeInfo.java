/*
 * Serializable holder for a customer's home and residence details, with one method that builds the
 * full address.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.vo;

import android.text.TextUtils;

import java.io.Serializable;

public class CustomerHomeInfo implements Serializable {
    /*
		家庭地址
     */
    public String haddress;
    /*
		家庭城市
     */
    public String hcity;
    /*
		家庭区县
     */
    public String hcounty;
    /*
		居住状况
     */
    public Integer homestat;
    /*
		居住状况名称
     */
    public String homestatName;
    /*
		邮编
     */
    public String homezip;
    /*
		家庭省份
     */
    public String hprovince;
    /*
		入住时间
     */
    public String indate;

    /**
     * Joins province, city, county and street in that order with no separator, skipping null or
     * empty parts; e.g. province A, no city, county C and street D give ACD, and all parts empty
     * give an empty string.
     */
    public String getHomeAddress() {
        String address = "";
        address += TextUtils.isEmpty(hprovince) ? "" : hprovince;
        address += TextUtils.isEmpty(hcity) ? "" : hcity;
        address += TextUtils.isEmpty(hcounty) ? "" : hcounty;
        address += TextUtils.isEmpty(haddress) ? "" : haddress;
        return address;
    }

}
