package com.elnoria.hschefu.staff.core.sendcar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.elnoria.hschefu.staff.AppManager;
import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.bean.even.MainEven;
import com.elnoria.hschefu.staff.core.CarScreens;
import com.elnoria.hschefu.staff.core.main.MainActivity;
import com.elnoria.hschefu.staff.core.mainmune.MyCarMenuListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Send a store: home "materialUpload", "车商信息录入" (Router); the form's checks (parity) refuse an empty store, the photo first. */
@RunWith(RobolectricTestRunner.class)
public class SendStoreActivityTest {

    @Test
    public void anEmptyStoreIsNotSent() throws Exception {
        CarScreens.salesman();
        AppManager.getInstance().post(new MainEven(MainActivity.class.getSimpleName(), "资料上传"));
        ActivityController<MyCarMenuListActivity> menuRun = Robolectric.buildActivity(MyCarMenuListActivity.class).setup();
        MyCarMenuListActivity menu = menuRun.get();
        RecyclerView items = menu.findViewById(R.id.car_list);
        CarScreens.rows(items);
        items.scrollToPosition(2);
        CarScreens.rows(items);
        items.findViewHolderForAdapterPosition(2).itemView.performClick();

        ActivityController<SendStoreActivity> screenRun = Robolectric.buildActivity(SendStoreActivity.class,
                Shadows.shadowOf((Activity) menu).getNextStartedActivity()).setup();
        SendStoreActivity screen = screenRun.get();
        screen.findViewById(R.id.btn_tocheckcar).performClick();
        CarScreens.pass(200);
        assertEquals("门店照片不能为空", ShadowToast.getTextOfLatestToast());
        screenRun.destroy();
        menuRun.destroy();
    }
}
