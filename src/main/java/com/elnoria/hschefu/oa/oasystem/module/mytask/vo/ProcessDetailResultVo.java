/*
 * One node of an approval process: its name, who handled it and when, a remark, its sort position,
 * status text and department.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.vo;

public class ProcessDetailResultVo
{
    public String processName;

    /*
    审核人
     */
    public String handleName;
    /*
    审核时间
     */
    public String handleTime;

    public String remark;

    /*
    排序
     */
    public Integer sortNum;

    /*
   审批状态
    */
    public String status;

    public String departmentName;

}
