/*
 * Loads a paged task list for a bound view, loads the role filter that chooses which list to load,
 * and posts audit decisions. getRoles picks a role and starts a refresh through getTaskList, which
 * asks for pages of 20. The page counter and a per-refresh bean decide the next page to ask for
 * and let stale or repeated responses be dropped. Each audit action goes through auditTask and
 * reports only success or failure. After recycle the view is null, and network callbacks return
 * without touching it.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.elnoria.hschefu.oa.framework.view.BaseView;
import com.elnoria.hschefu.oa.oasystem.model.form.PagerForm;
import com.elnoria.hschefu.oa.oasystem.module.mytask.contract.MyTaskListContract;
import com.elnoria.hschefu.oa.oasystem.module.mytask.form.TaskPagerForm;
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.MobileRolesVo;
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.TaskVo;
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException;
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2;
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyTaskListPresenter implements MyTaskListContract.Presenter {

    /**
     * Cast in bindView, so a view that does not implement MyTaskListContract.View throws
     * ClassCastException there.
     */
    private MyTaskListContract.View baseView;

    /**
     * Next page to request, starting at 1; it is reset on refresh and advanced only after a
     * non-empty page is applied.
     */
    private int pagerNumber = 1;

    private TaskListRefreshBean bean = new TaskListRefreshBean();

    public MyTaskListPresenter() {
    }

    @Override
    public void bindView(BaseView baseView) {
        this.baseView = (MyTaskListContract.View) baseView;
    }

    @Override
    public void recycle() {
        this.baseView = null;
    }

    @Override
    public void getTaskList(String ident, String custName, boolean isAdd, final boolean isRejected) {
        //根据加载或者刷新更改当前加载页数
        if (!isAdd) {
            pagerNumber = 1;
            // A fresh bean drops the totals and the last applied page, and makes any response
            // still in flight from before fail the requestBean check.
            bean = new TaskListRefreshBean();
        }
        bean.ident = ident;

        // Zero means the total is unknown, so the request goes out; once the total is known,
        // loading past it reports an empty page without a request, e.g. totalPager 3 with
        // pagerNumber 4.
        if (bean.totalPager != 0 && bean.totalPager < pagerNumber) {
            baseView.refreshList(new ArrayList<>(), isAdd);
            return;
        }

        Map<String, Object> map = new HashMap<>();
        // The rejected list is requested with paging only, without ident or custName.
        if (!isRejected) {
            map.put("ident", ident);
            map.put("custName", custName);
        }

        map.put("pageSize", 20);
        map.put("pageNum", pagerNumber);
        // Captured so the callback can tell whether this response still belongs to the current
        // page and refresh.
        final int requestedPage = pagerNumber;
        final TaskListRefreshBean requestBean = bean;

        String method = isRejected ? "getAdjustTaskList" : "getTaskList";
        RxHttpPost2.getInstance().post(method , map).subscribe(new TempObserver<TaskPagerForm<TaskVo>>() {

            @Override
            public void onSuccess(TaskPagerForm<TaskVo> result) {
                // A response is applied only if it was sent for the current bean and the current
                // page, and then in two cases: a rejected list whose bean has an empty ident, or an
                // ident that still matches the current bean while the requested page differs from
                // the last applied page. Any other response is dropped without touching the view.
                if (baseView == null) {
                    return;
                }
                if (requestBean != bean || requestedPage != pagerNumber
                        || !(isRejected && TextUtils.isEmpty(bean.ident)
                        || TextUtils.equals(ident, bean.ident) && requestedPage != bean.pageNum)) {
                    return;
                }

                // Totals are taken from the first applied response of each bean; if both come back
                // as zero they are taken again next time.
                if ((bean.totalNumber == 0) && (bean.totalPager == 0)) {
                    bean.totalPager = result.totalPage;
                    bean.totalNumber = result.totalNum;
                }

                baseView.refreshList(result.list, isAdd);

                // An empty page keeps the counter, so the next load asks for the same page;
                // otherwise pageNum records the page just applied, so a duplicate response for it
                // fails the guard above.
                if (result.list.size() != 0) {
                    bean.pageNum = pagerNumber;
                    pagerNumber++;
                }
            }

            @Override
            public void onFailure(@NonNull HttpException e) {
                if (baseView == null) {
                    return;
                }
                // On failure the view still gets a refreshList call, with no rows.
                baseView.refreshList(new ArrayList<>(), isAdd);
            }
        });
    }

    /**
     * Defaults to the first role; if initRole is given, the last role with a matching ident wins,
     * since the loop does not break. An empty or null list throws inside the try and is shown as
     * an empty task list.
     */
    @Override
    public void getRoles(final String initRole) {
        RxHttpPost2.getInstance().post("getMobilePhoneRoles", null).subscribe(new TempObserver<PagerForm<MobileRolesVo>>() {

            @Override
            public void onSuccess(PagerForm<MobileRolesVo> result) {
                if (baseView == null) {
                    return;
                }
                try {
                    MobileRolesVo initial = result.list.get(0);
                    if (initRole != null) {
                        for (MobileRolesVo bean : result.list) {
                            if (TextUtils.equals(bean.getIdent(), initRole)) {
                                initial = bean;
                            }
                        }
                    }

                    getTaskList(initial.getIdent(), "", false, initial.isRejected());
                    baseView.refreshFilter(result.list, initial);
                } catch (Exception e) {
                    baseView.refreshList(new ArrayList<>(), false);
                }
            }

            @Override
            public void onFailure(@NonNull HttpException e) {
                if (baseView == null) {
                    return;
                }
                baseView.refreshList(new ArrayList<>(), false);
            }
        });
    }

    @Override
    public void acceptTasks(String id, String taskId, String memo) {
        auditTask(id, taskId, memo, "passTask");
    }

    @Override
    public void rejectTasks(String id, String taskId, String memo) {
        auditTask(id, taskId, memo, "rejectTask");
    }

    @Override
    public void terminateTasks(String id, String taskId, String memo) {
        auditTask(id, taskId, memo, "terminateTask");
    }

    /**
     * isLiability and isSpecial are always sent as 0 and toUserId as null; the three public
     * actions differ only in endpoint.
     */
    private void auditTask(String id, String taskId, String memo, String uri) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("taskId", taskId);
        map.put("memo", memo);
        map.put("isLiability", 0);
        map.put("isSpecial", 0);
        map.put("toUserId", null);

        RxHttpPost2.getInstance().post(uri, map).subscribe(new TempObserver<PagerForm<TaskVo>>() {

            @Override
            public void onSuccess(PagerForm<TaskVo> result) {
                if (baseView != null) baseView.acceptResult(true);
            }

            @Override
            public void onFailure(@NonNull HttpException e) {
                if (baseView != null) baseView.acceptResult(false);
            }
        });
    }

    /**
     * pageNum is the last applied page (0 for none); totalNumber and totalPager stay 0 until a
     * response supplies them.
     */
    private class TaskListRefreshBean {
        String ident = "";
        int pageNum = 0;
        int totalNumber = 0;
        int totalPager = 0;
    }

}
