/*
 * Shows one notice in a WebView and controls when the user may leave the screen. onViewInit reads
 * the notice id, read time and read count from the launching intent. It builds the page URL from
 * the web base URL, the notice id and the stored token, then loads that page. If the read count is
 * above zero, the bottom label becomes a clickable return button at once. Otherwise a one-second
 * countdown runs for readTime ticks, and when it completes it posts UpdateReadNoticeEvent, reports
 * the id to the server and enables the button. While the label is not clickable, dispatchKeyEvent
 * swallows the back key, and onDestroy disposes the countdown.
 */
package com.elnoria.hschefu.oa.oasystem.module.notice.activity

import android.annotation.SuppressLint
import android.content.Context
import android.view.KeyEvent
import android.webkit.WebSettings
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil
import com.elnoria.hschefu.oa.oasystem.module.notice.bean.UpdateReadNoticeEvent
import com.elnoria.hschefu.oa.oasystem.remote.helper.EnvironmentHelper
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_notice_detail.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.onClick
import java.util.concurrent.TimeUnit

class NoticeDetail : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_notice_detail
    private var noticeId: String? = null
    /**
     * Holds the countdown subscription so onDestroy can dispose it; it stays null when the notice
     * was already read.
     */
    private var countdown: Disposable? = null
    @SuppressLint("SetJavaScriptEnabled", "SetTextI18n")
    override fun onViewInit() {
        // Clicking the label finishes the activity, but clicks are switched off right below until
        // the notice counts as read.
        notice_detail_time.onClick {
            finish()
        }
        notice_detail_time.isClickable = false
        noticeId = intent.getStringExtra("noticeId")
        val readTime = intent.getStringExtra("readTime")
        val readCount = intent.getStringExtra("readCount")
        // The label shows the raw readTime string until the first countdown tick replaces it.
        notice_detail_time.text = readTime

        // 初始化WebView
        val url = "${EnvironmentHelper.getWebUrl()}oa/notice/$noticeId/${SharedPreferenceUtil.loadToken()}"
        val webView = notice_detail_webiew
        val settings = webView.settings
        settings.javaScriptEnabled = true // 设置WebView是否应该执行JavaScript。默认情况下，JavaScript被禁用。
        settings.defaultTextEncodingName = "UTF-8" //设置编码格式
        settings.cacheMode = WebSettings.LOAD_NO_CACHE //设置缓存
        val dir = getDir("database", Context.MODE_PRIVATE)
        val path = dir
                .path//设置数据库路径
        settings.databaseEnabled = true
        settings.setDatabasePath(path)
        settings.domStorageEnabled = true //**开启本地DOM存储**//
        settings.setGeolocationEnabled(true)//**启用地理定位**//
        settings.setAppCachePath(path) //**设置应用缓存路径**//
        settings.setAppCacheEnabled(true) //开启 Application Caches 功能
        settings.allowFileAccess = true
        notice_detail_webiew.loadUrl(url)
        // Both extras are parsed with !!, so a missing or non-numeric value throws here; "0" takes
        // the countdown branch and "2" enables the return button immediately.
        if (readCount!!.toInt() > 0) {
            notice_detail_time.backgroundResource = R.drawable.shape_1979f0_23
            notice_detail_time.isClickable = true
            notice_detail_time.text = "返回"
        } else {
            // intervalRange emits 0 up to readTime−1, the first value at once and then one per
            // second; with readTime "5" the label reads 4S, 3S, 2S, 1S, 0S and then completes.
            countdown = Flowable.intervalRange(0, readTime!!.toLong(), 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { v -> notice_detail_time.text = "${readTime.toLong() - 1L - v}S后可关闭页面" }
                    .doOnComplete {
                        // Lets the list screen mark this notice as read without reloading, then
                        // reports the same id to the server.
                        EventBus.getDefault().post(UpdateReadNoticeEvent(noticeId.toString()))
                        updateDialogCount(arrayListOf(noticeId.toString()))
                        notice_detail_time.text = "返回"
                        notice_detail_time.backgroundResource = R.drawable.shape_1979f0_23
                        notice_detail_time.isClickable = true
                    }
                    .subscribe()
        }
    }

    override fun onViewRefresh() {

    }

    override fun onDestroy() {
        countdown?.dispose()
        super.onDestroy()
    }
    /**禁止返回键**/
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Back is consumed only while the label is still unclickable, which means the countdown
        // has not finished.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && !notice_detail_time.isClickable) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Posts the ids under "noticeIds"; both callbacks are empty, so the screen neither waits for
     * nor reacts to the outcome.
     */
    private fun updateDialogCount(set : List<String>){
        RxHttpPost2.getInstance().post("updateDialogCount", mapOf("noticeIds" to set)).subscribe(object:
            TempObserver<Any>(){
            override fun onSuccess(data: Any?) {

            }

            override fun onFailure(exception: HttpException?) {

            }

        })
    }

}
