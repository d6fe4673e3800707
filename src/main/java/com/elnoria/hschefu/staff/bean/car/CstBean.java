package com.elnoria.hschefu.staff.bean.car;

import java.io.Serializable;

/**
 * Car creates one of these by default, so an instance exists with all fields null until filled.
 */
public class CstBean implements Serializable {

    public String signImg ;     //车辆所有人签名图片
    public String ownerMobile;  //车主电话
    public String ownerName;    //车主姓名
    public String lpn;          //车牌号
    public String lpnImg;       //车牌照片
    public String vin;          //vin 码
    public String vinImg;       //vin码照片
}
