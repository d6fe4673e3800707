package com.elnoria.hschefu.staff.core.business.dto;

import java.io.Serializable;

public class BuyerInfoDto implements Serializable {

    public String token;
    public String msg;

    /**
     * These are primitive ints, so a value missing from the payload reads as 0, not null.
     */
    public int id;
    public int lastLoginId;
    // 状态
    public int status;
    // 姓名
    public String name;
    // 昵称
    public String nickname;
    // 性别
    public int sex;
    // 证件号
    public String certNo;
    // 证件有效期开始时间
    public String validityStartDate;
    // 证件有效期结束时间
    public String validityEndDate;
    public String avatar;
    // 手机号
    public String mobile;

    // 客服审核状态(POS机输入卡号) 1待审核 2.审核通过 3.审核拒绝
    public int certStatus;
}
