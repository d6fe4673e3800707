/*
 * Keeps two rectangles in view coordinates: image, the bitmap's box after the fit-center matrix,
 * and crop, the frame. resetCrop rebuilds both when the bitmap, aspect ratio or layout changes.
 * Touch events move or resize crop within image. onDraw shades the area outside crop.
 * getCroppedImage maps crop back to bitmap pixels.
 */
package com.elnoria.hschefu.oa.oasystem.widget.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap (fitted in the view) with a crop frame over it. Dragging inside the frame moves
 * it, dragging near its bottom-right corner resizes it (keeping the aspect ratio when fixed);
 * getCroppedImage cuts the framed part out of the bitmap.
 */
public class CropImageView extends ImageView {

    /**
     * How close, in pixels on each axis, a press must be to the bottom-right corner to resize.
     */
    private static final float TOUCH = 48f;
    /**
     * The smallest frame width and height, in pixels, that resizing allows.
     */
    private static final float MIN = 60f;

    /**
     * Also draws the guidelines.
     */
    private final Paint frame = new Paint();
    /**
     * Semi-transparent black laid over the image outside the frame.
     */
    private final Paint shade = new Paint();
    private final RectF crop = new RectF();
    private final RectF image = new RectF();
    private Bitmap bitmap;
    /**
     * The ratio sizes every new frame in resetCrop even when it is not fixed; during resizing it
     * is used only when fixedRatio is set.
     */
    private int ratioX = 1;
    private int ratioY = 1;
    private boolean fixedRatio;
    private int guidelines;
    /**
     * Position of the previous touch event, which gives each move's delta.
     */
    private float lastX;
    private float lastY;
    /**
     * Chosen at ACTION_DOWN and kept for the whole gesture.
     */
    private boolean resizing;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        frame.setColor(Color.WHITE);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(3f);
        shade.setColor(0x99000000);
    }

    public void setAspectRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        resetCrop();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedRatio = fixed;
    }

    /** 0 no guidelines, otherwise the frame shows lines at its thirds. */
    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // super runs first so the image matrix read by resetCrop belongs to the new bitmap.
        super.setImageBitmap(bm);
        bitmap = bm;
        resetCrop();
    }

    private void resetCrop() {
        // Before the first layout the width is 0; onLayout calls this again once the view has a
        // size.
        if (bitmap == null || getWidth() == 0) return;
        Matrix m = getImageMatrix();
        image.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Maps the bitmap's bounds through the fit-center matrix into view coordinates.
        m.mapRect(image);
        float w = image.width() * 0.8f;
        float h = w * ratioY / ratioX;
        // The frame starts at 80% of the image width with its height from the ratio, and falls
        // back to 80% of the height if too tall. A 1000x500 image at 1:1 gives 800x800, which is
        // too tall, so it becomes 400x400.
        if (h > image.height() * 0.8f) {
            h = image.height() * 0.8f;
            w = h * ratioX / ratioY;
        }
        crop.set(image.centerX() - w / 2, image.centerY() - h / 2, image.centerX() + w / 2, image.centerY() + h / 2);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed only when the view's bounds changed.
        if (changed) resetCrop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        // Top and bottom bands span the image width, while the left and right bands span only the
        // frame's height, so no area is shaded twice.
        canvas.drawRect(image.left, image.top, image.right, crop.top, shade);
        canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, shade);
        canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, shade);
        canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, shade);
        canvas.drawRect(crop, frame);
        if (guidelines != 0) {
            for (int i = 1; i < 3; i++) {
                // Lines at one and two thirds of the frame in each direction.
                float x = crop.left + crop.width() * i / 3;
                float y = crop.top + crop.height() * i / 3;
                canvas.drawLine(x, crop.top, x, crop.bottom, frame);
                canvas.drawLine(crop.left, y, crop.right, y, frame);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press within TOUCH of the corner on both axes resizes; any other press
                // moves the frame.
                resizing = Math.abs(x - crop.right) < TOUCH && Math.abs(y - crop.bottom) < TOUCH;
                break;
            case MotionEvent.ACTION_MOVE:
                // lastX and lastY are updated after every event, including the down, so the first
                // move's delta starts from the press.
                float dx = x - lastX;
                float dy = y - lastY;
                if (resizing) {
                    // The right edge is kept at least MIN past the left edge and no further than
                    // the image's right edge.
                    float right = Math.min(Math.max(crop.right + dx, crop.left + MIN), image.right);
                    // With a fixed ratio the height follows the width: at 1:1 a frame 200 wide
                    // becomes 200 high.
                    float bottom = fixedRatio ? crop.top + (right - crop.left) * ratioY / ratioX
                            : Math.min(Math.max(crop.bottom + dy, crop.top + MIN), image.bottom);
                    // If the derived bottom would leave the image, the whole step is dropped and
                    // the frame keeps its size.
                    if (bottom <= image.bottom) crop.set(crop.left, crop.top, right, bottom);
                } else {
                    // The delta is cut so the frame stays inside the image: with the frame's left
                    // edge 10 px right of the image's, a dx of -30 becomes -10.
                    dx = Math.max(image.left - crop.left, Math.min(dx, image.right - crop.right));
                    dy = Math.max(image.top - crop.top, Math.min(dy, image.bottom - crop.bottom));
                    crop.offset(dx, dy);
                }
                invalidate();
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        // Returning true keeps the view receiving the rest of the gesture.
        return true;
    }

    /** The framed part of the bitmap, null without a bitmap. */
    public Bitmap getCroppedImage() {
        if (bitmap == null || image.width() == 0) return null;
        // One scale serves both axes because fit-center scales width and height equally. A 2000 px
        // bitmap shown 500 wide gives 4.
        float scale = bitmap.getWidth() / image.width();
        // With a scale of 4, a frame starting 50 px inside the image starts at pixel 200 of the
        // bitmap.
        int left = Math.max(0, Math.round((crop.left - image.left) * scale));
        int top = Math.max(0, Math.round((crop.top - image.top) * scale));
        int width = Math.min(bitmap.getWidth() - left, Math.round(crop.width() * scale));
        int height = Math.min(bitmap.getHeight() - top, Math.round(crop.height() * scale));
        // Width and height are clamped to the bitmap and kept at least 1 pixel, since createBitmap
        // rejects a size of 0.
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, width), Math.max(1, height));
    }
}
