/*
 * Provides a RelativeLayout whose child layout can be paused: while mCanLayout is false, onLayout
 * skips positioning, so the children keep their last positions until layout is enabled again.
 */
package com.elnoria.hschefu.oa.oasystem.module.videosign.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

/**
 * 可切换是否阻止布局的RelativeLayout。
 */
public class VideoLayout extends RelativeLayout {

    private boolean mCanLayout = true;
    private static final String TAG = "VideoLayout";

    public VideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 当前是否允许重新布局
        if (!mCanLayout) {
            Log.d(TAG, "onLayout ignore");
        } else {
            super.onLayout(changed, l, t, r, b);
        }
    }

    /**
     * Setting true does not itself trigger a layout pass, so positions only update on the next
     * one.
     */
    public void setCanLayout(boolean canLayout) {
        Log.d(TAG, "setCanLayout:" + canLayout);
        this.mCanLayout = canLayout;
    }
}
