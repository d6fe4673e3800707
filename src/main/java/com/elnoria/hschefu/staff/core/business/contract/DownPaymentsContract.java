/*
 * Pairs a view and presenter for the down-payment screen. The presenter loads an order by id or
 * submits a CreditAuditResult. The view receives the loaded OrderBean, extra-price data, and
 * loading and navigation callbacks.
 */
package com.elnoria.hschefu.staff.core.business.contract;

import com.elnoria.hschefu.staff.base.BasePresenter;
import com.elnoria.hschefu.staff.base.BaseView;
import com.elnoria.hschefu.staff.bean.api.CreditAuditResult;
import com.elnoria.hschefu.staff.bean.order.OrderBean;
import com.elnoria.hschefu.staff.bean.order.OrderExtraAmountVo;

/**
 * Description 即时达首付契约
 * <p>
 *
 */
public interface DownPaymentsContract {
    interface View extends BaseView<Presenter> {
        void refreshView(OrderBean orderBean);

        void addExtraPrice(OrderExtraAmountVo data);

        void dismissLoading();

        void skipToActivity();

        void checkAdvancesPrice();
    }

    interface Presenter extends BasePresenter {
        void getOrderDetail(int orderId);

        void commitMessage(CreditAuditResult creditAuditResult);
    }
}
