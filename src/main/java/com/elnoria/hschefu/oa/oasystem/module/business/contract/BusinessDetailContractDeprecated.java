/*
 * Defines a view and presenter pair for a detail screen, where the presenter fetches by loan
 * number and the view refreshes without receiving data.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.contract;

import com.elnoria.hschefu.oa.framework.presenter.BasePresenter;
import com.elnoria.hschefu.oa.framework.view.BaseView;

public class BusinessDetailContractDeprecated {

    public interface View extends BaseView {
        // 刷新整个页面
        void refreshView();
    }

    public interface Presenter extends BasePresenter {
        // 请求单据详情
        void getBusinessDetail(String loanNumber);
    }
}
