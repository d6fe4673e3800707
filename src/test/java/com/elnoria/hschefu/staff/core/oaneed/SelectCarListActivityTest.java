package com.elnoria.hschefu.staff.core.oaneed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elnoria.hschefu.oa.oasystem.model.event.CarDetailEvent;
import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.core.CarScreens;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choosing one of the salesman's unsold cars for an OA business (home "线上车源"). */
@RunWith(RobolectricTestRunner.class)
public class SelectCarListActivityTest {

    public static class Business {
        final List<CarDetailEvent> chosen = new ArrayList<>();
        @Subscribe public void on(CarDetailEvent e) { chosen.add(e); }
    }

    @Test
    public void listsTheUnsoldCarsAndHandsTheChosenOneToTheBusiness() throws Exception {
        CarScreens.salesman();
        Business business = new Business();
        EventBus.getDefault().register(business);
        SelectCarListActivity screen = Robolectric.buildActivity(SelectCarListActivity.class).setup().get();
        CarScreens.pass(1500);

        RecyclerView list = screen.findViewById(R.id.rv_car_list);
        android.view.View row = null; // the seeded car among the salesman's (others' tests add theirs)
        for (int i = 0; i < CarScreens.rows(list); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_car_name);
            if ("朗逸".equals(name.getText().toString())) row = list.getChildAt(i);
        }
        assertTrue(row != null);

