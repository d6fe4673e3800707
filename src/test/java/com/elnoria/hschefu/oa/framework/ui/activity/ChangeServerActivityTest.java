/*
 * Checks the change-server screen under Robolectric. Picking a list entry opens a dialog. Its
 * positive button switches the app's environment, saves the environment's name and moves the oa
 * and web URLs to that environment's properties, then closes the screen. Its negative button
 * leaves the environment at RELEASE, saves nothing and keeps the screen open.
 */
package com.elnoria.hschefu.oa.framework.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.framework.config.Environment;
import com.elnoria.hschefu.oa.framework.context.ContextHandler;
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil;
import com.elnoria.hschefu.oa.oasystem.remote.helper.EnvironmentHelper;
import com.elnoria.hschefu.oa.oasystem.remote.helper.PropertyHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job: the change-server screen switches the environment, and the base URLs follow it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ChangeServerActivityTest {

    @Before
    public void setUp() {
        // Registers the application with ContextHandler before each test, so code that reaches its
        // context through ContextHandler finds one.
        ContextHandler.saveApplication(RuntimeEnvironment.getApplication());
    }

    /**
     * Clicks the list row at the given position, drains the main looper so the dialog gets shown,
     * and returns the newest dialog, which is the one the click opened.
     */
    private AlertDialog pick(ChangeServerActivity activity, int position) {
        ListView list = activity.findViewById(R.id.lv_content);
        shadowOf(list).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void pickingAnEnvironmentAppliesAndSavesIt() {
        ChangeServerActivity activity = Robolectric.setupActivity(ChangeServerActivity.class);
        assertEquals(Environment.Env.RELEASE, BaseApplication.getInstance().getEnv());

        // Position 3 is expected to be the TEST_8194 entry, as the assertions below check.
        pick(activity, 3).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Environment.Env.TEST_8194, BaseApplication.getInstance().getEnv());
        assertEquals("TEST_8194", SharedPreferenceUtil.loadEnv(activity));
        assertEquals(PropertyHelper.getProperties("TEST_8194.oa.url"), EnvironmentHelper.getOaUrl());
        assertEquals(PropertyHelper.getProperties("TEST_8194.web.url"), EnvironmentHelper.getWebUrl());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelLeavesTheEnvironmentAlone() {
        ChangeServerActivity activity = Robolectric.setupActivity(ChangeServerActivity.class);

        // After cancelling, no environment is saved, so loadEnv gives an empty string, and the
        // screen stays open.
        pick(activity, 7).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Environment.Env.RELEASE, BaseApplication.getInstance().getEnv());
        assertEquals("", SharedPreferenceUtil.loadEnv(activity));
        assertFalse(activity.isFinishing());
    }
}
