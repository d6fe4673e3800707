/*
 * Wraps the video-signing backend calls, all aimed at EnvironmentHelper.faceUrl and all passing
 * the api path value. Most methods fill a string map, usually with the stored phone number, post
 * it through RxHttpPost2 and hand the Observable back for the caller to subscribe.
 * statQualerexRequest, connectVideoSuccess and uploadAccessResult subscribe themselves, and only
 * log the result or post an event. The two video uploads send a multipart file through Retrofit,
 * wrapped in ProgressRequestBody so a listener sees the progress, and enqueue the call at once.
 * The object keeps no state besides the api value.
 */
package com.elnoria.hschefu.oa.oasystem.module.videosign.network

import android.os.Build
import android.util.Log

import com.google.gson.JsonObject
import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil
import com.elnoria.hschefu.oa.oasystem.module.business.vo.FacePeople
import com.elnoria.hschefu.oa.oasystem.module.videosign.model.VideoFaceSign
import com.elnoria.hschefu.oa.oasystem.model.event.RefreshDetailEvent
import com.elnoria.hschefu.oa.oasystem.remote.helper.EnvironmentHelper
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempRetrofitBuilder
import com.elnoria.hschefu.oa.oasystem.remote.transfer.BaseResponse2
import com.elnoria.hschefu.oa.oasystem.utils.DeviceUtil

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback

object VideoSignApi {

    /**
     * Computed once, when the object is first touched, so a later change to
     * EnvironmentHelper.originEnvironment does not reach requests made afterwards.
     */
    private val api = if (EnvironmentHelper.originEnvironment == "release") "api" else ""

    /**
     * 获取人脸图片匹配度
     */
    fun loadNiceFaceValue(): Observable<Map<String, String>> = HashMap<String, String>().let {
        val phone = SharedPreferenceUtil.loadPhone()
        it["phone"] = phone
        // The next four loaders repeat this getSysValue request with the same phone field and
        // change only the sysKey.
        it["sysKey"] = "VIDEO_SCORE_THRESHOLD"
        RxHttpPost2.getInstance().post<Map<String, String>>(EnvironmentHelper.faceUrl, api, "getSysValue", it)
    }

    /**
     * Reads QUALEREX_ACCOUNT; loadPwd, loadToken and loadUrl read QUALEREX_PWD, QUALEREX_TOKEN and
     * QUALEREX_URL in the same way.
     */
    fun loadAcount(): Observable<Map<String, String>> = HashMap<String, String>().let {
        val phone = SharedPreferenceUtil.loadPhone()
        it["phone"] = phone
        it["sysKey"] = "QUALEREX_ACCOUNT"
        RxHttpPost2.getInstance().post<Map<String, String>>(EnvironmentHelper.faceUrl, api, "getSysValue", it)
    }

    fun loadPwd(): Observable<Map<String, String>> = HashMap<String, String>().let {
        val phone = SharedPreferenceUtil.loadPhone()
        it["phone"] = phone
        it["sysKey"] = "QUALEREX_PWD"
        RxHttpPost2.getInstance().post<Map<String, String>>(EnvironmentHelper.faceUrl, api, "getSysValue", it)
    }

    fun loadToken(): Observable<Map<String, String>> = HashMap<String, String>().let {
        val phone = SharedPreferenceUtil.loadPhone()
        it["phone"] = phone
        it["sysKey"] = "QUALEREX_TOKEN"
        RxHttpPost2.getInstance().post<Map<String, String>>(EnvironmentHelper.faceUrl, api, "getSysValue", it)
    }

    fun loadUrl(): Observable<Map<String, String>> = HashMap<String, String>().let {
        val phone = SharedPreferenceUtil.loadPhone()
        it["phone"] = phone
        it["sysKey"] = "QUALEREX_URL"
        RxHttpPost2.getInstance().post<Map<String, String>>(EnvironmentHelper.faceUrl, api, "getSysValue", it)
    }

    /**
     * Posts to statQingniuRequest. The message text is sent only on failure, for example
     * isSuccess=false with "timeout" gives message "timeout" and compareResult "1", while success
     * sends an empty message and "0".
     */
    fun uploadFaceResult(signInfo: VideoFaceSign, message: String, isSuccess: Boolean): Observable<Any> = HashMap<String, String>().let {
        val phone = SharedPreferenceUtil.loadPhone()
        it["phone"] = phone
        it["lrId"] = signInfo.businessId
        it["customerName"] = signInfo.name
        it["credential"] = signInfo.idCard
        it["message"] = if (isSuccess) "" else message
        it["compareResult"] = if (isSuccess) "0" else "1"
        RxHttpPost2.getInstance().post(EnvironmentHelper.faceUrl, api, "statQingniuRequest", it)
    }

