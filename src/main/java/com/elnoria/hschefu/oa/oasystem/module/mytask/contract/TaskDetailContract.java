package com.elnoria.hschefu.oa.oasystem.module.mytask.contract;

import com.elnoria.hschefu.oa.framework.presenter.BasePresenter;
import com.elnoria.hschefu.oa.framework.view.BaseView;
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.ProcessDetailResultVo;
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.TaskDetailVo;

import java.util.ArrayList;

/**
 * MVP contract for the task detail screen: loading the detail and progress steps, and approving or
 * rejecting.
 */
public class TaskDetailContract {
    public interface View extends BaseView {
        /**
         * 加载详情列表
         *
         * @param vo
         */
        void refreshView(TaskDetailVo vo);

        /**
         * 审批结果
         * @param isPass
         */
        void processResult(boolean isPass);

        /**
         * 刷新进度列表
         *
         * @param vos
         */
        void refreshProcess(ArrayList<ProcessDetailResultVo> vos);
    }

    /**
     * processPass needs a taskId and an operate value. processReject takes only reqId, opinion and
     * reason.
     */
    public interface Presenter extends BasePresenter {
        /**
         * 加载我的任务列表详情
         *
         * @param token
         * @param reqId
         */
        void getTaskDetail(String token, String reqId);

        /**
         * 加载流程进度列表
         * @param reqId
         */
        void getTaskStep(String reqId);

        /**
         * 任务审批通过
         * @param reqId
         */
        void processPass(String reqId, String taskId, String operate, String opinion);

        /**
         * 任务审批驳回
         * @param reqId
         * @param opinion
         * @param reason
         */
        void processReject(String reqId, String opinion, String reason);
    }
}
