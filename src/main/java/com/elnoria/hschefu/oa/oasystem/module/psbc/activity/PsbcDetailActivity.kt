/*
 * Shows the detail screen for one business record, selected by the id passed in the launching
 * intent. It first loads a dictionary from the server, then the record, and puts one of five
 * fragments into the container depending on the environment and the record's flags. The screen
 * also handles picking photos for those fragments. A photo request remembers the target image
 * item, the picture goes through the crop screen, and then it is queued for upload. The upload
 * result comes back through EventBus. For the VIN case, the recognised text is written into the
 * vehicle id field instead.
 */
package com.elnoria.hschefu.oa.oasystem.module.psbc.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.Fragment
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.config.Environment
import com.elnoria.hschefu.oa.framework.local.SystemConfig
import com.elnoria.hschefu.oa.framework.utils.PermissionUtil
import com.elnoria.hschefu.oa.framework.utils.PhotoUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.other.BusinessDetailBean
import com.elnoria.hschefu.oa.oasystem.model.other.PsbcDictBean
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.business.activity.CropAndRotateActivity
import com.elnoria.hschefu.oa.oasystem.module.psbc.fragment.NeZhaApplyLoanFragment
import com.elnoria.hschefu.oa.oasystem.module.psbc.fragment.NeZhaDetailFragment
import com.elnoria.hschefu.oa.oasystem.module.psbc.fragment.PsbcApplyLoanFragment
import com.elnoria.hschefu.oa.oasystem.module.psbc.fragment.PsbcDeratingFragment
import com.elnoria.hschefu.oa.oasystem.module.psbc.fragment.PsbcDetailFragment
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.ui.BaseFragment
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ActionSheetDialog
import com.tellalix.ocr.YmOcr
import com.ym.cc.vin.vo.ResultInfo
import java.io.File
import java.nio.charset.Charset
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PsbcDetailActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_psbc_detail
    }

    /**
     * Runs the setup in order: read the id, register with EventBus, fix the environment flag, then
     * start the dictionary-then-detail request chain.
     */
    override fun onViewInit() {
        mId = intent.getStringExtra("BUSINESS_ID").toString()
        // Registration is needed for uploadComplete to receive upload results; onDestroy removes
        // it.
        EventBus.getDefault().register(this)
        // Decides both which fragment family switchFragment uses and whether uploadComplete
        // updates mDriverLicenseImagePath.
        mIsNeZha = BaseApplication.instance.env == Environment.Env.NAZHA
        getDict()

        setListener()

    }

    private fun setListener() {
        val ivBarBack: ImageView = findViewById(R.id.ivBarBack)
        ivBarBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun onViewRefresh() {
    }

    /**
     * Set in onViewInit and never changed afterwards.
     */
    private var mIsNeZha = false

    /**
     * Written by choosePic before the dialog opens and read when the crop screen returns, so the
     * latest choosePic call decides between VIN recognition and a normal upload.
     */
    var mIsVin = false


    /**
     * Stays null until queryPsbcDicts succeeds; passed to every fragment as the "dict" argument.
     */
    var mDicData: PsbcDictBean? = null
    var mId: String = ""
    private fun getDict() {
        var map: MutableMap<String, String?> = HashMap()
        RxHttpPost2.getInstance()
                .post("queryPsbcDicts", map)
                .subscribe(object : TempObserver<PsbcDictBean?>() {
                    override fun onSuccess(data: PsbcDictBean?) {
                        if (data != null) {
                            mDicData = data
                            // The detail request starts only here, so the dictionary is always in
                            // the bundle. If the dictionary request fails or returns null, no
                            // fragment is ever shown.
                            getDetail()

                        }
                    }

                    override fun onFailure(exception: HttpException?) {
                    }
                })
    }

    private fun getDetail() {
        var map: MutableMap<String, String?> = HashMap()
        // Sends the id read from "BUSINESS_ID" in onViewInit.
        map["id"] = mId
        RxHttpPost2.getInstance()
                .post("getPsBusinessDetail", map)
                .subscribe(object : TempObserver<BusinessDetailBean?>() {
                    override fun onSuccess(data: BusinessDetailBean?) {
                        if (data != null) {
                            // Starting value for the driver-licence path; in NeZha mode a later
                            // successful upload replaces it.
                            mDriverLicenseImagePath = data.driverLicenseImagePath
                            switchFragment(data)
                        }
                    }

                    override fun onFailure(exception: HttpException?) {
                    }
                })
    }

    var mDriverLicenseImagePath: String = ""

    /**
     * Compares the Boolean flags with == true, so a null flag counts as false. Example: outside
     * NeZha, with applyEnabled null and commitAuditEnabled true, PsbcApplyLoanFragment is shown.
     */
    private fun switchFragment(bean: BusinessDetailBean) {
        var bundle = Bundle()
        bundle.putSerializable("data", bean)
        bundle.putParcelable("dict", mDicData)
        if (mIsNeZha) {
            if (bean.applyEnabled == true) {
                var applayLoanNeZhaFragment = NeZhaApplyLoanFragment()
                applayLoanNeZhaFragment.arguments = bundle
                // commitAllowingStateLoss lets the replacement run even if the network reply
                // arrives after the activity has saved its state.
                supportFragmentManager.beginTransaction().replace(R.id.flPsbcDetail, applayLoanNeZhaFragment).commitAllowingStateLoss()
            } else {
                var deatailNeZhaFragment = NeZhaDetailFragment()
                deatailNeZhaFragment.arguments = bundle
                supportFragmentManager.beginTransaction().replace(R.id.flPsbcDetail, deatailNeZhaFragment).commitAllowingStateLoss()
            }
        } else {
            if (bean.applyEnabled == true) {
                var deatilDeratingFragment = PsbcDeratingFragment()
                deatilDeratingFragment.arguments = bundle
                supportFragmentManager.beginTransaction().replace(R.id.flPsbcDetail, deatilDeratingFragment).commitAllowingStateLoss()
                // Only the derating branch changes the bar title; the other branches keep the
                // title from the layout.
                val tvBarTitle: TextView = findViewById(R.id.tvBarTitle)
                tvBarTitle.text = "降额修改"
            } else {

                if (bean.commitAuditEnabled == true) {
                    var applayLoanPsbcFragment = PsbcApplyLoanFragment()
                    applayLoanPsbcFragment.arguments = bundle
                    supportFragmentManager.beginTransaction().replace(R.id.flPsbcDetail, applayLoanPsbcFragment).commitAllowingStateLoss()
                } else {
                    var deatailPsbcFragment = PsbcDetailFragment()
                    deatailPsbcFragment.arguments = bundle
                    supportFragmentManager.beginTransaction().replace(R.id.flPsbcDetail, deatailPsbcFragment).commitAllowingStateLoss()
                }
            }


        }
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with RESULT_OK reach these branches; the resultCode 200 check below runs on
        // its own, whatever the request code is.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Only the first selected path is used. Its decoded size must be at least 60 px on
                // both sides, so a 50×800 image is rejected with a toast before cropping.
                667 -> {
                    // 图片选择
                    if (data == null)
                        return
                    val result: ArrayList<String>? = data.getStringArrayListExtra("SELECTED_PHOTOS")
                    // A file that cannot be decoded ends the handling silently.
                    val img = BitmapFactory.decodeFile(result?.get(0)) ?: return
                    if (img.width < 60 || img.height < 60) {
                        ToastUtil.showToast("选择图片太小，图片宽度或高度不得小于60像素")
                        return
                    }
                    //自定义旋转
                    val intent = Intent(this@PsbcDetailActivity, CropAndRotateActivity::class.java)
                    intent.putExtra("REQUEST_IMAGE_PATH", result?.get(0))
                    startActivityForResult(intent, 77)


                }
                668 -> {
                    // 相机拍照
                    val path = data?.getStringExtra("path")
                    // Camera photos skip the crop screen and go straight to the upload queue.
                    onChosePhoto(File(path!!))
                }
                // 自定义旋转
                77 -> if (mIsVin) {
                    val path = data?.getStringExtra("RESULT_IMAGE_PATH")
                    toVinOcr(path!!)

                } else {
                    val path = data?.getStringExtra("RESULT_IMAGE_PATH")
                    onChosePhoto(File(path))
                }

            }
        }

        // 车架号识别结果回调
        if (resultCode == 200) {
            if (data != null) {
                val resultInfo = data.getSerializableExtra("resultInfo") as? ResultInfo
                if (resultInfo != null) {
                    val buf = resultInfo.getCharInfo()
                    // The character bytes from the recogniser are decoded as GBK before being
                    // written into the field.
                    val charset = Charset.forName("gbk")
                    toUploadVInPic(String(buf, charset), "/sdcard/abctemp.jpg")
                }
            }
        }
    }

    /**
     * Does nothing unless choosePic has set currentImageItemData. It points that item's bean at
     * the new file, resets isUpdate to 0, and redraws the item before queuing it. The upload
     * outcome arrives later in uploadComplete.
     */
    fun onChosePhoto(file: File?) {
        if (currentImageItemData != null) {
            currentImageItemData?.uploadImageBean?.localImg = file?.absolutePath
            currentImageItemData?.uploadImageBean?.isUpdate = 0
            currentImageItemData?.uploadImageBean?.imageItem?.showUpdate()
            // SystemConfig.needCompress decides whether the upload queue is asked to compress the
            // image.
            OSSUtil.instance()?.addQueue(currentImageItemData?.uploadImageBean, SystemConfig.needCompress)
        }
    }

    private fun toVinOcr(imagePath: String) {
        // The loading dialog is hidden on both success and failure.
        LoadingDialog.showLoadingDialog(this, "", true)
        YmOcr.recognizeVIN(this, imagePath)
                .subscribe(object : TempObserver<String>() {
                    override fun onSuccess(data: String) {
                        LoadingDialog.hideLoadingDialog()
                        // The recognised text and the cropped image path go to the same routine as
                        // the recognition-screen result.
                        toUploadVInPic(data, imagePath)
                    }

                    override fun onFailure(exception: HttpException) {
                        exception.let {
                            LoadingDialog.hideLoadingDialog()
                            ToastUtil.showToast(it.msg)
                        }
                    }
                })
    }

    private fun toUploadVInPic(vin: String, path: String) {
        var imageData: CustomImageItem.Data? = null
        imageData = CustomImageItem.Data()
        imageData.uploadImageBean.name = ""
        imageData.uploadImageBean.type = "IDCard"
        imageData.uploadImageBean.idCard = "idCard"
        imageData.uploadImageBean.desc = "车架号"
        imageData.isOptional = false
        imageData.max = 1
        imageData.min = 1
        imageData.uploadImageBean?.localImg = path
        try {
            // The lookup runs inside a try so a missing field or a setText error is ignored. A
            // null result, when the current fragment has no such field, simply skips the update.
            val etVehicleIdNum: EditText? = findViewById(R.id.etVehicleIdNum)
            if (etVehicleIdNum != null) {
                // The trim predicate removes leading and trailing spaces and control characters,
                // which are all characters up to ' '.
                etVehicleIdNum.setText(vin.trim { it <= ' ' })
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Sends captured images through the crop screen under request 77, so they follow the same
     * mIsVin branch as picked images.
     */
    override fun onTakePhotoResult(imageFile: File?) {
        val path = imageFile?.absolutePath
        //自定义旋转
        val intent = Intent(this@PsbcDetailActivity, CropAndRotateActivity::class.java)
        intent.putExtra("REQUEST_IMAGE_PATH", path)
        startActivityForResult(intent, 77)
    }

    var currentAddressView: TextView? = null

    var currentPlaceCodeView: EditText? = null

    /**
     * Assigned only after the camera and storage permissions are granted in choosePic;
     * onChosePhoto uploads into this item.
     */
    var currentImageItemData: CustomImageItem.Data? = null

    /**
     * Shows a two-item sheet. The first item opens the camera, or the VIN recognition camera when
     * isVin is true. The second item picks one photo from the gallery. Either way, permissions are
     * requested first.
     */
    fun choosePic(imageItemData: CustomImageItem.Data?, isVin: Boolean = false) {

        mIsVin = isVin
        val mMenuItems = arrayOf("拍照", "从手机相册选择")

        val dialog = ActionSheetDialog(this@PsbcDetailActivity, mMenuItems, null)
        dialog.isTitleShow(false)?.layoutAnimation(null)?.show()
        dialog.setOnOperItemClickL { parent, view, position, id ->
            PermissionUtil.requestPermission(object : PermissionUtil.OnPermissionListener {
                override fun onSuccess() {
                    currentImageItemData = imageItemData
                    when (position) {
                        0 ->
                            if (isVin) {
                                YmOcr.recognizeVINCamera(this@PsbcDetailActivity)
                            } else {
                                PhotoUtil.takePhoto()
                            }
                        1 -> PhotoUtil.pickPhoto(1)
                    }
                }

                override fun onFailed() {
                    ToastUtil.showToast("获取相机权限失败")
                }
            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // The sheet closes as soon as the permission request is made, without waiting for its
            // answer.
            dialog.dismiss()
        }
    }

    /**
     * Receives UploadImageBean events on the main thread. Every event redraws its image item. Only
     * in NeZha mode is the status checked: 200 stores img as the driver-licence path, and any
     * other value shows a retry toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 5)
    fun uploadComplete(imageBean: UploadImageBean) {

        imageBean.imageItem?.showUpdate()


        if (mIsNeZha) {
            if (imageBean.isUpdate != 200) {
                ToastUtil.showToast("上传失败请重试")
            } else {
                val img = imageBean.img
                mDriverLicenseImagePath = img
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters after super.onDestroy, pairing with the registration in onViewInit so no
        // further upload events reach this screen.
        EventBus.getDefault().unregister(this)
    }
}