    /**
     * Sends only lrId, with no phone. A RefreshDetailEvent is posted after both success and error,
     * so subscribers refresh whatever the outcome; the caller gets nothing back.
     */
    fun statQualerexRequest(businessId: String) {
        RxHttpPost2.getInstance().post(EnvironmentHelper.faceUrl, api, "statQualerexRequest", mapOf("lrId" to businessId))
                .subscribe(object : Consumer<Any> {
                    override fun accept(t: Any?) {
                        EventBus.getDefault().post(RefreshDetailEvent())
                    }
                }, object: Consumer<Throwable> {
                    override fun accept(t: Throwable?) {
                        EventBus.getDefault().post(RefreshDetailEvent())
                    }
                })
    }

    /**
     * The queue count goes as text, so 3 people become "3"; lrId identifies the business.
     */
    fun videoNotice(businessId: String, queuePeoples: Int): Observable<Any> {
        val map = HashMap<String, String>()
        map["queueNum"] = queuePeoples.toString()
        map["lrId"] = businessId
        return RxHttpPost2.getInstance().post(EnvironmentHelper.faceUrl, api, "videoNotice", map)
    }

    /**
     * Maps businessId to queryUniqueNo and callId to queryCallId for initiateFaceExecution. The
     * outcome is only logged under the tag "test" and never reaches the caller.
     */
    fun connectVideoSuccess(businessId: String, callId: String) {
        val map = HashMap<String, String>()
        map["queryUniqueNo"] = businessId
        map["queryCallId"] = callId
        val phone = SharedPreferenceUtil.loadPhone()
        map["phone"] = phone
        RxHttpPost2.getInstance().post(EnvironmentHelper.faceUrl, api, "initiateFaceExecution", map)
                .subscribe(object : TempObserver<Any>() {
                    override fun onSuccess(obj: Any?) {
                        Log.e("test", "initiateFaceExecution success")
                    }

                    override fun onFailure(e: HttpException?) {
                        Log.e("test", "initiateFaceExecution failed")
                    }
                })
    }

    /**
     * Sends accessValue as the status string to updateVideoStatus, for example 2 becomes "2", with
     * lrId and phone. The JsonObject response is only logged.
     */
    fun uploadAccessResult(businessId: String, accessValue: Int) {
        val map = HashMap<String, String>()
        map["lrId"] = businessId
        map["status"] = accessValue.toString()
        val phone = SharedPreferenceUtil.loadPhone()
        map["phone"] = phone
        RxHttpPost2.getInstance().post(EnvironmentHelper.faceUrl, api, "updateVideoStatus", map)
                .subscribe(object : TempObserver<JsonObject>() {
                    override fun onSuccess(obj: JsonObject?) {
                        Log.e("test", "updateVideoStatus success")
                    }

                    override fun onFailure(e: HttpException?) {
                        Log.e("test", "updateVideoStatus failed")
                    }
                })
    }

    /**
     * Packs the whole file into a multipart part named "file" under the caller's fileName.
     * ProgressRequestBody wraps the body so the listener follows the upload while the bytes are
     * written.
     */
    fun uploadVideo(file: File, fileName: String, listener: ProgressListener, callback: Callback<BaseResponse2<String>>): Call<BaseResponse2<String>> {
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val body = MultipartBody.Part.createFormData("file", fileName, ProgressRequestBody(requestBody, listener))
        // Device metadata goes with the upload. osAndVersion joins Build.BRAND and the Android
        // release with "--", and flightMode is 是 when airplane mode is on and 否 when it is off.
        val params = mapOf(
                "os" to "android",
                "token" to SharedPreferenceUtil.loadToken(),
                "phone" to SharedPreferenceUtil.loadPhone(),
                "osAndVersion" to Build.BRAND + "--" + Build.VERSION.RELEASE,
                "phoneModel" to Build.MODEL,
                "appVersion" to DeviceUtil.getVerName(BaseApplication.getInstance()),
                "network" to DeviceUtil.getCurrentNetTypeName(BaseApplication.getInstance()),
                "flightMode" to if (DeviceUtil.isAirplaneModeOn(BaseApplication.getInstance())) "是" else "否")
        // uploadQualerexVideo receives the part, the api value and the metadata map.
        val call = TempRetrofitBuilder.create(EnvironmentHelper.faceUrl).uploadQualerexVideo(body, api, params)
        // Enqueued before returning, so the returned Call is already running and the caller can
        // only cancel it or watch the callback.
        call.enqueue(callback)
        return call
    }

