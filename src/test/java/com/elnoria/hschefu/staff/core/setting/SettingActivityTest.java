/*
 * Signs in a seeded salesman, opens settings and logs out. Then it pops started screens until the
 * channel screen appears and checks that the stored token is empty. The second test starts the
 * backend with nobody signed in, opens the QR-code screen and checks that saving shows no success
 * toast.
 */
package com.elnoria.hschefu.staff.core.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elnoria.hschefu.oa.framework.ui.activity.SelectChannelActivity;
import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.StaffLogin;
import com.elnoria.hschefu.staff.utils.PreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings: logging out forgets the session and goes back to the channel screen; 我的二维码 saves no code when the server gives none. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void logOutReturnsToTheChannelScreen() throws Exception {
        StaffLogin.as("13800000001", "sales1234");
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Waits for the settings screen's requests to settle before logging out.
        StaffLogin.pass(1000);
        // loginOut is called directly with its button as the view argument, as the layout's click
        // would.
        a.loginOut(a.findViewById(R.id.staff_loginOut));
        StaffLogin.pass(2000);
        Intent next;
        // Other screens may start on the way out, so intents are popped until the channel screen
        // appears or the queue runs empty.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !SelectChannelActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals(SelectChannelActivity.class.getName(), next.getComponent().getClassName());
        // An empty token is what the session looks like once forgotten.
        assertEquals("", PreUtils.INSTANCE.loadToken());
    }

    @Test
    public void myQrCodeIsNotSavedWhenTheServerGivesNone() throws Exception {
        com.elnoria.hschefu.staff.Backend.start();
        com.elnoria.hschefu.oa.oasystem.context.UserManager.clear(); // nobody signed in: the server refuses the code
        MyQrCodeActivity a = Robolectric.buildActivity(MyQrCodeActivity.class).setup().get();
        // Gives the refused code request time to come back before save is tapped.
        StaffLogin.pass(2000);
        a.findViewById(R.id.tv_save).performClick();
        assertFalse(ShadowToast.showedToast("保存成功"));
    }
}
