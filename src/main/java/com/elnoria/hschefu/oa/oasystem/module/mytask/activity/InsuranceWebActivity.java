/*
 * Shows an insurance policy page in a WebView, built by appending the cardId extra to a fixed
 * policy address. Any page that finishes loading under a different URL is reloaded once. Back
 * presses step through the WebView history before leaving the screen. If setup throws, a toast is
 * shown and the activity finishes.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity;

public class InsuranceWebActivity extends BaseActivity {
    private WebView webView;
    /**
     * baseUrl is the address loaded first; cardUrl records the last URL that was given its one
     * extra reload.
     */
    private String baseUrl = "";
    private String cardUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = findViewById(R.id.title_label);
        tv.setText("保险单");
        findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btnRight).setVisibility(View.GONE);

        try {
            String cardId = getIntent().getStringExtra("cardId");
            webView = findViewById(R.id.ins_web_view);
            WebSettings settings = webView.getSettings();
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    //非初始页面且未加载过的url，重新加载一次并记录
                    if (null != url) {
                        // Example: the base page leads to page X. When X first finishes, its URL
                        // differs from both fields, so X is loaded again and stored in cardUrl.
                        // The second finish of X matches cardUrl and stops, which avoids an
                        // endless reload loop.
                        if (!url.equals(baseUrl)) {
                            if (!cardUrl.equals(url)) {
                                webView.loadUrl(url);
                                cardUrl = url;
                            }
                        }
                    } else {
                        super.onPageFinished(view, url);
                    }
                }
            });
            //如果访问的页面中有Javascript，则webview必须设置支持Javascript
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(true);          //支持缩放
            settings.setBuiltInZoomControls(true);  //启用内置缩放装置
            baseUrl = "http://www.policy.example/getPolicyByID.aspx?id="+cardId;
            webView.loadUrl(baseUrl);
        } catch (Exception e) {
            Toast.makeText(this, "身份证号有误，请确认后再试", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page in the WebView first, and closes the screen only when no
        // history is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_insurance;
    }


    @Override
    public void onViewInit() {

    }

    @Override
    public void onViewRefresh() {

    }

    @Override
    public void stopRefresh() {

    }
}
