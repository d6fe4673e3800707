/*
 * Serializable order summary whose public fields mirror an order record: buyer, car, seller,
 * loaner and staff details, payment amounts and countdowns, archive audit state, and a block of
 * older payment fields. Two factory methods project it into other objects. createTitleVo copies
 * car and status fields into an OrderTitleVo for display, and createAuditResult builds a
 * CreditAuditResult from the order id and the extra payment.
 */
package com.elnoria.hschefu.staff.core.business.dto;

import com.elnoria.hschefu.staff.bean.api.CreditAuditResult;
import com.elnoria.hschefu.staff.bean.order.OrderTitleVo;

import java.io.Serializable;
import java.util.Map;

public class OrderListDto implements Serializable {

    // 主键
    public int id;
    // 订单号
    public String orderNo;
    // 买家ID
    public int buyerId;
    public String buyerName;
    public String buyerMobile;
    public int buyerSex;
    // 车源ID
    public String carId;
    // 车名
    public String carName;
    // 车图
    public String carImg;

    // 车辆来源,1=双向导购,2=个人车源,3=经销车源 ,4=精品车源
    public int carComefrom;
    // 订单类型：1=普通订单，2=延迟支付订单
    public int payType;
    // 物流费
    public int freightPayment;
    // 已付首款
    public int firstHasPay;
    // 应付首款
    public int firstNeedPay;
    public int firstPay;
    // 紧急程度 1普通(eps) 2购买成功(eed) 3等待审核（eer） 4审核通过（eev）
    public int eeOrderType;
    // 车辆VIN图
    public String vinImg;
    public int statu;
    // 实际成交价
    public int actualPrice;
    // 超时导致的取消原因
    public int cancelWho;
    // 时间相关字段
    // 报审时间
    public String archiveTimeStr;
    // 支付失败时间
    public String failTimeStr;
    // 下单时间
    public String createTimeStr;

    public String statuName2Ee;
    public String idcard;
    public String createTime;
    public int sellerStoreId;
    public String sellerStoreName;

    // 【卖家信息】
    public String sellerId;
    public String sellerName;
    public String sellerMobile;

    // 一周督办次数
    public int hurryCnt;
    public int allPayment;
    public int firstResult;
    // 【贷批人信息】
    public String loanerName;
    public String loanerMobile;
    public int loanerSex;
    // 贷批结果
    public String statuName;
    public int isTimeout;
    // 首付即时达生效剩余时间
    public int downEffectLeft;

    // 【档案管理】
    // 档案管理审核结果： 0未报审 1待审核 2.审核通过 3.审核拒绝
    public int archiveAuditResult;
    // 档案管理审核备注
    public String archiveAuditNote;

    // 延期支付
    public int leftPayment;
    public int leftEffectLeft;
    public int placeTrans;
    public int leftResult;
    public int leftHurryCnt;

    public String staffId;
    public String staffName;
    public String staffMobile;

    /**
     * Untyped map, so its value types depend on the deserializer. The int extraPayment further
     * down is a separate field, and it is the one createAuditResult sends.
     */
    public Map<String, Object> extraAmount;

    //------------老版本---------------------------
    public int firstPayment;
    public int payPeriod;
    // 累计应付
    public int needPay;
    // 累计实付
    public int allHasPay;
    // 累计应付
    public int needPayAll;
    public int leftPay;
    // 已付尾款
    public int leftHasPay;
    // 应付尾款
    public int leftNeedPay;

    // 用户下单的保证金(新)
    public int downPay;
    // 下单的保证金
    public int downNeedPay;
    // 下单的已付保证金
    public int downHasPay;

    // 提供用户填写的保证金(老)
    public int downpayment;
    public int downResult;

    // 额外金额
    public int extraPayment;
    // 已付额外
    public int extraHasPay;
    // 额外应付金额
    public int extraNeedPay;

    public int firstEffectLeft;
    // 标价
    public int markPrice;
    //------------老版本---------------------------

    public OrderTitleVo createTitleVo() {
        // Builds a new OrderTitleVo on each call and copies thirteen fields by setter. Buyer,
        // seller, loaner and payment amounts are not carried over, so code that needs them must
        // read this DTO directly.
        OrderTitleVo vo = new OrderTitleVo();
        vo.setActualPrice(actualPrice);
        vo.setCarComefrom(carComefrom);
        vo.setCarId(carId);
        vo.setCarImg(carImg);
        vo.setCarName(carName);
        vo.setCreateTime(createTime);
        vo.setCreateTimeStr(createTimeStr);
        vo.setId(id);
        vo.setEeOrderType(eeOrderType);
        vo.setArchiveAuditNote(archiveAuditNote);
        vo.setVinImg(vinImg);
        vo.setOrderNo(orderNo);
        vo.setStatuName2Ee(statuName2Ee);
        return vo;
    }

    /**
     * 生成包含订单ID和额外金额的审核结果
     */
    public CreditAuditResult createAuditResult() {
        // Only the order id and extraPayment are set. If extraPayment was never filled, its int
        // default 0 is sent, e.g. order id 42 gives orderId 42 with extraAmount 0, even when the
        // extraAmount map holds entries.
        CreditAuditResult result = new CreditAuditResult();
        result.setExtraAmount(extraPayment);
        result.setOrderId(id);
        return result;
    }
}
