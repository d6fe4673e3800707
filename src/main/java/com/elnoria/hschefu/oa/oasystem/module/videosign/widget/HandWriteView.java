/*
 * Implements a hand-signature pad. Each touch move is drawn as a line segment on a background
 * HandlerThread into two bitmaps under a read-write lock: a preview sized to the view minus
 * padding, and a fixed 320x180 record bitmap. onDraw shows the preview inside a gray frame, and
 * updateSignatureRes hands the record bitmap to the meeting SDK only when a flag marks it changed.
 * onSizeChanged keeps the view at 16:9 by laying it out again inside its parent, or it recreates
 * the preview bitmap once the ratio fits. The draw thread starts in the constructor, quits on
 * detach and is created again on attach.
 */
package com.elnoria.hschefu.oa.oasystem.module.videosign.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.tool.AndroidTool;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/****************************************************************/
/*             手写签名控件类               			  	     */
/* 提供手写面板，展示当前签名效果，发布会议后能发布会议签名图片     */
/****************************************************************/
@SuppressLint({"ClickableViewAccessibility", "DrawAllocation"})
public class HandWriteView extends View {
    private static final String TAG = "HandWriteView";
    // Key under which the record bitmap is passed to setPicResource.
    public static final String SIGNATURE_RES_ID = "signature";

    private Paint mPaint = null;
    private Canvas mPreviewCanvas = null;
    private Canvas mRecCanvas = null;
    private Bitmap mPreviewBitmap = null;
    private Bitmap mRecBitmap = null;
    // Every change to the record bitmap sets this flag, and only updateSignatureRes clears it, so
    // repeated calls with no new strokes publish nothing.
    private boolean mRecBitmapChanged = false;
    // Inset in pixels between the view edge and the preview bitmap; the gray background shows
    // through this band.
    private int PADDING = AndroidTool.dip2px(getContext(), 2);

    // Start of the next segment, in view coordinates; it is written only on the draw thread, under
    // the write lock.
    private float mLastX = 0;
    private float mLastY = 0;
    // Width in view pixels; each bitmap scales it by its own ratio to the view width.
    private float mStrokeWidth = AndroidTool.dip2px(getContext(), 3);
    // The write lock guards changes to the bitmaps, canvases and last point, and the read lock
    // guards onDraw and publishing.
    ReentrantReadWriteLock mDrawLock = new ReentrantReadWriteLock();
    private HandlerThread mDrawThread = new HandlerThread("HandWriteView");
    private Handler mDrawHandler = null;

