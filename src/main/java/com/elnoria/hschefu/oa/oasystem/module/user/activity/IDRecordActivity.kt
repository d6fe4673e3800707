/*
 * Collects both sides of an identity card, uploads each image, fills the form from recognition
 * results, then gates the final save behind a liveness check and face comparison. Tapping a card
 * slot opens a camera/gallery chooser; the image passes through CropAndRotateActivity into
 * onChosePhoto, which queues it on OSSUtil. The upload result returns as an UploadImageBean event,
 * and uploadComplete fills the fields and stores the image URLs in mOCRInfo. Submitting posts
 * saveOCRInfo twice: first with isValidate "1", and again with "0" after getSystemConfig, the
 * liveness event and checkLivenessResult pass. EventBus registration in onViewInit must stay
 * paired with unregistering in onDestroy.
 */
package com.elnoria.hschefu.oa.oasystem.module.user.activity

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.config.Environment
import com.elnoria.hschefu.oa.framework.local.SystemConfig
import com.elnoria.hschefu.oa.framework.utils.PermissionUtil
import com.elnoria.hschefu.oa.framework.utils.PhotoUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.IFaceCallback
import com.elnoria.hschefu.oa.oasystem.model.Result
import com.elnoria.hschefu.oa.oasystem.model.event.LivenessResultEvent
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.business.activity.CropAndRotateActivity
import com.elnoria.hschefu.oa.oasystem.module.business.util.BusinessUtil
import com.elnoria.hschefu.oa.oasystem.module.business.vo.IdCardInfoVo
import com.elnoria.hschefu.oa.oasystem.module.user.vo.SaveOCRInfo
import com.elnoria.hschefu.oa.oasystem.module.videosign.activity.face.SampleLivenessActivity
import com.elnoria.hschefu.oa.oasystem.module.videosign.constant.VideoSignConfig
import com.elnoria.hschefu.oa.oasystem.module.videosign.network.HttpUtil
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.Base64Util
import com.elnoria.hschefu.oa.oasystem.utils.FaceCompareUtil
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil
import com.elnoria.hschefu.oa.oasystem.utils.StringUtils
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.ImageDetailDialog
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ActionSheetDialog
import java.io.File
import kotlin.concurrent.thread
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IDRecordActivity : BaseActivity() {
    /**
     * Set in choosePic only after permissions are granted; onChosePhoto writes the returned file
     * into it, so it decides which card side a photo belongs to. If it is null, onChosePhoto does
     * nothing.
     */
    var currentImageItemData: CustomImageItem.Data? = null
    /**
     * Stays false until the back-side recognition result arrives in uploadComplete; until then the
     * date views show a toast instead of a picker.
     */
    private var mCanClick = false
    /**
     * Full URL of the front image, built in getSystemConfig; used as the download source for face
     * comparison and saved to preferences after the final submit.
     */
    var mIdImageUrl: String? = null
    /**
     * Shared payload for both saveOCRInfo posts: image URLs come from upload events, and text
     * fields are copied in by checkRequiredInfo.
     */
    val mOCRInfo = SaveOCRInfo()
    /**
     * Passed to SampleLivenessActivity.start and matched in livenessResult, so liveness events
     * raised for other callers are ignored.
     */
    private val REQUEST_CODE = 777
    /**
     * Similarity threshold kept as text, replaced by sysValue from getSysValues and parsed with
     * toInt during comparison.
     */
    var mSysValue = "0"

    override fun getLayoutId(): Int {
        return R.layout.activity_id_record
    }

    override fun onViewInit() {
        // Registered before any upload can start, because upload and liveness results only arrive
        // as EventBus events.
        EventBus.getDefault().register(this)
        VideoSignConfig.loadSystemConfig()
        init()
        setListener()
    }

    /**
     * The two label strings given here are matched exactly in uploadComplete to choose which
     * fields to fill, so a label must change in both places.
     */
    private fun init() {
        findViewById<CustomImageItem>(R.id.ivCardMain).run {
            setImageData("本人身份证正面", this)
        }
        findViewById<CustomImageItem>(R.id.ivCardBack).run {
            setImageData("本人身份证反面", this)
        }

        // TYPE_NULL keeps the keyboard away from these fields until uploadComplete fills them and
        // switches them to TYPE_CLASS_TEXT.
        findViewById<EditText>(R.id.etName).run {
            inputType = InputType.TYPE_NULL
        }

        findViewById<EditText>(R.id.etIDCardNum).run {
            inputType = InputType.TYPE_NULL
        }
        findViewById<EditText>(R.id.etAddress).run{
            inputType = InputType.TYPE_NULL
        }
        findViewById<EditText>(R.id.etCardDept).run{
            inputType = InputType.TYPE_NULL
        }

    }

    private fun setListener() {
        findViewById<CustomImageItem>(R.id.ivCardMain).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                choosePic(findViewById<CustomImageItem>(R.id.ivCardMain).getData())
            }
        })

        findViewById<CustomImageItem>(R.id.ivCardBack).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                choosePic(findViewById<CustomImageItem>(R.id.ivCardBack).getData())
            }
        })

        // The item's operate control enlarges the current image; it does nothing while the item
        // has no Data.
        findViewById<CustomImageItem>(R.id.ivCardBack).setOperateClickListner(object : View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<CustomImageItem>(R.id.ivCardBack).getData()?.let {
                    magnify(it)
                }
            }


        })
        findViewById<CustomImageItem>(R.id.ivCardMain).setOperateClickListner(object : View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<CustomImageItem>(R.id.ivCardMain).getData()?.let {
                    magnify(it)
                }
            }

        })
        findViewById<TextView>(R.id.tvStartDate).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Dates can only be picked after the back side has been recognised, since that
                // result supplies the initial values.
                if (mCanClick){
                    BusinessUtil.showTimeSelect(findViewById<TextView>(R.id.tvStartDate),true)
                }else{
                    ToastUtil.showToast("请先上传身份证照片")
                }
            }

        })
        findViewById<TextView>(R.id.tvEndDate).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (mCanClick){
                    BusinessUtil.showTimeSelect(findViewById<TextView>(R.id.tvEndDate),false)
                }else{
                    ToastUtil.showToast("请先上传身份证照片")
                }
            }

        })

        findViewById<Button>(R.id.btnSubmit).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // Starts the two-stage save; submit(true) leads on to the liveness flow instead of
                // leaving the screen.
                if (checkRequiredInfo()){
                    submit(true)
                }
            }

        })
    }

    /**
     * Each slot takes exactly one required image. The bean keeps a reference to its view, so the
     * upload event can refresh the right slot.
     */
    private fun setImageData(
        name: String,
        imageView: CustomImageItem,
        desc: String = "",
        type: String = "IDCard",
        idCard: String = "idCard"
    ) {
        val data = CustomImageItem.Data()
        with(data) {
            uploadImageBean.imageItem = imageView
            uploadImageBean.name = name
            uploadImageBean.type = type
            uploadImageBean.idCard = idCard
            uploadImageBean.desc = desc
            isOptional = false
            max = 1
            min = 1
        }
        imageView.data = data
    }

    private fun magnify(imageItemData: CustomImageItem.Data) {
        // Prefers the photo taken or picked in this session; falls back to the remote img passed
        // through StringUtils.checkImgUrl when no local path is set.
        var image = imageItemData.uploadImageBean.localImg
        if (TextUtils.isEmpty(image)) {
            image = StringUtils.checkImgUrl(imageItemData.uploadImageBean.img)
        }
        ImageDetailDialog(this).setImage(image).show()

    }

    /**
     * Position 0 takes a photo and position 1 picks a single image. The dialog is dismissed
     * straight after the permission request, whatever its outcome, and a denied request leaves
     * currentImageItemData unchanged.
     */
    private fun choosePic(imageItemData: CustomImageItem.Data?) {
        val ss = arrayOf("拍照", "从手机相册选择")
        val dialog = ActionSheetDialog(this, ss, null)
        dialog.isTitleShow(false)?.layoutAnimation(null)?.show()
        dialog.setOnOperItemClickL { parent, view, position, id ->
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

    /**
     * Resets isUpdate to 0 before queueing; uploadComplete later treats 200 as success. The
     * compression choice comes from SystemConfig.needCompress.
     */
    private fun onChosePhoto(file: File?) {
        currentImageItemData?.run {
            uploadImageBean?.localImg = file?.absolutePath
            uploadImageBean?.isUpdate = 0
            uploadImageBean?.imageItem?.showUpdate()
            OSSUtil.instance()?.addQueue(uploadImageBean, SystemConfig.needCompress)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            var path: String
            when (requestCode) {
                667 -> {
                    // Only the first entry of SELECTED_PHOTOS is used. A file that cannot be
                    // decoded ends here without a message.
                    if (data == null) return
                    val photos = data.getStringArrayListExtra("SELECTED_PHOTOS")
                    val bitmap: Bitmap = BitmapFactory.decodeFile(photos?.getOrNull(0)) ?: return
                    // For example, a 50×800 image is rejected because its width is under 60; an
                    // image that passes is sent to cropping with request code 77.
                    if (bitmap.width < 60 || bitmap.height < 60) {
                        ToastUtil.showToast("选择图片太小，图片宽度或高度不得小于60像素")
                        return
                    }
                    startActivityForResult(Intent(this, CropAndRotateActivity::class.java).apply {
                        putExtra("REQUEST_IMAGE_PATH", photos?.get(0))
                    }, 77)
                }

                668 -> {
                    // This path goes to onChosePhoto directly, skipping both the size check and
                    // cropping.
                    path = data?.getStringExtra("path") ?: throw NullPointerException()
                    onChosePhoto(File(path))
                }

                // result of CropAndRotateActivity
                77 -> {
                    // The cropped file is attached to whichever slot currentImageItemData points
                    // at.
                    path = data?.getStringExtra("RESULT_IMAGE_PATH")!!
                    onChosePhoto(File(path))
                }
            }
        }
    }

    /**
     * Camera photos skip the minimum-size check and go straight to cropping, then come back
     * through request code 77.
     */
    override fun onTakePhotoResult(file: File?) {
        val path = file?.absolutePath
        startActivityForResult(Intent(this, CropAndRotateActivity::class.java).apply {
            putExtra("REQUEST_IMAGE_PATH", path)
        }, 77)
    }

    /**
     * Runs on the main thread with priority 5, so it receives the event before any lower-priority
     * subscribers.
     */
    @Subscribe(priority = 5, sticky = false, threadMode = ThreadMode.MAIN)
    fun uploadComplete(imageBean: UploadImageBean) {
        imageBean.imageItem?.showUpdate()
        // A failed upload only shows a toast; card recognition below is still requested for the
        // same bean.
        if (imageBean.isUpdate != 200) {
            ToastUtil.showToast("上传失败请重试")
        }
        // The flag is true for any label without the front-side marker, so the back label asks for
        // back-side recognition and the front label for front-side recognition.
        BusinessUtil.getCardInfo(imageBean, !imageBean.name!!.contains("正面")) { result: IdCardInfoVo ->
            when (imageBean.name) {
                "本人身份证正面" -> {
                    findViewById<EditText>(R.id.etName).setText(result.name?:"")
                    findViewById<EditText>(R.id.etIDCardNum).setText(result.cardNo?:"")
                    findViewById<EditText>(R.id.etAddress).setText(result.address?:"")
                    // Once recognition has filled the fields, they become editable so the user can
                    // correct them.
                    findViewById<EditText>(R.id.etName).run {
                        inputType = InputType.TYPE_CLASS_TEXT
                    }
                    findViewById<EditText>(R.id.etIDCardNum).run {
                        inputType = InputType.TYPE_CLASS_TEXT
                    }
                    findViewById<EditText>(R.id.etAddress).run{
                        inputType = InputType.TYPE_CLASS_TEXT
                    }
                    // A non-null front URL is what checkRequiredInfo treats as an uploaded front
                    // side.
                    mOCRInfo.credentialFrontImgUrl = imageBean.img}

                "本人身份证反面" -> {
                    mCanClick = true
                    findViewById<TextView>(R.id.tvStartDate).setText(result.startDate?:"")
                    findViewById<TextView>(R.id.tvEndDate).setText(result.endDate?:"")
                    findViewById<EditText>(R.id.etCardDept).setText(result.issueDept?:"")
                    findViewById<EditText>(R.id.etCardDept).run {
                        inputType = InputType.TYPE_CLASS_TEXT
                    }
                    // Stored even when the upload failed, because this block runs regardless of
                    // isUpdate.
                    mOCRInfo.credentialBackImgUrl = imageBean.img
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    override fun onViewRefresh() {
    }

    /**
     * Checks run in order: front image, back image, name, ID number, start date, end date, issuing
     * office, address. The first gap shows a toast and returns false. Values that passed are
     * already copied into mOCRInfo by then. isValidate "1" marks the pre-liveness save.
     */
    private fun checkRequiredInfo(): Boolean {
        mOCRInfo.isValidate = "1"
        if (mOCRInfo.credentialFrontImgUrl == null) {
            ToastUtil.showToast("请上传身份证正面照")
            return false
        }
        if (mOCRInfo.credentialBackImgUrl == null) {
            ToastUtil.showToast("请上传身份证反面照")
            return false
        }
        with( findViewById<EditText>(R.id.etName)){
            if (text.toString().isEmpty()) {
                ToastUtil.showToast("请填写姓名")
                return false }
            mOCRInfo.name = text.toString()
        }
        with(findViewById<EditText>(R.id.etIDCardNum)){
            if (text.toString().isEmpty()) {
                ToastUtil.showToast("请填写身份证号")
                return false }
            mOCRInfo.credential = text.toString()
        }
        with (findViewById<TextView>(R.id.tvStartDate)) {
            if (text.toString().isEmpty()) {
                ToastUtil.showToast("请选择证件有限期起始日")
                return false }
            mOCRInfo.credentialStartDate = text.toString()
        }
        with(findViewById<TextView>(R.id.tvEndDate)) {
            if (text.toString().isEmpty()) {
                ToastUtil.showToast("请选择证件有限期截止日")
                return false }
            mOCRInfo.credentialExpireDate = text.toString()
        }
         with(findViewById<EditText>(R.id.etCardDept)) {
            if (text.toString().isEmpty()) {
                ToastUtil.showToast("请填写身份证签发机关")
                return false }
            mOCRInfo.credentialSigningOffice = text.toString()
        }

        with(findViewById<EditText>(R.id.etAddress)){
            if (text.toString().isEmpty()){
                ToastUtil.showToast("请填写住宅地址")
                return false }
            mOCRInfo.address = text.toString()
        }
        return true
    }

    /**
     * With isValidate true, the loading dialog stays open and getSystemConfig takes over, hiding
     * it later. With false, the front URL goes to preferences "Type" under key "Ocr", the main
     * screen is opened by explicit component name, and this activity finishes.
     */
    fun submit(isValidate: Boolean) {
        RxHttpPost2.getInstance()
            .post("saveOCRInfo", mOCRInfo)
            .doOnSubscribe { LoadingDialog.showLoadingDialog(this@IDRecordActivity,"提交中...",false) }
            .subscribe(object : TempObserver<Int?>() {
                override fun onSuccess(data: Int?) {
                    if (isValidate) {
                        getSystemConfig()
                    } else {
                        LoadingDialog.hideLoadingDialog()
                        getSharedPreferences("Type",0).run {
                            edit().let {
                                it.putString("Ocr",mIdImageUrl)
                                it.apply()
                            }
                        }
                        var  intent =  Intent()
                        intent.setComponent( ComponentName(this@IDRecordActivity,"com.elnoria.hschefu.staff.core.main.MainActivity"));
                        startActivity(intent)
                        finish()
                    }
                }
                override  fun onFailure(exception: HttpException?) {
                    LoadingDialog.hideLoadingDialog()
                    // A failure whose message equals the literal compared here is shown as an ID
                    // card mismatch toast rather than the raw message.
                    if (exception?.msg.equals("操作成功")) {
                        ToastUtil.showToast("上传的身份证与后台设置身份证不符")
                    } else {
                        ToastUtil.showToast(exception?.msg)
                    }
                }
            })
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun livenessResult(event: LivenessResultEvent) {
        // On success the event carries the live face image as Base64, which goes on to
        // checkLivenessResult.
        if (event.requestCode == REQUEST_CODE) {
            if (event.isSuccess) {
                val base64 = event.base64
                checkLivenessResult(base64)
            } else {
                ToastUtil.showToast("活体检测失败")
            }
        }
    }


    /**
     * Runs only after the first save succeeds. If the response lacks sysValue, the dialog is
     * hidden and liveness is never started.
     */
    private fun getSystemConfig() {
        RxHttpPost2.getInstance().post(
            "getSysValues",
            mapOf("sysKey" to "OCR_ACQUAINTANCE")
        ).subscribe(object : TempObserver<Any?>() {
            override fun onSuccess(o: Any?) {
                LoadingDialog.hideLoadingDialog()
                (o as Map<String, String>)["sysValue"]?.let {
                    mSysValue = it
                    // A front URL containing "http" is used as-is; otherwise it is prefixed with
                    // ossOaUrl for the current environment, so "a/b.jpg" becomes that base
                    // followed by "a/b.jpg". The front URL is non-null here because
                    // checkRequiredInfo passed before submit(true).
                    mIdImageUrl = if (mOCRInfo.credentialFrontImgUrl!!
                            .contains("http")
                    ) mOCRInfo.credentialFrontImgUrl else (Environment(
                        BaseApplication.getInstance().env
                    ).ossOaUrl
                            .toString() + mOCRInfo.credentialFrontImgUrl)
                    SampleLivenessActivity.start(
                        this@IDRecordActivity,
                        REQUEST_CODE
                    )
                }
            }

            override fun onFailure(e: HttpException) {
                LoadingDialog.hideLoadingDialog()
                ToastUtil.showToast(e.msg)
            }
        })
    }


    // Compares the live face image with the uploaded front side of the ID card
    private fun checkLivenessResult(base64: String) {
        // Downloading the front image is blocking network work, so it runs on a new thread. Any
        // exception from the download or the comparison call is reported through runOnUiThread.
        thread {
            try {
                val frontBase64 = Base64Util.bytesToBase64String(
                    HttpUtil.getByteFormUrl(
                        mIdImageUrl
                    )
                )
                FaceCompareUtil.check(
                    base64,
                    frontBase64,
                    object : IFaceCallback {
                        override fun onSuccess(result: Result) {
                            // The comparison fails only when verifyResult is not true and
                            // similarity is below the threshold. With threshold 80 and
                            // verifyResult false, a similarity of 75 fails and 85 passes;
                            // verifyResult true passes at any similarity.
                            if (result.verifyResult != true
                                && result.similarity!! < mSysValue.toInt()
                            ) {
                                ToastUtil.showToast("人脸比对失败")
                                return
                            }
                            // "0" marks this as the post-liveness save, and submit(false) then
                            // finishes the flow.
                            mOCRInfo.isValidate = "0"
                            submit(false)
                        }

                        override fun onFail(msg: String) {
                            ToastUtil.showToast("人脸比对失败")
                        }
                    })
            } catch (ignored: Exception) {
                runOnUiThread { ToastUtil.showToast("人脸比对失败") }
            }
        }
    }


}
