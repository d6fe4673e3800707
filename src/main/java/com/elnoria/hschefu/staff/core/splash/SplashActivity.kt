/*
 * Runs the app's launch screen, which decides where the user goes first. onCreate quits if the
 * screen was only brought to the front, stores any push-notification extras on MainActivity, then
 * asks for runtime permissions. Each permission result runs the setup tied to the permissions that
 * were granted and schedules skip after 1.5 seconds. skip shows the agreement dialog until the
 * current version name has been accepted. After that it opens MainActivity or
 * SelectChannelActivity, depending on whether a token is stored. The handler and the agreeShowing
 * flag are the state these steps share.
 */
package com.elnoria.hschefu.staff.core.splash

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.elnoria.hschefu.oa.framework.ui.activity.SelectChannelActivity
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil
import com.elnoria.hschefu.oa.oasystem.remote.helper.EnvironmentHelper
import com.elnoria.hschefu.oa.oasystem.utils.DeviceUtil
import com.elnoria.hschefu.oa.oasystem.widget.IOSTextDialog
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.isNetworkConnected
import com.elnoria.hschefu.staff.base.showResultDialog
import com.elnoria.hschefu.staff.core.main.MainActivity
import com.elnoria.hschefu.staff.utils.PreUtils
import com.tellalix.estages.EstagesUtils
import com.umeng.message.PushAgent
import com.umeng.message.UmengNotifyClickActivity
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission

import org.jetbrains.anko.onClick
import org.json.JSONObject

import java.io.File
import java.io.FileOutputStream

