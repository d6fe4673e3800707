/*
 * Pairs a view and presenter for archiving an order. The presenter sends the order id, action,
 * note and a list of ArchiveImageBean, and the view refreshes a single image by its position in
 * that list.
 */
package com.elnoria.hschefu.staff.core.business.contract;

import com.elnoria.hschefu.staff.base.BasePresenter;
import com.elnoria.hschefu.staff.base.BaseView;
import com.elnoria.hschefu.staff.bean.order.ArchiveImageBean;

import java.util.ArrayList;

public interface PlaceOnFileContract {

    interface View extends BaseView<Presenter> {

        void dismissLoading();

        void copyOrderId();

        void refreshImage(ArchiveImageBean data, int position);
    }

    interface Presenter extends BasePresenter {

        void archiveOrder(String orderId, int action, String note, ArrayList<ArchiveImageBean> list);
    }
}
