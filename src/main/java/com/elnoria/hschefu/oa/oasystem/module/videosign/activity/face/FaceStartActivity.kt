/*
 * Runs a face check for every listed person before handing off to VideoLoginActivity. It collects
 * permissions and a location fix, asks for screen-capture consent so ScreenRecordService can
 * record the session, then launches SampleLivenessActivity once per person and compares each
 * captured face with that person's stored photo. Data moves from the start() extras into signInfo
 * and facePeoples, becomes one FacePeopleInfo per supported person in startLivenessCheck, and gets
 * its base64 face from a LivenessResultEvent. Comparisons run on worker threads and return to the
 * UI thread, and uploadFaceResult reports the combined outcome. On success the recording is
 * uploaded and linked to every person, and recording calls need the service binding made in
 * onCreate to be connected first.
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
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.Toast

import com.google.gson.Gson
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.event.LivenessResultEvent
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.FacePeople
import com.elnoria.hschefu.oa.oasystem.module.videosign.activity.VideoLoginActivity
import com.elnoria.hschefu.oa.oasystem.module.videosign.constant.VideoSignConfig
import com.elnoria.hschefu.oa.oasystem.module.videosign.model.CheckIdCardResult
import com.elnoria.hschefu.oa.oasystem.module.videosign.model.FaceCompareResult
import com.elnoria.hschefu.oa.oasystem.module.videosign.model.FacePeopleInfo
import com.elnoria.hschefu.oa.oasystem.module.videosign.model.VideoFaceSign
import com.elnoria.hschefu.oa.oasystem.module.videosign.network.HttpUtil
import com.elnoria.hschefu.oa.oasystem.module.videosign.network.ProgressListener
import com.elnoria.hschefu.oa.oasystem.module.videosign.network.VideoSignApi
import com.elnoria.hschefu.oa.oasystem.module.videosign.service.ScreenRecordService
import com.elnoria.hschefu.oa.oasystem.module.videosign.utils.SampleScreenDisplayHelper
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.remote.transfer.BaseResponse2
import com.elnoria.hschefu.oa.oasystem.utils.Base64Util
import com.elnoria.hschefu.oa.oasystem.utils.LocationUtils
import com.elnoria.hschefu.oa.oasystem.widget.CommDialog
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.oa.oasystem.widget.UploadFileDialog
import com.elnoria.hschefu.oa.BaseApplication
import com.baidu.location.BDLocation

import java.io.File

import kotlin.concurrent.thread

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.toast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Suppresses NewApi lint for the whole class; requestRecordScreen does its own runtime check
 * before touching MediaProjectionManager.
 */
@SuppressLint("NewApi")
class FaceStartActivity : Activity() {

    /**
     * Looked up in onCreate and force-unwrapped afterwards, so it must not be used before
     * setContentView has run.
     */
    private var mStartLivenessButton: Button? = null
    private var mCloseLivenessButton: ImageButton? = null
    /**
     * One entry per person who takes a liveness check, rebuilt by startLivenessCheck on every run;
     * its order sets both the check order and the index passed to checkResult.
     */
    private var facePeopleInfos = ArrayList<FacePeopleInfo>()


    companion object {

        // Request codes for runtime permission prompts; each differs so onRequestPermissionsResult
        // can tell which single prompt was answered.
        private var PERMISSION_READ_EXTERNAL_STORAGE = 101
        private var PERMISSION_WRITE_EXTERNAL_STORAGE = 102
        private var PERMISSION_CAMERA = 103
        private var PERMISSION_FINE_LOCATION = 104
        private var PERMISSION_AUDIO = 105
        private val TAG = FaceStartActivity::class.java.simpleName

        // Static list shared by all instances. The first start() overload sets it directly, and
        // startLivenessCheck replaces it with the "facePeoples" extra when that extra is present,
        // so later reads see whichever was written last.
        internal var facePeoples: ArrayList<FacePeople>? = null

        // Builds the "bean" extra from the business record via VideoFaceSign.fromBusinessVo.
        // peoples must really be an ArrayList, because the cast on the next line throws
        // ClassCastException for any other List.
        fun start(context: Context, businessDetailVo: BusinessDetailVo, peoples: List<FacePeople>) {
            this.facePeoples = peoples as ArrayList<FacePeople>
            val intent = Intent(context, FaceStartActivity::class.java)
            intent.putExtra("bean", businessDetailVo.let { VideoFaceSign.fromBusinessVo(it) })
            intent.putExtra("facePeoples", peoples)
            context.startActivity(intent)
        }

        // Unlike the other overload, this one leaves the static facePeoples untouched and relies
        // only on the "facePeoples" extra, which startLivenessCheck reads back.
        fun start(
            context: Context,
            bean: VideoFaceSign,
            peoples: ArrayList<FacePeople>
        ) {
            val intent = Intent(context, FaceStartActivity::class.java)
            intent.putExtra("facePeoples", peoples)
            intent.putExtra("bean", bean)
            context.startActivity(intent)
        }
    }

