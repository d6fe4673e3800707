package com.elnoria.hschefu.oa.oasystem.module.user.activity;

import android.widget.TextView;

import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.TasksSupport;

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
        TasksSupport.waitFor(() -> "未开启".contentEquals(status.getText()));
    }
}
