/*
 * Logs in the seeded salesman and opens BusinessCenterActivity. After two seconds of main-looper
 * time, it checks the per-state order counts written into the button labels.
 */
package com.elnoria.hschefu.staff.core.business;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.StaffLogin;
import com.elnoria.hschefu.staff.core.business.activity.BusinessCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Order business: the business centre counts the salesman's orders by state. */
@RunWith(RobolectricTestRunner.class)
public class BusinessCenterActivityTest {

    @Test
    public void countsOrdersByState() throws Exception {
        StaffLogin.as("13800000001", "sales1234");
        BusinessCenterActivity a = Robolectric.buildActivity(BusinessCenterActivity.class).setup().get();
        // The counts come from a network answer, so the labels hold their final text only after
        // pass lets that answer arrive. The done button carries no bracketed count.
        StaffLogin.pass(2000);
        assertEquals("支付中( 1 )", ((TextView) a.findViewById(R.id.btn_inPayment)).getText().toString());
        assertEquals("已成交", ((TextView) a.findViewById(R.id.btn_dealDone)).getText().toString());
    }
}
