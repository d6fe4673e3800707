package com.elnoria.hschefu.oa.oasystem.module.mytask.contract;

import com.elnoria.hschefu.oa.framework.presenter.BasePresenter;
import com.elnoria.hschefu.oa.framework.view.BaseView;
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.MobileRolesVo;
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.TaskVo;

import java.util.ArrayList;

/**
 * MVP contract for the task list screen: the presenter issues the requests, and the view receives
 * list, filter and grab results.
 */
public class MyTaskListContract {
    /**
     * refreshList gets one page plus a hasMore flag. acceptResult reports whether grabbing the
     * order succeeded. showAceptButton toggles the grab button by the isMine flag.
     */
    public interface View extends BaseView {
        /**
         * 加载我的任务列表
         *
         * @param vos
         * @param hasMore
         */
        void refreshList(ArrayList<TaskVo> vos, boolean hasMore);

        /**
         * 角色筛选列表
         *
         * @param roles
         * @param defaultRole
         */
        void refreshFilter(ArrayList<MobileRolesVo> roles, MobileRolesVo defaultRole);

        /**
         * 抢单成功
         * @param isSuccess
         */
        void acceptResult(boolean isSuccess);

        /**
         * 是否需要显示抢单按钮
         * @param isMine
         */
        void showAceptButton(boolean isMine);
    }

    /**
     * getTaskList also takes isMine, and rejectTasks and terminateTasks also take a reason; these
     * parameters are not listed in their docs.
     */
    public interface Presenter extends BasePresenter {
        /**
         * 加载我的任务列表
         *
         * @param type
         * @param keyword
         * @param isLoadMore
         */
        void getTaskList(String type, String keyword, boolean isLoadMore, boolean isMine);

        /**
         * 加载角色筛选列表
         *
         * @param type
         */
        void getRoles(String type);

        /**
         * 抢单请求
         *
         * @param token
         * @param reqId
         * @param taskId
         */
        void acceptTasks(String token, String reqId, String taskId);

        /**
         * 驳回请求
         * @param reqId
         * @param taskId
         */
        void rejectTasks(String reqId, String taskId, String reason);

        /**
         * 终止请求
         */
        void terminateTasks(String reqId, String taskId, String reason);
    }
}
