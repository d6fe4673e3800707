/*
 * Carries what the host app supplies for a remote sign, filled only through the nested Builder.
 * SplashActivity reads it from an intent extra and passes baseEsb to RetrofitHelper.init. It sends
 * assurerNo, bankCode and regFrom in the login request, and userType, businessType and bankCode in
 * the field request. It then forwards the parameter unchanged to LaunchSignActivity, and being
 * Serializable is what lets it ride in those extras.
 */
package com.ellezo.remotesign.bean.parameter;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 签章发起参数: what the host app passes to a remote sign (order, bank, borrower, loan figures, the
 * sign server's address). toString() gives the parameter as JSON, the form the input blocks read
 * their prefilled values from.
 */
public class SignParameter implements Serializable {
    private String orderNo;
    private String bankCode;
    private String assurerNo;
    private String regFrom;
    private String baseEsb;
    private int userType;
    private int businessType;
    private String idCard;
    private String userName;
    private String manifestPack;
    private String carType;
    private String loanAmount;
    private String actualLoanAmount;
    private int instalmentNum;
    private String firstMoney;
    private String installmentMoney;
    private String serviceFee;
    private String carPrice;
    /**
     * capital can be set through Builder but has no getter, yet it still appears in the JSON from
     * toString.
     */
    private String capital;
    private boolean fromImageSign;
    private String authTaskId;

    public String getOrderNo() {
        return orderNo;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getAssurerNo() {
        return assurerNo;
    }

    public String getRegFrom() {
        return regFrom;
    }

    public String getBaseEsb() {
        return baseEsb;
    }

    public int getUserType() {
        return userType;
    }

    public int getBusinessType() {
        return businessType;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getUserName() {
        return userName;
    }

    public String getManifestPack() {
        return manifestPack;
    }

    public String getCarType() {
        return carType;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public String getActualLoanAmount() {
        return actualLoanAmount;
    }

    public int getInstalmentNum() {
        return instalmentNum;
    }

    public String getFirstMoney() {
        return firstMoney;
    }

    public String getInstallmentMoney() {
        return installmentMoney;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public String getCarPrice() {
        return carPrice;
    }

    public boolean isFromImageSign() {
        return fromImageSign;
    }

    public String getAuthTaskId() {
        return authTaskId;
    }

    @Override
    public String toString() {
        // Gson writes the private fields by reflection and by default leaves out null ones, while
        // primitives always appear. A parameter built with only orderNo "A1" and instalmentNum 12
        // gives orderNo, userType 0, businessType 0, instalmentNum 12 and fromImageSign false. A
        // new Gson instance is created on every call.
        return new Gson().toJson(this);
    }

    /**
     * Each setter writes straight into one SignParameter and returns the builder for chaining.
     * There is no validation, and fields that are never set keep their defaults: null, 0 or false.
     */
    public static class Builder {
        /**
         * Created together with the builder, so every setter of one builder fills this same
         * object.
         */
        private final SignParameter p = new SignParameter();

        public Builder setOrderNo(String orderNo) {
            p.orderNo = orderNo;
            return this;
        }

        public Builder setBankCode(String bankCode) {
            p.bankCode = bankCode;
            return this;
        }

        public Builder setAssurerNo(String assurerNo) {
            p.assurerNo = assurerNo;
            return this;
        }

        public Builder setRegFrom(String regFrom) {
            p.regFrom = regFrom;
            return this;
        }

        /**
         * This is the server address that SplashActivity passes to RetrofitHelper.init.
         */
        public Builder setBaseEsb(String baseEsb) {
            p.baseEsb = baseEsb;
            return this;
        }

        public Builder setUserType(int userType) {
            p.userType = userType;
            return this;
        }

        public Builder setBusinessType(int businessType) {
            p.businessType = businessType;
            return this;
        }

        public Builder setIdCard(String idCard) {
            p.idCard = idCard;
            return this;
        }

        public Builder setUserName(String userName) {
            p.userName = userName;
            return this;
        }

        public Builder setManifestPack(String manifestPack) {
            p.manifestPack = manifestPack;
            return this;
        }

        public Builder setCarType(String carType) {
            p.carType = carType;
            return this;
        }

        public Builder setLoanAmount(String loanAmount) {
            p.loanAmount = loanAmount;
            return this;
        }

        public Builder setActualLoanAmount(String actualLoanAmount) {
            p.actualLoanAmount = actualLoanAmount;
            return this;
        }

        public Builder setInstalmentNum(int instalmentNum) {
            p.instalmentNum = instalmentNum;
            return this;
        }

        public Builder setFirstMoney(String firstMoney) {
            p.firstMoney = firstMoney;
            return this;
        }

        public Builder setInstallmentMoney(String installmentMoney) {
            p.installmentMoney = installmentMoney;
            return this;
        }

        public Builder setServiceFee(String serviceFee) {
            p.serviceFee = serviceFee;
            return this;
        }

        public Builder setCarPrice(String carPrice) {
            p.carPrice = carPrice;
            return this;
        }

        public Builder setCapital(String capital) {
            p.capital = capital;
            return this;
        }

        public Builder setFromImageSign(boolean fromImageSign) {
            p.fromImageSign = fromImageSign;
            return this;
        }

        public Builder setAuthTaskId(String authTaskId) {
            p.authTaskId = authTaskId;
            return this;
        }

        public SignParameter build() {
            // Returns the same instance every time, not a copy. A setter called after build
            // changes the parameter already handed out, and two calls to build give one object.
            return p;
        }
    }
}
