package com.elnoria.hschefu.staff.core.business.dto;

import java.io.Serializable;

// 卖家信息
public class SellerInfoDto implements Serializable {

    // 卖家id
    public int id;
    // 卖家姓名
    public String name;
    // 卖家手机号
    public String mobile;

    // 1男0女
    public int sex;
    // 卖家状态
    public int statu;
    // 卖家证件状态 1待审核 2通过 3拒绝
    public int certStatus;
    // 卖家银行卡状态 1待审核 2通过 3拒绝
    public int bankCardStatus;

    // 所属店铺Id
    public String storeId;
    // 所属店铺名称
    public String storeName;

    // 证件号码
    public String certNo;
}
