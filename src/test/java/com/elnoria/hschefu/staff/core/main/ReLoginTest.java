package com.elnoria.hschefu.staff.core.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoria.hschefu.oa.oasystem.module.TasksSupport;
import com.elnoria.hschefu.oa.oasystem.module.videosign.activity.face.SampleLivenessActivity;
import com.elnoria.hschefu.staff.AppManager;
import com.elnoria.hschefu.staff.Backend;
import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.StaffLogin;
import com.elnoria.hschefu.staff.core.setting.SettingActivity;
import com.elnoria.hschefu.staff.core.user.LoginActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job: log out from the settings and log in again: the new home's face check passes and the app keeps running. */
@RunWith(RobolectricTestRunner.class)
public class ReLoginTest {

    /** The login screen filled and sent; the home it opens, its face check passed with the user's ID photo. */
    private static ActivityController<MainActivity> logIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_phone).findViewById(R.id.edit_content)).setText("13800000001");
        ((EditText) login.findViewById(R.id.user_psw).findViewById(R.id.edit_content)).setText("sales1234");
        login.login(login.findViewById(R.id.btn_login));
        Intent[] home = new Intent[1];
        TasksSupport.waitFor(() -> (home[0] = next(login, MainActivity.class)) != null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, home[0]).setup();
        Intent[] face = new Intent[1];
        TasksSupport.waitFor(() -> (face[0] = next(main.get(), SampleLivenessActivity.class)) != null);
        System.setProperty("liveness.camera", new File("stubs/files/seed/idcard-1.png").getAbsolutePath());
        try {
            Robolectric.buildActivity(SampleLivenessActivity.class, face[0]).setup();
            StaffLogin.pass(5000);
        } finally {
            System.clearProperty("liveness.camera");
        }
        return main;
    }

    @Test
    public void logOutAndInAgain() throws Exception {
        Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppManager.getInstance().initBaiDu(); // as the splash does once location is granted
        ActivityController<MainActivity> first = logIn();

        // 设置 → 退出登录: the screens close (a device destroys them)
        first.get().setting(first.get().findViewById(R.id.rvHomepage));
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                next(first.get(), SettingActivity.class)).setup().get();
        setting.loginOut(setting.findViewById(R.id.staff_loginOut));
        TasksSupport.waitFor(() -> first.get().isFinishing());
        first.pause().stop().destroy();

        // logged in again, the new home's face check passes; the closed home takes no part in it (it took
        // the result for its own menu check and started its intent, null: a NullPointerException ended the app)
        MainActivity second = logIn().get();
        assertFalse("the closed home answered the new face check", first.get().isOneself());
        assertEquals("张三", ((TextView) second.findViewById(R.id.user_name)).getText().toString());
    }

    /** The next screen this one started of this type, the others started before it passed over (null: none yet). */
    private static Intent next(Activity screen, Class<? extends Activity> type) {
        for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
            if (type.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }
}
