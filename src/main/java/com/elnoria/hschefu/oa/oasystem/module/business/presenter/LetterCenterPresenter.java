/*
 * Loads a letter list page by page over HTTP and marks single letters read, passing results to a
 * bound view. Each getLetterList call posts dates, a page size of 10 and the next pageNum to
 * getAppLetterList, with nowPage and totalPage carrying paging state between calls. bindView
 * attaches the view and recycle detaches it, after which responses skip the view.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.presenter;

import android.support.annotation.NonNull;

import com.elnoria.hschefu.oa.framework.view.BaseView;
import com.elnoria.hschefu.oa.oasystem.module.business.contract.LetterCenterContract;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.LetterResponseVo;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.LetterVo;
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException;
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2;
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver;

import java.util.ArrayList;
import java.util.HashMap;

public class LetterCenterPresenter implements LetterCenterContract.Presenter {

    private LetterCenterContract.View mView;
    /**
     * -1 in both counters means no page is loaded yet; totalPage is filled in only by a successful
     * response.
     */
    private int totalPage = -1;
    private int nowPage = -1;

    @Override
    public void getLetterList(String startTime, String endTime, final boolean isRefresh) {
        if (isRefresh) {
            totalPage = -1;
            nowPage = -1;
        }
        // Example: once page 3 of a totalPage of 3 has loaded, nowPage is 3, 3 < 3 fails, and no
        // request is sent.
        if (nowPage == -1 || nowPage < totalPage) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("startDate", startTime);
            map.put("endDate", endTime);
            map.put("pageSize", 10);
            if (nowPage == -1) {
                nowPage = 1;
                map.put("pageNum", nowPage);
            } else {
                nowPage++;
                map.put("pageNum", nowPage);
            }

            RxHttpPost2.getInstance()
                    .post("getAppLetterList", map).subscribe(new TempObserver<LetterResponseVo>() {
                @Override
                public void onSuccess(LetterResponseVo letterResponseVo) {
                    ArrayList<LetterVo> list = new ArrayList<>();
                    // Copies the page into a new ArrayList owned by this call before passing it
                    // on.
                    list.addAll(letterResponseVo.getList());
                    if (mView != null) {
                        mView.refreshList(list, isRefresh);
                    }
                    totalPage = letterResponseVo.getTotalPage();
                }

                @Override
                public void onFailure(@NonNull HttpException e) {
                    // Undoes the increment so the same page is requested again; a failed page 1
                    // drops to 0 and is reset to -1 so the next call starts from page 1.
                    nowPage--;
                    if (nowPage == 0) {
                        nowPage = -1;
                    }
                }
            });
        } else {
            mView.refreshList(null, false);
        }
    }

    @Override
    public void readLetter(final LetterVo vo) {
        if (vo == null) return;
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", vo.id);

        RxHttpPost2.getInstance().post("updateAppLetter", map)
                .subscribe(new TempObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // Set only after the server accepts the update, on the caller's own
                        // object, which is then passed back to the view.
                        vo.isRead = 1;
                        if (mView != null) {
                            mView.refreshData(vo);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull HttpException e) {

                    }
                });

    }

    @Override
    public void bindView(BaseView baseView) {
        // A view that is not a LetterCenterContract.View throws ClassCastException here.
        mView = (LetterCenterContract.View) baseView;
    }

    @Override
    public void recycle() {
        mView = null;
    }
}
