package com.elnoria.hschefu.oa.oasystem.module.business.activity;

import static org.junit.Assert.assertEquals;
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

    private static void lay(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    @Test
    public void listsFiltersAndOpensTheUsersOrders() throws Exception {
        Class<? extends Activity> screen = BusinessTests.screen(
                "com.elnoria.hschefu.oa.oasystem.module.business.activity.TotalBusinessActivity");
        BusinessTests.signIn("13800000001", "sales1234");
        // the home menu "myOrder" starts the screen with a plain intent
        Activity activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rlv_business);

        BusinessTests.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        lay(list);
        assertEquals("赵六", ((TextView) list.getChildAt(0).findViewById(R.id.et_loanerName)).getText().toString());
        assertEquals("1001", ((TextView) list.getChildAt(0).findViewById(R.id.tv_business_number)).getText().toString());

        // the title opens the state filter; "in progress" reloads the list under that title
        activity.findViewById(R.id.tv_title).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_working).performClick();
        assertEquals("进行中订单", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        BusinessTests.await(() -> list.getAdapter().getItemCount() == 1);

        // "finished" lists none of the user's businesses (1001 is in audit)
        activity.findViewById(R.id.tv_title).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        BusinessTests.await(() -> activity.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());

        activity.findViewById(R.id.tv_title).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_all).performClick();
        BusinessTests.await(() -> list.getAdapter().getItemCount() == 1);
        lay(list);
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.elnoria.hschefu.oa.oasystem.module.business.activity.BusinessDetailActivity",
                detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("BUSINESS_ID"));
    }
}