class SplashActivity : UmengNotifyClickActivity() {
    /**
     * Holds the delayed skip callbacks. onDestroy clears them so none can fire after the activity
     * is gone.
     */
    private val handler: Handler = Handler()
    /**
     * Stops a tap and the delayed post from each opening an agreement dialog. It is only ever set
     * to true, so each instance shows that dialog at most once.
     */
    private var agreeShowing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the window is built with it.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        //页面被带到前台时直接退出，避免重复打开
        if (intent.flags != 0) {
            // An existing task brought back to the front would otherwise run the whole splash flow
            // a second time. Such an intent carries this flag, so the activity just finishes.
            if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
                finish()
                return
            }
        }
        EstagesUtils.initEstages(this)
        setContentView(R.layout.act_splash)
        PushAgent.getInstance(this).onAppStart()
        //处理通知跳转参数
        filterIntent(intent)
        //申请危险权限
        checkPermissions()
        // Full-screen mode is applied after setContentView, once the layout exists.
        ImmersionBar.with(this).fullScreen(true).init()
    }

    /**
     * On API 23 and above, the AndPermission callbacks do the setup and schedule skip. Below that,
     * permissions are granted at install, so both setup calls run at once. A missing network only
     * shows a dialog and does not stop navigation.
     */
    private fun checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE))
        } else {
            //初始化百度地址
            AppManager.getInstance().initBaiDu()
            AppManager.getInstance().initDict()
            //无需鉴权 直接跳转
            handler.postDelayed({
                skip()
            }, 1500)
        }
        if (!this.isNetworkConnected()) {
            showResultDialog("未检测到网络", "请前去打开网络连接")
        }
        // Tapping the screen skips the 1.5 s wait. When the delayed skip fires later, isFinishing
        // is already true after startActivity and finish, so it returns without doing anything.
        findViewById<LinearLayout>(R.id.contentFrame).setOnClickListener {
            skip()
        }
    }


    /**
     * Suppose the stored agreeVersion is "1.2.0" and the app's version name is now "1.3.0". The
     * agreement dialog shows again. Only when the two match does a non-empty token lead to
     * MainActivity, while any other token leads to channel selection.
     */
    fun skip() {
        if (isFinishing) return
        if (SharedPreferenceUtil.getValue("agreeVersion") != DeviceUtil.getVerName(this)) {
            if (!agreeShowing) {
                agreeShowing = true
                showAgree()
            }

        } else {
            if (PreUtils.loadToken() != "") {
                startActivity(Intent(this, MainActivity::class.java))
            } else {
                startActivity(Intent(this, SelectChannelActivity::class.java))
            }
            finish()
        }
    }

    /**
     * The push base activity calls this for a notification click. A null intent is ignored, and
     * the extras are parsed again so MainActivity can read them.
     */
    override fun onMessage(intent: Intent?) {
        if (intent != null) {
            super.onMessage(intent)
            filterIntent(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of intent see the newest one. It is not parsed
        // here.
        setIntent(intent)
    }

    override fun onDestroy() {
        // Removes pending delayed skip posts so they cannot start activities after destruction.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * 友盟 的 数据处理
     */
    private fun filterIntent(intent: Intent?) {
        // Accepts two extra layouts. If the Bundle has target_activity, the whole Bundle is
        // stored. If it has a "body" string, that JSON's "extra" object is flattened into a new
        // Bundle.
        try {
            if (intent != null) {
                if (intent.extras != null) {//自定义消息数据获取
                    val extras: Bundle? = intent.extras
                    if (extras != null) {
                        if (extras.containsKey("target_activity")) {
                            MainActivity.extras = extras
                        } else if (extras.containsKey("body")) {
                            val extra: Bundle = Bundle()
                            val string = extras.getString("body")
                            // Any body that is not a JSON object with an "extra" object throws
                            // here. The catch then leaves MainActivity.extras unchanged.
                            val jsonObject = JSONObject(string ?: "")
                                    .getJSONObject("extra")
                            for (key in jsonObject.keys()) {
                                // optString turns every value into a String. For example,
                                // {"target_activity":"X","id":5} becomes the strings
                                // target_activity="X" and id="5".
                                extra.putString(key, jsonObject.optString(key))
                            }
                            // The flattened Bundle is handed to MainActivity only when it names a
                            // target activity.
                            if (extra.containsKey("target_activity")) {
                                MainActivity.extras = extra
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 权限
     */
    private fun requestPermission(requestPermissions: Array<String>) {
        // Both onGranted and onDenied run the setup for the permissions that were granted, then
        // schedule skip. Every outcome therefore leads to navigation.
        AndPermission.with(this)
                .runtime()
                .permission(requestPermissions)
                .onGranted {
                    it.forEach {
                        when (it) {

                            Permission.ACCESS_FINE_LOCATION -> {
                                //初始化百度地址
                                AppManager.getInstance().initBaiDu()
                            }

                            Permission.WRITE_EXTERNAL_STORAGE -> {
                                AppManager.getInstance().initDict()
                            }

                        }
                    }
                    //鉴权后 直接跳转
                    handler.postDelayed({
                        skip()
                    }, 1500)
                }
                .onDenied {
                    //未被拒绝的权限照常初始化
                    val diff: ArrayList<String> = ArrayList()
                    // This works out the granted permissions as the requested ones minus the
                    // denied list. For example, if only CAMERA is denied, the list holds location,
                    // phone and storage, so both setup calls still run.
                    for (t in requestPermissions) {
                        if (!it.contains(t)) {
                            diff.add(t)
                        }
                    }

                    diff.forEach {
                        when (it) {
                            Permission.ACCESS_FINE_LOCATION -> {
                                //初始化百度地址
                                AppManager.getInstance().initBaiDu()
                            }
                            Permission.WRITE_EXTERNAL_STORAGE -> {
                                AppManager.getInstance().initDict()
                            }
                        }
                    }
                    handler.postDelayed({
                        skip()
                    }, 1500)
                }.rationale { context, data, executor ->
                    var msg = StringBuilder()
                    // transformText turns permission groups into readable names. These are joined
                    // with commas, and deleteCharAt drops the trailing comma.
                    val permiss = Permission.transformText(this, data)
                    for (s in permiss) {
                        msg.append(s).append(",")
                    }
                    msg.deleteCharAt(msg.length - 1)
                    // Confirm lets the pending request go ahead through executor.execute. Cancel
                    // stops it through executor.cancel.
                    IOSTextDialog.Builder(this)
                            .setContentText(
                                    "请同意" + msg.toString() + "权限,否则应用将无法正常运行")
                            .setConfirmText("同意")
                            .setCancelText("拒绝")
                            .setCancelListener { executor.cancel() }
                            .setConfirmListener { executor.execute() }.create().show()
                }
                .start()
    }

    /**
     * 将 assets 中的文件复制到缓存目录
     */
    private fun copyAssetAndWrite(fileName: String): Boolean {
        // Copies the asset into cacheDir in 1024-byte chunks. Exceptions are printed, not thrown.
        try {
            val dir = cacheDir
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val outFile = File(dir, fileName)
            if (!outFile.exists()) {
                if (!outFile.createNewFile()) {
                    return false
                }
            } else if (outFile.length() > 10) {
                return true
            }
            val input = assets.open(fileName)
            val output = FileOutputStream(outFile)
            val buffer = ByteArray(1024)
            var read = input.read(buffer)
            while (read != -1) {
                output.write(buffer, 0, read)
                read = input.read(buffer)
            }
            output.flush()
            input.close()
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun showAgree() {
        // Declared before creation so the click lambdas can refer to it. It is assigned once
        // builder.create() runs.
        var dialog: AlertDialog? = null

        val rootView = LayoutInflater.from(this).inflate(R.layout.dialog_user_agreement, null)
        val web = rootView.findViewById<WebView>(R.id.webview)

        web.loadUrl(EnvironmentHelper.getStaticWebUrl() + "static/private.html")
        // Disagreeing only shows a tip. The agreement dialog stays open because it cannot be
        // cancelled.
        rootView.findViewById<TextView>(R.id.tv_disagree).onClick {
            showTips()
        }
        rootView.findViewById<TextView>(R.id.tv_agree).onClick {
            // Storing the current version name makes skip's comparison match, so the next call
            // navigates instead of reopening this dialog.
            SharedPreferenceUtil.push("agreeVersion", DeviceUtil.getVerName(this))
            skip()
            dialog?.dismiss()
        }


        val builder = AlertDialog.Builder(this).apply {
            setView(rootView)
        }
        dialog = builder.create()

        // create() has returned the dialog, so its window is present. The layout is stretched to
        // full screen on a transparent background.
        val window = dialog.window!!
        window.setGravity(Gravity.CENTER)
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lp
        window.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Shows a non-cancellable tip over the agreement dialog. Only btn_sure closes it, and the user
     * then returns to the agreement.
     */
    private fun showTips() {
        var dialog: AlertDialog? = null
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_tip, null)


        val builder = AlertDialog.Builder(this).apply {
            setView(view)
        }
        (view.findViewById<Button>(R.id.btn_sure)).onClick {
            dialog?.dismiss()
        }
        dialog = builder.create()

        val window = dialog.window!!
        window.setBackgroundDrawableResource(android.R.color.transparent)
        window.setGravity(Gravity.CENTER)

        dialog.setCancelable(false)
        dialog.show()
    }
}
