package com.elnoria.hschefu.staff.core.detetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnoria.hschefu.staff.core.CarScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Detector car check: opened without a car's exam in hand, the screen says so and closes. */
@RunWith(RobolectricTestRunner.class)
public class DetetorCarActivityTest {

    @Test
    public void withoutAnExamTheCheckCloses() throws Exception {
        CarScreens.salesman();
        DetetorCarActivity screen = Robolectric.buildActivity(DetetorCarActivity.class).setup().get();
        assertEquals("数据初始化错误", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
