/*
 * Serializable store record that Gson fills from either of two JSON key styles, with each
 * annotated field taking its short name or a store_-prefixed alternate. Extra contact entries sit
 * in a nested list of StoreMoreAdBean. The store_* fields without annotations map by their own
 * names under Gson's default naming.
 */
package com.elnoria.hschefu.staff.bean.store;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** 店铺实体bean */
public class StoreListBean implements Serializable {

    /**
     * With both value and alternate set, Gson reads whichever key is present, and the last
     * matching key parsed wins if both appear. Serializing always writes the value name, e.g. id
     * rather than store_id.
     */
    @SerializedName(value = "id", alternate = "store_id")
    public String id;
    @SerializedName(value = "name", alternate = "store_name")
    public String name;
    @SerializedName(value = "city", alternate = "store_city")
    public String city;
    @SerializedName(value = "addr", alternate = "store_addr")
    public String addr;
    @SerializedName(value = "adName", alternate = "store_ad_name")
    public String adName;
    @SerializedName(value = "adMobile", alternate = "store_ad_mobile")
    public String adMobile;
    @SerializedName(value = "adPost", alternate = "store_ad_post")
    public String adPost;
    @SerializedName(value = "isHc", alternate = "store_is_hypostatic")
    public String isHc; //是否为直营店  1 是 0 否
    @SerializedName(value = "remark", alternate = "store_remark")
    public String remark;
    @SerializedName(value = "bazaarId", alternate = "store_bazaar_id")
    public String bazaarId; //精品店编码
    /**
     * The alternate is the same bazaar_name key that BazaarBean reads, so a store payload can
     * carry the bazaar's name directly.
     */
    @SerializedName(value = "marketName", alternate = "bazaar_name")
    public String marketName; //精品店名
    @SerializedName(value = "moreAd", alternate = "store_more_ad")
    public List<StoreMoreAdBean> moreAd;

    @SerializedName(value = "imgs", alternate = "store_imgs")
    public String imgs;

    /** 原店铺状态 */
    public String store_stat;
    /** 原店铺流水号 */
    public String store_sn;
    /** 原店铺上传时间 */
    public String store_ot;
    /** 原店铺提交时间 */
    public String store_st;
    /** 原店铺审核状态 */
    public String store_audit;
    /** 原店铺审核说明 */
    public String store_auditor;

    /**
     * Boxed, so it stays null when the JSON omits it, and unboxing it then would throw a
     * NullPointerException.
     */
    public Boolean ismdfy;
    /** 表明请求的目的 -1 正常提交 0 终审 1 店铺编辑提交 */
    public Integer reqType = null;

    /** 本地图片需要的元素 */
    public String localImg;

    /**
     * It is Serializable too, so a StoreListBean can be serialized together with its moreAd list.
     */
    public static class StoreMoreAdBean implements Serializable {
        /** 经销负责人名称 */
        public String name;
        /** 联系电话 */
        public String mobile;
        /** 地址 */
        public String post;
        /** 店铺图片 */
        public String img;
        /** 本地图片需要的元素 */
        public String localImg;
    }
}
