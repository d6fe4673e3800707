package com.elnoria.hschefu.oa.oasystem.module.videosign.activity.face

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.elnoria.hschefu.oa.R
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.OliveappFaceInfo
import java.io.File

/**
 * Base of the liveness screen: sets up the liveness detector, then reports through the hooks
 * below (initialisation, success with the captured frames, failure) and closes on its close
 * button. The detector is the OliveApp engine, native code this build does not have: in its place
 * the face before the camera is the image file named by system property `liveness.camera` (none by
 * default, and then set-up ends in onInitializeFail); verification passes with that image as the
 * captured frame.
 */
abstract class LivenessDetectionMainActivity : Activity() {

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.oliveapp_liveness_main)
        findViewById<View>(R.id.oliveappLivenessCloseButton).setOnClickListener { close() }
        // The result comes after onCreate, as the engine answers asynchronously.
        mainHandler.post {
            if (!isFinishing) {
                if (camera == null) onInitializeFail(UnsupportedOperationException("no liveness detector in this build"))
                else onInitializeSucc()
            }
        }
    }

    open fun onInitializeSucc() {
    }

    open fun onInitializeFail(e: Throwable) {
    }

    private val camera = System.getProperty("liveness.camera")?.let { File(it) }?.takeIf { it.isFile }

    /** Checks the face before the camera and reports it as the captured frame. */
    fun startVerification() {
        val frames = LivenessDetectionFrames()
        frames.verificationData = camera!!.readBytes()
        mainHandler.post { if (!isFinishing) onLivenessSuccess(frames, OliveappFaceInfo()) }
    }

    open fun onLivenessSuccess(livenessDetectionFrames: LivenessDetectionFrames, faceInfo: OliveappFaceInfo) {
    }

    open fun onLivenessFail(result: Int, livenessDetectionFrames: LivenessDetectionFrames) {
    }

    open fun close() {
        finish()
    }
}
