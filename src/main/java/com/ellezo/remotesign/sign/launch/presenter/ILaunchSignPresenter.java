package com.ellezo.remotesign.sign.launch.presenter;

import com.ellezo.remotesign.bean.parameter.LaunchSignParameter;
import com.ellezo.remotesign.bean.result.RuleResult;
import com.ellezo.remotesign.bean.result.SignFieldsResult;
import com.ellezo.remotesign.location.LocationResultCallback;
import com.ellezo.remotesign.sign.launch.view.ILaunchSignView;

/**
 * Presenter side of the launch-sign screen. init supplies the view it drives and the callback that
 * receives location results.
 */
public interface ILaunchSignPresenter {
    void init(ILaunchSignView iLaunchSignView, LocationResultCallback callback);

    void stopCalling();

    /**
     * There are two login overloads. This one takes no password; the other adds userPwd. Both take
     * the room id, the photo flag and the sign fields.
     */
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
     * There are two upload overloads. Both take the local path of the liveness or face picture, which
     * is uploaded before the sign is launched, and the location text; this one adds the liveness token.
     */
    void uploadSignImg(String signImgPath, String livingToken, LaunchSignParameter parameter, String site, boolean frontCamera, SignFieldsResult signFieldsResult);

    void uploadSignImg(String signImgPath, LaunchSignParameter parameter, String site, boolean frontCamera, SignFieldsResult signFieldsResult);
}
