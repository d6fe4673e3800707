/*
 * Changes a clerk's password through the security settings and checks the result on the server. A
 * short password is refused by the screen. The accepted change ends with SelectChannelActivity
 * being started, after which the old password no longer logs in. The seeded password is then set
 * back for later tests in the JVM.
 */
package com.elnoria.hschefu.staff.core.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.elnoria.hschefu.oa.framework.ui.activity.SelectChannelActivity;
import com.elnoria.hschefu.oa.oasystem.module.user.activity.SecuritySettingActivity;
import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.StaffLogin;
import com.elnoria.hschefu.staff.api.remote.ApiService;
import com.elnoria.hschefu.staff.bean.api.LoginBean;
import com.elnoria.hschefu.staff.bean.api.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job: change password (settings → 安全设置 → 修改密码): a short one refused; then logged out, the new one logs in. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordTest {

    /**
     * Types the old password and puts the new one in both the new and repeat fields, then calls
     * savePsw directly with the save button as its view.
     */
    private static void fill(ModifyActivity a, String old, String pwd) {
        ((EditText) a.findViewById(R.id.old_psw).findViewById(R.id.edit_content)).setText(old);
        ((EditText) a.findViewById(R.id.new_psw).findViewById(R.id.edit_content)).setText(pwd);
        ((EditText) a.findViewById(R.id.double_psw).findViewById(R.id.edit_content)).setText(pwd);
        a.savePsw(a.findViewById(R.id.staff_savePsw));
    }

    @Test
    public void changesThePasswordFromSecuritySettings() throws Exception {
        StaffLogin.as("13800000005", "clerk1234");
        SecuritySettingActivity security = Robolectric.buildActivity(SecuritySettingActivity.class).setup().get();
        security.findViewById(R.id.ll_update_pwd).performClick();
        Intent modify = shadowOf(security).getNextStartedActivity();
        // The intent is resolved through the package manager instead of reading its component, so
        // the check holds however the settings screen addresses ModifyActivity.
        assertEquals(ModifyActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(modify, 0).activityInfo.name);
        ModifyActivity a = Robolectric.buildActivity(ModifyActivity.class, modify).setup().get();

        fill(a, "clerk1234", "ab12");
        // "ab12" has 4 characters, under the 8 the toast asks for.
        assertEquals("密码不能少于8位", ShadowToast.getTextOfLatestToast());
        fill(a, "clerk1234", "clerk9876");
        StaffLogin.pass(2000);
        Intent next;
        // Started activities are drained until SelectChannelActivity. If it never started, the
        // loop ends on null and the next line throws.
        do next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !SelectChannelActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals(SelectChannelActivity.class.getName(), next.getComponent().getClassName());

        // Logging in with the old password yields no data, so the change reached the server.
        assertNull(ApiService.getInstance().toLogin(new LoginBean("13800000005", "clerk1234")).execute().body().getData());
        StaffLogin.as("13800000005", "clerk9876");
        // back to the seeded password for the other tests of this JVM
        UserBean back = new UserBean();
        back.oldPwd = "clerk9876";
        back.pwd = back.repeatPwd = "clerk1234";
        ApiService.getInstance().modifyPwd(back).execute();
    }
}
