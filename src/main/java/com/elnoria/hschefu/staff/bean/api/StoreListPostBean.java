/*
 * Describes a store-list query with a city, a keyword, paging, two status strings, a car id and
 * one store id to exclude; all fields are private with matching getters and setters and start as
 * null.
 */
package com.elnoria.hschefu.staff.bean.api;

public class StoreListPostBean {

    //车辆id
    private String carId;
    //所在城市
    private String city;
    //剔除的门店Id
    private String excludeStoreId;
    //搜索关键词
    private String keyWords;
    //分页
    private NomallPost pager;
    /**
     * Both ssStat and stat are plain strings rather than enums, so any value passes through
     * unchecked.
     */
    private String ssStat;
    //状态
    private String stat;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getExcludeStoreId() {
        return excludeStoreId;
    }

    public void setExcludeStoreId(String excludeStoreId) {
        this.excludeStoreId = excludeStoreId;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    /**
     * Returns the same NomallPost instance that was set, so changing it alters this query.
     */
    public NomallPost getPager() {
        return pager;
    }

    public void setPager(NomallPost pager) {
        this.pager = pager;
    }

    public String getSsStat() {
        return ssStat;
    }

    public void setSsStat(String ssStat) {
        this.ssStat = ssStat;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }
}
