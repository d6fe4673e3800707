package com.elnoria.hschefu.staff.core.sendcar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.Router;
import com.elnoria.hschefu.staff.core.CarScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Send a store: the form refuses to send before its checks (parity) pass, starting with the store photo. */
@RunWith(RobolectricTestRunner.class)
public class SendStoreActivityTest {

    @Test
    public void anEmptyStoreIsNotSent() throws Exception {
        CarScreens.salesman();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Router.INSTANCE.skipToSendStoreInfo(home);
        SendStoreActivity screen = Robolectric.buildActivity(SendStoreActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        CarScreens.pass(500);

        screen.findViewById(R.id.btn_tocheckcar).performClick();
        CarScreens.pass(200);
        assertEquals("门店照片不能为空", ShadowToast.getTextOfLatestToast());
    }
}
