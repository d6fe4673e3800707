/*
 * Loads the page given in bocUrl in a JavaScript-enabled WebView and checks each navigation the
 * page starts. The first address that begins with the visa address runs onSigned, which posts a
 * message with signFlag true on the default EventBus. The visa page itself is never loaded.
 */
package com.ellezo.signvisa.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ellezo.signvisa.entity.EllezoEventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * The bank's sign page. When the page goes on to the visa address the order counts as signed:
 * an EllezoEventMessage is posted and the screen closes. Leaving earlier posts nothing.
 */
public class BocSignActivity extends Activity {
    /**
     * Intent extra keys, filled in by EllezoBocSignEnter.launch.
     */
    public static final String ORDER_NO = "orderNo";
    public static final String ASSURER_NO = "assurerNo";
    public static final String URL = "bocUrl";
    public static final String VISA_URL = "bocVisaUrl";
    public static final String MANIFEST_PACK = "manifestPack";

    /**
     * Set on the first match, so a page that reaches the visa address more than once posts just
     * one message.
     */
    private boolean signed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String orderNo = getIntent().getStringExtra(ORDER_NO);
        final String visaUrl = getIntent().getStringExtra(VISA_URL);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A prefix match, so the visa address followed by any path or query counts.
                // Without a visa address nothing matches and the screen can only be left with no
                // message. Returning true keeps the WebView from loading the address.
                if (!TextUtils.isEmpty(visaUrl) && url != null && url.startsWith(visaUrl)) {
                    onSigned(orderNo);
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(getIntent().getStringExtra(URL));
    }

    void onSigned(String orderNo) {
        if (signed) {
            return;
        }
        signed = true;
        EventBus.getDefault().post(new EllezoEventMessage(orderNo, true));
        finish();
    }
}
