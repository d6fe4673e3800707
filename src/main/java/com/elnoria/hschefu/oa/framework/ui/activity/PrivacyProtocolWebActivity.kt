/*
 * Shows a protocol page in a WebView and lets the user continue only after scrolling near its end.
 * The page comes from a URL or from inline HTML passed in the intent, and the `get*` hooks can be
 * overridden to supply title, URL, content and a bottom view. Pressing next posts the business
 * form. The server's `eStages` value then picks e-stage signing, the loaner upload screen, or
 * closing the `CREATE_BUSINESS` group. The WebView callbacks and the retry label share `mUrl` and
 * `mIsError`, and the get-code and next handlers read `mForm`, which is only filled by a
 * `startWithUrl` launch.
 */
package com.elnoria.hschefu.oa.framework.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.ActivityGroupAnno
import com.elnoria.hschefu.oa.framework.context.ContextHandler
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.activity.UploadLoanerActivity
import com.elnoria.hschefu.oa.oasystem.module.business.form.CreateBusinessForm
import com.elnoria.hschefu.oa.oasystem.module.business.vo.CreateCarVo
import com.elnoria.hschefu.oa.oasystem.remote.helper.PropertyHelper
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.tellalix.estages.EstagesUtils

import org.jetbrains.anko.onClick

/**
 * The group name is the same string that `createBusiness` passes to `ContextHandler.finishGroup`
 * when the server returns neither "1" nor "3".
 */
@ActivityGroupAnno(name = "CREATE_BUSINESS")
open class PrivacyProtocolWebActivity : AbstractActivity() {

  /**
   * Holds `getUrl()` from `onViewInit`; an empty value makes `startLoad` fall back to inline
   * content, and `onReceivedHttpError` compares failing request URLs against it.
   */
  private var mUrl: String? = null
  private lateinit var mForm: CreateBusinessForm
  private var carVo: CreateCarVo? = null
  /**
   * Becomes true once the scroll listener sees the bottom, or at once below API 23, and is never
   * reset, so the next button stays enabled after that.
   */
  var isToWebViewBottom = false
  /**
   * Written by the two error callbacks, read 100 ms after a page finishes to show or hide
   * `tv_error`, and cleared when the user taps retry.
   */
  var mIsError = false

  override fun getLayoutId(): Int {
    return R.layout.activity_web_privacy_protocol
  }

  override fun onViewRefresh() {
  }

  override fun stopRefresh() {
  }

  /**
   * Returns false while `onViewInit` sets up `ImmersionBar` itself with `fitsSystemWindows` and
   * the app status bar color.
   */
  override fun isImmersionBarEnabled(): Boolean {
    return false
  }

  override fun onViewInit() {
    ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.app_color)
            .init()

    initWebView()

    val bottomView = getBottomView()
    if (bottomView != null) {
      findViewById<FrameLayout>(R.id.fl_bottom).addView(bottomView)
    }

    findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { finish() }
    // Clearing the flag before reloading lets a successful retry hide `tv_error` again in
    // `onPageFinished`.
    findViewById<TextView>(R.id.tv_error).setOnClickListener {
      if (!TextUtils.isEmpty(mUrl)) {
        mIsError = false
        mUrl?.let { findViewById<WebView>(R.id.wv_content).loadUrl(it) }
      }
    }

    findViewById<TextView>(R.id.title_label).text = getWebTitle()

    // Assigned after `initWebView` but before `startLoad`, because `startLoad` and the error
    // callbacks read `mUrl`.
    mUrl = getUrl()
    startLoad()

    // mForm is set only when KEY_FORM is in the intent; content launches omit it. KEY_CARVO may
    // be absent.
    (intent.getSerializableExtra(KEY_FORM) as CreateBusinessForm?)?.let { mForm = it }
    carVo = intent.getSerializableExtra(KEY_CARVO) as CreateCarVo?

    val tvNext = findViewById<TextView>(R.id.tv_next)
    tvNext.onClick {
      // only continue once the protocol has been scrolled to the bottom
      if (isToWebViewBottom) {
        createBusiness(this@PrivacyProtocolWebActivity, carVo)
      }
    }

