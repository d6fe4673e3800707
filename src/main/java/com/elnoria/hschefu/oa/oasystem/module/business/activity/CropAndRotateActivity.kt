/*
 * Lets the user rotate an image loaded from a path passed in the intent, pick a crop rectangle and
 * hand the saved crop's path back to the caller. The image is decoded through a callback into
 * mCurrentBitmap. Rotation replaces that bitmap and onDestroy recycles it. Cropping reads from the
 * CropImageView and writes to mCroppedPath, which is derived once at start. Only a successful save
 * sets RESULT_OK with RESULT_IMAGE_PATH and closes the screen; cancel closes it with no result
 * set.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.Toast
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.BitmapUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.crop.CropImageView
import java.util.Date

class CropAndRotateActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_crop_and_rotate

    /**
     * Image currently shown in the crop view; it stays unset until decoding succeeds, hence the
     * isInitialized checks.
     */
    private lateinit var mCurrentBitmap: Bitmap

    /**
     * Target file for the crop; it stays unset when no request path was passed in.
     */
    private lateinit var mCroppedPath: String

    override fun onViewInit() {
        try {
            val requestImagePath = intent.getStringExtra(Params.REQUEST_IMAGE_PATH)

            if (requestImagePath != null) {
                // For /a/b/img.png the name without extension is /a/b/img, giving
                // /a/b/img_cropped<millis>.jpg. The millisecond time keeps repeated crops of one
                // image apart. A path with no dot makes substring throw, which the outer catch
                // turns into a toast.
                val index = requestImagePath.lastIndexOf(".")
                val originName = requestImagePath.substring(0, index)
                mCroppedPath = originName + "_cropped" + Date().time + ".jpg"
            }

            // Decoding reports back through a listener; a null bitmap means loading failed, so the
            // screen closes.
            BitmapUtil.decodeBitmapFromFile(requestImagePath, object : BitmapUtil.OnBitmapCreatedListener {
                override fun onBitmapCreated(bitmap: Bitmap?) {
                    if (bitmap == null) {
                        ToastUtil.showToast("图片加载失败，请重试")
                        finish()
                        return
                    }
                    mCurrentBitmap = bitmap
                    findViewById<CropImageView>(R.id.civ_crop).setImageBitmap(mCurrentBitmap)
                }
            })

            findViewById<CropImageView>(R.id.civ_crop).apply {
                // Starts at a 30:20 (3:2) ratio, but the ratio is not fixed, so the user may
                // resize the rectangle freely.
                setAspectRatio(30, 20)
                setFixedAspectRatio(false)
                setGuidelines(0)
            }

            findViewById<Button>(R.id.btn_cancel).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    findViewById<Button>(R.id.btn_cancel).setClickable(false)
                    finish()
                }
            })

            findViewById<Button>(R.id.btn_rotate).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Rotating before the image has loaded would read an unset bitmap, so the tap
                    // is ignored.
                    if (!this@CropAndRotateActivity::mCurrentBitmap.isInitialized) {
                        return
                    }
                    findViewById<Button>(R.id.btn_rotate).setClickable(false)
                    // Each tap turns the current image a further 90 degrees; the button is
                    // disabled while the bitmap is swapped.
                    mCurrentBitmap = BitmapUtil.rotateBitmap(mCurrentBitmap, 90f)
                    findViewById<CropImageView>(R.id.civ_crop).setImageBitmap(mCurrentBitmap)
                    findViewById<Button>(R.id.btn_rotate).setClickable(true)
                }
            })

            findViewById<Button>(R.id.btn_crop).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Disabled after a tap so repeat taps do not start a second save, since a
                    // successful save closes the screen; enabled again when nothing is saved.
                    findViewById<Button>(R.id.btn_crop).setClickable(false)
                    val croppedBitmap: Bitmap? = findViewById<CropImageView>(R.id.civ_crop).getCroppedImage()
                    if (croppedBitmap == null) {
                        findViewById<Button>(R.id.btn_crop).setClickable(true)
                        return
                    }
                    Log.e("test", mCroppedPath)

                    BitmapUtil.saveBitmapToFile(croppedBitmap, mCroppedPath, object : BitmapUtil.OnSaveBitmapCompleteListener{
                        override fun onSaveBitmapComplete(isSave: Boolean) {
                            // On a failed save the screen stays open and the user can try again.
                            if (!isSave) {
                                ToastUtil.showToast("裁剪失败")
                                findViewById<Button>(R.id.btn_crop).setClickable(true)
                                return
                            }

                            val intent: Intent = Intent().apply {
                                putExtra(Params.RESULT_IMAGE_PATH, mCroppedPath)
                            }
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    })
                }

            })
        } catch (e: Exception) {
            // Any exception during setup ends here with a toast, and the screen stays open.
            Toast.makeText(this, "照片选择失败，请稍后再试", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    override fun onViewRefresh() {

    }

    override fun onDestroy() {
        // The bitmap is not set when loading failed or the screen closed before it loaded
        if (this::mCurrentBitmap.isInitialized) {
            mCurrentBitmap.recycle()
        }
        super.onDestroy()
    }

    /**
     * Extra keys for the request path in and the cropped path out.
     */
    object Params {
        const val REQUEST_IMAGE_PATH = "REQUEST_IMAGE_PATH"
        const val RESULT_IMAGE_PATH = "RESULT_IMAGE_PATH"
        const val CROP_REQUEST_CODE = 77
    }
}
