/*
 * One step of a task and its state; the STATE constants 0 to 4 are the values for stepState. The
 * constructor sets only step and stepState, leaving the task and segment fields null or 0.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.vo;

public class TaskDealVo {
    public static final int STATE_WAIT_COMPLETE = 0;  // 到达的步骤
    public static final int STATE_COMPLETED = 1;      // 完成的步骤
    public static final int STATE_AUDITING = 2;       // 正在进行的步骤
    public static final int STATE_AUDIT_PASSED = 3;   // 审核通过的步骤
    public static final int STATE_AUDIT_REJECTED = 4; // 审核否决


    // 任务Id & 步骤序号
    public String taskId;
    public long   segmentNo;
    public String segmentName;

    // 当前的步骤Id & 当前步骤的状态
    public int step;
    public int stepState;
    public String stepName;

    public TaskDealVo(int step, int stepState) {
        this.step = step;
        this.stepState = stepState;
    }

}
