/*
 * Walks the salesman's order screens end to end against the local backend under Robolectric. Each
 * test logs in through StaffLogin, clicks views by resource id and follows the activities that get
 * started with next or opened. It then lets network answers land with pass before checking texts,
 * toasts or the next screen. Helpers read list rows after a full layout, search view trees by type
 * and text, answer photo sheets with a seed image, hand activity results back by hand, and swap
 * the backend's order-list route by reflection. The backend and its route map are shared across
 * the JVM, so any test that swaps a route restores it in a finally block.
 */
package com.elnoria.hschefu.staff.core.business;

import static com.elnoria.hschefu.staff.StaffLogin.layout;
import static com.elnoria.hschefu.staff.StaffLogin.next;
import static com.elnoria.hschefu.staff.StaffLogin.pass;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoria.hschefu.oa.oasystem.module.TasksSupport;
import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.StaffLogin;
import com.elnoria.hschefu.staff.core.business.activity.AuditingOrderListActivity;
import com.elnoria.hschefu.staff.core.business.activity.BusinessCenterActivity;
import com.elnoria.hschefu.staff.core.business.activity.CarInfoSearchResultActivity;
import com.elnoria.hschefu.staff.core.business.activity.ChangeLenderActivity;
import com.elnoria.hschefu.staff.core.business.activity.CreateOrderActivity;
import com.elnoria.hschefu.staff.core.business.activity.CreditConfirmOrderListActivity;
import com.elnoria.hschefu.staff.core.business.activity.DiscardedOrderListActivity;
import com.elnoria.hschefu.staff.core.business.activity.DownPaymentsActivity;
import com.elnoria.hschefu.staff.core.business.activity.FillOrderInfoActivity;
import com.elnoria.hschefu.staff.core.business.activity.InLoanOrderListActivity;
import com.elnoria.hschefu.staff.core.business.activity.InPaymentOrderListActivity;
import com.elnoria.hschefu.staff.core.business.activity.OrderDetailStageActivity;
import com.elnoria.hschefu.staff.core.business.activity.PendingArchiveOrderListActivity;
import com.elnoria.hschefu.staff.core.business.activity.PlaceOnFileActivity;
import com.elnoria.hschefu.staff.core.business.activity.SellerInfoSearchResultActivity;
import com.elnoria.hschefu.staff.core.business.activity.UserInfoSearchResultActivity;
import com.elnoria.hschefu.staff.core.business.form.OrderInfoForm;
import com.elnoria.hschefu.staff.widget.dialog.SearchDialog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Order business: an order of the credit-check list opened in detail, refused or passed on to its down payment; both reach the server. */
@RunWith(RobolectricTestRunner.class)
public class OrderBusinessTest {

    /** Business centre → credit-check list → the detail of order D20260003. */
    private static OrderDetailStageActivity openCreditOrder() throws Exception {
        // Each step depends on the one before: next fails unless the click just made started the
        // expected activity. The closing pass gives the detail screen time to load its order.
        StaffLogin.as("13800000001", "sales1234");
        BusinessCenterActivity center = Robolectric.buildActivity(BusinessCenterActivity.class).setup().get();
        center.findViewById(R.id.btn_creditConfirm).performClick();
        // row waits for the list's answer, lays the list out and returns the row whose order
        // number ends with D20260003. Clicking that row starts the detail screen.
        row(next(CreditConfirmOrderListActivity.class), "D20260003").performClick();
        OrderDetailStageActivity detail = next(OrderDetailStageActivity.class);
        pass(2000);
        return detail;
    }

    /** The shown rows' order numbers of a list screen, once it has its answer. */
    private static String[] rows(Activity list) throws Exception {
        // The wait comes first so the list's request has been answered. The layout at unbounded
        // height then binds every row.
        pass(2000);
        RecyclerView rows = list.findViewById(R.id.rlv_order);
        layout(rows);
        // Reads laid-out child views rather than the adapter. After the full-height layout these
        // are all the rows, so the array length equals the number of orders shown.
        String[] numbers = new String[rows.getChildCount()];
        for (int i = 0; i < numbers.length; i++) numbers[i] = ((TextView) rows.getChildAt(i).findViewById(R.id.tv_orderNumber)).getText().toString();
        return numbers;
    }

