/*
 * Tests for the overdue-order filter screen. The screen is opened with a FilterParams in the
 * "params" extra and shows its values. tv_right clears the fields, and tv_ok posts a new
 * FilterParams on the default EventBus and finishes the screen. OrderList subscribes to catch that
 * post, and every controller built here is kept in opened and destroyed after each test, so no
 * filter screen stays registered into the next one. One test runs the full path against the
 * server: OverdueActivity opens the filter, the filter opens the department tree
 * OverdueSelectActivity, and the chosen department narrows the order list.
 */
package com.elnoria.hschefu.oa.oasystem.module.overdue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.TasksSupport;
import com.elnoria.hschefu.oa.oasystem.module.overdue.entities.FilterParams;
import com.elnoria.hschefu.staff.StaffLogin;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Overdue orders (home "overdueOrder"): the filter screen hands its conditions back to the order list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OverdueFilterActivityTest {

    public static class OrderList {
        /**
         * Stays null until a post arrives, so a missing post shows up as a NullPointerException at
         * the first assertion.
         */
        FilterParams received;

        @Subscribe
        public void filterData(FilterParams params) {
            received = params;
        }
    }

    /**
     * Every controller built in a test, whether by open or by hand, so close can destroy them all.
     */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    private OverdueFilterActivity open(FilterParams params) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverdueFilterActivity.class)
                .putExtra("params", params);
        // setup runs the activity through create, start and resume, so the fields already show the
        // params when open returns.
        ActivityController<OverdueFilterActivity> c = Robolectric.buildActivity(OverdueFilterActivity.class, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The filter screens left open go (a live one stays on the EventBus and takes the next test's department). */
    @After
    public void close() {
        for (ActivityController<?> c : opened) c.destroy();
    }

    @Test
    public void confirmPostsTheConditionsAndCloses() {
        OrderList list = new OrderList();
        // The subscriber is unregistered in finally, so a failing assertion cannot leave it on the
        // bus for later tests.
        EventBus.getDefault().register(list);
        try {
            OverdueFilterActivity filter = open(new FilterParams());
            ((EditText) filter.findViewById(R.id.et_userName)).setText(" 钱七 ");
            ((EditText) filter.findViewById(R.id.et_orderNumber)).setText("1002");
            filter.findViewById(R.id.tv_ok).performClick();

            // The name was typed as " 钱七 " with surrounding spaces; the posted value is trimmed to
            // 钱七.
            assertEquals("钱七", list.received.getCustomerName());
            assertEquals("1002", list.received.getRequestId());
            // No department was chosen, so the id is posted as null rather than as an empty
            // string.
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
        // The screen shows the department by name; the id "7" travels only inside the params.
        OverdueFilterActivity filter = open(before);
        assertEquals("钱七", ((EditText) filter.findViewById(R.id.et_userName)).getText().toString());
        assertEquals("销售二部", ((TextView) filter.findViewById(R.id.tv_dept)).getText().toString());

        // tv_right resets both the typed name and the chosen department to empty text.
        filter.findViewById(R.id.tv_right).performClick();
        assertEquals("", ((EditText) filter.findViewById(R.id.et_userName)).getText().toString());
        assertEquals("", ((TextView) filter.findViewById(R.id.tv_dept)).getText().toString());
    }

    @Test
    public void aDepartmentTickedInTheTreeFiltersTheList() throws Exception {
        TasksSupport.signIn("13800000002", "manager1234");
        ActivityController<OverdueActivity> list = Robolectric.buildActivity(OverdueActivity.class).setup();
        opened.add(list);
        OverdueActivity orders = list.get();
        TextView title = orders.findViewById(R.id.tv_title);
        // The title carries the count of the manager's overdue orders, here 1 before filtering.
        TasksSupport.waitFor(() -> "逾期订单(1)".contentEquals(title.getText()));

        orders.findViewById(R.id.tv_right).performClick(); // 筛选
        // Robolectric only records the started Intent; building the filter screen from it gives it
        // the list's current params.
        ActivityController<OverdueFilterActivity> filtering = Robolectric.buildActivity(OverdueFilterActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup();
        opened.add(filtering);
        OverdueFilterActivity filter = filtering.get();
        filter.findViewById(R.id.tv_dept).performClick();
        OverdueSelectActivity tree = Robolectric.buildActivity(OverdueSelectActivity.class,
                shadowOf(filter).getNextStartedActivity()).setup().get();
        RecyclerView rows = tree.findViewById(R.id.recyclerView);
        // The tree loads from the server, so the wait ends only once row 0 reads 销售一部.
        TasksSupport.waitFor(() -> "销售一部".equals(TasksSupport.rowText(rows, 0, R.id.cb_name)));
        ((CheckBox) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check)).setChecked(true);
        // The tree's OK hands the ticked department back to the filter screen, whose label is
        // checked next.
        tree.findViewById(R.id.tv_ok).performClick();

        assertEquals("销售一部", ((TextView) filter.findViewById(R.id.tv_dept)).getText().toString());
        filter.findViewById(R.id.tv_ok).performClick();
        StaffLogin.pass(1000); // the list reloads half a second after the filter's answer
        TasksSupport.waitFor(() -> "逾期订单(0)".contentEquals(title.getText())); // no overdue order in 销售一部
        // The order list is empty as well, matching the count of 0 in the title.
        assertEquals(0, ((RecyclerView) orders.findViewById(R.id.recyclerView)).getChildCount());
    }

    @Test
    public void aClearedDepartmentIsNotSent() {
        OrderList list = new OrderList();
        EventBus.getDefault().register(list);
        try {
            FilterParams before = new FilterParams();
            before.setDepartmentId("7");
            before.setDepartmentName("销售二部");
            OverdueFilterActivity filter = open(before);
            // After the reset the old department "7"/销售二部 must not survive into the post; both id
            // and name are checked to be null.
            filter.findViewById(R.id.tv_right).performClick(); // 重置
            filter.findViewById(R.id.tv_ok).performClick();
            assertNull(list.received.getDepartmentId());
            assertNull(list.received.getDepartmentName());
        } finally {
            EventBus.getDefault().unregister(list);
        }
    }
}
