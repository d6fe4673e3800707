package com.elnoria.hschefu.oa.framework.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.gyf.immersionbar.ImmersionBar;

import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.framework.annotation.InjectPresenter;
import com.elnoria.hschefu.oa.framework.local.Content;
import com.elnoria.hschefu.oa.framework.presenter.BasePresenter;
import com.elnoria.hschefu.oa.framework.utils.PhotoUtil;
import com.elnoria.hschefu.oa.framework.view.BaseView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the OA screens: sets the layout of getLayoutId, creates and binds the presenters of
 * fields marked InjectPresenter, then runs onViewInit and onViewRefresh. A photo taken through
 * PhotoUtil.takePhoto comes back in onTakePhotoResult.
 */
public abstract class AbstractActivity extends AppCompatActivity {

    private final List<BasePresenter> presenters = new ArrayList<>();

    protected ImmersionBar mImmersionBar;

    protected View mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getLayoutId());
        mRootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        injectPresenters();
        onViewInit();
        onViewRefresh();
    }

    private void injectPresenters() {
        for (Class<?> cls = getClass(); cls != null && cls != AbstractActivity.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (!field.isAnnotationPresent(InjectPresenter.class)) continue;
                try {
                    BasePresenter presenter = (BasePresenter) field.getType().newInstance();
                    if (this instanceof BaseView) presenter.bindView((BaseView) this);
                    field.setAccessible(true);
                    field.set(this, presenter);
                    presenters.add(presenter);
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new IllegalStateException("cannot create presenter " + field.getName(), e);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Content.Params.TAKE_PHOTO_REQUEST_CODE && resultCode == RESULT_OK) {
            onTakePhotoResult(PhotoUtil.galleryAddPic());
        }
    }

    @Override
    protected void onDestroy() {
        for (BasePresenter presenter : presenters) presenter.recycle();
        presenters.clear();
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void onViewInit();

    /** Loads the screen's data; screens with data to load override it. */
    protected void onViewRefresh() {
    }

    /** Ends a pull-to-refresh in progress; screens with one override it. */
    public void stopRefresh() {
    }

    /** Whether the screen colours the status bar. */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /** Colours the status bar in the app colour, content kept below it. */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.app_color);
        mImmersionBar.init();
    }

    /** Whether the screen hides the status bar. */
    protected boolean isFullScreen() {
        return false;
    }

    /** The photo taken with PhotoUtil.takePhoto. */
    public void onTakePhotoResult(File file) {
    }
}
