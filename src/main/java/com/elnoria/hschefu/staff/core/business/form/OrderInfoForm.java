package com.elnoria.hschefu.staff.core.business.form;

import com.elnoria.hschefu.staff.bean.order.OrderExtraAmountVo;

import java.util.ArrayList;

/**
 * 创建订单时候的 form
 */
public class OrderInfoForm extends BaseForm implements Cloneable {

    /* 是否为修改模式 修改模式对应的车源只能修改一次 */
    public boolean isUpdate;

    // 【订单信息】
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

    // 【其他信息】
    /* 实际成交价 (万) */
    public int actualPrice = -1;
    /* 支付方式 1、现金 2、安定通 3、POS机刷卡 */
    public int payType = -1;
    /* 试驾站: 0 否 1 是 */
    public int placeTrans;


    /**
     * super.clone is shallow, so the copy shares the same extraList. Editing the extras on one
     * form changes them on the other. The class implements Cloneable, so the exception is not
     * thrown here.
     */
    @Override
    public OrderInfoForm clone() throws CloneNotSupportedException {
        return (OrderInfoForm) super.clone();
    }
}
