package com.elnoria.hschefu.staff.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elnoria.hschefu.base.net.protocol.Resps;
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil;
import com.elnoria.hschefu.oa.oasystem.context.UserManager;
import com.elnoria.hschefu.oa.oasystem.model.vo.User;
import com.elnoria.hschefu.staff.Backend;
import com.elnoria.hschefu.staff.api.remote.ApiService;
import com.elnoria.hschefu.staff.bean.api.LoginBean;
import com.elnoria.hschefu.staff.utils.PreUtils;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;

/** For the car-screen tests (issue 12): the seeded salesman logged in as LoginActivity stores him; time on the main looper. */
public final class CarScreens {

    private CarScreens() {}

    public static User salesman() throws Exception {
        EventBus.getDefault().removeAllStickyEvents(); // a fresh start: no events left by an earlier screen
        Backend.start();
        Resps<User> r = ApiService.getInstance().toLogin(new LoginBean("13800000001", "sales1234")).execute().body();
        User u = r.getData();
        PreUtils.INSTANCE.saveToken(u.getToken());
        PreUtils.INSTANCE.savePhone("13800000001");
        SharedPreferenceUtil.saveToken(u.getToken());
        SharedPreferenceUtil.savePhone("13800000001");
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

    /** Lays a list out so its rows are bound; gives its row count. */
    public static int rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
