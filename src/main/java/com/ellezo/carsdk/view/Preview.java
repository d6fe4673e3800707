/*
 * Puts one SurfaceView inside this view, sizes it to fill the view, and uses the surface callbacks
 * to drive the camera given to setCamera. When the surface is created, the display is attached to
 * the camera. When it changes size, a supported preview size is chosen and the preview is
 * (re)started. When it is destroyed, the preview is stopped. setCamera only stores the camera and
 * asks for a layout, and each callback does nothing while no camera is set.
 */
package com.ellezo.carsdk.view;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Camera preview: a surface filling this view, showing the camera given to setCamera at the
 * supported preview size closest to the view's shape.
 */
public class Preview extends ViewGroup implements SurfaceHolder.Callback {

    public SurfaceView mSurfaceView;
    public SurfaceHolder mHolder;
    private Camera mCamera;

    public Preview(Context context) {
        super(context);
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView);
        mHolder = mSurfaceView.getHolder();
        mHolder.addCallback(this);
    }

    public void setCamera(Camera camera) {
        mCamera = camera;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mSurfaceView.layout(0, 0, r - l, b - t);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Measuring the child EXACTLY at the resolved size keeps the surface the same size as this
        // view, so the sizes passed to surfaceChanged follow the view's.
        mSurfaceView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            Camera.Size size = closest(parameters.getSupportedPreviewSizes(), w, h);
            if (size != null) {
                // The preview is stopped before its size is changed. When closest returns null,
                // the parameters stay as they were and the preview is just started.
                mCamera.stopPreview();
                parameters.setPreviewSize(size.width, size.height);
                mCamera.setParameters(parameters);
            }
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    private static Camera.Size closest(List<Camera.Size> sizes, int w, int h) {
        // With no sizes or a zero side there is nothing to compare, and null tells surfaceChanged
        // to keep the current preview size.
        if (sizes == null || sizes.isEmpty() || w == 0 || h == 0) {
            return null;
        }
        // preview sizes are landscape; compare with the view's long/short sides
        double target = (double) Math.max(w, h) / Math.min(w, h);
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // The aspect-ratio gap is weighted by 10000, plus the pixel gap between the size's
            // height and the view's short side. For a 1080x1920 view the target is 1.778, so
            // 1920x1080 scores 0, 1280x720 scores 360 and 640x480 scores about 4444+600=5044, and
            // 1920x1080 wins.
            double diff = Math.abs((double) size.width / size.height - target) * 10000
                    + Math.abs(size.height - Math.min(w, h));
            // Because the test is strict less-than, the earlier listed size wins a tie.
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        return best;
    }
}
