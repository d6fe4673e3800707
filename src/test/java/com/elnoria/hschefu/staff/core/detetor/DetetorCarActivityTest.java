package com.elnoria.hschefu.staff.core.detetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.oa.oasystem.module.TasksSupport;
import com.elnoria.hschefu.staff.api.remote.ApiService;
import com.elnoria.hschefu.staff.bean.CarDetailBean;
import com.elnoria.hschefu.staff.core.CarScreens;
import com.elnoria.hschefu.staff.utils.PreUtils;
import com.elnoria.hschefu.staff.utils.PullManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Detector report: after login the home screen loads every dictionary (DictManager.saveAll); a car with a
 * level (seed car 101) opens its report as the car detail's 检测报告 does (PullManager.editDetector, EXAM_TYPE_S):
 * the exam groups of the dictionary car-exam and the car's level in stars.
 */
@RunWith(RobolectricTestRunner.class)
public class DetetorCarActivityTest {

    @Test
    public void theReportShowsTheExamGroups() throws Exception {
        com.elnoria.hschefu.staff.StaffLogin.as("13800000001", "sales1234");
        PreUtils.INSTANCE.putString("car-exam", "");
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.CALL_PHONE, android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        com.elnoria.hschefu.staff.AppManager.getInstance().initBaiDu(); // as the splash does
        org.robolectric.android.controller.ActivityController<com.elnoria.hschefu.staff.core.main.MainActivity> home =
                Robolectric.buildActivity(com.elnoria.hschefu.staff.core.main.MainActivity.class).setup();
        TasksSupport.waitFor(() -> !PreUtils.INSTANCE.getString("car-exam", "").isEmpty());
        home.destroy(); // off the app-wide EventBus before the next test
        CarDetailBean car = ApiService.getInstance().getCarById("101").execute().body().getData();
        PullManager.manager().editDetector(car, PullManager.Companion.getEXAM_TYPE_S());

        DetetorCarActivity screen = Robolectric.buildActivity(DetetorCarActivity.class).setup().get();
        assertFalse(screen.isFinishing());
        RecyclerView list = screen.findViewById(R.id.exam_list);
        CarScreens.rows(list);
        assertEquals("朗逸", ((TextView) list.getChildAt(0).findViewById(R.id.car_detail_name)).getText().toString()); // the report's head
        assertEquals("检测时间：2024-05-18 14:00:00", ((TextView) list.getChildAt(0).findViewById(R.id.car_d_time)).getText().toString()); // when it was handed in
        assertEquals("外观", ((TextView) list.getChildAt(1).findViewById(R.id.exam_title_name)).getText().toString());
        assertEquals("发动机舱", ((TextView) list.getChildAt(2).findViewById(R.id.exam_title_name)).getText().toString());
    }

    /** The screen rebuilt by the system while the album is open: the photo picked lands on the item whose panel asked for it. */
    @Test
    public void aPhotoPickedAfterTheScreenIsRebuiltGoesToItsItem() throws Exception {
        com.elnoria.hschefu.staff.StaffLogin.as("13800000001", "sales1234");
        CarDetailBean car = ApiService.getInstance().getCarById("132").execute().body().getData();
        PullManager.manager().editDetector(car, PullManager.Companion.getEXAM_TYPE_D_T());
        org.robolectric.android.controller.ActivityController<DetetorCarActivity> screen = Robolectric.buildActivity(DetetorCarActivity.class).setup();
        RecyclerView list = screen.get().findViewById(R.id.exam_list);
        CarScreens.rows(list);
        list.getChildAt(0).performClick(); // 外观 opens
        CarScreens.rows(list);
        list.getChildAt(1).performClick(); // 车身漆面's panel

        screen.recreate();
        String photo = new java.io.File("stubs/files/seed/idcard-1.png").getAbsolutePath();
        org.robolectric.Shadows.shadowOf(screen.get()).callOnActivityResult(7200, android.app.Activity.RESULT_OK,
                new android.content.Intent().putStringArrayListExtra("SELECTED_PHOTOS", new java.util.ArrayList<>(java.util.Arrays.asList(photo))));

        RecyclerView panel = screen.get().findViewById(R.id.model_list);
        CarScreens.rows(panel);
        assertEquals("车身漆面", ((TextView) panel.getChildAt(0).findViewById(R.id.title_text)).getText().toString());
        assertEquals(java.util.Arrays.asList(photo), screen.get().getOldItem().localImgs);
    }
}
