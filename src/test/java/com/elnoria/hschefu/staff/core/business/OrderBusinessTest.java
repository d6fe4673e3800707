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
import com.elnoria.hschefu.staff.core.business.activity.CreditConfirmOrderListActivity;
import com.elnoria.hschefu.staff.core.business.activity.DiscardedOrderListActivity;
import com.elnoria.hschefu.staff.core.business.activity.DownPaymentsActivity;
import com.elnoria.hschefu.staff.core.business.activity.FillOrderInfoActivity;
import com.elnoria.hschefu.staff.core.business.activity.InLoanOrderListActivity;
import com.elnoria.hschefu.staff.core.business.activity.InPaymentOrderListActivity;
import com.elnoria.hschefu.staff.core.business.activity.OrderDetailStageActivity;
import com.elnoria.hschefu.staff.core.business.activity.PendingArchiveOrderListActivity;
import com.elnoria.hschefu.staff.core.business.activity.PlaceOnFileActivity;
import com.elnoria.hschefu.staff.core.business.form.OrderInfoForm;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Order business: an order of the credit-check list opened in detail, refused or passed on to its down payment; both reach the server. */
@RunWith(RobolectricTestRunner.class)
public class OrderBusinessTest {

    /** Business centre → credit-check list → the detail of order D20260003. */
    private static OrderDetailStageActivity openCreditOrder() throws Exception {
        StaffLogin.as("13800000001", "sales1234");
        BusinessCenterActivity center = Robolectric.buildActivity(BusinessCenterActivity.class).setup().get();
        center.findViewById(R.id.btn_creditConfirm).performClick();
        row(next(CreditConfirmOrderListActivity.class), "D20260003").performClick();
        OrderDetailStageActivity detail = next(OrderDetailStageActivity.class);
        pass(2000);
        return detail;
    }

    /** The shown rows' order numbers of a list screen, once it has its answer. */
    private static String[] rows(Activity list) throws Exception {
        pass(2000);
        RecyclerView rows = list.findViewById(R.id.rlv_order);
        layout(rows);
        String[] numbers = new String[rows.getChildCount()];
        for (int i = 0; i < numbers.length; i++) numbers[i] = ((TextView) rows.getChildAt(i).findViewById(R.id.tv_orderNumber)).getText().toString();
        return numbers;
    }

    /** The shown row of that order. */
    private static View row(Activity list, String orderNo) throws Exception {
        String[] numbers = rows(list);
        for (int i = 0; i < numbers.length; i++) {
            if (numbers[i].endsWith(orderNo)) return ((RecyclerView) list.findViewById(R.id.rlv_order)).getChildAt(i);
        }
        throw new AssertionError("no row " + orderNo);
    }

    private static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type, text);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void creditOrderOpenedAndRefused() throws Exception {
        OrderDetailStageActivity detail = openCreditOrder();
        assertEquals("订单编号：D20260003", ((TextView) detail.findViewById(R.id.order_id)).getText().toString());
        assertEquals("孙八", ((TextView) detail.findViewById(R.id.buy_name)).getText().toString());
        detail.findViewById(R.id.tv_refuse).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv).performClick();
        pass(2000);
        // the server took the refusal: the screen goes on to the discarded orders
        next(DiscardedOrderListActivity.class);
    }

    @Test
    public void creditPassedAndDownPaymentFilled() throws Exception {
        OrderDetailStageActivity detail = openCreditOrder();
        detail.findViewById(R.id.tv_pass).performClick();
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(card, EditText.class, null).setText("330102199001011234");
        find(card, Button.class, "确定").performClick();

        DownPaymentsActivity pay = next(DownPaymentsActivity.class);
        pass(2000);
        assertEquals("82000", ((TextView) pay.findViewById(R.id.car_price)).getText().toString());
        ((EditText) pay.findViewById(R.id.payments_edit)).setText("20000");
        pay.findViewById(R.id.rb_deposit_24).performClick();
        pay.findViewById(R.id.staging_number36).performClick();
        pay.findViewById(R.id.rb_advances_no).performClick();
        pay.findViewById(R.id.commit_button).performClick();
        pass(2000);
        // the server took the down payment: the screen goes on to the orders in payment
        next(InPaymentOrderListActivity.class);
    }

    @Test
    public void eachListShowsItsOrders() throws Exception {
        StaffLogin.as("13800000001", "sales1234");
        BusinessCenterActivity center = Robolectric.buildActivity(BusinessCenterActivity.class).setup().get();
        center.findViewById(R.id.btn_creditConfirm).performClick();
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with its SD card in
        String photo = new File("stubs/files/seed/car-101.png").getAbsolutePath();
        // the VIN plate is the order's; 1 contract, 2 registration and 2 insurance pages from the album
        for (int group : new int[]{R.id.buy_contract_recycler, R.id.registration_recycler, R.id.registration_recycler,
                R.id.insurance_contract_recycler, R.id.insurance_contract_recycler}) {
            archive.findViewById(group).findViewById(R.id.add).performClick();
            ListView sheet = TasksSupport.listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            sheet.performItemClick(sheet.getAdapter().getView(1, null, sheet), 1, 1); // 从手机相册选择
            ShadowActivity.IntentForResult album = shadowOf(archive).getNextStartedActivityForResult();
            shadowOf(archive).receiveResult(album.intent, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(photo))));
            pass(1000);
        }
        archive.findViewById(R.id.commit_button).performClick();
        pass(2000);
        // the server took the archive: the order is in the archive audit list
        assertArrayEquals(new String[]{"订单编号: D20260463"}, rows(next(AuditingOrderListActivity.class)));
    }

    @Test
    public void extraAmountWithoutSumIsRefused() throws Exception {
        FillOrderInfoActivity fill = Robolectric.buildActivity(FillOrderInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FillOrderInfoActivity.class)
                        .putExtra("orderInfo", new OrderInfoForm())).setup().get();
        ((EditText) fill.findViewById(R.id.et_realPrice)).setText("100");
        ((EditText) fill.findViewById(R.id.et_deposit)).setText("10");
        fill.findViewById(R.id.rb_deposit24h).performClick();
        fill.findViewById(R.id.cb_instalments).performClick();
        pass(1500);
        assertTrue(fill.findViewById(R.id.btn_confirm).isEnabled());
        fill.findViewById(R.id.tv_addExtra).performClick();
        fill.findViewById(R.id.btn_confirm).performClick();
        assertEquals("额外收费项未完善", ShadowToast.getTextOfLatestToast());
        assertFalse(fill.isFinishing());
    }
}
