/*
 * Records the screen and microphone into an MP4 file through a MediaProjection mirrored onto a
 * MediaRecorder surface. The singleton keeps one recording session: setProjection must come first,
 * setConfig optionally sets size and density, and then startRecord, pauseRecord, resumeRecord and
 * stopRecord move through the running and paused flags. stopRecord stops and releases the
 * projection and clears it, so setProjection is needed again before the next recording. The file
 * path of the last recording survives a stop, so getRecordFile and deleteLastRecordFile can act on
 * it afterwards.
 */
package com.elnoria.hschefu.oa.oasystem.utils

import android.annotation.SuppressLint
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.text.TextUtils
import com.elnoria.hschefu.oa.oasystem.module.videosign.constant.VideoSignConfig
import java.io.File
import java.io.IOException

/**
 * 屏幕录制工具类
 */
@SuppressLint("NewApi")
object ScreenRecordUtil {
    /**
     * Required by start, pause and resume; set to null again by stopRecord.
     */
    private var mediaProjection: MediaProjection? = null
    /**
     * Replaced by a fresh instance on every startRecord through initRecorder.
     */
    private var mediaRecorder: MediaRecorder = MediaRecorder()
    private var virtualDisplay: VirtualDisplay? = null
    private var filePath: String? = null
    /**
     * running and paused guard every state change, so repeated start, pause, resume or stop calls
     * do nothing.
     */
    private var running: Boolean = false
    private var paused: Boolean = false
    /**
     * Used when setConfig is not called; dpi then stays 0.
     */
    private var width: Int = 720
    private var height: Int = 1080
    private var dpi: Int = 0

    /**
     * 设置录屏获取到的MediaProjection实体类
     * @param mediaProjection 录屏获取到的MediaProjection实体类
     */
    fun setProjection(mediaProjection: MediaProjection) {
        this.mediaProjection = mediaProjection
    }

    /**
     * 录屏前参数预设
     * @param width 视频宽度
     * @param height 视频高度
     * @param dpi 屏幕密度
     */
    fun setConfig(width: Int, height: Int, dpi: Int) {
        this.width = width
        this.height = height
        this.dpi = dpi
    }

    fun isRunning(): Boolean {
        return running;
    }

    /**
     * 开始录屏 ：需要在获取MediaProjection实体后才可以调用，否则无效
     */
    fun startRecord() {
        if (mediaProjection == null || running) {
            return
        }
        // If prepare fails, the start is dropped silently and running stays false.
        try {
            initRecorder()
        } catch (e: IOException) {
            return
        }
        // The virtual display needs the recorder's input surface, which exists only after prepare,
        // so it is created after initRecorder and before start.
        createVirtualDisplay()
        mediaRecorder.start()
        running = true
    }

    /**
     * 暂停录屏 ：需要在获取MediaProjection实体后才可以调用，否则无效且只对Android7.0以上设备有效
     */
    fun pauseRecord() {
        if (mediaProjection == null || paused || !running) {
            return
        }
        paused = true
        mediaRecorder.pause()
    }

    /**
     * 继续录屏 ：需要在获取MediaProjection实体后才可以调用，否则无效、且只对Android7.0以上设备有效
     */
    fun resumeRecord() {
        if (mediaProjection == null || !paused || !running) {
            return
        }
        paused = false
        mediaRecorder.resume()
    }

    /**
     * 停止录屏 ：会重置之前的配置参数、并清除录屏获取到的MediaProjection实体类
     */
    fun stopRecord() {
        if (!running) {
            return
        }
        // The flags are cleared first, so even if stop throws, the state already reads as stopped
        // and the finally block still resets the recorder and releases the display and projection.
        running = false
        paused = false
        try {
            mediaRecorder.stop()
        } finally {
            mediaRecorder.reset()
            virtualDisplay?.release()
            mediaProjection?.stop()
            mediaProjection = null
        }
    }

    /**
     * 初始化录屏参数
     */
    private fun initRecorder() {
        // Releasing the previous recorder and building a new one gives each recording a clean
        // configuration.
        mediaRecorder.release()
        mediaRecorder = MediaRecorder()
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE)
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        // Each recording gets a unique name from the current time, for example directory +
        // "1000.mp4".
        filePath = VideoSignConfig.getRECORD_FILE_DIR() + System.currentTimeMillis() + ".mp4"
        mediaRecorder.setOutputFile(filePath);
        mediaRecorder.setVideoSize(width, height);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // 600 * 1024 = 614400 bits per second at 7 frames per second.
        mediaRecorder.setVideoEncodingBitRate(600 * 1024);
        mediaRecorder.setVideoFrameRate(7);
        try {
            mediaRecorder.prepare();
        } catch (e: IOException) {
            e.printStackTrace();
            throw e
        }
    }


    /**
     * Returns null when no path is set or the file no longer exists.
     */
    fun getRecordFile(): File? {
        return if (!TextUtils.isEmpty(filePath)) {
            val file: File = File(filePath)
            if (file.exists()) {
                file
            } else null
        } else null
    }


    fun deleteLastRecordFile() {
        val file: File? = getRecordFile()
        if (file != null) {
            file.delete()
        }
        // The path is cleared even when no file was found, so getRecordFile returns null
        // afterwards.
        filePath = null
    }

    fun getUsableSpace(): Long {
        var freeSpace = 0L
        try {
            val dir = File(VideoSignConfig.getRECORD_FILE_DIR())
            freeSpace = dir.usableSpace
        } catch (e: Exception) {
            e.printStackTrace()
            // On error the space is reported as unlimited, so a caller's free-space check passes
            // instead of blocking.
            return Long.MAX_VALUE
        }
        return freeSpace
    }

    /**
     * 创建VirtualDisplay
     */
    fun createVirtualDisplay() {
        // Stays null when no projection is set; the display mirrors onto the recorder surface at
        // the configured size and dpi.
        virtualDisplay = mediaProjection?.createVirtualDisplay(
            "MainScreen", width, height, dpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.surface, null, null
        )
    }
}
