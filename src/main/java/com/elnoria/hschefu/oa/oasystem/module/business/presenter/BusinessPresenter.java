/*
 * Drives the business detail screen. queryBusinessDetail fetches the multi-stage detail and caches
 * it for getCachedBusinessDetail, and each other method posts one approval action: reject, pass or
 * terminate a task, or pass or reject a change audit. Every action follows the same path: build a
 * parameter map, post it through RxHttpPost2, then on success broadcast a refresh event over
 * EventBus, show a toast and finish the current activity. Task actions post RefreshTaskListEvent
 * and change-audit actions post RefreshUpdateAuditEvent, so only the matching list screens reload.
 * recycle only detaches the view and keeps the cached detail.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.elnoria.hschefu.oa.framework.context.ContextHandler;
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil;
import com.elnoria.hschefu.oa.framework.view.BaseView;
import com.elnoria.hschefu.oa.oasystem.model.event.RefreshTaskListEvent;
import com.elnoria.hschefu.oa.oasystem.model.event.RefreshUpdateAuditEvent;
import com.elnoria.hschefu.oa.oasystem.module.business.contract.BusinessDetailContract;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo;
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException;
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2;
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BusinessPresenter implements BusinessDetailContract.Presenter {
    private BusinessDetailContract.View mView;

    /**
     * Holds the latest detail returned by queryBusinessDetail. It is null until the first success
     * and is not cleared by recycle.
     */
    private BusinessDetailVo mBusinessDetailVo;
    private String mBusinessId;

    public BusinessDetailVo getmBusinessDetailVo() {
        return mBusinessDetailVo;
    }

    @Override
    public void bindView(BaseView view) {
        mView = (BusinessDetailContract.View) view;
    }

    @Override
    public void recycle() {
        mView = null;
    }

    @Override
    public BusinessDetailVo getCachedBusinessDetail() {
        return mBusinessDetailVo;
    }

    /**
     * 获取业务详情(包含多阶段数据)
     * @param enterFrom 点击跳转的地方
     * @param businessId  业务ID
     * @param taskId  任务ID
     * @param flowInstId  变更审批任务ID
     * @param segmentNo  阶段
     */
    @Override
    public void queryBusinessDetail(int enterFrom, String businessId, String taskId, int flowInstId,String segmentNo) {
        // Recorded before the request is sent, so it holds the most recently requested id even
        // while that request is still in flight.
        mBusinessId = businessId;//业务ID
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", businessId);
        map.put("enterFrom", enterFrom);//点击跳转的地方
        map.put("segmentNo", segmentNo);//阶段
        // TextUtils.isEmpty is true for both null and "", so either value leaves the taskId key
        // out of the request.
        if (!TextUtils.isEmpty(taskId)) {
            map.put("taskId", taskId);
        }
        // 0 means no change-approval instance. For example, flowInstId 0 omits the key, while 57
        // sends flowInstId=57.
        if (flowInstId != 0) {
            map.put("flowInstId", flowInstId); //如果是变更审批,传入 flowInstId
        }
        RxHttpPost2.getInstance().post("getBusinessDetail", map).subscribe(new TempObserver<BusinessDetailVo>() {
            @Override
            public void onSuccess(BusinessDetailVo dataBean) {
                // The result is cached even when no view is bound, so a later
                // getCachedBusinessDetail still returns it. lId is overwritten with the requested
                // business id.
                mBusinessDetailVo = dataBean;
                mBusinessDetailVo.lId = businessId;
                if (mView != null) {
                    mView.refreshView(mBusinessDetailVo);
                }
            }

            @Override
            public void onFailure(@NonNull HttpException e) {
                // Shows the server's own error message, unlike the task actions below, which show
                // a fixed text.
                ToastUtil.showToast(e.getMsg());
            }
        });
    }

    /**
     * 驳回任务
     */
    @Override
    public void rejectBusiness(String id, String taskId, String memo) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        map.put("taskId", taskId);
        map.put("memo", memo);
        RxHttpPost2.getInstance().post("rejectTask", map).subscribe(new TempObserver<Object>() {
            @Override
            public void onSuccess(Object dataBean) {
                // The refresh event is posted before the screen closes, so subscribed task lists
                // reload to reflect the rejection.
                EventBus.getDefault().post(new RefreshTaskListEvent());
                ToastUtil.showToast("操作成功");
                // Finishes whichever activity ContextHandler reports as current, which is not
                // necessarily tied to the view bound here.
                ContextHandler.currentActivity().finish();
            }

            @Override
            public void onFailure(@NonNull HttpException e) {
                ToastUtil.showToast("操作失败");
            }
        });
    }

    /**
     * 提交或通过 任务
     * @param id        业务ID
     * @param taskId    任务ID(普通审批)
     * @param memo      备注
     * @param isLiability 是否责任人通过
     */
    @Override
    public void passBusiness(String id, String taskId, String memo, int isLiability, int isSpecial,Long toUserId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        map.put("taskId", taskId);
        map.put("memo", memo);
        map.put("isLiability", isLiability);
        map.put("isSpecial", isSpecial);
        // toUserId is boxed and goes into the map as given, null included.
        map.put("toUserId", toUserId);
        RxHttpPost2.getInstance().post("passTask", map).subscribe(new TempObserver<Object>() {
            @Override
            public void onSuccess(Object dataBean) {
                EventBus.getDefault().post(new RefreshTaskListEvent());
                ToastUtil.showToast("操作成功");
                ContextHandler.currentActivity().finish();
            }

            @Override
            public void onFailure(@NonNull HttpException e) {
                ToastUtil.showToast("操作失败");
            }
        });
    }

    /**
     * 终止任务
     */
    @Override
    public void breakOffBusiness(String id, String taskId, String memo) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        map.put("taskId", taskId);
        map.put("memo", memo);
        // Termination uses the terminateTask endpoint but follows the same success path as reject
        // and pass: refresh the task list, show a toast, close the screen.
        RxHttpPost2.getInstance().post("terminateTask", map).subscribe(new TempObserver<Object>() {
            @Override
            public void onSuccess(Object dataBean) {
                EventBus.getDefault().post(new RefreshTaskListEvent());
                ToastUtil.showToast("操作成功");
                ContextHandler.currentActivity().finish();
            }

            @Override
            public void onFailure(@NonNull HttpException e) {
                ToastUtil.showToast("操作失败");
            }
        });
    }

    /**
     * 审核不通过
     */
    @Override
    public void rejectUpdateAuditBusiness(int flowInstId, String reason) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("flowInstId", flowInstId);
        map.put("reason", reason);
        RxHttpPost2.getInstance().post("rejectUpdateAudit", map).subscribe(new TempObserver<Object>() {
            @Override
            public void onSuccess(Object dataBean) {
                // Change-audit results refresh the update-audit list rather than the task list.
                EventBus.getDefault().post(new RefreshUpdateAuditEvent());
                ToastUtil.showToast("操作成功");
                ContextHandler.currentActivity().finish();
            }

            @Override
            public void onFailure(@NonNull HttpException e) {
                ToastUtil.showToast(e.getMsg());
            }
        });
    }


    /**
     * 审核通过
     */
    @Override
    public void passUpdateAuditBusiness(int flowInstId) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The single id is wrapped in a one-element array under the plural key flowInstIds. For
        // example, 57 is sent as [57].
        int[] arrays = new int[]{flowInstId};
        map.put("flowInstIds", arrays);
        RxHttpPost2.getInstance().post("passUpdateAudit", map).subscribe(new TempObserver<Object>() {
            @Override
            public void onSuccess(Object dataBean) {
                EventBus.getDefault().post(new RefreshUpdateAuditEvent());
                ToastUtil.showToast("操作成功");
                ContextHandler.currentActivity().finish();
            }

            @Override
            public void onFailure(@NonNull HttpException e) {
                ToastUtil.showToast(e.getMsg());
            }
        });
    }

}
