/*
 * Carries one order's data as a mutable bean: car, buyer, loaner, seller, staff, pricing,
 * per-stage payment and archive-audit fields, almost all reached through plain getters and
 * setters. Two methods do more. createTitleVo copies a subset of fields into a new OrderTitleVo.
 * getOrderPayList filters the stored payment list by payType, so payType and orderPayList must
 * both be set before it is called. No rule ties fields together, so every total-looking value such
 * as allHasPay or needPayAll holds only what its setter was given.
 */
package com.elnoria.hschefu.staff.bean.order;

import java.util.ArrayList;
import java.util.Map;

public class OrderBean {
    /**
     * Only loanPayment and orderNeedPay are primitive ints, so they read 0 when unset, while every
     * other numeric field is an Integer that stays null until its setter runs. orderNeedPay is
     * separate from needPay and needPayAll, and getOrderPayList does not touch it despite a local
     * variable of the same name.
     */
    private int orderNeedPay;
    private int loanPayment;

    public int getLoanPayment() {
        return loanPayment;
    }

    public void setLoanPayment(int loanPayment) {
        this.loanPayment = loanPayment;
    }

    public int getOrderNeedPay() {
        return orderNeedPay;
    }

    public void setOrderNeedPay(int orderNeedPay) {
        this.orderNeedPay = orderNeedPay;
    }

