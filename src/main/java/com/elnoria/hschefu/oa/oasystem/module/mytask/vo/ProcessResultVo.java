/*
 * Approval process data for one task; TaskDetailPresenter passes only processList, the node
 * entries, to its view.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.vo;

import java.util.ArrayList;

public class ProcessResultVo {
    /*
    节点ID
     */
    public String taskId;
    /*
    创建日期
     */
    public String createTime;
    /*
    更新日期
     */
    public String updateTime;
    /*
    产品名称
     */
    public String name;
    /*
    流程类型
     */
    public int handleType;
    /*
    自定义流程节点列表
     */
    public ArrayList<ProcessDetailResultVo> processList;


}
