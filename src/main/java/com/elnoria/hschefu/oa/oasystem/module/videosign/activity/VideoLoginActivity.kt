/*
 * Runs the login and queue step before a video signing call: it logs into the video SDK for the
 * VideoFaceSign it was given, waits for the SDK's queue list, and joins the queue whose name
 * matches the record's videoQueueName. The SDK reports back through three callback objects.
 * loginCallBack is registered first, and after a successful login it registers the queue and
 * manager callbacks. Queue results show a QueuingDialog and send the queue position to the server
 * once. An incoming call, or a session the SDK already holds, leads to enterVideo, which opens
 * FaceCallActivity. The entered and queueNoticed flags keep these callbacks from acting twice, and
 * every failure or cancel path ends the activity.
 */
package com.elnoria.hschefu.oa.oasystem.module.videosign.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Handler
import android.support.percent.PercentRelativeLayout
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import com.qualerex.cloudroomvideosdk.CRMgrCallback
import com.qualerex.cloudroomvideosdk.CRQueueCallback
import com.qualerex.cloudroomvideosdk.QualerexQueue
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr
import com.qualerex.cloudroomvideosdk.QualerexVideoSDK
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF
import com.qualerex.cloudroomvideosdk.model.LoginDat
import com.qualerex.cloudroomvideosdk.model.MeetInfo
import com.qualerex.cloudroomvideosdk.model.QueueInfo
import com.qualerex.cloudroomvideosdk.model.QueueStatus
import com.google.gson.Gson
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.LogUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.videosign.constant.ServiceMode
import com.elnoria.hschefu.oa.oasystem.module.videosign.constant.VideoSignConfig
import com.elnoria.hschefu.oa.oasystem.module.videosign.model.VideoFaceSign
import com.elnoria.hschefu.oa.oasystem.module.videosign.network.VideoSignApi
import com.elnoria.hschefu.oa.oasystem.module.videosign.utils.VideoSDKHelper
import com.elnoria.hschefu.oa.oasystem.module.videosign.widget.QueuingDialog
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.MD5Util
import org.jetbrains.anko.onClick

/**
 * Works as a single pass: each failure, cancel or call entry below calls finish, and nothing here
 * starts the flow again.
 */
class VideoLoginActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_video_login
    }

    override fun onViewInit() {
        // The cast is non-null, so a missing or differently typed "bean" extra throws here before
        // login starts.
        signInfo = intent.getSerializableExtra("bean") as VideoFaceSign
        // Registering loginCallBack before doLogin makes sure the login result arrives; the queue
        // and call callbacks are registered only after a successful login.
        QualerexVideoMgr.getInstance().registerCallback(loginCallBack)
        doLogin(signInfo.name)
    }

    override fun onViewRefresh() {

    }

    override fun onDestroy() {
        // Dismissing the dialog avoids leaking its window, and unregistering all three callbacks
        // stops SDK events from calling into a destroyed activity.
        mQueuingDialog?.dismiss()
        QualerexVideoMgr.getInstance().unregisterCallback(loginCallBack)
        QualerexQueue.getInstance().unregisterCallback(mQueueCallback)
        QualerexVideoMgr.getInstance().unregisterCallback(mMgrCallback)
        super.onDestroy()
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    /**
     * Set once by enterVideo. notifyCallIn and the queue poll check it, so a later call-in or
     * session cannot open a second call screen.
     */
    private var entered = false
    private val TAG = "VideoLoginActivity"
    /**
     * Makes sure videoNotice is sent at most once, whether initQueueDatRslt or startQueuingRslt
     * reports the position first. findQueueAndStart stops once it is set, because queuing is
     * already under way.
     */
    internal var queueNoticed = false
    /**
     * Counts re-polls in findQueueAndStart. With the limit of 3, the queue list is checked up to
     * four times, one second apart, before the activity gives up.
     */
    private var queueRetryCount = 0
    private var mQueuingDialog: QueuingDialog? = null
    /**
     * Handler() binds to the looper of the thread that constructs the activity, which is the main
     * thread.
     */
    var mMainHandler = Handler()
    internal lateinit var signInfo: VideoFaceSign


    private val loginCallBack = object : CRMgrCallback() {
        override fun loginFail(sdkErr: CRVIDEOSDK_ERR_DEF?, cookie: String?) {
            super.loginFail(sdkErr, cookie)
            VideoSDKHelper.getInstance().showToast("面签登录失败", sdkErr)
            // Logs out only on a login-state error; every failure still ends with finish.
            if (sdkErr === CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_LOGINSTATE_ERROR) {
                QualerexVideoMgr.getInstance().logout()
            }
            finish()
        }

        override fun loginSuccess(usrID: String?, cookie: String?) {
            super.loginSuccess(usrID, cookie)
            QualerexVideoMgr.getInstance().getMeetings()
            QualerexQueue.getInstance().registerCallback(mQueueCallback)
            QualerexVideoMgr.getInstance().registerCallback(mMgrCallback)
            // The result of initQueue arrives in mQueueCallback.initQueueDatRslt, which is why
            // that callback is registered just above.
            QualerexQueue.getInstance().initQueue("")
            // An empty loginUserID in the helper stops the flow here with a failure toast instead
            // of starting the queue poll.
            if (TextUtils.isEmpty(VideoSDKHelper.getInstance().loginUserID)) {
                Log.w(TAG, "LoginUserID is null")
                VideoSDKHelper.getInstance().showToast("面签登录失败")
                finish()
            } else {
                findQueueAndStart()
            }
        }
    }

    private val mMgrCallback = object : CRMgrCallback() {
        // A dropped connection ends the screen; no reconnect is attempted.
        override fun lineOff(sdkErr: CRVIDEOSDK_ERR_DEF?) {
            VideoSDKHelper.getInstance().showToast("掉线", sdkErr)
            finish()
        }

        override fun notifyCallIn(callID: String?, meetInfo: MeetInfo?, callerID: String?, param: String?) {
            Log.d("视频面签", "notifyCallIn")
            // Calls without meeting info, or calls arriving after enterVideo has run, are ignored.
            // The call ID and caller are stored in the helper before enterVideo so the call screen
            // can read them.
            if (meetInfo != null && !entered) {
                Log.d("视频面签", "notifyCallInddd")
                QualerexVideoMgr.getInstance().acceptCall(callID, meetInfo, "")
                VideoSDKHelper.getInstance().callId = callID
                VideoSDKHelper.getInstance().peerUserId = callerID
                enterVideo(ServiceMode.REMOTE_REC, meetInfo.ID, meetInfo.pswd)
            }
        }
    }

    // Waits for the queue list; retries up to 3 times while it is still empty
    private fun findQueueAndStart() {
        // Each attempt runs one second later on the root view's message queue, which gives the SDK
        // time after initQueue to load the queue list.
        mRootView.postDelayed({
            // Polling stops if the position was already reported, the call screen was opened, or
            // the activity is closing.
            if (queueNoticed || entered || isFinishing) {
                return@postDelayed
            }
            val queueInfos = VideoSDKHelper.getInstance().getQueueInfos()
            // Example: the list is empty on three attempts in a row, so the count goes from 0 to
            // 3. On the fourth empty check, 3 < 3 is false, so the activity logs out and finishes.
            if (queueInfos == null || queueInfos.isEmpty()) {
                if (queueRetryCount < 3) {
                    queueRetryCount++
                    findQueueAndStart()
                } else {
                    VideoSDKHelper.getInstance().showToast("无服务队列")
                    QualerexVideoMgr.getInstance().logout()
                    finish()
                }
                return@postDelayed
            }
            // Matches names exactly; if several queues share the name, the first one in the list
            // is used.
            val queueInfo = queueInfos.firstOrNull { it.name == signInfo.videoQueueName }
            if (queueInfo == null) {
                // Before closing, the available queues and the wanted name are sent as JSON to
                // logNet; its result is ignored.
                val requestMaps = mapOf("queues" to queueInfos, "videoQueueName" to signInfo.videoQueueName)
                VideoSignApi.logNet(signInfo.businessId, Gson().toJson(requestMaps)).subscribe(object :TempObserver<Any>(){
                    override fun onFailure(exception: HttpException?) {

                    }

                    override fun onSuccess(data: Any?) {

                    }
                })

                ToastUtil.showToast("没有对应的队列信息")
                finish()
                return@postDelayed
            }
            // The whole signInfo is serialized to JSON and passed as the queuing parameter; the
            // outcome comes back in startQueuingRslt.
            QualerexQueue.getInstance().startQueuing(queueInfo.queID, Gson().toJson(signInfo))
        }, 1000)
    }

    private fun doLogin(nickName: String) {
        // The server address is set before every login, so the login always uses the configured
        // server.
        QualerexVideoSDK.getInstance().setServerAddr(VideoSignConfig.SERVER)
        val loginDat = LoginDat()
        // The business ID serves as both the nickname and the private account, and the auth
        // password is sent as the MD5 hash of the configured one.
        loginDat.nickName = signInfo.businessId
        loginDat.privAcnt = signInfo.businessId
        loginDat.authAcnt = VideoSignConfig.ACCOUNT
        loginDat.authPswd = MD5Util.MD5(VideoSignConfig.PWD)
        // The outcome arrives in loginCallBack as loginSuccess or loginFail.
        QualerexVideoMgr.getInstance().login(loginDat, "user")
    }

    private fun showSelfService(queueInfo: QueueInfo) {
        val mServiceRl = findViewById<PercentRelativeLayout>(R.id.rl_auto)
        mServiceRl.visibility = View.VISIBLE
        val mTvExit = findViewById<TextView>(R.id.tv_exit)

        mTvExit.onClick {
            QualerexVideoMgr.getInstance().logout()
            finish()
        }
        val mTvStartSelfService = findViewById<TextView>(R.id.tv_start_self_service)
        mTvStartSelfService.onClick {
            startBusinessPrepare(ServiceMode.SELFHELP_REC, queueInfo)
        }
    }

    private val mQueueCallback = object : CRQueueCallback() {
        override fun queueStatusChanged(queStatus: QueueStatus?) {
        }

        override fun initQueueDatRslt(errCode: CRVIDEOSDK_ERR_DEF?, cookie: String?) {
            // A queID above zero means the SDK already reports this user as queued, so the
            // position dialog is shown here without calling startQueuing.
            val queuingInfo = QualerexQueue.getInstance().getQueuingInfo()
            if (queuingInfo != null && queuingInfo.queID > 0) {
                if (!queueNoticed) {
                    queueNoticed = true
                    // The SDK position plus one is sent, so a position of 0 is reported as 1. Both
                    // the success and error results are ignored.
                    VideoSignApi.videoNotice(
                            signInfo.businessId,
                            queuingInfo.position + 1
                    )
                            .subscribe({

                            }, {

                            })
                }


                // Cancelling from the dialog logs out and closes. The dialog is kept in
                // mQueuingDialog so that onDestroy can dismiss it.
                val queuingDialog = QueuingDialog(this@VideoLoginActivity, queuingInfo)
                queuingDialog.setOnCancelQueueListener(object : QueuingDialog.OnCancelQueueListener {
                    override fun onCancelQueue() {
                        QualerexVideoMgr.getInstance().logout()
                        finish()
                    }

                })
                queuingDialog.show()
                mQueuingDialog = queuingDialog
            }
            val mSessionInfo = QualerexQueue.getInstance().getSessionInfo()
            // A session with a positive meeting ID and a non-empty call ID counts as a call
            // already in progress. The stored call and peer IDs are reused, and the activity goes
            // straight to the call screen.
            if (mSessionInfo != null && mSessionInfo.meetingID > 0) {
                if (!TextUtils.isEmpty(mSessionInfo.callID)) {
                    Log.d("视频面签", "查询是否有正在进行的视频")
                    VideoSDKHelper.getInstance().showToast("您有正在进行的会话，进入会话")
                    VideoSDKHelper.getInstance().callId = mSessionInfo.callID

                    VideoSDKHelper.getInstance().peerUserId = mSessionInfo.peerID

                    enterVideo(ServiceMode.REMOTE_REC, mSessionInfo.meetingID, mSessionInfo.meetingPswd)
                }
            }
        }

        override fun startQueuingRslt(errCode: CRVIDEOSDK_ERR_DEF?, cookie: String?) {
            // Success shows the same notice and dialog as initQueueDatRslt, and queueNoticed stops
            // a second notice if both report a position. Any other error code shows a toast and
            // closes the activity.
            if (errCode === CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                // This result is passed to QueuingDialog and read for its position without a null
                // check, unlike in initQueueDatRslt.
                val queuingInfo = QualerexQueue.getInstance().getQueuingInfo()
                if (!queueNoticed) {
                    queueNoticed = true
                    VideoSignApi.videoNotice(
                            signInfo.businessId,
                            queuingInfo.position + 1
                    ).subscribe({

                    }, {


                    })
                }
                val queuingDialog = QueuingDialog(this@VideoLoginActivity, queuingInfo)
                queuingDialog.setOnCancelQueueListener(object : QueuingDialog.OnCancelQueueListener {
                    override fun onCancelQueue() {
                        QualerexVideoMgr.getInstance().logout()
                        finish()
                    }

                })
                queuingDialog.show()
                mQueuingDialog = queuingDialog
            } else {
                VideoSDKHelper.getInstance().showToast("排队失败", errCode)
                finish()
            }
        }
    }

    private fun showServiceMode(info: QueueInfo) {
        val mServiceDialog = Dialog(this, R.style.VideoFullScreenTheme)
        val mDialogView = layoutInflater.inflate(R.layout.dialog_servicemode, null)
        mServiceDialog.setContentView(mDialogView)
        val onClickListener = View.OnClickListener { v ->
            val runnable = Runnable {
                mServiceDialog.dismiss()
            }
            when (v!!.id) {
                R.id.tv_cancel_button -> {
                    QualerexVideoMgr.getInstance().logout()
                    finish()
                    mServiceDialog.dismiss()
                }
                R.id.ll_selfhelp_service -> {
                    startBusinessPrepare(ServiceMode.SELFHELP_REC, info)

                    mMainHandler.postDelayed(runnable, 50)
                }

                R.id.ll_arcitifial_service -> {
                    mServiceDialog.dismiss()
                    QualerexQueue.getInstance().startQueuing(info.queID, Gson().toJson(signInfo))
                }
            }
            mServiceDialog.dismiss()
        }
        mDialogView.findViewById<View>(R.id.tv_cancel_button).setOnClickListener(onClickListener)
        mDialogView.findViewById<View>(R.id.ll_selfhelp_service).setOnClickListener(onClickListener)
        mDialogView.findViewById<View>(R.id.ll_arcitifial_service).setOnClickListener(onClickListener)
        mServiceDialog.show()
    }

    /**
     * Together with entered, the lock on this instance lets only the first of notifyCallIn and
     * initQueueDatRslt open the call screen.
     */
    @Synchronized
    private fun enterVideo(mode: ServiceMode, meetID: Int, meetPswd: String) {
        if (entered) {
            return
        }
        entered = true
        Log.d("视频面签", "enterVideo")
        LogUtil.testInfo("enterVideo")
        // All callbacks are dropped before the launch, so no further SDK events reach this
        // activity while it finishes.
        QualerexVideoMgr.getInstance().unregisterCallback(loginCallBack)
        QualerexQueue.getInstance().unregisterCallback(mQueueCallback)
        QualerexVideoMgr.getInstance().unregisterCallback(mMgrCallback)
        val intent = Intent(this@VideoLoginActivity, FaceCallActivity::class.java)
        // The mode travels through a static field on FaceCallActivity rather than the intent, so
        // it must be set before startActivity.
        FaceCallActivity.mServiceMode = mode
        // The meeting ID, password and sign record are passed as extras under the keys
        // FaceCallActivity reads.
        intent.putExtra("meetID", meetID)
        intent.putExtra("password", meetPswd)
        intent.putExtra("signInfo", signInfo)
        startActivity(intent)
        finish()

    }

    private fun startBusinessPrepare(serviceMode: ServiceMode, info: QueueInfo) {
        BusinessPrepareActivity.mServiceQueueInfo = info
        BusinessPrepareActivity.mServiceMode = serviceMode
        val intent = Intent(this@VideoLoginActivity, BusinessPrepareActivity::class.java)
        intent.putExtra("signInfo", signInfo)
        startActivity(intent)
        finish()
    }

    companion object {
        /**
         * The only launcher shown; it stores info under the "bean" key that onViewInit casts back
         * to VideoFaceSign.
         */
        fun start(activity: Activity, info: VideoFaceSign) {
            val intent = Intent(activity, VideoLoginActivity::class.java)
            intent.putExtra("bean", info)
            activity.startActivity(intent)

        }
    }
}
