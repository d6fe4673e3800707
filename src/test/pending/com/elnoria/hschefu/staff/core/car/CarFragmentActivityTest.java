package com.elnoria.hschefu.staff.core.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.bean.even.MenuListEven;
import com.elnoria.hschefu.staff.core.CarScreens;
import com.elnoria.hschefu.staff.core.mainmune.MyCarMenuListActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My cars: the menu's "个人车辆" opens the car tabs with the salesman's cars from the server. */
@RunWith(RobolectricTestRunner.class)
public class CarFragmentActivityTest {

    @Test
    public void showsTheSalesmansCars() throws Exception {
        CarScreens.salesman();
        EventBus.getDefault().postSticky(new MenuListEven(MyCarMenuListActivity.class.getSimpleName(), "个人车辆"));
        CarFragmentActivity screen = Robolectric.buildActivity(CarFragmentActivity.class).setup().get();
        CarScreens.pass(2000);

        assertEquals("个人车辆", ((TextView) screen.findViewById(R.id.title_label)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.car_list);
        assertTrue(CarScreens.rows(list) > 0);
    }
}
