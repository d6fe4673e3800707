package com.elnoria.hschefu.staff.core.business.dto;

import java.io.Serializable;

/**
 * carPriceFen is a long because an int in fen overflows above about 21,474,836 yuan (2147483647
 * fen). carStat is a String, so compare it as text, for example "1", not 1.
 */
public class SearchCarInfoDto implements Serializable {


    // 车源名称
    public String carName;
    // 采集人所属店铺
    public String carStoreId;
    /**
     * 车辆来源 0全部 1双向导购/朋友圈 2优车来源
     */
    public int carSource;
    // 采集人所属店铺名称
    public String carStoreName;
    // 车源ID
    public String carId;
    //车源流水号
    public String carSn;
    // 车源车辆VIN
    public String carVin;
    // 车源车辆VIN图片
    public String carVinImg;
    // 车源车辆城市名字
    public String carCityName;
    // 车源车辆城市CODE
    public String carCity;
    // 车源车辆里程(单位：万)
    public int carMileage;
    // 车源车辆标准价(单位：元)最初抽取上来的标价
    public int carPriceYuan;
    // 车源车辆标准价(单位：分)展示给客户的标价
    public long carPriceFen;
    // 车源车辆图片
    public String carImg;

    // 车源车辆注册日期
    public String carRegDate;
    // 车源车辆注册日期
    public String carRegDateStr;

    // 车源车辆上架时间
    public String carReleaseTime;
    // 车源车辆采集时间
    public String carOt;
    // 车源车辆状态 1 在架 3 已售 6 流失
    public String carStat;
    // 车型Id
    public String carDetailId;
    // 车型Name
    public String carDetailName;
    // 检查人员
    public String carRep;
    // 车类型：1自营 2转移 3个人 4集团
    public int carBelongType;

    public int bindOrder;
    //验车字段
    // 二手车检测报告编号
    public String orderNo;
    // 买家姓名
    public String carBuyer;

    // 上架天数
    public int releaseDay;
}
