/*
 * Runs the start screen of a face-signing flow. The start button checks five runtime permissions
 * one at a time, gets a location fix, asks the user to allow screen capture, starts recording
 * through a bound ScreenRecordService and opens SampleLivenessActivity. A LivenessResultEvent
 * arriving over EventBus stops the recording, uploads the file through OSSUtil, posts the form
 * with the video URL, and after a confirmation dialog passes a VideoFaceSign to
 * VideoLogin1Activity. The form is kept in a companion-object field that start() fills before
 * launching, and recordService is usable only after the bind started in onCreate has connected.
 */
package com.elnoria.hschefu.oa.oasystem.module.videosign.activity.face

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.util.DisplayMetrics
import android.util.Log
import android.widget.Button
import android.widget.ImageButton
import android.widget.Toast

import com.baidu.location.BDLocation
import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.event.LivenessResultEvent
import com.elnoria.hschefu.oa.oasystem.module.business.form.SignDataForm
import com.elnoria.hschefu.oa.oasystem.module.videosign.activity.VideoLogin1Activity
import com.elnoria.hschefu.oa.oasystem.module.videosign.constant.VideoSignConfig
import com.elnoria.hschefu.oa.oasystem.module.videosign.model.VideoFaceSign
import com.elnoria.hschefu.oa.oasystem.module.videosign.service.ScreenRecordService
import com.elnoria.hschefu.oa.oasystem.module.videosign.utils.SampleScreenDisplayHelper
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.utils.LocationUtils
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil
import com.elnoria.hschefu.oa.oasystem.utils.StringUtils
import com.elnoria.hschefu.oa.oasystem.widget.CommDialog
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.oa.oasystem.widget.UploadFileDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.toast

import java.io.File

@SuppressLint("NewApi")
class FaceStart1Activity : Activity() {

