/*
 * One row of the task list, delivered by MyTaskListPresenter in TaskPagerForm pages; its pass,
 * reject and terminate enable flags are plain ints, and checked is a boolean that starts false.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.vo;

public class TaskVo {
    public String segmentNo;
    public String segmentName;
    public String taskId;
    public String lId;
    public String currentStep;
    public String loanAmount;
    public int orderType;
    public int rejectEnable;
    public int terminateEnable;
    public int passEnable;
    public  String firstTrial;
    public int isNew;
    public int flowInstId;
    //贷款类型
    public int loanType;
    public int eStages;
    public int eStagesResult;
    public int isMaterAdjust;
    public int materialUpdateFlag;
    public int batchHandle;
    public String createTime;
    public String updateOriginator;
    public boolean checked;
    public Integer custRating;
    public String loanerName;
    public String loanerCardId;
}
