/*
 * Shows a live camera preview under an overlay image, captures one photo and hands its saved file
 * path back to the caller as an activity result. A caller starts it through startForResult, which
 * packs the output Uri, a fallback path and an overlay code into the intent that onCreate reads
 * back. The camera exists only between surfaceCreated and surfaceDestroyed, and every method that
 * uses it goes through the shared camera field. Touching the overlay starts autofocus, and
 * takepicture sets the picture size before capturing. mPictureCallback writes the JPEG to disk,
 * sets the result and finishes.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.local.Content
import com.elnoria.hschefu.oa.framework.ui.activity.AbstractActivity
import com.elnoria.hschefu.oa.framework.ui.fragment.AbstractFragment
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlin.math.abs

class MaskingCameraActivity : BaseActivity() {
    private var camera: Camera? = null
    /**
     * A successful focus sets safeToTakePicture back to true after the touch listener cleared it.
     * A failed focus leaves it false, so takepicture skips capturing until a later focus succeeds.
     */
    private val myAutoFocusCallback: Camera.AutoFocusCallback = Camera.AutoFocusCallback { success, camera ->
        when (success) {
            true -> try {
                safeToTakePicture = true
            } catch (e: Exception) {
                Toast.makeText(this@MaskingCameraActivity, "拍照出现异常，请稍后再试", Toast.LENGTH_SHORT)
                        .show()
                setResult(Activity.RESULT_CANCELED)
                this@MaskingCameraActivity.finish()
                e.printStackTrace()
            }
            false -> {}
        }
    }
    private var imgUri: Uri? = null
    private var mShutterCallback = Camera.ShutterCallback {

    }
    /**
     * Decodes the captured JPEG bytes into a Bitmap, chooses the target file, re-encodes it at
     * quality 100 and returns the file path under the extra "path" with RESULT_OK.
     */
    private val mPictureCallback = Camera.PictureCallback { data, camera ->
        val b = BitmapFactory.decodeByteArray(data, 0, data.size)
        var exception: IOException? = null
        var file: File? = null
        try {
            // The path part of the "output" Uri is tried first; if building or creating that file
            // throws, the catch block retries with imgPath.
            file = File(imgUri?.path)
            if (!file!!.exists()) {
                file.createNewFile()
            }
        } catch (e: Exception) {
            // fall back to the plain path when the uri cannot be used
            try {
                file = File(imgPath)
                if (!file!!.exists()) {
                    file.createNewFile()
                }
            } catch (e: IOException) {
                // The IOException is kept rather than handled here, so the shared error branch
                // below shows the storage toast.
                exception = e
            } catch (e: Exception) {
                finish()
                return@PictureCallback
            }
        }
        if (exception == null) {
            try {
                BufferedOutputStream(FileOutputStream(file)).use { bos ->
                    b.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                    bos.flush()
                }
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imgUri))
                // The result is the launching intent with "path" added, so the caller gets back
                // its own extras plus the saved path.
                setResult(Activity.RESULT_OK, intent.putExtra("path", file!!.path))
                finish()
            } catch (e: IOException) {
                exception = e
            } catch (e: Exception) {
                finish()
                return@PictureCallback
            }
        }
        // Reached after an IOException from the fallback file or from the write; the activity
        // finishes without calling setResult.
        if (exception != null) {
            exception.printStackTrace()
            ToastUtil.showToast("保存失败,不能写入存储卡")
            finish()
        }
    }
    private var screenHeight = 0
    private var imgPath: String? = null
    private var code = 0
    /**
     * Starts true, so a capture is allowed before any focus has run.
     */
    private var safeToTakePicture = true
    override fun getLayoutId(): Int {
        return R.layout.activity_masking
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "output" extra must be a Uri, because it is cast directly.
        imgUri = intent.extras?.get("output") as Uri
        imgPath = intent.getStringExtra("path")
        code = intent.getIntExtra("code", 0)
        if(findViewById<ImageView>(R.id.masking)==null){
            finish()
            return
        }
        // Only codes 0 and 1 set an overlay image; any other value keeps whatever the layout
        // defines.
        when (code) {
            0 -> findViewById<ImageView>(R.id.masking).setImageResource(R.mipmap.card_front)
            1 -> findViewById<ImageView>(R.id.masking).setImageResource(R.mipmap.card_opposite)
        }
        findViewById<ImageView>(R.id.masking).setOnTouchListener(object : View.OnTouchListener {

            // Every touch event, not only a tap, restarts autofocus. Returning false leaves the
            // event unconsumed; the failure path returns true after finishing with
            // RESULT_CANCELED.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                try {
                    safeToTakePicture = false
                    camera!!.autoFocus(myAutoFocusCallback)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this@MaskingCameraActivity, "拍照出现异常，请稍后再试", Toast.LENGTH_SHORT).show()
                    setResult(Activity.RESULT_CANCELED)
                    this@MaskingCameraActivity.finish()
                    return true
                }
                return false
            }
        })
        val holder = findViewById<SurfaceView>(R.id.surfaceview).holder
        holder.setKeepScreenOn(true)
        holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL)
        // The camera is opened only in this callback's surfaceCreated, so camera stays null until
        // the surface exists.
        holder.addCallback(MySurfaceCallback())
        holder.lockCanvas()

    }

    override fun onViewInit() {
    }

    override fun onViewRefresh() {
    }

    fun finishCemera(view: View) {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Applies the picture size on each call. A null camera throws at the !! and ends in the
     * failure toast instead of crashing.
     */
    fun takepicture(v: View) {
        try {
            setPictureSize(camera!!)
            if (safeToTakePicture) {
                camera!!.takePicture( null,null,mPictureCallback)
            }
        } catch (e: Exception) {
            ToastUtil.showToast("拍照失败，请重试")
        }
    }

    private inner class MySurfaceCallback : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            try {
                // Camera.open() with no argument opens the first back-facing camera; a failure is
                // only logged, which leaves camera null.
                camera = Camera.open()
                camera!!.setPreviewDisplay(findViewById<SurfaceView>(R.id.surfaceview).holder)
                camera!!.startPreview()
            } catch (e: Exception) {
                Log.e("test", "error")
                e.printStackTrace()
            }
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

        }

        /**
         * Releasing here frees the device, and nulling the field makes later camera!! calls throw
         * into their catch blocks.
         */
        override fun surfaceDestroyed(holder: SurfaceHolder) {
            if (camera != null) {
                camera!!.release()
                camera = null
            }
        }
    }

    /**
     * Chooses a supported picture size whose width exactly equals newWidth, or the screen width
     * when null is passed. For widths [4000, 2048, 640] and the default 2048, index is 1. With no
     * exact match, the first and last entries are compared and the wider one is used; for [4000,
     * 1600, 640] that is index 0.
     */
    fun setPictureSize(camera: Camera, newWidth: Int? = 2048, newHeight: Int? = 1536) {
        val mParameters = camera.parameters
        val sizes = mParameters.supportedPictureSizes
        //根据新的宽高来选择想要获取的尺寸
        var index = -1
        val screenWidth = newWidth ?: Resources.getSystem().displayMetrics.widthPixels
        for (i in sizes.indices) {
            Log.i("size", i.toString() + "=========w====" + sizes[i].width + "==h==" + sizes[i].height)
            if (abs(screenWidth - sizes[i].width) == 0) {
                index = i
                break
            }
        }
        //如果没有找到宽高相当的，则进行分辨率最大和最小的对比取值
        if (index == -1)
            index = if (sizes[0].width > sizes.last().width) 0 else sizes.lastIndex

        Log.e("size", "$index===========")
        mParameters.setPictureSize(sizes[index].width, sizes[index].height)
        camera.parameters = mParameters
    }
    companion object {
        /**
         * The extra keys must match those read in onCreate; the result arrives under
         * CARD_PHOTO_REQUEST_CODE.
         */
        fun startForResult(context: AbstractActivity, path: String, code: Int, uri: Uri) {
            var intent = Intent(context, MaskingCameraActivity::class.java)
            intent.putExtra("output", uri).putExtra("path", path).putExtra("code", code)
            context.startActivityForResult(intent, Content.Params.CARD_PHOTO_REQUEST_CODE);
        }

        fun startForResult(context: AbstractFragment, path: String, code: Int, uri: Uri) {
            var intent = Intent(context.activity, MaskingCameraActivity::class.java)
            intent.putExtra("output", uri).putExtra("path", path).putExtra("code", code)
            context.startActivityForResult(intent, Content.Params.CARD_PHOTO_REQUEST_CODE);
        }
    }
}
