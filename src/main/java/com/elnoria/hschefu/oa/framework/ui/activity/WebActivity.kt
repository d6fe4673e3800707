/*
 * Shows a page in a WebView, loaded from a URL or from an inline HTML string, with a title, a
 * progress bar, a tappable error label and an optional bottom view. onViewInit wires these views,
 * stores getUrl() in mUrl and calls startLoad, which uses the URL first and falls back to
 * getContent(). The WebViewClient sets mIsError when a main-frame request fails, and
 * onPageFinished shows or hides the error label from that flag. Tapping the label clears the flag
 * and reloads mUrl. Subclasses change the title, URL, content, bottom view or loading by
 * overriding the open methods.
 */
package com.elnoria.hschefu.oa.framework.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity

/**
 * Shows a web page, by URL (KEY_URL) or inline HTML (KEY_CONTENT), under the title KEY_TITLE.
 * Subclasses may give the title, URL and a bottom bar themselves.
 */
open class WebActivity : BaseActivity() {

    private var mUrl: String? = null
    /**
     * Set by onReceivedError, read by onPageFinished, and cleared only when the error label is
     * tapped, so every page that finishes in between keeps the label shown.
     */
    private var mIsError = false

    /**
     * Looked up on every access rather than cached, so it can be read only once the layout holding
     * wv_content is in place.
     */
    private val webView: WebView get() = findViewById(R.id.wv_content)

    override fun getLayoutId(): Int = R.layout.activity_web

    public override fun onViewInit() {
        initWebView()
        getBottomView()?.let { findViewById<FrameLayout>(R.id.fl_bottom).addView(it) }
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_error).setOnClickListener {
            mIsError = false
            // Only a URL is reloaded, so a page shown from inline content (mUrl empty) does not
            // reload on tap.
            mUrl?.let { url -> if (url.isNotEmpty()) webView.loadUrl(url) }
        }
        findViewById<TextView>(R.id.title_label).text = getWebTitle()
        // Must be set before startLoad, which reads mUrl to choose between the URL and the
        // content.
        mUrl = getUrl()
        startLoad()
    }

    override fun onViewRefresh() {
    }

    protected open fun startLoad() {
        val content = getContent()
        // A URL wins when both are given; when both are empty nothing is loaded and the WebView
        // stays blank.
        if (!TextUtils.isEmpty(mUrl)) {
            webView.loadUrl(mUrl!!)
        } else if (!TextUtils.isEmpty(content)) {
            // The charset in the MIME type tells the WebView how to read the string; a null
            // encoding means the data is not treated as base64.
            webView.loadData(content, "text/html; charset=UTF-8", null)
        }
    }

    protected open fun getBottomView(): View? = null

    protected open fun getWebTitle(): String = intent.getStringExtra(KEY_TITLE) ?: ""

    protected open fun getUrl(): String = intent.getStringExtra(KEY_URL) ?: ""

    protected open fun getContent(): String = intent.getStringExtra(KEY_CONTENT) ?: ""

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        val settings = webView.settings
        settings.defaultTextEncodingName = "UTF-8"
        settings.javaScriptEnabled = true
        // Every load goes to the network instead of the cache.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.domStorageEnabled = true
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                val bar = findViewById<ProgressBar>(R.id.pb_loading)
                bar.progress = newProgress
                // The bar shows only while loading is under way: 45 shows it, while 0 and 100 hide
                // it.
                bar.visibility = if (newProgress in 1..99) View.VISIBLE else View.GONE
            }
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // onPageFinished also fires for a page that failed, so the error label's
                // visibility is decided here, after any onReceivedError for that load.
                findViewById<TextView>(R.id.tv_error).visibility = if (mIsError) View.VISIBLE else View.GONE
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // The test is true for a null request or a main-frame request, so failed images or
                // scripts inside a page do not raise the error label.
                if (request?.isForMainFrame != false) mIsError = true
            }
        }
    }

    override fun onDestroy() {
        // The WebView is destroyed before the activity's own teardown runs.
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        const val KEY_TITLE = "key_title"
        const val KEY_URL = "key_url"
        const val KEY_CONTENT = "key_content"

        /** Opens url under title. */
        fun startWithUrl(context: Context, title: String, url: String) {
            // No content extra is put, so startLoad loads this URL.
            context.startActivity(Intent(context, WebActivity::class.java)
                    .putExtra(KEY_TITLE, title)
                    .putExtra(KEY_URL, url))
        }

        /** Shows the HTML content under title. */
        fun startWithContent(context: Context, title: String, content: String) {
            context.startActivity(Intent(context, WebActivity::class.java)
                    .putExtra(KEY_TITLE, title)
                    .putExtra(KEY_CONTENT, content))
        }
    }
}
