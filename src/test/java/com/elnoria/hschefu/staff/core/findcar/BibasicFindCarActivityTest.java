package com.elnoria.hschefu.staff.core.findcar;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.core.CarScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Vehicle source (home "vehicleSource" starts it plainly): the cars on offer come from the server. */
@RunWith(RobolectricTestRunner.class)
public class BibasicFindCarActivityTest {

    @Test
    public void listsTheCarsOnOffer() throws Exception {
        CarScreens.salesman();
        BibasicFindCarActivity screen = Robolectric.buildActivity(BibasicFindCarActivity.class).setup().get();
        CarScreens.pass(2000);
        RecyclerView list = screen.findViewById(R.id.buy_car_list);
        int rows = CarScreens.rows(list); // the seeded cars (and those other tests add)
        org.junit.Assert.assertTrue(rows >= 3);

        // 筛选 opens the filter screen; a tap on a row's price opens that car
        ((android.widget.RadioButton) screen.findViewById(R.id.radio4)).performClick();
        android.content.Intent filter = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
        android.view.View tapped = null; // car 102's price
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView price = list.getChildAt(i).findViewById(R.id.text_oldprice);
            if ("9.8万".equals(price.getText().toString())) tapped = price;
        }
        org.junit.Assert.assertNotNull(tapped);
        while (!tapped.isClickable()) tapped = (android.view.View) tapped.getParent();
        tapped.performClick();
        android.content.Intent card = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(com.elnoria.hschefu.staff.core.detail.car.CarCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("102", card.getStringExtra("carId"));
    }

    @Test
    public void sortsTheCarsByPrice() throws Exception {
        CarScreens.salesman();
        BibasicFindCarActivity screen = Robolectric.buildActivity(BibasicFindCarActivity.class).setup().get();
        CarScreens.pass(2000);
        ((android.widget.RadioButton) screen.findViewById(R.id.radio1)).performClick(); // 默认排序 opens the orders
        RecyclerView orders = screen.findViewById(R.id.filter_list_order);
        CarScreens.rows(orders);
        android.view.View lowest = orders.getChildAt(2);
        assertEquals("价格最低", ((android.widget.TextView) lowest.findViewById(R.id.title)).getText().toString());
        lowest.performClick();
        CarScreens.pass(2000);

        RecyclerView list = screen.findViewById(R.id.buy_car_list);
        java.util.List<String> seeded = new java.util.ArrayList<>(); // the seeded cars' prices, as they show (others' tests add cars)
        for (int i = 0; i < CarScreens.rows(list); i++) {
            String p = ((android.widget.TextView) list.getChildAt(i).findViewById(R.id.text_oldprice)).getText().toString();
            if (java.util.Arrays.asList("7.9万", "8.5万", "9.8万").contains(p)) seeded.add(p);
        }
        assertEquals("[7.9万, 8.5万, 9.8万]", seeded.toString());
        assertEquals("价格最低", ((android.widget.TextView) screen.findViewById(R.id.radio1)).getText().toString());
    }

