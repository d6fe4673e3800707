/*
 * Robolectric tests of the security settings screen and of the dialog that leads to it. The first
 * test signs a user in through TasksSupport, builds the screen and polls until the status view
 * shows the expected text. The second test reaches SecurityUtil's dialog method by reflection and
 * shows the dialog over a plain Activity. It then presses the dialog's OK button and checks which
 * screen that press started.
 */
package com.elnoria.hschefu.oa.oasystem.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.TasksSupport;
import com.elnoria.hschefu.oa.oasystem.module.user.utils.SecurityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job: security settings (from the settings screen) show the face-check state the server holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SecuritySettingActivityTest {

    @Test
    public void showsTheFaceCheckStateOfTheSignedInUser() throws Exception {
        TasksSupport.signIn("wangwu", "sales5678");
        SecuritySettingActivity activity = Robolectric.setupActivity(SecuritySettingActivity.class);
        TextView status = activity.findViewById(R.id.tv_security_status);
        // The status text is filled in after the screen is set up, so the test polls with waitFor
        // rather than reading the text once.
        TasksSupport.waitFor(() -> "未开启".contentEquals(status.getText()));
    }

    @Test
    public void aSecurityStatusToActOnIsShownAndLeadsToTheSettings() throws Exception {
        android.app.Activity home = Robolectric.setupActivity(android.app.Activity.class);
        // as the status check answers code 4 (no ID card on file)
        java.lang.reflect.Method show = SecurityUtil.class.getDeclaredMethod("showSetSecurityDialog", android.content.Context.class, String.class, int.class);
        // setAccessible lets invoke reach the method even if it is not public; without it, invoke
        // on a non-public member throws IllegalAccessException.
        show.setAccessible(true);
        show.invoke(SecurityUtil.INSTANCE, home, "为您的账户更加安全需要上传本人身份证信息用于启单时进行身份验证。", SecurityUtil.INSTANCE.getTYPE_RPBasic());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        dialog.findViewById(R.id.ok_button).performClick();
        // The plain Activity's shadow records the intent the OK button started, so its component
        // class shows the target screen.
        assertEquals(SecuritySettingActivity.class.getName(), org.robolectric.Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
