/*
 * Drives the my-orders screen in Robolectric as the signed-in sales user. It loads the screen by
 * class name through BusinessTests.screen and checks business 1001's row. It then uses the title's
 * state filter to switch to in progress, finished and all, and taps 1001 to check the intent for
 * the detail screen. The helpers lay and row give the list a fixed size so rows exist as child
 * views, then search those rows by business number.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.business.BusinessTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job: my orders (home menu "myOrder") lists the user's businesses, filters them and opens one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MyOrdersTest {

    /**
     * Without a measure and layout pass the list has no child views to read; EXACTLY specs fix it
     * at 720 by 1280 pixels whatever its layout parameters ask for.
     */
    private static void lay(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    /** The shown row of the business with that number. */
    private static View row(RecyclerView list, String number) {
        // Laid out again on each call so the children match the adapter's current items; only rows
        // that fit in the 1280 pixels are searched, so a business further down is not found.
        lay(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView n = list.getChildAt(i).findViewById(R.id.tv_business_number);
            if (number.equals(n.getText().toString())) return list.getChildAt(i);
        }
        // Failing here names the missing number instead of returning null and failing later on a
        // null row.
        throw new AssertionError("no row of business " + number);
    }

    @Test
    public void listsFiltersAndOpensTheUsersOrders() throws Exception {
        Class<? extends Activity> screen = BusinessTests.screen(
                "com.elnoria.hschefu.oa.oasystem.module.business.activity.TotalBusinessActivity");
        // Signed in before the screen is built, because the list it loads at setup is read as this
        // user's orders.
        BusinessTests.signIn("13800000001", "sales1234");
        // the home menu "myOrder" starts the screen with a plain intent
        Activity activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rlv_business);

        // The adapter is checked for null first, since calling getItemCount on a list with no
        // adapter yet would throw.
        BusinessTests.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals("赵六", ((TextView) row(list, "1001").findViewById(R.id.et_loanerName)).getText().toString());

        // the title opens the state filter; "in progress" reloads the list under that title
        activity.findViewById(R.id.tv_title).performClick();
        // The filter dialog is taken as the latest dialog shown, so the title click must come just
        // before this line.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_working).performClick();
        // The title is read right after the click, before the reloaded list is awaited.
        assertEquals("进行中订单", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        BusinessTests.await(() -> list.getAdapter().getItemCount() > 0);

        // "finished" lists none of the businesses in progress: 1001 (in audit) is gone
        activity.findViewById(R.id.tv_title).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        // The finished filter may list nothing, so the wait also accepts the empty view; with zero
        // rows the loop below runs zero times and passes.
        BusinessTests.await(() -> activity.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE || list.getAdapter().getItemCount() > 0);
        lay(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertNotEquals("1001", ((TextView) list.getChildAt(i).findViewById(R.id.tv_business_number)).getText().toString());
        }

        activity.findViewById(R.id.tv_title).performClick();
        // The all filter brings 1001 back, so row can find it again for the click.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_all).performClick();
        BusinessTests.await(() -> list.getAdapter().getItemCount() > 0);
        row(list, "1001").performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.elnoria.hschefu.oa.oasystem.module.business.activity.BusinessDetailActivity",
                detail.getComponent().getClassName());
        // The business number travels to the detail screen as the BUSINESS_ID extra.
        assertEquals("1001", detail.getStringExtra("BUSINESS_ID"));
    }
}