    /** 价格: a maximum too long to be a price is refused with a word, and the screen stays. */
    @Test
    public void aPriceTooLongIsRefused() throws Exception {
        CarScreens.salesman();
        BibasicFindCarActivity screen = Robolectric.buildActivity(BibasicFindCarActivity.class).setup().get();
        CarScreens.pass(2000);
        screen.findViewById(R.id.radio3).performClick(); // 价格 opens the price panel
        ((android.widget.EditText) screen.findViewById(R.id.max_price)).setText("99999999999");
        screen.findViewById(R.id.price_btn).performClick(); // 确定
        assertEquals("请输入正确的价格", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        org.junit.Assert.assertFalse(screen.isFinishing());
    }

    /** 上架时间: today tapped on the calendar and 确定 leave only the cars released today (the seeded ones were released before). */
    @Test
    public void aDateRangeKeepsTheCarsReleasedInIt() throws Exception {
        CarScreens.salesman();
        BibasicFindCarActivity screen = Robolectric.buildActivity(BibasicFindCarActivity.class).setup().visible().get();
        CarScreens.pass(2000);
        screen.findViewById(R.id.radio2).performClick(); // the calendar, at this month
        com.elnoria.hschefu.staff.widget.calendar.DayPickerView calendar = screen.findViewById(R.id.calendar_recycleView);
        CarScreens.rows(calendar);
        android.view.View month = calendar.findViewHolderForAdapterPosition(calendar.getCurrentMonthPosition()).itemView;
        java.util.Calendar today = java.util.Calendar.getInstance(), first = (java.util.Calendar) today.clone();
        first.set(java.util.Calendar.DAY_OF_MONTH, 1);
        int cell = first.get(java.util.Calendar.DAY_OF_WEEK) - 1 + today.get(java.util.Calendar.DAY_OF_MONTH) - 1; // today's cell under the month's title row
        float x = (cell % 7 + 0.5f) * month.getWidth() / 7, y = (cell / 7 + 1.5f) * month.getHeight() / 7;
        long t = android.os.SystemClock.uptimeMillis();
        month.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        screen.findViewById(R.id.btn_calendar).performClick(); // 确定
        CarScreens.pass(2000);

        RecyclerView list = screen.findViewById(R.id.buy_car_list);
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < CarScreens.rows(list); i++) {
            rows.add(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.text_oldprice)).getText() + " "
                    + ((android.widget.TextView) list.getChildAt(i).findViewById(R.id.text_day)).getText());
        }
        for (String p : new String[]{"7.9万", "8.5万", "9.8万", "7.2万"}) org.junit.Assert.assertFalse(rows.toString(), rows.toString().contains(p));
        for (String r : rows) org.junit.Assert.assertTrue(rows.toString(), r.endsWith("已上架：0天"));
    }

    /** 上架时间 with the calendar in a margin, narrower than the screen: a drag back by most of a month shows last month, whole. */
    @Test
    public void aNarrowCalendarTurnsAWholeMonth() throws Exception {
        com.elnoria.hschefu.staff.widget.calendar.DayPickerView calendar = calendar(40);
        int month = calendar.getCurrentMonthPosition();
        drag(calendar, calendar.getWidth() / 10f, calendar.getWidth() * 9 / 10f);
        android.view.View shown = calendar.getChildAt(0);
        assertEquals(month - 1, calendar.getChildAdapterPosition(shown));
        assertEquals(0, shown.getLeft());
        assertEquals(calendar.getWidth(), shown.getWidth());
    }

    /** 上架时间: two drags back, each held before the finger lifts, show the month before last. */
    @Test
    public void twoDragsBackTurnTwoMonths() throws Exception {
        com.elnoria.hschefu.staff.widget.calendar.DayPickerView calendar = calendar(0);
        int month = calendar.getCurrentMonthPosition();
        drag(calendar, calendar.getWidth() / 10f, calendar.getWidth() * 9 / 10f);
        drag(calendar, calendar.getWidth() / 10f, calendar.getWidth() * 9 / 10f);
        assertEquals(month - 2, calendar.getChildAdapterPosition(calendar.getChildAt(0)));
        assertEquals(0, calendar.getChildAt(0).getLeft());
    }

    /** 上架时间's calendar, at this month, with MARGIN px added on each side when it is not 0. */
    private static com.elnoria.hschefu.staff.widget.calendar.DayPickerView calendar(int margin) throws Exception {
        CarScreens.salesman();
        BibasicFindCarActivity screen = Robolectric.buildActivity(BibasicFindCarActivity.class).setup().visible().get();
        CarScreens.pass(2000);
        com.elnoria.hschefu.staff.widget.calendar.DayPickerView calendar = screen.findViewById(R.id.calendar_recycleView);
        if (margin != 0) {
            android.view.ViewGroup.MarginLayoutParams margins = (android.view.ViewGroup.MarginLayoutParams) calendar.getLayoutParams();
            margins.leftMargin = margins.rightMargin = margin;
        }
        screen.findViewById(R.id.radio2).performClick();
        CarScreens.pass(500);
        return calendar;
    }

    /** A finger drawn across the calendar, held still, then lifted; the month settles. */
    private static void drag(android.view.View calendar, float fromX, float toX) throws Exception {
        float y = calendar.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            calendar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 50, android.view.MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
        }
        calendar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 800, android.view.MotionEvent.ACTION_MOVE, toX, y, 0));
        calendar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 850, android.view.MotionEvent.ACTION_UP, toX, y, 0));
        CarScreens.pass(1000);
    }
}
