/*
 * Describes a traded car: its id, name, note, audit state, whether it is stored locally or
 * uploaded, and a type string. ARCHIVECAR and RESERVE provide type tags, which the static getters
 * return as well. The six-argument constructor fills every field. The three-argument one leaves
 * note and car_audit null and isMine false.
 */
package com.elnoria.hschefu.staff.bean.even;

public class ReserveEven {
    private String trade_car_id;
    private String trade_car_name;
    private String trade_car_note;
    private String type;
    private boolean isMine;//判断是保存在本地或者已经上传服务器端的车辆
    private String car_audit;
    public  final static String ARCHIVECAR="archive"; //标识归档
    public  final static String RESERVE="reserve";
    /**
     * Chinese text meaning "archiving under review". It is a plain String, so comparisons with it
     * should use equals rather than ==, which tests identity.
     */
    public final static String ARCHIVECARING="归档审核中";

    /**
     * car_audit comes before isMine and type comes last, an order unlike the field declarations,
     * so calls must be matched carefully.
     */
    public ReserveEven(String trade_car_id, String trade_car_name, String trade_car_note, String car_audit, boolean isMine, String type) {
        this.trade_car_id = trade_car_id;
        this.trade_car_name = trade_car_name;
        this.trade_car_note = trade_car_note;
        this.car_audit = car_audit;
        this.isMine = isMine;
        this.type = type;
    }
    /**
     * Leaves trade_car_note and car_audit null and isMine false, so readers of those getters must
     * handle these defaults.
     */
    public ReserveEven(String trade_car_id, String trade_car_name,String type) {
        this.trade_car_id = trade_car_id;
        this.trade_car_name = trade_car_name;
        this.type = type;
    }

    public String getTrade_car_note() {
        return trade_car_note;
    }

    public void setTrade_car_note(String trade_car_note) {
        this.trade_car_note = trade_car_note;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public String getTrade_car_id() {
        return trade_car_id;
    }

    public void setTrade_car_id(String trade_car_id) {
        this.trade_car_id = trade_car_id;
    }

    public String getTrade_car_name() {
        return trade_car_name;
    }

    public void setTrade_car_name(String trade_car_name) {
        this.trade_car_name = trade_car_name;
    }

    public String getCar_audit() {
        return car_audit;
    }

    public void setCar_audit(String car_audit) {
        this.car_audit = car_audit;
    }

    /**
     * These return the same constants as the public fields, so either access path gives identical
     * strings.
     */
    public static String getARCHIVECAR() {
        return ARCHIVECAR;
    }
    public static String getRESERVE() {
        return RESERVE;
    }
}
