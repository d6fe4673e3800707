package com.elnoria.hschefu.staff.core.main;

import static org.junit.Assert.assertEquals;

import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.StaffLogin;
import com.elnoria.hschefu.staff.bean.MenuViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home menu editing: a menu taken off the home page is saved and stays off when the menus are read again. */
@RunWith(RobolectricTestRunner.class)
public class MenuManagerActivityTest {

    @Test
    public void removedMenuStaysRemoved() throws Exception {
        StaffLogin.as("13800000001", "sales1234");
        MenuManagerActivity a = Robolectric.buildActivity(MenuManagerActivity.class).setup().get();
        StaffLogin.pass(2000);
        assertEquals(5, a.getVisibleList().size());
        MenuViewModel myCars = a.getVisibleList().get(4);
        a.getVisibleList().remove(myCars);
        myCars.setSelected(0);
        a.getInvisibleList().add(myCars);
        a.findViewById(R.id.tvSave).performClick();
        StaffLogin.pass(2000);

        MenuManagerActivity again = Robolectric.buildActivity(MenuManagerActivity.class).setup().get();
        StaffLogin.pass(2000);
        assertEquals(4, again.getVisibleList().size());
    }
}
