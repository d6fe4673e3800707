/*
 * Exercises the login screen against bad input and the password reset path. Checks made on the
 * screen itself need no backend. Those the server decides start Backend first and pump the main
 * looper so its answers arrive. The reset test leaves the login screen open and completes
 * PassWordActivity with the SMS code the backend recorded. It then proves the old password is
 * refused and the new one opens MainActivity, and puts the seeded password back because other
 * tests in the same JVM log in with it.
 */
package com.elnoria.hschefu.staff.core.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoria.hschefu.oa.oasystem.module.business.BusinessTests;
import com.elnoria.hschefu.staff.Backend;
import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.StaffLogin;
import com.elnoria.hschefu.staff.api.remote.ApiService;
import com.elnoria.hschefu.staff.bean.api.UserBean;
import com.elnoria.hschefu.staff.core.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The login screen refuses what it is given wrong, and stays. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Each form field is a compound view whose inner edit_content is the EditText, so the outer id
     * is looked up first.
     */
    private static void fill(LoginActivity a, String phone, String pwd) {
        ((EditText) a.findViewById(R.id.user_phone).findViewById(R.id.edit_content)).setText(phone);
        ((EditText) a.findViewById(R.id.user_psw).findViewById(R.id.edit_content)).setText(pwd);
    }

    @Test
    public void emptyPhoneAndShortPasswordAreRefusedOnTheSpot() {
        // No Backend.start here, so both refusals must come from the screen's own checks.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(a, "", "sales1234");
        a.login(a.findViewById(R.id.btn_login));
        assertEquals(a.getString(R.string.error_phone), ShadowToast.getTextOfLatestToast());

        fill(a, "13800000001", "");
        a.login(a.findViewById(R.id.btn_login));
        assertEquals(a.getString(R.string.error_short_psw), ShadowToast.getTextOfLatestToast());
        // The application shadow returns null when no activity was started, so the login never
        // left the screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordIsRefusedByTheServer() throws Exception {
        Backend.start();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(a, "13800000001", "wrong-password");
        a.login(a.findViewById(R.id.btn_login));
        // Thirty rounds of 100 ms of looper time plus 20 ms of real sleep give about 3 s of posted
        // work and 0.6 s of real time. That is the window for the server's answer to arrive and be
        // delivered on the main thread.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Same lookup as fill, for any activity and field id.
     */
    private static void type(android.app.Activity a, int field, String text) {
        ((EditText) a.findViewById(field).findViewById(R.id.edit_content)).setText(text);
    }

    @Test
    public void aResetPasswordLogsIn() throws Exception {
        Backend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_find_psw).performClick();
        // The click must start PassWordActivity, and its intent is reused so the reset screen
        // starts with what the login screen put in it.
        Intent find = shadowOf(login).getNextStartedActivity();
        assertEquals(PassWordActivity.class.getName(), find.getComponent().getClassName());
        ActivityController<PassWordActivity> c = Robolectric.buildActivity(PassWordActivity.class, find).setup();
        PassWordActivity reset = c.get();

        type(reset, R.id.username, "13800000004");
        reset.findViewById(R.id.smsCode).performClick();
        StaffLogin.pass(2000);
        // The button text turning into a countdown ending in 秒后重新发送 shows the code request was
        // accepted.
        assertTrue(((TextView) reset.findViewById(R.id.smsCode)).getText().toString().endsWith("秒后重新发送"));
        List<?> sent = BusinessTests.stored("captcha");
        // The code typed is the code field of the last captcha entry the backend stored, which is
        // the one just requested.
        type(reset, R.id.user_phone_check, ((com.google.gson.JsonObject) sent.get(sent.size() - 1)).get("code").getAsString());
        type(reset, R.id.first_psw, "reset2468");
        type(reset, R.id.double_psw, "reset2468");
        reset.findViewById(R.id.staff_toNext).performClick();
        StaffLogin.pass(2000);
        assertTrue(reset.isFinishing());
        c.destroy();

        fill(login, "13800000004", "leader1234");
        login.login(login.findViewById(R.id.btn_login));
        StaffLogin.pass(2000);
        // The seeded password is refused now, which proves the reset changed it on the server.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        fill(login, "13800000004", "reset2468");
        login.login(login.findViewById(R.id.btn_login));
        StaffLogin.pass(3000);
        // pass(3000) gives the successful login longer than the refusals before MainActivity is
        // expected.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // back to the seeded password for the other tests of this JVM
        StaffLogin.as("13800000004", "reset2468");
        // Logging in with the new password first makes modifyPwd run as this user, with the new
        // password as oldPwd and the seeded one set as both pwd and repeatPwd.
        UserBean back = new UserBean();
        back.oldPwd = "reset2468";
        back.pwd = back.repeatPwd = "leader1234";
        ApiService.getInstance().modifyPwd(back).execute();
    }
}
