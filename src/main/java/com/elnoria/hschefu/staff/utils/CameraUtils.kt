/*
 * Bitmap and camera helpers: overlaying one image on another, resizing to fixed pixel sizes,
 * cropping by screen-pixel margins, choosing a camera picture size, and decoding drawables with
 * controlled density scaling. The resource form of mergeBitmap chains decodeResourceByDensity and
 * zoomImg before drawing; the other helpers stand alone.
 */
package com.elnoria.hschefu.staff.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.hardware.Camera
import android.util.Log
import android.util.TypedValue
import kotlin.math.abs

/**
 * The result takes the first bitmap's size and config; the second is drawn at the top-left, and
 * anything beyond those bounds is clipped.
 */
fun mergeBitmap(firstBitmap: Bitmap, secondBitmap: Bitmap): Bitmap {
    val bmp = Bitmap.createBitmap(firstBitmap.width, firstBitmap.height, firstBitmap.config)
    val canvas = Canvas(bmp)
    canvas.drawBitmap(firstBitmap, Matrix(), null)
    canvas.drawBitmap(secondBitmap, 0f, 0f, null)
    return bmp
}

fun mergeBitmap(firstBitmap: Bitmap, secondBitmapId: Int?, context: Context): Bitmap {
    // A null id returns firstBitmap itself, not a new bitmap.
    if (secondBitmapId == null) {
        return firstBitmap
    }

    val bmp = Bitmap.createBitmap(firstBitmap.width, firstBitmap.height, firstBitmap.config)
    val canvas = Canvas(bmp)
    canvas.drawBitmap(firstBitmap, Matrix(), null)
    val res = context.resources
    // The overlay is decoded at the first bitmap's density, then zoomImg stretches it to its
    // 2048x1536 defaults whatever size the first bitmap has.
    canvas.drawBitmap(zoomImg(decodeResourceByDensity(res, secondBitmapId, firstBitmap.density)), 0f, 0f, null)
    return bmp
}

fun zoomImg(bm: Bitmap, newWidth:Int = 2048, newHeight:Int = 1536): Bitmap {
    // 获得图片的宽高
    val width = bm.width
    val height = bm.height
    // 计算缩放比例
    val scaleWidth = newWidth.toFloat() / width
    val scaleHeight = newHeight.toFloat() / height
    // 取得想要缩放的matrix参数
    val matrix = Matrix()
    matrix.postScale(scaleWidth, scaleHeight)
    // 得到新的图片
    return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true)
}

/**
 * 对图片进行剪裁
 */
fun ImageCrop(bitmap: Bitmap, left:Int, top:Int, right:Int, bottom:Int): Bitmap {
    val width = bitmap.width
    val height = bitmap.height
    val dl  = Resources.getSystem().displayMetrics.widthPixels
    val dh  = Resources.getSystem().displayMetrics.heightPixels
    // Margins are screen pixels mapped in proportion with integer division. On a 1080-wide screen,
    // a 2160-wide bitmap with left 100 starts at x = 2160*100/1080 = 200.
    return Bitmap.createBitmap(bitmap, width * left / dl, height * top / dh, width * (dl - left - right) / dl, height * (dh - top - bottom) / dh, null, false)
}

/**
 * 设置拍照尺寸
 */
fun setPictureSize(camera: Camera, newWidth:Int? = 2048, newHeight:Int? = 1536) {
    val current = camera.parameters
    val allSupportedPictureSizes = current.supportedPictureSizes
    var targetSize = newWidth ?: Resources.getSystem().displayMetrics.widthPixels
    var supportedIdx = -1
    for (i in allSupportedPictureSizes.indices) {
        Log.i("size", i.toString() + "=========w====" + allSupportedPictureSizes[i].width + "==h==" + allSupportedPictureSizes[i].height)
        // Needs an exact width match; with a null newWidth, the screen width is the target.
        if (abs(targetSize - allSupportedPictureSizes[i].width) == 0) {
            supportedIdx = i
            break
        }
    }
    if (supportedIdx == -1) {
        // With no match, takes whichever end of the list has the larger width; an empty list
        // throws at index 0.
        supportedIdx =
            if (allSupportedPictureSizes[0].width > allSupportedPictureSizes[allSupportedPictureSizes.size - 1].width) {
                0
            } else {
                allSupportedPictureSizes.size - 1
            }
    }
    Log.e("size", "$supportedIdx===========")
    current.setPictureSize(allSupportedPictureSizes[supportedIdx].width, allSupportedPictureSizes[supportedIdx].height)
    // Camera parameters take effect only when assigned back to the camera.
    camera.parameters = current
}

/**
 * 图片无缩放加载  只做度量压缩（会随机型而异）
 */
fun decodeResourceNotScale(resources: Resources, id: Int): Bitmap {
    val value = TypedValue()
    resources.openRawResource(id, value).close()
    val opts = BitmapFactory.Options()
    // Setting the target density equal to the resource's own density, read through
    // openRawResource, stops decodeResource from scaling.
    opts.inTargetDensity = value.density
    return BitmapFactory.decodeResource(resources, id, opts)
}

/**
 * 无缩放，不做任何处理，依赖png图片本身
 */
fun decodeResourceByDensity(resources: Resources, id: Int, density: Int): Bitmap {
    val value = TypedValue()
    resources.openRawResource(id, value).close()
    val opts = BitmapFactory.Options()
    // Scales by density over the resource's density, so a 320-dpi drawable decoded at 480 comes
    // out 1.5 times larger.
    opts.inTargetDensity = density
    return BitmapFactory.decodeResource(resources, id, opts)
}
