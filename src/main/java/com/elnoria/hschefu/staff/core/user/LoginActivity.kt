/*
 * Runs the staff sign-in screen and an optional face check against the user's ID card. login()
 * validates the phone and password, posts a LoginBean, saves the token, phone, ID image URL and
 * user, and then opens IDRecordActivity or MainActivity. The face path has a required order.
 * isOcr(false) asks the server for the ID image, stores its URL in mIdCardImage and a threshold in
 * mSysValue, and starts the liveness screen with REQUEST_CODE. The matching LivenessResultEvent
 * then reaches checkLivenessResult, which compares faces off the main thread and calls isOcr(true)
 * on a match. So both fields must be set before the event arrives.
 */
package com.elnoria.hschefu.staff.core.user

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.framework.config.Environment
import com.elnoria.hschefu.oa.framework.ui.activity.ChangeServerActivity
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.context.UserManager
import com.elnoria.hschefu.oa.oasystem.model.event.LivenessResultEvent
import com.elnoria.hschefu.oa.oasystem.model.vo.User
import com.elnoria.hschefu.oa.oasystem.module.user.activity.IDRecordActivity
import com.elnoria.hschefu.oa.oasystem.module.user.vo.IsOCR
import com.elnoria.hschefu.oa.oasystem.module.videosign.activity.face.SampleLivenessActivity
import com.elnoria.hschefu.oa.oasystem.module.videosign.model.FaceCompareResult
import com.elnoria.hschefu.oa.oasystem.module.videosign.network.HttpUtil
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.utils.Base64Util
import com.elnoria.hschefu.oa.oasystem.utils.DeviceUtil
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.cToast
import com.elnoria.hschefu.staff.base.hideKeyboard
import com.elnoria.hschefu.staff.base.isNetworkConnected
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.bean.api.LoginBean
import com.elnoria.hschefu.staff.core.main.MainActivity
import com.elnoria.hschefu.staff.db.DBManager
import com.elnoria.hschefu.staff.utils.PreUtils
import com.elnoria.hschefu.staff.utils.StringUtils
import com.elnoria.hschefu.staff.widget.EditUserLayout
import com.scwang.smartrefresh.layout.util.DensityUtil
import kotlin.concurrent.thread
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.toast

class LoginActivity : BaseActivity() {

    /**
     * Full ID-card front image URL, built in isOcr as the OSS base URL plus the server's relative
     * path, and downloaded by checkLivenessResult on a worker thread.
     */
    var mIdCardImage = ""
    var mSysValue = ""
    /**
     * Passed to SampleLivenessActivity.start and checked in livenessResult, so events raised for
     * other request codes are ignored.
     */
    private val REQUEST_CODE = 777

    override fun getLayoutResource(): Int {
        return R.layout.act_login
    }


    /**
     * Closes any database connection left open before building the screen, then styles the message
     * text.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //1.先将之前未关闭的数据库连接关掉./
        DBManager.colseManager()
        //切换标题样式
        val tvMessage = findViewById<TextView>(R.id.tv_message)
        val s = tvMessage.text.toString()
        val style = SpannableString(s)
        // Alternates 18dp and 15dp sizes over the character ranges [0,3), [4,10), [11,15) and
        // [16,21), so characters 3, 10 and 15 keep the default size; the text must be at least 21
        // characters long or setSpan throws IndexOutOfBoundsException.
        style.setSpan(
            AbsoluteSizeSpan(DensityUtil.dp2px(18f)),
            0,
            3,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        style.setSpan(
            AbsoluteSizeSpan(DensityUtil.dp2px(15f)),
            4,
            10,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        style.setSpan(
            AbsoluteSizeSpan(DensityUtil.dp2px(18f)),
            11,
            15,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        style.setSpan(
            AbsoluteSizeSpan(DensityUtil.dp2px(15f)),
            16,
            21,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.tv_message).text = style
        findViewById<ImageView>(R.id.icBack).setOnClickListener { finish() }
    }

    /**
     * Runs every time the screen becomes visible, so the last saved phone is refilled, including
     * after returning from PassWordActivity.
     */
    override fun onStart() {
        super.onStart()
        val phone = PreUtils.loadPhone()
        if (phone != null) {
            val tag = loggerTag
            if (Log.isLoggable(tag, Log.ERROR)) {
                Log.e(tag, ("" + phone).toString())
            }
            findViewById<EditUserLayout>(R.id.user_phone).setEditText(phone)
        }
    }

