package com.elnoria.hschefu.staff.core.car;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoria.hschefu.staff.AppManager;
import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.bean.even.MainEven;
import com.elnoria.hschefu.staff.core.CarScreens;
import com.elnoria.hschefu.staff.core.main.MainActivity;
import com.elnoria.hschefu.staff.core.mainmune.MyCarMenuListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** My cars: home "myCars" opens the menu, "车商车辆" the car tabs; the "审核中" tab lists the salesman's car in review from the server; a "被驳回" row opens the car. */
@RunWith(RobolectricTestRunner.class)
public class CarFragmentActivityTest {

    @Test
    public void showsTheSalesmansCars() throws Exception {
        CarScreens.salesman();
        AppManager.getInstance().post(new MainEven(MainActivity.class.getSimpleName(), "我的车辆"));
        ActivityController<MyCarMenuListActivity> menuRun = Robolectric.buildActivity(MyCarMenuListActivity.class).setup();
        MyCarMenuListActivity menu = menuRun.get();
        RecyclerView items = menu.findViewById(R.id.car_list);
        CarScreens.rows(items);
        items.findViewHolderForAdapterPosition(1).itemView.performClick(); // his cars in his store

        ActivityController<CarFragmentActivity> screenRun = Robolectric.buildActivity(CarFragmentActivity.class,
                Shadows.shadowOf((Activity) menu).getNextStartedActivity()).setup();
        CarFragmentActivity screen = screenRun.get();
        assertEquals("车商车辆", ((TextView) screen.findViewById(R.id.title_label)).getText().toString());
        screen.findViewById(R.id.indicator2).performClick();
        CarScreens.pass(2000);

        RecyclerView list = ((ViewGroup) screen.findViewById(R.id.pager)).getChildAt(1).findViewById(R.id.car_list); // the second tab's list
        java.util.List<String> titles = new java.util.ArrayList<>(); // the seeded car in review among the salesman's (others' tests add theirs)
        for (int i = 0; i < CarScreens.rows(list); i++) titles.add(((TextView) list.getChildAt(i).findViewById(R.id.text_title)).getText().toString());
        org.junit.Assert.assertTrue(titles.toString(), titles.contains("宝来") && !titles.contains("朗逸")); // not his cars on the platform

        // the rejected tab: its row shows, and a tap on it opens the car
        screen.findViewById(R.id.indicator3).performClick();
        CarScreens.pass(2000);
        RecyclerView rejected = ((ViewGroup) screen.findViewById(R.id.pager)).getChildAt(2).findViewById(R.id.car_list);
        CarScreens.rows(rejected);
        android.view.View row = rejected.getChildAt(0);
        assertEquals("被驳回", ((TextView) row.findViewById(R.id.text_type)).getText().toString());
        android.view.View tapped = row.findViewById(R.id.text_title); // as a finger on the title: the clickable view holding it
        while (!tapped.isClickable()) tapped = (android.view.View) tapped.getParent();
        tapped.performClick();
        android.content.Intent card = Shadows.shadowOf((Activity) screen).getNextStartedActivity();
        assertEquals(com.elnoria.hschefu.staff.core.detail.car.CarCardActivity.class.getName(), card.getComponent().getClassName());
        screenRun.destroy();
        menuRun.destroy();
    }

