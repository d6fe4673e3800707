package com.elnoria.hschefu.staff;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elnoria.hschefu.base.net.protocol.Resps;
import com.elnoria.hschefu.oa.oasystem.context.UserManager;
import com.elnoria.hschefu.oa.oasystem.model.vo.User;
import com.elnoria.hschefu.staff.api.remote.ApiService;
import com.elnoria.hschefu.staff.bean.api.LoginBean;
import com.elnoria.hschefu.staff.utils.PreUtils;

import java.time.Duration;

/** For tests: a seeded user logged in the way LoginActivity stores the answer; time on the main looper. */
public final class StaffLogin {

    private StaffLogin() {}

    public static User as(String phone, String pwd) throws Exception {
        Backend.start();
        Resps<User> r = ApiService.getInstance().toLogin(new LoginBean(phone, pwd)).execute().body();
        User u = r.getData();
        PreUtils.INSTANCE.saveT(u.getToken());
        PreUtils.INSTANCE.saveP(phone);
        UserManager.saveUser(u);
        return u;
    }

    /** Lets ms pass on the main looper while the backend answers on other threads. */
    public static void pass(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
