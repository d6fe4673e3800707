/*
 * Runs the auto sign screen under Robolectric against a local backend. The test taps the start
 * button, waits until the question progress bar shows, and then checks that it sits on the first
 * of two questions with the question text visible.
 */
package com.ellezo.remotesign.sign.autosign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.ellezo.remotesign.R;
import com.ellezo.remotesign.request.RetrofitHelper;
import com.elnoria.hschefu.staff.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The auto sign as the launch screen opens it: starting it fetches the bank's questions from the
 * server and goes through them one by one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AutoSignActivityTest {

    @Test
    public void autoSign_asksTheBanksQuestions() throws Exception {
        Backend.start();
        // The backend port comes from the backend.port system property, falling back to 18080 when
        // it is unset, so every request of the screen goes to the local backend.
        RetrofitHelper.init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + System.getProperty("backend.port", "18080") + "/");
        // These permissions are granted up front so that any runtime permission check the screen
        // makes finds them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoSignActivity.class)
                .putExtra("autosign_signon", "S1").putExtra("autosign_bankcode", "ICBC").putExtra("autosign_camera", false)
                .putExtra("nim_accid", "accS1").putExtra("nim_token", "t").putExtra("video_quality", 1);
        // setup() drives create, start and resume, so the screen is live before the main looper is
        // drained.
        ActivityController<AutoSignActivity> controller = Robolectric.buildActivity(AutoSignActivity.class, intent).setup();
        AutoSignActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.rl_autosign_begin).performClick();
        ProgressBar progress = activity.findViewById(R.id.pb_antosign_progress);
        // Polls for up to 10 seconds, draining the main looper every 20 ms, because the bar
        // appears only after the questions fetched by the tap have been handled.
        long end = System.currentTimeMillis() + 10000;
        while (progress.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(2, progress.getMax()); // the two questions of the bank
        // Progress 1 of a maximum of 2 means the first question is the one showing.
        assertEquals(1, progress.getProgress());
        assertTrue(activity.findViewById(R.id.tv_autosign_question).isShown());
        controller.destroy(); // stops the screenshot timer of the sign
    }
}
