/*
 * Prepares a camera capture by creating an empty jpg on public storage, giving its uri to the
 * system camera, and returning an imgRquest so the photo can be read later. checkPermission asks
 * for any missing camera or storage permissions, and toRequestPermissionsResult turns the grant
 * callback into one boolean. toPickPhoto opens a multi-photo picker instead of the camera.
 */
package com.elnoria.hschefu.staff.base

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.support.annotation.DrawableRes
import android.support.v4.app.ActivityCompat
import android.support.v4.content.FileProvider
import android.util.Log

import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.C
import com.elnoria.hschefu.staff.utils.dtpermission.PermissionUtils

import java.io.File

import me.iwf.photopicker.PhotoPicker

/**
 * Launches the system camera with request code 7100, writing to a new file under DCIM/hschefu
 * named by the current time in milliseconds. The returned imgRquest keeps the uri and absolute
 * path for reading the photo when the result arrives. Its cameraOpened is false when storage is not mounted
 * or an exception is thrown.
 */
fun Activity.toTakePhoto(photoName: String?,@DrawableRes masking: Int? = null): imgRquest {
    try {
        if (Environment.getExternalStorageState() == android.os.Environment.MEDIA_MOUNTED) {// 检测sd是否可用
            //调用系统相机
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The name is a relative path, so the file ends up at DCIM/hschefu/<millis>.jpg, for
            // example DCIM/hschefu/1500000000000.jpg; a second call in the same millisecond
            // deletes and recreates that file.
            var imageName = "hschefu/" + System.currentTimeMillis() + ".jpg"
            val out = File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM), imageName)
            // 如果图片存在，则删除图片
            try {
                // mkdirs creates out itself as a directory along with hschefu; the delete below
                // removes that empty directory so createNewFile can make the file.
                out.mkdirs()// 创建文件夹
                if (out.exists()) {
                    out.delete()
                }
                // 在SD卡中创建这张照片
                out.createNewFile()
            } catch (e: Exception) {
                // Failures here are only printed, and the camera is still launched with the uri.
                e.printStackTrace()
            }

            //Uri的格式  file://imgpath -》 content://authorizes/imgpath
            //将从本地读取到的图片的file路径  转换成 "content://"格式的路径
            // 传递路径
            //然后在调用Intent启动相机的时候，将这个路径传递进去，这样回调之后才能拿到图片
            var uri =if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                Log.d("toTakePhoto", AppManager.getInstance().packageName + ".provider")
                //如果版本大于7.0
                FileProvider.getUriForFile(this, AppManager.getInstance().packageName+".provider", out)
            } else {
                //如果版本低于7.0
                Uri.fromFile(out)
            }
            val imagePath =out.absolutePath
            // EXTRA_OUTPUT makes the camera write the full image to this uri rather than return a
            // thumbnail.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            startActivityForResult(intent, C.function.TAKE_PHOTO) // 采用ForResult打开
            return imgRquest(uri,imagePath, null,true)
        } else {
            TToast(this, "SDcard不可用")
            return imgRquest(null,null, null,false)
        }
    }  catch ( e:Exception) {
        // This also catches startActivityForResult failing when no camera app handles the intent.
        return imgRquest(null,null, null,false)
    }
}
/**
 * Returns true only when nothing is missing; otherwise it requests the missing permissions with
 * pos as the request code and returns false, and the answer arrives in onRequestPermissionsResult.
 */
fun Activity.checkPermission(pos: Int): Boolean {
    //先检查缺少权限
    var list = ArrayList<String>();
    if(!PermissionUtils.has(this, Manifest.permission.CAMERA)){
        list.add(Manifest.permission.CAMERA);
    }
    if(!PermissionUtils.has(this, Manifest.permission_group.STORAGE)){
        list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    if (list.isEmpty()) {
        return true
    }
    ActivityCompat.requestPermissions(this, list.toTypedArray(), pos)
    return false
}
/**
 * The picker's result arrives in onActivityResult with request code 7200.
 */
fun Activity.toPickPhoto(maxPhotoNum: Int) {
    if (Environment.getExternalStorageState() == android.os.Environment.MEDIA_MOUNTED) {// 检测sd是否可用
        PhotoPicker.builder()
                .setPhotoCount(maxPhotoNum)
                .setShowCamera(true)
                .setPreviewEnabled(false)
                .setShowCamera(false)
                .start(this, 7200)
    } else {
        TToast(this, "SDcard不可用")
    }
}
//权限申请的回调
 fun toRequestPermissionsResult(requestCode:Int,permissions:Array<String>,grantResults:IntArray): Boolean {
    var granted = true
    permissions.forEachIndexed { i, permission ->
        when (permission) {
           Manifest.permission_group.CAMERA ,
           Manifest.permission.CAMERA ->{
               // An empty grantResults, which arrives when the request was interrupted, counts as
               // a denial and avoids indexing past the end.
               if (grantResults.isEmpty() || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                   granted = false
               }
            }
           Manifest.permission.WRITE_EXTERNAL_STORAGE ->{
               if (grantResults.isEmpty() || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                   granted = false
               }
            }
        }
    }
    return granted
 }
