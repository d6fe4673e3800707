/*
 * Drives the launch screen through its view, and every server answer is checked for code "0"
 * before it becomes a view call, so the view only hears results or error texts. doSDKLogin stores
 * its own arguments in the last* fields and the server's signOn, bankCode and videoQuality, which
 * beginAutoSign, beginVideoSign, callVideo and getCallInfo read afterwards. uploadSignImg runs
 * before the launch when there is a picture. The latest launch or upload request is kept in
 * currentCall so cancleCurrentRequeest can stop it, and a cancelled call shows no error. init must
 * come first, since every path uses the view and the location callback.
 */
package com.ellezo.remotesign.sign.launch.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ellezo.remotesign.bean.parameter.LaunchSignParameter;
import com.ellezo.remotesign.bean.result.QuestionResult;
import com.ellezo.remotesign.bean.result.RuleResult;
import com.ellezo.remotesign.bean.result.SignFieldsResult;
import com.ellezo.remotesign.location.LocationResultCallback;
import com.ellezo.remotesign.request.RequestService;
import com.ellezo.remotesign.request.RetrofitHelper;
import com.ellezo.remotesign.sign.launch.view.ILaunchSignView;
import com.ellezo.remotesign.utils.RemoteSignConstants;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launch screen's work: locating the device, the order's sign information and question types,
 * launching the sign on the sign server and going on to the auto sign (after the liveness check the
 * server asks for) or to the video sign with an agent.
 */
public class LaunchSignPresenterImpl implements ILaunchSignPresenter {

    private ILaunchSignView view;
    private LocationResultCallback locationCallback;
    private LocationClient locationClient;
    /**
     * The launch or upload request in flight, cleared when it answers or fails; the sign-info and
     * question requests are never stored here, so cancelling cannot reach them.
     */
    private Call<?> currentCall;
    private RuleResult ruleResult;

    /**
     * Arguments of the latest launch, kept so getCallInfo can launch the same sign again after a
     * failed call.
     */
    private LaunchSignParameter lastParameter;
    private String lastSite;
    private boolean lastFrontCamera;
    private SignFieldsResult lastFields;

    /**
     * signOn stays null until a launch succeeds. bankCode first comes from getSignInfo and is
     * replaced only by a non-empty bankCode in the launch answer.
     */
    private String signOn;
    private String bankCode;
    /**
     * Starts at the shared default; the launch answer replaces it, falling back to the same
     * default when it has no videoQuality.
     */
    private int videoQuality = RemoteSignConstants.videoQuality;

    /**
     * A new service proxy is created from the shared Retrofit helper for each request.
     */
    private RequestService service() {
        return RetrofitHelper.getInstance().create(RequestService.class);
    }

    @Override
    public void init(ILaunchSignView iLaunchSignView, LocationResultCallback callback) {
        this.view = iLaunchSignView;
        this.locationCallback = callback;
    }

