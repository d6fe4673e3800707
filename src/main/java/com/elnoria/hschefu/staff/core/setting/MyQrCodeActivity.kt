/*
 * Fetches the current user's QR info from the server, turns the whole returned bean into JSON,
 * Base64-encodes it into an info query parameter on the bean's redirect URL, and draws that URL as
 * a 600x600 QR bitmap. The bitmap is kept in a field that the save button reads, so saving only
 * works after the response has arrived. Saving writes the bitmap as a JPEG under external storage
 * and asks the media scanner to index it.
 */
package com.elnoria.hschefu.staff.core.setting

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.context.UserManager
import com.elnoria.hschefu.oa.oasystem.remote.transfer.BaseResponse2
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.bean.UserInfoForQrCodeBean
import com.elnoria.hschefu.staff.utils.Base64
import com.yzq.zxinglibrary.encode.CodeCreator
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.jetbrains.anko.onClick
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyQrCodeActivity : BaseActivity() {
    override fun getLayoutResource(): Int {
        return R.layout.act_my_qr_code;
    }

    /**
     * Null until onResponse builds the code; it is shared between the network callback and the
     * save click handler.
     */
    var bitmap:Bitmap?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.title_label).text = "我的二维码"
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_save).onClick {
            // When the bitmap is still null, saveImageToGallery returns false, so no toast
            // appears.
            if (saveImageToGallery(bitmap)) {
                ToastUtil.showToast("保存成功")
            }
        }
        ApiService.getInstance().getQRCodeInfo(UserManager.getUserId()).enqueue(object :Callback<BaseResponse2<UserInfoForQrCodeBean>> {
            override fun onResponse(call: Call<BaseResponse2<UserInfoForQrCodeBean>>, response: Response<BaseResponse2<UserInfoForQrCodeBean>>) {
                // A missing body or data ends the callback, which leaves the bitmap null and the
                // image view empty.
                val data = response.body()?.data ?: return
                // Every field of the bean goes into the JSON, including the redirect URL that also
                // serves as the prefix.
                var url = data.redirectUrl+"?info="+base64Encode(Gson().toJson(data))
                bitmap = CodeCreator.createQRCode(url, 600, 600, null)
                findViewById<ImageView>(R.id.iv_qr).setImageBitmap(bitmap)
            }

            override fun onFailure(call: Call<BaseResponse2<UserInfoForQrCodeBean>>, t: Throwable) {
            }
        })
    }
    /**
     * Base64 编码
     */
    fun base64Encode(str: String): String {
        val encoder = Base64.getEncoder()
        // Encoding UTF-8 bytes keeps non-ASCII characters in the JSON as multi-byte sequences
        // before they are Base64-encoded.
        return encoder.encodeToString(str.toByteArray(Charset.forName("UTF-8")))
    }
/**
 * 保存bitmap到本地，返回是否保存成功
 *
 * @return boolean
 */
fun saveImageToGallery(bmp: Bitmap?): Boolean { // 首先保存图片
    if (bmp == null) {
        return false
    }
    // The directory sits under the external storage root, and mkdirs also creates any missing
    // parents.
    var appDir = File(Environment.getExternalStorageDirectory().absolutePath, "示例应用二维码")
    if (!appDir.exists()) {
        appDir.mkdirs()
    }
    val imgSuffix = "jpg"
    var fileName = System.currentTimeMillis()
    // Hyphens replace colons in the time so the name is a valid file name, and the name only
    // changes once per second. Two saves within the same second get the same name, and the second
    // overwrites the first.
    var timethis=SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.CHINA).format(Date(fileName))
    val file = File(appDir, timethis+ ".$imgSuffix")
    // If the file cannot be opened, nothing is written and the method returns false.
    val outputStream = try {
        FileOutputStream(file)
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
        return false
    }
    return try {
        // Quality 100 is the highest JPEG quality setting.
        bmp?.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        outputStream.flush()
        // The broadcast makes the media scanner index the new file so gallery apps can list it.
        sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(File(file.path))))

        true
    } catch (e: IOException) {
        e.printStackTrace()
        false
    } finally {
        // The close runs on both the success path and the IOException path.
        try {
            outputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }
}
}
