/*
 * Plain holder of public fields for one car listing: identifiers, brand, model and trim details,
 * prices, mileage, inspection and appraisal staff, images, configuration, labels and an audit
 * record. The nested CarInfoBean holds registration and ownership details. It has no methods or
 * logic, so callers read and write the fields directly.
 */
package com.elnoria.hschefu.staff.bean;

import com.elnoria.hschefu.staff.bean.car.CstBean;
import com.elnoria.hschefu.staff.bean.exam.CarExam;

import java.util.List;

@Deprecated
public class CarDetailBean {
    public String car_sn; // 精真估车型id

    public String car_id; // 车详情id(区别于精真估车型id)

    public String car_color; // 车颜色

    public String car_reg_date; // 注册年月

    public int    car_life; // 车寿命

    public String car_stat; // 车源状态

    public String car_city; // 车源城市

    public String car_audit; // 审核选项

    public String car_lpn_city; // 车牌地点

    public String car_desc; // ocr录入信息

    public List<CarImgBean> car_imgs; // 车img

    public List<CarConfigBean> car_detail_conf; // 配置详情

    public int car_year_year; // 车款年份
    public String  car_release_days; // 发布天数
    public CarExam car_exam;   // 检测报告

    public CarInfoBean car_info;

    public String car_brand_name_cn;    // 品牌中文名称
    public String car_make_name_cn;     // 厂商中文名称
    public String car_brand_id;         // 品牌ID
    public String car_brand_img;        // 品牌LOGO
    public String car_brand_nationality;    // 品牌国籍
    public String car_level;            // 车辆级别

    public String car_model_name;       // 车型名称
    public String car_model_id;         // 车型id

    public String car_detail_name;      // 车详情名称
    public String car_detail_id;        // 车详情id；车精真估id
    public String car_detail_gearbox;   // 变速箱
    /**
     * These int fields default to 0 when unset, so a zero emission, displacement or price cannot
     * be told apart from a missing one.
     */
    public int car_detail_emission;  // 排放标准
    public int car_detail_displacement; // 排量
    public int car_detail_price;        // 车详情价格
    public String car_detail_fuel;      // 燃油类型

    /**
     * These four use Integer, so null means unset, unlike the int fields above; unboxing a null
     * one into an int throws NullPointerException.
     */
    public Integer car_mileage;  // 实际公里数
    public Integer car_price;// 含税成交价
    public Integer car_vendor_price;// 零售价
    public Integer car_appraise_price;// 评估价
    public String car_detector;        //检测人
    public String car_detector_name;   // 检测人姓名
    public String car_detector_mobile; // 检测人电话
    public String car_detector_img;    // 检测人头像
    public String car_appraiser;        //评估人
    public String car_appraiser_name;   // 评估人姓名
    public String car_appraiser_mobile; // 评估人电话
    public String car_appraiser_img;    // 评估人头像
    public String car_rep_name;   //申请人姓名
    public String car_rep_mobile;     //申请人手机号
    public CstBean car_sensitive;
    public List<String> car_labels;
    public CarAuditBean.Bean car_shelf_audit;

    /**
     * Holds the certificate, insurance and liability expiry values as plain strings with no format
     * check, plus owner details; transferTimes is null when unset.
     */
    public static class CarInfoBean {
        public String certExpire;
        public String desc;
        public String insuranceExpire;
        public String liabilityExpire;
        public String ownerFamilyName;
        public String ownerLabel;
        public Integer transferTimes;
    }
}
