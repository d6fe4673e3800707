/*
 * Runs the waiting step before a video call. onViewInit reads the VideoFaceSign passed under
 * "bean", asks for camera, storage and audio permissions, and registers queueCallback on the
 * shared RtcWebSocket. Once permissions are granted, the queuing dialog is shown and the server is
 * asked to start a queue for the businessId. When that succeeds, the socket is opened for the same
 * id. An accepted call for this businessId opens QiNiuRtcChatActivity, while a cancel from the
 * dialog or the socket cancels the queue on the server and closes the screen. onDestroy closes the
 * socket and removes the callback.
 */
package com.elnoria.hschefu.oa.oasystem.module.facesign.qiniu.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.PermissionUtil
import com.elnoria.hschefu.oa.oasystem.module.facesign.common.FaceSignApi
import com.elnoria.hschefu.oa.oasystem.module.facesign.common.util.RtcQueueCallback
import com.elnoria.hschefu.oa.oasystem.module.facesign.common.util.RtcQueuingDialog
import com.elnoria.hschefu.oa.oasystem.module.facesign.common.util.RtcWebSocket
import com.elnoria.hschefu.oa.oasystem.module.facesign.common.util.SocketMessage
import com.elnoria.hschefu.oa.oasystem.module.videosign.model.VideoFaceSign
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity

/**
 * 七牛rtc连接页面
 */
class QiNiuRtcLoginActivity : BaseActivity() {

    /**
     * Cast from the "bean" extra in onViewInit, so a missing or differently typed extra throws
     * there, before any other method reads it.
     */
    private lateinit var signInfo: VideoFaceSign
    /**
     * Becomes true when the chat screen is launched, so repeated accept messages start it only
     * once.
     */
    private var entered = false

    override fun getLayoutId(): Int = R.layout.activity_video_login

    override fun onViewInit() {
        signInfo = intent.getSerializableExtra("bean") as VideoFaceSign
        requestPermission()
        // Registered before the socket is opened in initData, so no message after start is missed;
        // it is registered even if permissions are later refused, and onDestroy removes it.
        RtcWebSocket.getInstance().registerCallback(queueCallback)
    }

    override fun onViewRefresh() {

    }

    private fun initView() {
        // The dialog's cancel tells the server to drop the queue entry before closing, the same
        // steps as the socket's cancelQueuing.
        val dialog = RtcQueuingDialog(this)
        dialog.setOnCancelQueueListener(object : RtcQueuingDialog.OnCancelQueueListener {
            override fun onCancelQueue() {
                FaceSignApi.cancelQueueByQiNiu(signInfo.businessId)
                finish()
            }
        })
        dialog.show()
    }

    private fun requestPermission() {
        // On success the dialog is shown first and the queue is requested second; on refusal the
        // screen closes without any server call.
        PermissionUtil.requestPermission(object : PermissionUtil.OnPermissionListener {
            override fun onSuccess() {
                initView()
                initData()
            }

            override fun onFailed() {
                finish()
            }
        },
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO)
    }

    private fun initData() {
        FaceSignApi.startQueueByQiNiu(signInfo.businessId)
                .subscribe(object : TempObserver<Map<String, Any>>() {
                    override fun onSuccess(data: Map<String, Any>) {
                        // The socket is opened only after the server accepts the queue request. On
                        // failure the error is printed and the screen closes.
                        if (isFinishing || isDestroyed) {
                            return
                        }
                        RtcWebSocket.getInstance().start(signInfo.businessId)
                    }

                    override fun onFailure(exception: HttpException?) {
                        println(exception.toString())
                        finish()
                    }
                })
    }

    override fun onDestroy() {
        RtcWebSocket.getInstance().close()
        RtcWebSocket.getInstance().unregisterCallback(queueCallback)
        super.onDestroy()
    }

    /**
     * Built during construction, before onViewInit runs, so registerCallback never receives an
     * unset field.
     */
    private val queueCallback = object : RtcQueueCallback() {
        override fun acceptCallSuccess(message: SocketMessage) {
            enterAliVideo(message)
        }

        override fun cancelQueuing() {
            FaceSignApi.cancelQueueByQiNiu(signInfo.businessId)
            finish()
        }
    }

    /**
     * An accept is ignored when a chat was already opened or parseRoomInfo returns null. It is
     * also ignored when lrId differs from the businessId, for example an lrId of "A" while this
     * screen queues "B".
     */
    private fun enterAliVideo(message: SocketMessage) {
        if (entered) {
            return
        }
        val data = message.data
        val roomInfo = data.parseRoomInfo()
        if (roomInfo != null) {
            if (message.data.lrId != signInfo.businessId)
                return
            entered = true
            // Room name, token and user id are handed over as extras; finish drops the queue
            // screen, and its onDestroy then closes the socket.
            val intent = Intent(this, QiNiuRtcChatActivity::class.java)
            intent.putExtra("ROOM_ID", roomInfo.roomName)
            intent.putExtra("ROOM_TOKEN", data.roomToken)
            intent.putExtra("USER_ID", roomInfo.userId)
            startActivity(intent)
            finish()
        }
    }

    companion object {
        /**
         * The info goes under "bean", the key that onViewInit reads.
         */
        fun start(activity: Activity, info: VideoFaceSign) {
            val intent = Intent(activity, QiNiuRtcLoginActivity::class.java)
            intent.putExtra("bean", info)
            activity.startActivity(intent)
        }
    }

}
