/*
 * Turns finger strokes into Paths. onTouchEvent builds the stroke in progress in currentPath and
 * moves it into paths when the finger lifts. onDraw paints the finished strokes and the one in
 * progress with the same pen, and shows the hint only while both are absent. undo drops the newest
 * finished stroke. saveImage crops the strokes to their joint bounds, scales the crop to a set
 * height and compresses it into a file. Since one Paint draws every stroke, a pen change restyles
 * old strokes too.
 */
package com.ellezo.sign.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Hand-signature pad: each touch stroke becomes a path; the hint text shows while nothing is drawn.
 * saveImage writes the signed area to a picture file.
 */
public class DrawingView extends View {

    /**
     * Finished strokes, oldest first; getpath returns this live list itself.
     */
    private final List<Path> paths = new ArrayList<>();
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint penPaint;
    private Path currentPath;
    private String texthint = "";

    public DrawingView(Context context) {
        this(context, null);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hintPaint.setColor(Color.LTGRAY);
        hintPaint.setTextAlign(Paint.Align.CENTER);
        // 16 sp in pixels; scaledDensity follows the user's font-size setting.
        hintPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        initializePen();
    }

    public void initializePen() {
        penPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        penPaint.setColor(Color.BLACK);
        penPaint.setStrokeWidth(10);
    }

    public void setPenSize(float size) {
        penPaint.setStrokeWidth(size);
    }

    public void setPenColor(int color) {
        penPaint.setColor(color);
    }

    public void setTexthint(String texthint) {
        // A null hint becomes empty, so drawText in onDraw is never given null.
        this.texthint = texthint == null ? "" : texthint;
        invalidate();
    }

    /**
     * The strokes drawn so far.
     */
    public List<Path> getpath() {
        return paths;
    }

    /**
     * Takes back the last stroke.
     */
    public void undo() {
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paths.isEmpty() && currentPath == null) {
            canvas.drawText(texthint, getWidth() / 2f, getHeight() / 2f, hintPaint);
        }
        for (Path path : paths) {
            canvas.drawPath(path, penPaint);
        }
        if (currentPath != null) {
            canvas.drawPath(currentPath, penPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent or pager from taking over the gesture once a stroke has
                // started.
                getParent().requestDisallowInterceptTouchEvent(true);
                currentPath = new Path();
                currentPath.moveTo(x, y);
                // a tap leaves a dot
                currentPath.lineTo(x + 0.1f, y + 0.1f);
                break;
            case MotionEvent.ACTION_MOVE:
                // Null when a move arrives without a down seen by this view; such moves draw
                // nothing.
                if (currentPath != null) {
                    currentPath.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture keeps its stroke just as a lifted finger does. Only from
                // here on can the stroke be undone or saved.
                if (currentPath != null) {
                    currentPath.lineTo(x, y);
                    paths.add(currentPath);
                    currentPath = null;
                }
                break;
            default:
                // Other actions, such as a second finger, are consumed without a redraw.
                return true;
        }
        invalidate();
        return true;
    }

    /**
     * Writes the signed area, on a transparent ground and scaled to picHight dp high, to
     * dir/name.png (the format decides the encoding).
     *
     * @return false when nothing is drawn or the file can't be written
     */
    public boolean saveImage(String isNeedHand, String dir, String name, Bitmap.CompressFormat format, int quality, int picHight) {
        if (paths.isEmpty()) {
            return false;
        }
        RectF bounds = new RectF();
        RectF one = new RectF();
        for (int i = 0; i < paths.size(); i++) {
            // Passing true measures only the path's points, not the pen width, hence the inset
            // below.
            paths.get(i).computeBounds(one, true);
            if (i == 0) {
                bounds.set(one);
            } else {
                bounds.union(one);
            }
        }
        float pad = penPaint.getStrokeWidth();
        // Pads by one pen width on every side so the round caps at the edges are not cut off. For
        // example, strokes spanning x 100..300 with a 10 px pen give a crop 220 px wide.
        bounds.inset(-pad, -pad);
        int width = Math.max(1, (int) Math.ceil(bounds.width()));
        int height = Math.max(1, (int) Math.ceil(bounds.height()));
        Bitmap full = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(full);
        // Shifts the strokes so the crop's top-left corner lands at the bitmap's origin.
        canvas.translate(-bounds.left, -bounds.top);
        for (Path path : paths) {
            canvas.drawPath(path, penPaint);
        }
        // The height is picHight dp in pixels and the width keeps the aspect ratio. For example, a
        // 220x110 crop with picHight 50 at density 2 becomes 200x100.
        int outHeight = Math.max(1, (int) (picHight * getResources().getDisplayMetrics().density));
        int outWidth = Math.max(1, width * outHeight / height);
        Bitmap out = Bitmap.createScaledBitmap(full, outWidth, outHeight, true);
        File file = new File(dir, name + ".png");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            return out.compress(format, quality, fos);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // createScaledBitmap returns the source itself when the size is unchanged, so out is
            // recycled separately only when it is a different bitmap.
            if (out != full) {
                out.recycle();
            }
            full.recycle();
        }
    }
}
