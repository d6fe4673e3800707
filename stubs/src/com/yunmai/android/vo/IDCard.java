// Stand-in for the YM (Yunmai) ID-card OCR SDK (com.yunmai.android.vo.IDCard): the fields read from
// an ID card; null where nothing was read.
package com.yunmai.android.vo;

public class IDCard {
    private String name;
    private String sex;
    private String ethnicity;
    private String birth;
    private String address;
    private String cardNo;
    private String authority;
    private String period;

    public String getName() { return name; }
    public String getSex() { return sex; }
    public String getEthnicity() { return ethnicity; }
    public String getBirth() { return birth; }
    public String getAddress() { return address; }
    public String getCardNo() { return cardNo; }
    public String getAuthority() { return authority; }
    public String getPeriod() { return period; }
}
