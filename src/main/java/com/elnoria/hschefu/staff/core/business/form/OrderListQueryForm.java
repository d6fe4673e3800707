/*
 * Query form whose fields become request parameters through BaseForm.toMap. Its int fields default
 * to 0, which toMap keeps.
 */
package com.elnoria.hschefu.staff.core.business.form;

public class OrderListQueryForm extends BaseForm {

    public int failType;

    public String mobile;
    public String eeId;
    public String orderNo;

    public int buyerId;
    public int orderQueryType;
    public String beginDate;
    public String endDate;
    public int rows;
    public int page;

}
