package com.elnoria.hschefu.staff.base

import android.net.Uri

/**
 * cameraOpened is true only after the camera was opened; toTakePhoto always leaves imageName null.
 */
data class imgRquest(
        var imgUri:Uri?,
        var imagePath:String?,//Uri : "content://authorizes/imgpath"，imagePath : "/storage/imgpath"
        var imageName:String?,//图片名称
        var cameraOpened:Boolean//是否已打开相机
)
