/*
 * Runs a face liveness check on top of LivenessDetectionMainActivity and reports the result to the
 * caller through an EventBus LivenessResultEvent tagged with the request code given to start.
 * Verification starts as soon as initialization succeeds. A passed check posts the verification
 * data as a Base64 string. Initialization failure, a failed check, close and back press each post
 * a failed event with null data. The "restart" flag written in onSaveInstanceState lets onCreate
 * recognise a recreated screen and send the user to the splash screen.
 */
package com.elnoria.hschefu.oa.oasystem.module.videosign.activity.face

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import com.elnoria.hschefu.oa.oasystem.model.event.LivenessResultEvent
import com.elnoria.hschefu.oa.oasystem.utils.Base64Util
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.OliveappFaceInfo
import com.oliveapp.libcommon.utility.LogUtil

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class SampleLivenessActivity : LivenessDetectionMainActivity() {


    private var mProgressDialog: ProgressDialog? = null

    /**
     * Holds the verification data of the last passed check, used to build the Base64 payload of
     * the success event.
     */
    private var mPackageByteArray: ByteArray? = null

    /**
     * Read from the intent in onCreate, and 0 when no extra was supplied; it is echoed in every
     * posted event so subscribers can tell which party the result belongs to.
     */
    private var requestCode: Int = 0

    companion object {
        val TAG = SampleLivenessActivity::class.java.simpleName
        val REQUEST_CODE = "request_code"
        val REQUEST_RECORD = 9999

        /**
         * 借款人活体检测
         */
        val REQUEST_LIVENESS_LOANER = 1002

        /**
         * 共同借款人活体检测
         */
        val REQUEST_LIVENESS_COUPLE = 1003

        /**
         * 担保人活体检测
         */
        val REQUEST_LIVENESS_GUARANTOR = 1004


        /**
         * Starts the screen without asking for a result, so callers learn the outcome only from
         * the EventBus event.
         */
        fun start(context: Activity, requestCode: Int) {
            context.startActivity<SampleLivenessActivity>(REQUEST_CODE to requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Only a Bundle from onSaveInstanceState carries "restart". Returning before
        // super.onCreate skips SDK setup, and if the class lookup fails, creation continues
        // normally.
        if (null != savedInstanceState) {
            if (savedInstanceState.containsKey("restart")) {
                // 页面被系统回收后重建时，回到启动页
                val splash: Class<*>
                try {
                    splash = Class.forName("com.elnoria.hschefu.staff.core.splash.SplashActivity")
                    val i = Intent(this, splash)
                    startActivity(i)
                    finish()
                    return
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                }

            }
        }

        super.onCreate(savedInstanceState)

        this.requestCode = intent.getIntExtra(REQUEST_CODE, 0)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 在Bundle中增加一个字段，作为本页面是否被回收的判断
        outState.putBoolean("restart", true)
    }

    override fun onInitializeSucc() {
        Log.e(TAG, "onInitializeSucc")
        super.onInitializeSucc()

        // Verification begins without any user action once the SDK reports ready.
        super.startVerification()


    }

    override fun onInitializeFail(e: Throwable) {
        super.onInitializeFail(e)
        LogUtil.e(TAG, "无法初始化活体检测...", e)
        Toast.makeText(this, "无法初始化活体检测", Toast.LENGTH_LONG).show()
        // 告诉调用方，初始化失败
        EventBus.getDefault().post(LivenessResultEvent(requestCode, false, null))
        finish()
    }

    override fun onPause() {
        super.onPause()

        // 离开页面时关闭进度框
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            mProgressDialog!!.dismiss()
            mProgressDialog = null
        }
    }

    override fun onLivenessSuccess(livenessDetectionFrames: LivenessDetectionFrames, faceInfo: OliveappFaceInfo) {
        super.onLivenessSuccess(livenessDetectionFrames, faceInfo)
        mPackageByteArray = livenessDetectionFrames.verificationData

        // On this path the third event field is the Base64 string; every failure path passes null
        // instead.
        EventBus.getDefault().post(LivenessResultEvent(requestCode, true, Base64Util.bytesToBase64String(mPackageByteArray)))

        // 回到主界面
        finish()
    }


    override fun onLivenessFail(result: Int, livenessDetectionFrames: LivenessDetectionFrames) {
        super.onLivenessFail(result, livenessDetectionFrames)

        toast("人脸检测失败")

        // 告诉调用方，检测失败
        EventBus.getDefault().post(LivenessResultEvent(requestCode, false, null))

        // 回到主界面
        finish()
    }

    override fun close() {
        // 告诉调用方，检测未完成
        EventBus.getDefault().post(LivenessResultEvent(requestCode, false, null))
        super.close()
    }

    override fun onBackPressed() {
        // 告诉调用方，检测未完成
        EventBus.getDefault().post(LivenessResultEvent(requestCode, false, null))
        super.onBackPressed()
    }
}
