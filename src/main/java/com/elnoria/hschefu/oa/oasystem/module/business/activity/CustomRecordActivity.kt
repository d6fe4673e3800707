/*
 * Records a video with the device camera and microphone into a timestamped MP4 and returns its
 * path as the "path" extra. One button toggles: a null recorder means idle, so a tap starts
 * recording and the next tap stops and returns. The SurfaceHolder callbacks keep preview in step
 * with the surface, and start attaches it when it exists. release runs after a failed start, after
 * stop and on destroy, and also resets the recorder to null so the toggle returns to idle.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.app.Activity
import android.content.Intent
import android.media.MediaRecorder
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import java.io.File

/**
 * 拍摄授权视频：点一下开始录制，再点一下结束，录好的文件路径放在 "path" 里返回
 */
class CustomRecordActivity : BaseActivity(), SurfaceHolder.Callback {
    companion object {
        fun startForResult(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, CustomRecordActivity::class.java), requestCode)
        }
    }

    private var recorder: MediaRecorder? = null
    private var preview: SurfaceHolder? = null
    private var file: File? = null

    override fun getLayoutId() = R.layout.activity_custom_record

    override fun onViewInit() {
        findViewById<SurfaceView>(R.id.sv_record).holder.addCallback(this)
        findViewById<TextView>(R.id.tv_record).setOnClickListener {
            if (recorder == null) start() else stop()
        }
    }

    override fun onViewRefresh() {
    }

    private fun start() {
        // The file lands in the external cache, or the internal cache when no external one is
        // available.
        val video = File(externalCacheDir ?: cacheDir, "impower_${System.currentTimeMillis()}.mp4")
        try {
            // MediaRecorder requires this order of sources, format, encoders, output file, prepare
            // and start; any call out of order throws, which the catch below handles.
            recorder = MediaRecorder().apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setVideoSource(MediaRecorder.VideoSource.CAMERA)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setVideoEncoder(MediaRecorder.VideoEncoder.H264)
                setOutputFile(video.absolutePath)
                preview?.let { setPreviewDisplay(it.surface) }
                prepare()
                start()
            }
            // The file is recorded only after start succeeds, so a failed start leaves no path to
            // return.
            file = video
            findViewById<TextView>(R.id.tv_record).text = "结束录制"
        } catch (e: Exception) {
            release()
            ToastUtil.showToast("无法录制视频")
        }
    }

    private fun stop() {
        try {
            // stop throws when no usable data was recorded, for example after a very short take;
            // the file is then cleared, so no path is returned.
            recorder?.stop()
        } catch (e: Exception) {
            file = null
        }
        release()
        val video = file
        if (video == null) {
            ToastUtil.showToast("录制失败，请重新拍摄")
            return
        }
        setResult(Activity.RESULT_OK, Intent().putExtra("path", video.absolutePath))
        finish()
    }

    private fun release() {
        recorder?.release()
        recorder = null
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        preview = holder
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        preview = null
    }

    override fun onDestroy() {
        release()
        super.onDestroy()
    }
}
