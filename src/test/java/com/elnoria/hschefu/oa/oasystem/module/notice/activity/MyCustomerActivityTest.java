/*
 * Robolectric test that signs in as a salesman, opens the my-customers screen directly and checks
 * that its RecyclerView shows both customers the server returns for that account, by name and
 * mobile number.
 */
package com.elnoria.hschefu.oa.oasystem.module.notice.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.TasksSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job: my customers (home "myCustomers") lists the signed-in salesman's customers from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MyCustomerActivityTest {

    @Test
    public void listsTheCustomersOfTheSignedInUser() throws Exception {
        TasksSupport.signIn("zhangsan", "sales1234");

        MyCustomerActivity activity = Robolectric.setupActivity(MyCustomerActivity.class);
        // The beans arrive asynchronously; until this wait ends the list is empty and the row
        // checks below would fail.
        TasksSupport.waitFor(() -> !activity.getBeanList().isEmpty());

        RecyclerView list = activity.findViewById(R.id.rv_my_customer);
        // Rows exist as RecyclerView children only after a layout pass, and the child count and
        // row reads below depend on it.
        TasksSupport.layOut(list);
        assertEquals(2, list.getChildCount()); // both of the user's customers show
        assertEquals("赵六", TasksSupport.rowText(list, 0, R.id.tv_name));
        assertEquals("13900000002", TasksSupport.rowText(list, 1, R.id.tv_mobile));
    }
}
