package com.elnoria.hschefu.staff.core.resverve;

import static org.junit.Assert.assertEquals;

import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.bean.even.ReserveEven;
import com.elnoria.hschefu.staff.core.CarScreens;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Reservation: a car is not reserved before the deposit photo is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ReserveActivityTest {

    @Test
    public void noReservationWithoutThePhoto() throws Exception {
        CarScreens.salesman();
        EventBus.getDefault().postSticky(new ReserveEven("101", "朗逸", "reserve"));
        ReserveActivity screen = Robolectric.buildActivity(ReserveActivity.class).setup().get();
        screen.findViewById(R.id.btn_reservecar).performClick();
        CarScreens.pass(200);
        assertEquals("请等待图片上传完成", ShadowToast.getTextOfLatestToast());
    }
}
