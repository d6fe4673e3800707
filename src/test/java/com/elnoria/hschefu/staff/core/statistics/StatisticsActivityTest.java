/*
 * Logs in as a manager, opens the statistics screen and checks that its tiles name exactly the
 * business states found in the seed file, each with its count, and that a loan-channel group
 * follows them. The expected labels are built from stubs/seed.json as "state(count)": two
 * businesses with one statusName and one with another give the set {"A(2)", "B(1)"}. The channel
 * check lays the root out first, since the group's list has no row views until then.
 */
package com.elnoria.hschefu.staff.core.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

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
        // Run before the adapter is read, so the tiles built from the loaded data are in it.
        StaffLogin.pass(2000);
        StatisticsAdapter adapter = (StatisticsAdapter) ((RecyclerView) a.findViewById(R.id.rv_statistics)).getAdapter();
        Set<String> names = new HashSet<>();
        for (StatisticsVo vo : adapter.getData()) names.add(vo.getName());
        // a tile per state of the seeded businesses, with their count
        java.util.Map<String, Integer> counts = new java.util.TreeMap<>();
        // The path is relative to the directory the tests run in. merge starts each state at 1 and
        // adds 1 for each further business with that state.
        for (com.google.gson.JsonElement b : com.google.gson.JsonParser.parseReader(new java.io.FileReader("stubs/seed.json"))
                .getAsJsonObject().getAsJsonObject("kinds").getAsJsonArray("business")) {
            counts.merge(b.getAsJsonObject().get("statusName").getAsString(), 1, Integer::sum);
        }
        Set<String> expected = new HashSet<>();
        counts.forEach((state, n) -> expected.add(state + "(" + n + ")"));
        // Both sides are sets, so tile order does not matter and a repeated label would count
        // once.
        assertEquals(expected, names);
        // the loan-channel group below them, its tiles laid out in the scrolled screen
        android.view.View group = ((android.widget.LinearLayout) a.findViewById(R.id.ll_root)).getChildAt(0);
        // Laying out the root is what gives the group's RecyclerView its row views. Before it,
        // getChildAt(0) below would find none.
        StaffLogin.layout(a.findViewById(R.id.ll_root));
        assertEquals("贷款渠道", ((TextView) group.findViewById(R.id.tv_group_title)).getText().toString());
        RecyclerView channels = group.findViewById(R.id.rv_group);
        assertTrue(((TextView) channels.getChildAt(0).findViewById(R.id.tv_title)).getText().toString().startsWith("工行("));
    }
}
