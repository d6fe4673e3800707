package com.elnoria.hschefu.oa.oasystem.module.videosign.activity.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.elnoria.hschefu.oa.framework.ui.activity.SelectChannelActivity;
import com.elnoria.hschefu.oa.oasystem.module.TasksSupport;
import com.elnoria.hschefu.oa.oasystem.module.business.activity.TotalBusinessActivity;
import com.elnoria.hschefu.staff.Backend;
import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.StaffLogin;
import com.elnoria.hschefu.staff.core.main.MainActivity;
import com.elnoria.hschefu.staff.core.splash.SplashActivity;
import com.elnoria.hschefu.staff.core.user.LoginActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: the face check of the main screen after login. A user with an ID photo on file is sent to
 * the liveness check; the face before the camera (system property liveness.camera) is compared
 * with that photo through the face cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class SampleLivenessActivityTest {

    @After
    public void noCamera() {
        System.clearProperty("liveness.camera");
    }

    /** The next screen the app starts, of the given type (others started on the way are passed over). */
    private static Intent started(Class<? extends Activity> type) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) return intent;
        }
        throw new AssertionError("not started: " + type.getName());
    }

    /** The liveness screen the app started runs with this face before the camera (null: none), and closes. */
    private static void faceCheck(Intent started, String camera) throws Exception {
        if (camera != null) System.setProperty("liveness.camera", new File(camera).getAbsolutePath());
        else System.clearProperty("liveness.camera");
        SampleLivenessActivity liveness = Robolectric.buildActivity(SampleLivenessActivity.class, started).setup().get();
        StaffLogin.pass(200);
        assertTrue(liveness.isFinishing());
        StaffLogin.pass(3000);
    }

    /** From the launcher through agreement, channel and login: the user's own face passes the device check. */
    @Test
    public void afterLogin_theUsersOwnFacePassesTheDeviceCheck() throws Exception {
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
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup().get();
        StaffLogin.pass(3000);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();

        // the face before the camera is the ID photo the server holds for this user: no retry dialog
        faceCheck(started(SampleLivenessActivity.class), "stubs/files/seed/idcard-1.png");
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

        // the user goes on: "my orders" checks the face again, then opens the orders
        faceCheck(TasksSupport.tapMenu(main, "myOrder"), "stubs/files/seed/idcard-1.png");
        started(TotalBusinessActivity.class);
    }

    /** No camera picture: the check fails and the main screen offers another; another face fails the comparison. */
    @Test
    public void failedCheckOrOtherFace_mainScreenOffersToCheckAgain() throws Exception {
        TasksSupport.home("13800000001", "sales1234");
        StaffLogin.pass(2000);
        faceCheck(started(SampleLivenessActivity.class), null);
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(retry);
        assertEquals("活体检测失败！", shadowOf(retry).getMessage().toString());
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StaffLogin.pass(100);

        faceCheck(started(SampleLivenessActivity.class), "stubs/files/seed/car-101.png");
        assertEquals("人脸比对失败", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != retry);
    }
}
