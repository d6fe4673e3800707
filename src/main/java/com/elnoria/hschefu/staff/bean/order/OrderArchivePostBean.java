package com.elnoria.hschefu.staff.bean.order;

import java.util.ArrayList;

/** Archiving an order: whether the sale succeeded (isSuccess 1), a note and the archive pictures. */
public class OrderArchivePostBean {
    public String orderId;
    public int isSuccess;
    public String saleInfo;
    public ArrayList<ArchiveImageBean> archiveRelaImageList;

    public OrderArchivePostBean(String orderId, int isSuccess, String saleInfo,
                                ArrayList<ArchiveImageBean> archiveRelaImageList) {
        this.orderId = orderId;
        this.isSuccess = isSuccess;
        this.saleInfo = saleInfo;
        this.archiveRelaImageList = archiveRelaImageList;
    }
}