    /**
     * Assigned in onCreate after setContentView; enableStartButton and onRequestPermissionsResult
     * dereference it with !!, so they depend on that having run.
     */
    private var mStartLivenessButton: Button? = null
    private var mCloseLivenessButton: ImageButton? = null
    /**
     * Assigned only in requestRecordScreen on Lollipop and above; onActivityResult and
     * showRequestRecordDialog use it with !!, relying on that earlier call.
     */
    private var projectionManager: MediaProjectionManager? = null
    /**
     * Set in onServiceConnected, which runs asynchronously after bindService; onDestroy checks
     * isInitialized because the activity can be destroyed before the connection arrives.
     */
    lateinit var recordService: ScreenRecordService
    /**
     * Becomes true right after bindService is called; on the restart path onCreate returns first,
     * nothing is bound and onDestroy skips unbindService.
     */
    private var isBound = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored from saved state: restart from the splash screen
        if (savedInstanceState != null && savedInstanceState.containsKey("restart")) {
            try {
                val clazz = Class.forName("com.elnoria.hschefu.staff.core.splash.SplashActivity")
                val intent = Intent(this, clazz)
                startActivity(intent)
                finish()
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // requestWindowFeature has to come before setContentView, otherwise Android throws.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        window.setFlags(
            android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
            android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(decideWhichLayout())

        // Registered before the liveness flow can post a result, and unregistered first thing in
        // onDestroy.
        EventBus.getDefault().register(this)

        mStartLivenessButton = findViewById(R.id.oliveappStartLivenessButton) as Button
        mCloseLivenessButton = findViewById(R.id.oliveappCloseLivenessButton) as ImageButton
        mCloseLivenessButton?.setOnClickListener {
            finish()
        }

        mStartLivenessButton?.setOnClickListener {
            // requestPermission requests at most one missing permission per click. Each grant
            // re-clicks this button from onRequestPermissionsResult, so repeated clicks walk
            // through all five permissions in order.
            if (!requestPermission()) return@setOnClickListener
            if (LocationUtils.getInstense() == null) {
                LocationUtils.initLocation(BaseApplication.instance)
            }
            // This dialog is hidden when the location callback fires, whatever the result.
            LoadingDialog.showLoadingDialog(this, "", false)
            LocationUtils.getInstense().refreshLocation(object : LocationUtils.RefreshLocationListener {
                override fun onLocation(aMapLocation: BDLocation) {
                    LoadingDialog.hideLoadingDialog()
                    // Only these four locType codes count as a usable fix. Any other code shows a
                    // dialog with the code in its title, and confirming it closes the activity.
                    if (aMapLocation.locType != 61 && aMapLocation.locType != 161 && aMapLocation.locType != 66 && aMapLocation.locType != 65) {
                        CommDialog.Builder(this@FaceStart1Activity)
                                .setTitle("定位失败(${aMapLocation.locType})")
                                .setMessage("请确保应用定位权限开启再进行面签。")
                                .setConfirmButton("确定", object : CommDialog
                                .OnClickListener {
                                    override fun onClick(dialog: CommDialog) {
                                        finish()
                                    }
                                })
                                .show()
                    } else {
                        requestRecordScreen()
                    }
                }
            })

        }
        VideoSignConfig.loadSpecial()
        // BIND_AUTO_CREATE creates the service if it is not running. recordService is not ready
        // when this returns; it is set later in onServiceConnected.
        bindService(Intent(this, ScreenRecordService::class.java), connection, Context.BIND_AUTO_CREATE)
        isBound = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This marker is what the restart branch in onCreate looks for.
        outState.putBoolean("restart", true)
    }

    override fun onResume() {
        super.onResume()
        // Re-enabled each time the activity comes back to the foreground, for example after a
        // permission prompt or the liveness screen.
        enableStartButton(true)
    }

    fun enableStartButton(enable: Boolean) {
        mStartLivenessButton!!.setEnabled(enable)
    }

    /**
     * These request codes tell onRequestPermissionsResult which single permission a result belongs
     * to.
     */
    private val PERMISSION_READ_EXTERNAL_STORAGE = 101
    private val PERMISSION_WRITE_EXTERNAL_STORAGE = 102
    private val PERMISSION_CAMERA = 103
    private val PERMISSION_FINE_LOCATION = 104
    private val PERMISSION_AUDIO = 105
    private val TAG = FaceStart1Activity::class.java.simpleName

    /**
     * Checks run in this order: write storage, read storage, camera, audio, fine location. The
     * first denied one is requested and false is returned; true comes back only when all five are
     * granted. Example: with camera and audio missing, the first click requests camera; granting
     * it re-clicks, which requests audio; granting that re-clicks again, and this returns true.
     */
    internal fun requestPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                PERMISSION_WRITE_EXTERNAL_STORAGE
            )
            return false
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                PERMISSION_READ_EXTERNAL_STORAGE
            )
            return false
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                PERMISSION_CAMERA
            )
            return false
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.RECORD_AUDIO),
                PERMISSION_AUDIO
            )
            return false
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                PERMISSION_FINE_LOCATION
            )
            return false
        }
        return true
    }

    /**
     * A grant re-triggers the start button so the next check in requestPermission runs. A denial
     * shows a toast and finishes. Only grantResults[0] is read, which matches the
     * single-permission requests, and an empty array (a cancelled prompt) counts as a denial.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        try {
            if (requestCode == PERMISSION_CAMERA) {
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mStartLivenessButton!!.callOnClick()
                } else {
                    Toast.makeText(this, "没有摄像头权限我什么都做不了哦!", Toast.LENGTH_LONG)
                        .show()
                    finish()
                }
            } else if (requestCode == PERMISSION_READ_EXTERNAL_STORAGE) {
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mStartLivenessButton!!.callOnClick()
                } else {
                    Toast.makeText(this, "请打开存储读写权限，确保APP正常运行", Toast.LENGTH_LONG)
                        .show()
                    finish()
                }
            } else if (requestCode == PERMISSION_WRITE_EXTERNAL_STORAGE) {
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mStartLivenessButton!!.callOnClick()
                } else {
                    Toast.makeText(this, "请打开存储读写权限，确保APP正常运行", Toast.LENGTH_LONG)
                        .show()
                    finish()
                }
            } else if (requestCode == PERMISSION_AUDIO) {
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mStartLivenessButton!!.callOnClick()
                } else {
                    Toast.makeText(this, "请打开录音权限，确保APP正常运行", Toast.LENGTH_LONG)
                        .show()
                    finish()
                }
            } else if (requestCode == PERMISSION_FINE_LOCATION) {
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mStartLivenessButton!!.callOnClick()
                } else {
                    Toast.makeText(this, "请打开GPS定位权限，确保APP正常运行", Toast.LENGTH_LONG)
                        .show()
                    finish()
                }
            }
        } catch (e: Exception) {
            // Any exception from the re-click chain is logged and swallowed, leaving the activity
            // open.
            Log.e(TAG, "Failed to request Permission", e)
        }

    }

    /**
     * Picks a layout from the fixed orientation and from whether the device is a phone. Phones get
     * the portrait phone layout in both orientations, portrait tablets get the portrait tablet
     * layout, and landscape tablets also get their orientation locked to landscape. A null or
     * unmatched orientation yields -1.
     */
    private fun decideWhichLayout(): Int {
        val targetOrientation = SampleScreenDisplayHelper.getFixedOrientation(this)
        if (targetOrientation == null)
            return -1
        when (targetOrientation) {
            SampleScreenDisplayHelper.OrientationType.PORTRAIT -> return if (SampleScreenDisplayHelper.ifThisIsPhone(this))
                R.layout.oliveapp_sample_start_portrait_phone
            else
                R.layout.oliveapp_sample_start_portrait_tablet
            SampleScreenDisplayHelper.OrientationType.LANDSCAPE -> if (SampleScreenDisplayHelper.ifThisIsPhone(this))
                return R.layout.oliveapp_sample_start_portrait_phone
            else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                return R.layout.oliveapp_sample_start_landscape
            }
            else -> {
            }
        }
        return -1
    }

    internal fun requestRecordScreen() {
        // Below Lollipop there is no MediaProjection, so recording is skipped and the liveness
        // check starts at once. In that case toNext later finds the service not running and skips
        // the upload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            projectionManager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            startActivityForResult(projectionManager!!.createScreenCaptureIntent(), SampleLivenessActivity.REQUEST_RECORD)
        } else{
            startLivenessCheck()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A capture consent that comes back OK with data hands the projection to the service. If
        // data is null, apply does nothing. Any other result code opens a dialog that offers to
        // ask again.
        if (requestCode == SampleLivenessActivity.REQUEST_RECORD) {
            if (resultCode == Activity.RESULT_OK) {
                data?.apply{
                    val mediaProjection = projectionManager!!.getMediaProjection(resultCode, this)
                    recordService.setProjection(mediaProjection)
                    // The service's usable-space value is compared against 100 * 1024 * 1024 =
                    // 104,857,600. Below that, the user is warned but may still continue.
                    if(recordService.getUsableSpace() < 100 * 1024 * 1024){
                        showUsableSpaceDialog()
                    }else {
                        recordService.startRecord()
                        startLivenessCheck()
                    }
                }
            } else {
                showRequestRecordDialog()
            }
        }
    }

    /**
     * "Exit" finishes the activity. "Continue" takes the same two steps as the path with enough
     * space: start recording, then start the liveness check.
     */
    private fun showUsableSpaceDialog(){
        CommDialog.Builder(this)
                .setTitle("提示")
                .setMessage("当前剩余存储空间较小，建议您清理部分存储空间后再进行面签")
                .setCancelButton("退出清理", object : CommDialog.OnClickListener{
                    override fun onClick(dialog: CommDialog) {
                        finish()
                    }
                })
                .setConfirmButton("继续面签", object : CommDialog.OnClickListener{
                    override fun onClick(dialog: CommDialog) {
                        recordService.startRecord()
                        startLivenessCheck()
                    }
                })
                .show()
    }

    /**
     * Delivered on the main thread, so the dialogs and toasts reached from here run on the UI
     * thread. A failed result shows a toast and finishes, and the recording is then stopped in
     * onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dealLivenessResult(event: LivenessResultEvent) {
        if (event.isSuccess) {
            toNext(true, "活体检测失败")
        } else {
            ToastUtil.showToast("面签失败")
            finish()
        }
    }

    /**
     * Back cannot dismiss this dialog. Confirming re-requests capture with the same request code,
     * so the answer comes through onActivityResult again.
     */
    private fun showRequestRecordDialog() {
        CommDialog.Builder(this)
                .setTitle("提示")
                .setMessage("请允许录制屏幕功能，否则将不能进行面签")
                .setCancelable(false)
                .setCancelButton("取消", object : CommDialog.OnClickListener {
                    override fun onClick(dialog: CommDialog) {
                        finish()
                    }
                })
                .setConfirmButton("继续面签", object : CommDialog.OnClickListener {
                    override fun onClick(dialog: CommDialog) {
                        startActivityForResult(projectionManager!!.createScreenCaptureIntent(), SampleLivenessActivity.REQUEST_RECORD)
                    }
                })
                .show()
    }
    /**
     * Both steps end in opening SampleLivenessActivity with REQUEST_RECORD as the request code.
     */
    private fun startLivenessCheck() {
        checkLiveNextStep()
    }

    private fun checkLiveNextStep() {
        SampleLivenessActivity.start(this, SampleLivenessActivity.REQUEST_RECORD)
    }

    /**
     * On success, a running recording is stopped and uploaded. If nothing was recorded, the flow
     * goes straight to startVideoSign. The failure branch stops recording, toasts msg and
     * finishes.
     */
    private fun toNext(isSuccess: Boolean, msg: String) {
        if (isSuccess) {
            if(recordService.isRunning()) {
                recordService.stopRecord()
                compressVideo()
            }else
                startVideoSign()
        } else {
            recordService.stopRecord()
            toast(msg)
            finish()
        }
    }

    /**
     * No compression happens here. A null file ends the flow with a toast; otherwise the file goes
     * to uploadRecordFile unchanged.
     */
    private fun compressVideo(){
        val file = recordService.getRecordFile()
        if(file == null){
            toast("获取人脸比对文件失败")
            finish()
            return
        }
        uploadRecordFile(file)
    }

    private fun uploadRecordFile(file: File){
        // Captured by the upload callbacks. Once the user cancels, the activity finishes and every
        // later callback returns early without touching the dialog.
        var isCancel = false
        val dialog = UploadFileDialog(this)
        dialog.setOnCancelListener {
            ToastUtil.showToast("取消上传")
            isCancel = true
            finish()
        }
        dialog.show()
        // If OSSUtil.instance() returns null, nothing is uploaded and the progress dialog stays
        // until the user cancels it.
        OSSUtil.instance()?.uploadFile(
            file.absolutePath,
            "HandSign",
            object : OSSUtil.ossUploadCallBack {
                override fun onFailure(err: String?) {
                    if (isCancel) {
                        return
                    }
                    dialog.dismiss()
                    uploadRecordFail()
                }

                override fun onSuccess(url: String?) {
                    if (isCancel) {
                        return
                    }
                    dialog.dismiss()
                    // A null or blank URL is treated the same as an upload failure.
                    if (url.isNullOrBlank()) {
                        uploadRecordFail()
                    } else {
                        saveLiveVideoInfo(url!!)
                    }
                }

                override fun onProgress(pro: Int) {
                    if (isCancel) {
                        return
                    }
                    dialog.setProgress(pro)
                }
            })
    }

    /**
     * Writes the URL into the shared form before posting. On success, the response replaces the
     * form, so the fields read later in startVideoSign, such as videoRecordId, come from the
     * server's copy.
     */
    private fun saveLiveVideoInfo(url: String) {
        signDataForm?.liveVideoUrl = url
        RxHttpPost2.getInstance().post("saveSpecialVideoCheckLiveVideoAndUserInfo", signDataForm)
            .subscribe(object : TempObserver<SignDataForm>() {
                override fun onSuccess(responseData: SignDataForm?) {
                    signDataForm = responseData
                    startVideoSign()
                }

                override fun onFailure(exception: HttpException?) {
                    uploadRecordFail()
                }
            })
    }

    /**
     * The one exit for any upload or save failure: it shows a toast and closes the screen.
     */
    private fun uploadRecordFail() {
        ToastUtil.showToast("上传人脸对比文件失败")
        finish()
    }

    private var liveIndex = 0
    /**
     * Shows a notice that cannot be dismissed with Back. Only when it is confirmed is the
     * VideoFaceSign built from the form and VideoLogin1Activity started, after which this activity
     * finishes.
     */
    private fun startVideoSign() {
        CommDialog.Builder(this)
                .setTitle("提示")
                .setMessage("视频面签建立连接会有一定时长，屏幕会出现黑屏，请耐心等待，不要退出。")
                .setCancelable(false)
                .setConfirmButton("确定", object : CommDialog.OnClickListener {
                    override fun onClick(dialog: CommDialog) {
                        val data = VideoFaceSign().apply {
                            var busId = "1"
                            // Uses the first six characters of the phone, for example
                            // "12345678901" gives "123456". It falls back to "1" when the form or
                            // the phone is null.
                            busId = signDataForm?.phone?.substring(0, 6) ?: "1"
                            businessId = busId
                            name = "特约面签"
                            // Both ID-card image URLs are passed through StringUtils.checkImgUrl
                            // before being handed on.
                            idCardFrontImageUrl = StringUtils.checkImgUrl(signDataForm?.idCardFrontImageUrl)
                            idCardBackImageUrl = StringUtils.checkImgUrl(signDataForm?.idCardBackImageUrl)
                            this.credential = signDataForm?.credential
                            this.phone = signDataForm?.phone
                            this.customerName = signDataForm?.customerName
                            this.videoRecordId = signDataForm?.videoRecordId
                            this.specialVideoCheck = true
                            this.liveVideoUrl = signDataForm?.liveVideoUrl
                        }
                        VideoLogin1Activity.start(this@FaceStart1Activity, data)
                        this@FaceStart1Activity.finish()
                    }
                })
                .show()
    }

    /**
     * Unregisters from EventBus first. Recording is stopped only if the service ever connected,
     * and the service is unbound only if a bind was issued.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        if(::recordService.isInitialized)
            recordService.stopRecord()
        if (isBound)
            unbindService(connection)
        super.onDestroy()
    }

    /**
     * The cast to RecordBinder assumes the binder comes from the in-process ScreenRecordService.
     * Once connected, recording is set to 320 by 480 at the display's densityDpi. On disconnect
     * nothing happens, and recordService keeps its last reference.
     */
    private val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            recordService = (service as ScreenRecordService.RecordBinder).getRecordService()
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            recordService.setConfig(320, 480, metrics.densityDpi)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }
    }

    companion object {

        /**
         * A single static slot shared by all instances. Each start call overwrites it, and it
         * outlives the activity; saveLiveVideoInfo and startVideoSign read and replace it.
         */
        private var signDataForm: SignDataForm? = null

        fun start(context: Context, data: SignDataForm){
            signDataForm = data
            context.startActivity(Intent(context, FaceStart1Activity::class.java))
        }

        /**
         * Same as the other start, plus a "queueName" string extra on the launch intent.
         */
        fun start(context: Context, data: SignDataForm, queueName: String){
            signDataForm = data
            val intent = Intent(context, FaceStart1Activity::class.java)
            intent.putExtra("queueName", queueName)
            context.startActivity(intent)
        }
    }
}
