/*
 * Reply of a bank-list request: code, msg and a list of BankInfo entries, each a bank code with
 * its display name.
 */
package com.ellezo.remotesign.bean.result;

import java.io.Serializable;
import java.util.List;

/**
 * 银行列表
 */
public class BankListResult implements Serializable {
    private String code;
    private String msg;
    /**
     * Null when the reply carries no data.
     */
    private List<BankInfo> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<BankInfo> getData() {
        return data;
    }

    /**
     * Read-only, so its values come only from deserialization.
     */
    public static class BankInfo implements Serializable {
        private String bankCode;
        private String bankName;

        public String getBankCode() {
            return bankCode;
        }

        public String getBankName() {
            return bankName;
        }

    }

}
