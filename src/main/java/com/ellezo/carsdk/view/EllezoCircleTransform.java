/*
 * A Picasso transformation. It crops the centred square of the source, paints that square through
 * a shader into a circle on a new transparent bitmap, and returns the new bitmap after recycling
 * the inputs. key() gives the name Picasso uses to tell transformed results apart in its cache.
 */
package com.ellezo.carsdk.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Cuts a picture to a circle (of its shorter side, centred).
 */
public class EllezoCircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        // For a 400×300 source, size is 300, x is 50 and y is 0.
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // For a source that is already square, createBitmap may return the source itself. It is
        // recycled here only when the crop is a separate bitmap.
        if (squared != source) {
            source.recycle();
        }
        // ARGB_8888 keeps the corners outside the circle transparent.
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        // The pixels now live in result, so the square is no longer needed.
        squared.recycle();
        return result;
    }

    @Override
    public String key() {
        // The key is constant, so every use of this transform shares the same cache entries.
        return "ellezo_circle";
    }
}
