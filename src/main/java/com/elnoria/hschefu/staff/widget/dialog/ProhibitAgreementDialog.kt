/*
 * A non-cancelable dialog shows a web page whose address comes from the "url" argument; the user
 * must scroll it to the bottom before requesting a captcha, then enter it to sign. onCreateDialog
 * reads the address, onViewCreated wires the listeners and then loads the page, and onStart sizes
 * the window. A successful captcha request starts a once-per-second Timer; each tick is posted
 * through the handler to rewrite the get-code button from countTime. A successful sign marks the
 * stored user as signed and dismisses; onDestroy cancels the timer.
 */
package com.elnoria.hschefu.staff.widget.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.DialogFragment
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.utils.PreUtils

import java.util.Timer
import java.util.TimerTask

class ProhibitAgreementDialog : DialogFragment() {

    /**
     * Gate for the get-code button; set by the scroll listener on API 23 and up, or at once on
     * older versions.
     */
    private var isToWebViewBottom = false
    private var url: String? = null
    private var timer: Timer? = null
    /**
     * Set to 60 by a successful captcha request; each timer tick shows it and then lowers it by
     * one until it reaches -1.
     */
    var countTime = -1 // 剩余时间 -1 代表倒计时结束
    /**
     * Handler() binds to the Looper of the thread that builds the fragment, so timer ticks from
     * the Timer thread run there and can touch views.
     */
    protected val handler = Handler()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // arguments!! throws if the dialog was shown without arguments; a missing "url" only
        // leaves the WebView empty.
        url = arguments!!.getString("url")
        // Back presses and outside taps do nothing, so a successful sign() calling dismiss() is
        // the only exit here.
        isCancelable = false
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Requesting a window feature must happen before content is attached, which onCreateView
        // precedes.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_prohibit_agreement, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setListener()
        initWebView()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun setListener() {
        view.findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            val text: CharSequence = view.findViewById<EditText>(R.id.etCode).text
            // Only emptiness is checked here; the server decides whether the captcha is right.
            if (text.isNotEmpty()) {
                sign()
            } else {
                ToastUtil.showToast("为保障APP正常使用，请输入验证码签署《示例贷前业务端严令禁止行为》。")
            }
        }
        view.findViewById<TextView>(R.id.tvGetCode).setOnClickListener {
            if (isToWebViewBottom) {   // 到底才能获取验证码
                getCode()
            }
        }
        // 监听是否到达底部 系统版本低于23 不需要
        if (Build.VERSION.SDK_INT >= 23) {
            // Example: contentHeight 2000 at scale 1.5 gives 3000 px; minus a 800 px view and 10
            // px slack leaves 2190, so scrollY above 2190 counts as the bottom.
            view.findViewById<WebView>(R.id.webView).setOnScrollChangeListener { _, _, scrollY, _, _ ->
                if(view.findViewById<WebView>(R.id.webView).contentHeight * view.findViewById<WebView>(R.id.webView).scale - view.findViewById<WebView>(R.id.webView).height - 10 < scrollY){  // 滑动到了底部
                    isToWebViewBottom = true
                    view.findViewById<TextView>(R.id.tvGetCode).setBackgroundResource(R.color.app_color)
                }
            }


        }else{
            // No scroll listener exists below API 23, so the captcha can be requested without
            // scrolling.
            isToWebViewBottom = true
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        val webSettings = view.findViewById<WebView>(R.id.webView).settings

        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true // 缩放至屏幕的大小
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN//自适应
        webSettings.setSupportZoom(true) //支持缩放
        webSettings.builtInZoomControls = true //设置内置的缩放控件

        webSettings.displayZoomControls = false // 隐藏原生的缩放控件
        webSettings.textZoom = 2

        webSettings.javaScriptEnabled = true // 支持与js 交互
        webSettings.textSize = WebSettings.TextSize.NORMAL;

        view.findViewById<WebView>(R.id.webView).webViewClient = WebViewClient()

        // With a null url nothing is loaded.
        url?.let { view.findViewById<WebView>(R.id.webView).loadUrl(it) }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog.window
        if (window != null) {
            val attrs = window.attributes
            attrs.dimAmount = 0.5f
            window.attributes = attrs
            if (this.dialog != null) {
                val dm = DisplayMetrics()
                activity!!.windowManager.defaultDisplay.getMetrics(dm)
                // Example: a 1080x1920 display gives a 1036x1728 window after toInt() truncation.
                window.setLayout((dm.widthPixels * 0.96).toInt(), (dm.heightPixels * 0.90).toInt())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (dialog !== null) {
            val window = dialog.window
            if (window != null) {
                val attrs = window.attributes
                attrs.dimAmount = 1.0f
                window.attributes = attrs
            }
        }
        // Cancelling stops further ticks from posting to the handler after the fragment is gone.
        if (timer != null) {
            timer?.cancel()
        }
        timer = null
    }

    private fun getCode() {
        RxHttpPost2.getInstance().post("sendUserBanCaptcha", null).subscribe(object : TempObserver<String>() {
            override fun onSuccess(item: String?) {
                ToastUtil.showToast("验证码已发送，请注意查收！")
                // Ticks then show 60 down to 0, one per second, before countTime reaches -1 and
                // the button is restored.
                countTime = 60
                countDown()
            }

            override fun onFailure(exception: HttpException?) {
                ToastUtil.showToast(exception?.msg)
                // A failed request leaves any running countdown's next tick restoring the button.
                countTime = -1
            }
        })
    }

    private fun sign() {
        val map = HashMap<String, String>()
        map["captcha"] = view.findViewById<EditText>(R.id.etCode).text.toString()
        RxHttpPost2.getInstance().post("userBanCaptchaConfirm", map).subscribe(object : TempObserver<String>() {
            override fun onSuccess(item: String?) {
                val eeInfo = PreUtils.loadUser()
                // The response body is stored as the signed document's address, so later loadUser
                // calls see the dialog as done.
                eeInfo.banSign = 1
                eeInfo.banSignUrl = item
                PreUtils.saveUser(eeInfo)
                ToastUtil.showToast("签署成功！")
                dismiss()
            }

            override fun onFailure(exception: HttpException?) {
                ToastUtil.showToast("请输入正确的验证码")
            }
        })
    }

    fun countDown() {
        // Any earlier Timer is cancelled first so repeated requests never run two countdowns at
        // once.
        if (timer == null) {
            timer = Timer()
        } else {
            timer?.cancel()
            timer = null
            timer = Timer()
        }
        // Delay 0 makes the first tick immediate, then one tick every 1000 ms.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                handler.post {
                    // The view is gone after onDestroyView, while the timer may still tick.
                    if (view == null) return@post
                    // At -1 the button is set back to its clickable state; the timer keeps running
                    // and reapplies this on each tick until replaced or cancelled.
                    if (countTime == -1){
                        view.findViewById<TextView>(R.id.tvGetCode).setText("获取")
                        view.findViewById<TextView>(R.id.tvGetCode).isClickable = true
                        view.findViewById<TextView>(R.id.tvGetCode).isFocusable = true
                        view.findViewById<TextView>(R.id.tvGetCode).setBackgroundResource(R.color.app_color)
                    }else{
                        view.findViewById<TextView>(R.id.tvGetCode).text = "${countTime} 秒后重新发送"
                        view.findViewById<TextView>(R.id.tvGetCode).isClickable = false
                        view.findViewById<TextView>(R.id.tvGetCode).isFocusable = false
                        view.findViewById<TextView>(R.id.tvGetCode).setBackgroundResource(R.color.bg_gray_button)
                        countTime -= 1
                    }
                }
            }
        }, 0, 1000)
    }
}
