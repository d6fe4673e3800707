/*
 * Declares what a sign-launch presenter offers its screen. It covers setup with a view and a
 * location callback, SDK login, loading questions, banks, sign info and sign fields, living
 * detection, automatic and video signing with call handling, and upload of signature images. The
 * view passed to init is an ILaunchSignView. The two doSDKLogin overloads differ only by an extra
 * user password. The two uploadSignImg overloads differ by a local image path and seal URL versus
 * an already uploaded face picture URL.
 */
package com.ellezo.remotesign.sign.launch.presenter;

import com.ellezo.remotesign.bean.parameter.LaunchSignParameter;
import com.ellezo.remotesign.bean.result.RuleResult;
import com.ellezo.remotesign.bean.result.SignFieldsResult;
import com.ellezo.remotesign.location.LocationResultCallback;
import com.ellezo.remotesign.sign.launch.view.ILaunchSignView;

public interface ILaunchSignPresenter {
    void init(ILaunchSignView iLaunchSignView, LocationResultCallback callback);

    void stopCalling();

    void doSDKLogin(LaunchSignParameter parameter, String roomId, boolean takePhoto, SignFieldsResult signFields);

    void doSDKLogin(LaunchSignParameter parameter, String userPwd, String roomId, boolean takePhoto, SignFieldsResult signFields);

    void startLocation();

    void setRuleResult(RuleResult resultMessage);

    void getQuestionList(String docId, String docType, boolean takePhoto);

    void getBankList(String bankFullName);

    void getSignInfo(String userPhone, String docType, String docId, int platform, String docUrl);

    void handleLivingDetection();

    void getSignField(String userType, String docType);

    void handleLivingDetection(LaunchSignParameter parameter, String livingCode);

    void beginAutoSign();

    void beginVideoSign(String contactRemark);

    void endVideoSign(boolean timeout, boolean isError);

    void hangUP(boolean b);

    void callVideo(String phone);

    void cancleCurrentRequeest();

    String saveLivingPicByICBC();

    void callRefused(String roomId);

    void getCallInfo(String roomId, int count);

    void stopGetCallinfo();

    void stopLocation();

    void stopGetWaitMsg();

    /**
     * Both uploadSignImg forms share signType, parameter, takePhoto and the sign fields. This one
     * also takes the local signImgPath and a sealPicUrl.
     */
    void uploadSignImg(String signType, String signImgPath, LaunchSignParameter parameter, String sealPicUrl, boolean takePhoto, SignFieldsResult signFieldsResult);

    void uploadSignImg(String signType, LaunchSignParameter parameter, String uploadedFacePicUrl, boolean takePhoto, SignFieldsResult signFieldsResult);
}