    /**
     * Service connection for ScreenRecordService; recordService is only assigned once
     * onServiceConnected runs, so the lateinit field stays uninitialized until the bind completes.
     */
    private val connection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {}

        override fun onServiceConnected(
            name: ComponentName?,
            service: IBinder?
        ) {
            // The binder is cast to ScreenRecordService.RecordBinder, so this connection only
            // works with a service that returns that binder type.
            recordService = (service as ScreenRecordService.RecordBinder).getRecordService()
            val displayMetrics = DisplayMetrics()
            (windowManager.defaultDisplay.getMetrics(displayMetrics))
            // Configures the recorder with fixed values 320 and 480 plus the current screen
            // density, read through the legacy defaultDisplay metrics call.
            recordService.setConfig(320, 480, displayMetrics.densityDpi)
        }
    }
    /**
     * Set in requestRecordScreen and reused by onActivityResult and showRequestRecordDialog; those
     * force-unwrap it, so they depend on requestRecordScreen having run first.
     */
    private var projectionManager: MediaProjectionManager? = null
    /**
     * True only if bindService succeeded; onDestroy uses it so unbindService is never called
     * without a live binding.
     */
    private var serviceBound = false
    /**
     * Assigned asynchronously by connection; onDestroy checks isInitialized before using it, while
     * the other callers assume the bind has already completed.
     */
    internal lateinit var recordService: ScreenRecordService
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // savedInstanceState is non-null only when the system recreates this activity, and
        // onSaveInstanceState always writes "restart", so any recreation restarts the app at the
        // splash screen instead of resuming a half-finished check.
        if (savedInstanceState != null && savedInstanceState.containsKey("restart")) {
            try {
                // The splash activity is found by name through reflection; if the class cannot be
                // loaded, the exception is only printed and normal setup continues below.
                Class.forName("com.elnoria.hschefu.staff.core.splash.SplashActivity")
                    .let {
                        startActivity(
                            Intent(
                                this,
                                it
                            )
                        )
                        finish()
                        return
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The no-title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(decideWhichLayout())
        // Registers this activity for LivenessResultEvent delivery to dealLivenessResult;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this)
        // signInfo is set only here, and every later method reads it, so an intent without a
        // VideoFaceSign "bean" extra fails at this cast.
        signInfo = intent.getSerializableExtra("bean") as VideoFaceSign

        mStartLivenessButton = findViewById<View>(R.id.oliveappStartLivenessButton) as Button
        mCloseLivenessButton = findViewById<View>(R.id.oliveappCloseLivenessButton) as ImageButton

        mCloseLivenessButton!!.setOnClickListener {
            finish()
        }

        // The start flow is permissions, then location, then screen capture, then liveness checks.
        // Each permission answer calls this listener again, so it resumes from the first
        // permission still missing.
        mStartLivenessButton!!.setOnClickListener {
            if (requestPermission().not()) {
                return@setOnClickListener
            }
            // Location is started lazily with the application context the first time the check is
            // started.
            if (LocationUtils.getInstense() == null) {
                BaseApplication.getInstance().let {
                    LocationUtils.initLocation(it)
                }
            }
            // The loading dialog stays up until the location callback arrives and hides it.
            LoadingDialog.showLoadingDialog(this, "", false)
            LocationUtils.getInstense().refreshLocation(object : LocationUtils.RefreshLocationListener {
                override fun onLocation(location: BDLocation) {
                    LoadingDialog.hideLoadingDialog()
                    // Only GPS, network, offline and cached fixes are accepted. Any other locType,
                    // such as a failure code, shows that code in the dialog title and closes the
                    // activity when confirmed.
                    if (location.locType == BDLocation.TypeGpsLocation || location.locType == BDLocation.TypeNetWorkLocation || location.locType == BDLocation.TypeOffLineLocation || location.locType == BDLocation.TypeCacheLocation) {
                        // The resolved address travels with signInfo and is sent later by the
                        // upload calls that take signInfo.
                        signInfo.locationAddress = location.addrStr
                        requestRecordScreen()
                    } else {
                        CommDialog.Builder(this@FaceStartActivity)
                                .setTitle("定位失败(" + location.locType + ")")
                                .setMessage("请确保应用定位权限开启再进行面签。")
                                .setConfirmButton("确定", object : CommDialog.OnClickListener {
                                    override fun onClick(dialog: CommDialog) {
                                        finish()
                                    }
                                })
                                .show()
                    }
                }
            })
        }

        // loanChannel 3 picks a separate configuration set; the loaded values include
        // VideoSignConfig.FACE_VALUE, which checkResult uses as the similarity threshold.
        if (3 == signInfo.loanChannel) {
            VideoSignConfig.loadBOCConfigs()
        } else {
            VideoSignConfig.loadSystemConfig()
        }
        // BIND_AUTO_CREATE creates the service if it is not running. The bind result is stored so
        // onDestroy unbinds only a binding that exists.
        serviceBound = bindService(
            Intent(
                this,
                ScreenRecordService::class.java
            ), connection, Context.BIND_AUTO_CREATE
        )
    }

    /**
     * Always marks saved state with "restart", which onCreate treats as a request to restart at
     * the splash screen.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("restart", true)
    }

    /**
     * Re-enables the start button every time the activity returns to the foreground, for example
     * after a liveness activity or a system dialog closes.
     */
    override fun onResume() {
        super.onResume()

        enableStartButton(true)
    }

    fun enableStartButton(enable: Boolean) {
        mStartLivenessButton!!.isEnabled = enable
    }

    /**
     * Asks for at most one missing permission per call, in a fixed order: write storage, read
     * storage, camera, audio, fine location. It returns false as soon as it makes a request.
     * Example: if storage is granted but the camera is not, only the camera prompt is shown; after
     * it is granted, the re-run click continues to audio.
     */
    internal fun requestPermission(): Boolean {
        // -1 is PackageManager.PERMISSION_DENIED, so this branch runs only when the permission is
        // not granted.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == -1
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                PERMISSION_WRITE_EXTERNAL_STORAGE
            )
            return false
        }

        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == -1
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                PERMISSION_READ_EXTERNAL_STORAGE
            )
            return false
        }

        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == -1
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                PERMISSION_CAMERA
            )
            return false
        }

        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) == -1
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.RECORD_AUDIO
                ),
                PERMISSION_AUDIO
            )
            return false
        }

        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION
            ) == -1
        ) {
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
     * Each grant triggers the start button again, which makes requestPermission ask for the next
     * missing permission or continue to location. Any denial shows a toast and closes the
     * activity. Unknown request codes are ignored.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        try {
            if (requestCode == PERMISSION_CAMERA) {
                // An empty grantResults array, which happens when the prompt is interrupted,
                // counts as a denial and also ends the activity.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mStartLivenessButton!!.callOnClick()
                } else {
                    Toast.makeText(
                        this, "没有摄像头权限我什么都做不了哦!",
                        Toast.LENGTH_LONG
                    ).show()
                    finish()
                }
            } else if (requestCode == PERMISSION_READ_EXTERNAL_STORAGE) {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mStartLivenessButton!!.callOnClick()
                } else {
                    Toast.makeText(
                        this,
                        "请打开存储读写权限，确保APP正常运行",
                        Toast.LENGTH_LONG
                    ).show()
                    finish()
                }
            } else if (requestCode == PERMISSION_WRITE_EXTERNAL_STORAGE) {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mStartLivenessButton!!.callOnClick()
                } else {
                    Toast.makeText(
                        this,
                        "请打开存储读写权限，确保APP正常运行",
                        Toast.LENGTH_LONG
                    ).show()
                    finish()
                }
            } else if (requestCode == PERMISSION_AUDIO) {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mStartLivenessButton!!.callOnClick()
                } else {
                    Toast.makeText(
                        this,
                        "请打开录音权限，确保APP正常运行",
                        Toast.LENGTH_LONG
                    ).show()
                    finish()
                }
            } else if (requestCode == PERMISSION_FINE_LOCATION) {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mStartLivenessButton!!.callOnClick()
                } else {
                    Toast.makeText(
                        this,
                        "请打开GPS定位权限，确保APP正常运行",
                        Toast.LENGTH_LONG
                    ).show()
                    finish()
                }
            }
        } catch (e: Exception) {
            // Any exception here, such as a click fired after the button was released, is only
            // logged.
            Log.e(TAG, "Failed to request Permission", e)
        }
    }

    /**
     * Chooses the start layout from the fixed orientation and device type. Portrait uses the phone
     * or tablet portrait layout, and landscape locks landscape only on tablets, while phones fall
     * back to the portrait phone layout.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private fun decideWhichLayout(): Int {
        val orientation = SampleScreenDisplayHelper.getFixedOrientation(this)

        if (orientation != null) {
            when (orientation) {
                SampleScreenDisplayHelper.OrientationType.PORTRAIT -> return if (SampleScreenDisplayHelper.ifThisIsPhone(
                        this
                    )
                ) {
                    R.layout.oliveapp_sample_start_portrait_phone
                } else {
                    R.layout.oliveapp_sample_start_portrait_tablet
                }
                SampleScreenDisplayHelper.OrientationType.LANDSCAPE -> if (!SampleScreenDisplayHelper.ifThisIsPhone(
                        this
                    )
                ) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    return R.layout.oliveapp_sample_start_landscape
                } else {
                    return R.layout.oliveapp_sample_start_portrait_phone
                }
            }
        }
        return -1
    }

    /**
     * On Lollipop and later the system screen-capture consent dialog is shown and its answer
     * arrives in onActivityResult. Older devices skip recording and go straight to the liveness
     * checks.
     */
    internal fun requestRecordScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            projectionManager = getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            startActivityForResult(
                projectionManager!!.createScreenCaptureIntent(),
                SampleLivenessActivity.REQUEST_RECORD
            )
        } else {
            startLivenessCheck()
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the screen-capture request is handled here; the liveness activities report back
        // through LivenessResultEvent instead.
        if (requestCode == SampleLivenessActivity.REQUEST_RECORD) {
            if (resultCode == Activity.RESULT_OK) {
                // A RESULT_OK with no data intent leaves the activity waiting with nothing further
                // started.
                if (data === null) {
                    return
                }

                // The projection is built from the consent result and handed to the service, which
                // records from it once startRecord is called.
                val mediaProjection = projectionManager!!.getMediaProjection(resultCode, data)
                recordService.setProjection(mediaProjection)

                // The threshold is 100 * 1024 * 1024 = 104,857,600 bytes. With less free space the
                // user chooses between quitting and continuing anyway.
                if (recordService.getUsableSpace() < 100 * 1024 * 1024) {
                    showUsableSpaceDialog()
                } else {
                    recordService.startRecord()
                    startLivenessCheck()
                }
            } else {
                // Refused consent does not end the flow at once; the dialog lets the user ask
                // again or leave.
                showRequestRecordDialog()
            }
        }
    }

    /**
     * Both buttons end this screen's waiting state: cancel finishes, and confirm starts recording
     * and the liveness sequence exactly as the normal path does.
     */
    private fun showUsableSpaceDialog() {
        CommDialog.Builder(this)
                .setTitle("提示")
                .setMessage("当前剩余存储空间较小，建议您清理部分存储空间后再进行面签")
                .setCancelButton("退出清理", object : CommDialog.OnClickListener {
                    override fun onClick(dialog: CommDialog) {
                        finish()
                    }
                })
                .setConfirmButton("继续面签", object : CommDialog.OnClickListener {
                    override fun onClick(dialog: CommDialog) {
                        recordService.startRecord()
                        startLivenessCheck()
                    }
                })
                .show()
    }

    /**
     * Delivered on the main thread. An event is used only if its requestCode matches an entry in
     * facePeopleInfos, so events meant for other screens are ignored. A success stores the
     * captured face as base64 for checkResult and moves to the next person; a failure ends the
     * activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dealLivenessResult(event: LivenessResultEvent) {
        val people = facePeopleInfos.find { it.requestCode == event.requestCode }
        people?.let {
            if (event.isSuccess) {
                it.base64 = event.base64
                checkLiveNextStep()
            } else {
                ToastUtil.showToast("面签失败")
                finish()
            }
        }
    }

    /**
     * Not cancelable, so the user must choose. Confirm re-issues the capture intent and its answer
     * comes back through onActivityResult, so this can repeat until consent is given or the user
     * cancels.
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
                        startActivityForResult(
                            projectionManager!!.createScreenCaptureIntent(),
                            SampleLivenessActivity.REQUEST_RECORD
                        )
                    }
                })
                .show()
    }

    /**
     * Index of the next person to check. checkLiveNextStep increments it after each launch, so
     * while a liveness activity runs it points one past that person.
     */
    private var liveIndex = 0
    /**
     * Resets liveIndex and rebuilds facePeopleInfos, so calling it again restarts the whole
     * sequence.
     */
    private fun startLivenessCheck() {
        liveIndex = 0
        facePeopleInfos.clear()
        (intent.extras?.get("facePeoples") as? ArrayList<FacePeople>)?.let {
            // The intent extra wins over any static list a previous start() call left in
            // facePeoples.
            facePeoples = it
        }
        if (facePeoples == null) {
            finish()
            return
        }
        // Each custType maps to a label, a photo URL from signInfo and a request code. Types not
        // listed (0, 1, 2, 4) get no entry and no liveness check.
        facePeoples?.forEach {
            try {
                when (it.custType) {
                    0 -> facePeopleInfos.add(
                        FacePeopleInfo(
                            "主贷人",
                            signInfo.frontUrl,
                            801
                        )
                    )
                    1 -> facePeopleInfos.add(
                        FacePeopleInfo(
                            "配偶",
                            signInfo.coupleFrontUrl,
                            802
                        )
                    )
                    2 -> facePeopleInfos.add(
                        FacePeopleInfo(
                            "担保人",
                            signInfo.guarantorFrontUrl,
                            803
                        )
                    )
                    // Inner guarantors take their number from innerGuarantor. Example:
                    // innerGuarantor 5 gives the label "内担保人2", photo innerGuarantorFrontUrl2 and
                    // request code 805; values other than 4 and 5 use the third URL.
                    4 -> facePeopleInfos.add(
                        FacePeopleInfo(
                            "内担保人${it.innerGuarantor - 3}",
                            when {
                                4 == it.innerGuarantor -> signInfo.innerGuarantorFrontUrl1
                                5 == it.innerGuarantor -> signInfo.innerGuarantorFrontUrl2
                                else -> signInfo.innerGuarantorFrontUrl3
                            }, 800 + it.innerGuarantor
                        )
                    )
                }
            } catch (e: Exception) {
                // Any exception while building an entry stops the whole run with a toast naming
                // signInfo.name rather than the person being added.
                ToastUtil.showToast("${signInfo.name}身份证地址为空！")
                finish()
                return
            }
        }
        // Starts the first person once the list is complete.
        checkLiveNextStep()
    }

    /**
     * Drives the sequence one person at a time; dealLivenessResult calls it again after each
     * successful capture. Example with two people: the first call launches person 0 and sets
     * liveIndex to 1, the next shows a dialog for person 1 and sets it to 2, and the third finds 2
     * == size and starts the comparisons.
     */
    private fun checkLiveNextStep() {
        // An empty list means none of the people had a supported custType, so there is nothing to
        // check.
        if (facePeopleInfos.isEmpty()) {
            finish()
            return
        }
        if (liveIndex == facePeopleInfos.size) {
            startCheckResult()
        } else if (liveIndex == 0) {
            SampleLivenessActivity.start(
                this,
                facePeopleInfos[liveIndex].requestCode
            )
        } else {
            val people = facePeopleInfos[liveIndex]
            CommDialog.Builder(this)
                .setTitle("提示")
                .setMessage("接下来进行${people.name}身份认证")
                .setCancelable(false)
                .setConfirmButton("开始", object : CommDialog.OnClickListener {
                    override fun onClick(dialog: CommDialog) {
                        SampleLivenessActivity.start(
                            this@FaceStartActivity,
                            people.requestCode
                        )
                    }
                }).show()
        }
        // Runs after every branch, including the one that starts the comparisons, so liveIndex
        // ends one past the list size.
        liveIndex++
    }

    /**
     * Starts one comparison per captured face. The loading dialog shown here is hidden by the
     * uploadFaceResult callbacks once the server call returns.
     */
    private fun startCheckResult() {
        LoadingDialog.showLoadingDialog(this, "人脸比对中...", false)

        VideoSignApi.statQualerexRequest(signInfo.businessId)
        var index = 0
        // One thread runs per person, and all run in parallel. index is the position in
        // facePeopleInfos. peopleIndexes maps it to the matching position in facePeoples, skipping
        // the types startLivenessCheck leaves out, and the threads write similarityDegree there.
        val peopleIndexes = facePeoples.orEmpty().let { p -> p.indices.filter { p[it].custType in listOf(0, 1, 2, 4) } }
        facePeopleInfos.forEach {
            checkResult(peopleIndexes[index], it)
            index++
        }
    }

    private fun checkLivenessResult(index: Int, facePeople: FacePeopleInfo) {
        thread {
            try {
                val photoBase64 = Base64Util.bytesToBase64String(
                    HttpUtil.getByteFormUrl(facePeople.photoUrl)
                )
                Log.d("SampleLivenessActivity", "${facePeople.name}获取正面照成功")
                val result = HttpUtil.faceCompare(facePeople.base64, photoBase64)
                runOnUiThread {
                    when (facePeople.name) {
                        "主贷人" -> signInfo.mainLoanSimilarity = 90.0
                        "配偶" -> signInfo.spouseLoanSimilarity = 90.0
                        "担保人" -> signInfo.bondsmanLoanSimilarity = 90.0
                        "内担保人1" -> signInfo.bondsmanLoanSimilarity1 = 90.0
                        "内担保人2" -> signInfo.bondsmanLoanSimilarity2 = 90.0
                        "内担保人3" -> signInfo.bondsmanLoanSimilarity3 = 90.0
                    }
                    facePeoples?.get(index)?.similarityDegree = 90.0.toString()
                    if (signInfo.needValidateIdCard == true) {
                        checkIdCard(photoBase64, facePeople)
                    } else {
                        uploadFaceResult(facePeople, true, "", result)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                uploadFaceResult(
                    facePeople,
                    false,
                    "${facePeople.name}人脸比对失败3",
                    e.toString()
                )
            }
        }
    }


    /**
     * On a worker thread it downloads the stored photo, base64-encodes it and makes a blocking
     * faceCompare call; parsing and every state change then happen on the UI thread. Each failure
     * path reports through uploadFaceResult with its own message suffix (1 for an empty response,
     * 2 for unparsable JSON, 3 for a download or network exception), so the message shows where
     * the check stopped.
     */
    private fun checkResult(index: Int, facePeople: FacePeopleInfo) {
        thread {
            try {
                val photoBase64 = Base64Util.bytesToBase64String(
                    HttpUtil.getByteFormUrl(facePeople.photoUrl)
                )
                Log.d("SampleLivenessActivity", "${facePeople.name}获取正面照成功")
                val result = HttpUtil.faceCompare(facePeople.base64, photoBase64)
                runOnUiThread {
                    if (TextUtils.isEmpty(result)) {
                        this@FaceStartActivity.uploadFaceResult(
                            facePeople,
                            false,
                            "${facePeople.name}人脸比对失败1",
                            result
                        )
                        return@runOnUiThread
                    }
                    try {
                        val resultVo = Gson().fromJson(
                            result,
                            FaceCompareResult::class.java
                        )
                        // Code "1" means the service answered. Only then is pairVerifySimilarity
                        // compared with VideoSignConfig.FACE_VALUE, and a score equal to the
                        // threshold passes.
                        if (TextUtils.equals(resultVo.code, "1")) {
                            if (resultVo.result.pairVerifySimilarity >= VideoSignConfig.FACE_VALUE) {
                                // The score is stored in the signInfo field chosen by the label
                                // built in startLivenessCheck; a label not listed here stores
                                // nothing on signInfo.
                                when (facePeople.name) {
                                    "主贷人" -> signInfo.mainLoanSimilarity =
                                        resultVo.result.pairVerifySimilarity
                                    "配偶" -> signInfo.spouseLoanSimilarity =
                                        resultVo.result.pairVerifySimilarity
                                    "担保人" -> signInfo.bondsmanLoanSimilarity =
                                        resultVo.result.pairVerifySimilarity
                                    "内担保人1" -> signInfo.bondsmanLoanSimilarity1 =
                                        resultVo.result.pairVerifySimilarity
                                    "内担保人2" -> signInfo.bondsmanLoanSimilarity2 =
                                        resultVo.result.pairVerifySimilarity
                                    "内担保人3" -> signInfo.bondsmanLoanSimilarity3 =
                                        resultVo.result.pairVerifySimilarity
                                }
                                // Also stored as a string on the matching FacePeople, which is
                                // later sent to the server by saveLiveVideoInfo.
                                facePeoples?.get(index)?.similarityDegree =
                                    "${resultVo.result.pairVerifySimilarity}"
                                // When signInfo asks for ID validation, success is decided by
                                // checkIdCard instead of being reported here.
                                if (signInfo.needValidateIdCard == true) {
                                    checkIdCard(photoBase64, facePeople)
                                } else {
                                    uploadFaceResult(facePeople, true, "", result)
                                }
                            } else {
                                // On a low score the fail dialog stops recording and finishes when
                                // confirmed, so uploadFaceResult runs with doNext false and only
                                // reports the result.
                                showFailDialog("相似度太低(${resultVo.analyzeId})：${resultVo.result.pairVerifySimilarity}")
                                uploadFaceResult(
                                    facePeople,
                                    false,
                                    "${facePeople.name}人脸比对失败(${resultVo.analyzeId})",
                                    result,
                                    false
                                )
                            }
                        } else {
                            showFailDialog("${facePeople.name}：${resultVo.message}(${resultVo.analyzeId})")
                            uploadFaceResult(
                                facePeople,
                                false,
                                "${facePeople.name}：${resultVo.message}(${resultVo.analyzeId})",
                                result,
                                false
                            )
                        }
                    } catch (e: Exception) {
                        this@FaceStartActivity.uploadFaceResult(
                            facePeople,
                            false,
                            "${facePeople.name}人脸比对失败2",
                            result
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Posted to the UI thread like the other branches.
                runOnUiThread {
                    uploadFaceResult(
                        facePeople,
                        false,
                        "${facePeople.name}人脸比对失败3",
                        e.toString()
                    )
                }
            }
        }
    }

    /**
     * Stops the screen recording before showing the message; the only way out of the
     * non-cancelable dialog is confirm, which finishes the activity.
     */
    internal fun showFailDialog(message: String) {
        recordService.stopRecord()
        CommDialog.Builder(this).setTitle("人脸比对失败").setMessage(message).setCancelable(false)
                .setConfirmButton("确定", object : CommDialog.OnClickListener {
                    override fun onClick(dialog: CommDialog) {
                        finish()
                    }
                }).show()
    }

    /**
     * Sends the already-downloaded photo to HttpUtil.checkIdCard on a worker thread and reports on
     * the UI thread. Success needs both a top-level code "1" and a distinguish code "0"; anything
     * else, including an empty or unparsable response, is reported as a failure for this person.
     */
    internal fun checkIdCard(
        base64: String,
        facePeopleInfo: FacePeopleInfo
    ) {
        thread {
            val idCardStr = HttpUtil.checkIdCard(base64)
            runOnUiThread {
                if (TextUtils.isEmpty(idCardStr)) {
                    uploadFaceResult(
                        facePeopleInfo,
                        false,
                        "${facePeopleInfo.name}身份证校验失败",
                        idCardStr
                    )
                    return@runOnUiThread
                }
                try {
                    val checkIdCardResult = Gson().fromJson(
                        idCardStr,
                        CheckIdCardResult::class.java
                    )
                    if (TextUtils.equals(checkIdCardResult.code, "1")) {
                        if (checkIdCardResult.result.distinguish.code == "0") {
                            uploadFaceResult(facePeopleInfo, true, "", idCardStr)
                        } else {
                            uploadFaceResult(
                                facePeopleInfo,
                                false,
                                "${facePeopleInfo.name}：${checkIdCardResult.result.distinguish.message}",
                                idCardStr
                            )
                        }
                    } else {
                        uploadFaceResult(
                            facePeopleInfo,
                            false,
                            "${facePeopleInfo.name}：${checkIdCardResult.message}",
                            idCardStr
                        )
                    }
                } catch (e: Exception) {
                    uploadFaceResult(
                        facePeopleInfo,
                        false,
                        "${facePeopleInfo.name}身份证校验失败",
                        idCardStr
                    )
                }
            }
        }
    }

    /**
     * Combines per-person outcomes into one server report. A failure is reported at once, while a
     * success waits until every person has a result. Example with two people: the first success
     * sees the other still null and returns; the second success finds all passed == true and
     * uploads success. The server text is the raw result when non-empty, otherwise msg.
     */
    internal fun uploadFaceResult(
        facePeople: FacePeopleInfo,
        isSuccess: Boolean,
        msg: String,
        result: String?,
        doNext: Boolean = true
    ) {
        // Stops late worker-thread results from reporting after the activity has begun to finish.
        if (isFinishing) {
            return
        }
        facePeople.passed = isSuccess
        if (isSuccess) {
            if (facePeopleInfos.any { it.passed == null }) {
                return
            }
        }
        val realIsSuccess = facePeopleInfos.all { it.passed == true }
        VideoSignApi.uploadFaceResult(signInfo, result.takeUnless { it.isNullOrEmpty() } ?: msg, realIsSuccess)
                .subscribe(object : TempObserver<Any?>() {

                    // Success and failure of the upload lead to the same next step, so navigation
                    // depends on the face result, not on whether the report reached the server.
                    override fun onSuccess(data: Any?) {
                        LoadingDialog.hideLoadingDialog()
                        if (doNext) {
                            toNext(realIsSuccess, msg)
                        }
                    }

                    override fun onFailure(exception: HttpException?) {
                        LoadingDialog.hideLoadingDialog()
                        if (doNext) {
                            toNext(realIsSuccess, msg)
                        }
                    }
                })
    }

    /**
     * On success, if recording is running it is stopped and the recorded file is uploaded;
     * otherwise, as on the pre-Lollipop path that never started recording, it goes straight to
     * startVideoSign. On failure it stops recording, shows msg and closes.
     */
    private fun toNext(isSuccess: Boolean, msg: String) {
        if (isSuccess) {
            if (recordService.isRunning()) {
                recordService.stopRecord()
                compressVideo()
            } else {
                startVideoSign()
            }
        } else {
            recordService.stopRecord()
            toast(msg)
            finish()
        }
    }

    /**
     * Despite its name this only gets the recorded file from the service and uploads it; a missing
     * file ends the activity with a toast.
     */
    private fun compressVideo() {
        val file = recordService.getRecordFile()
        if (file == null) {
            toast("获取人脸比对文件失败")
            finish()
            return
        }
        uploadRecordFile(file)
    }

    /**
     * The canceled flag is set when the user dismisses the upload dialog. That finishes the
     * activity, and afterwards all progress and response callbacks are ignored so they do not
     * touch the dismissed dialog.
     */
    private fun uploadRecordFile(file: File) {
        var canceled = false
        val uploadDialog = UploadFileDialog(this)
        uploadDialog.setOnCancelListener {
            canceled = true
            finish()
        }
        uploadDialog.show()
        VideoSignApi.uploadLiveVideo(file, signInfo, object : ProgressListener {
            override fun onProgress(
                currentBytes: Long,
                contentLength: Long,
                done: Boolean
            ) {
                if (canceled) {
                    return
                }
                // Progress is a percentage of the body length; for example 5,242,880 of 20,971,520
                // bytes shows 25.
                uploadDialog.setProgress((currentBytes.toDouble() / contentLength * 100).toInt())
            }
        },
            object : Callback<BaseResponse2<String>> {
                override fun onResponse(
                    call: Call<BaseResponse2<String>>,
                    response: Response<BaseResponse2<String>>
                ) {
                    if (canceled) {
                        return
                    }
                    uploadDialog.dismiss()
                    try {
                        // An empty code makes the body's convertData run before code and header
                        // are checked below.
                        if (TextUtils.isEmpty(response.body()!!.code)) {
                            response.body()!!.convertData<String>()
                        }
                        // The upload counts as failed only when both checks fail, so either code
                        // "0" or header ret "S" is accepted.
                        if (!TextUtils.equals("0", response.body()!!.code)
                            && response.body()!!.header.ret != "S"
                        ) {
                            uploadRecordFail()
                            return
                        }
                        // The returned data is passed to saveLiveVideoInfo as the stored video's
                        // URL; a missing value counts as a failed upload.
                        if (response.body()!!.data != null) {
                            saveLiveVideoInfo(response.body()!!.data)
                        } else {
                            uploadRecordFail()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        uploadRecordFail()
                    }
                }

                override fun onFailure(call: Call<BaseResponse2<String>>, t: Throwable) {
                    if (canceled) {
                        return
                    }
                    uploadDialog.dismiss()
                    uploadRecordFail()
                }
            }
        )
    }

    /**
     * Writes the same video URL onto every FacePeople, saves them together with signInfo, and only
     * then moves on to the video signing step.
     */
    private fun saveLiveVideoInfo(url: String?) {
        facePeoples?.forEach {
            it.liveVideoUrl = url
        }
        VideoSignApi.saveLiveVideoInfo(signInfo, facePeoples)
            .subscribe(object : TempObserver<Any?>() {
                override fun onSuccess(data: Any?) {
                    startVideoSign()
                }

                override fun onFailure(exception: HttpException?) {
                    uploadRecordFail()
                }
            })
    }

    /**
     * Shows a toast and leaves the activity open; it neither retries nor finishes.
     */
    private fun uploadRecordFail() {
        ToastUtil.showToast("上传人脸对比文件失败")
    }

    /**
     * The handoff waits for the user to confirm a non-cancelable notice, then closes this screen.
     */
    private fun startVideoSign() {
        CommDialog.Builder(this)
            .setTitle("提示")
            .setMessage("视频面签建立连接会有一定时长，屏幕会出现黑屏，请耐心等待，不要退出。")
            .setCancelable(false)
            .setConfirmButton("确定", object : CommDialog.OnClickListener {
                override fun onClick(dialog: CommDialog) {
                    // Credentials are joined with commas in facePeoples order; for example "a" and
                    // "b" give "a,b", and a null list leaves credentials null.
                    signInfo.credentials = facePeoples?.map { it.credential }?.joinToString(",")
                    VideoLoginActivity.start(
                        this@FaceStartActivity,
                        signInfo
                    )
                    finish()
                }
            })
            .show()
    }

    /**
     * Unregisters from EventBus. It stops recording only if the service ever connected, because
     * reading an unset lateinit field would throw, and unbinds only if bindService succeeded.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        if (::recordService.isInitialized) {
            recordService.stopRecord()
        }
        if (serviceBound) {
            unbindService(connection)
        }
        super.onDestroy()
    }

    /**
     * Set once in onCreate from the "bean" extra. The flow writes the location address, similarity
     * scores and credentials into it before passing it to VideoLoginActivity.
     */
    private lateinit var signInfo: VideoFaceSign
}