    /** The shown row of that order. */
    private static View row(Activity list, String orderNo) throws Exception {
        String[] numbers = rows(list);
        for (int i = 0; i < numbers.length; i++) {
            // endsWith is used because the shown text puts a label before the number, as in "订单编号:
            // D20260003".
            if (numbers[i].endsWith(orderNo)) return ((RecyclerView) list.findViewById(R.id.rlv_order)).getChildAt(i);
        }
        // An order that is not shown fails the test with its number instead of returning null.
        throw new AssertionError("no row " + orderNo);
    }

    /**
     * Depth-first search for the first view of the given type whose text matches; a null text
     * matches any view of that type. The text check casts to TextView, so a text is only passed
     * for TextView subtypes such as EditText and Button.
     */
    private static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type, text);
                if (t != null) return t;
            }
        }
        // Returns null when nothing in the subtree matches, and each caller then fails on that
        // null.
        return null;
    }

    @Test
    public void creditOrderOpenedAndRefused() throws Exception {
        OrderDetailStageActivity detail = openCreditOrder();
        assertEquals("订单编号：D20260003", ((TextView) detail.findViewById(R.id.order_id)).getText().toString());
        assertEquals("孙八", ((TextView) detail.findViewById(R.id.buy_name)).getText().toString());
        // Refusing opens a confirm dialog, and its confirm button sends the refusal to the server.
        detail.findViewById(R.id.tv_refuse).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv).performClick();
        // Once the server answers, the screen starts the discarded-order list, and next on the
        // following line asserts that start.
        pass(2000);
        // the server took the refusal: the screen goes on to the discarded orders
        next(DiscardedOrderListActivity.class);
    }

    @Test
    public void creditPassedAndDownPaymentFilled() throws Exception {
        OrderDetailStageActivity detail = openCreditOrder();
        // Passing shows a card dialog. Its ID-number field and its 确定 button are found by type and
        // text rather than by id.
        detail.findViewById(R.id.tv_pass).performClick();
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(card, EditText.class, null).setText("330102199001011234");
        find(card, Button.class, "确定").performClick();
        pass(2000); // the server confirms the lender before the down payment opens

        DownPaymentsActivity pay = next(DownPaymentsActivity.class);
        pass(2000);
        // 82000 is the car price of this order as the backend holds it. The down payment chosen
        // next is taken from that price.
        assertEquals("82000", ((TextView) pay.findViewById(R.id.car_price)).getText().toString());
        ((EditText) pay.findViewById(R.id.payments_edit)).setText("20000");
        // Deposit term, 36 instalments and no advance are all picked before commit, so the form is
        // complete when it is sent.
        pay.findViewById(R.id.rb_deposit_24).performClick();
        pay.findViewById(R.id.staging_number36).performClick();
        pay.findViewById(R.id.rb_advances_no).performClick();
        pay.findViewById(R.id.commit_button).performClick();
        // The in-payment list opening next shows that the server accepted the down payment.
        pass(2000);
        // the server took the down payment: the screen goes on to the orders in payment
        next(InPaymentOrderListActivity.class);
    }

    /** 垫款 chosen, then the down payment changed: the advance shown (and asked to confirm) follows it. */
    @Test
    public void advanceFollowsTheChangedDownPayment() throws Exception {
        StaffLogin.as("13800000001", "sales1234");
        // Opened directly with orderId 403 in the intent rather than through the lists. The screen
        // loads that order, and its price is the base for the advance.
        DownPaymentsActivity pay = Robolectric.buildActivity(DownPaymentsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DownPaymentsActivity.class).putExtra("orderId", 403)).setup().get();
        pass(2000);
        ((EditText) pay.findViewById(R.id.payments_edit)).setText("20000");
        // Once an advance is chosen, it equals the price less the down payment: 82000 − 20000 =
        // 62000. Changing the down payment afterwards must recompute it.
        pay.findViewById(R.id.rb_advances_yes).performClick();
        assertEquals("62000", ((TextView) pay.findViewById(R.id.advances_price)).getText().toString());
        ((EditText) pay.findViewById(R.id.payments_edit)).setText("30000");
        assertEquals("52000", ((TextView) pay.findViewById(R.id.advances_price)).getText().toString()); // 82000 - 30000
    }

    /** 从手机相册选择 in the photo sheet the screen shows, answered with a seed photo from the album. */
    private static void album(Activity screen) throws Exception {
        // Camera and storage permissions and mounted external storage are set up before picking,
        // as on a phone that already granted them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with its SD card in
        // TasksSupport.listIn finds the ListView inside the latest dialog. Row 1 is the album
        // choice, clicked with a row view built from the adapter.
        ListView sheet = TasksSupport.listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        sheet.performItemClick(sheet.getAdapter().getView(1, null, sheet), 1, 1);
        String photo = new File("stubs/files/seed/car-101.png").getAbsolutePath();
        // The activity the sheet started for a result is answered directly. It gets RESULT_OK and
        // a one-path SELECTED_PHOTOS list pointing at the seed image.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(photo))));
        pass(1500);
    }

    /** The screen the caller started for a result, opened with the intent the code built. */
    private static <T extends Activity> T opened(Activity caller, Class<T> type) throws Exception {
        // Builds the screen from the intent the caller last started for a result, so every extra
        // the caller put there reaches it.
        T screen = Robolectric.buildActivity(type, shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        pass(1500);
        return screen;
    }

    /** The screen's result handed back to its caller, as the system does when it closes. */
    private static void back(Activity caller, Activity screen) throws Exception {
        // The screen must already be finishing, meaning it called finish after setting its result.
        // Its result code and intent are then delivered to the caller as an activity result.
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        pass(500);
    }

    /** Typed into the search dialog the screen shows, and searched. */
    private static void search(String key) throws Exception {
        // The latest dialog is taken to be the SearchDialog the screen just opened. Its key field
        // and search button are found by id.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_searchKey)).setText(key);
        dialog.findViewById(R.id.btn_search).performClick();
        pass(1500);
    }

    /** The stand-in's order lists answered by route (null: no route, so the server answers 404); gives the old route back. */
    @SuppressWarnings("unchecked")
    private static Object orderLists(Object route) throws Exception {
        // Reads the backend's private static ROUTES map by reflection. Because the map is shared,
        // a swapped route stays in place until it is put back.
        Field f = stubs.backend.Backend.class.getDeclaredField("ROUTES");
        f.setAccessible(true);
        Map<String, Object> routes = (Map<String, Object>) f.get(null);
        // Map.remove and Map.put both return the previous route, and the caller restores it by
        // passing it back. Passing null removes the route, so the server answers 404.
        return route == null ? routes.remove("/order/queryEeOrderList") : routes.put("/order/queryEeOrderList", route);
    }

    /** A reply that succeeds with no data list. */
    @Test
    public void listAnsweredWithoutDataShowsNoRows() throws Exception {
        StaffLogin.as("13800000001", "sales1234");
        // Builds a Route through its private constructor from three things: the RESPS envelope,
        // false, and a handler returning null. Together these make the reply described in the
        // Javadoc above.
        Constructor<?> c = Class.forName("stubs.backend.Backend$Route").getDeclaredConstructor(
                stubs.backend.Backend.Env.class, boolean.class, stubs.backend.Backend.Handler.class);
        c.setAccessible(true);
        Object route = orderLists(c.newInstance(stubs.backend.Backend.Env.RESPS, false, (stubs.backend.Backend.Handler) r -> null));
        try {
            // Zero rows are expected. The finally block restores the real route whatever the
            // assertion does.
            assertArrayEquals(new String[0], rows(Robolectric.buildActivity(InLoanOrderListActivity.class).setup().get()));
        } finally {
            orderLists(route);
        }
    }

    /** The list pulled up at its end fails (the server answers 404): the next load-more asks for page 2 again. */
    @Test
    public void failedLoadMoreKeepsThePage() throws Exception {
        StaffLogin.as("13800000001", "sales1234");
        CreditConfirmOrderListActivity list = Robolectric.buildActivity(CreditConfirmOrderListActivity.class).setup().get();
        // The first page is loaded and laid out before the route is removed, so only the load-more
        // request meets the 404.
        rows(list);
        View pull = list.findViewById(R.id.refreshLayout);
        Object route = orderLists(null);
        try {
            // A synthetic drag on the refresh layout, from y 600 up to y 100 within 100 ms, is the
            // gesture that pulls the list up at its end to load more.
            long t = android.os.SystemClock.uptimeMillis();
            pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
            pull.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
            pull.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
            pass(2000);
        } finally {
            orderLists(route);
        }
        // page is still 1 after the failed request, so the next load-more asks for page 2 again.
        assertEquals(1, list.getMQueryForm().page);
    }

    @Test
    public void eachListShowsItsOrders() throws Exception {
        StaffLogin.as("13800000001", "sales1234");
        BusinessCenterActivity center = Robolectric.buildActivity(BusinessCenterActivity.class).setup().get();
        center.findViewById(R.id.btn_creditConfirm).performClick();
        // Each click on the centre starts one list screen, which next takes in turn. The credit
        // list holds exactly one order, and the in-loan list holds none.
        assertArrayEquals(new String[]{"订单编号: D20260003"}, rows(next(CreditConfirmOrderListActivity.class)));
        center.findViewById(R.id.btn_inLoan).performClick();
        assertArrayEquals(new String[0], rows(next(InLoanOrderListActivity.class)));
    }

    @Test
    public void archiveHandedInWithItsFiles() throws Exception {
        StaffLogin.as("13800000001", "sales1234");
        BusinessCenterActivity center = Robolectric.buildActivity(BusinessCenterActivity.class).setup().get();
        center.findViewById(R.id.btn_pendingArchive).performClick();
        row(next(PendingArchiveOrderListActivity.class), "D20260463").findViewById(R.id.tv_uploadArchive).performClick();
        PlaceOnFileActivity archive = next(PlaceOnFileActivity.class);
        pass(2000);
        // the VIN plate is the order's; 1 contract, 2 registration and 2 insurance pages from the album
        for (int group : new int[]{R.id.buy_contract_recycler, R.id.registration_recycler, R.id.registration_recycler,
                R.id.insurance_contract_recycler, R.id.insurance_contract_recycler}) {
            // Each add button opens the photo sheet that album answers with one seed photo. A
            // group id that repeats in the loop adds another page to that group.
            archive.findViewById(group).findViewById(R.id.add).performClick();
            album(archive);
        }
        // Commit sends the archive. After pass, the next screen started must be the archive audit
        // list, showing just this order.
        archive.findViewById(R.id.commit_button).performClick();
        pass(2000);
        // the server took the archive: the order is in the archive audit list
        assertArrayEquals(new String[]{"订单编号: D20260463"}, rows(next(AuditingOrderListActivity.class)));
    }

    @Test
    public void orderCreatedWithBuyerCarInfoAndSeller() throws Exception {
        StaffLogin.as("13800000001", "sales1234");
        CreateOrderActivity create = Robolectric.buildActivity(CreateOrderActivity.class).setup().get();
        // Each chooser opens a SearchDialog. search types the key, and opened builds the result
        // screen from the intent CreateOrderActivity started for a result.
        create.findViewById(R.id.rl_chooseBuyer).performClick();
        search("13900000061");
        UserInfoSearchResultActivity buyer = opened(create, UserInfoSearchResultActivity.class);
        // Confirming finishes the buyer screen with its result, which back then delivers to
        // CreateOrderActivity.
        buyer.findViewById(R.id.btn_confirm).performClick();
        back(create, buyer);

        create.findViewById(R.id.rl_chooseCar).performClick();
        search("LSVAA4182E2009999"); // a car off the platform: entered with its photos
        CarInfoSearchResultActivity car = opened(create, CarInfoSearchResultActivity.class);
        ((EditText) car.findViewById(R.id.et_carName)).setText("朗逸 2020款");
        // Each of the two photo rows opens the photo sheet, and album answers it with the seed
        // image.
        car.findViewById(R.id.rl_carVin).performClick();
        album(car);
        car.findViewById(R.id.rl_carLeft45).performClick();
        album(car);
        car.findViewById(R.id.btn_confirm).performClick();
        // pass lets the car screen finish its confirm, so back finds it finishing.
        pass(1500);
        back(create, car);

        create.findViewById(R.id.btn_supplementaryInfo).performClick();
        FillOrderInfoActivity fill = opened(create, FillOrderInfoActivity.class);
        ((EditText) fill.findViewById(R.id.et_realPrice)).setText("90000");
        ((EditText) fill.findViewById(R.id.et_deposit)).setText("5000");
        // Sale price 90000, deposit 5000, the 24-hour deposit term and instalments together
        // complete the form.
        fill.findViewById(R.id.rb_deposit24h).performClick();
        fill.findViewById(R.id.cb_instalments).performClick();
        pass(5000); // the form's checker looks every half second (real time) before it enables 确定
        fill.findViewById(R.id.btn_confirm).performClick();
        back(create, fill);

        create.findViewById(R.id.rl_chooseSeller).performClick();
        search("13900000611");
        SellerInfoSearchResultActivity seller = opened(create, SellerInfoSearchResultActivity.class);
        seller.findViewById(R.id.btn_confirm).performClick();
        // Confirming the seller shows one more confirm dialog, which must be accepted before the
        // screen returns its result.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv).performClick();
        back(create, seller);

        create.findViewById(R.id.btn_confirm).performClick(); // 快速下单
        pass(2000);
        // the server took the order: it waits for the deposit among the orders in payment
        Activity list = next(InPaymentOrderListActivity.class);
        assertEquals(2, rows(list).length); // the new one first, then D20260001
        // Child 0 is the order just created, so its car name is the one typed on the car screen.
        View first = ((RecyclerView) list.findViewById(R.id.rlv_order)).getChildAt(0);
        assertEquals("朗逸 2020款", ((TextView) first.findViewById(R.id.tv_carName)).getText().toString());
    }

    @Test
    public void lenderChangedFromTheDetail() throws Exception {
        OrderDetailStageActivity detail = openCreditOrder();
        // The lender info opens a dialog. Its 更换贷款人 button leads to a second confirm dialog, whose
        // confirm starts ChangeLenderActivity.
        detail.findViewById(R.id.tv_lenderInfo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_loaner_message).performClick(); // 更换贷款人
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv).performClick();
        ChangeLenderActivity change = next(ChangeLenderActivity.class);
        ((EditText) change.findViewById(R.id.name)).setText("李雷");
        ((EditText) change.findViewById(R.id.card_number)).setText("330102199001011234");
        // Commit sends the new name and ID number. After the answer, the credit list opens again.
        change.findViewById(R.id.commit_button).performClick();
        pass(2000);
        // the order names its new lender: the credit list's 贷款人信息 shows it
        row(next(CreditConfirmOrderListActivity.class), "D20260003").findViewById(R.id.tv_lenderInfo).performClick();
        String lender = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_loanerName)).getText().toString();
        // The dialog text serves as the failure message, so a mismatch shows what the dialog
        // actually held.
        assertTrue(lender, lender.startsWith("姓名：李雷"));
    }

    @Test
    public void extraAmountWithoutSumIsRefused() throws Exception {
        // Opened directly with an empty OrderInfoForm in the intent; no login is made for this
        // test.
        FillOrderInfoActivity fill = Robolectric.buildActivity(FillOrderInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FillOrderInfoActivity.class)
                        .putExtra("orderInfo", new OrderInfoForm())).setup().get();
        ((EditText) fill.findViewById(R.id.et_realPrice)).setText("100");
        ((EditText) fill.findViewById(R.id.et_deposit)).setText("10");
        fill.findViewById(R.id.rb_deposit24h).performClick();
        fill.findViewById(R.id.cb_instalments).performClick();
        pass(5000); // the form's checker looks every half second (real time) before it enables 确定
        // With price, deposit, deposit term and payment kind set, the checker has enabled 确定.
        assertTrue(fill.findViewById(R.id.btn_confirm).isEnabled());
        // An extra item added and left blank must block confirm even though the button is enabled.
        // The screen shows the toast and stays open.
        fill.findViewById(R.id.tv_addExtra).performClick();
        fill.findViewById(R.id.btn_confirm).performClick();
        assertEquals("额外收费项未完善", ShadowToast.getTextOfLatestToast());
        assertFalse(fill.isFinishing());
    }

    /** A search dialog with a limit under 11 and no text listener of its own enables 搜索 once that many are typed. */
    @Test
    public void searchEnabledAtAShorterLimit() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        // Only a search listener is set and no text listener, so enabling at six characters comes
        // from the dialog's own handling of the limit.
        new SearchDialog.Builder(screen).setSearchLimit(6).setSearchListener(key -> { }).create().show();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_searchKey)).setText("123456");
        assertTrue(dialog.findViewById(R.id.btn_search).isEnabled());
    }

    /** The deposit typed before the sale price counts once the price is there: 全款 shows price less deposit. */
    @Test
    public void depositTypedBeforeThePriceIsKept() throws Exception {
        FillOrderInfoActivity fill = Robolectric.buildActivity(FillOrderInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FillOrderInfoActivity.class)
                        .putExtra("orderInfo", new OrderInfoForm())).setup().get();
        ((EditText) fill.findViewById(R.id.et_deposit)).setText("10");
        ((EditText) fill.findViewById(R.id.et_realPrice)).setText("100");
        // cb_full selects 全款, where the final payment is the price less the deposit: 100 − 10 =
        // 90, even though the deposit was typed first.
        fill.findViewById(R.id.cb_full).performClick();
        assertEquals("90", ((TextView) fill.findViewById(R.id.tv_finalPaymentValue)).getText().toString());
    }
}