        row.performClick();
        assertEquals(1, business.chosen.size());
        assertTrue(screen.isFinishing());
        EventBus.getDefault().unregister(business);
    }
    public static class Form {
        final List<com.elnoria.hschefu.oa.oasystem.model.event.FilterCarEvent> chosen = new ArrayList<>();
        @Subscribe public void on(com.elnoria.hschefu.oa.oasystem.model.event.FilterCarEvent e) { chosen.add(e); }
    }

    /** The OA model picker (a business's car field, not an online car): 用途, 品牌, 车系, then the model is handed to the form. */
    @Test
    public void theModelPickerHandsTheChosenModelToTheForm() throws Exception {
        CarScreens.salesman();
        Form form = new Form();
        EventBus.getDefault().register(form);
        com.elnoria.hschefu.staff.core.oaneed.carname.CarNameEditActivity screen =
                Robolectric.buildActivity(com.elnoria.hschefu.staff.core.oaneed.carname.CarNameEditActivity.class).setup().visible().get();
        choose(screen);
        assertEquals(1, form.chosen.size());
        assertTrue(screen.isFinishing());
        EventBus.getDefault().unregister(form);
    }

    /** 用途, 品牌, 车系 and 车型 tapped in the model picker, as a finger taps their rows. */
    private static void choose(android.app.Activity screen) throws Exception {
        for (String choice : new String[]{"非运营", "大众", "上汽大众", "朗逸 2019款 1.5L 自动舒适版"}) {
            CarScreens.pass(1500);
            phone(screen);
            android.view.View decor = screen.getWindow().getDecorView();
            ArrayList<android.view.View> shown = new ArrayList<>();
            decor.findViewsWithText(shown, choice, android.view.View.FIND_VIEWS_WITH_TEXT);
            android.view.View row = null; // the list row showing the choice, as a finger taps it
            for (android.view.View v : shown) if (v.isShown() && choice.equals(((TextView) v).getText().toString())) row = v;
            assertTrue("no " + choice, row != null);
            while (!(row.getParent() instanceof RecyclerView) && !row.hasOnClickListeners()) row = (android.view.View) row.getParent();
            row.performClick();
        }
    }

    /**
     * From its caller: an e-stage business's detail (my orders, 1124) in edit mode, a VIN the server does not know typed, 车型
     * → the home screen opens the model picker → the chosen model shows in the form's 车型.
     */
    @Test
    public void theEStagesCarModelComesBackIntoTheBusinessForm() throws Exception {
        com.elnoria.hschefu.staff.core.main.MainActivity main = com.elnoria.hschefu.oa.oasystem.module.TasksSupport.home("13800000001", "sales1234");
        android.app.Activity detail = detail1124();
        detail.findViewById(R.id.btnRight).performClick(); // 编辑
        ((android.widget.EditText) detail.findViewById(R.id.etVin2)).setText("LSVAA4182E2000124"); // a VIN the server does not know
        CarScreens.pass(1500);
        assertTrue(detail.findViewById(R.id.tvCarBrand2).isEnabled()); // not recognized: the model is picked by hand
        while (org.robolectric.Shadows.shadowOf(main).getNextStartedActivity() != null) ; // what the home screen opened before
        detail.findViewById(R.id.tvCarBrand2).performClick();
        android.content.Intent picker = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(com.elnoria.hschefu.staff.core.oaneed.carname.CarNameEditActivity.class.getName(), picker.getComponent().getClassName());
        choose(Robolectric.buildActivity(com.elnoria.hschefu.staff.core.oaneed.carname.CarNameEditActivity.class, picker).setup().visible().get());
        TextView model = detail.findViewById(R.id.tvCarBrand2);
        com.elnoria.hschefu.staff.StaffLogin.layout(detail.getWindow().getDecorView());
        assertTrue(model.isShown());
        assertEquals("朗逸 2019款 1.5L 自动舒适版", model.getText().toString());
    }

    /** The detail of the seeded used-car e-stage business 1124 as my orders opens it. */
    private static android.app.Activity detail1124() throws Exception {
        com.elnoria.hschefu.oa.oasystem.module.business.BusinessTests.signIn("13800000001", "sales1234");
        android.app.Activity orders = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.elnoria.hschefu.oa.oasystem.module.business.activity.BusinessDetailActivity.Companion.start(orders, 0, "1124", "", null, 0, null, "1", null);
        android.app.Activity detail = Robolectric.buildActivity(com.elnoria.hschefu.oa.oasystem.module.business.activity.BusinessDetailActivity.class,
                org.robolectric.Shadows.shadowOf(orders).getNextStartedActivity()).setup().visible().get();
        com.elnoria.hschefu.oa.oasystem.module.business.BusinessTests.await(() ->
                "秦一".contentEquals(((TextView) detail.findViewById(R.id.et_loanerName)).getText()));
        return detail;
    }

    /** Lays the screen out at a phone's size, as it shows. */
    private static void phone(android.app.Activity screen) {
        android.view.View decor = screen.getWindow().getDecorView();
        decor.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /** The phone audit form of 1124 as its detail's 补充电审资料 opens it. */
    private static org.robolectric.android.controller.ActivityController<?> phoneAuditForm() throws Exception {
        android.app.Activity detail = detail1124();
        detail.findViewById(R.id.btn_supplement).performClick();
        org.robolectric.android.controller.ActivityController<?> form = Robolectric.buildActivity(
                com.elnoria.hschefu.oa.oasystem.module.mytask.activity.OnlyImageDataActivity.class,
                org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity()).setup().visible();
        CarScreens.pass(1500);
        return form;
    }

    /** From its caller: the form's 上牌城市 → the OA city picker → province, city → the city shows in the form. */
    @Test
    public void theChosenCityComesBackIntoThePhoneAuditForm() throws Exception {
        com.elnoria.hschefu.oa.oasystem.module.TasksSupport.home("13800000001", "sales1234");
        org.robolectric.android.controller.ActivityController<?> form = phoneAuditForm();
        form.get().findViewById(R.id.tv_registered_city).performClick();
        android.app.Activity cities = Robolectric.buildActivity(com.elnoria.hschefu.oa.oasystem.module.mytask.activity.CityFilterActivity.class,
                org.robolectric.Shadows.shadowOf(form.get()).getNextStartedActivity()).setup().visible().get();
        CarScreens.pass(1500);
        android.widget.ExpandableListView list = cities.findViewById(android.R.id.list);
        phone(cities);
        list.performItemClick(list.getChildAt(0), 0, 0); // 浙江省
        phone(cities);
        assertEquals("杭州市", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 0);
        form.newIntent(org.robolectric.Shadows.shadowOf(cities).getNextStartedActivity());
        assertEquals("杭州市", ((TextView) form.get().findViewById(R.id.tv_registered_city)).getText().toString());
    }

    /** From its caller: the used car's 补充电审资料 → 选车 → a row → the car's model and VIN fill the form. */
    @Test
    public void theChosenCarFillsThePhoneAuditForm() throws Exception {
        com.elnoria.hschefu.staff.core.main.MainActivity main = com.elnoria.hschefu.oa.oasystem.module.TasksSupport.home("13800000001", "sales1234");
        android.app.Activity form = phoneAuditForm().get();
        while (org.robolectric.Shadows.shadowOf(main).getNextStartedActivity() != null) ; // what the home screen opened before
        com.elnoria.hschefu.staff.StaffLogin.layout(form.getWindow().getDecorView());
        assertTrue(form.findViewById(R.id.btnRight).isShown());
        form.findViewById(R.id.btnRight).performClick(); // 选车
        SelectCarListActivity cars = Robolectric.buildActivity(SelectCarListActivity.class,
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        CarScreens.pass(1500);
        RecyclerView list = cars.findViewById(R.id.rv_car_list);
        for (int i = 0; i < CarScreens.rows(list); i++) {
            TextView plate = list.getChildAt(i).findViewById(R.id.tv_car_lpn);
            if ("浙A10101".equals(plate.getText().toString())) list.getChildAt(i).performClick();
        }
        assertEquals("LSVAA4182E2000001", ((TextView) form.findViewById(R.id.et_vin)).getText().toString());
        assertEquals("朗逸", ((TextView) form.findViewById(R.id.tv_car_type)).getText().toString());
        assertEquals("3", ((TextView) form.findViewById(R.id.et_odometer)).getText().toString()); // 32000 km in the field's 万公里
        assertEquals("2027-05", ((TextView) form.findViewById(R.id.tv_as_endtime)).getText().toString());
    }
}
