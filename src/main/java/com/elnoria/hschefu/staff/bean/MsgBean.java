package com.elnoria.hschefu.staff.bean;

/**
 * A message of the home list and the message screen. dataType (1–11) tells what it is about
 * (clue, car, store ...); recordId is the id of that record; updateTime is "yyyy-MM-dd HH:mm:ss".
 */
public class MsgBean {
    public int dataType;
    public String recordId;
    public String status;
    public String statusColor;
    public String modelColor;
    public String updateTime;
    public String clueCreateTime;
    public String customerName;
    public String carName;
    public String carSn;
    public String storeName;
    public Integer auditResult;
}
