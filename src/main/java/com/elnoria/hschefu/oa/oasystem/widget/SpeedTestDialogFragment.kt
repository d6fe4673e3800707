/*
 * Shows a network check before a video face-sign from BusinessDetailActivity, then either blocks
 * it, offers to continue, or starts it directly. When the view is created, three jobs start at
 * once: a background thread measures delay, VideoSignApi fetches the rating thresholds, and
 * NetworkUtils runs an upload/download speed test. When the speed test succeeds, it needs the
 * thresholds to have arrived already; the results are logged to the server first and only then
 * rated and shown. The fields hold state shared across these callbacks, and the isCanceled flag
 * set on dismissal makes every later callback return early.
 */
package com.elnoria.hschefu.oa.oasystem.widget

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.text.style.ForegroundColorSpan

import com.google.gson.Gson
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.NetworkUtils
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.activity.BusinessDetailActivity
import com.elnoria.hschefu.oa.oasystem.module.videosign.model.NetworkConfig
import com.elnoria.hschefu.oa.oasystem.module.videosign.network.VideoSignApi
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver

import java.util.HashMap

import kotlinx.android.synthetic.main.dialog_network_speed.*
import org.jetbrains.anko.runOnUiThread

/**
 * Holds no arguments; the host activity must be a BusinessDetailActivity, since onViewCreated
 * casts to it without a check.
 */
