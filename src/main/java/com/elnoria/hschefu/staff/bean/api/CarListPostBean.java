/*
 * Carries car-list query parameters in public fields that callers set directly, with paging in a
 * NomallPost and an int type that defaults to 0.
 */
package com.elnoria.hschefu.staff.bean.api;

public class CarListPostBean {
    /**
     * The deprecated Integer flags stay null unless set, and then print as "null" in toString.
     */
    @Deprecated
    public Integer hasAAudit;
    @Deprecated
    public Integer hasApprais;
    @Deprecated
    public Integer hasCAudit;
    @Deprecated
    public Integer hasDetect;
    @Deprecated
    public Integer hasReserve;
    public String keyWords;
    public NomallPost pager;
    public String ssStat;
    public String stat;
    public int type;
    public String storeId;
    public String city;
    
    /**
     * Omits storeId and city, so two beans differing only in those fields print the same.
     */
    @Override
    public String toString() {
        return "CarListPostBean{" +
                "hasAAudit=" + hasAAudit +
                ", hasApprais=" + hasApprais +
                ", hasCAudit=" + hasCAudit +
                ", hasDetect=" + hasDetect +
                ", hasReserve=" + hasReserve +
                ", keyWords='" + keyWords + '\'' +
                ", pager=" + pager +
                ", ssStat='" + ssStat + '\'' +
                ", stat='" + stat + '\'' +
                ", type=" + type +
                '}';
    }
}
