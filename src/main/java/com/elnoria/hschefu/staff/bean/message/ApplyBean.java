/*
 * Pairs two ApplyListBean lists. Neither list is initialized, so each stays null until set, and
 * the getters return the stored list itself, so changes made through them alter this bean.
 */
package com.elnoria.hschefu.staff.bean.message;

import java.util.ArrayList;

public class ApplyBean {
    private ArrayList<ApplyListBean> applyList;//主动申请订单
    private ArrayList<ApplyListBean> needAuditList;//待审核主动申请接口

    public ArrayList<ApplyListBean> getApplyList() {
        return applyList;
    }

    public void setApplyList(ArrayList<ApplyListBean> applyList) {
        this.applyList = applyList;
    }

    public ArrayList<ApplyListBean> getNeedAuditList() {
        return needAuditList;
    }

    public void setNeedAuditList(ArrayList<ApplyListBean> needAuditList) {
        this.needAuditList = needAuditList;
    }
}