    /**
     * Checks run in order and stop at the first failure: network, then phone format, then password
     * length. For example, a valid phone with a 7-character password only shows error_short_psw,
     * and no request is sent.
     */
    fun login(view: View) {
        hideKeyboard(this)
        val phone = findViewById<EditUserLayout>(R.id.user_phone).text.toString()
        val pwd = findViewById<EditUserLayout>(R.id.user_psw).text.toString()
        if (!isNetworkConnected(this)) {
            TToast(
                this,
                resources.getString(R.string.error_net)
            )
            return
        }
        //检验数据
        if (!StringUtils.isPhone(phone)) {
            TToast(
                this, R.string.error_phone
            )
            return
        }
        // Both branches reject passwords shorter than 8 characters.
        if (AppManager.instance.packageName.contains("ts")) {
            //特殊出来
            if (pwd.length < 8) {
                TToast(
                    this, R.string.error_short_psw
                )
                return
            }
        } else {
            if (pwd.length < 8) {
                TToast(
                    this, R.string.error_short_psw
                )
                return
            }
        }
        val bean = LoginBean(phone, pwd)
        showProgressDialog("正在登录中")
        ApiService.getInstance().toLogin(bean).enqueue(object : BaseCallBack<Resps<User>>() {
            // Token, phone, ID image URL and user are persisted before the next screen starts, so
            // that screen can read them.
            override fun onSuccess(response: Resps<User>) {
                super.onSuccess(response)
                //登录成功 跳转到首页
                val intent = Intent(this@LoginActivity, MainActivity::class.java)
                PreUtils.saveToken(response.data.token)
                PreUtils.savePhone(phone)
                PreUtils.saveOCR(response.data.credentialFrontImgUrl)
                UserManager.saveUser(response.data)
                proDialogDismiss()
                AppManager.instance.initDict()
                // Outside NAZHA, a null or empty credentialFrontImgUrl sends the user to
                // IDRecordActivity, and any other value goes to MainActivity. In NAZHA the user
                // always goes to MainActivity.
                if (AppManager.instance.env !== Environment.Env.NAZHA) {
                    if (response.data.credentialFrontImgUrl == null || response.data.credentialFrontImgUrl.isEmpty()) {
                        startActivity(
                            Intent(
                                this@LoginActivity,
                                IDRecordActivity::class.java
                            )
                        )
                        finish()
                    } else {
                        startActivity(Intent(intent))
                        finish()
                    }
                } else {
                    startActivity(Intent(intent))
                    finish()
                }
            }

            // Dismisses the progress dialog after the request ends, covering outcomes where
            // onSuccess does not run.
            override fun onEnd() {
                super.onEnd()
                proDialogDismiss()
            }

            override fun onReturn() {}
        })
    }


    fun findPsw(view: View) {
        startActivity(Intent(this, PassWordActivity::class.java))
    }


    /**
     * 键盘监听
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is routed to exit() instead of super.onKeyDown, so a back press goes to the
        // double-press check rather than default handling.
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                exit()
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Time of the press that showed the exit hint; starting at 0 makes the first press always show
     * the hint.
     */
    private var exitTime: Long = 0

    private fun exit() {
        // A second press within 2000 ms exits the app. Example: presses at t and t+1500 exit,
        // while a second press at t+2500 shows the hint again and restarts the window.
        if (System.currentTimeMillis() - exitTime > 2000) {
            cToast(this, "再按一次退出程序")
            exitTime = System.currentTimeMillis()
        } else {
            AppManager.instance.exit()
        }
    }

