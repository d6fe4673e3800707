/*
 * Logs the user into the video SDK under the business ID from the launching intent, then finds the
 * configured service queue and places the user in it for a remote face-signing session. onViewInit
 * registers loginCallBack and calls doLogin. loginSuccess registers the queue and manager
 * callbacks, asks the SDK for queue data, and starts findQueueAndStart, which checks the queue
 * list once a second. Queue results show a QueuingDialog and notify the backend once. An incoming
 * call or a running session leads to enterVideo, which hands meeting ID, password and signInfo to
 * FaceCallActivity. Failures toast and finish, and onDestroy releases the dialog and callbacks.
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

class VideoLogin1Activity : BaseActivity() {

    /**
     * Set in onViewInit from the "bean" extra; its businessId is the login name, and the whole
     * object is sent as JSON with the queue request and forwarded to the next screens.
     */
    internal lateinit var signInfo: VideoFaceSign

    private val TAG = "VideoLoginActivity"

    var mMainHandler = Handler()
    /**
     * Becomes true on the first enterVideo call, so a later call or session event cannot open a
     * second meeting screen.
     */
    private var entered:Boolean = false
    /**
     * Makes sure videoNotice is sent at most once, even when both startQueuingRslt and
     * initQueueDatRslt report that the user is queuing.
     */
    internal var queueNoticed = false

    /**
     * Counts the retries made while the SDK still has no queue list; findQueueAndStart stops after
     * three of them.
     */
    private var queueRetryCount = 0

    /**
     * Kept so onDestroy can dismiss the dialog that is still showing.
     */
    private var mQueuingDialog: QueuingDialog? = null

    /**
     * Registered in onViewInit before doLogin, so both login results reach it.
     */
    private val loginCallBack = object : CRMgrCallback() {

        override fun loginFail(sdkErr: CRVIDEOSDK_ERR_DEF?, cookie: String?) {
            super.loginFail(sdkErr, cookie)
            VideoSDKHelper.getInstance().showToast("面签登录失败", sdkErr)
            // A login-state error first logs out the existing session and then closes the screen.
            if (sdkErr === CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_LOGINSTATE_ERROR)
                QualerexVideoMgr.getInstance().logout()
            finish()
        }

        override fun loginSuccess(usrID: String?, cookie: String?) {

            // The queue and manager callbacks are registered before initQueue, so initQueueDatRslt
            // and any incoming call reach this activity.
            super.loginSuccess(usrID, cookie)

            QualerexVideoMgr.getInstance().meetings
            //注册
            QualerexQueue.getInstance().registerCallback(mQueueCallback)
            //注册房间回调
            QualerexVideoMgr.getInstance().registerCallback(mMgrCallback)

            //查询队列
            QualerexQueue.getInstance().initQueue("")

            // With no user ID in the helper there is nothing to queue, so the screen closes
            // without calling findQueueAndStart.
            if (TextUtils.isEmpty(VideoSDKHelper.getInstance().loginUserID)) {
                Log.w(TAG, "LoginUserID is null")
                VideoSDKHelper.getInstance().showToast("面签登录失败")
                finish()
                return
            }

            findQueueAndStart()

        }
    }

    /**
     * 查询队列
     * 发起排队
     */
    private fun findQueueAndStart() {
        // Each attempt runs 1000 ms later on the root view, and work stops once the activity is
        // finishing.
        mRootView.postDelayed({
            if (isFinishing) return@postDelayed
            val queuing = QualerexQueue.getInstance().queuingInfo
            // A queue ID above zero means the user is already queuing (for example, after
            // initQueue restored it), so a second startQueuing is avoided.
            if (queuing != null && queuing.queID > 0) return@postDelayed
            val queueInfos = VideoSDKHelper.getInstance().queueInfos
            if (queueInfos==null||queueInfos.isEmpty()) {
                // Trace: the count goes 0→1→2→3 over three retries. The fourth empty check fails
                // `< 3`, so the user is logged out after about four seconds.
                if (queueRetryCount < 3) {
                    queueRetryCount++
                    findQueueAndStart()
                } else {
                    VideoSDKHelper.getInstance().showToast("无服务队列")
                    QualerexVideoMgr.getInstance().logout()
                    finish()
                }
            } else {
                // The exact name VideoSignConfig.QUEUE is matched, and the first match wins if
                // names repeat; a found queue gets startQueuing with signInfo as its JSON
                // parameter.
                val queueInfo = queueInfos.firstOrNull {
                    it.name == VideoSignConfig.QUEUE
                }
                if (queueInfo == null) {
                    // The available queues and the expected name go to logNet for this business.
                    // Both result handlers are empty, and the screen closes whatever that call
                    // returns.
                    val noticeMap = mapOf(
                            "queues" to queueInfos,
                            "videoQueueName" to VideoSignConfig.QUEUE
                    )

                    val json = Gson().toJson(noticeMap)
                    VideoSignApi.logNet(signInfo.businessId, json).subscribe(object: TempObserver<Any?>(){
                        override fun onSuccess(data: Any?) {

                        }

                        override fun onFailure(exception: HttpException?) {

                        }
                    })
                    ToastUtil.showToast("没有对应的队列信息")
                    finish()
                    return@postDelayed
                }
                //发起排队
                QualerexQueue.getInstance().startQueuing(queueInfo.queID, Gson().toJson(signInfo))
            }
        }, 1 * 1000.toLong())
    }

    private val mMgrCallback = object : CRMgrCallback() {

        // A dropped connection ends this screen with a toast.
        override fun lineOff(sdkErr: CRVIDEOSDK_ERR_DEF?) {
            VideoSDKHelper.getInstance().showToast("掉线", sdkErr)
            finish()
        }

        //对方呼叫
        override fun notifyCallIn(callID: String?, meetInfo: MeetInfo?, callerID: String?, param: String?) {
            Log.d("视频面签","notifyCallIn")

            // A call is accepted only when it has meeting info and no meeting was entered yet.
            // Call ID and caller ID are stored in the shared helper before enterVideo runs.
            if(meetInfo != null && !entered) {
                Log.d("视频面签","notifyCallInddd")
                QualerexVideoMgr.getInstance().acceptCall(callID, meetInfo, "")
                VideoSDKHelper.getInstance().callId = callID
                VideoSDKHelper.getInstance().peerUserId = callerID

                enterVideo(ServiceMode.REMOTE_REC, meetInfo.ID, meetInfo.pswd)

            }

        }
    }

    /**
     * The lock and the entered flag make the body run once per instance. All three callbacks are
     * unregistered first, so SDK events after this point no longer reach the finishing activity.
     * The mode travels in a static field of FaceCallActivity, not in the intent, so it is set
     * before startActivity.
     */
    @Synchronized
    internal fun enterVideo(mode: ServiceMode, meetID: Int, meetPswd: String) {

        if(entered) return;
        entered = true;

       Log.d("视频面签","enterVideo")
        LogUtil.testInfo("enterVideo")
        QualerexVideoMgr.getInstance().unregisterCallback(loginCallBack)

        QualerexQueue.getInstance().unregisterCallback(mQueueCallback)
        QualerexVideoMgr.getInstance().unregisterCallback(mMgrCallback)

        val intent = Intent(this, FaceCallActivity::class.java)
        FaceCallActivity.mServiceMode = mode
        intent.putExtra("meetID", meetID)
        intent.putExtra("password", meetPswd)
        intent.putExtra("signInfo", signInfo)
        startActivity(intent)
        this.finish()
    }

    /**
     * Like enterVideo, this passes queue and mode through static fields set before the activity
     * starts; only signInfo goes in the intent.
     */
    private fun startBusinessPrepare(serviceMode: ServiceMode, info: QueueInfo) {
        BusinessPrepareActivity.mServiceQueueInfo = info
        BusinessPrepareActivity.mServiceMode = serviceMode
        val intent = Intent(this, BusinessPrepareActivity::class.java)
        intent.putExtra("signInfo", signInfo)
        startActivity(intent)
        finish()
    }

    private val mQueueCallback = object : CRQueueCallback() {
        override fun startQueuingRslt(errCode: CRVIDEOSDK_ERR_DEF?, cookie: String?) {
            // On success the current position is reported as position + 1; for example, position 0
            // is sent as 1. The error lambda keeps a failed request from being thrown on the main
            // thread.
            if (errCode === CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                val queuingInfo =  QualerexQueue.getInstance().queuingInfo
                if (!queueNoticed) {
                    queueNoticed = true
                    //排队通知
                    VideoSignApi.videoNotice(signInfo!!.businessId, queuingInfo.position + 1).subscribe({
                        //排队状态通知成功
                    }, {
                        //注意捕获异常，否则异常直接抛出主线程引起崩溃
                    })
                }
                // Cancelling in the dialog logs out and closes the screen; it does not call a
                // queue-stop method.
                val queuingDialog = QueuingDialog(this@VideoLogin1Activity, queuingInfo)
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

        //查询队列 回调
        override fun initQueueDatRslt(errCode: CRVIDEOSDK_ERR_DEF?, cookie: String?) {
            // errCode is not checked. The queuing state and the running session are tested
            // separately, so one result can both show the dialog and enter a meeting.
            val queuingInfo = QualerexQueue.getInstance().queuingInfo
            //在排队了
            if (queuingInfo != null && queuingInfo.queID > 0) {
                if (!queueNoticed) {
                    queueNoticed = true
                    //排队通知
                    VideoSignApi.videoNotice(signInfo!!.businessId, queuingInfo.position + 1).subscribe({
                        //排队状态通知成功
                    }, {
                        //注意捕获异常，否则异常直接抛出主线程引起崩溃
                    })
                }

                val queuingDialog = QueuingDialog(this@VideoLogin1Activity, queuingInfo)
                queuingDialog.setOnCancelQueueListener(object : QueuingDialog.OnCancelQueueListener {
                    override fun onCancelQueue() {
                        QualerexVideoMgr.getInstance().logout()
                        finish()
                    }
                })
                queuingDialog.show()
                mQueuingDialog = queuingDialog
            }

            //有正在进行的视频会话
            val sessionInfo =  QualerexQueue.getInstance().sessionInfo
            // A session counts only with a positive meeting ID and a non-empty call ID; it is then
            // entered directly in REMOTE_REC mode, like an accepted call.
            if (sessionInfo != null && sessionInfo.meetingID > 0 && !TextUtils.isEmpty(sessionInfo.callID)) {
                Log.d("视频面签","查询是否有正在进行的视频")
                VideoSDKHelper.getInstance().showToast("您有正在进行的会话，进入会话")
                VideoSDKHelper.getInstance().callId = sessionInfo.callID
                VideoSDKHelper.getInstance().peerUserId = sessionInfo.peerID
                enterVideo(ServiceMode.REMOTE_REC, sessionInfo.meetingID, sessionInfo.meetingPswd)
            }
        }

        // Queue position changes are not reflected in the dialog here.
        override fun queueStatusChanged(queStatus: QueueStatus?) {

        }
    }


    override fun getLayoutId(): Int = R.layout.activity_video_login

    override fun onViewInit() {
        // The extra is cast to a non-null type, so starting without "bean" fails here; start()
        // supplies it.
        signInfo = intent.getSerializableExtra("bean") as VideoFaceSign
        QualerexVideoMgr.getInstance().registerCallback(loginCallBack)
        doLogin()
    }

    private fun doLogin() {
        // The server address must be set before login is called.
        QualerexVideoSDK.getInstance().setServerAddr(VideoSignConfig.SERVER)
        val info = LoginDat()
        info.nickName = signInfo!!.businessId
        info.privAcnt = signInfo!!.businessId
        info.authAcnt = VideoSignConfig.ACCOUNT
        // Only the MD5 hash of the configured password is sent; nickname and private account both
        // carry the business ID.
        info.authPswd = MD5Util.MD5(VideoSignConfig.PWD)

        QualerexVideoMgr.getInstance().apply {
            login(info, "user")
        }
    }

    /**
     * Shows the self-service panel: Exit logs out and closes, Start opens BusinessPrepareActivity
     * in SELFHELP_REC mode with the given queue.
     */
    private fun showSelfService(queueInfo: QueueInfo) {
        val rl_auto = findViewById<PercentRelativeLayout>(R.id.rl_auto)
        rl_auto.visibility = View.VISIBLE

        val tv_exit = findViewById<TextView>(R.id.tv_exit)
        tv_exit.onClick {
            QualerexVideoMgr.getInstance().logout()
            finish()
        }

        val tv_start_self_service = findViewById<TextView>(R.id.tv_start_self_service)
        tv_start_self_service.onClick {
            startBusinessPrepare(ServiceMode.SELFHELP_REC, queueInfo)
        }
    }


    /**
     * A full-screen chooser with three actions: cancel logs out, self-help opens preparation, and
     * staff service starts queuing on the given queue.
     */
    private fun showServiceMode(info: QueueInfo) {
        val mLoadingDlg = Dialog(this, R.style.VideoFullScreenTheme)
        val layout = layoutInflater.inflate(R.layout.dialog_servicemode, null)
        mLoadingDlg.setContentView(layout)
        val runnable = Runnable { mLoadingDlg.dismiss() }
        val serviceModeClickListener = View.OnClickListener { view ->
            when (view.id) {
                R.id.tv_cancel_button -> {
                    QualerexVideoMgr.getInstance().logout()
                    finish()
                    mLoadingDlg.dismiss()
                }

                R.id.ll_selfhelp_service -> {
                    startBusinessPrepare(ServiceMode.SELFHELP_REC, info)
                    // The self-help branch also posts a dismiss after 50 ms on mMainHandler, in
                    // addition to the dismiss that follows every click.
                    mMainHandler.postDelayed(runnable, 50)
                }

                R.id.ll_arcitifial_service -> {
                    mLoadingDlg.dismiss()
                    QualerexQueue.getInstance().startQueuing(info.queID, Gson().toJson(signInfo))
                }
            }
            mLoadingDlg.dismiss()
        }

        layout.findViewById<(View)>(R.id.tv_cancel_button).setOnClickListener(serviceModeClickListener)
        layout.findViewById<(View)>(R.id.ll_selfhelp_service).setOnClickListener(serviceModeClickListener)
        layout.findViewById<(View)>(R.id.ll_arcitifial_service).setOnClickListener(serviceModeClickListener)

        mLoadingDlg.show()
    }

    /**
     * Unregistering again is harmless after enterVideo and covers exits that never reach it, such
     * as login failure or cancel.
     */
    override fun onDestroy() {
        mQueuingDialog?.dismiss()
        QualerexVideoMgr.getInstance().unregisterCallback(loginCallBack)
        QualerexQueue.getInstance().unregisterCallback(mQueueCallback)
        QualerexVideoMgr.getInstance().unregisterCallback(mMgrCallback)
        super.onDestroy()
    }

    override fun onViewRefresh() {

    }

    override fun isImmersionBarEnabled(): Boolean = false

    companion object {
        /**
         * Puts the sign info under "bean", the key onViewInit reads back.
         */
        fun start(activity: Activity, info: VideoFaceSign) {
            val bundle = Intent(activity, VideoLogin1Activity::class.java)
            bundle.putExtra("bean", info)
            activity.startActivity(bundle)
        }
    }
}
