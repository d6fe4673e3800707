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
        int rows = CarScreens.rows(list); // the seeded cars (and those other tests add)
        org.junit.Assert.assertTrue(rows >= 3);

        // 筛选 opens the filter screen; a tap on a row's price opens that car
        ((android.widget.RadioButton) screen.findViewById(R.id.radio4)).performClick();
        android.content.Intent filter = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
        android.view.View tapped = null; // car 102's price
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView price = list.getChildAt(i).findViewById(R.id.text_oldprice);
            if ("9.8万".equals(price.getText().toString())) tapped = price;
        }
        org.junit.Assert.assertNotNull(tapped);
        while (!tapped.isClickable()) tapped = (android.view.View) tapped.getParent();
        tapped.performClick();
        android.content.Intent card = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(com.elnoria.hschefu.staff.core.detail.car.CarCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("102", card.getStringExtra("carId"));
    }

    @Test
    public void sortsTheCarsByPrice() throws Exception {
        CarScreens.salesman();
        BibasicFindCarActivity screen = Robolectric.buildActivity(BibasicFindCarActivity.class).setup().get();
        CarScreens.pass(2000);
        ((android.widget.RadioButton) screen.findViewById(R.id.radio1)).performClick(); // 默认排序 opens the orders
        RecyclerView orders = screen.findViewById(R.id.filter_list_order);
        CarScreens.rows(orders);
        android.view.View lowest = orders.getChildAt(2);
        assertEquals("价格最低", ((android.widget.TextView) lowest.findViewById(R.id.title)).getText().toString());
        lowest.performClick();
        CarScreens.pass(2000);

        RecyclerView list = screen.findViewById(R.id.buy_car_list);
        java.util.List<String> seeded = new java.util.ArrayList<>(); // the seeded cars' prices, as they show (others' tests add cars)
        for (int i = 0; i < CarScreens.rows(list); i++) {
            String p = ((android.widget.TextView) list.getChildAt(i).findViewById(R.id.text_oldprice)).getText().toString();
            if (java.util.Arrays.asList("7.9万", "8.5万", "9.8万").contains(p)) seeded.add(p);
        }
        assertEquals("[7.9万, 8.5万, 9.8万]", seeded.toString());
        assertEquals("价格最低", ((android.widget.TextView) screen.findViewById(R.id.radio1)).getText().toString());
    }
}
