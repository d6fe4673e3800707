/*
 * Runs a two-step face check against a signed cloud API, first validating a live photo and then
 * comparing it with an ID-card image. Both calls build the same signed headers: an access id, a
 * send timestamp in seconds, and an HMAC-SHA256 signature over the id and timestamp from
 * generateSignature. check sends the photo and, when the service returns image content, chains
 * into compare with the first image and the ID-card image. Both calls report to the same
 * IFaceCallback, and both upload a record of the request and the response or error through
 * uploadRecordLog, whatever the outcome.
 */
package com.elnoria.hschefu.oa.oasystem.utils

import android.os.Build
import android.util.Base64
import com.google.gson.Gson
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.net.AppClient
import com.elnoria.hschefu.oa.oasystem.IFaceCallback
import com.elnoria.hschefu.oa.oasystem.context.UserManager
import com.elnoria.hschefu.oa.oasystem.model.FaceCheckBean
import com.elnoria.hschefu.oa.oasystem.model.FaceCheckResponse
import com.elnoria.hschefu.oa.oasystem.model.FaceCompareBean
import com.elnoria.hschefu.oa.oasystem.model.ImageInfo
import com.elnoria.hschefu.oa.oasystem.model.ImageInfoRequest
import com.elnoria.hschefu.oa.oasystem.model.LiveFaceRequest
import com.elnoria.hschefu.oa.oasystem.remote.CloudApi
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object FaceCompareUtil {
    /**
     * Sent as the x-access-id header, and also the first half of the string that generateSignature
     * signs.
     */
    val accessid = "YOUR_ACCESS_ID"
    val accesskey = "bG9jYWw=" // Base64 of "local", the key of the face cloud stand-in (face.cloud.url)

    fun compare(imageBase64: String, idCardBase64: String, callback: IFaceCallback) {
        // Seconds, not milliseconds: 1234567 ms becomes 1234, and the same value is both sent in
        // the header and signed.
        val timestamp = System.currentTimeMillis() / 1000
        val headers = HashMap<String, String>()
        headers["connection"] = "Keep-Alive"
        headers["x-access-id"] = accessid
        headers["x-request-send-timestamp"] = timestamp.toString()
        // If signing fails, the header is simply left out and the request is still sent unsigned.
        generateSignature(accessid, accesskey, timestamp)?.let { headers["x-signature"] = it }
        val imageInfoRequest = ImageInfoRequest(imageBase64,idCardBase64)
        val request = LiveFaceRequest(imageInfoRequest)
        val gson = Gson()
        // The logged input is only the header map as JSON; the image data in request is not
        // included.
        val reqParam = gson.toJson(headers)
        AppClient.getInstance().create(CloudApi::class.java).compare(headers,request).enqueue(object :Callback<FaceCompareBean>{
            override fun onResponse(
                call: Call<FaceCompareBean>,
                response: Response<FaceCompareBean>
            ) {
                // Success depends only on a non-null result in the body, not on the HTTP status; a
                // response with no body goes to onFail with the HTTP reason phrase.
                val result = response.body()?.result
                if (result != null) callback.onSuccess(result) else callback.onFail(response.message())

                // The log is uploaded after the callback, on success and failure alike.
                uploadRecordLog("situ-identity/v2/id-verify/image-compare",
                    reqParam,Gson().toJson(response.body()))
            }

            override fun onFailure(call: Call<FaceCompareBean>, t: Throwable) {
                // onFail is called with an empty message when the throwable has none, and the log
                // is uploaded either way.
                callback.onFail(t.message ?: "")
                uploadRecordLog("situ-identity/v2/id-verify/image-compare",
                    reqParam,t.message)
            }
        })

    }

    /**
     * Decodes the Base64 key to a string, uses that string's bytes as an HMAC-SHA256 key over
     * "accessId-timestamp", and returns the MAC as Base64 without line breaks, or null if the
     * algorithm or key is rejected.
     */
    private fun generateSignature(accessId: String, base64Key: String, timestamp: Long): String? {
        // java.util.Base64 exists only from API 26, so older devices use android.util.Base64,
        // which decodes the same input.
        val secretKey: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String(java.util.Base64.getDecoder().decode(base64Key))
        } else {
            val decodedBytes = Base64.decode(base64Key, Base64.NO_WRAP)
            String(decodedBytes)
        }

        // For example, access id "id" at timestamp 1000 gives the string "id-1000".
        val stringToSign = "$accessId-$timestamp"
        var signature: String? = null

        try {
            val mac = Mac.getInstance("HmacSHA256")
            val secretKeySpec = SecretKeySpec(secretKey.toByteArray(), "HmacSHA256")
            mac.init(secretKeySpec)

            // Both branches produce standard Base64 on a single line, so the header value matches
            // across API levels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                signature = java.util.Base64.getEncoder()
                    .encodeToString(mac.doFinal(stringToSign.toByteArray()))
            } else {
                signature = Base64.encodeToString(
                    mac.doFinal(stringToSign.toByteArray()),
                    Base64.NO_WRAP
                )
            }
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
        }

        return signature
    }

    /**
     * Sends the live photo for checking; on a usable answer it calls compare itself, so the
     * callback receives the final comparison result rather than the check result.
     */
    fun check(base64: String, idCardBase64: String, callback: IFaceCallback){
        val timestamp = System.currentTimeMillis() / 1000
        val headers = HashMap<String, String>()
        headers["x-access-id"] = accessid
        headers["Content-Type"] = "application/json"
        headers["x-request-send-timestamp"] = timestamp.toString()
        generateSignature(accessid, accesskey, timestamp)?.let { headers["x-signature"] = it }
        val imageInfo = ImageInfo(base64)
        val checkBean = FaceCheckBean(imageInfo)
        // The body is serialized to JSON here and passed as a RequestBody, matching the
        // Content-Type header set above.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(checkBean))

        val gson = Gson()

        // The logged input is the header JSON, a "+" separator, then the RequestBody's toString,
        // not its JSON content.
        val reqParam = gson.toJson(headers)+"+"+body

        val faceModule = AppClient.getInstance().create(CloudApi::class.java)
        faceModule.check(headers,body).enqueue(object : Callback<FaceCheckResponse> {
            override fun onResponse(
                call: Call<FaceCheckResponse>,
                response: Response<FaceCheckResponse>
            ) {
                val faceCheckResponse = response.body()
                val result = faceCheckResponse?.result
                if (result?.imageInfo != null) {
                    // Only the first entry of imageContentList is compared; the same callback is
                    // handed on, so it fires once the compare call finishes.
                    compare(result.imageInfo!!.imageContentList!![0],idCardBase64,callback)
                }else{
                    // On failure the callback receives reqParam, the logged request text, rather
                    // than a server message.
                    callback.onFail(reqParam)
                }
                // The image list is cleared after compare has taken its string, so the response
                // logged below leaves it out (Gson skips null fields by default).
                result?.imageInfo=null
                uploadRecordLog("situ-identity/v2/image/check-package",
                    reqParam,Gson().toJson(response.body()))
            }

            // Here the log is uploaded before the callback, the reverse of the order used in
            // compare.
            override fun onFailure(call: Call<FaceCheckResponse>, throwable: Throwable) {
                uploadRecordLog("situ-identity/v2/image/check-package",
                    reqParam,throwable.message)
                callback.onFail(throwable.message?:"")
            }
        })
    }

    /**
     * @param methodName 方法名
     * @param inParam 请求参数
     * @param outParam 返回参数
     */
    fun uploadRecordLog(
        methodName: String,
        inParam: String,
        outParam: String?
    ) {
        val map = HashMap<String, String>()
        map["userId"] = UserManager.getUserId()
        map["reqParam"] = inParam
        map["interfaceName"] = methodName
        // A null output, such as a throwable with no message, is logged as an empty string.
        if (outParam == null)
            map["resParam"] = ""
        else
            map["resParam"] = outParam

        // The upload outcome never reaches the face callbacks; success is only printed and failure
        // only shown as a toast.
        RxHttpPost2.getInstance().post("compareFaclLog", map)
            .subscribe(object : TempObserver<String>() {
                override fun onSuccess(data: String?) {
                    println("上传日志成功")
                }

                override fun onFailure(exception: HttpException?) {
                    exception?.let { ToastUtil.showToast(it.msg) }
                }
            })
    }

}
