/*
 * Gathers every value one electronic sign needs as String fields, plus a list of per-contract
 * results, so a single Serializable object can be handed from screen to screen. Most fields have
 * both a getter and a setter. Setters store exactly what they get, with no check, so null or empty
 * values pass through unchanged.
 */
package com.ellezo.sign.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一次电子签约的全部参数，在签约各界面之间传递
 */
public class ElectronSignBean implements Serializable {
    /**
     * The order and assurer numbers identify the sign, and the codes below select bank, scene,
     * product and task. Each stays null until it is set.
     */
    private String orderNo;
    private String organOrderNo;
    private String assurerNo;
    private String bankCode;
    private String sceneCode;
    private String productCode;
    private String taskCode;
    /**
     * signTaskId and authTaskId are separate fields, so the sign step and the authentication step
     * each carry their own task id.
     */
    private String signTaskId;
    private String authTaskId;
    private String authTypes;
    private String contractBatchNo;
    private String signMethod;
    /**
     * The signer's identity: user id and type, name, ID card, phone and bank card number, all
     * plain text with no format checks.
     */
    private String userId;
    private String userType;
    private String name;
    private String idcard;
    private String phone;
    private String bankcard;
    /**
     * The picture and face values, imageAddr and sim are stored as given; nothing here checks that
     * a path points to a real file.
     */
    private String frontPic;
    private String backPic;
    private String facePath;
    private String imageAddr;
    private String sim;
    private String isBack;
    /**
     * Starts as null, not as an empty list. setResult keeps the list it is given rather than a
     * copy, so later changes to that list show up here.
     */
    private List<ResultBean> result;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrganOrderNo(String organOrderNo) {
        this.organOrderNo = organOrderNo;
    }

    public String getAssurerNo() {
        return assurerNo;
    }

    public void setAssurerNo(String assurerNo) {
        this.assurerNo = assurerNo;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getSignTaskId() {
        return signTaskId;
    }

    public void setSignTaskId(String signTaskId) {
        this.signTaskId = signTaskId;
    }

    public String getAuthTaskId() {
        return authTaskId;
    }

    public void setAuthTaskId(String authTaskId) {
        this.authTaskId = authTaskId;
    }

    public String getAuthTypes() {
        return authTypes;
    }

    public void setAuthTypes(String authTypes) {
        this.authTypes = authTypes;
    }

    public String getContractBatchNo() {
        return contractBatchNo;
    }

    public void setContractBatchNo(String contractBatchNo) {
        this.contractBatchNo = contractBatchNo;
    }

    public String getSignMethod() {
        return signMethod;
    }

    public void setSignMethod(String signMethod) {
        this.signMethod = signMethod;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBankcard() {
        return bankcard;
    }

    public void setBankcard(String bankcard) {
        this.bankcard = bankcard;
    }

    public String getFrontPic() {
        return frontPic;
    }

    public void setFrontPic(String frontPic) {
        this.frontPic = frontPic;
    }

    public String getBackPic() {
        return backPic;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    public String getFacePath() {
        return facePath;
    }

    public void setFacePath(String facePath) {
        this.facePath = facePath;
    }

    public String getImageAddr() {
        return imageAddr;
    }

    public void setImageAddr(String imageAddr) {
        this.imageAddr = imageAddr;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public String getIsBack() {
        return isBack;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * ResultBean is an inner, non-static class, so each instance belongs to one ElectronSignBean
     * and needs an enclosing instance to be created (outer.new ResultBean()). Serializing a
     * ResultBean also writes that outer object.
     */
    public class ResultBean implements Serializable {
        private String contractNo;
        /**
         * signObjs is kept as a single String per contract, not as a list, and nothing here parses
         * it.
         */
        private String signObjs;

        public String getContractNo() {
            return contractNo;
        }

        public void setContractNo(String contractNo) {
            this.contractNo = contractNo;
        }

        public String getSignObjs() {
            return signObjs;
        }

        public void setSignObjs(String signObjs) {
            this.signObjs = signObjs;
        }

    }

}
