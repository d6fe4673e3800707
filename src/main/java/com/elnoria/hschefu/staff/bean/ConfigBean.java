package com.elnoria.hschefu.staff.bean;

/**
 * 配置实体
 */
public class ConfigBean {
    /** 键 */ public String name;
    /** 值 */ public String value;
}