    /**
     * The part name is built from businessId and the current millis, for example "B1" at
     * 1700000000000 gives "B1_1700000000000.mp4". Repeated uploads for one business therefore get
     * distinct names. Only lrId goes as a field, and the Call is not returned, so the caller
     * cannot cancel this upload.
     */
    fun uploadLiveVideo(file: File, signInfo: VideoFaceSign, listener: ProgressListener, callback: Callback<BaseResponse2<String>>) {
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val body = MultipartBody.Part.createFormData("file", "${signInfo.businessId}_${System.currentTimeMillis()}.mp4", ProgressRequestBody(requestBody, listener))
        val params = mapOf("lrId" to signInfo.businessId)
        TempRetrofitBuilder.create(EnvironmentHelper.faceUrl).uploadLiveVideo(body, api, params).enqueue(callback)
    }

    /**
     * The map is typed Any? so the facePeoples list, which may be null, can go in beside the
     * strings. It carries the same device fields as uploadVideo, plus videoChannel and lrId, and
     * posts to saveLiveVideoInfo.
     */
    fun saveLiveVideoInfo(signInfo: VideoFaceSign, facePeoples: ArrayList<FacePeople>?): Observable<Any> {
        val params = mutableMapOf<String, Any?>()
        params["os"] = "android"
        params["token"] = SharedPreferenceUtil.loadToken()
        params["phone"] = SharedPreferenceUtil.loadPhone()
        params["osAndVersion"] = Build.BRAND + "--" + Build.VERSION.RELEASE
        params["phoneModel"] = Build.MODEL
        params["videoChannel"] = signInfo.videoChannel
        params["appVersion"] = DeviceUtil.getVerName(BaseApplication.getInstance())
        params["network"] = DeviceUtil.getCurrentNetTypeName(BaseApplication.getInstance())
        params["lrId"] = signInfo.businessId
        params["facePeopleVos"] = facePeoples
        val isOn = DeviceUtil.isAirplaneModeOn(BaseApplication.getInstance())
        params["flightMode"] = if (isOn) "是" else "否"
        return RxHttpPost2.getInstance().post(EnvironmentHelper.faceUrl, api, "saveLiveVideoInfo", params)
    }

    /**
     * Requests six keys, joined by commas, in one getSysValues call (plural), with no phone field.
     */
    fun loadBOCConfigs(): Observable<Map<String, String>> = mutableMapOf<String, String>().let {
        it["sysKey"] = "BOC_QUALEREX_ACCOUNT,BOC_QUALEREX_PWD,BOC_QUALEREX_TOKEN,BOC_QUALEREX_URL,BOC_VIDEO_SCORE_THRESHOLD,BOC_VIDEO_CAN_START_THRESHOLD"
        RxHttpPost2.getInstance().post<Map<String, String>>(EnvironmentHelper.faceUrl, api, "getSysValues", it)
    }

    /**
     * Reads VIDEO_NET_CONFIG through getSysValue without a phone field, and the result is typed as
     * a HashMap.
     */
    fun loadNetworkConfig(): Observable<HashMap<String, String>> {
        val map = HashMap<String, String>()
        map["sysKey"] = "VIDEO_NET_CONFIG"
        return RxHttpPost2.getInstance().post<HashMap<String, String>>(EnvironmentHelper.faceUrl, api, "getSysValue", map)
    }

    /**
     * Sends the caller's JSON text unchanged as logNetJson, keyed to lrId.
     */
    fun logNet(lrId: String, logNetJson: String): Observable<Any> {
        val map = HashMap<String, String>()
        map["lrId"] = lrId
        map["logNetJson"] = logNetJson
        return RxHttpPost2.getInstance().post(EnvironmentHelper.faceUrl, api, "logNet", map)
    }
}
