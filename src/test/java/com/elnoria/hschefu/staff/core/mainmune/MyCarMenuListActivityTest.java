package com.elnoria.hschefu.staff.core.mainmune;

import static com.elnoria.hschefu.staff.StaffLogin.layout;
import static com.elnoria.hschefu.staff.StaffLogin.next;
import static com.elnoria.hschefu.staff.StaffLogin.pass;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elnoria.hschefu.staff.AppManager;
import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.StaffLogin;
import com.elnoria.hschefu.staff.core.main.HomeMenuAdapter;
import com.elnoria.hschefu.staff.core.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My cars: the home menu "我的车辆" opens its menu, with the salesman's store count from the server. */
@RunWith(RobolectricTestRunner.class)
public class MyCarMenuListActivityTest {

    @Test
    public void homeMenuOpensMyCars() throws Exception {
        StaffLogin.as("13800000003", "sales5678");
        AppManager.getInstance().initBaiDu(); // as the splash does once its permissions are granted
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pass(3000);
        RecyclerView menus = main.findViewById(R.id.rvHomepage);
        layout(menus);
        HomeMenuAdapter adapter = (HomeMenuAdapter) menus.getAdapter();
        int pos = -1;
        for (int i = 0; i < adapter.getData().size(); i++) if ("我的车辆".equals(adapter.getData().get(i).getName())) pos = i;
        menus.findViewHolderForAdapterPosition(pos).itemView.performClick();

        MyCarMenuListActivity cars = next(MyCarMenuListActivity.class);
        pass(2000);
        assertEquals("我的车辆", ((TextView) cars.findViewById(R.id.title_label)).getText().toString());
        RecyclerView list = cars.findViewById(R.id.car_list);
        layout(list);
        assertEquals(4, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder stores = list.findViewHolderForAdapterPosition(2);
        assertEquals("我的门店", ((MenuListAdapter.ViewHolder) stores).getTextTitle().getText().toString());
        assertEquals("1辆", ((MenuListAdapter.ViewHolder) stores).getNum().getText().toString());
    }
}
