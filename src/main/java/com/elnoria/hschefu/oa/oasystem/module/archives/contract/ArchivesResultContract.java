/*
 * Pairs the archive result screen with its presenter. The presenter runs a paged archive query
 * from the search filters and hands each page to refreshList, whose isRefresh flag says whether
 * the page replaces the list or is appended to it.
 */
package com.elnoria.hschefu.oa.oasystem.module.archives.contract;

import com.elnoria.hschefu.oa.framework.presenter.BasePresenter;
import com.elnoria.hschefu.oa.framework.view.BaseView;
import com.elnoria.hschefu.oa.oasystem.module.archives.vo.ArchivesVo;

import java.util.ArrayList;

public class ArchivesResultContract {
    public interface View extends BaseView {
        void refreshList(ArrayList<ArchivesVo> list, boolean isRefresh);
    }

    public interface Presenter extends BasePresenter {
        void queryArchives(String customerName, String idCard, int loanAmountTotal, String status,
                           boolean isRefresh);
    }
}
