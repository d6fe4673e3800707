/*
 * Tests the signature pad EPaper on a fixed 400×300 layout with synthetic swipes. It covers
 * drawing, undo and redo, and export as a bitmap and as data. It also covers replaying that data
 * into a second pad, and what happens when the pad is unlaid or off the screen. laidOut gives each
 * pad its size and swipe feeds it one complete gesture, so every swipe lands on a laid-out pad.
 */
package com.lorvatix.mobile.library.epaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A plain Application is used so the tests do not depend on the app's own application class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EPaperTest {

    /**
     * Attaches the pad to the activity, measures it with exact specs and lays it out at 400×300,
     * so it has its size before any touch.
     */
    private EPaper laidOut(Activity activity) {
        EPaper paper = new EPaper(activity);
        activity.setContentView(paper);
        paper.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        paper.layout(0, 0, 400, 300);
        return paper;
    }

    /**
     * Sends one gesture: DOWN at the start, ten MOVEs at even steps 10 ms apart, then UP at 120
     * ms. From (50, 50) to (300, 200), the first move is at (75, 65) and the tenth at (300, 200).
     */
    private void swipe(EPaper paper, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        paper.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            paper.onTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        paper.onTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void signature_isDrawnUndoneRedoneAndReplayedFromItsData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EPaper paper = laidOut(activity);
        assertTrue(paper.isViewEmpty());
        paper.setStrokeColor(Color.BLUE);

        swipe(paper, 50, 50, 300, 200);

        assertFalse(paper.isViewEmpty());
        Bitmap signature = paper.getBitmap();
        assertNotNull(signature);
        // The swipe covers 250 by 150 pixels, so the image is expected to exceed 200 by 100.
        assertTrue(signature.getWidth() > 200 && signature.getHeight() > 100);
        byte[] data = paper.getData();
        assertNotNull(data);

        // Undoing the only stroke leaves the pad empty with no data to export, and redo brings it
        // back.
        paper.undo();
        assertTrue(paper.isViewEmpty());
        assertNull(paper.getData());
        paper.redo();
        assertFalse(paper.isViewEmpty());

        EPaper copy = laidOut(Robolectric.buildActivity(Activity.class).setup().get());
        // The copy, fed the exported data with true, ends with data of the same length as the
        // source.
        assertTrue(copy.replay(data, true));
        assertFalse(copy.isViewEmpty());
        assertEquals(data.length, copy.getData().length);
    }

    /** Taken off the screen and put back at the same size, the paper draws and takes a signature again. */
    @Test
    public void paperPutBackAtTheSameSize_drawsAndSignsAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EPaper paper = laidOut(activity);
        android.widget.FrameLayout parent = (android.widget.FrameLayout) paper.getParent();
        parent.removeView(paper);
        parent.addView(paper);
        // The pad is laid out again at the same size and drawn once into an offscreen canvas
        // before the next swipe.
        paper.layout(0, 0, 400, 300);
        paper.draw(new android.graphics.Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
        swipe(paper, 50, 50, 300, 200);
        assertNotNull(paper.getBitmap());
    }

    /** Replay before the paper is laid out, and replay or undo once it is off the screen, do nothing; put back, undo brings the signature back. */
    @Test
    public void replayOrUndoWithoutItsBitmap_leaveThePaperAsItIs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Called on a pad that was never laid out.
        new EPaper(activity).replay();
        EPaper paper = laidOut(activity);
        swipe(paper, 50, 50, 300, 200);
        android.widget.FrameLayout parent = (android.widget.FrameLayout) paper.getParent();
        parent.removeView(paper);
        paper.replay();
        paper.undo();
        parent.addView(paper);
        paper.layout(0, 0, 400, 300);
        // Put back and laid out, the pad reads as empty until the undo below.
        assertTrue(paper.isViewEmpty());
        paper.undo();
        assertFalse(paper.isViewEmpty());
    }

    @Test
    public void clearedOrGarbledSignature_givesNoImageAndNoReplay() {
        EPaper paper = laidOut(Robolectric.buildActivity(Activity.class).setup().get());
        swipe(paper, 20, 20, 200, 100);
        paper.clear();
        assertTrue(paper.isViewEmpty());
        assertNull(paper.getBitmap());
        // Three arbitrary bytes and null are both refused, and the cleared pad exports no bitmap.
        assertFalse(paper.replay(new byte[]{1, 2, 3}, true));
        assertFalse(paper.replay(null, true));
    }
}
