/*
 * Shows a caller-given web page inside the app, with a progress bar above it. launch puts the
 * address in the "pathurl" extra and starts this screen for a result with request code 124.
 * findWidgets reads that extra back and sets zoom, wide-viewport and JavaScript options. It then
 * attaches a progress client and a navigation client before loading the page.
 */
package com.ellezo.carsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ellezo.carsdk.R;
import com.ellezo.carsdk.base.BaseActivity;
import com.ellezo.carsdk.util.IntentUtil;
import com.ellezo.carsdk.view.EllezoProgressWebView;

public class EllezoWebViewActivity extends BaseActivity {
    EllezoProgressWebView mWebview;
    String url,sourcetype;
    public static final String SOURCETYPE="sourcetype";
    int title;
    String noticeId;
    ProgressBar mProgressPb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_car_activity_webview);
    }

    /**
     * The address travels only under the "pathurl" key, which findWidgets reads back. Request code
     * 124 is handed to IntentUtil's for-result start.
     */
    public static void launch(Activity activity, String pathurl) {
        Bundle bundle = new Bundle();
        bundle.putString("pathurl",pathurl);
        IntentUtil.startActivtyForResult(activity, EllezoWebViewActivity.class, bundle,124);
    }
    @Override
    protected void findWidgets() {
        // The title reads "valuation report details", so this screen serves as the report viewer.
        initToolbar("评估报告详情");
        mToolbar.setNavigationIcon(R.mipmap.ellezo_iv_back);
        url = getIntent().getStringExtra("pathurl");
        mWebview = (EllezoProgressWebView) findView(R.id.webview);
        mProgressPb= (ProgressBar) findView(R.id.pb_progress);
        mWebview.getSettings().setSupportZoom(true);  //支持缩放
        mWebview.getSettings().setBuiltInZoomControls(false); //不启用缩放工具
        mWebview.getSettings().setUseWideViewPort(true);  //将图片调整到合适的大小
        mWebview.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        // Despite its name, the inner WebViewClient class is a WebChromeClient. Its only job is to
        // drive mProgressPb from page-load progress.
        mWebview.setWebChromeClient(new WebViewClient());
        mWebview.getSettings().setJavaScriptEnabled(true);
        // Each link the page navigates to is loaded into this same WebView and true is returned,
        // so the link opens in the app rather than in an outside browser.
        mWebview.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                view.loadUrl(url);
                return true;
            }
        });
        // Both clients are attached before this first load, so the initial page already reports
        // progress and keeps its links in the view.
        mWebview.loadUrl(url);

    }

    @Override
    protected void initComponent() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void loadData() {

    }

    private class WebViewClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            //设置进度值
            mProgressPb.setProgress(newProgress);
            // The bar is hidden at 100 and shown again while later navigations in the
            // page load.
            if (newProgress == 100) {
                //加载完毕进度条消失
                mProgressPb.setVisibility(View.GONE);
            } else {
                mProgressPb.setVisibility(View.VISIBLE);
            }
            // Each progress value is copied to the bar. For example, 40 sets the bar to 40 and
            // makes it visible, and 100 hides it.
            super.onProgressChanged(view,newProgress);
        }
    }
}
