/*
 * Pairs a view and a presenter interface for a business detail screen. The presenter fetches a
 * detail record, applies reject, pass, update-audit and break-off actions, and returns a cached
 * detail, while the view redraws the whole page from a BusinessDetailVo.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.contract;

import com.elnoria.hschefu.oa.framework.presenter.BasePresenter;
import com.elnoria.hschefu.oa.framework.view.BaseView;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo;

public class BusinessDetailContract {

    public interface View extends BaseView {
        // 刷新整个页面
        void refreshView(BusinessDetailVo vo);
    }

    /**
     * Actions are keyed differently: the update-audit pair takes an int orderId, while reject,
     * break-off and pass take String loan identifiers.
     */
    public interface Presenter extends BasePresenter {
        // 请求单据详情
        void queryBusinessDetail(int businessId, String linkId, String orderType,int dealType,String type);

        // 打回业务
        void rejectBusiness(String loanNumber, String rejectReason, String rejectType);

        // 打回修改业务
        void rejectUpdateAuditBusiness(int orderId, String param);

        // 通过修改业务
        void passUpdateAuditBusiness(int orderId);

        // 解约
        void breakOffBusiness(String loanNumber, String loanBusinessName, String loanCustomerSource);

        // 通过业务
        void passBusiness(String lID, String lastResult, String lastRemark, int orderType, int eStages, Long auditLimitamountId);

        // 获取单据详情缓存
        BusinessDetailVo getCachedBusinessDetail();

    }

}
