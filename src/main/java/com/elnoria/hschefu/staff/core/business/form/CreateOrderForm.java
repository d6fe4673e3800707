package com.elnoria.hschefu.staff.core.business.form;

import com.elnoria.hschefu.staff.bean.order.OrderExtraAmountVo;

import java.util.ArrayList;

/**
 * 创建订单时候的 form
 */
public class CreateOrderForm extends BaseForm {

    /**
     * The numbers that default to -1 are left out of toMap until they are set. carComefrom,
     * buyerId, buyerSex and placeTrans default to 0, so they are always sent. extraList starts
     * empty, not null, so it is always sent, even with no entries.
     */
    public String orderNo;

    // 【订单信息】
    /* 实际成交价 (万) */
    public int actualPrice = -1;
    /* 保证金效期 (小时) */
    public int downEffectHour = -1;
    /* 保证金 */
    public int downpayment = -1;
    /* 总额外费用 */
    public ArrayList<OrderExtraAmountVo> extraList = new ArrayList<>();
    /* 首付效期 (小时) */
    public int firstEffectHour = -1;
    /* 首款 */
    public int firstPayment = -1;
    /* 尾付款效期 (小时) */
    public int leftEffectHour = -1;
    /* 尾款 */
    public int leftPayment = -1;

    /* 标准价（卖家协商的最低价格） (万) */
    public int markPrice = -1;
    /* 支付方式 1、现金 2、安定通 3、POS机刷卡 */
    public int payType = -1;

    // 【车辆信息】
    /* 车源来源：1双向导购，2渠道车源，3.线下门店，4.精品店 */
    public int carComefrom;
    /* 车源id */
    public String carId;
    /* 车源图片url */
    public String carImg;
    /* 车源名字 */
    public String carName;
    /**
     * Fields marked IgnoreAnno stay on the object but never go into toMap, so they are not sent
     * with the request.
     */
    @IgnoreAnno
    public String carSn;
    /* 车辆vin码 */
    public String carVin;
    /* 车辆vin图片url */
    public String carVinImg;

    // 【卖方信息】 门店信息
    /* 车源所属卖家id */
    public String sellerId;
    /* 车源所属卖家姓名 */
    public String sellerName;
    /* 车源所属卖家电话 */
    public String sellerMobile;
    /* 卖家门店编码 */
    public String sellerStoreId;
    /* 卖家门店名称 */
    public String sellerStoreName;

    // 【买家信息】
    /* 买家所属id */
    public int buyerId;
    /* 买家所属姓名 */
    public String buyerName;
    /* 买家所属电话 */
    public String buyerMobile;
    /* 买家性别 1男0女，默认1 */
    public int buyerSex;

    // 【本地站】
    /* 试驾站: 0 否 1 是 */
    public int placeTrans;

    // 【其他信息】
    /* 订单来源，0安卓，1ios */
    @IgnoreAnno
    public int fromSource;
    /* 订单唯一标识id */
    @IgnoreAnno
    public int id;
    @IgnoreAnno
    public String idcard;

    /* 用户暂时添加的对象 */
    @IgnoreAnno
    public OrderInfoForm tempOrderInfoForm;


    // ----------------老字段暂用----------------
    // 卖家类型
    @IgnoreAnno
    public int sellerType;
    @IgnoreAnno
    public String staffId;
    @IgnoreAnno
    public String staffName;
    @IgnoreAnno
    public String staffMobile;
    @IgnoreAnno
    public String creatorId;
    @IgnoreAnno
    public String creatorName;
    @IgnoreAnno
    public String city;
    @IgnoreAnno
    public String cityName;
    // 首付尾款信息(废弃)
    @IgnoreAnno
    public int payPeriod;

}
