/*
 * Holds the filter criteria for a business-tracking list query: paging that defaults to page 1
 * with 20 rows, plus an optional date range and department, identity, name, serial-number and
 * status filters.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.form;

import com.elnoria.hschefu.oa.oasystem.model.form.BaseForm;

/**
 * 跟踪 筛选数据FORM
 */
public class BusinessProcessFilterForm extends BaseForm {

    public String pageNum = "1";
    public String pageSize = "20";
    public String startDate;
    public String endDate;
    public String deptId;//部门
    public String credential;//身份证号码
    public String customerName;//借款人姓名
    public String reqId;//流水号
    public String runStatus;//业务状态
}
