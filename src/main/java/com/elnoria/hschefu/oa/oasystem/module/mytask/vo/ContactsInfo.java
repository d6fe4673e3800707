/*
 * Serializable holder for one relative's contact details: name, mobile, landline with its area
 * code, and the relationship both as an Integer code and as a display name.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.vo;

import java.io.Serializable;

public class ContactsInfo implements Serializable {
    /*
    亲属1固定电话
     */
    public String relaphone1;
    /*
    亲属1移动电话
     */
    public String reltmobl1;
    /*
    亲属1姓名
     */
    public String reltname1;
    /*
    亲属1关系电话区号
     */
    public String reltphzon1;
    /*
    亲属1关系
     */
    public Integer reltship1;
    /*
    亲属1关系名称
     */
    public String reltship1Name;
}
