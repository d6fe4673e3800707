/*
 * Plays a video full screen, either from a path passed in or from a list fetched from a server for
 * a record id. onViewInit reads the launch extras: with lid and qingniuId it posts a request,
 * shows the first returned video and wires a next button to step through the list; with path it
 * plays that path directly. Every route ends in loadVideo, which either hands the url to the
 * VideoPlayer view or, when there is none, toasts and closes the activity a second later. onResume
 * and onPause pass the lifecycle on to the player.
 */
package com.elnoria.hschefu.oa.oasystem.module.common.activity

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.common.video.VideoPlayer
import com.elnoria.hschefu.oa.oasystem.remote.helper.EnvironmentHelper
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity

import org.jetbrains.anko.onClick

class VideoPlayerActivity : BaseActivity() {
    private var lid: String? = null
    private var qingniuId: String? = null
    private var path: String? = null

    companion object {
        fun start(context: Context, path: String) {
            val intent = Intent(context, VideoPlayerActivity::class.java)
            intent.putExtra("path", path)
            context.startActivity(intent)
        }

        /**
         * 请求code: 1122
         */
        fun start(context: BaseActivity, lid: String, qingniuId: String) {
            // onViewInit fetches only when both extras are non-null, so a blank lid still triggers
            // a request.
            val intent = Intent(context, VideoPlayerActivity::class.java)
            intent.putExtra("lid", lid)
            intent.putExtra("qingniuId", qingniuId)
            context.startActivityForResult(intent, 1122)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_player
    }

    override fun onViewInit() {
        lid = intent.getStringExtra("lid")
        qingniuId = intent.getStringExtra("qingniuId")
        if (lid != null && qingniuId != null)
            getVideoUrl(lid!!, qingniuId!!)

        // If a caller sets all three extras, this plays the path at once, and the fetch callback
        // can later replace it with the server's first video.
        path = intent.getStringExtra("path")
        if (path != null) loadVideo(path)

        findViewById<ImageView>(R.id.iv_close).onClick { finish() }
    }

    override fun onViewRefresh() {

    }

    override fun onResume() {
        super.onResume()
        findViewById<VideoPlayer>(R.id.videoPlayer)?.onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<VideoPlayer>(R.id.videoPlayer)?.onPause()
    }


    override fun isFullScreen(): Boolean = true

    private fun getVideoUrl(lid: String, qingniuid: String) {
        val params = mapOf("lrId" to lid)
        // Picks the path prefix passed to post from the current environment name.
        val preJava = if (EnvironmentHelper.originEnvironment == "release")
            "api"
        else
            ""
        RxHttpPost2.getInstance().post(EnvironmentHelper.getFaceUrl(), preJava, "getFaceVideo", params)
                .subscribe(object : TempObserver<List<VideoResult>>() {

                    // Belongs to the observer, so the click listener and the first display share
                    // one position in the list.
                    var index = 0

                    override fun onSuccess(data: List<VideoResult>) {
                        try {
                            index = 0
                            if (data.isNotEmpty()) {
                                findViewById<TextView>(R.id.tv_info).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_next).visibility = View.VISIBLE

                                // With three videos, taps move index to 1 and then 2; the third
                                // tap makes it 3 and shows only a toast, and later taps keep
                                // raising it.
                                findViewById<TextView>(R.id.tv_next).onClick{
                                    index++
                                    if (index < data.size) {
                                        findViewById<TextView>(R.id.tv_info).text = data[index].videoName
                                        loadVideo(data[index].videoUrl)
                                    } else {
                                        ToastUtil.showToast("没有下一个了!!")
                                    }
                                }

                            } else {
                                findViewById<TextView>(R.id.tv_info).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_next).visibility = View.GONE
                            }
                            // Runs for the empty case too: data[0] then throws, and the catch
                            // calls loadVideo(null), which closes the screen.
                            findViewById<TextView>(R.id.tv_info).text = data[index].videoName
                            loadVideo(data[index].videoUrl)

                        } catch (e: Exception) {
                            e.printStackTrace()
                            // A null url sends loadVideo down its toast-and-finish path, so any
                            // error here ends the activity.
                            loadVideo(null);
                            ToastUtil.showToast("加载视频出错!! ${data.firstOrNull()?.videoUrl}")

                        }

                    }


                    override fun onFailure(exception: HttpException) {
                        // Same closing path as a parse error, with the server message shown
                        // instead.
                        loadVideo(null);
                        ToastUtil.showToast(exception.msg)
                    }
                })

    }

    /**
     * Filled from each entry of the getFaceVideo response; videoName labels the video in tv_info,
     * and videoUrl is the address passed to the player.
     */
    inner class VideoResult {
        val videoName: String? = ""
        var videoUrl: String? = null
    }

    internal fun loadVideo(url: String?) {
        // Catches both null and empty urls.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this@VideoPlayerActivity, "尚未找到视频，请等会再来试试", Toast.LENGTH_SHORT).show()
            // Finishing one second later lets the toast appear before the screen closes.
            Handler().postDelayed({ runOnUiThread { finish() } }, 1000)
            return
        }
        findViewById<VideoPlayer>(R.id.videoPlayer).setVideoPath(url)
    }

}
