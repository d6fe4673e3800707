package com.elnoria.hschefu.staff.core.sendcar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.AppManager;
import com.elnoria.hschefu.staff.bean.even.MainEven;
import com.elnoria.hschefu.staff.core.main.MainActivity;
import com.elnoria.hschefu.staff.core.CarScreens;
import com.elnoria.hschefu.staff.core.mainmune.MyCarMenuListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Send a car (home "materialUpload", "个人车辆信息录入" through Router): nothing is sent before the server accepts the VIN; then the form's checks (parity) stop an empty car. */
@RunWith(RobolectricTestRunner.class)
public class SendPrivateCarActivityTest {

    @Test
    public void theVinComesFirstThenTheFormChecks() throws Exception {
        CarScreens.salesman();
        AppManager.getInstance().post(new MainEven(MainActivity.class.getSimpleName(), "资料上传"));
        ActivityController<MyCarMenuListActivity> menuRun = Robolectric.buildActivity(MyCarMenuListActivity.class).setup();
        Activity menu = menuRun.get();
        RecyclerView items = menu.findViewById(R.id.car_list);
        CarScreens.rows(items);
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        ActivityController<SendPrivateCarActivity> screenRun = Robolectric.buildActivity(SendPrivateCarActivity.class,
                Shadows.shadowOf(menu).getNextStartedActivity()).setup();
        SendPrivateCarActivity screen = screenRun.get();

        screen.findViewById(R.id.btn_tocheckcar).performClick();
        assertEquals("请先验证车架号", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.vin_edit)).setText("LSVAA4182E2000099");
        CarScreens.pass(1500);
        assertEquals("该车架号可以使用", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btn_tocheckcar).performClick();
        CarScreens.pass(200);
        assertEquals("年检到期日不能为空", ShadowToast.getTextOfLatestToast());
        screenRun.destroy();
        menuRun.destroy();
    }
}
