/*
 * Calls the upload methods of BibasicPullManager directly and reads the toast each incomplete
 * input produces. A salesman is set up and a menu screen is open so the toasts have a screen to
 * show on. The store test fills one field at a time, so each message is the next check in order
 * once the earlier ones pass. The car test shows that a private car priced "0" is refused.
 */
package com.elnoria.hschefu.staff.core.sendcar;

import static org.junit.Assert.assertEquals;

import com.elnoria.hschefu.staff.bean.car.Car;
import com.elnoria.hschefu.staff.bean.store.StoreListBean;
import com.elnoria.hschefu.staff.core.CarScreens;
import com.elnoria.hschefu.staff.core.mainmune.MyCarMenuListActivity;
import com.elnoria.hschefu.staff.core.sendcar.manager.BibasicPullManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The checks (parity) the store and car forms run before sending: the first failing one is toasted, nothing is sent. */
@RunWith(RobolectricTestRunner.class)
public class SendFormRulesTest {

    @Test
    public void aStoreIsCheckedInTheFormsOrder() throws Exception {
        CarScreens.salesman();
        Robolectric.buildActivity(MyCarMenuListActivity.class).setup(); // the screen the checks toast on
        StoreListBean store = new StoreListBean();
        // An empty bean fails at the photo, the earliest check.
        BibasicPullManager.INSTANCE.upLoadStore(store, null);
        assertEquals("门店照片不能为空", ShadowToast.getTextOfLatestToast());

        store.imgs = "http://127.0.0.1/store.png";
        // With a photo set, the contact mobile is reached, and seven digits fail it.
        store.adMobile = "1380000";
        BibasicPullManager.INSTANCE.upLoadStore(store, null);
        assertEquals("联系人手机号不正确", ShadowToast.getTextOfLatestToast());

        // An eleven-digit mobile passes, so the failure moves to the name, whose trailing "!"
        // counts as a special character.
        store.adMobile = "13800000009";
        store.adName = "张三!";
        BibasicPullManager.INSTANCE.upLoadStore(store, null);
        assertEquals("联系人不能输入特殊字符", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPrivateCarNeedsAPrice() throws Exception {
        CarScreens.salesman();
        Robolectric.buildActivity(MyCarMenuListActivity.class).setup();
        Car car = new Car();
        // Belong type 0 with a price of "0" draws the empty-price message.
        car.setBelongType(0);
        car.setPrice("0");
        BibasicPullManager.INSTANCE.uploadCar(car, null);
        assertEquals("车主期望价格不能为空", ShadowToast.getTextOfLatestToast());
    }
}
