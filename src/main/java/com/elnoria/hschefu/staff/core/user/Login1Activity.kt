/*
 * Resets a password using a phone number, an SMS code and a new password entered twice.
 * toGetPhoneCheck checks the phone and requests a code. If the server accepts, it saves the phone
 * and starts countDown. countDown ticks once a second on a Timer and posts each tick through
 * handler to update the smsCode button. The shared countTime drives what the button shows. toNext
 * validates every field, sends the reset request and closes the screen on success, and onDestroy
 * stops any running timer.
 */
package com.elnoria.hschefu.staff.core.user

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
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
import org.jetbrains.anko.onClick
import java.util.Timer
import java.util.TimerTask

class Login1Activity : BaseActivity() {

    /**
     * Holds only the current countdown timer; countDown replaces it and onDestroy cancels and
     * clears it.
     */
    private var timer: Timer? = null

    override fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
            .fullScreen(true)
        mImmersionBar!!.init()
    }

    override fun getLayoutResource(): Int {
        return R.layout.act_login1
    }

    /**
     * Set to -1 when idle or after a refused SMS request, and to 60 after an accepted one. Each
     * tick shows the value and then decrements it, so the button reads 60 down to 0 seconds and is
     * restored on the tick that sees -1.
     */
    var countTime = -1

    private var user: UserBean? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.toolbar_back).onClick {
            onBackPressed()
        }
    }


    fun toNext(view: View) {
        hideKeyboard(this)
        if (!isNetworkConnected(this)) {
            TToast(this, R.string.error_net)
            return
        }
        // The phone is trimmed before the 11-digit check, so surrounding spaces are accepted.
        val phone = findViewById<EditUserLayout>(R.id.username).text.toString().trim()
        // Matches an 11-digit number starting with 1.
        if (!StringUtils.Regular(phone, "^1\\d{10}$")) {
            TToast(this, R.string.error_phone)
            return
        }
        val first_pwd = findViewById<EditUserLayout>(R.id.first_psw).text.toString()
        val double_pwd = findViewById<EditUserLayout>(R.id.double_psw).text.toString()
        // Password rules depend on the running package name: if it contains "ts", any password of
        // 8 or more characters passes. Otherwise StringUtils.isPassword decides. Both failures
        // show the same message.
        val pkn = AppManager.instance.packageName
        if (pkn.contains("ts")) {
            if (first_pwd.length < 8) {
                TToast(this, R.string.error_short_psw)
                return
            }
        } else {//默认
            if (!StringUtils.isPassword(first_pwd)) {
                TToast(this, R.string.error_short_psw)
                return
            }
        }
        // The two entries are compared only after the first one passes the rule check.
        if (first_pwd != double_pwd) {
            TToast(this, R.string.error_double_psw)
            return
        }
        val sms_code = findViewById<EditUserLayout>(R.id.user_phone_check).text.toString()
        // Only the length of the code is checked, not whether its characters are digits.
        if (sms_code.length != 6) {
            TToast(this, R.string.error_sms)
            return
        }
        user = UserBean()
        user?.mobile = phone
        user?.code = sms_code
        user?.pwd = first_pwd
        user?.repeatPwd = double_pwd
        // Only a successful callback closes the screen; any other outcome is left to BaseCallBack.
        val mCall = ApiService.getInstance().resetPwd(user)
        mCall.enqueue(object : BaseCallBack<Resps<Any>>() {
            override fun onSuccess(response: Resps<Any>) {
                super.onSuccess(response)
                finish()
            }
        })
    }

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
        val call = ApiService.getInstance().smsCode(phone)
        call.enqueue(object : BaseCallBack<Resps<Any>>() {
            override fun onSuccess(response: Resps<Any>) {
                super.onSuccess(response)
                val header = response.getHeader()
                // Only a header ret of "S" saves the phone and starts the countdown.
                if (header.getRet() == "S") {
                    PreUtils.savePhone(phone)
                    countTime = 60
                    countDown()
                } else {
                    countTime = -1
                }
            }
        })
    }

    fun countDown() {
        // Cancelling the old timer before creating a new one keeps a second request from running
        // two countdowns at once.
        if (timer == null) {
            timer = Timer()
        } else {
            timer!!.cancel()
            timer = null
            timer = Timer()
        }
        // The first tick runs with no delay, so the button is disabled at once; later ticks come
        // every 1000 ms.
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                handler.post(Runnable {
                    if (countTime == -1) {
                        findViewById<TextView>(R.id.smsCode).text = "发送验证码"
                        findViewById<TextView>(R.id.smsCode).isClickable = true
                        findViewById<TextView>(R.id.smsCode).isFocusable = true
                        findViewById<TextView>(R.id.smsCode).setBackgroundResource(R.color.app_color)
                        return@Runnable
                    } else {
                        findViewById<TextView>(R.id.smsCode).text = "$countTime 秒后重新发送"
                        findViewById<TextView>(R.id.smsCode).isClickable = false
                        findViewById<TextView>(R.id.smsCode).isFocusable = false
                        findViewById<TextView>(R.id.smsCode).setBackgroundResource(R.color.app_bg)
                        countTime--
                    }
                })
            }
        }, 0, (1 * 1000).toLong())
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops ticks that would otherwise keep posting view updates after the
        // screen is destroyed.
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    private fun getEncryptCode(): String {
        return "151354"
    }
}
