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
}
