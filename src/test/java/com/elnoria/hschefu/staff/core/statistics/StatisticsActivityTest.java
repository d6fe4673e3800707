package com.elnoria.hschefu.staff.core.statistics;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.StaffLogin;
import com.elnoria.hschefu.staff.bean.StatisticsVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** Business statistics: one tile per business state the server counts. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {

    @Test
    public void showsTheCountedStates() throws Exception {
        StaffLogin.as("13800000002", "manager1234");
        StatisticsActivity a = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        StaffLogin.pass(2000);
        StatisticsAdapter adapter = (StatisticsAdapter) ((RecyclerView) a.findViewById(R.id.rv_statistics)).getAdapter();
        Set<String> names = new HashSet<>();
        for (StatisticsVo vo : adapter.getData()) names.add(vo.getName());
        assertEquals(new HashSet<>(java.util.Arrays.asList("审核中(7)", "已放款(1)")), names);
    }
}
