/*
 * Holds the video-signing settings (account, password, token, server URL, queue and face score
 * threshold) as mutable global state, along with local recording paths. Three loaders fill that
 * state from different sources. Each assignment happens asynchronously when its response arrives,
 * so readers see defaults or earlier values until then. Recorded file paths are remembered per
 * business id in SharedPreferences.
 */
package com.elnoria.hschefu.oa.oasystem.module.videosign.constant

import android.util.Log

import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.vo.AccountVo
import com.elnoria.hschefu.oa.oasystem.module.videosign.network.VideoSignApi
import com.elnoria.hschefu.oa.oasystem.remote.helper.EnvironmentHelper
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver

import java.io.File

object VideoSignConfig {

    val SERVER = "www.qualerex.com"

    /**
     * Evaluated when the object is first accessed; getTargetPath creates the directory, giving
     * <filesDir>/VideoRecord/.
     */
    private val VIDEO_FILE_DIR = getTargetPath("VideoRecord")
    /**
     * For example <filesDir>/VideoRecord/Media/, which is the prefix used by buildRecordFilePath.
     */
    private val RECORD_FILE_DIR = VIDEO_FILE_DIR + "Media/"

    var QUEUE = ""

    var ACCOUNT = "YOUR_ACCOUNT"
    var PWD = "YOUR_PASSWORD"
    /**
     * Replaced by the fifth field in loadBOCConfigs or by the sysValue from loadNiceFaceValue, but
     * only when the value parses as an Int.
     */
    var FACE_VALUE = 60
    /**
     * Reading TOKEN or URL before any loader assigns it throws
     * UninitializedPropertyAccessException; loadSystemConfig sets both synchronously before its
     * requests.
     */
    lateinit var TOKEN: String
    lateinit var URL: String

    val VIDEO_PREFIX = "video_"

    fun getRecordFilePath(businessId: String): String? {
        Log.e("test","dd")
        // Looks up the key video_<businessId> written by saveRecordFilePath.
        return SharedPreferenceUtil.getValue(VIDEO_PREFIX + businessId)
    }

    fun getVIDEO_FILE_DIR(): String = VIDEO_FILE_DIR


    fun getRECORD_FILE_DIR(): String {
        return RECORD_FILE_DIR

    }

    fun buildRecordFilePath(businessId: String): String {
        // For example, businessId "42" at millis 1000 gives <RECORD_FILE_DIR>record_42_1000.mp4;
        // the timestamp keeps repeated recordings for the same business apart.
        return "${RECORD_FILE_DIR}record_${businessId}_${System.currentTimeMillis()}.mp4"
    }

    fun saveRecordFilePath(businessId: String, filePath: String) {
        // Overwrites any earlier path stored under the same key, so only the latest recording per
        // business is remembered.
        SharedPreferenceUtil.push(VIDEO_PREFIX + businessId, filePath)
    }

    fun loadSpecial() {
        RxHttpPost2.getInstance()
            .post("getSpecialVideoCheckAccountInfo", null)
            .subscribe(object : TempObserver<AccountVo>() {
                override fun onSuccess(data: AccountVo) {
                    // Null fields become empty strings, so each value is replaced even when the
                    // response omits it.
                    ACCOUNT = data.account ?: ""
                    PWD = data.password ?: ""
                    TOKEN = data.token ?: ""
                    URL = data.serverUrl ?: ""
                    QUEUE = data.queue ?: ""
                }

                override fun onFailure(exception: HttpException?) {
                    // On failure none of the fields change.
                    ToastUtil.showToast("请求接口报错")
                }
            })
    }

    fun loadBOCConfigs() {
        VideoSignApi.loadBOCConfigs()
            .subscribe(object : TempObserver<Map<String, String>>() {
                override fun onSuccess(result: Map<String, String>) {
                    // sysValue格式：账号,密码,token,地址,人脸分值
                    try {
                        // For example, "a,p,t,u,70" sets ACCOUNT a, PWD p, TOKEN t, URL u and
                        // FACE_VALUE 70. With fewer than five fields the index exception is
                        // caught, but assignments made before it stay, leaving a partial update. A
                        // missing sysValue changes nothing.
                        result["sysValue"]?.split(',')?.apply {
                            ACCOUNT = this[0]
                            PWD = this[1]
                            TOKEN = this[2]
                            URL = this[3]
                            FACE_VALUE = this[4].toInt()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(exception: HttpException?) {
                    Log.e("", "")
                }
            })
    }

    fun loadSystemConfig(isVer2: Boolean = false) {
        // isVer2 selects the alternate URL. loadToken and loadUrl below may later overwrite these
        // two values when their responses arrive.
        TOKEN = EnvironmentHelper.getVideoSignToken()
        URL = if (isVer2) EnvironmentHelper.getVideoSignUrlVer2() else EnvironmentHelper.getVideoSignUrl()

        // The five requests run independently with no order among their responses, and each
        // replaces only its own field. A missing sysValue makes !! throw, and the catch keeps the
        // previous value.
        VideoSignApi.loadNiceFaceValue()
            .subscribe(object : TempObserver<Map<String, String>>() {
                override fun onSuccess(data: Map<String, String>) {
                    try {
                        FACE_VALUE = data["sysValue"]!!.toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(exception: HttpException?) {
                    Log.e("", "")
                }
            })

        VideoSignApi.loadAcount()
            .subscribe(object : TempObserver<Map<String, String>>() {
                override fun onSuccess(data: Map<String, String>) {
                    try {
                        ACCOUNT = data["sysValue"]!!
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(exception: HttpException?) {
                }
            })


        VideoSignApi.loadPwd()
            .subscribe(object : TempObserver<Map<String, String>>() {
                override fun onSuccess(data: Map<String, String>) {
                    try {
                        PWD = data["sysValue"]!!
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(exception: HttpException?) {
                }
            })

        VideoSignApi.loadToken()
            .subscribe(object : TempObserver<Map<String, String>>() {
                override fun onSuccess(data: Map<String, String>) {
                    try {
                        TOKEN = data["sysValue"]!!
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(exception: HttpException?) {
                }
            })

        VideoSignApi.loadUrl()
            .subscribe(object : TempObserver<Map<String, String>>() {
                override fun onSuccess(data: Map<String, String>) {
                    try {
                        URL = data["sysValue"]!!
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(exception: HttpException?) {
                }
            })

    }

    private fun getTargetPath(dirName: String): String {
        // mkdirs runs only when the directory is missing, and its result is not checked.
        val fileTarget = File(BaseApplication.instance.filesDir.toString() + File.separator + dirName)
        if (!fileTarget.exists()) {
            fileTarget.mkdirs()
        }
        // The trailing separator lets callers append file names directly.
        return fileTarget.absolutePath + File.separator
    }
}
