package com.elnoria.hschefu.staff.core.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.elnoria.hschefu.staff.Backend;
import com.elnoria.hschefu.staff.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The login screen refuses what it is given wrong, and stays. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static void fill(LoginActivity a, String phone, String pwd) {
        ((EditText) a.findViewById(R.id.user_phone).findViewById(R.id.edit_content)).setText(phone);
        ((EditText) a.findViewById(R.id.user_psw).findViewById(R.id.edit_content)).setText(pwd);
    }

    @Test
    public void emptyPhoneAndShortPasswordAreRefusedOnTheSpot() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(a, "", "sales1234");
        a.login(a.findViewById(R.id.btn_login));
        assertEquals(a.getString(R.string.error_phone), ShadowToast.getTextOfLatestToast());

        fill(a, "13800000001", "");
        a.login(a.findViewById(R.id.btn_login));
        assertEquals(a.getString(R.string.error_short_psw), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordIsRefusedByTheServer() throws Exception {
        Backend.start();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(a, "13800000001", "wrong-password");
        a.login(a.findViewById(R.id.btn_login));
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
