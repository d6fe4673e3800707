/*
 * A base fragment that lets the user take or pick an ID card image, uploads it, and hands the card
 * info lookup result to the subclass. choosePic stores the active slot in currentImageItemData and
 * opens the camera or the gallery. onActivityResult sends gallery picks through cropping and
 * passes the final file to onChosePhoto, which queues the upload in OSSUtil. The upload outcome
 * arrives as an EventBus event in uploadComplete; on status 200 it calls getImageInfo, whose
 * result reaches resetIDInfo.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import com.elnoria.hschefu.oa.framework.local.Content
import com.elnoria.hschefu.oa.framework.local.SystemConfig
import com.elnoria.hschefu.oa.framework.utils.PermissionUtil
import com.elnoria.hschefu.oa.framework.utils.PhotoUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.business.activity.CropAndRotateActivity
import com.elnoria.hschefu.oa.oasystem.module.business.util.BusinessUtil
import com.elnoria.hschefu.oa.oasystem.module.business.vo.IdCardInfoVo
import com.elnoria.hschefu.oa.oasystem.ui.BaseFragment
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ActionSheetDialog
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class RelatedFragment : BaseFragment() {

    /**
     * This is the slot awaiting a photo. It is set only after permission succeeds, and
     * onChosePhoto does nothing while it is null.
     */
    var currentImageItemData: CustomImageItem.Data? = null

    /**
     * Marks the slot as a required single image, with min and max both 1.
     */
    fun setImageData(name: String, imageView: CustomImageItem, desc: String = "", type: String = "IDCard", idCard: String = "idCard") {

        val data = CustomImageItem.Data()
        data.uploadImageBean.imageItem = imageView
        data.uploadImageBean.name = name
        data.uploadImageBean.type = type
        data.uploadImageBean.idCard = idCard
        data.uploadImageBean.desc = desc
        data.isOptional = false
        data.max = 1
        data.min = 1

        imageView.setData(data)
    }

    fun getImageInfo(imageBean: UploadImageBean) {
        val name = imageBean.name


        // The second argument is true unless the name contains "正面". The callback result, which
        // may be null, goes straight to resetIDInfo.
        BusinessUtil.getCardInfo(imageBean, !name.contains("正面")) {
            resetIDInfo(imageBean,it)
        }
    }

    abstract fun resetIDInfo(imageBean: UploadImageBean, results: IdCardInfoVo?)

    fun choosePic(imageItemData: CustomImageItem.Data) {

        val ss = arrayOf("拍照", "从手机相册选择")

        val dialog = ActionSheetDialog(context, ss, null)
        dialog.isTitleShow(false)?.layoutAnimation(null)?.show()

        // Position 0 takes a photo and position 1 picks from the gallery. The dialog closes as
        // soon as permission is requested, without waiting for the answer.
        dialog.setOnOperItemClickL { parent, _, position, l ->
            PermissionUtil.requestPermission(object : PermissionUtil.OnPermissionListener {
                override fun onSuccess() {
                    currentImageItemData = imageItemData
                    when (position) {
                        0 -> PhotoUtil.takePhoto()
                        1 -> PhotoUtil.pickPhoto(1)
                    }
                }

                override fun onFailed() {
                    ToastUtil.showToast("获取相机权限失败")
                }
            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)


            dialog.dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Camera results supply the "path" extra and crop results supply "RESULT_IMAGE_PATH".
            // Gallery picks return early and re-enter here later as a crop result.
            val filePath = when (requestCode) {
                Content.Params.CARD_PHOTO_REQUEST_CODE -> data?.getStringExtra("path")
                Content.Params.PICK_PHOTO_REQUEST_CODE -> {
                    if (data == null) return
                    val photos = data.getStringArrayListExtra("SELECTED_PHOTOS")
                    val bitmap = BitmapFactory.decodeFile(photos?.get(0)) ?: return
                    // Either side under 60 px is rejected; for example, an 800x50 image fails on
                    // height. Larger images are cropped first.
                    return if (bitmap.width < 60 || bitmap.height < 60) {
                        ToastUtil.showToast("选择图片太小，图片宽度或高度不得小于60像素")
                    } else {
                        val intent = Intent(context, CropAndRotateActivity::class.java)
                        intent.putExtra("REQUEST_IMAGE_PATH", photos?.get(0))
                        startActivityForResult(intent, CropAndRotateActivity.Params.CROP_REQUEST_CODE)
                    }

                }
                CropAndRotateActivity.Params.CROP_REQUEST_CODE -> {
                    data?.getStringExtra("RESULT_IMAGE_PATH")
                }
                else -> {
                    return
                }
            }


            onChosePhoto(File(filePath!!))
        }
    }

    // 选中图片,上传
    fun onChosePhoto(file: File?) {
        if (currentImageItemData != null) {
            currentImageItemData?.uploadImageBean?.localImg = file?.absolutePath
            // Sets the status to 0 before the upload; uploadComplete treats 200 as success.
            currentImageItemData?.uploadImageBean?.isUpdate = 0
            currentImageItemData?.uploadImageBean?.imageItem?.showUpdate()
            OSSUtil.instance()?.addQueue(currentImageItemData?.uploadImageBean
                    ?: null, SystemConfig.needCompress)
        }
    }

    /**
     * Runs on the main thread. Any status other than 200 shows a retry toast instead of looking up
     * card info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 5)
    fun uploadComplete(imageBean: UploadImageBean) {
        imageBean.imageItem?.showUpdate()
        if (imageBean.isUpdate == 200) {
            getImageInfo(imageBean)
        } else {
            ToastUtil.showToast("上传失败请重试")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this call, uploadComplete stops receiving upload events.
        EventBus.getDefault().unregister(this)
    }
}