    /**
     * The client is built and configured once and then reused: a running client is asked for a
     * fresh fix, a stopped one is started. Results arrive on the listener, not as a return value.
     */
    @Override
    public void startLocation() {
        if (locationClient == null) {
            locationClient = new LocationClient(view.getContext());
            LocationClientOption option = new LocationClientOption();
            // High accuracy with GPS on and the address requested, because the success callback
            // passes the address along with latitude and longitude.
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            option.setIsNeedAddress(true);
            option.setOpenGps(true);
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // Only GPS, network and offline fixes count as success; a null location or any
                    // other location type is reported through onLocationFailed.
                    if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                            || location.getLocType() == BDLocation.TypeNetWorkLocation
                            || location.getLocType() == BDLocation.TypeOffLineLocation)) {
                        locationCallback.onLocationSuccess(location.getAddress(), location.getLatitude(), location.getLongitude());
                    } else {
                        locationCallback.onLocationFailed();
                    }
                }
            });
        }
        if (locationClient.isStarted()) {
            locationClient.requestLocation();
        } else {
            locationClient.start();
        }
    }

    @Override
    public void stopLocation() {
        // Does nothing when startLocation has not run yet.
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    @Override
    public void setRuleResult(RuleResult resultMessage) {
        this.ruleResult = resultMessage;
    }

    @Override
    public void getSignInfo(String orderNo, String assurerNo, String bankCode, int userType, String idCard) {
        // Stored so that a later auto sign has a bank code even when the launch answer carries
        // none.
        this.bankCode = bankCode;
        JSONObject parms = new JSONObject();
        parms.put("orderNo", orderNo);
        parms.put(RemoteSignConstants.PARAMETER_ASSURE_NO, assurerNo);
        parms.put(RemoteSignConstants.PARAMETER_BANK_CODE, bankCode);
        parms.put("userType", userType);
        parms.put("idCard", idCard);
        service().getSignInfo(parms).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The raw answer text, not a parsed object, goes to the view on code "0". A failed
                // status, an empty body or text that is not JSON shows the fixed text, and JSON
                // with another code shows the server's msg.
                String body = bodyOf(response);
                org.json.JSONObject json = parse(body);
                if (json != null && "0".equals(json.optString("code"))) {
                    view.updateSignInfo(body);
                } else {
                    view.showErrorToast(json != null ? json.optString("msg") : "获取面签信息失败");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                view.showErrorToast("获取面签信息失败");
            }
        });
    }

    @Override
    public void getQuestionList(String bankCode, String assurerNo, final boolean isDefault) {
        JSONObject parms = new JSONObject();
        parms.put(RemoteSignConstants.PARAMETER_BANK_CODE, bankCode);
        parms.put(RemoteSignConstants.PARAMETER_ASSURE_NO, assurerNo);
        // isDefault chooses both the indicator and the target: the default fetch runs without a
        // loading indicator and fills showDefaultQuestion, while a user fetch shows loading and
        // fills updateQuestionList.
        if (!isDefault) {
            view.showLoading(true);
        }
        service().getQuestionList(parms).enqueue(new Callback<QuestionResult>() {
            @Override
            public void onResponse(Call<QuestionResult> call, Response<QuestionResult> response) {
                // Called in every outcome, including the silent default fetch.
                view.showLoading(false);
                QuestionResult result = response.body();
                if (response.isSuccessful() && result != null && "0".equals(result.getCode())) {
                    // A null data list is passed on as an empty list, so the view never receives
                    // null.
                    java.util.List<QuestionResult.Question> list = result.getData() != null ? result.getData() : new ArrayList<>();
                    if (isDefault) {
                        view.showDefaultQuestion(list);
                    } else {
                        view.updateQuestionList(list);
                    }
                } else {
                    view.showErrorToast(result != null ? result.getMsg() : "获取面签问题失败");
                }
            }

            @Override
            public void onFailure(Call<QuestionResult> call, Throwable t) {
                view.showLoading(false);
                view.showErrorToast("获取面签问题失败");
            }
        });
    }

    @Override
    public void getBankList(String bankFullName) {
        view.updatePopList(new ArrayList<>());
    }

    @Override
    public void getSignField(String userType, String docType) {
    }

    /**
     * Launches the sign on the server. The answer names the sign (signOn), the IM account of the
     * sign (accid, token), how it is done (signType "1": video sign with an agent, else auto sign),
     * the liveness check before it (sdkType) and the video quality. A video sign begins once its IM
     * account is signed in.
     */
    @Override
    public void doSDKLogin(LaunchSignParameter parameter, String site, boolean frontCamera, SignFieldsResult signFields) {
        // Stored before the request, so getCallInfo can repeat this exact launch whatever the
        // outcome.
        lastParameter = parameter;
        lastSite = site;
        lastFrontCamera = frontCamera;
        lastFields = signFields;
        // The dialog stays up through the whole launch; this class closes it only in later steps
        // such as a successful video login, beginAutoSign or stopCalling.
        view.showSignLoadingDialog();
        view.updateSignLoadingDialog("正在发起面签");
        view.showSignLoadingCandle(true);
        Call<ResponseBody> call = service().launchSign(parameter);
        // Kept so cancleCurrentRequeest can abort the launch.
        currentCall = call;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                currentCall = null;
                org.json.JSONObject json = parse(bodyOf(response));
                if (json == null || !"0".equals(json.optString("code"))) {
                    view.showErrorDialog(json != null ? json.optString("msg") : "发起面签失败，请稍后重试");
                    return;
                }
                org.json.JSONObject data = json.optJSONObject("data");
                if (data == null) {
                    view.showErrorDialog("发起面签失败，请稍后重试");
                    return;
                }
                // optString gives "" for a missing key, so a signOn left out by the server becomes
                // empty, not null.
                signOn = data.optString("signOn");
                if (!TextUtils.isEmpty(data.optString("bankCode"))) {
                    bankCode = data.optString("bankCode");
                }
                // For example, data without videoQuality keeps the default, while data with
                // videoQuality 2 makes beginAutoSign pass 2.
                videoQuality = data.optInt("videoQuality", RemoteSignConstants.videoQuality);
                // The view receives the IM account for both sign types.
                view.updateAutoSignInfo(data.optString("accid"), data.optString("token"));
                // Any signType other than the video constant, including a missing one, takes the
                // auto path.
                if (RemoteSignConstants.SIGN_STATUS_VIDEOSIGN.equals(data.optString("signType"))) {
                    loginAndBeginVideoSign(data.optString("accid"), data.optString("token"), data.optString("callAccount"));
                } else {
                    view.updateSignLoadingDialog("正在准备自动面签");
                    String sdkType = data.optString("sdkType");
                    // The auto sign does not start here; the view runs the liveness check first,
                    // and beginAutoSign is the step that starts it. An empty sdkType falls back to
                    // the third-party check type.
                    view.beginLivingDetectionBeforeAutoSign(TextUtils.isEmpty(sdkType) ? RemoteSignConstants.LIVINGDETECTION_TYPE_THIRD : sdkType);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                currentCall = null;
                // A call stopped by cancleCurrentRequeest also ends here and shows nothing, so
                // cancelling stays silent.
                if (!call.isCanceled()) {
                    view.showErrorDialog("发起面签失败，请检查网络后重试");
                }
            }
        });
    }

    /**
     * Signs in to the IM service with the sign's account; the video call to the agent is placed from it.
     */
    private void loginAndBeginVideoSign(String accid, String token, final String callAccount) {
        NIMClient.getService(AuthService.class).login(new LoginInfo(accid, token)).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // The dialog closes and the video sign begins only after a successful login, using
                // the signOn stored by the launch.
                view.dismissSignLoadingDialog();
                view.beginVideoSign(callAccount, signOn);
            }

            @Override
            public void onFailed(int code) {
                // Failures and exceptions only show an error dialog; no new login is tried here.
                view.showErrorDialog("视频服务登录失败，请稍后重试");
            }

            @Override
            public void onException(Throwable exception) {
                view.showErrorDialog("视频服务登录失败，请检查网络后重试");
            }
        });
    }

    @Override
    public void doSDKLogin(LaunchSignParameter parameter, String userPwd, String roomId, boolean takePhoto, SignFieldsResult signFields) {
        doSDKLogin(parameter, roomId, takePhoto, signFields);
    }

    @Override
    public void beginAutoSign() {
        // Reads the signOn, bankCode and videoQuality left by the last successful launch. Before
        // any launch, signOn is still null.
        view.dismissSignLoadingDialog();
        view.beginAutoSign(signOn, bankCode, videoQuality);
    }

    @Override
    public void handleLivingDetection() {
        view.beginLivingDetection(RemoteSignConstants.LIVINGDETECTION_TYPE_THIRD);
    }

    @Override
    public void handleLivingDetection(LaunchSignParameter parameter, String livingCode) {
        // Replaces only the parameter that getCallInfo would launch again; the stored site, camera
        // flag and fields stay as they were.
        lastParameter = parameter;
        view.beginLivingDetection(livingCode);
    }

    @Override
    public void beginVideoSign(String contactRemark) {
        // No IM login is made here or in callVideo; both pass the given account with the stored
        // signOn.
        view.beginVideoSign(contactRemark, signOn);
    }

    @Override
    public void endVideoSign(boolean timeout, boolean isError) {
        // The loading dialog always closes, and only an error or a timeout adds the call error
        // dialog.
        view.dismissSignLoadingDialog();
        if (isError || timeout) {
            view.showCallErrorDlalog();
        }
    }

    @Override
    public void hangUP(boolean b) {
        stopCalling();
    }

    @Override
    public void callVideo(String phone) {
        view.beginVideoSign(phone, signOn);
    }

    @Override
    public void stopCalling() {
        view.dismissSignLoadingDialog();
    }

    @Override
    public void cancleCurrentRequeest() {
        // Retrofit then delivers onFailure with isCanceled true, which the callbacks above keep
        // silent.
        if (currentCall != null) {
            currentCall.cancel();
            currentCall = null;
        }
    }

    /**
     * The bank's liveness screen keeps no picture in this build, so there is none to give.
     */
    @Override
    public String saveLivingPicByICBC() {
        return null;
    }

    @Override
    public void callRefused(String roomId) {
        view.showCallErrorDlalog();
    }

    /**
     * Launches the sign again with the last parameters (after a failed call).
     */
    @Override
    public void getCallInfo(String roomId, int count) {
        // With no earlier launch there is nothing to repeat, so only the dialog closes.
        if (lastParameter != null) {
            doSDKLogin(lastParameter, lastSite, lastFrontCamera, lastFields);
        } else {
            view.dismissSignLoadingDialog();
        }
    }

    @Override
    public void stopGetCallinfo() {
        // Stops whichever launch or upload request is pending.
        cancleCurrentRequeest();
    }

    @Override
    public void stopGetWaitMsg() {
        cancleCurrentRequeest();
    }

    /**
     * Uploads the liveness or face picture (when there is one) and launches the sign. The launch
     * parameter has no field for a face picture, so the uploaded picture's address is not sent with it.
     */
    @Override
    public void uploadSignImg(String signImgPath, String livingToken, final LaunchSignParameter parameter, final String site,
                              final boolean frontCamera, final SignFieldsResult signFields) {
        // A missing path, or a path that is not a regular file, skips the upload and launches at
        // once.
        if (TextUtils.isEmpty(signImgPath) || !new File(signImgPath).isFile()) {
            doSDKLogin(parameter, site, frontCamera, signFields);
            return;
        }
        view.showSignLoadingDialog();
        view.updateSignLoadingDialog("正在上传照片");
        File file = new File(signImgPath);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file));
        Call<ResponseBody> call = service().uploadSignImg(part);
        // The upload's call is tracked here until it answers, and then the launch's own call takes
        // its place.
        currentCall = call;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                currentCall = null;
                org.json.JSONObject json = parse(bodyOf(response));
                // The launch runs only when the server answers code "0".
                if (json != null && "0".equals(json.optString("code"))) {
                    doSDKLogin(parameter, site, frontCamera, signFields);
                } else {
                    view.showErrorDialog(json != null ? json.optString("msg") : "照片上传失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                currentCall = null;
                if (!call.isCanceled()) {
                    view.showErrorDialog("照片上传失败，请检查网络后重试");
                }
            }
        });
    }

    @Override
    public void uploadSignImg(String signImgPath, LaunchSignParameter parameter, String site, boolean frontCamera, SignFieldsResult signFields) {
        // The same as the six-argument upload with no liveness token.
        uploadSignImg(signImgPath, null, parameter, site, frontCamera, signFields);
    }

    /**
     * Returns the body text only for a successful status with a body. The body stream can be read
     * once, so callers read it through here a single time. Read errors are printed and give null.
     */
    private static String bodyOf(Response<ResponseBody> response) {
        try {
            if (response != null && response.isSuccessful() && response.body() != null) {
                return response.body().string();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for an empty body or for text that is not a JSON object, so callers treat both
     * like a failed request.
     */
    private static org.json.JSONObject parse(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            return new org.json.JSONObject(body);
        } catch (Exception e) {
            return null;
        }
    }
}