    /**
     * Builds a new OrderTitleVo by passing thirteen of this order's fields to its setters.
     * Pricing, payment and person fields other than actualPrice are not passed, and later setter
     * calls on this bean are not seen by a title view already built, so it must be rebuilt after
     * any copied field changes. Fields declared further down can be read here because Java
     * resolves instance fields inside methods regardless of declaration order.
     */
    public OrderTitleVo createTitleVo(){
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
     * Integer rather than int, so an order without an id keeps null here; unboxing it, for example
     * assigning getId() to an int, throws NullPointerException.
     */
    private Integer id;
    private Integer carComefrom;
    private String carId;
    private String carImg;
    private String carName;
    private String createTime;
    private String createTimeStr;
    private Integer markPrice;
    private Integer actualPrice;
    /**
     * None of these amounts is computed in this class; each is only what its setter received, with
     * no unit or range enforced.
     */
    private Integer extraPayment;
    private Integer freightPayment;
    private Integer payPeriod;
    private Integer payType;
    private Integer needPay;
    private String orderNo;
    /**
     * statu, statuName and statuName2Ee are stored independently: setting the code does not update
     * either name, and only statuName2Ee is copied by createTitleVo.
     */
    private Integer statu;
    private String statuName;
    private String statuName2Ee;
    private String sellerId;
    private String sellerName;
    /**
     * isTimeout, hurryCnt and leftHurryCnt are plain stored values; leftHurryCnt is not recomputed
     * from hurryCnt when either changes.
     */
    private Integer isTimeout;
    private Integer hurryCnt;
    private Integer leftHurryCnt;

    public Integer getLeftHurryCnt() {
        return leftHurryCnt;
    }

    public void setLeftHurryCnt(Integer leftHurryCnt) {
        this.leftHurryCnt = leftHurryCnt;
    }

    public void setAdvanceAmount(Integer advanceAmount) {
        this.advanceAmount = advanceAmount;
    }

    public Integer getIsAdvance() {
        return isAdvance;
    }

    public void setIsAdvance(Integer isAdvance) {
        this.isAdvance = isAdvance;
    }

    /**
     * isAdvance and advanceAmount are independent; setting one neither sets nor clears the other.
     */
    private Integer isAdvance;

    public Integer getAdvanceAmount() {
        return advanceAmount;
    }

    private Integer advanceAmount;

    /**
     * Per-stage amounts come in parallel families named down, first, left and, for some, extra.
     * The class never sums them, so allHasPay, allPayment and needPayAll are not kept equal to any
     * combination of them.
     */
    private Integer needPayAll;
    private Integer downHasPay;
    private Integer firstHasPay;
    private Integer leftHasPay;
    private Integer extraHasPay;

    private Integer downNeedPay;
    private Integer firstNeedPay;
    private Integer leftNeedPay;
    private Integer extraNeedPay;

    private Integer allHasPay;
    private Integer allPayment;
    private Integer downPay;
    private Integer firstPay;
    private Integer leftPay;

    private Integer downResult;
    private Integer firstResult;
    private Integer leftResult;

    private Integer firstEffectLeft;
    private Integer leftEffectLeft;
    private Integer downEffectLeft;

    private Integer firstEffectHour;
    private Integer leftEffectHour;
    private Integer downEffectHour;

    private Integer firstPayment;
    private Integer leftPayment;
    /**
     * downpayment has a lower-case p, unlike firstPayment and leftPayment, so its accessors are
     * getDownpayment and setDownpayment.
     */
    private Integer downpayment;

    /**
     * Buyer, loaner and seller names and mobiles are plain Strings with no format check, and the
     * sex codes are Integers whose values are not interpreted anywhere in this class.
     */
    private String buyerName;
    private String buyerMobile;
    private Integer buyerId;
    private Integer buyerSex;
    /**
     * extraAmount maps a String key to an Integer amount and, like extraList, is held by
     * reference. The getters hand out the same map or list, so a caller that changes them changes
     * this order.
     */
    private Map<String, Integer> extraAmount;

    private String loanerMobile;
    private String loanerName;
    private Integer loanerSex;

    private String sellerMobile;

    private Integer sellerStoreId;

    public ArrayList<OrderExtraAmountVo> getExtraList() {
        return extraList;
    }

    public void setExtraList(ArrayList<OrderExtraAmountVo> extraList) {
        this.extraList = extraList;
    }

    private ArrayList<OrderExtraAmountVo> extraList;

    private String idcard;
    /**
     * vinImg is passed into the title view by createTitleVo; idcard is stored only and never
     * copied there.
     */
    private String vinImg;

    /**
     * Returns the payments that match payType. For 0 it keeps only entries whose getPayStep() is
     * 2, and for 1 only those whose step is 3, collected into a new list in stored order. Any
     * other payType returns the stored orderPayList itself. Example: stored steps [1, 2, 3, 2]
     * give two entries for payType 0, one for payType 1 and all four for payType 2. A null payType
     * throws NullPointerException when the switch unboxes it. A null orderPayList throws in the
     * loops of the filtered cases, while the default case returns null.
     */
    public ArrayList<OrderPayVo> getOrderPayList() {

        // A new list on each filtered call, so adding to or removing from it leaves orderPayList
        // unchanged; it shadows the int field orderNeedPay for the rest of the method.
        ArrayList<OrderPayVo> orderNeedPay = new ArrayList<OrderPayVo>();

        switch (this.payType){
            case 0: //一次付清
                for (OrderPayVo vo:orderPayList){
                    if (vo.getPayStep() == 2){
                        orderNeedPay.add(vo);
                    }
                }
                return orderNeedPay;

            case 1: //分期付款
                for (OrderPayVo vo:orderPayList){
                    if (vo.getPayStep() == 3){
                        orderNeedPay.add(vo);
                    }
                }
                return orderNeedPay;

            // Returns the field reference, not a copy, so callers reaching this case can change
            // the stored list directly. The filtered cases can also return an empty list when no
            // entry has the wanted step.
            default:
                // 追加支付
                return orderPayList;

        }


    }


    /**
     * Stores the given list by reference; getOrderPayList reads it on each call and returns it
     * unchanged only in its default case.
     */
    public void setOrderPayList(ArrayList<OrderPayVo> orderPayList) {
        this.orderPayList = orderPayList;
    }

    private ArrayList<OrderPayVo> orderPayList;

    private String sellerStoreName;
    private String staffName;
    private String staffId;
    private String staffMobile;
    /**
     * archiveAuditNote, archiveAuditResult, archiveFileList and archiveTimeStr are stored
     * separately; only the note is copied by createTitleVo.
     */
    private String archiveAuditNote;
    private Integer archiveAuditResult;
    /**
     * Holds ArchiveImageBean entries by reference; each entry can produce its own type label
     * through fileTypeStr.
     */
    private ArrayList<ArchiveImageBean> archiveFileList;
    private String archiveTimeStr;
    private Integer cancelWho;
    private Integer placeTrans; //1上牌 2 不上牌

    /**
     * Copied into the title view by createTitleVo together with statuName2Ee; like the other
     * Integer fields it stays null until set.
     */
    private Integer eeOrderType;

    public Integer getEeOrderType() {
        return eeOrderType;
    }

    public void setEeOrderType(Integer eeOrderType) {
        this.eeOrderType = eeOrderType;
    }


    public String getBuyerMobile() {
        return buyerMobile;
    }

    public void setBuyerMobile(String buyerMobile) {
        this.buyerMobile = buyerMobile;
    }


    public Integer getPlaceTrans() {
        return placeTrans;
    }

    public void setPlaceTrans(Integer placeTrans) {
        this.placeTrans = placeTrans;
    }

    public String getVinImg() {
        return vinImg;
    }

    public void setVinImg(String vinImg) {
        this.vinImg = vinImg;
    }

    public Integer getHurryCnt() {
        return hurryCnt;
    }

    public void setHurryCnt(Integer hurryCnt) {
        this.hurryCnt = hurryCnt;
    }


    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }


    public String getStatuName2Ee() {
        return statuName2Ee;
    }


    public void setStatuName2Ee(String statuName2Ee) {
        this.statuName2Ee = statuName2Ee;
    }




    public String getLoanerMobile() {
        return loanerMobile;
    }

