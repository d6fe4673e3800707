package com.elnoria.hschefu.oa.oasystem.module.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.TasksSupport;
import com.elnoria.hschefu.staff.core.main.MainActivity;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job: salesman location (home "salesManLocation"): only for users allowed to see GPS; shows the salesmen. */
@RunWith(RobolectricTestRunner.class)
public class ManMapActivityTest {

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void refusedWithoutGpsViewing() throws Exception {
        MainActivity main = TasksSupport.home("13800000004", "leader1234", true);
        assertNull(TasksSupport.tapMenu(main, "salesManLocation"));
        assertEquals("您暂时没有查看权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTheSalesmanFound() throws Exception {
        // the screen opens during working hours (8–20 h) of the server's clock: noon here
        int hour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - hour)));
        MainActivity main = TasksSupport.home("13800000002", "manager1234", true);
        Intent open = TasksSupport.tapMenu(main, "salesManLocation");
        assertEquals(ManMapActivity.class.getName(), open.getComponent().getClassName());

        ManMapActivity map = Robolectric.buildActivity(ManMapActivity.class, open).setup().get();
        assertEquals("我的位置", ((TextView) map.findViewById(R.id.tv_message)).getText().toString());
        ((EditText) map.findViewById(R.id.et_search)).setText("王"); // part of a name finds the salesman
        RecyclerView found = map.findViewById(R.id.rv_man_list);
        TasksSupport.waitFor(() -> found.getAdapter().getItemCount() == 1);
        assertEquals("王五  13800000003", TasksSupport.rowText(found, 0, R.id.tv_name));

        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("业务员王五 13800000003的位置", ((TextView) map.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("解放路大厦", ((TextView) map.findViewById(R.id.tv_location)).getText().toString());
        assertEquals("杭州市上城区解放路18号", ((TextView) map.findViewById(R.id.tv_street)).getText().toString());
    }
}
