package com.elnoria.hschefu.oa.oasystem.module.overdue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.overdue.entities.FilterParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Overdue orders (home "overdueOrder"): the filter screen hands its conditions back to the order list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OverdueFilterActivityTest {

    public static class OrderList {
        FilterParams received;

        @Subscribe
        public void filterData(FilterParams params) {
            received = params;
        }
    }

    private OverdueFilterActivity open(FilterParams params) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverdueFilterActivity.class)
                .putExtra("params", params);
        return Robolectric.buildActivity(OverdueFilterActivity.class, intent).setup().get();
    }

    @Test
    public void confirmPostsTheConditionsAndCloses() {
        OrderList list = new OrderList();
        EventBus.getDefault().register(list);
        try {
            OverdueFilterActivity filter = open(new FilterParams());
            ((EditText) filter.findViewById(R.id.et_userName)).setText(" 钱七 ");
            ((EditText) filter.findViewById(R.id.et_orderNumber)).setText("1002");
            filter.findViewById(R.id.tv_ok).performClick();

            assertEquals("钱七", list.received.getCustomerName());
            assertEquals("1002", list.received.getRequestId());
            assertNull(list.received.getDepartmentId());
            assertTrue(filter.isFinishing());
        } finally {
            EventBus.getDefault().unregister(list);
        }
    }

    @Test
    public void theConditionsComeBackAndClearEmptiesThem() {
        FilterParams before = new FilterParams();
        before.setCustomerName("钱七");
        before.setDepartmentId("7");
        before.setDepartmentName("销售二部");
        OverdueFilterActivity filter = open(before);
        assertEquals("钱七", ((EditText) filter.findViewById(R.id.et_userName)).getText().toString());
        assertEquals("销售二部", ((TextView) filter.findViewById(R.id.tv_dept)).getText().toString());

        filter.findViewById(R.id.tv_right).performClick();
        assertEquals("", ((EditText) filter.findViewById(R.id.et_userName)).getText().toString());
        assertEquals("", ((TextView) filter.findViewById(R.id.tv_dept)).getText().toString());
    }
}
