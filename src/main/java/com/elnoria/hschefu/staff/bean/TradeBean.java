package com.elnoria.hschefu.staff.bean;

/** The trade recorded for a reserved car: buyer, type (A = full payment, otherwise instalments) and terms. */
public class TradeBean {
    public String trade_buyer_name;
    public String trade_buyer_mobile;
    public String trade_type;
    public String trade_dp;
    public String trade_mp;
    public String trade_term;
    public TradeFile trade_file;

    /** The files of the trade: the signed contract pictures. */
    public static class TradeFile {
        public java.util.List<String> archiveFiles;
    }
}
