/*
 * Runs the filter screen the way the vehicle source uses it: a tap on radio4 makes
 * BibasicFindCarActivity start FilterActivity for a result, and the test builds FilterActivity
 * itself from that recorded intent. The first case picks 黑色, presses btn and hands the filter's
 * result code back to the source with receiveResult, then compares the source list with the count
 * the filter showed. The second case steps the filter through pause, stop, restart and resume and
 * reads the colour row again.
 */
package com.elnoria.hschefu.staff.core.findcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.core.CarScreens;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Vehicle source → 筛选: a colour chosen and 确定 leave only the cars of that colour in the list. */
@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    @Test
    public void aColourFiltersTheCarsOnOffer() throws Exception {
        CarScreens.salesman();
        BibasicFindCarActivity source = Robolectric.buildActivity(BibasicFindCarActivity.class).setup().get();
        CarScreens.pass(2000);
        source.findViewById(R.id.radio4).performClick();
        // The recorded entry keeps its request code; passing this same intent object to
        // receiveResult later lets Robolectric match the result to that request.
        Intent asked = Shadows.shadowOf(source).getNextStartedActivityForResult().intent;
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, asked).setup().get();
        CarScreens.pass(1000);

        RecyclerView colours = filter.findViewById(R.id.car_color_list);
        View black = null;
        // The last title equal to 黑色 wins; if none matches, black stays null and the walk up to a
        // clickable parent throws.
        for (int i = 0; i < CarScreens.rows(colours); i++) {
            TextView t = colours.getChildAt(i).findViewById(R.id.title);
            if ("黑色".contentEquals(t.getText())) black = t;
        }
        while (!black.isClickable()) black = (View) black.getParent(); // a finger on the word
        black.performClick();
        CarScreens.pass(1000);
        // Read after the selection has settled and before btn closes the screen, so it holds the
        // filter's count for 黑色.
        String count = ((TextView) filter.findViewById(R.id.search_num_txt)).getText().toString();
        filter.findViewById(R.id.btn).performClick();
        assertTrue(filter.isFinishing());
        // No data intent is passed back, so the list below is expected to change on the result
        // code alone.
        Shadows.shadowOf(source).receiveResult(asked, Shadows.shadowOf(filter).getResultCode(), null);
        CarScreens.pass(2000);

        RecyclerView list = source.findViewById(R.id.buy_car_list);
        List<String> prices = new ArrayList<>();
        // Collects the price of every row the list shows; the checks below look for the seeded
        // cars' prices rather than a fixed list.
        for (int i = 0; i < CarScreens.rows(list); i++) {
            prices.add(((TextView) list.getChildAt(i).findViewById(R.id.text_oldprice)).getText().toString());
        }
        // car 102 (黑色), not the white 101 and 132 (other tests may add cars of their own)
        assertTrue(prices.toString(), prices.contains("9.8万") && !prices.contains("8.5万") && !prices.contains("7.9万"));
        assertEquals(count, String.valueOf(prices.size())); // as many as the filter counted
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(filter).getResultCode());
    }

    /** A colour chosen still names itself on 颜色 after the user leaves the screen and comes back to it. */
    @Test
    public void aChosenColourStaysNamedOnReturn() throws Exception {
        CarScreens.salesman();
        BibasicFindCarActivity source = Robolectric.buildActivity(BibasicFindCarActivity.class).setup().get();
        CarScreens.pass(2000);
        source.findViewById(R.id.radio4).performClick();
        Intent asked = Shadows.shadowOf(source).getNextStartedActivityForResult().intent;
        // The controller is kept, not only the activity, so the lifecycle can be stepped after the
        // colour is chosen.
        org.robolectric.android.controller.ActivityController<FilterActivity> screen = Robolectric.buildActivity(FilterActivity.class, asked).setup();
        FilterActivity filter = screen.get();
        CarScreens.pass(1000);

        RecyclerView colours = filter.findViewById(R.id.car_color_list);
        View black = null;
        for (int i = 0; i < CarScreens.rows(colours); i++) {
            TextView t = colours.getChildAt(i).findViewById(R.id.title);
            if ("黑色".contentEquals(t.getText())) black = t;
        }
        while (!black.isClickable()) black = (View) black.getParent();
        black.performClick();
        screen.pause().stop().restart().resume(); // away and back
        CarScreens.pass(1000);

        // The car_color row holds its value in a content view, looked up inside that row.
        TextView colour = filter.findViewById(R.id.car_color).findViewById(R.id.content);
        assertEquals("黑色", colour.getText().toString());
    }
}
