/*
 * Shows one of four fixed HTML pages under Urls.HOSTREPORT in a WebView, chosen by the sourcetype
 * string given to launch, with a matching toolbar title. Link clicks stay inside the same WebView,
 * and the nested chrome client mirrors load progress on a progress bar.
 */
package com.ellezo.sign.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ellezo.sign.R;
import com.ellezo.sign.base.BaseActivity;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.sign.util.Urls;
import com.ellezo.sign.view.EllezoProgressWebView;

/**
 * @Description 通告详情
 */

public class WebViewActivity extends BaseActivity {

    String noticeId;
    String sourcetype;
    public static final String SOURCETYPE = "sourcetype";
    EllezoProgressWebView mWebview;
    int title;
    String url;
    ProgressBar mProgressPb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_icbc_activity_noticedetails);
    }

    /**
     * Only sourcetype changes which page opens. The screen is started for result with request code
     * 124.
     */
    public static void launch(Activity activity, String noticeId, String sourcetype) {
        Bundle bundle = new Bundle();
        bundle.putString("noticeId", "");
        bundle.putString(SOURCETYPE, sourcetype);
        IntentUtil.startActivtyForResult(activity, WebViewActivity.class, bundle, 124);
    }


    @Override
    protected void findWidgets() {
        noticeId = getIntent().getStringExtra("noticeId");
        sourcetype = getIntent().getStringExtra(SOURCETYPE);//安全用卡--2  自动还款--3 牡丹信用卡章程--4 牡丹信用卡领用合约--5
        mWebview = (EllezoProgressWebView) findView(R.id.webview);
        mProgressPb = (ProgressBar) findView(R.id.pb_progress);

        mWebview.getSettings().setSupportZoom(true);
        mWebview.getSettings().setBuiltInZoomControls(false);
        // This WebViewClient is the nested WebChromeClient subclass below, and its name hides the
        // platform class. That is why the next call spells out android.webkit.WebViewClient.
        mWebview.setWebChromeClient(new WebViewClient());
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String href) {
                view.loadUrl(href);
                return true;
            }
        });
        // Each known code sets the page and the title together. Any other value sets neither, so
        // url is still null when loadUrl runs.
        if ("2".equals(sourcetype)) {
            url = Urls.HOSTREPORT + "static/html/safeCard.html";
            initToolbar("安全用卡须知");
        } else if ("3".equals(sourcetype)) {
            url = Urls.HOSTREPORT + "static/html/autoRepayment.html";
            initToolbar("自动还款业务协议书（个人卡）");
        } else if ("4".equals(sourcetype)) {
            url = Urls.HOSTREPORT + "static/html/cardRules.html";
            initToolbar("中国工商银行牡丹信用卡章程");
        } else if ("5".equals(sourcetype)) {
            url = Urls.HOSTREPORT + "static/html/cardContract.html";
            initToolbar("牡丹信用卡领用合约（个人卡）");
        }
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

    /**
     * Chrome client that drives the progress bar. The bar is hidden at 100 and shown again while
     * later loads run.
     */
    private class WebViewClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressPb.setProgress(newProgress);
            if (newProgress == 100) {
                mProgressPb.setVisibility(View.GONE);
            } else {
                mProgressPb.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
