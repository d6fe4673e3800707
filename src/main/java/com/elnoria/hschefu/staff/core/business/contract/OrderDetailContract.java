/*
 * Pairs a view and presenter for an order detail screen. The presenter fetches the order, submits
 * audit results, looks up a loaner by type and mobile, and sends messages. The view redraws from
 * an OrderBean, navigates with a Bundle and updates the hurry count.
 */
package com.elnoria.hschefu.staff.core.business.contract;

import android.os.Bundle;

import com.elnoria.hschefu.staff.base.BasePresenter;
import com.elnoria.hschefu.staff.base.BaseView;
import com.elnoria.hschefu.staff.bean.api.CreditAuditResult;
import com.elnoria.hschefu.staff.bean.order.OrderBean;

/**
 * Description 即时达
 * <p>
 *
 */
public interface OrderDetailContract {

    interface View extends BaseView<Presenter> {
        void refreshView(OrderBean data);

        void dismissLoading();

        void openExtraPrice();

        void openTotalPrice();

        void skipActivity(Class<?> clz, Bundle bundle);

        void copyOrderId();

        void changeCount(int hurryCnt);
    }

    interface Presenter extends BasePresenter {
        /**
         * Takes a boxed Integer, unlike the int in DownPaymentsContract, so implementations can
         * receive null.
         */
        void getOrderDetail(Integer orderId);

        void commitMessage(CreditAuditResult creditAuditResult);

        void queryLoaner(int queryType,String mobile );

        void sendmessage(int type);
}
}
