/*
 * Runs a full-screen capture screen on the legacy android.hardware.Camera API: a SurfaceView shows
 * the preview, and the "code" extra picks the guide overlay and hint text. The surface callback
 * opens the camera and starts the preview. Touching the overlay starts autofocus, and the focus
 * callback decides through safeToTakePicture whether the shutter button may fire. The picture
 * callback writes one JPEG to the file behind the output Uri, or to the "path" extra if that
 * fails, and returns the file path as the result. The camera is released when the surface is
 * destroyed and again in onDestroy.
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
import android.provider.MediaStore
import android.util.Log
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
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

import org.jetbrains.anko.onClick

class CarCameraActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_car_camera
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    /**
     * Null until surfaceCreated opens the camera, and null again after surfaceDestroyed; the `!!`
     * uses in the click handlers throw there, and their catch blocks handle it.
     */
    private var camera: Camera? = null
    private var screenHeight: Int = 0

    private var imgUri: Uri? = null
    private var imgPath: String? = null
    /**
     * Values 10001 to 10004 pick an overlay and hint; any other value, including the default 0,
     * keeps the layout's own image and text.
     */
    private var code: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // startForResult stores the Uri under MediaStore.EXTRA_OUTPUT, whose key is "output", so
        // it is read back here by that literal key.
        imgUri = intent.extras?.get("output") as Uri
        imgPath = intent.getStringExtra("path")
        code = intent.getIntExtra("code", 0)
        when (code) {
            10001 -> {
                findViewById<ImageView>(R.id.iv_frame).setImageResource(R.mipmap.ic_car_front)
                findViewById<TextView>(R.id.tv_hint).text = "正面：展示整体设计及车况。在车辆正前方微蹲拍摄，使车辆位于画面中央且处于水平位置。"
            }
            10002 -> {
                findViewById<ImageView>(R.id.iv_frame).setImageResource(R.mipmap.ic_car_back)
                findViewById<TextView>(R.id.tv_hint).text = "尾部：展示后尾部设计和车况。在车辆正后方微蹲拍摄，使车辆位于画面中央处于水平位置。"
            }
            10003 -> {
                findViewById<ImageView>(R.id.iv_frame).setImageResource(R.mipmap.ic_car_45)
                findViewById<TextView>(R.id.tv_hint).text = "车头45度：展示车身设计与车况。包含车头、车顶、车辆斜侧面。端平手机微蹲拍摄，将车辆尽量充实在辅助线中，左侧轮胎下沿与辅助线对齐。"
            }
            10004 -> {
                findViewById<ImageView>(R.id.iv_frame).setImageResource(R.mipmap.ic_car_center)
                findViewById<TextView>(R.id.tv_hint).text = "中控：展示完整的中控T型台设计，避开前排座椅的遮挡，从后排中央端平手机拍摄。双门车可从主驾驶门位置斜拍。（包含方向盘、挡杆、中控）"
            }
        }

        // Every touch clears safeToTakePicture and requests autofocus, so the shutter stays
        // disabled until the focus callback reports success; a null camera lands in the catch,
        // which cancels and closes the screen.
        findViewById<ImageView>(R.id.iv_frame).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                try {
                    safeToTakePicture = false
                    camera!!.autoFocus(myAutoFocusCallback);
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(
                            this@CarCameraActivity,
                            "拍照出现异常，请稍后再试",
                            Toast.LENGTH_SHORT
                    ).show()
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                    return true
                }
                return false
            }

        })
        val sufaceView = findViewById<SurfaceView>(R.id.sfv_photo)
        val tempHolder = sufaceView.getHolder()
        tempHolder.setKeepScreenOn(true)
        tempHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL)
        tempHolder.addCallback(MySurfaceCallback())
        tempHolder.lockCanvas()
        findViewById<ImageView>(R.id.iv_close).onClick {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        // The picture size is set again on each press before checking the flag; the flag starts
        // true, so a shot can be taken before any touch-to-focus, and any exception only shows a
        // toast.
        findViewById<ImageView>(R.id.iv_take_photo).onClick {
            try {
                setPictureSize(camera!!)
                if (safeToTakePicture) {
                    camera!!.takePicture(null, null, mPictureCallback)
                }
            } catch (e: Exception) {

                ToastUtil.showToast("拍照失败，请重试")
            }
        }

        // Turns the flash on only when the current mode is exactly OFF; any other mode switches it
        // off, and so does a null camera, since its mode reads as null.
        findViewById<ImageView>(R.id.iv_flahlight).onClick {
            val mParameters = camera?.getParameters()

            // 获取参数
            val flashMode = mParameters?.flashMode
            changeFlashLight(Camera.Parameters.FLASH_MODE_OFF == flashMode)
        }
    }

    private var safeToTakePicture = true
    /**
     * Picks the supported size whose width equals newWidth, or the screen width if null; with no
     * match it takes whichever of the first and last entries is wider. For example, sizes
     * [4000x3000, 2048x1536] give index 1, and [640x480, 1280x720] give the last index.
     */
    private fun setPictureSize(camera: Camera, newWidth: Int? = 2048, newHeight: Int? = 1536) {
        // 获取到Camera的配置
        val parameters = camera.parameters;
        // 获取所有支持的PictureSize
        val supportedPictureSizes = parameters.supportedPictureSizes;
        // 在支持的PictureSize中寻找宽度与目标宽度相同的一项，找不到则取宽度最大的一项

        var i = newWidth ?: Resources.getSystem().displayMetrics.widthPixels
        // The abs(...) == 0 test is plain equality of widths; each size is logged until a match is
        // found.
        val intValue = supportedPictureSizes.indices.firstOrNull {
            Log.i("size", "$it=========w====${supportedPictureSizes[it].width}==h==${supportedPictureSizes[it].height}")
            abs(i - supportedPictureSizes[it].width) == 0
        } ?: -1
        // The fallback compares only the two ends of the list, so it finds the widest size only
        // when the list is ordered by width.
        val intValue2 = when (intValue) {
            -1 -> when {
                supportedPictureSizes[0].width > supportedPictureSizes.last().width -> 0
                else -> supportedPictureSizes.lastIndex
            }
            else -> intValue
        }
        Log.e("size", "$intValue2===========")
        // 将参数的PictureSize更新
        parameters.setPictureSize(supportedPictureSizes[intValue2].width, supportedPictureSizes[intValue2].height);
        camera.setParameters(parameters);
    }


    /**
     * FLASH_MODE_ON makes the flash fire at capture and is not a torch. The icon is changed before
     * the parameters are applied, so if setParameters throws, the new icon stays while the error
     * is only printed.
     */
    private fun changeFlashLight(openOrClose: Boolean) {
        try {
            findViewById<ImageView>(R.id.iv_flahlight).setImageResource(
                if (openOrClose)
                    R.mipmap.ic_flashlight_open
                else
                    R.mipmap.ic_flashlight_close
            )
            val mParameters = camera?.getParameters()
            mParameters?.flashMode =
                if (openOrClose) Camera.Parameters.FLASH_MODE_ON else Camera.Parameters.FLASH_MODE_OFF
            camera?.setParameters(mParameters)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewInit() {
    }

    override fun onViewRefresh() {
    }

    /**
     * camera is already null if surfaceDestroyed ran first, so the safe call skips a second
     * release.
     */
    override fun onDestroy() {
        camera?.release()
        super.onDestroy()
    }

    private inner class MySurfaceCallback : SurfaceHolder.Callback {
        /**
         * Clearing the field after release makes the later `camera?` calls do nothing and makes
         * the `!!` calls throw into their catch blocks.
         */
        override fun surfaceDestroyed(holder: SurfaceHolder) {
            if (camera != null) {
                camera!!.release()
                camera = null
            }
        }


        /**
         * Camera.open() with no argument opens the first back-facing camera. If opening or
         * starting the preview fails, the error is only logged and the field may stay null.
         */
        override fun surfaceCreated(holder: SurfaceHolder) {
            try {
                camera = Camera.open()
                camera!!.setPreviewDisplay(findViewById<SurfaceView>(R.id.sfv_photo).getHolder())
                camera!!.startPreview()
            } catch (e: Exception) {
                Log.e("test", "error")
                e.printStackTrace()
            }

        }

        override fun surfaceChanged(
            holder: SurfaceHolder,
            format: Int,
            width: Int,
            height: Int
        ) {

        }
    }

    /**
     * A failed focus leaves safeToTakePicture false, so the user must touch again and focus
     * successfully before the shutter works.
     */
    private val myAutoFocusCallback = object : Camera.AutoFocusCallback {
        override fun onAutoFocus(success: Boolean, camera: Camera?) {
            if (success) {
                try {
                    safeToTakePicture = true
                } catch (e: Exception) {

                    Toast.makeText(
                            this@CarCameraActivity,
                            "拍照出现异常，请稍后再试",
                            Toast.LENGTH_SHORT
                    ).show()
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                    e.printStackTrace()
                }


            }

        }
    }

    private val mShutterCallback: Camera.ShutterCallback = object : Camera.ShutterCallback {
        override fun onShutter() {
        }
    }

    /**
     * Receives the JPEG bytes from takePicture, decodes them to a Bitmap and re-encodes them at
     * quality 100. An early return leaves no result set, so the caller sees
     * Activity.RESULT_CANCELED.
     */
    private var mPictureCallback: Camera.PictureCallback = object : Camera.PictureCallback {
        override fun onPictureTaken(bytes: ByteArray, camera: Camera?) {
            var bitmap: Bitmap? = null
            val file: File
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            try {
                // The file comes from the Uri's path first. If building or creating it throws, for
                // example when that path is null, the "path" extra is used instead. An existing
                // file is kept, and FileOutputStream then overwrites it.
                file = try {
                    File(imgUri?.path).apply {
                        if (!this.exists()) {
                            this.createNewFile()
                        }
                    }
                } catch (e: Exception) {
                    File(imgPath).apply {
                        if (!this.exists()) {
                            this.createNewFile()
                        }
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
                ToastUtil.showToast("保存失败,不能写入存储卡")
                finish()
                return
            } catch (e: Exception) {
                finish()
                return
            }

            try {
                // use closes the stream even when compress or flush throws, and the catches below
                // then finish without a result.
                BufferedOutputStream(FileOutputStream(file)).use { outputStream ->
                bitmap.compress(
                        Bitmap.CompressFormat.JPEG,
                        100,
                        outputStream
                )
                outputStream.flush()
                }
                // Asks the media scanner to index the Uri so the photo appears in gallery apps,
                // even if the fallback file was written instead.
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imgUri))
                // Returns the launching intent with "path" set to the file actually written, which
                // differs from the passed path when the Uri branch succeeded.
                setResult(Activity.RESULT_OK, intent.putExtra("path", file.path))
                finish()
            } catch (e: IOException) {
                e.printStackTrace()
                ToastUtil.showToast("保存失败,不能写入存储卡")
                finish()
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtil.showToast("拍照失败，请重试")
                finish()
            }
        }
    }

    companion object {
        /**
         * All launches share Content.Params.CARD_PHOTO_REQUEST_CODE, so the caller tells shots
         * apart by its own state or by the returned "path".
         */
        fun startForResult(context: AbstractActivity, path: String, code: Int, uri: Uri) {
            context.startActivityForResult(
                Intent(context, CarCameraActivity::class.java)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .putExtra("path", path)
                    .putExtra("code", code),
                Content.Params.CARD_PHOTO_REQUEST_CODE
            )
        }

        /**
         * The intent uses the host activity as its context, but calling the fragment's
         * startActivityForResult sends the result back to the fragment.
         */
        fun startForResult(context: AbstractFragment, path: String, code: Int, uri: Uri) {
            context.startActivityForResult(
                Intent(context.activity, CarCameraActivity::class.java)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .putExtra("path", path)
                    .putExtra("code", code),
                Content.Params.CARD_PHOTO_REQUEST_CODE
            )
        }
    }

}
