/*
 * Exercises ReserveActivity for the salesman logged in by CarScreens.salesman. One test starts it
 * from a sticky ReserveEven with no photo, and two reach it from a row of the sell list through
 * sellRow. pickPhoto supplies the photo by answering the album request with a seeded file path.
 * Success is then read back from the server with ApiService.getCarById, whose car_stat must
 * change.
 */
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

    /**
     * The reserve button is pressed with no photo picked, and the car comes from the sticky event
     * instead of a list or detail screen.
     */
    @Test
    public void noReservationWithoutThePhoto() throws Exception {
        CarScreens.salesman();
        // postSticky keeps the event for subscribers that register later, so an activity that
        // registers when built on the next line can still receive it.
        EventBus.getDefault().postSticky(new ReserveEven("101", "朗逸", "reserve"));
        ReserveActivity screen = Robolectric.buildActivity(ReserveActivity.class).setup().get();
        screen.findViewById(R.id.btn_reservecar).performClick();
        CarScreens.pass(200);
        assertEquals("请等待图片上传完成", ShadowToast.getTextOfLatestToast());
    }
    /** 拍照 / 从手机相册选择 → the album, answered with a seeded car photo. */
    private static void pickPhoto(ReserveActivity screen) throws InterruptedException {
            // show_img opens a choice sheet as a dialog, and its ListView is found in that
            // dialog's decor view.
            screen.findViewById(R.id.show_img).performClick();
            android.widget.ListView sheet = com.elnoria.hschefu.oa.oasystem.module.TasksSupport.listIn(
                    org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
            // Item 1 is the album choice; getView builds that row afresh only to pass it as the
            // clicked view.
            sheet.performItemClick(sheet.getAdapter().getView(1, null, sheet), 1, 1);
            // getNextStartedActivityForResult consumes the album request, and its own intent is
            // used to answer it so the result matches that request.
            android.content.Intent album = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
            // The result carries one absolute path in a list under SELECTED_PHOTOS.
            org.robolectric.Shadows.shadowOf(screen).receiveResult(album, android.app.Activity.RESULT_OK, new android.content.Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                    new java.util.ArrayList<>(java.util.Collections.singletonList(new java.io.File("stubs/files/seed/car-101.png").getAbsolutePath()))));
            CarScreens.pass(2000);
    }

    /** Seeded car 132 is on the platform ("P"): its detail shows its dates; with the deposit photo from the album and the buyer, it is reserved; the server's car is then reserved ("O"). */
    @Test
    public void reservedWithTheDepositPhoto() throws Exception {
        CarScreens.salesman();
        // Camera and storage permissions are granted before the photo flow runs.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The environment reports external storage as mounted for the photo flow.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // 我要卖的车 → 朗逸 → 车辆详情, which reads the car's dates → 预定
        com.elnoria.hschefu.staff.core.detail.CarDetailActivity detail = Robolectric.buildActivity(
                com.elnoria.hschefu.staff.core.detail.CarDetailActivity.class, sellRow("朗逸")).setup().get();
        CarScreens.pass(2000);
        // The detail reads the car's inspection date, shown as 年检到期 with year and month.
        assertEquals("年检到期: 2027年06月", ((android.widget.TextView) detail.findViewById(R.id.four_1)).getText().toString());
        detail.findViewById(R.id.reserve_car).performClick();
        // ReserveActivity is built from the intent the detail started, so it receives whatever
        // extras the detail put there.
        ReserveActivity screen = Robolectric.buildActivity(ReserveActivity.class,
                org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity()).setup().visible().get();
        pickPhoto(screen);
        ((android.widget.EditText) screen.findViewById(R.id.user_name)).setText("赵六");
        ((android.widget.EditText) screen.findViewById(R.id.user_phone)).setText("13900000002");
        // The reservation is submitted with the photo, the buyer's name and the buyer's phone
        // filled in.
        screen.findViewById(R.id.btn_reservecar).performClick();
        CarScreens.pass(2000);

        // The latest toast is put in the failure message, so a refused reservation shows what the
        // screen said.
        org.junit.Assert.assertTrue("toast: " + ShadowToast.getTextOfLatestToast(), screen.isFinishing());
        // The status is read back through ApiService rather than from the screen, so this checks
        // the change on the server.
        assertEquals("O", com.elnoria.hschefu.staff.api.remote.ApiService.getInstance().getCarById("132").execute().body().getData().car_stat);
    }

    /** 我要卖的车's row of the car: the screen it starts. */
    private static android.content.Intent sellRow(String car) throws InterruptedException {
        // The MainEven is posted before the list is built, so it opens as 我要卖的车.
        com.elnoria.hschefu.staff.AppManager.getInstance().post(new com.elnoria.hschefu.staff.bean.even.MainEven("我要卖的车", "我要卖的车"));
        com.elnoria.hschefu.staff.core.car.CarListActivity sell = Robolectric.buildActivity(com.elnoria.hschefu.staff.core.car.CarListActivity.class).setup().get();
        CarScreens.pass(2000);
        android.support.v7.widget.RecyclerView list = sell.findViewById(R.id.car_list);
        android.view.View tapped = null;
        // The loop keeps the last row whose title matches, and if none matches, tapped stays null
        // and the test fails in the walk below.
        for (int i = 0; i < CarScreens.rows(list); i++) {
            android.widget.TextView title = list.getChildAt(i).findViewById(R.id.text_title);
            if (car.contentEquals(title.getText())) tapped = title;
        }
        while (!tapped.isClickable()) tapped = (android.view.View) tapped.getParent();
        tapped.performClick();
        CarScreens.pass(1000);
        // The returned intent is whatever screen the row started, and callers either check it or
        // build from it.
        return org.robolectric.Shadows.shadowOf(sell).getNextStartedActivity();
    }

    /** The contract of a reserved car (seeded 3701, reserved by him): 我要卖的车's row opens it with the buyer of its
     *  trade; with the signed contract's photo and 全款 it is handed in, and the car goes to the archive audit (F). */
    @Test
    public void theContractOfAReservedCarIsReached() throws Exception {
        CarScreens.salesman();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        android.content.Intent next = sellRow("帕萨特");
        // A reserved car's row opens ReserveActivity directly instead of the car detail, and the
        // class name confirms this.
        assertEquals(ReserveActivity.class.getName(), next.getComponent().getClassName());

        ReserveActivity screen = Robolectric.buildActivity(ReserveActivity.class, next).setup().visible().get();
        CarScreens.pass(2000);
        // The buyer of the existing trade is prefilled, and the trade_type choice is visible for
        // this contract.
        assertEquals("郑十", ((android.widget.EditText) screen.findViewById(R.id.user_name)).getText().toString());
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.trade_type).getVisibility());
        pickPhoto(screen);
        ((android.widget.RadioButton) screen.findViewById(R.id.r1)).performClick(); // 全款
        // The contract is handed in with the photo and 全款 chosen, and no buyer fields are typed
        // because they came prefilled.
        screen.findViewById(R.id.btn_reservecar).performClick();
        CarScreens.pass(2000);

        org.junit.Assert.assertTrue("toast: " + ShadowToast.getTextOfLatestToast(), screen.isFinishing());
        // The server's record for 3701 must now read F.
        assertEquals("F", com.elnoria.hschefu.staff.api.remote.ApiService.getInstance().getCarById("3701").execute().body().getData().car_stat);
    }
}
