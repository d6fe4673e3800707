package com.elnoria.hschefu.staff.core.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.StaffLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Message centre: the guide skipped, the counts of the salesman's clues and customers, as the server holds them. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    @Test
    public void showsClueAndCustomerCounts() throws Exception {
        StaffLogin.as("13800000001", "sales1234");
        MessageCenterActivity a = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        StaffLogin.pass(2000);
        // the guide shows over it and closes on its skip word
        Dialog guide = ShadowDialog.getLatestDialog();
        TextView skip = guide.findViewById(R.id.skip_button);
        assertEquals("跳过", skip.getText().toString());
        skip.performClick();
        assertFalse(guide.isShowing());
        // his clues and customers as the server holds them now (an approved transfer elsewhere hands a clue on, a customer marked
        // invalid leaves his count)
        int clues = com.elnoria.hschefu.staff.api.remote.ApiService.getInstance().getClueCount().execute().body().getData();
        assertEquals(clues + "条", ((TextView) a.findViewById(R.id.clue_number_text)).getText().toString());
        int customers = com.elnoria.hschefu.staff.api.remote.ApiService.getInstance().getCustomerCount().execute().body().getData();
        assertEquals(customers + "条", ((TextView) a.findViewById(R.id.customer_number_text)).getText().toString());
    }
}
