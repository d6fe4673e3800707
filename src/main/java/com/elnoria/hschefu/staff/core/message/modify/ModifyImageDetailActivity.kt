/*
 * Shows a two-column grid of modification images and lets the user save one to the device gallery
 * or open it full screen. The image list comes from the static ModifyImageTemp.tempList, which the
 * caller fills before launch and onDestroy clears. Tapping an item opens an action sheet. A save
 * either starts downloadPic at once or stores the url in tempImg until onRequestPermissionsResult
 * grants request code 1. downloadPic builds the full url with checkUrl, writes the response body
 * to a file, then adds that file to MediaStore.
 */
package com.elnoria.hschefu.staff.core.message.modify

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.base.checkPermission
import com.elnoria.hschefu.staff.bean.ModifyCarDetailVo
import com.elnoria.hschefu.staff.core.photo.OriginalPicActivity
import com.elnoria.hschefu.staff.utils.FileUitil
import com.elnoria.hschefu.staff.utils.PropertyUtils
import com.elnoria.hschefu.staff.widget.dialog.dialog.widget.ActionSheetDialog

import java.io.File

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ModifyImageDetailActivity : BaseActivity() {

    /**
     * Stays an empty list unless onCreate adopts a non-empty ModifyImageTemp.tempList, which is
     * then the same list object, not a copy.
     */
    private var imgList: ArrayList<ModifyCarDetailVo.ImageVo> = ArrayList()

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared list so a later launch does not pick up this screen's images.
        ModifyImageTemp.tempList = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null or empty temp list leaves imgList empty, so the grid shows nothing.
        ModifyImageTemp.tempList?.apply {
            if (this.size > 0) {
                imgList = this
            }
        }

        initToolbar()
        initView()
    }

    private fun initToolbar() {
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        val title = findViewById<TextView>(R.id.title_label)
        title.text = "图片修改详情"
        val btnRight = findViewById<TextView>(R.id.btnRight)
        btnRight.visibility = View.GONE
    }

    private fun initView() {
        val adapter = ModifyImageAdapter(imgList, this, requstManager)
        findViewById<RecyclerView>(R.id.rlv_gridPic).layoutManager = GridLayoutManager(this, 2)
        // The decoration's first argument matches the two-column span of the layout manager above.
        findViewById<RecyclerView>(R.id.rlv_gridPic).addItemDecoration(GridSpacingItemDecoration(2, 20, true))
        findViewById<RecyclerView>(R.id.rlv_gridPic).adapter = adapter
        adapter.setOnItemClickListener(object : ModifyImageAdapter.OnItemClickListener {
            override fun onItemClick(vo: ModifyCarDetailVo.ImageVo) {
                showActionSheetDialog(vo)
            }
        })
    }

    // Builds the full OSS url, dropping one leading backslash and appending the auto-orient suffix if missing
    private fun checkUrl(url: String?): String? {
        if (url == null) {
            return null
        }
        val path = if (url.startsWith("\\")) url.substring(1) else url

        // Example: "\a/b.jpg" becomes "a/b.jpg" and then the OSS base plus
        // "a/b.jpg?x-oss-process=image/auto-orient,1". A path that already ends with the suffix
        // only gets the base prefixed.
        return when {
            path.endsWith("?x-oss-process=image/auto-orient,1") -> {
                Log.i("imgUrl",PropertyUtils.getPropertiesOss() + path)
                PropertyUtils.getPropertiesOss() + path
            }
            else -> {
                Log.i("imgUrl",PropertyUtils.getPropertiesOss() + path + "?x-oss-process=image/auto-orient,1")
                PropertyUtils.getPropertiesOss() + path + "?x-oss-process=image/auto-orient,1"
            }
        }
    }

    private fun downloadPic(picUrl: String) {
        ApiService.getInstance().downloadFile(checkUrl(picUrl)).enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
                ToastUtil.showToast("下载图片失败")
            }

            override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                // A null path from saveFile is reported as a failed save.
                val file = FileUitil.saveFile(response?.body()?.byteStream())

                if (file != null) {
                    // The raw picUrl is used as the gallery title. The scan broadcast makes the
                    // saved file visible to media apps.
                    MediaStore.Images.Media.insertImage(contentResolver, file, picUrl, "description")
                    sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(file))))
                    ToastUtil.showToast("保存成功")
                    return
                }
                ToastUtil.showToast("保存失败")
            }
        })


    }

    /**
     * Set only when the storage permission is missing at tap time. onRequestPermissionsResult
     * reads it for request code 1.
     */
    lateinit var tempImg: String

    private fun showActionSheetDialog(vo: ModifyCarDetailVo.ImageVo) {
        val dialog = ActionSheetDialog(this@ModifyImageDetailActivity, arrayOf("保存本地", "查看原图"), null)
        dialog.isTitleShow(false)
                .layoutAnimation(null)
                .show()
        dialog.setOnOperItemClickL { parent, view, position, id ->
            dialog.dismiss()
            when (position) {
                0 -> {
                    // A non-null localPath means the image already exists on the device, so
                    // nothing is downloaded.
                    if (vo.localPath != null) {
                        TToast(this@ModifyImageDetailActivity, "本地图片已存在")
                        return@setOnOperItemClickL
                    }
                    // Request code 1 is the same code that onRequestPermissionsResult checks
                    // before resuming the pending download.
                    if (this@ModifyImageDetailActivity.checkPermission(1)) {
                        downloadPic(vo.img)
                    } else {
                        tempImg = vo.img
                    }
                }
                1 -> {
                    val intent = Intent(this@ModifyImageDetailActivity, OriginalPicActivity::class.java)
                    // A local copy is preferred over the remote url when one exists.
                    intent.putExtra("extra_photo_url", vo.localPath ?: vo.img)
                    startActivity(intent)
                }
                else -> {
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var allGrantedFlag = true
        var i = 0
        // i walks grantResults in step with permissions. Only the storage and camera entries can
        // clear the flag, and other permissions are ignored.
        permissions.forEach { permission ->
            when (permission) {
                // An empty grantResults, as when the request is cancelled, counts as a denial.
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA -> if (grantResults.isEmpty() || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allGrantedFlag = false
                }
                else -> {
                }
            }
            i++
        }
        // Any other request code, or any denied storage or camera permission, leaves the pending
        // image undownloaded.
        if (requestCode == 1 && allGrantedFlag) {
            downloadPic(tempImg)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_modify_image_detail
    }
}
