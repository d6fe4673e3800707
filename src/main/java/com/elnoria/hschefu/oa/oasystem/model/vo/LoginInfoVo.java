package com.elnoria.hschefu.oa.oasystem.model.vo;

/**
 * 用户账户信息
 */
public class LoginInfoVo extends BaseVo {
    // 用户ID
    public String userId;
    // 用户名
    public String name;
    // 地域
    public String area;
    // 部门
    public String department;
    // 手机号
    public String phone;
    // 职位
    public String job;
    // 公司id
    public String companyId;

    public String workNo;//工号
    public String token;//token
    /**
     * unMsg is a primitive, so it reads 0 when unset; status is an Integer and can be null.
     */
    public int unMsg;
    public Integer status;//状态
    public boolean bosspermission;//是否是领导
}