    /** 个人车辆 lists his personal cars (not those of his store) and its search narrows them; 我要卖的车 lists only his
     *  cars put on sale (not a colleague's, not those in review) and its search narrows them. */
    @Test
    public void listsHisCarsByTypeOnSaleAndKeyword() throws Exception {
        CarScreens.salesman();
        MyCarMenuListActivity menu = myCars();
        CarFragmentActivity screen = personalCars(menu);
        screen.findViewById(R.id.indicator4).performClick(); // 已录入
        CarScreens.pass(2000);
        java.util.List<String> personal = titles(screen.findViewById(R.id.pager), R.id.text_title);
        org.junit.Assert.assertTrue(personal.toString(), personal.contains("捷达") && personal.contains("高尔夫") && !personal.contains("朗逸"));

        screen.findViewById(R.id.btnRight).performClick(); // 搜索
        ((TextView) screen.findViewById(R.id.et_search)).setText("高尔夫");
        ((TextView) screen.findViewById(R.id.et_search)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        CarScreens.pass(2000);
        assertEquals("[高尔夫]", new java.util.TreeSet<>(titles(screen.findViewById(R.id.pager), R.id.text_title)).toString());

        ((RecyclerView) menu.findViewById(R.id.car_list)).findViewHolderForAdapterPosition(3).itemView.performClick(); // 我要卖的车
        Shadows.shadowOf((Activity) menu).getNextStartedActivity();
        ActivityController<CarListActivity> sellRun = Robolectric.buildActivity(CarListActivity.class).setup();
        CarListActivity sell = sellRun.get();
        CarScreens.pass(2000);
        java.util.List<String> onSale = titles(sell.findViewById(R.id.car_list), R.id.text_title);
        org.junit.Assert.assertTrue(onSale.toString(), onSale.contains("朗逸") && onSale.contains("捷达")
                && !onSale.contains("卡罗拉") && !onSale.contains("宝来") && !onSale.contains("高尔夫"));

        sell.findViewById(R.id.to_search).performClick();
        com.elnoria.hschefu.staff.core.search.SearchActivity search = Robolectric.buildActivity(com.elnoria.hschefu.staff.core.search.SearchActivity.class,
                Shadows.shadowOf((Activity) sell).getNextStartedActivityForResult().intent).setup().get();
        ((TextView) search.findViewById(R.id.to_search)).setText("捷达");
        search.findViewById(R.id.btnRight).performClick();
        CarScreens.pass(2000);
        assertEquals("[捷达]", new java.util.TreeSet<>(titles(sell.findViewById(R.id.car_list), R.id.text_title)).toString());
        com.elnoria.hschefu.staff.db.DBManager.getInstance(AppManager.getInstance()).clearSearch(); // the history the search kept (SearchActivityTest counts it)
        sellRun.destroy();
    }

    /** A car he submits (the send-car form's putcar) is in review: 个人车辆's 审核中 tab lists it. */
    @Test
    public void aSubmittedCarIsListedInReview() throws Exception {
        CarScreens.salesman();
        com.elnoria.hschefu.staff.bean.car.Car car = new com.elnoria.hschefu.staff.bean.car.Car();
        car.setBelongType(0);
        car.setCarDetailName("途观");
        car.setPrice("150000");
        car.setRegDate("2020-03");
        assertEquals("S", com.elnoria.hschefu.staff.api.remote.ApiService.getInstance().putCAR(car).execute().body().getHeader().getRet());

        MyCarMenuListActivity menu = myCars();
        CarFragmentActivity screen = personalCars(menu);
        screen.findViewById(R.id.indicator2).performClick(); // 审核中
        CarScreens.pass(2000);
        java.util.List<String> inReview = titles(screen.findViewById(R.id.pager), R.id.text_title);
        org.junit.Assert.assertTrue(inReview.toString(), inReview.contains("途观"));
        org.junit.Assert.assertTrue(titles(screen.findViewById(R.id.pager), R.id.text_price).contains("15万")); // its posted price
    }

    /** 编辑 of his car with a detector report (the card's 编辑 → 我要修改, the form filled from the car) at a new price:
     *  submitted, its row under 审核中 reads the new price, and its 修改记录 gives the price before and after. */
    @Test
    public void anEditedCarIsInReviewWithItsChange() throws Exception {
        CarScreens.salesman();
        com.elnoria.hschefu.staff.utils.DictManager.INSTANCE.saveAll(); // as the home screen loads them (the photo slots)
        com.elnoria.hschefu.staff.bean.car.Car car = new com.elnoria.hschefu.staff.bean.car.Car();
        car.setBelongType(0);
        car.setCarDetailName("途安");
        car.setDetailId("1141");
        car.setPrice("120000");
        car.setRegDate("2021-06-01");
        car.setCity("330100");
        car.setColor("1");
        car.setMileage("15000");
        car.getCst().ownerName = "周九";
        car.getCst().ownerMobile = "13900000043";
        car.getCst().lpn = "浙A10999";
        car.getCarInfo().certExpire = "2027-06-01";
        car.getCarInfo().liabilityExpire = "2027-05-31";
        java.util.List<com.elnoria.hschefu.staff.bean.CarImgBean> photos = new java.util.ArrayList<>();
        photos.add(new com.elnoria.hschefu.staff.bean.CarImgBean("seed/car-101.png", "左前45度", "1"));
        photos.add(new com.elnoria.hschefu.staff.bean.CarImgBean("seed/car-101.png", "行驶证", "2"));
        car.setCarImgs(photos);
        String id = com.elnoria.hschefu.staff.api.remote.ApiService.getInstance().putCAR(car).execute().body().getData();
        com.elnoria.hschefu.staff.bean.exam.PullCarExam report = new com.elnoria.hschefu.staff.bean.exam.PullCarExam();
        report.setId(id); // the detector's report on it (the card shows it, the form posts it back)
        com.elnoria.hschefu.staff.api.remote.ApiService.getInstance().pullExam(report).execute();

        Activity card = Robolectric.buildActivity(com.elnoria.hschefu.staff.core.detail.car.CarCardActivity.class, new android.content.Intent(
                AppManager.getInstance(), com.elnoria.hschefu.staff.core.detail.car.CarCardActivity.class).putExtra("carId", id).putExtra("type", 3)).setup().get();
        CarScreens.pass(1500);
        card.findViewById(R.id.img_to_edit).performClick();
        java.util.ArrayList<android.view.View> sure = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(sure, "我要修改", android.view.View.FIND_VIEWS_WITH_TEXT);
        sure.get(0).performClick();
        com.elnoria.hschefu.staff.core.sendcar.SendPrivateCarActivity form = Robolectric.buildActivity(com.elnoria.hschefu.staff.core.sendcar.SendPrivateCarActivity.class,
                Shadows.shadowOf(card).getNextStartedActivity()).setup().visible().get();
        CarScreens.pass(1500);
        com.elnoria.hschefu.staff.core.sendcar.SendStoreActivityTest.type(form.getWindow().getDecorView(), "请输入期望价格", "9.9");
        form.findViewById(R.id.btn_tocheckcar).performClick();
        CarScreens.pass(3000);

        MyCarMenuListActivity menu = myCars();
        CarFragmentActivity screen = personalCars(menu);
        screen.findViewById(R.id.indicator2).performClick(); // 审核中
        CarScreens.pass(2000);
        org.junit.Assert.assertTrue(titles(screen.findViewById(R.id.pager), R.id.text_price).contains("9.9万"));

        card = Robolectric.buildActivity(com.elnoria.hschefu.staff.core.detail.car.CarCardActivity.class, new android.content.Intent(
                AppManager.getInstance(), com.elnoria.hschefu.staff.core.detail.car.CarCardActivity.class).putExtra("carId", id).putExtra("type", 3)).setup().get();
        CarScreens.pass(1500);
        card.findViewById(R.id.updateLog).performClick(); // 修改记录
        CarScreens.pass(1500);
        Activity history = Robolectric.buildActivity(com.elnoria.hschefu.staff.core.message.modify.ModifyCarDetailActivity.class,
                Shadows.shadowOf(card).getNextStartedActivity()).setup().get();
        history.findViewById(R.id.tv_ownerOffer).performClick();
        java.util.ArrayList<android.view.View> change = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(change, "修改前：12万", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, change.size());
    }

    /** The 我的车辆 menu, as the home's 我的车辆 opens it. */
    private static MyCarMenuListActivity myCars() {
        AppManager.getInstance().post(new MainEven(MainActivity.class.getSimpleName(), "我的车辆"));
        MyCarMenuListActivity menu = Robolectric.buildActivity(MyCarMenuListActivity.class).setup().get();
        CarScreens.rows(menu.findViewById(R.id.car_list));
        return menu;
    }

    /** The menu's 个人车辆 (its first row), opened. */
    private static CarFragmentActivity personalCars(MyCarMenuListActivity menu) {
        ((RecyclerView) menu.findViewById(R.id.car_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        return Robolectric.buildActivity(CarFragmentActivity.class,
                Shadows.shadowOf((Activity) menu).getNextStartedActivity()).setup().get();
    }

    /** The texts of a view id in the rows of the shown list under root. */
    private static java.util.List<String> titles(android.view.View root, int id) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (root.getVisibility() != android.view.View.VISIBLE) return out;
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < CarScreens.rows(list); i++) out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(titles(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }
}
