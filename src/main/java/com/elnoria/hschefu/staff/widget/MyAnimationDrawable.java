/*
 * Steps through the frames of an animation-list by posting one delayed task per frame on the
 * ImageView. Each task waits that frame's own duration before showing the next frame. When the
 * last frame ends, the static isReload flag is read at that moment. It decides between going back
 * to frame 0 and running onComplete, and it is shared by every animation playing at once.
 */
package com.elnoria.hschefu.staff.widget;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

/**
 * Plays an animation-list drawable frame by frame on an ImageView. After the last frame it starts
 * again while isReload is true; otherwise it stops and runs onComplete.
 */
public class MyAnimationDrawable {

    public static boolean isReload;

    public static void animateRawManuallyFromXML(int resourceId, final ImageView imageView,
                                                 Runnable onStart, final Runnable onComplete) {
        Drawable drawable = ContextCompat.getDrawable(imageView.getContext(), resourceId);
        // A drawable that isn't an AnimationDrawable is simply shown, and neither callback runs.
        if (!(drawable instanceof AnimationDrawable)) {
            imageView.setImageDrawable(drawable);
            return;
        }
        if (onStart != null) onStart.run();
        showFrame((AnimationDrawable) drawable, 0, imageView, onComplete);
    }

    private static void showFrame(final AnimationDrawable animation, final int index, final ImageView imageView,
                                  final Runnable onComplete) {
        imageView.setImageDrawable(animation.getFrame(index));
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example with 3 frames: after index 2 the test 3 < 3 fails, so the animation
                // restarts or finishes depending on isReload.
                if (index + 1 < animation.getNumberOfFrames()) {
                    showFrame(animation, index + 1, imageView, onComplete);
                } else if (isReload) {
                    showFrame(animation, 0, imageView, onComplete);
                } else if (onComplete != null) {
                    onComplete.run();
                }
            }
        }, animation.getDuration(index));
    }
}
