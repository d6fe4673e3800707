package com.elnoria.hschefu.oa.oasystem.module.videosign.activity.face

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.elnoria.hschefu.oa.R
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.OliveappFaceInfo

/**
 * Base of the liveness screen: sets up the liveness detector, then reports through the hooks
 * below (initialisation, success with the captured frames, failure) and closes on its close
 * button. The detector is the OliveApp engine, native code this build does not have, so set-up
 * ends in onInitializeFail once the screen is up, and no verification can run.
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
                onInitializeFail(UnsupportedOperationException("no liveness detector in this build"))
            }
        }
    }

    open fun onInitializeSucc() {
    }

    open fun onInitializeFail(e: Throwable) {
    }

    /** Starts checking the camera frames; without a detector there is nothing to start. */
    fun startVerification() {
    }

    open fun onLivenessSuccess(livenessDetectionFrames: LivenessDetectionFrames, faceInfo: OliveappFaceInfo) {
    }

    open fun onLivenessFail(result: Int, livenessDetectionFrames: LivenessDetectionFrames) {
    }

    open fun close() {
        finish()
    }
}
