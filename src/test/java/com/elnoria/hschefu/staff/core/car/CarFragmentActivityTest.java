package com.elnoria.hschefu.staff.core.car;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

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

/** My cars: home "myCars" opens the menu, "个人车辆" the car tabs; the "审核中" tab lists the salesman's car in review from the server; a "被驳回" row opens the car. */
@RunWith(RobolectricTestRunner.class)
public class CarFragmentActivityTest {

    @Test
    public void showsTheSalesmansCars() throws Exception {
        CarScreens.salesman();
        AppManager.getInstance().post(new MainEven(MainActivity.class.getSimpleName(), "我的车辆"));
        ActivityController<MyCarMenuListActivity> menuRun = Robolectric.buildActivity(MyCarMenuListActivity.class).setup();
        MyCarMenuListActivity menu = menuRun.get();
        RecyclerView items = menu.findViewById(R.id.car_list);
        CarScreens.rows(items);
        items.findViewHolderForAdapterPosition(0).itemView.performClick();

        ActivityController<CarFragmentActivity> screenRun = Robolectric.buildActivity(CarFragmentActivity.class,
                Shadows.shadowOf((Activity) menu).getNextStartedActivity()).setup();
        CarFragmentActivity screen = screenRun.get();
        assertEquals("个人车辆", ((TextView) screen.findViewById(R.id.title_label)).getText().toString());
        screen.findViewById(R.id.indicator2).performClick();
        CarScreens.pass(2000);

        RecyclerView list = ((ViewGroup) screen.findViewById(R.id.pager)).getChildAt(1).findViewById(R.id.car_list); // the second tab's list
        java.util.List<String> titles = new java.util.ArrayList<>(); // the seeded car in review among the salesman's (others' tests add theirs)
        for (int i = 0; i < CarScreens.rows(list); i++) titles.add(((TextView) list.getChildAt(i).findViewById(R.id.text_title)).getText().toString());
        org.junit.Assert.assertTrue(titles.toString(), titles.contains("宝来") && !titles.contains("朗逸")); // not his cars on the platform

        // the rejected tab: its row shows, and a tap on it opens the car
        screen.findViewById(R.id.indicator3).performClick();
        CarScreens.pass(2000);
        RecyclerView rejected = ((ViewGroup) screen.findViewById(R.id.pager)).getChildAt(2).findViewById(R.id.car_list);
        CarScreens.rows(rejected);
        android.view.View row = rejected.getChildAt(0);
        assertEquals("被驳回", ((TextView) row.findViewById(R.id.text_type)).getText().toString());
        android.view.View tapped = row.findViewById(R.id.text_title); // as a finger on the title: the clickable view holding it
        while (!tapped.isClickable()) tapped = (android.view.View) tapped.getParent();
        tapped.performClick();
        android.content.Intent card = Shadows.shadowOf((Activity) screen).getNextStartedActivity();
        assertEquals(com.elnoria.hschefu.staff.core.detail.car.CarCardActivity.class.getName(), card.getComponent().getClassName());
        screenRun.destroy();
        menuRun.destroy();
    }
}
