package com.ellezo.remotesign.request;

import com.alibaba.fastjson.JSONObject;
import com.ellezo.remotesign.bean.parameter.LaunchSignParameter;
import com.ellezo.remotesign.bean.result.AutoSignSaveResult;
import com.ellezo.remotesign.bean.result.QuestionResult;
import com.ellezo.remotesign.bean.result.SelectInputResult;
import com.ellezo.remotesign.bean.result.SignFieldsResult;
import com.ellezo.remotesign.bean.result.SignQuestionResult;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The sign server's calls; every answer is {"code":"0"|…,"msg":…,"data":…}.
 */
public interface RequestService {

    /** Login of the sign SDK for the order's assurer: data.token. */
    @POST("sdkLogin")
    Call<ResponseBody> sdkLogin(@Body JSONObject parms);

    /** The fields to fill before a sign, for the borrower's user type. */
    @POST("getSignField")
    Call<SignFieldsResult> getSignField(@Body JSONObject parms);

    /** The order's sign information: data.bankName, data.onlineStatus, amounts… */
    @POST("getSignInfo")
    Call<ResponseBody> getSignInfo(@Body JSONObject parms);

    /** The question types a sign can use. */
    @POST("getQuestionList")
    Call<QuestionResult> getQuestionList(@Body JSONObject parms);

    /** Starts a sign: data.signOn, data.accid, data.token, data.signType, data.sdkType, data.videoQuality. */
    @POST("launchSign")
    Call<ResponseBody> launchSign(@Body LaunchSignParameter parameter);

    /** A picture for the sign (face, form photos): data is its address. */
    @Multipart
    @POST("uploadSignImg")
    Call<ResponseBody> uploadSignImg(@Part MultipartBody.Part file);

    @POST("getAutoSignQuestion")
    Call<SignQuestionResult> getAutoSignQuestion(@Body JSONObject parms);

    @POST("saveAutoSignResult")
    Call<AutoSignSaveResult> saveAutoSignResult(@Body JSONObject parms);

    @POST("getSelectList")
    Call<SelectInputResult> getSelectList(@Body JSONObject parms);
}
