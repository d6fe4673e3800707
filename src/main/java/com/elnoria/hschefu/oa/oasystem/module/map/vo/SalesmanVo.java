/*
 * Holds one salesman's id, name, coordinates, post, phone, address and building, as parsed from
 * the map queries.
 */
package com.elnoria.hschefu.oa.oasystem.module.map.vo;

public class SalesmanVo {

    public int userId;
    public String userName;
    public double lng;
    public double lat;
    /**
     * 职务
     */
    public String postName;
    public String userMobile;

    public String address;

    public String buildingName;

}