    public void setLoanerMobile(String loanerMobile) {
        this.loanerMobile = loanerMobile;
    }



    public String getLoanerName() {
        return loanerName;
    }

    public void setLoanerName(String loanerName) {
        this.loanerName = loanerName;
    }



    public Integer getLoanerSex() {
        return loanerSex;
    }

    public void setLoanerSex(Integer loanerSex) {
        this.loanerSex = loanerSex;
    }



    public String getFailTimeStr() {
        return failTimeStr;
    }

    public void setFailTimeStr(String failTimeStr) {
        this.failTimeStr = failTimeStr;
    }


    // 审核失败时间
    private String failTimeStr;

    public Integer getDownEffectHour() {
        return downEffectHour;
    }



    public void setDownEffectHour(Integer downEffectHour) {
        this.downEffectHour = downEffectHour;
    }

    public Integer getFirstEffectHour() {
        return firstEffectHour;
    }

    public void setFirstEffectHour(Integer firstEffectHour) {
        this.firstEffectHour = firstEffectHour;
    }

    public Integer getCarComefrom() {
        return carComefrom;
    }

    public void setCarComefrom(Integer carComefrom) {
        this.carComefrom = carComefrom;
    }


    public Integer getCancelWho() {
        return cancelWho;
    }

    public void setCancelWho(Integer cancelWho) {
        this.cancelWho = cancelWho;
    }





    public String getArchiveTimeStr() {
        return archiveTimeStr;
    }

    public void setArchiveTimeStr(String archiveTimeStr) {
        this.archiveTimeStr = archiveTimeStr;
    }





    public String getArchiveAuditNote() {
        return archiveAuditNote;
    }

    public void setArchiveAuditNote(String archiveAuditNote) {
        this.archiveAuditNote = archiveAuditNote;
    }



    public ArrayList<ArchiveImageBean> getArchiveFileList() {
        return archiveFileList;
    }

    public void setArchiveFileList(ArrayList<ArchiveImageBean> archiveFileList) {
        this.archiveFileList = archiveFileList;
    }






    public Integer getArchiveAuditResult() {
        return archiveAuditResult;
    }

    public void setArchiveAuditResult(Integer archiveAuditResult) {
        this.archiveAuditResult = archiveAuditResult;
    }


    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getStaffMobile() {
        return staffMobile;
    }

