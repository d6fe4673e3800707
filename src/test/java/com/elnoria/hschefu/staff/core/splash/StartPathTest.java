/*
 * Walks the app's launch: splash with permissions granted, agreement accepted, channel screen,
 * login with a seeded salesman, then the main screen. At each step, next takes the latest started
 * intent from the application, checks its class and builds that activity from it. pass advances
 * the main looper between steps while the backend answers on other threads. The final checks cover
 * the menu names in order, the header, the message strip and the first notice in the popup.
 */
package com.elnoria.hschefu.staff.core.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoria.hschefu.oa.framework.ui.activity.SelectChannelActivity;
import com.elnoria.hschefu.oa.oasystem.module.TasksSupport;
import com.elnoria.hschefu.staff.Backend;
import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.bean.MenuViewModel;
import com.elnoria.hschefu.staff.core.main.HomeMenuAdapter;
import com.elnoria.hschefu.staff.core.main.MainActivity;
import com.elnoria.hschefu.staff.core.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's start: splash (agreement) → channel → login with a seeded salesman → main screen menus. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    /** Lets time pass on the main looper while the backend answers on other threads. */
    static void pass(long ms) throws InterruptedException {
        // Time advances in 100 ms looper steps with a 20 ms real sleep each, so pass(2000) makes
        // 20 steps and about 400 ms of real waiting. Any ms from 1 to 100 still makes one step; 0
        // makes none.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Fails if no screen was started or the wrong one was. Otherwise it builds the screen with
     * setup(), so it is resumed and ready to click.
     */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void seededSalesmanReachesHisMenus() throws Exception {
        Backend.start();
        // the user grants the permissions the splash asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A launcher-style ACTION_MAIN intent, as the app is started from the home screen.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        pass(2000);
        Dialog agreement = ShadowDialog.getLatestDialog();
        // Accepting the agreement lets the splash go on to the channel screen.
        agreement.findViewById(R.id.tv_agree).performClick();
        pass(500);

        SelectChannelActivity channel = next(SelectChannelActivity.class);
        // btnTm comes from the oa module's resources, not the staff app's.
        channel.findViewById(com.elnoria.hschefu.oa.R.id.btnTm).performClick();

        LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.user_phone).findViewById(R.id.edit_content)).setText("13800000001");
        ((EditText) login.findViewById(R.id.user_psw).findViewById(R.id.edit_content)).setText("sales1234");
        // login is called directly with its button, as the layout's click would.
        login.login(login.findViewById(R.id.btn_login));
        pass(3000);

        MainActivity main = next(MainActivity.class);
        // The main screen loads its menus, messages and notices from the backend, so it is given
        // time before they are read.
        pass(3000);
        RecyclerView menus = main.findViewById(R.id.rvHomepage);
        List<String> names = new ArrayList<>();
        for (MenuViewModel m : ((HomeMenuAdapter) menus.getAdapter()).getData()) names.add(m.getName());
        // The menu names are compared as a whole list, so both the order and the count matter.
        assertEquals(Arrays.asList("我的订单", "我的任务", "贷款计算", "我的客户", "我的车辆", "资料上传", "更多"), names);
        // the header names the user, the message strip shows the latest unread letter (customer book first)
        assertEquals("张三", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        assertEquals("业务员", ((TextView) main.findViewById(R.id.user_type_c)).getText().toString());
        assertEquals("客户钱七预约明天上午到店看车。", ((TextView) main.findViewById(R.id.tvMessage)).getText().toString());
        // the notice popup: the notices of page 1 (ten a page), the newest first
        DialogFragment notice = (DialogFragment) main.getFragmentManager().findFragmentByTag("f");
        RecyclerView notices = notice.getView().findViewById(R.id.dialog_notice_rv);
        assertEquals("系统维护通知", TasksSupport.rowText(notices, 0, R.id.item_dialog_notice_title));
    }
}
