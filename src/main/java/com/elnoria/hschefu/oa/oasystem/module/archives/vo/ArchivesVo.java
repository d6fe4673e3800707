/*
 * Holds one archive record as returned by the list query. The result adapter reads archivesId and
 * salesmanName. It also reads the three status codes homeRecord, guarantee and mortgage. These
 * codes are strings, not numbers, so they are compared against "1" and "2".
 */
package com.elnoria.hschefu.oa.oasystem.module.archives.vo;

import java.util.ArrayList;

public class ArchivesVo {
    public String archivesId;
    public String salesmanName;
    public String customerName;
    public String credential;
    public String certificate;
    public String status;
    public String homeRecord;//1 可借, 2 已借出, 其他 无
    public String guarantee;//1 可借, 2 已借出, 其他 无
    public String mortgage;//1 可借, 2 已借出, 其他 无
    public String businessDepartment;
    public String updateCode;
    public int id;
    public String businessArea;
    public String businessProvince;
    public String phone;
    public String firstCustomerName;
    public String firstCredential;
    public int loanAmount;
    public int loanTimes;
    public int interestRate;
    public String archive;//档案类型
    public String firstPhone;
    public int loanAmountTotal;
    public int loanAmountMonth;
    public ArrayList<String> archivesIds;
}
