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
        TasksSupport.waitFor(() -> !activity.getBeanList().isEmpty());

        RecyclerView list = activity.findViewById(R.id.rv_my_customer);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("13900000001", TasksSupport.rowText(list, 0, R.id.tv_mobile));
    }
}
