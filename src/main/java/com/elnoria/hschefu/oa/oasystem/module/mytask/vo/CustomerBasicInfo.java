package com.elnoria.hschefu.oa.oasystem.module.mytask.vo;

import java.io.Serializable;

/**
 * Basic customer profile. Each Integer code field pairs with a Name field holding its display
 * text, e.g. sex and sexName. All of them may be null.
 */
public class CustomerBasicInfo implements Serializable {
    /*
    	是否有车
     */
    public Integer carstat;
    /*
    	是否有车名称
     */
    public String carstatName;
    /*
    	客户姓名
     */
    public String chnsname;
    /*
    	客户代码
     */
    public String custcode;
    /*
    	客户分类
     */
    public String custsort;
    /*
    	学历
     */
    public Integer edulvl;
    /*
    	学历名称
     */
    public String eduvalName;
    /*
    	英文姓名
     */
    public String engname;
    /*
    	婚姻状况
     */
    public Integer mrtlstat;
    /*
    	婚姻状况名称
     */
    public String mrtlstatName;
    /*
    	性别
     */
    public Integer sex;
    /*
    	性别名称
     */
    public String sexName;
    /*
    	年收入
     */
    public String yearincome;

    //证件地址类型
    public Integer cardAddressType;

    /**
     * Display text for cardAddressType.
     */
    public String cardAddressTypeName;

    //证件地址 省
    public String cardAddressProvince;

    //证件地址 城市
    public String cardAddressCity;

    //证件地址 区
    public String cardAddressArea;

    //证件详细地址
    public String cardAddressDetailedAddress;

}