    public HandWriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);

        // The record bitmap has a fixed 16:9 size of 320x180, whatever size the view has.
        initRecBitmap(320, 180);
        // The view has no layout yet, so getWidth() is 0, the size is negative and nothing is
        // created; the preview bitmap comes from onSizeChanged.
        initPreviewBitmap(getWidth() - 2 * PADDING, getHeight() - 2 * PADDING);

        mDrawThread.start();
        // The handler runs posted runnables on the draw thread in the order they were posted.
        mDrawHandler = new Handler(mDrawThread.getLooper());
    }

    /**
     * 初始化用于更新到会中的签名图片
     */
    public void initRecBitmap(int width, int height) {
        // A non-positive size keeps the existing bitmap and flag unchanged.
        if (width <= 0 || height <= 0) return;
        mDrawLock.writeLock().lock();

        // Replaces the previous bitmap, so strokes drawn before are not kept.
        mRecBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mRecCanvas = new Canvas(mRecBitmap);
        mRecCanvas.drawColor(Color.WHITE);    // 默认白色背景颜色
        mRecCanvas.save();
        mRecCanvas.restore();
        // 更新到会中 注意 需要用变量来防止无效更新
        mRecBitmapChanged = true;

        mDrawLock.writeLock().unlock();
    }

    private void initPreviewBitmap(int width, int height) {
        if (width <= 0 || height <= 0) return;
        mDrawLock.writeLock().lock();

        // Replaces the previous preview, so strokes already shown are lost.
        mPreviewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mPreviewCanvas = new Canvas(mPreviewBitmap);
        mPreviewCanvas.drawColor(Color.WHITE);    // 默认白色背景颜色
        mPreviewCanvas.save();
        mPreviewCanvas.restore();

        mDrawLock.writeLock().unlock();
    }

    /**
     * 清除所有已绘制的路径
     */
    public void clear() {
        mDrawLock.writeLock().lock();
        // 默认白色背景颜色
        if (mPreviewCanvas != null) {
            mPreviewCanvas.drawColor(Color.WHITE);
            mPreviewCanvas.save();
            mPreviewCanvas.restore();
        }
        // 默认白色背景颜色
        if (mRecCanvas != null) {
            mRecCanvas.drawColor(Color.WHITE);
            mRecCanvas.save();
            mRecCanvas.restore();
            // Only the record canvas sets the flag, because the preview is never published.
            mRecBitmapChanged = true; // 更新到会中 注意 需要用变量来防止无效更新
        }
        mDrawLock.writeLock().unlock();
        // Runs on the caller's thread and asks the view to draw again with the blank preview.
        invalidate();
    }

    /**
     * 调用此接口将画面更新到音视频会中显示
     * @return 是否成功，绘制区域无变化时不需要更新到会中
     */
    public boolean updateSignatureRes() {
        boolean res = false;
        // 绘制区域无变化时不需要更新到会中 确保更新到会中
        mDrawLock.readLock().lock();
        // Returns false when there is no record bitmap or nothing changed since the last publish,
        // for example a second call right after a successful one.
        if (mRecBitmap != null && mRecBitmapChanged) {
            // 更新到会中 注意 需要用变量来防止无效更新
            QualerexVideoMeeting.getInstance().setPicResource(SIGNATURE_RES_ID, mRecBitmap);
            mRecBitmapChanged = false;
            res = true;
        }
        mDrawLock.readLock().unlock();
        return res;
    }

    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // 活动区域背景颜色
        canvas.drawColor(Color.GRAY);
        mDrawLock.readLock().lock();
        // The PADDING offset leaves a gray frame PADDING pixels wide around the signature.
        if (mPreviewBitmap != null) canvas.drawBitmap(mPreviewBitmap, PADDING, PADDING, null);// 展示当前签名效果
        mDrawLock.readLock().unlock();
        super.onDraw(canvas);
    }

    /**
     * 绘制图片后更新到签名图片资源中，更新到发布会签名
     */
    private void updateBitmap(final float x, final float y) {
        // Segments are queued in touch order, so each one starts from the point left by the one
        // before.
        mDrawHandler.post(new Runnable() {
            @Override
            public void run() {
                mDrawLock.writeLock().lock();
                    int width = getWidth();
                    if (mPreviewCanvas != null) {
                        // 画图
                        float scale = (float)mPreviewBitmap.getWidth() / (float)width;	// 估算出画板与View的比例
                        // Both canvases share one paint, so its width is set just before each
                        // drawLine.
                        mPaint.setStrokeWidth(mStrokeWidth * scale);					// 根据当前View的宽窄调整画笔大小
                        mPreviewCanvas.drawLine(mLastX * scale, mLastY * scale, x * scale, y * scale, mPaint);
                        mPreviewCanvas.save();
                        mPreviewCanvas.restore();
                    }
                    if (mRecCanvas != null) {
                        // 画图
                        float scale = (float)mRecBitmap.getWidth() / (float)width;	// 估算出画板与View的比例
                        mPaint.setStrokeWidth(mStrokeWidth * scale);				// 根据当前View的宽窄调整画笔大小
                        mRecCanvas.drawLine(mLastX * scale, mLastY * scale, x * scale, y * scale, mPaint);
                        mRecCanvas.save();
                        mRecCanvas.restore();
                        // 更新到会中 注意 需要用变量来防止无效更新
                        mRecBitmapChanged = true;
                        Log.d(TAG, "updateBitmap mRecBitmap:" + mRecBitmap.getWidth() + "x" + mRecBitmap.getHeight() + " LastPos:" + mLastX + "x" + mLastY + " Pos:" + x + "x" + y + " scale:" + scale);
                    }
                    // This is updated even when both canvases are null, so the next segment still
                    // starts at this point.
                    mLastX = x;
                    mLastY = y;
                mDrawLock.writeLock().unlock();
                // This code is not on the UI thread, so the redraw is posted.
                postInvalidate();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The draw thread reads mLastX and mLastY, so the stroke start point is set on that
            // thread, after any queued move segments, under the write lock.
            final float downX = event.getX();
            final float downY = event.getY();
            mDrawHandler.post(new Runnable() {
                @Override
                public void run() {
                    mDrawLock.writeLock().lock();
                    mLastX = downX;
                    mLastY = downY;
                    mDrawLock.writeLock().unlock();
                }
            });
            invalidate();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Each move queues one segment from the last point to this one.
            updateBitmap(event.getX(), event.getY());
            return true;
        } else {
            // Other actions such as ACTION_UP fall through to the default; the next ACTION_DOWN
            // sets a new start point.
            return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A null handler means the view was detached and its thread was quit, so a new
        // HandlerThread is created and started.
        if (mDrawHandler == null) {
            mDrawThread = new HandlerThread("HandWriteView");
            mDrawThread.start();
            mDrawHandler = new Handler(mDrawThread.getLooper());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // quitSafely lets segments already queued finish before the looper stops.
        mDrawThread.quitSafely();
        mDrawHandler = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 宽高比不是16:9 就重置布局
        if (Math.abs((w - 2 * PADDING) / ((float) (h - 2 * PADDING)) - 16 / 9.0f) > 0.01) {
            Log.d(TAG, "onSizeChanged reset");
            // 根据父控件宽高占比设置大小 保障不会超过父控件
            View parentView = (View)getParent();
            // maxHeight already has 2*PADDING removed, and scaleH removes it once more.
            int maxWidth = parentView.getWidth(), maxHeight = parentView.getHeight() - (2 * PADDING);
            // Each value is the size of one 16:9 unit when that dimension is filled; the smaller
            // one limits the layout.
            float scaleW = (maxWidth - 2 * PADDING) / 16f, scaleH = (maxHeight - 2 * PADDING) / 9f;
            int layoutWidth, layoutHeight;
            // Example: a parent of 1000x600 with PADDING 4 gives maxHeight 592, scaleW 62 and
            // scaleH ≈ 64.9, so the width stays 1000 and the height becomes (int)(9*62)+8 = 566.
            if (scaleW > scaleH) {
                layoutHeight = maxHeight;
                layoutWidth = (int)(16 * scaleH) + 2 * PADDING;
            } else {
                layoutWidth = maxWidth;
                layoutHeight = (int)(9 * scaleW) + 2 * PADDING;
            }
            // The view is centered in the parent; the new size calls onSizeChanged again, and a
            // ratio within tolerance then takes the else branch.
            layout((maxWidth - layoutWidth) / 2, (maxHeight - layoutHeight) / 2,
                    (maxWidth + layoutWidth) / 2, (maxHeight + layoutHeight) / 2);
        } else {
            // 宽高比不变 就仅仅重置Bitmap
            initPreviewBitmap(w - 2 * PADDING, h - 2 * PADDING);
        }
    }
}
