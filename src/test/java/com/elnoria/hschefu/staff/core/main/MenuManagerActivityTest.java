/*
 * Opens MenuManagerActivity and reads the menu names from its two grids. It moves one menu out of
 * rvMenuVisible and one in from rvMenuInvisible with their ivAdd buttons, saves with tvSave, and
 * reads both grids again from a fresh instance. names sees only attached rows, so rvMenuManager is
 * passed to StaffLogin.layout before every read.
 */
package com.elnoria.hschefu.staff.core.main;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.StaffLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Home menu editing: both grids show; a menu taken off and another added are saved and shown so when the screen opens again. */
@RunWith(RobolectricTestRunner.class)
public class MenuManagerActivityTest {

    @Test
    public void menusTakenOffAndAddedAreSaved() throws Exception {
        StaffLogin.as("13800000001", "sales1234");
        MenuManagerActivity a = Robolectric.buildActivity(MenuManagerActivity.class).setup().get();
        StaffLogin.pass(2000);
        StaffLogin.layout(a.findViewById(R.id.rvMenuManager));
        assertEquals(List.of("我的订单", "我的任务", "贷款计算", "我的客户", "我的车辆", "资料上传"), names(a, R.id.rvMenuVisible));
        assertEquals(List.of("车源", "系统评估"), names(a, R.id.rvMenuInvisible));

        RecyclerView visible = a.findViewById(R.id.rvMenuVisible);
        // Index 4 of the visible order checked above is 我的车辆; the same ivAdd id takes a menu off
        // here and puts one on in the other grid.
        visible.getChildAt(4).findViewById(R.id.ivAdd).performClick();   // 我的车辆 off
        // Laid out again because the grids changed: 我的车辆 joins the end of the hidden grid, leaving
        // 车源 at child 0, as the final hidden order 系统评估, 我的车辆 confirms.
        StaffLogin.layout(a.findViewById(R.id.rvMenuManager));
        RecyclerView invisible = a.findViewById(R.id.rvMenuInvisible);
        invisible.getChildAt(0).findViewById(R.id.ivAdd).performClick(); // 车源 on
        a.findViewById(R.id.tvSave).performClick();
        StaffLogin.pass(2000);

        // A new instance, so the orders it shows can only come from what tvSave stored.
        MenuManagerActivity again = Robolectric.buildActivity(MenuManagerActivity.class).setup().get();
        StaffLogin.pass(2000);
        StaffLogin.layout(again.findViewById(R.id.rvMenuManager));
        assertEquals(List.of("我的订单", "我的任务", "贷款计算", "我的客户", "资料上传", "车源"), names(again, R.id.rvMenuVisible));
        assertEquals(List.of("系统评估", "我的车辆"), names(again, R.id.rvMenuInvisible));
    }

    /**
     * Reads tv_name from each attached child in child order; rows not yet laid out are not
     * counted.
     */
    private static List<String> names(MenuManagerActivity a, int grid) {
        RecyclerView rv = a.findViewById(grid);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        return names;
    }
}