    val tvGetCode = findViewById<TextView>(R.id.tv_get_code)
    tvGetCode.onClick {
      LoadingDialog.showLoadingDialog(this@PrivacyProtocolWebActivity, "请稍等", true)
      // The captcha goes to the loaner phone stored in `mForm`, so this tap needs a launch that
      // carried `KEY_FORM`.
      val maps = mapOf("mobile" to mForm.loanerPhone)
      RxHttpPost2.getInstance().post<String>("cfcaSendCaptcha", maps).subscribe(object : TempObserver<String>() {
        override fun onSuccess(data: String?) {
          LoadingDialog.hideLoadingDialog()
          ToastUtil.showToast("成功获取验证码")
        }

        override fun onFailure(e: HttpException) {
          LoadingDialog.hideLoadingDialog()
          ToastUtil.showToast("验证码发送失败\n${e.msg}")
        }
      })
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      findViewById<WebView>(R.id.wv_content).setOnScrollChangeListener { _, _, scrollY, _, _ ->

        println("${findViewById<WebView>(R.id.wv_content).contentHeight * findViewById<WebView>(R.id.wv_content).scale - findViewById<WebView>(R.id.wv_content).height}   ${scrollY.toFloat()}")

        // Treats the page as read when `scrollY` passes the scaled content height minus the view
        // height, less 10 px of slack. Example: content height 2000 at scale 1.5 gives 3000; with
        // a view height of 800 the limit is 3000 − 800 − 10 = 2190, so `scrollY` 2191 enables
        // next.
        if (findViewById<WebView>(R.id.wv_content).contentHeight * findViewById<WebView>(R.id.wv_content).scale - findViewById<WebView>(R.id.wv_content).height - 10 < scrollY) {
          this.isToWebViewBottom = true
          tvNext.setBackgroundColor(ContextCompat.getColor(this@PrivacyProtocolWebActivity, R.color.c_4290fb))
        }
      }
    } else {
      // `setOnScrollChangeListener` needs API 23, so older devices skip the read-to-bottom gate
      // entirely.
      isToWebViewBottom = true
    }
  }

  internal fun createBusiness(context: Activity, carVo: CreateCarVo?) {
    // The car data is copied into the form first, so it is sent as part of the `createBusiness`
    // post body.
    mForm.carVo = carVo

    RxHttpPost2.getInstance().post<Map<String, String>>("createBusiness", mForm)
            .doOnSubscribe { LoadingDialog.showLoadingDialog(context, "", false) }
            .subscribe(object : TempObserver<Map<String, String>>() {
              override fun onSuccess(data: Map<String, String>?) {
                LoadingDialog.hideLoadingDialog()
                // For `eStages` "3", `icbcBaseId` and `assurerNo` must be non-null or a toast ends
                // the flow. `lrId` and both contract URLs are passed on even when null.
                if (data != null && data["eStages"] == "3") {
                  val lrId = data["lrId"]
                  val icbcBaseId = data["icbcBaseId"]
                  val assurerNo = data["assurerNo"]//合作商户号
                  val contractUrl = data["url"]
                  val contractVisaUrl = data["visaurl"]
                  if (icbcBaseId == null) {
                    ToastUtil.showToast("服务器返回e分期/分享订单编号为空~")
                    return
                  }
                  if (assurerNo == null) {
                    ToastUtil.showToast("服务器返回e分期/分享合作商户号为空~")
                    return
                  }
                  EstagesUtils.startEStageSign(context, mForm.loanChannel, lrId, icbcBaseId, assurerNo, contractUrl, contractVisaUrl, PropertyHelper.getHrSignHost(), 1)
                } else if (data != null && data["eStages"] == "1") {
                  mForm.id = data["lrId"]
                  mForm.signMode = 2
                  toUploadLoanerActivity(carVo, true)
                } else {
                  // Reached for any other `eStages` value or a null body.
                  ContextHandler.finishGroup("CREATE_BUSINESS")
                }
              }

              override fun onFailure(e: HttpException) {
                LoadingDialog.hideLoadingDialog()
                ToastUtil.showToast(e.msg)
              }
            })
  }

  internal fun toUploadLoanerActivity(carVo: CreateCarVo?, isModify: Boolean) {
    // The intent is built from `ContextHandler.currentActivity()`, not from this activity, and the
    // `!!` below throws if that returns null.
    val intent = Intent(ContextHandler.currentActivity(), UploadLoanerActivity::class.java)
    if (carVo != null) {
      intent.putExtra("car", carVo)
    }
    intent.putExtra("createBusinessForm", mForm)
    intent.putExtra("isModify", isModify)
    ContextHandler.currentActivity()!!.startActivity(intent)
  }

  /**
   * A non-empty URL wins over inline content; if both are empty nothing is loaded and the WebView
   * stays blank.
   */
  protected open fun startLoad() {
    val content = getContent()
    if (!TextUtils.isEmpty(this.mUrl)) {
      mUrl?.let { findViewById<WebView>(R.id.wv_content).loadUrl(it) }
    } else if (!TextUtils.isEmpty(content)) {
      findViewById<WebView>(R.id.wv_content).loadData(content, "text/html; charset=UTF-8", null)
    }
  }

  /**
   * Any non-null view returned here is appended to `fl_bottom` during `onViewInit`.
   */
  protected open fun getBottomView(): View? {
    return null
  }


  /**
   * Returns the `KEY_TITLE` extra, or an empty title when the extra is absent.
   */
  protected open fun getWebTitle(): String {
    if (intent.hasExtra(KEY_TITLE)) {
      return intent.getStringExtra(KEY_TITLE)!!
    }
    return ""
  }


  /**
   * Returns the `KEY_URL` extra or an empty string; a content launch yields the empty string,
   * which selects the `loadData` branch.
   */
  protected open fun getUrl(): String {
    if (intent.hasExtra(KEY_URL)) {
      return intent.getStringExtra(KEY_URL)!!
    }
    return ""
  }

  /**
   * Returns the `KEY_CONTENT` extra or an empty string when absent.
   */
  protected open fun getContent(): String {
    if (intent.hasExtra(KEY_CONTENT)) {
      return intent.getStringExtra(KEY_CONTENT)!!
    }
    return ""
  }

  @SuppressLint("SetJavaScriptEnabled")
  private fun initWebView() {
    val settings = findViewById<WebView>(R.id.wv_content).settings
    settings.defaultTextEncodingName = "UTF-8"
    settings.javaScriptEnabled = true
    // `LOAD_NO_CACHE` makes every load fetch from the network, so retries never show a stale copy.
    settings.cacheMode = WebSettings.LOAD_NO_CACHE

    // `getDir` creates or opens the private `database` directory, whose path serves as both the
    // database path and the app cache path below.
    val dir = getDir("database", Context.MODE_PRIVATE)
    //设置数据库路径
    val name = dir.path

    //添加数据库的支持
    settings.databaseEnabled = true
    settings.setDatabasePath(name)
    settings.domStorageEnabled = true
    settings.setGeolocationEnabled(true)

    settings.setAppCachePath(name)
    settings.setAppCacheEnabled(true)
    settings.allowFileAccess = true
    findViewById<WebView>(R.id.wv_content).webChromeClient = object : WebChromeClient() {
      override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        this@PrivacyProtocolWebActivity.runOnUiThread {
          findViewById<ProgressBar>(R.id.pb_loading).progress = newProgress
          // The bar shows only while progress is between 1 and 99; both 0 and 100 hide it.
          findViewById<ProgressBar>(R.id.pb_loading).visibility = if (newProgress in 1..99) {
            View.VISIBLE
          } else {
            View.GONE
          }
        }
      }
    }

    findViewById<WebView>(R.id.wv_content).webViewClient = object : WebViewClient() {
      override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // Returning true cancels every navigation started from inside the page, so tapped links
        // leave the loaded document in place.
        return true
      }

      override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, errorResponse)
        // Only an HTTP error on the main URL counts; failing subresources such as images do not
        // set the error flag.
        if (request?.url?.toString().equals(mUrl)) {
          mIsError = true
        }
      }

      override fun onPageFinished(view: WebView, url: String) {
        // The 100 ms delay gives any error callback for this load time to set `mIsError` before
        // the label's visibility is decided.
        view.postDelayed({
          try {
            Log.e("test_web", url)
          } catch (e: Exception) {
            e.printStackTrace()
          }
          findViewById<TextView>(R.id.tv_error).visibility = if (mIsError) View.VISIBLE else View.GONE
        }, 100)
      }

      override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // Unlike the HTTP error hook, this sets the flag for a failure on any request, not only
        // the main URL.
        mIsError = true
      }
    }
  }

  override fun onDestroy() {
    // The WebView is destroyed before `super.onDestroy` runs.
    if (findViewById<WebView>(R.id.wv_content) != null) {
      findViewById<WebView>(R.id.wv_content).destroy()
    }
    super.onDestroy()
  }

  companion object {

    const val KEY_TITLE = "key_title"
    const val KEY_URL = "key_url"
    const val KEY_CONTENT = "key_content"
    const val KEY_FORM = "key_form"
    const val KEY_CARVO = "key_car_vo"


    /**
     * A content-only launch carries no form or car data.
     */
    fun startWithContent(context: Context, title: String, content: String) {
      val intent = Intent(context, PrivacyProtocolWebActivity::class.java)
      intent.putExtra(KEY_TITLE, title)
      intent.putExtra(KEY_CONTENT, content)
      context.startActivity(intent)
    }

    /**
     * 跳转WebView页面
     */
    fun startWithUrl(context: Context, title: String, url: String, createBusinessForm: CreateBusinessForm, carVo: CreateCarVo?) {
      // Besides title and URL, the intent carries the form and car data that next and get-code
      // rely on.
      val intent = Intent(context, PrivacyProtocolWebActivity::class.java)
      intent.putExtra(KEY_TITLE, title)
      intent.putExtra(KEY_URL, url)
      intent.putExtra(KEY_FORM, createBusinessForm)
      intent.putExtra(KEY_CARVO, carVo)
      context.startActivity(intent)
    }
  }
}
