package com.elnoria.hschefu.staff.core.detail.car;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.core.CarScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Car card: a row of the car list opens it (carId, the list's tab as type); the car comes from the server. */
@RunWith(RobolectricTestRunner.class)
public class CarCardActivityTest {

    @Test
    public void showsTheCar() throws Exception {
        CarScreens.salesman();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CarCardActivity.class).putExtra("carId", "101").putExtra("type", 1);
        CarCardActivity screen = Robolectric.buildActivity(CarCardActivity.class, open).setup().get();
        CarScreens.pass(1500);
        assertEquals("朗逸", ((TextView) screen.findViewById(R.id.car_title)).getText().toString());
    }

    /** A listed car (type 3) no transfer names: its 编辑 asks to edit (the transfer check counts only applications naming the car). */
    @Test
    public void aCarNotInTransferCanBeEdited() throws Exception {
        CarScreens.salesman();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CarCardActivity.class).putExtra("carId", "102").putExtra("type", 3);
        CarCardActivity screen = Robolectric.buildActivity(CarCardActivity.class, open).setup().get();
        CarScreens.pass(1500);
        assertEquals("编辑", ((TextView) screen.findViewById(R.id.img_to_edit)).getText().toString());
        screen.findViewById(R.id.img_to_edit).performClick();
        android.app.Dialog asked = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        org.junit.Assert.assertNotNull("no dialog: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), asked);
        org.junit.Assert.assertTrue(asked.isShowing());
    }
}
