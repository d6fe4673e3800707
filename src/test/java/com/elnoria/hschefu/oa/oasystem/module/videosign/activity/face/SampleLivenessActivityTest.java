package com.elnoria.hschefu.oa.oasystem.module.videosign.activity.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.elnoria.hschefu.oa.framework.ui.activity.SelectChannelActivity;
import com.elnoria.hschefu.staff.Backend;
import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.StaffLogin;
import com.elnoria.hschefu.staff.core.main.MainActivity;
import com.elnoria.hschefu.staff.core.splash.SplashActivity;
import com.elnoria.hschefu.staff.core.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SampleLivenessActivityTest {

    /** The next screen the app starts, of the given type (others started on the way are passed over). */
    private static Intent started(Class<? extends Activity> type) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) return intent;
        }
        throw new AssertionError("not started: " + type.getName());
    }

    /**
     * From the launcher through the agreement, the channel and the login, the main screen checks
     * the device: a user with an ID photo on file is sent to the liveness check, whose result comes
     * back as its event. No liveness engine here: the check fails, and the main screen offers to
     * check again.
     */
    @Test
    public void afterLogin_theLivenessCheckReportsItsResultToTheMainScreen() throws Exception {
        Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        StaffLogin.pass(2000);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        StaffLogin.pass(500);
        Robolectric.buildActivity(SelectChannelActivity.class, started(SelectChannelActivity.class)).setup().get()
                .findViewById(com.elnoria.hschefu.oa.R.id.btnTm).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.user_phone).findViewById(R.id.edit_content)).setText("13800000001");
        ((EditText) login.findViewById(R.id.user_psw).findViewById(R.id.edit_content)).setText("sales1234");
        login.login(login.findViewById(R.id.btn_login));
        StaffLogin.pass(3000);

        Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup();
        StaffLogin.pass(3000);
        SampleLivenessActivity liveness = Robolectric.buildActivity(SampleLivenessActivity.class,
                started(SampleLivenessActivity.class)).setup().get();
        StaffLogin.pass(200);
        assertTrue(liveness.isFinishing());

        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(retry);
        assertEquals("活体检测失败！", shadowOf(retry).getMessage().toString());
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StaffLogin.pass(100);
        started(SampleLivenessActivity.class);
    }
}
