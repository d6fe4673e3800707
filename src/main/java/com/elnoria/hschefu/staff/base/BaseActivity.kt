/*
 * Base class that shares setup and dialog handling between activities. onCreate inflates the
 * subclass's layout and binds a Glide request manager to the activity. Unless
 * isImmersionBarEnabled is overridden to return false, it also applies the immersion status bar.
 * The loading methods create one LoadingDialog lazily on first use and copy its state into
 * loadingState after each change. The progress dialog is created on demand, dropped after
 * dismissal or after a pause while hidden, and dismissed in onDestroy, where pending handler work
 * is also cleared.
 */
package com.elnoria.hschefu.staff.base

import android.app.ProgressDialog
import android.os.Bundle
import android.os.Handler
import android.os.StrictMode
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.baidu.mobstat.StatService
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.gyf.immersionbar.ImmersionBar
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.utils.PropertyUtils
import com.elnoria.hschefu.staff.widget.LoadingDialog
import org.jetbrains.anko.AnkoLogger

abstract class BaseActivity : AppCompatActivity(), AnkoLogger {
    private var loadingDialog: LoadingDialog? = null
    private var loadingState: Int = 0
    private var proDialg: ProgressDialog? = null
    /**
     * Assigned in onCreate, so reading it before that point throws
     * UninitializedPropertyAccessException.
     */
    lateinit var requstManager: RequestManager
    private var dlg: android.support.v7.app.AlertDialog? = null
    /**
     * Handler() binds to the looper of the thread that constructs the activity. onDestroy clears
     * every callback and message posted to it.
     */
    val handler = Handler()
    protected var mImmersionBar: ImmersionBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResource())
        requstManager = Glide.with(this)


        if (isImmersionBarEnabled()) {
            initImmersionBar()
        }

    }

    private fun startStrictMode() {
        // The policies apply only when PropertyUtils reports "DEV_MODE". Violations are logged,
        // not fatal.
        if (PropertyUtils.getPropertiesMode() == "DEV_MODE") {
            StrictMode.setThreadPolicy(
                StrictMode.ThreadPolicy.Builder().detectAll()
                    .penaltyLog().build()
            )
            StrictMode.setVmPolicy(
                StrictMode.VmPolicy.Builder().detectAll()
                    .penaltyLog().build()
            )
        }
    }


    override fun onStart() {
        super.onStart()

        //百度统计
        StatService.start(this);
    }


    /**
     * One ProgressDialog is reused for each activity, so a later call with a new message updates
     * the same dialog.
     */
    fun showProgressDialog(message: String? = "正在处理中请稍后……") {
        if (null == proDialg) {
            proDialg = ProgressDialog(this)
        }
        proDialg!!.setMessage(message)
        proDialg!!.show()
    }

    fun hideLoading() {
        dlg?.let {
            dlg?.dismiss()
            dlg?.cancel()
            dlg = null
        }
    }

    private fun initLoading() {
        loadingDialog = LoadingDialog.Builder(this)
            .create()
    }

    open fun loadingStart() {
        if (loadingDialog == null) {
            initLoading()
        }
        loadingDialog?.loadingStart()
        // If loadingDialog is still null at this point, loadingState becomes 0.
        loadingState = loadingDialog?.state ?: 0

    }


    open fun loadingComplete() {
        if (loadingDialog == null) {
            initLoading()
        }
        loadingDialog?.loadingComplete()
        loadingState = loadingDialog?.state ?: 0

    }

    open fun loadingFailed() {
        if (loadingDialog == null) {
            initLoading()
        }
        loadingDialog?.loadingFailed()
        loadingState = loadingDialog?.state ?: 0

    }

    open fun isImmersionBarEnabled(): Boolean {
        return true
    }

    /**
     * 布局
     */
    protected abstract fun getLayoutResource(): Int

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    protected open fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.app_color)
        // mImmersionBar is assigned on the line above, so the !! cannot fail here.
        mImmersionBar!!.init()
    }

    fun setReloadListener(listener: View.OnClickListener) {
        if (loadingDialog == null) {
            initLoading()
        }
        loadingDialog?.setReloadListener(listener)

    }

    fun setBackListener(listener: View.OnClickListener) {
        if (loadingDialog == null) {
            initLoading()
        }
        loadingDialog?.setBackListener(listener)

    }

    fun toastSuccess(msg: String) {
        ToastUtil.showToast(this, msg)
    }

    fun toastError(msg: String) {
        ToastUtil.showToast(this, msg)
    }

    /**
     * proDialg is cleared even when it was already null, so the next showProgressDialog call
     * builds a fresh dialog.
     */
    fun proDialogDismiss() {
        if (null != proDialg)
            proDialg!!.dismiss()
        proDialg = null
    }


    override fun onPause() {
        super.onPause()
        // After a pause, showProgressDialog creates a new dialog unless one is still showing.
        if (proDialg?.isShowing != true) proDialg = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback and message, so delayed work posted through
        // handler does not run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        proDialg?.dismiss()
        proDialg = null
    }
}
