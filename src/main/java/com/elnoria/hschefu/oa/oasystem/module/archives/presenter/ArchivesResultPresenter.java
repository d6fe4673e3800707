/*
 * Fetches archive records page by page for the result screen. queryArchives builds the request map
 * from the filters, posts it to queryArchivesList and passes the returned page to the bound view.
 * bindView must come first, and recycle detaches the view so that late responses are dropped.
 * pageNumber persists between calls to track the next page.
 */
package com.elnoria.hschefu.oa.oasystem.module.archives.presenter;

import com.elnoria.hschefu.oa.framework.view.BaseView;
import com.elnoria.hschefu.oa.oasystem.module.archives.contract.ArchivesResultContract;
import com.elnoria.hschefu.oa.oasystem.module.archives.vo.ArchivesDto;
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException;
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2;
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver;

import java.util.ArrayList;
import java.util.HashMap;

public class ArchivesResultPresenter implements ArchivesResultContract.Presenter {
    private ArchivesResultContract.View mView;
    /**
     * Page to request next; a refresh resets it to 1 and each non-empty page moves it on by one.
     */
    private int pageNumber = 0;

    @Override
    public void bindView(BaseView view) {
        mView = (ArchivesResultContract.View) view;
    }

    @Override
    public void recycle() {
        mView = null;
    }

    /**
     * 查询档案列表
     */
    @Override
    public void queryArchives(String customerName, String idCard, int loanAmountTotal, String status, boolean isRefresh) {
        try {
            HashMap map = new HashMap<>();
            map.put("pageSize", 10);
            if (isRefresh) {
                pageNumber = 1;
            }
            map.put("pageNo", pageNumber);//页数
            map.put("customerName", customerName);
            map.put("credential", idCard);
            map.put("archive", "1");
            // Zero means no amount filter and an empty status means no status filter, so both keys
            // are left out of the request.
            if (loanAmountTotal != 0) {
                map.put("loanAmountTotal", loanAmountTotal);
            }
            if (!status.equals("")) {
                map.put("status", status);
            }

            RxHttpPost2.getInstance()
                    .post("queryArchivesList", map)
                    .subscribe(new TempObserver<ArchivesDto>() {

                        @Override
                        public void onSuccess(ArchivesDto bean) {
                            if (mView == null) {
                                return;
                            }
                            // Example: a refresh sends pageNo 1; ten records come back, pageNumber
                            // becomes 2, and the next load-more sends 2. An empty page or a
                            // failure leaves pageNumber unchanged, so the same page is asked for
                            // again, and the view still receives an empty list with the same
                            // isRefresh flag.
                            if (bean.data != null && bean.data.size() != 0) {
                                pageNumber = pageNumber + 1;
                                mView.refreshList(bean.data, isRefresh);
                            } else {
                                mView.refreshList(new ArrayList<>(), isRefresh);
                            }
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            if (mView == null) {
                                return;
                            }
                            mView.refreshList(new ArrayList<>(), isRefresh);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