class SpeedTestDialogFragment : DialogFragment() {
    /**
     * Set in onViewCreated; every path that proceeds calls toVideoFaceSign on it with its
     * detailVo, which must be non-null by then.
     */
    var act: BusinessDetailActivity? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_network_speed, container, false)
        // Cancel only closes the dialog; onDismiss then stops the test and marks later callbacks
        // as canceled.
        view.findViewById<TextView>(R.id.tv_cancel).apply {
            setOnClickListener {
                dismiss()
            }
        }
        // Continue is hidden when any rating is 差, so this path only runs after a 良 result; it
        // skips further checks and starts the face-sign.
        view.findViewById<LinearLayout>(R.id.ll_continue).apply {

            setOnClickListener {
                dismiss()
                act?.let {
                    it.toVideoFaceSign(it.detailVo!!)
                }

            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigned here rather than in onCreateView, so the click listeners above read it only
        // after the view exists.
        act = activity as BusinessDetailActivity
        // Runs on a plain thread with no callback; if it fails or is still running when results
        // arrive, networkDelay keeps its default of "1000".
        Thread(Runnable {
            try {
                networkDelay = NetworkUtils.getDelayed()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }).start()

        // Runs in parallel with the speed test; if this reply comes after the speed test succeeds,
        // networkConfig is still null and the check is skipped.
        VideoSignApi.loadNetworkConfig().subscribe(object : TempObserver<Map<String, String>>() {
            override fun onSuccess(data: Map<String, String>) {

                if (isCanceled) return
                // The thresholds arrive as a JSON string under the "sysValue" key and are parsed
                // into NetworkConfig.
                networkConfig = Gson().fromJson(data["sysValue"], NetworkConfig::class.java)
            }

            override fun onFailure(exception: HttpException?) {
                if (isCanceled) return
                ToastUtil.showToast("获取网络配置数据失败")
            }
        })


        // onProgress is ignored; only the final result or failure changes the dialog.
        NetworkUtils.testSpeed(object : NetworkUtils.TestSpeedResult {
            override fun onProgress(pro: Int) {
            }

            override fun onSuccess(upSpeed: Int, downSpeed: Int) {

                if (isCanceled) return

                // The measurements are logged to the server before they are rated, so a logging
                // failure goes straight to the face-sign unrated.
                networkConfig?.let {
                    val params = HashMap<String, String>()
                    params["uploadSpeed"] = upSpeed.toString()
                    params["downloadSpeed"] = downSpeed.toString()
                    params["delay"] = networkDelay
                    val json = Gson().toJson(params)
                    // Sends the business lId and the JSON of up/down speeds and delay; both speeds
                    // are sent as whole numbers in text form.
                    VideoSignApi.logNet(act?.detailVo?.lId!!, json)
                            .subscribe(object : TempObserver<Any>() {
                                override fun onSuccess(data: Any?) {
                                    if (isCanceled) return

                                    // The views are filled only after the log call succeeds, so
                                    // while it is pending the waiting layout stays visible.
                                    tv_upload_speed.text = "上传速度 ${upSpeed}k/s"
                                    tv_download_speed.text = "下载速度 ${downSpeed}k/s"
                                    tv_network_delayed.text = "网络延时=${networkDelay}ms"

                                    val app = networkConfig?.app
                                    // Rate each measurement against the configured thresholds: 差 / 良 / 优
                                    if (app != null) {
                                        // Higher speed is better: below high gives 差, from high
                                        // up to below best gives 良, anything else gives 优.
                                        // With high=100 and best=500, an upload of 300 gives 良.
                                        if (upSpeed < app.up?.high!!) {
                                            tv_upload_speed.setTextColor(Color.parseColor("#FF0000"))
                                            results.add("差")
                                        } else if (upSpeed >= app.up?.high!! && upSpeed < app.up?.best!!) {
                                            tv_upload_speed.setTextColor(Color.parseColor("#FF6600"))
                                            results.add("良")
                                        } else {
                                            tv_upload_speed.setTextColor(Color.parseColor("#11C971"))
                                            results.add("优")
                                        }

                                        if (downSpeed < app.down?.high!!) {
                                            tv_download_speed.setTextColor(Color.parseColor("#FF0000"))
                                            results.add("差")
                                        } else if (downSpeed >= app.down?.high!! && downSpeed < app.down?.best!!) {
                                            tv_download_speed.setTextColor(Color.parseColor("#FF6600"))
                                            results.add("良")
                                        } else {
                                            tv_download_speed.setTextColor(Color.parseColor("#11C971"))
                                            results.add("优")
                                        }

                                        // Lower delay is better, so the comparisons are reversed:
                                        // above high gives 差, above best up to and including high gives
                                        // 良.
                                        val theDelay = networkDelay.toInt()
                                        if (theDelay > app.delay?.high!!) {
                                            tv_network_delayed.setTextColor(Color.parseColor("#FF0000"))
                                            results.add("差")
                                        } else if (theDelay <= app.delay?.high!! && theDelay > app.delay?.best!!) {
                                            tv_network_delayed.setTextColor(Color.parseColor("#FF6600"))
                                            results.add("良")
                                        } else {
                                            tv_network_delayed.setTextColor(Color.parseColor("#11C971"))
                                            results.add("优")
                                        }
                                    }

                                    // Any single 差 among the three ratings blocks the face-sign:
                                    // Continue is hidden and the cancel button becomes the only
                                    // way out.
                                    if (results.contains("差")) {
                                        ll_continue.visibility = View.GONE
                                        val spanny = Spanny("当前检测到网络环境差，为了不影响您的面签，请更换网络环境后，再次发起面签")
                                        spanny.findAndSpan("差", object : Spanny.GetSpan {
                                            override fun getSpan(): ForegroundColorSpan {
                                                return ForegroundColorSpan(Color.parseColor("#ff0000"))
                                            }
                                        })
                                        tv_network_desc.text = spanny
                                        tv_cancel.text = "知道了"
                                    } else if (results.count { it == "优" } < 3) {
                                        ll_continue.visibility = View.VISIBLE
                                        val spanny = Spanny("当前检测到网络环境良，为了不影响您的面签，请更换网络环境后，再次发起面签")
                                        spanny.findAndSpan("良", object : Spanny.GetSpan {
                                            override fun getSpan(): ForegroundColorSpan {
                                                return ForegroundColorSpan(Color.parseColor("#ff6600"))
                                            }
                                        })
                                        tv_network_desc.text = spanny
                                        tv_cancel.text = "稍后发起"
                                    } else {
                                        dismissAllowingStateLoss()
                                        act?.let {
                                            it.toVideoFaceSign(it.detailVo!!)
                                        }
                                    }
                                    // Swapping the layouts is reached only on the two branches
                                    // that keep the dialog open with a visible result.
                                    ll_waitting.visibility = View.GONE
                                    ll_result.visibility = View.VISIBLE
                                }

                                // A failed log call still lets the user proceed to the face-sign,
                                // with a toast rather than a blocked dialog.
                                override fun onFailure(exception: HttpException?) {
                                    if (isCanceled) return
                                    dismissAllowingStateLoss()
                                    act?.let {
                                        it.toVideoFaceSign(it.detailVo!!)
                                    }
                                    ToastUtil.showToast("上传网络状态日志失败")
                                }
                            })
                } ?: run {
                    // Runs when the speed test finished before the thresholds arrived or after
                    // they failed to load; the check is skipped and the face-sign starts.
                    act?.let {
                        it.toVideoFaceSign(it.detailVo!!)
                    }
                    dismiss()
                }

            }

            // A failed speed test does not block the user; it behaves like a pass without rating.
            override fun onFail(error: String?) {
                if (isCanceled) return
                context?.let {
                    // The dialog and toast work is moved to the UI thread here; if the fragment
                    // has no context, nothing happens.
                    it.runOnUiThread {
                        dismissAllowingStateLoss()
                        act?.let {
                            it.toVideoFaceSign(it.detailVo!!)
                        }
                        ToastUtil.showToast("网络检测失败")
                    }
                }
            }
        })

    }

    /**
     * Collects one rating each for upload, download and delay, in that order; the outcome depends
     * only on whether it has any 差 and how many 优 it has.
     */
    val results = ArrayList<String>()
    var networkConfig: NetworkConfig? = null
    /**
     * Kept as a string because it is sent in the log JSON as is; it is parsed with toInt only for
     * rating, so it must hold digits.
     */
    var networkDelay = "1000"
    /**
     * Once true, it stays true for this instance, so every pending network callback returns
     * without touching views or the activity.
     */
    var isCanceled = false
    /**
     * Cancels the running speed test and sets the flag before calling super, so callbacks that
     * fire during or after dismissal see the dialog as closed.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        NetworkUtils.cancelUpAndDown()
        isCanceled = true
        super.onDismiss(dialog)
    }
    /**
     * The window size and background can only be set here, once the dialog window exists: it
     * becomes transparent and fills the screen in both directions, so the layout controls its own
     * look.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog.window
        window?.setBackgroundDrawableResource(R.color.transparent)
        val params: WindowManager.LayoutParams? = window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
    }

}
