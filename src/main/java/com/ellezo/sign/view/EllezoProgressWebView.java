package com.ellezo.sign.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the module's web pages; their screens drive the progress bar beside it.
 */
public class EllezoProgressWebView extends WebView {

    public EllezoProgressWebView(Context context) {
        super(context);
    }

    public EllezoProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllezoProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
