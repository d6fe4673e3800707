/*
 * Builds a DetectorLayout in a bare activity and shows a two-entry check list. It then checks that
 * the grid is visible with two rows and that tapping the second row's content hands "划痕" to the
 * click listener.
 */
package com.elnoria.hschefu.staff.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.core.CarScreens;

import java.util.Arrays;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The detector row: showCheck lays its check list out under the row, and a tapped entry is passed on. */
@RunWith(RobolectricTestRunner.class)
public class DetectorLayoutTest {

    @Test
    public void showCheckShowsTheListAndPassesTheTappedEntry() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        DetectorLayout row = new DetectorLayout(screen, null);
        // A one-element array lets the lambda record the tapped entry.
        String[] tapped = new String[1];
        // The listener is a Kotlin function type, so the Java lambda has to return Unit.INSTANCE.
        row.setClickLitener(s -> { tapped[0] = s; return Unit.INSTANCE; });

        row.showCheck(Arrays.asList("正常", "划痕"));

        RecyclerView grid = row.findViewById(R.id.grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        CarScreens.rows(grid);
        assertEquals(2, grid.getChildCount());
        // The second row's content view is clicked, so the second entry is the one expected.
        grid.getChildAt(1).findViewById(R.id.content).performClick();
        assertEquals("划痕", tapped[0]);
    }
}
