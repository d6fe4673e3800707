package com.elnoria.hschefu.staff.core.findcar;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.core.CarScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Vehicle source (home "vehicleSource" starts it plainly): the cars on offer come from the server. */
@RunWith(RobolectricTestRunner.class)
public class BibasicFindCarActivityTest {

    @Test
    public void listsTheCarsOnOffer() throws Exception {
        CarScreens.salesman();
        BibasicFindCarActivity screen = Robolectric.buildActivity(BibasicFindCarActivity.class).setup().get();
        CarScreens.pass(2000);
        RecyclerView list = screen.findViewById(R.id.buy_car_list);
        assertEquals(2, CarScreens.rows(list)); // the two seeded cars
    }
}
