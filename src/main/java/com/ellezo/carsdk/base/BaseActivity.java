/*
 * Subclasses call onCreateView from their own onCreate. The hooks can only find views after the
 * layout is set, which is why setContentView runs first. initToolbar fills mToolbar and mTitleTv,
 * which SetToolbar then writes. Back navigation and finishActivity play the same slide animation.
 * request passes a call with this activity to the shared CallServer.
 */
package com.ellezo.carsdk.base;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ellezo.carsdk.R;
import com.ellezo.carsdk.http.AbstractRequest;
import com.ellezo.carsdk.http.CallServer;
import com.ellezo.carsdk.http.HttpListener;

/**
 * Base of the car screens: onCreateView sets the layout and then runs findWidgets,
 * initComponent and initListener in that order; toolbar setup, the exit animation and requests are
 * shared here.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Toolbar mToolbar;
    protected TextView mTitleTv;

    protected void onCreateView(int layoutId) {
        super.setContentView(layoutId);
        findWidgets();
        initComponent();
        initListener();
    }

    protected abstract void findWidgets();

    protected abstract void initComponent();

    protected abstract void initListener();

    /**
     * Nothing here calls loadData; each subclass chooses when to run it.
     */
    public abstract void loadData();

    @SuppressWarnings("unchecked")
    protected <T> T findView(int id) {
        return (T) findViewById(id);
    }

    /**
     * The layout must contain toolbar and title_tv; only title_tv shows the name.
     */
    protected void initToolbar(String name) {
        mToolbar = findView(R.id.toolbar);
        mTitleTv = findView(R.id.title_tv);
        SetToolbar(name);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just run.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.mipmap.ellezo_iv_back);
        mToolbar.setContentInsetsRelative(0, 0);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the toolbar's back arrow through onBackPressed, so it plays the same
                // animation as the device back key.
                onBackPressed();
            }
        });
    }

    /**
     * Requires an earlier initToolbar call, which finds title_tv.
     */
    protected void SetToolbar(String name) {
        // Shows "" when the name is null or empty.
        mTitleTv.setText(TextUtils.isEmpty(name) ? "" : name);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after the finish so that the closing transition uses the push-right animations.
        overridePendingTransition(R.anim.ellezo_push_right_in, R.anim.ellezo_push_right_out);
    }

    public void finishActivity() {
        finish();
        overridePendingTransition(R.anim.ellezo_push_right_in, R.anim.ellezo_push_right_out);
    }

    protected <T> void request(int what, AbstractRequest<T> request, HttpListener<T> callback,
                               boolean canCancelRequest, boolean isLoading, boolean ifCanCanceledOnTouchOutside, String message) {
        CallServer.getInstance().add(this, what, request, callback, canCancelRequest, isLoading, ifCanCanceledOnTouchOutside, message);
    }
}
