package com.elnoria.hschefu.staff.bean.api;

import java.util.List;

/**
 * A car reservation (reserveFiles) or its signed contract (archiveFiles): the buyer, the trade
 * type (A full payment, B instalments with down payment dp, monthly payment mp and term).
 */
public class ReserverBean {
    public String carId;
    public String buyerName;
    public String buyerMobile;
    public String type;
    public String dp;
    public String mp;
    public String term;
    public List<String> reserveFiles;
    public List<String> archiveFiles;
}
