/*
 * Shows a full-screen camera preview with a single capture button, writes the captured JPEG bytes
 * to a timestamped file in the cache and returns its absolute path to the caller. The camera is
 * opened in onResume and released in onPause. The surface callbacks keep the current holder, so
 * preview starts from whichever of the camera and the surface is ready last. Callers open the
 * screen through start().
 */
package com.tellalix.ocr

import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import java.io.File
import java.io.FileOutputStream

/**
 * 远脉VIN 扫描页面: shows the rear camera and, on "拍照", saves the picture of the VIN plate as a
 * JPEG in the cache and returns it under "RESULT_IMAGE_PATH" (request code 77, the same code the
 * callers use for a cropped VIN picture, which they pass on to YmOcr.recognizeVIN).
 */
class VinCameraActivity : Activity(), SurfaceHolder.Callback {

    private var camera: Camera? = null
    private var surfaceHolder: SurfaceHolder? = null
    private lateinit var captureBtn: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        val preview = SurfaceView(this)
        root.addView(preview, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        captureBtn = Button(this)
        captureBtn.text = "拍照"
        root.addView(captureBtn, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        setContentView(root)
        preview.holder.addCallback(this)
        captureBtn.setOnClickListener { capture() }
    }

    override fun onResume() {
        super.onResume()
        // The camera is opened only when none is held. If opening throws, for example because the
        // camera is in use, camera stays null and capture does nothing.
        if (camera == null && Camera.getNumberOfCameras() > 0) {
            camera = try {
                Camera.open()
            } catch (e: RuntimeException) {
                null
            }
            // When the surface already exists, surfaceCreated will not fire again for it, so it is
            // called here to attach the new camera and start the preview.
            surfaceHolder?.let { surfaceCreated(it) }
        }
    }

    override fun onPause() {
        super.onPause()
        // Releasing on pause frees the camera for other apps, and clearing the field lets onResume
        // open it again.
        camera?.stopPreview()
        camera?.release()
        camera = null
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceHolder = holder
        try {
            // The camera may still be null when the surface arrives before onResume opens it. The
            // ?. calls then do nothing, and onResume starts the preview later.
            camera?.setPreviewDisplay(holder)
            camera?.startPreview()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceHolder = null
    }

    private fun capture() {
        val cam = camera ?: return
        // The button is disabled so a second tap cannot start another takePicture before this one
        // returns. It is enabled again only if writing the file fails.
        captureBtn.isEnabled = false
        cam.takePicture(null, null) { data, _ ->
            val file = File(externalCacheDir ?: cacheDir, "vin" + System.currentTimeMillis() + ".jpg")
            try {
                FileOutputStream(file).use { it.write(data) }
                setResult(RESULT_OK, Intent().putExtra("RESULT_IMAGE_PATH", file.absolutePath))
                finish()
            } catch (e: Exception) {
                e.printStackTrace()
                captureBtn.isEnabled = true
            }
        }
    }

    companion object {
        const val REQUEST_CODE = 77

        fun start(context: Activity) {
            context.startActivityForResult(Intent(context, VinCameraActivity::class.java), REQUEST_CODE)
        }
    }
}
