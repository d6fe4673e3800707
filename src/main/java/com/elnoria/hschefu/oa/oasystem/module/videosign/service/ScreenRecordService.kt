/*
 * Records the screen into an MP4 file from a bound or sticky-started service. A client binds, gets
 * the service back through RecordBinder, hands it a MediaProjection with setProjection and can set
 * size and density with setConfig. startRecord then builds a fresh MediaRecorder in initRecorder
 * and mirrors the screen onto the recorder's surface through createVirtualDisplay. The running and
 * paused flags decide which of pause, resume and stop go ahead. stopRecord ends the projection and
 * clears it, so setProjection must be called again before the next recording. getRecordFile and
 * deleteLastRecordFile work on the path of the most recent recording.
 */
package com.elnoria.hschefu.oa.oasystem.module.videosign.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.os.Binder
import android.os.IBinder
import android.text.TextUtils
import com.elnoria.hschefu.oa.framework.utils.LogUtil
import com.elnoria.hschefu.oa.oasystem.module.videosign.constant.VideoSignConfig
import java.io.File
import java.io.IOException

@SuppressLint("NewApi")
class ScreenRecordService : Service() {

    private lateinit var mediaRecorder: MediaRecorder
    private var mediaProjection: MediaProjection? = null //录屏对象
    private var virtualDisplay: VirtualDisplay? = null //虚拟屏幕（用来将录制内容转换到Surface）
    //宽高像素 density
    private var width: Int = 720
    private var height: Int = 1080
    /**
     * Stays 0 until setConfig runs, and is passed as the virtual display's density.
     */
    private var dpi: Int = 0
    private var running: Boolean = false  // 服务运行状态
    private var paused: Boolean = false   // 暂停状态
    private var filePath: String? = null // 录屏保存路径

    override fun onBind(intent: Intent?): IBinder {
        return RecordBinder()
    }

    override fun onCreate() {
        super.onCreate()
        running = false
        mediaRecorder = MediaRecorder()
    }

    /**
     * startRecord, pauseRecord and resumeRecord all return early while this is null, and
     * stopRecord resets it to null.
     */
    fun setProjection(mediaProjection: MediaProjection) {
        this.mediaProjection = mediaProjection
    }

    /**
     * The new values only take effect at the next startRecord, because they are read in
     * initRecorder and createVirtualDisplay.
     */
    fun setConfig(width: Int, height: Int, dpi: Int) {
        this.width = width
        this.height = height
        this.dpi = dpi
    }

    inner class RecordBinder : Binder() {
        fun getRecordService(): ScreenRecordService = this@ScreenRecordService
    }

    fun isRunning(): Boolean {
        return running
    }

    fun startRecord() {
        if (mediaProjection == null || running) {
            return
        }
        try {
            // The recorder must be prepared before the virtual display is made, because
            // MediaRecorder only hands out its input surface after prepare(). If prepare fails,
            // the method logs the error and returns with running still false.
            initRecorder()
        } catch (e: IOException) {
            LogUtil.e(e.toString())
            return
        }
        createVirtualDisplay()
        mediaRecorder.start()
        running = true
    }

    fun pauseRecord() {
        if (mediaProjection == null || paused || !running) {
            return
        }
        paused = true
        mediaRecorder.pause()
    }

    fun resumeRecord() {
        if (mediaProjection == null || !paused || !running) {
            return
        }
        paused = false
        mediaRecorder.resume()
    }

    fun stopRecord() {
        try {
            if (!running) {
                return
            }
            // The flags are cleared first, so the service counts as stopped even if a later step
            // throws.
            running = false
            paused = false
            try {
                // MediaRecorder.stop() throws a RuntimeException when no valid data was recorded,
                // for example when stop follows start almost at once. It is caught here so the
                // cleanup below still runs.
                mediaRecorder.stop()
            } catch (e: RuntimeException) {
                LogUtil.e(e.toString())
            }
            // reset() puts the recorder back in its idle state, and initRecorder releases it on
            // the next start.
            mediaRecorder.reset()
            virtualDisplay?.release()
            mediaProjection?.stop()
            mediaProjection = null
        } catch (e: Exception) {
            LogUtil.e(e.toString())
        }
    }

    private fun initRecorder() {
        // A new recorder is built for every start and the old one is released, including the one
        // made in onCreate. The setters below follow MediaRecorder's required order: source, then
        // format, then file, size and encoder.
        mediaRecorder.release()
        mediaRecorder = MediaRecorder()
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE)
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        // Each start writes a new file in the record directory, named by the current millisecond
        // count with ".mp4" appended.
        filePath = VideoSignConfig.getRECORD_FILE_DIR() + System.currentTimeMillis() + ".mp4"
        mediaRecorder.setOutputFile(filePath)
        mediaRecorder.setVideoSize(width, height)
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
        // 设置比特率
        mediaRecorder.setVideoEncodingBitRate(600 * 1024)
        // 设置帧率
        mediaRecorder.setVideoFrameRate(7)
        try {
            mediaRecorder.prepare()
        } catch (e: IOException) {
            e.printStackTrace()
            // The exception is rethrown so that startRecord stops before it creates the display or
            // starts the recorder.
            throw e
        }
    }

    /**
     * Returns null when no path has been recorded yet or when the file is no longer on disk.
     */
    fun getRecordFile(): File? {
        var file: File? = null
        if (!TextUtils.isEmpty(filePath)) {
            file = File(filePath ?: "")
            if (!file.exists()) {
                file = null
            }
        }
        return file
    }

    fun deleteLastRecordFile() {
        val file = getRecordFile()
        file?.let {
            it.delete()
        }
        // The path is cleared even when there was no file to delete.
        filePath = null
    }

    // 获取该磁盘的可用空间byte
    fun getUsableSpace(): Long {
        return try {
            File(VideoSignConfig.getRECORD_FILE_DIR()).usableSpace
        } catch (e: Exception) {
            e.printStackTrace()
            // If the directory can't be read, Long.MAX_VALUE is returned, as if space were
            // unlimited.
            return Long.MAX_VALUE
        }
    }

    fun createVirtualDisplay() {
        // The AUTO_MIRROR flag makes the display mirror the screen into the recorder's surface. No
        // callback or handler is passed. If the projection is null, virtualDisplay becomes null.
        virtualDisplay = mediaProjection?.createVirtualDisplay(
            "MainScreen",
            width,
            height,
            dpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
            mediaRecorder.surface,
            null,
            null
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Intents are ignored. START_STICKY asks the system to recreate the service if it is
        // killed.
        return Service.START_STICKY
    }
}
