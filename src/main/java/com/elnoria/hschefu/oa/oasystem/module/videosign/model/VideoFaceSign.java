/*
 * Holds the data for one video face-signing session: the borrower's identity and loan details,
 * ID-card image links for the borrower and up to five other parties, face-similarity scores, and
 * the session's channels and flags. fromBusinessVo is the only builder shown. It copies a
 * BusinessDetailVo into a fresh instance and leaves the remaining fields at their defaults for
 * callers to fill through the setters. Those fields are the location, the similarity scores, the
 * credential and customer fields, the image and video links, the special check and the record id.
 * The class implements Serializable, so a whole instance can travel wherever Java serialization is
 * used.
 */
package com.elnoria.hschefu.oa.oasystem.module.videosign.model;

import android.text.TextUtils;

import com.elnoria.hschefu.oa.oasystem.module.business.form.ContactsBVo;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo;

import java.io.Serializable;

public class VideoFaceSign implements Serializable {

    /**
     * Assigned at construction, so every instance, including one from fromBusinessVo, reports
     * "Android" until setOs replaces it.
     */
    public String os = "Android";
    /**
     * fromBusinessVo fills none of credential, credentials or customerName, so they stay null
     * until set. They are kept apart from idCard, which the builder does fill.
     */
    public String credential; //身份证号
    public String credentials; //身份证号
    public String customerName;

    //身份证验证字段
    public String idCardFrontImageUrl;
    public String idCardBackImageUrl;
    public String liveVideoUrl;
    /**
     * This is a boxed Boolean, so it can be null. fromBusinessVo copies it unchanged from the
     * business record, and a caller that unboxes a null value, for example in an if condition,
     * gets a NullPointerException.
     */
    public Boolean needValidateIdCard;//是否需要验证身份证
    /**
     * This is also a boxed Boolean and is not set by fromBusinessVo, so it is null on a freshly
     * built instance.
     */
    public Boolean specialVideoCheck;

    /**
     * fromBusinessVo copies this from the business record's lId.
     */
    private String businessId;
    private String name;// 姓名
    private String frontUrl;// 身份证正面照片
    private String backUrl;// 身份证反面照片
    private String idCard;// 身份证号码
    /**
     * After fromBusinessVo this is never null or empty, because an empty or null loanerPhone is
     * replaced by the string "0".
     */
    private String phone;// 手机号
    private String carModel;//车型
    private String loanYears; // 期数
    private String monthPay; // 月供
    /**
     * Stored as text: fromBusinessVo converts the record's getLoanAmount() result with
     * String.valueOf, while totalAmount and monthPay are copied as given.
     */
    private String loanAmount; // 融资金额
    private String totalAmount;// 融资款数
    private String locationAddress; // 提车位置
    /**
     * Set only when the record's coupleFlag is 1 and its card path is non-empty; otherwise it
     * stays null. guarantorFrontUrl follows the same rule, using guarantorFlag.
     */
    private String coupleFrontUrl;// 共签方身份证地址
    private String guarantorFrontUrl;// 担保人身份证地址
    /**
     * fromBusinessVo fills the three numbered slots from innerBondsmanList by contact type, and a
     * slot with no matching contact stays null.
     */
    private String innerGuarantorFrontUrl1;// 担保人身份证地址
    private String innerGuarantorFrontUrl2;// 担保人身份证地址
    private String innerGuarantorFrontUrl3;// 担保人身份证地址
    private String videoQueueName; //融资方案名称
    /**
     * Public and boxed, so it is null until assigned directly or through setVideoRecordId;
     * fromBusinessVo does not set it.
     */
    public Integer videoRecordId; //视频申请ID

    /**
     * The six similarity scores are boxed Doubles that start as null. fromBusinessVo sets none of
     * them, so they hold values only after their setters are called.
     */
    private Double mainLoanSimilarity; //借款人相似度结果
    private Double spouseLoanSimilarity;//被担保人（配偶）相似度结果
    private Double bondsmanLoanSimilarity;// 担保人（紧急联系人）相似度结果
    private Double bondsmanLoanSimilarity1;// 担保人（联系人1）相似度结果
    private Double bondsmanLoanSimilarity2;// 担保人（联系人2）相似度结果
    private Double bondsmanLoanSimilarity3;// 担保人（联系人3）相似度结果

    /**
     * These are primitive ints, so they read 0 if never set; fromBusinessVo copies both from the
     * business record.
     */
    private int loanChannel;
    private int videoChannel;

