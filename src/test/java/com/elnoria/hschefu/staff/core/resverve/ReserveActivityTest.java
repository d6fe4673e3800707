package com.elnoria.hschefu.staff.core.resverve;

import static org.junit.Assert.assertEquals;

import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.bean.even.ReserveEven;
import com.elnoria.hschefu.staff.core.CarScreens;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Reservation: a car is not reserved before the deposit photo is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ReserveActivityTest {

    @Test
    public void noReservationWithoutThePhoto() throws Exception {
        CarScreens.salesman();
        EventBus.getDefault().postSticky(new ReserveEven("101", "朗逸", "reserve"));
        ReserveActivity screen = Robolectric.buildActivity(ReserveActivity.class).setup().get();
        screen.findViewById(R.id.btn_reservecar).performClick();
        CarScreens.pass(200);
        assertEquals("请等待图片上传完成", ShadowToast.getTextOfLatestToast());
    }
    /** Seeded car 132 is on the platform ("P"): with the deposit photo from the album and the buyer, it is reserved; the server's car is then reserved ("O"). */
    @Test
    public void reservedWithTheDepositPhoto() throws Exception {
        CarScreens.salesman();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        EventBus.getDefault().postSticky(new ReserveEven("132", "朗逸", "reserve"));
        ReserveActivity screen = Robolectric.buildActivity(ReserveActivity.class).setup().visible().get();
        screen.findViewById(R.id.show_img).performClick(); // 拍照 / 从手机相册选择
        android.widget.ListView sheet = com.elnoria.hschefu.oa.oasystem.module.TasksSupport.listIn(
                org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        sheet.performItemClick(sheet.getAdapter().getView(1, null, sheet), 1, 1);
        android.content.Intent album = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        org.robolectric.Shadows.shadowOf(screen).receiveResult(album, android.app.Activity.RESULT_OK, new android.content.Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                new java.util.ArrayList<>(java.util.Collections.singletonList(new java.io.File("stubs/files/seed/car-101.png").getAbsolutePath()))));
        CarScreens.pass(2000);
        ((android.widget.EditText) screen.findViewById(R.id.user_name)).setText("赵六");
        ((android.widget.EditText) screen.findViewById(R.id.user_phone)).setText("13900000002");
        screen.findViewById(R.id.btn_reservecar).performClick();
        CarScreens.pass(2000);

        org.junit.Assert.assertTrue("toast: " + ShadowToast.getTextOfLatestToast(), screen.isFinishing());
        assertEquals("O", com.elnoria.hschefu.staff.api.remote.ApiService.getInstance().getCarById("132").execute().body().getData().car_stat);
    }
}
