/*
 * Holds an account record mapped to and from JSON by Gson: fromJson builds it from a string, and
 * toString writes it back with the same field mapping. Permission flags are kept as raw ints, and
 * each canView method treats only the value 1 as granted. Loan channels are a list of integer
 * codes, and the is-Enabled methods test that list for membership, treating a null list as no
 * channels.
 */
package com.elnoria.hschefu.oa.oasystem.model.vo;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户账户信息
 */
public class User {

    private String id;// 用户ID
    /**
     * Gson reads and writes this field under the JSON key "username", not "userName".
     */
    @SerializedName("username")
    private String userName;
    private String token;
    private int securityStatus;
    private int credentialStatus;
    private int status;//状态
    private String credentialFrontImgUrl; //证件正面图URL
    private String insureUrl; //交强险
    /**
     * May be null when absent from the JSON; the channel checks below return false in that case.
     */
    private List<Integer> loanChannel; //渠道 1-工行 2-农行 3、5-中行
    /**
     * Has no boolean helper, unlike the other flags; callers read the raw int through
     * getViewGpsEnable.
     */
    private int viewGpsEnable;// 是否允许所有贷后视图都可看GPS
    private int viewAllBusinessEnable;// 是否允许看所有人的贷后视图数据 0：否 1：是
    private int viemCreditReportEnable;// 是否允许看全部人的征信报告 0：否 1：是
    private int viewVideoListEnable;// 是否允许看所有人的回访视频 0：否 1：是
    private int viewAuditConfirmSlipEnable;// 是否允许看所有人的审批通知书 0：否 1：是
    /**
     * Stored and returned by reference, with no copy on get or set.
     */
    private ArrayList<MenuBean> menuVoList;// 菜单列表

    public String getCredentialFrontImgUrl() {
        return credentialFrontImgUrl;
    }

    public void setCredentialFrontImgUrl(String credentialFrontImgUrl) {
        this.credentialFrontImgUrl = credentialFrontImgUrl;
    }

    public boolean canViewAuditSure() {
        // Only exactly 1 gives true. Zero, 2, or the default 0 for a missing key all give false.
        return viewAuditConfirmSlipEnable == 1 ? true : false;
    }

    public boolean canViewBusinessFlow() {
        return viewAllBusinessEnable == 1 ? true : false;
    }

    public boolean canViewCreditReport() {
        return viemCreditReportEnable == 1 ? true : false;
    }

    public boolean canViewVideoList() {
        return viewVideoListEnable == 1 ? true : false;
    }

    public boolean isIcbcBankEnabled() {
        // The null test runs first, so a missing list gives false instead of throwing.
        return loanChannel != null && loanChannel.contains(1) ? true : false;
    }

    public boolean isAbcBankEnabled() {
        return loanChannel != null && loanChannel.contains(2) ? true : false;
    }

    public boolean isBocBankEnabled() {
        // Either code 3 or code 5 enables this check. For example, [5] gives true and [1, 2] gives
        // false.
        return loanChannel != null && (loanChannel.contains(3) || loanChannel.contains(5)) ? true : false;
    }

    /**
     * 转化成字符串输出
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * 从Json获得自己
     */
    public static User fromJson(String json) {
        // A malformed string is printed and swallowed here, so callers must null-check the result
        // rather than catch an exception.
        try {
            return new Gson().fromJson(json, User.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<Integer> getLoanChannel() {
        return loanChannel;
    }

    public void setLoanChannel(List<Integer> loanChannel) {
        this.loanChannel = loanChannel;
    }

    public String getInsureUrl() {
        return insureUrl;
    }

    public void setInsureUrl(String insureUrl) {
        this.insureUrl = insureUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getViewGpsEnable() {
        return viewGpsEnable;
    }

    public void setViewGpsEnable(int viewGpsEnable) {
        this.viewGpsEnable = viewGpsEnable;
    }

    public int getSecurityStatus() {
        return securityStatus;
    }

    public void setSecurityStatus(int securityStatus) {
        this.securityStatus = securityStatus;
    }

    public int getCredentialStatus() {
        return credentialStatus;
    }

    public void setCredentialStatus(int credentialStatus) {
        this.credentialStatus = credentialStatus;
    }

    public ArrayList<MenuBean> getMenuVoList() {
        return menuVoList;
    }

    public void setMenuVoList(ArrayList<MenuBean> menuVoList) {
        this.menuVoList = menuVoList;
    }

}
