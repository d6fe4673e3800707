package com.elnoria.hschefu.staff;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.elnoria.hschefu.base.net.protocol.Resps;
import com.elnoria.hschefu.oa.oasystem.context.UserManager;
import com.elnoria.hschefu.oa.oasystem.model.vo.User;
import com.elnoria.hschefu.staff.api.remote.ApiService;
import com.elnoria.hschefu.staff.bean.api.LoginBean;
import com.elnoria.hschefu.staff.utils.PreUtils;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** For tests: a seeded user logged in the way LoginActivity stores the answer; time on the main looper. */
public final class StaffLogin {

    private StaffLogin() {}

    public static User as(String phone, String pwd) throws Exception {
        Backend.start();
        Resps<User> r = ApiService.getInstance().toLogin(new LoginBean(phone, pwd)).execute().body();
        User u = r.getData();
        PreUtils.INSTANCE.saveToken(u.getToken());
        PreUtils.INSTANCE.savePhone(phone);
        UserManager.saveUser(u);
        // and the profile (roles) as the main screen keeps it on opening
        PreUtils.INSTANCE.saveUser(ApiService.getInstance().getUserById(u).execute().body().getData());
        return u;
    }

    /** Lets ms pass on the main looper while the backend answers on other threads. */
    public static void pass(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The screen the app started last, opened with the intent the code built. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Assert.assertNotNull("no screen started", intent);
        Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lays a view out at phone width and its full height, so lists bind all their rows. */
    public static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }
}
