/*
 * Loads one task's detail by id from the getTaskDetail endpoint and caches it in the public
 * mBusinessDetailVo field, which the bound view reads after refreshView(). bindView must run
 * before the response arrives. recycle() drops both the view and the cached detail.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.presenter;

import android.support.annotation.NonNull;

import com.elnoria.hschefu.oa.framework.view.BaseView;
import com.elnoria.hschefu.oa.oasystem.module.business.contract.BusinessDetailContractDeprecated;
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.TaskDetailVo;
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException;
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2;
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver;

import java.util.HashMap;

public class BusinessDetailPresenterDeprecated implements BusinessDetailContractDeprecated.Presenter {
    private BusinessDetailContractDeprecated.View baseView;

    public TaskDetailVo mBusinessDetailVo;

    @Override
    public void bindView(BaseView view) {
        this.baseView = (BusinessDetailContractDeprecated.View)view;
    }

    @Override
    public void recycle() {
        baseView = null;
        mBusinessDetailVo = null;
    }

    @Override
    public void getBusinessDetail(String id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        RxHttpPost2.getInstance().post("getTaskDetail",map).subscribe(new TempObserver<TaskDetailVo>() {
            @Override
            public void onSuccess(TaskDetailVo dataBean) {
                // A response that arrives after recycle() is dropped, so the cache stays empty and
                // no view is touched.
                if (baseView == null) {
                    return;
                }
                mBusinessDetailVo = dataBean;
                // Stamps the requested id onto the returned object, so the view can read the id
                // and the data from one place.
                mBusinessDetailVo.id = id;
                baseView.refreshView();
            }

            // Failures are not reported, and any previously cached detail is kept.
            @Override
            public void onFailure(@NonNull HttpException e) {

            }
        });
    }

}
