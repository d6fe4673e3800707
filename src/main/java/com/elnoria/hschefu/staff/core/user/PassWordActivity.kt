/*
 * Runs the forgotten-password screen: toGetPhoneCheck and toNext are view click handlers that
 * check the form fields and then call ApiService. A successful SMS request saves the phone and
 * sets countTime to 60. countDown then drives a one-second Timer that rewrites the smsCode button
 * until the count returns to -1. toNext sends the phone, the code and both passwords through
 * resetPwd and closes the screen on success. countDown and the SMS callback share the Timer and
 * countTime, and onDestroy cancels the Timer.
 */
package com.elnoria.hschefu.staff.core.user

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.base.hideKeyboard
import com.elnoria.hschefu.staff.base.isNetworkConnected
import com.elnoria.hschefu.staff.bean.api.UserBean
import com.elnoria.hschefu.staff.utils.PreUtils
import com.elnoria.hschefu.staff.utils.StringUtils
import com.elnoria.hschefu.staff.widget.EditUserLayout

import java.util.Timer
import java.util.TimerTask

class PassWordActivity : BaseActivity() {
    override fun getLayoutResource(): Int
        = R.layout.act_findpsw

    private var user: UserBean? = null
    private var timer: Timer? = null
    /**
     * Seconds left before the code can be resent; -1 means idle, with the button clickable.
     */
    internal var countTime = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = findViewById<TextView>(R.id.title_label)
        title.text = "找回密码"
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        val btnRight = findViewById<TextView>(R.id.btnRight)
        btnRight.visibility = View.INVISIBLE
    }

    /**
     * 找回密码下一步
     */
    fun toNext(view: View) {
        hideKeyboard(this)
        if (!isNetworkConnected(this)) {
            TToast(this, R.string.error_net)
            return
        }
        val phone = findViewById<EditUserLayout>(R.id.username).text.toString().trim()
        // Accepts exactly eleven digits starting with 1; anything else stops here with a toast.
        if (!StringUtils.Regular(phone, "^1\\d{10}$")) {
            TToast(this, R.string.error_phone)
            return
        }
        val firstPsw = findViewById<EditUserLayout>(R.id.first_psw).text.toString()
        val doublePsw = findViewById<EditUserLayout>(R.id.double_psw).text.toString()
        // 包名含 "ts" 时只校验密码长度
        if (AppManager.instance.packageName.contains("ts")) {
            if (firstPsw.length < 8) {
                TToast(this, R.string.error_short_psw)
                return
            }
        } else {
            if (!StringUtils.isPassword(firstPsw)) {
                TToast(this, R.string.error_short_psw)
                return
            }
        }

        // This runs only after the length or rule check passes, so a short password reports the
        // length error first.
        if (firstPsw != doublePsw) {
            TToast(this, R.string.error_double_psw)
            return
        }

        val msName = findViewById<EditUserLayout>(R.id.user_phone_check).text.toString()
        // Only the length is checked here, so any six characters pass and the server decides
        // whether the code is right.
        if (msName.length != 6) {
            TToast(this, R.string.error_sms)
            return
        }

        user = UserBean()
        user!!.mobile = phone
        user!!.code = msName
        user!!.pwd = firstPsw
        user!!.repeatPwd = doublePsw
        // onSuccess finishes the screen without reading response.header.ret, unlike
        // toGetPhoneCheck.
        ApiService.getInstance().resetPwd(user).enqueue(object : BaseCallBack<Resps<Any>>() {
            override fun onSuccess(response: Resps<Any>) {
                super.onSuccess(response)
                finish()
            }
        })
    }

    /**
     * 获取验证码
     */
    fun toGetPhoneCheck(view: View) {
        hideKeyboard(this)
        if (!isNetworkConnected(this)) {
            TToast(this, R.string.error_net)
            return
        }

        val phone = findViewById<EditUserLayout>(R.id.username).text.toString()
        if (!StringUtils.Regular(phone, "^1\\d{10}$")) {
            TToast(this, R.string.error_phone)
            return
        }
        ApiService.getInstance().smsCode(phone).enqueue(object : BaseCallBack<Resps<Any>>() {
            override fun onSuccess(response: Resps<Any>) {
                super.onSuccess(response)
                // Only a ret of "S" starts the countdown; any other value leaves the button idle
                // at -1.
                if (response.header.ret == "S") {
                    PreUtils.savePhone(phone)
                    countTime = 60
                    countDown()
                } else {
                    countTime = -1
                }
            }
        })
    }

    /**
     * Cancels any running Timer before starting a new one, so a second SMS request restarts the
     * count instead of running two countdowns that both decrement countTime.
     */
    fun countDown() {
        if (timer == null) {
            timer = Timer()
        } else {
            timer!!.cancel()
            timer = null
            timer = Timer()
        }
        // Runs with no delay and then every 1000 ms, posting each tick to handler so the views are
        // not touched on the Timer's own thread.
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                handler.post {
                    // Starting from 60, the first tick shows 60 and leaves 59. The tick that shows
                    // 0 sets countTime to -1. Every later tick restores the button, because the
                    // Timer keeps running.
                    if (countTime == -1) {
                        findViewById<TextView>(R.id.smsCode).text = ("发送验证码")
                        findViewById<TextView>(R.id.smsCode).isClickable = true
                        findViewById<TextView>(R.id.smsCode).isFocusable = true
                        findViewById<TextView>(R.id.smsCode).setBackgroundResource(R.color.app_color)
                    } else {
                        findViewById<TextView>(R.id.smsCode).text = (countTime.toString() + " 秒后重新发送")
                        findViewById<TextView>(R.id.smsCode).isClickable = false
                        findViewById<TextView>(R.id.smsCode).isFocusable = false
                        findViewById<TextView>(R.id.smsCode).setBackgroundResource(R.color.app_bg)
                        countTime--
                    }
                }
            }
        }, 0, 1000)
    }

    /**
     * Cancels the Timer so no tick posts view updates after the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    private val encryptCode: String
        get() = "151354"

}