    override fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this).fullScreen(true)
        mImmersionBar!!.init()
    }

    private var lastWelcomeTime: Long = 0
    private var welcomeClickCount = 0
    private val fireCount = 10
    /**
     * Counts rapid taps on the welcome image. Each tap within 500 ms of the previous one
     * increments the count, and a slower tap resets it to 0 without being counted. At 5 taps a
     * hint shows 10 - 5 = 5 taps left; at 10 ChangeServerActivity opens and the count resets.
     */
    private fun initDebug() {
        findViewById<ImageView>(R.id.iv_welcome).setOnClickListener {
            if (System.currentTimeMillis() - lastWelcomeTime < 500) {
                welcomeClickCount++
                if (welcomeClickCount == fireCount) {
                    val intent = Intent(this@LoginActivity, ChangeServerActivity::class.java)
                    startActivity(intent)
                    welcomeClickCount = 0
                    return@setOnClickListener
                }
                if (welcomeClickCount == 5) {
                    toast(String.format("加油，再连续点%d次可进入debug模式", fireCount - welcomeClickCount))
                }
            } else {
                welcomeClickCount = 0
            }
            lastWelcomeTime = System.currentTimeMillis()
        }
    }

    /**
     * isSubmit true sends status 1 and isValidate 0, and false sends status 0 and isValidate 1,
     * each with the device id. The response decides whether the liveness step runs.
     */
    fun isOcr(isSubmit: Boolean) {
        val mIntent = Intent(this, MainActivity::class.java)
        val params = HashMap<String, Any>()
        if (isSubmit) {
            params["status"] = 1
            params["isValidate"] = 0
        } else {
            params["status"] = 0
            params["isValidate"] = 1
        }
        params["imei"] = DeviceUtil.getTrueDeviceId(this)
        RxHttpPost2.getInstance().post<IsOCR>("isOCR", params).doOnSubscribe { }
            .subscribe(object : TempObserver<IsOCR?>() {
                override fun onSuccess(t: IsOCR?) {
                    // The loading dialog is hidden in both the success and failure callbacks.
                    LoadingDialog.hideLoadingDialog()
                    if (isSubmit) {
                        startActivity(mIntent)
                        finish()
                    } else {
                        // When not submitting, a non-empty ID image starts liveness capture and
                        // stores the URL and threshold it needs. Without an image, the user goes
                        // straight to MainActivity.
                        if (t?.credentialFrontImgUrl != null && t.credentialFrontImgUrl!!.isNotEmpty()) {
                            SampleLivenessActivity.start(this@LoginActivity, REQUEST_CODE)
                            mIdCardImage =
                                Environment(BaseApplication.getInstance().env).getOssOaUrl() + t.credentialFrontImgUrl
                            mSysValue = t.sysValue!!
                        } else {
                            startActivity(mIntent)
                            finish()
                        }
                    }
                }

                override fun onFailure(e: HttpException?) {
                    LoadingDialog.hideLoadingDialog()
                    ToastUtil.showToast(e?.msg)
                }
            })
    }

    /**
     * Downloading and comparing run on a new thread, and UI work returns through runOnUiThread.
     * Code "1" with a similarity at or above the threshold submits via isOcr(true); for example,
     * threshold "0.8" and similarity 0.85 submit. A below-threshold score shows nothing.
     */
    private fun checkLivenessResult(base64: String) {
        thread {
            try {
                val idCardBase64 =
                    Base64Util.bytesToBase64String(HttpUtil.getByteFormUrl(mIdCardImage))
                val result = HttpUtil.faceCompare(base64, idCardBase64)
                println(result)
                runOnUiThread {
                    val faceCompareResult =
                        Gson().fromJson(result, FaceCompareResult::class.java)
                    if (TextUtils.equals(faceCompareResult.code, "1")) {
                        if (faceCompareResult.result.pairVerifySimilarity >= mSysValue.toDouble()) {
                            isOcr(true)
                        }
                    } else {
                        ToastUtil.showToast("人脸比对失败")
                    }
                }
            } catch (e: Exception) {
                // Any exception from the download or the compare call shows the failure toast on
                // the UI thread.
                runOnUiThread { ToastUtil.showToast("人脸比对失败") }
            }
        }
    }

    /**
     * EventBus delivers this on the main thread; it acts only on results that carry this screen's
     * REQUEST_CODE.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun livenessResult(event: LivenessResultEvent) {
        if (event.requestCode == REQUEST_CODE) {
            if (event.isSuccess) {
                checkLivenessResult(event.base64)
            } else {
                ToastUtil.showToast("活体检测失败")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