    /**
     * Builds a new instance from a business record, reading its fields directly, so
     * businessDetailVo must be non-null. Most fields are copied straight across; phone, loanAmount
     * and the party image links get the handling below.
     */
    public static VideoFaceSign fromBusinessVo(BusinessDetailVo businessDetailVo) {
        VideoFaceSign videoFaceSign = new VideoFaceSign();
        videoFaceSign.setBusinessId(businessDetailVo.lId);
        videoFaceSign.setName(businessDetailVo.loanerName);
        videoFaceSign.setFrontUrl(businessDetailVo.loanerCardPath1);
        videoFaceSign.setBackUrl(businessDetailVo.loanerCardPath2);
        videoFaceSign.setIdCard(businessDetailVo.loanerCardId);
        // TextUtils.isEmpty is true for both null and "", so either becomes "0"; any non-empty
        // value is kept as is.
        videoFaceSign.setPhone(TextUtils.isEmpty(businessDetailVo.loanerPhone)?"0":businessDetailVo.loanerPhone);
        videoFaceSign.setCarModel(businessDetailVo.carModel);
        videoFaceSign.setLoanYears(businessDetailVo.loanYears);
        videoFaceSign.setMonthPay(businessDetailVo.monthPay);
        videoFaceSign.setLoanAmount(String.valueOf(businessDetailVo.getLoanAmount()));
        videoFaceSign.setTotalAmount(businessDetailVo.totalAmount);
        videoFaceSign.setVideoQueueName(businessDetailVo.videoQueueName);
        // Both conditions must hold. With coupleFlag 1 but an empty coupleCardPath1, or with any
        // other flag value, coupleFrontUrl is left null rather than set to an empty string.
        if (businessDetailVo.coupleFlag == 1 && !TextUtils.isEmpty(businessDetailVo.coupleCardPath1)) {
            videoFaceSign.setCoupleFrontUrl(businessDetailVo.coupleCardPath1);
        }
        if (businessDetailVo.guarantorFlag == 1 && !TextUtils.isEmpty(businessDetailVo.guarantorCardPath1)) {
            videoFaceSign.setGuarantorFrontUrl(businessDetailVo.guarantorCardPath1);
        }
        // A null list is skipped, and an empty list runs no iterations, leaving all three inner
        // slots null.
        if (businessDetailVo.innerBondsmanList != null) {
            for (ContactsBVo vo : businessDetailVo.innerBondsmanList) {
                // Contact types 4, 5 and 6 map to the first, second and third slot, and any other
                // type is ignored. If two contacts share a type, the later one in list order
                // overwrites the earlier URL.
                switch (vo.getType()) {
                    case 4:
                        videoFaceSign.setInnerGuarantorFrontUrl1(vo.getIdCardUpPath());
                        break;
                    case 5:
                        videoFaceSign.setInnerGuarantorFrontUrl2(vo.getIdCardUpPath());
                        break;
                    case 6:
                        videoFaceSign.setInnerGuarantorFrontUrl3(vo.getIdCardUpPath());
                        break;
                }
            }
        }
        videoFaceSign.setLoanChannel(businessDetailVo.loanChannel);
        videoFaceSign.setVideoChannel(businessDetailVo.videoChannel);
        // Copied as is, so a null in the record stays null here.
        videoFaceSign.setNeedValidateIdCard(businessDetailVo.needValidateIdCard);
        return videoFaceSign;
    }

    public Double getMainLoanSimilarity() {
        return mainLoanSimilarity;
    }

    public void setMainLoanSimilarity(Double mainLoanSimilarity) {
        this.mainLoanSimilarity = mainLoanSimilarity;
    }

    public Double getSpouseLoanSimilarity() {
        return spouseLoanSimilarity;
    }

    public void setSpouseLoanSimilarity(Double spouseLoanSimilarity) {
        this.spouseLoanSimilarity = spouseLoanSimilarity;
    }

    public Double getBondsmanLoanSimilarity() {
        return bondsmanLoanSimilarity;
    }

    public void setBondsmanLoanSimilarity(Double bondsmanLoanSimilarity) {
        this.bondsmanLoanSimilarity = bondsmanLoanSimilarity;
    }

    public Double getBondsmanLoanSimilarity1() {
        return bondsmanLoanSimilarity1;
    }

    public void setBondsmanLoanSimilarity1(Double bondsmanLoanSimilarity1) {
        this.bondsmanLoanSimilarity1 = bondsmanLoanSimilarity1;
    }

    public Double getBondsmanLoanSimilarity2() {
        return bondsmanLoanSimilarity2;
    }

