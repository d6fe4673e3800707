/*
 * Loads one task's detail and its approval steps for a bound view, and sends pass or reject
 * decisions. getTaskDetail also calls getTaskStep, so two independent requests are in flight and
 * refreshView and refreshProcess may arrive in either order. Failures of either load are ignored,
 * while each decision reports true or false through processResult. Every callback checks for a
 * null view, which recycle sets.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.presenter;

import android.support.annotation.NonNull;

import com.elnoria.hschefu.oa.framework.view.BaseView;
import com.elnoria.hschefu.oa.oasystem.model.form.PagerForm;
import com.elnoria.hschefu.oa.oasystem.module.mytask.contract.TaskDetailContract;
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.ProcessResultVo;
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.TaskDetailVo;
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.TaskVo;
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException;
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2;
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver;

import java.util.HashMap;
import java.util.Map;

public class TaskDetailPresenter implements TaskDetailContract.Presenter {

    /**
     * Cast from the bound view in bindView; null after recycle.
     */
    private TaskDetailContract.View baseView;

    public TaskDetailPresenter() {}

    @Override
    public void bindView(BaseView baseView) {
        this.baseView = (TaskDetailContract.View) baseView;
    }

    @Override
    public void recycle() {
        baseView = null;
    }

    @Override
    public void getTaskDetail(String segmentName, String taskId) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", segmentName);
        map.put("id", taskId);
        // Fired before the detail request, so the process list and the detail load in parallel
        // rather than one after the other.
        getTaskStep(taskId);

        RxHttpPost2.getInstance().post("getTaskDetail", map).subscribe(new TempObserver<TaskDetailVo>() {

            @Override
            public void onSuccess(TaskDetailVo result) {
                if (baseView != null) baseView.refreshView(result);
            }

            // A failed detail load leaves the view unchanged and reports nothing.
            @Override
            public void onFailure(@NonNull HttpException e) {}
        });
    }

    @Override
    public void getTaskStep(String taskId) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", taskId);

        RxHttpPost2.getInstance().post("getTaskProcess", map).subscribe(new TempObserver<ProcessResultVo>() {

            @Override
            public void onSuccess(ProcessResultVo result) {
                // Only processList reaches the view; the other ProcessResultVo fields are not used
                // here.
                if (baseView != null) baseView.refreshProcess(result.processList);
            }

            @Override
            public void onFailure(@NonNull HttpException e) {}
        });

    }

    /**
     * Posts to passTask with the step code and the note; customerCode is sent under the key
     * approve.
     */
    @Override
    public void processPass(String segmentName, String taskId, String note, String customerCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", segmentName);
        map.put("id", taskId);
        map.put("approve", customerCode);
        map.put("memo", note);

        RxHttpPost2.getInstance().post("passTask", map).subscribe(new TempObserver<PagerForm<TaskVo>>() {

            @Override
            public void onSuccess(PagerForm<TaskVo> result) {
                if (baseView != null) baseView.processResult(true);
            }

            @Override
            public void onFailure(@NonNull HttpException e) {
                if (baseView != null) baseView.processResult(false);
            }
        });
    }

    /**
     * Same shape as processPass, but posts to rejectTask and sends no approve value.
     */
    @Override
    public void processReject(String segmentName, String taskId, String note) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", segmentName);
        map.put("id", taskId);
        map.put("memo", note);

        RxHttpPost2.getInstance().post("rejectTask", map).subscribe(new TempObserver<PagerForm<TaskVo>>() {

            @Override
            public void onSuccess(PagerForm<TaskVo> result) {
                if (baseView != null) baseView.processResult(true);
            }

            @Override
            public void onFailure(@NonNull HttpException e) {
                if (baseView != null) baseView.processResult(false);
            }
        });
    }
}
