package com.elnoria.hschefu.staff.bean;

/** The customer-list query: category (time range), follow status and the page. */
public class CustomerPostBean {
    public int customerCategory;
    public int customerStatus;
    public int pageNum;
    public int pageSize;
    /** A name searched for (null: all customers). */
    public String customerName;

    public CustomerPostBean(int customerCategory, int customerStatus, int pageNum, int pageSize) {
        this.customerCategory = customerCategory;
        this.customerStatus = customerStatus;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