    public void setStaffMobile(String staffMobile) {
        this.staffMobile = staffMobile;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getSellerMobile() {
        return sellerMobile;
    }

    public void setSellerMobile(String sellerMobile) {
        this.sellerMobile = sellerMobile;
    }

    public Integer getSellerStoreId() {
        return sellerStoreId;
    }

    public void setSellerStoreId(Integer sellerStoreId) {
        this.sellerStoreId = sellerStoreId;
    }

    public String getSellerStoreName() {
        return sellerStoreName;
    }

    public void setSellerStoreName(String sellerStoreName) {
        this.sellerStoreName = sellerStoreName;
    }

    /**
     * Returns the stored map itself, or null if no setter ran; extraAmount is never derived from
     * extraList or the reverse.
     */
    public Map<String, Integer> getExtraAmount() {
        return extraAmount;
    }

    public void setExtraAmount(Map<String, Integer> extraAmount) {
        this.extraAmount = extraAmount;
    }

    public Integer getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(Integer actualPrice) {
        this.actualPrice = actualPrice;
    }

    public Integer getAllHasPay() {
        return allHasPay;
    }

    public void setAllHasPay(Integer allHasPay) {
        this.allHasPay = allHasPay;
    }

    public Integer getAllPayment() {
        return allPayment;
    }

    public void setAllPayment(Integer allPayment) {
        this.allPayment = allPayment;
    }



    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarImg() {
        return carImg;
    }

    public void setCarImg(String carImg) {
        this.carImg = carImg;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public Integer getDownEffectLeft() {
        return downEffectLeft;
    }

    public void setDownEffectLeft(Integer downEffectLeft) {
        this.downEffectLeft = downEffectLeft;
    }

    public Integer getDownHasPay() {
        return downHasPay;
    }

    public void setDownHasPay(Integer downHasPay) {
        this.downHasPay = downHasPay;
    }

    public Integer getDownNeedPay() {
        return downNeedPay;
    }

    public void setDownNeedPay(Integer downNeedPay) {
        this.downNeedPay = downNeedPay;
    }

    public Integer getDownPay() {
        return downPay;
    }

    public void setDownPay(Integer downPay) {
        this.downPay = downPay;
    }

    public Integer getDownResult() {
        return downResult;
    }

    public void setDownResult(Integer downResult) {
        this.downResult = downResult;
    }

    public Integer getDownpayment() {
        return downpayment;
    }

    public void setDownpayment(Integer downpayment) {
        this.downpayment = downpayment;
    }

    public Integer getExtraHasPay() {
        return extraHasPay;
    }

    public void setExtraHasPay(Integer extraHasPay) {
        this.extraHasPay = extraHasPay;
    }

    public Integer getExtraNeedPay() {
        return extraNeedPay;
    }

    public void setExtraNeedPay(Integer extraNeedPay) {
        this.extraNeedPay = extraNeedPay;
    }

    public Integer getExtraPayment() {
        return extraPayment;
    }

    public void setExtraPayment(Integer extraPayment) {
        this.extraPayment = extraPayment;
    }


    public Integer getFirstEffectLeft() {
        return firstEffectLeft;
    }

    public void setFirstEffectLeft(Integer firstEffectLeft) {
        this.firstEffectLeft = firstEffectLeft;
    }

    public Integer getFirstHasPay() {
        return firstHasPay;
    }

    public void setFirstHasPay(Integer firstHasPay) {
        this.firstHasPay = firstHasPay;
    }

    public Integer getFirstNeedPay() {
        return firstNeedPay;
    }

    public void setFirstNeedPay(Integer firstNeedPay) {
        this.firstNeedPay = firstNeedPay;
    }

    public Integer getFirstPay() {
        return firstPay;
    }

    public void setFirstPay(Integer firstPay) {
        this.firstPay = firstPay;
    }

    public Integer getFirstPayment() {
        return firstPayment;
    }

    public void setFirstPayment(Integer firstPayment) {
        this.firstPayment = firstPayment;
    }

    public Integer getFirstResult() {
        return firstResult;
    }

    public void setFirstResult(Integer firstResult) {
        this.firstResult = firstResult;
    }

    public Integer getFreightPayment() {
        return freightPayment;
    }

    public void setFreightPayment(Integer freightPayment) {
        this.freightPayment = freightPayment;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIsTimeout() {
        return isTimeout;
    }

    public void setIsTimeout(Integer isTimeout) {
        this.isTimeout = isTimeout;
    }

    public Integer getLeftEffectLeft() {
        return leftEffectLeft;
    }

    public void setLeftEffectLeft(Integer leftEffectLeft) {
        this.leftEffectLeft = leftEffectLeft;
    }

    public Integer getLeftEffectHour() {
        return leftEffectHour;
    }

    public void setLeftEffectHour(Integer leftEffectHour) {
        this.leftEffectHour = leftEffectHour;
    }

    public Integer getLeftHasPay() {
        return leftHasPay;
    }

    public void setLeftHasPay(Integer leftHasPay) {
        this.leftHasPay = leftHasPay;
    }

    public Integer getLeftNeedPay() {
        return leftNeedPay;
    }

    public void setLeftNeedPay(Integer leftNeedPay) {
        this.leftNeedPay = leftNeedPay;
    }

    public Integer getLeftPay() {
        return leftPay;
    }

    public void setLeftPay(Integer leftPay) {
        this.leftPay = leftPay;
    }

    public Integer getLeftPayment() {
        return leftPayment;
    }

    public void setLeftPayment(Integer leftPayment) {
        this.leftPayment = leftPayment;
    }

    public Integer getLeftResult() {
        return leftResult;
    }

    public void setLeftResult(Integer leftResult) {
        this.leftResult = leftResult;
    }

    public Integer getMarkPrice() {
        return markPrice;
    }

    public void setMarkPrice(Integer markPrice) {
        this.markPrice = markPrice;
    }

    public Integer getNeedPay() {
        return needPay;
    }

    public void setNeedPay(Integer needPay) {
        this.needPay = needPay;
    }

    public Integer getNeedPayAll() {
        return needPayAll;
    }

    public void setNeedPayAll(Integer needPayAll) {
        this.needPayAll = needPayAll;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * payPeriod is not read by getOrderPayList; only payType decides which payment steps are
     * returned.
     */
    public Integer getPayPeriod() {
        return payPeriod;
    }

    public void setPayPeriod(Integer payPeriod) {
        this.payPeriod = payPeriod;
    }

    /**
     * Returns the code that getOrderPayList switches on: 0 and 1 filter the payment list, any
     * other value passes it through, and null makes that method throw.
     */
    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public Integer getStatu() {
        return statu;
    }

    public void setStatu(Integer statu) {
        this.statu = statu;
    }

    public String getStatuName() {
        return statuName;
    }

    public void setStatuName(String statuName) {
        this.statuName = statuName;
    }

    /**
     * buyerId is an Integer while sellerId and staffId are Strings, so ids of different parties
     * cannot be compared or swapped without converting one of them.
     */
    public Integer getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(Integer buyerId) {
        this.buyerId = buyerId;
    }

    public Integer getBuyerSex() {
        return buyerSex;
    }

    public void setBuyerSex(Integer buyerSex) {
        this.buyerSex = buyerSex;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }
}
