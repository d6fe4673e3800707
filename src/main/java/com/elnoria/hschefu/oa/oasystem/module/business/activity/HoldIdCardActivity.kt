/*
 * Runs a hand-held ID card verification screen that records the screen while the user takes the
 * photo, then uploads both and submits them for review. Tapping the camera asks for screen
 * capture, checks free space, starts the bound ScreenRecordService and opens the camera. The photo
 * result stops recording, then uploads the photo, a single frame of the video and the video itself
 * to OSS. imageUrl and recordFileUrl collect the uploaded paths and are the shared state that the
 * submit button checks before posting applyAuth. Any refusal or failure posts
 * CreateEOrderFailEvent and leaves the screen.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.PermissionUtil
import com.elnoria.hschefu.oa.framework.utils.PhotoUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.business.event.CreateEOrderFailEvent
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PeopleBean
import com.elnoria.hschefu.oa.oasystem.module.videosign.service.ScreenRecordService
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil
import com.elnoria.hschefu.oa.oasystem.widget.CommDialog
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.ImageDetailDialog
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.oa.oasystem.widget.UploadFileDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.io.ByteArrayOutputStream
import java.io.File

class HoldIdCardActivity : BaseActivity() {
    /**
     * Display state for the camera item; onTakePhotoResult attaches bean to it, and the upload
     * callbacks change its scene and status and then refresh the item.
     */
    val data = CustomImageItem.Data()
    val bean = UploadImageBean()
    /**
     * OSS path of the uploaded photo; stays null until that upload succeeds, and submit is blocked
     * while it is null.
     */
    var imageUrl: String? = null
    /**
     * OSS path of the uploaded screen recording; it is cleared on a new photo, on a failed upload
     * or when the upload dialog is cancelled.
     */
    var recordFileUrl: String? = null
    var signerId: Int? = null
    /**
     * Receives the OSS path of the frame taken from the recording.
     */
    var handWritingScreen: String? = null

    /**
     * Prints the message's obj and the name of the handling thread.
     */
    inner class MyHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            println("${msg.obj}")
            println(Thread.currentThread().name)
        }
    }

    override fun getLayoutId(): Int = com.elnoria.hschefu.oa.R.layout.activity_hold_id_card

    override fun onViewInit() {
        EventBus.getDefault().register(this)
        initCustomView()
        var bindIntent = Intent(this, ScreenRecordService::class.java)
        bindService(bindIntent, connection, Context.BIND_AUTO_CREATE)
        // Type 1 opens the screen in the same state a successful submit leaves it in: submit panel
        // hidden and the under-review text shown.
        intent.getIntExtra("type", -1).let {
            if (it == 1) {
                findViewById<LinearLayout>(R.id.ll_submit_audit).visibility = View.GONE
                findViewById<TextView>(R.id.tv_id_audit).visibility = View.VISIBLE
            }
        }
        // Defaults to 0 when the extra is missing, and submit treats 0 as no signer.
        signerId = intent.getIntExtra("signerId", 0)
        queryAuthResult()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(View.OnClickListener {
            finish()
        })
        findViewById<CustomImageItem>(R.id.iv_camera).setOnClickListener {
            requestRecordScreen()
        }
        findViewById<LinearLayout>(R.id.ll_camera).setOnClickListener {
            requestRecordScreen()
        }
        findViewById<Button>(R.id.btn_submit_audit).setOnClickListener {
            // Both uploads must have finished; enabling the button after the photo is not enough,
            // because the URLs arrive later through asynchronous callbacks.
            if (imageUrl == null) {
                ToastUtil.showToast("请上传手持身份证照片")
                return@setOnClickListener
            }
            if (recordFileUrl == null) {
                ToastUtil.showToast("请上传录屏文件")
                return@setOnClickListener
            }
            LoadingDialog.showLoadingDialog(this, null, true)
            RxHttpPost2.getInstance().post("applyAuth", HashMap<String, Any>().apply {
                put("handIcCardImg", imageUrl!!)
                put("authVideo", recordFileUrl!!)
                put("requestId", intent.getIntExtra("requestId", -1))
                put("userType", intent.getIntExtra("userType", -1))
                if (signerId == null || signerId != 0) {
                    put("signerId", signerId!!)
                }
            })
                    .subscribe(object : TempObserver<Any>() {
                        override fun onSuccess(data: Any?) {
                            LoadingDialog.hideLoadingDialog()
                            findViewById<LinearLayout>(R.id.ll_submit_audit).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_id_audit).visibility = View.VISIBLE
                        }

                        override fun onFailure(exception: HttpException?) {
                            LoadingDialog.hideLoadingDialog()
                        }
                    })
        }
    }

    private fun queryAuthResult() {
        RxHttpPost2.getInstance().post("queryAuthResult", mapOf(
                "requestId" to intent.getIntExtra("requestId", -1),
                "userType" to intent.getIntExtra("userType", -1)
        ))
                .subscribe(object : TempObserver<PeopleBean>() {
                    override fun onSuccess(data: PeopleBean?) {
                        // Only status 2 with a non-empty rejectReason changes the UI, and the
                        // reason is written into tv_reject_reason; other results and failures
                        // leave the screen as is.
                        if (data?.status == 2) {
                            if (!data?.rejectReason.isNullOrEmpty()) {
                                findViewById<TextView>(R.id.tv_reject_reason).text = "认证失败 原因：${data?.rejectReason}"
                            }
                        }
                    }

                    override fun onFailure(exception: HttpException?) {
                    }
                })
    }


    private fun initCustomView() {
        findViewById<CustomImageItem>(R.id.iv_camera).tvImageType.text = "点击上传当前签署人"
        findViewById<CustomImageItem>(R.id.iv_camera).tvImageDesc.text = "手持身份证正面照"
        // The operate button opens a preview only after a photo exists, when bean.localImg has
        // been set by onTakePhotoResult.
        findViewById<CustomImageItem>(R.id.iv_camera).setOperateClickListner(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!bean.localImg.isNullOrEmpty()) {
                    ImageDetailDialog(this@HoldIdCardActivity)
                            .setImage(bean.localImg)
                            .show()
                }
            }
        })
    }

    private fun takePhoto() {
        // Reached only after screen recording has started, so the camera is opened while the
        // recorder runs.
        PermissionUtil.requestPermission(this, object : PermissionUtil.OnPermissionListener {
            override fun onSuccess() {
                PhotoUtil.takePhoto()
            }

            override fun onFailed() {
                ToastUtil.showToast("请授予拍照权限")
            }
        }, Manifest.permission.CAMERA)
    }

    /**
     * Camera result: refreshes the item with the local file, then stops recording before reading
     * the recorded file, and starts the uploads.
     */
    override fun onTakePhotoResult(file: File) {
        super.onTakePhotoResult(file)
        findViewById<Button>(R.id.btn_submit_audit).isEnabled = true
        bean.isUpdate = 0
        bean.localImg = file.absolutePath
        data.uploadImageBean = bean
        data.scene = 0
        findViewById<CustomImageItem>(R.id.iv_camera).data = data

        // Clearing both paths forces this photo and its recording to be uploaded again before
        // submit accepts them, so an older upload can't be paired with a new photo.
        imageUrl = null
        recordFileUrl = null

        //1 停止录屏, 执行后续操作
        recordService.stopRecord()
        // Stops recording first, because compressVideo reads the finished file from the service.
        compressVideo()

        //2 上传图片
        upLoadImage(file.absolutePath)
    }

    fun upLoadImage(path: String) {
        OSSUtil.instance()?.uploadFile(path, "idCard", object : OSSUtil.ossUploadCallBack {
            override fun onSuccess(imgPath: String?) {
                println("OSS地址 $imgPath")
                imageUrl = imgPath
                // Posting an event sends the success update through get(), which EventBus runs on
                // the main thread.
                EventBus.getDefault().post(UploadImageBean())
            }

            override fun onFailure(err: String?) {
                // Status 500 marks the item as failed; the recording upload's success callback
                // re-uploads the photo if imageUrl is still null then.
                data.scene = 0
                data.uploadImageBean.name = "手持身份证正面照"
                data.uploadImageBean.isUpdate = 500
                findViewById<CustomImageItem>(R.id.iv_camera).showUpdate()
            }

            override fun onProgress(pro: Int) {

            }
        })
    }

    /**
     * The parameter is not read; any UploadImageBean event marks the camera item with status 200
     * and refreshes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 200)
    fun get(bean: UploadImageBean) {
        data.scene = 0
        data.uploadImageBean.name = "手持身份证正面照"
        data.uploadImageBean.isUpdate = 200
        findViewById<CustomImageItem>(R.id.iv_camera).showUpdate()
    }

    override fun onViewRefresh() {

    }

    override fun onDestroy() {
        // The service may never have connected, so the lateinit check avoids an
        // UninitializedPropertyAccessException.
        if (::recordService.isInitialized) recordService.stopRecord()
        unbindService(connection)
        BaseApplication.getInstance().unregister(this@HoldIdCardActivity)
        super.onDestroy()
    }

    private fun compressVideo() {
        // Without a recorded file, the user gets a failure dialog and neither the frame nor the
        // video is uploaded; the photo upload started by onTakePhotoResult still runs.
        val recordFile = recordService.getRecordFile() ?: run {
            showFailDialog("认证失败", "获取认证录屏文件失败")
            return
        }
        getBitmapFromVideo(recordFile)
        uploadRecordFile(recordFile)
    }

    private fun getBitmapFromVideo(videoFile: File) {
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(videoFile.path)
        // The time is in microseconds, so 8 * 1000 * 1000 = 8,000,000 asks for the sync frame
        // nearest to 8 seconds.
        val bitmap = retriever.getFrameAtTime(8 * 1000 * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        retriever.release()
        val baos = ByteArrayOutputStream()
        // JPEG at quality 100 into memory; the bitmap is recycled once its bytes are copied.
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        bitmap?.recycle()

        val data = baos.toByteArray()
        baos.close()

        // A failure here is only logged and doesn't stop the flow or block submit.
        OSSUtil.instance()!!.uploadData(data, "HandSign", object : OSSUtil.ossUploadCallBack {
            override fun onSuccess(imgPath: String?) {
                handWritingScreen = imgPath
            }

            override fun onFailure(err: String?) {
                Log.e("uploadData", "截屏上传失败")
            }

            override fun onProgress(pro: Int) {
            }
        })
    }

    /**
     * Non-cancelable, so the only way out is confirm, which posts CreateEOrderFailEvent and leaves
     * through the superclass's back handling.
     */
    private fun showFailDialog(title: String, msg: String) {
        CommDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setConfirmButton("确定", object : CommDialog.OnClickListener {
                    override fun onClick(dialog: CommDialog) {
                        BaseApplication.getInstance().post(CreateEOrderFailEvent())
                        super@HoldIdCardActivity.onBackPressed()
                    }
                })
                .show()
    }


    /**
     * Set in requestRecordScreen and reused by the retry dialog and onActivityResult, so those
     * paths depend on a prior request.
     */
    private var projectionManager: MediaProjectionManager? = null
    /**
     * Assigned only in onServiceConnected; code that uses it before the bind completes throws.
     */
    private lateinit var recordService: ScreenRecordService

    private val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The binder is cast to ScreenRecordService.RecordBinder, so this connection works
            // only with that service's binder.
            val recorder: ScreenRecordService.RecordBinder = service as ScreenRecordService.RecordBinder
            recordService = recorder.getRecordService()
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            // Passes fixed 320 and 480 together with the density read from the default display.
            recordService.setConfig(320, 480, metrics.densityDpi)
        }

        override fun onServiceDisconnected(name: ComponentName?) {

        }

    }

    /**
     * 请求录屏
     */
    private fun requestRecordScreen() {
        // MediaProjection needs API 21; older devices get a toast, the fail event, and the
        // activity closes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            projectionManager = getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            // Reuses ElectronicContractActivity.REQUEST_RECORD as the request code, which
            // onActivityResult matches.
            startActivityForResult(projectionManager!!.createScreenCaptureIntent(), ElectronicContractActivity.REQUEST_RECORD)
        } else {
            ToastUtil.showToast("请使用安卓5.0以上的手机进行启单")
            BaseApplication.getInstance().post(CreateEOrderFailEvent())
            finish()
        }

    }


    @SuppressLint("NewApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Consent result: an accepted result with data gives the service its projection; a refusal
        // shows a dialog to retry or quit.
        if (requestCode == ElectronicContractActivity.REQUEST_RECORD) {
            if (resultCode == RESULT_OK) {
                //同意开启录屏
                if (data != null) {
                    val projection = projectionManager!!.getMediaProjection(resultCode, data)
                    recordService.setProjection(projection)

                    // Below 100 * 1024 * 1024 = 104,857,600 usable space, the user is warned first
                    // and can still continue; otherwise recording and the camera start at once.
                    if (recordService.getUsableSpace() < 100 * 1024 * 1024) showUsableSpaceDialog() else {
                        recordService.startRecord()
                        takePhoto()
                    }

                }
            } else {
                //拒绝录屏
                showRequestRecordDialog()
            }
        }

        // A canceled result for request 666 stops the recorder so it doesn't keep running.
        if (requestCode == 666 && resultCode == RESULT_CANCELED) {
            recordService.stopRecord()
        }

    }


    @SuppressLint("NewApi")
    private fun showRequestRecordDialog() {
        // Cancelable is false, so the user must choose: cancel posts the fail event and closes,
        // continue asks for capture consent again.
        CommDialog.Builder(this)
                .setTitle("提示")
                .setMessage("请允许录制屏幕功能，否则将不能进行认证")
                .setCancelable(false)
                .setCancelButton("取消", object : CommDialog.OnClickListener {
                    override fun onClick(dialog: CommDialog) {
                        BaseApplication.getInstance().post(CreateEOrderFailEvent())
                        finish()
                    }
                })
                .setConfirmButton("继续认证", object : CommDialog.OnClickListener {
                    override fun onClick(dialog: CommDialog) {
                        startActivityForResult(projectionManager!!.createScreenCaptureIntent(), ElectronicContractActivity.REQUEST_RECORD)
                    }
                })
                .show()
    }

    /**
     * Continue starts recording and the camera just as the enough-space branch does; exit posts
     * the fail event and closes.
     */
    private fun showUsableSpaceDialog() {
        CommDialog.Builder(this)
                .setTitle("提示")
                .setMessage("当前剩余存储空间较小，建议您清理部分存储空间后再进行面签")
                .setCancelButton("退出清理", object : CommDialog.OnClickListener {
                    override fun onClick(dialog: CommDialog) {
                        BaseApplication.getInstance().post(CreateEOrderFailEvent())
                        finish()
                    }
                })
                .setConfirmButton("继续", object : CommDialog.OnClickListener {
                    override fun onClick(dialog: CommDialog) {
                        recordService.startRecord()
                        takePhoto()
                    }
                })
                .show()
    }

    /**
     * Uploads the recording behind a progress dialog; cancelling it clears both paths, and the
     * canceled flag makes every later callback do nothing.
     */
    private fun uploadRecordFile(file: File) {
        var canceled = false
        val progressDialog = UploadFileDialog(this).apply {
            setTitle("认证资料上传中")
            setOnCancelListener {
                // Captured by the callbacks below; once true, an upload that completes later is
                // ignored instead of restoring recordFileUrl.
                canceled = true
                recordFileUrl = null
                imageUrl = null
            }
        }
        progressDialog.show()

        OSSUtil.instance()!!.uploadFile(file.path, "HandSign/Videos", object : OSSUtil.ossUploadCallBack {
            override fun onSuccess(filePath: String?) {
                if (canceled) {
                    return
                }
                progressDialog.dismiss()
                recordFileUrl = filePath
                // If imageUrl is still null at this point, the photo at the item's stored local
                // path is uploaded again, so a failed or pending image upload gets another
                // attempt.
                if (imageUrl == null) {
                    findViewById<CustomImageItem>(R.id.iv_camera).data.uploadImageBean.localImg.let {
                        upLoadImage(it)
                    }
                }
                println("录屏地址 $filePath")

            }

            // A failed video upload clears its path and ends in the fail dialog, which leaves the
            // screen, so the photo can't be submitted alone.
            override fun onFailure(err: String?) {
                if (canceled) return
                recordFileUrl = null
                progressDialog.dismiss()
                showFailDialog("认证失败", "上传认证录屏文件失败，请重新发起认证")
            }

            override fun onProgress(pro: Int) {
                if (canceled) return
                progressDialog.setProgress(pro)
            }
        })
    }
}