    public void setBondsmanLoanSimilarity2(Double bondsmanLoanSimilarity2) {
        this.bondsmanLoanSimilarity2 = bondsmanLoanSimilarity2;
    }

    public Double getBondsmanLoanSimilarity3() {
        return bondsmanLoanSimilarity3;
    }

    public void setBondsmanLoanSimilarity3(Double bondsmanLoanSimilarity3) {
        this.bondsmanLoanSimilarity3 = bondsmanLoanSimilarity3;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFrontUrl() {
        return frontUrl;
    }

    public void setFrontUrl(String frontUrl) {
        this.frontUrl = frontUrl;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getLoanYears() {
        return loanYears;
    }

    public void setLoanYears(String loanYears) {
        this.loanYears = loanYears;
    }

    public String getMonthPay() {
        return monthPay;
    }

    public void setMonthPay(String monthPay) {
        this.monthPay = monthPay;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Null unless setLocationAddress has been called, because fromBusinessVo leaves it unset.
     */
    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public String getCoupleFrontUrl() {
        return coupleFrontUrl;
    }

    public void setCoupleFrontUrl(String coupleFrontUrl) {
        this.coupleFrontUrl = coupleFrontUrl;
    }

    public String getGuarantorFrontUrl() {
        return guarantorFrontUrl;
    }

    public String getInnerGuarantorFrontUrl1() {
        return innerGuarantorFrontUrl1;
    }

    public void setInnerGuarantorFrontUrl1(String innerGuarantorFrontUrl1) {
        this.innerGuarantorFrontUrl1 = innerGuarantorFrontUrl1;
    }

    public String getInnerGuarantorFrontUrl2() {
        return innerGuarantorFrontUrl2;
    }

    public void setInnerGuarantorFrontUrl2(String innerGuarantorFrontUrl2) {
        this.innerGuarantorFrontUrl2 = innerGuarantorFrontUrl2;
    }

    public String getInnerGuarantorFrontUrl3() {
        return innerGuarantorFrontUrl3;
    }

    public void setInnerGuarantorFrontUrl3(String innerGuarantorFrontUrl3) {
        this.innerGuarantorFrontUrl3 = innerGuarantorFrontUrl3;
    }

    public void setGuarantorFrontUrl(String guarantorFrontUrl) {
        this.guarantorFrontUrl = guarantorFrontUrl;
    }

    /**
     * Returns 0 when the channel was never set, which a caller cannot tell apart from a real value
     * of 0.
     */
    public int getLoanChannel() {
        return loanChannel;
    }

    public void setLoanChannel(int loanChannel) {
        this.loanChannel = loanChannel;
    }

    public int getVideoChannel() {
        return videoChannel;
    }

    public void setVideoChannel(int videoChannel) {
        this.videoChannel = videoChannel;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public String getVideoQueueName() {
        return videoQueueName;
    }

    public void setVideoQueueName(String videoQueueName) {
        this.videoQueueName = videoQueueName;
    }

    public String getOs() {
        return os;
    }

    /**
     * Overrides the "Android" default assigned at construction.
     */
    public void setOs(String os) {
        this.os = os;
    }

    public Boolean getNeedValidateIdCard() {
        return needValidateIdCard;
    }

    public void setNeedValidateIdCard(Boolean needValidateIdCard) {
        this.needValidateIdCard = needValidateIdCard;
    }

    public String getCredentials() {
        return credentials;
    }

    public void setCredentials(String credentials) {
        this.credentials = credentials;
    }

    public String getCredential() {
        return credential;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getIdCardBackImageUrl() {
        return idCardBackImageUrl;
    }

    public void setIdCardBackImageUrl(String idCardBackImageUrl) {
        this.idCardBackImageUrl = idCardBackImageUrl;
    }

    public String getIdCardFrontImageUrl() {
        return idCardFrontImageUrl;
    }

    public void setIdCardFrontImageUrl(String idCardFrontImageUrl) {
        this.idCardFrontImageUrl = idCardFrontImageUrl;
    }

    public String getLiveVideoUrl() {
        return liveVideoUrl;
    }

    public void setLiveVideoUrl(String liveVideoUrl) {
        this.liveVideoUrl = liveVideoUrl;
    }

    public Boolean getSpecialVideoCheck() {
        return specialVideoCheck;
    }

    public void setSpecialVideoCheck(Boolean specialVideoCheck) {
        this.specialVideoCheck = specialVideoCheck;
    }

    public Integer getVideoRecordId() {
        return videoRecordId;
    }

    public void setVideoRecordId(Integer videoRecordId) {
        this.videoRecordId = videoRecordId;
    }
}
