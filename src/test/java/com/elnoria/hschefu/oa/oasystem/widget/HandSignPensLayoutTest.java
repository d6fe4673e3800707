/*
 * Measures a HandSignPensLayout that holds one match-parent child, to show that the child gets
 * exactly the layout's exactly-measured size less its padding on each side.
 */
package com.elnoria.hschefu.oa.oasystem.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.elnoria.hschefu.oa.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job: the hand signature's pens, each in its cell of the pens grid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HandSignPensLayoutTest {

    @Test
    public void aPenFillingItsCellTakesTheCellInsideThePadding() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        HandSignPensLayout pens = new HandSignPensLayout(screen);
        // Worked numbers: a width of 400 less 10 left and 10 right gives 380, and a height of 300
        // less 10 top and 10 bottom gives 280.
        pens.setPadding(10, 10, 10, 10);
        View pen = new View(screen);
        pens.addView(pen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pens.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        assertEquals(380, pen.getMeasuredWidth());
        assertEquals(280, pen.getMeasuredHeight());
    }
}
