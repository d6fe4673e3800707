package com.elnoria.hschefu.staff.core.business;

import static com.elnoria.hschefu.staff.StaffLogin.layout;
import static com.elnoria.hschefu.staff.StaffLogin.next;
import static com.elnoria.hschefu.staff.StaffLogin.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.StaffLogin;
import com.elnoria.hschefu.staff.core.business.activity.BusinessCenterActivity;
import com.elnoria.hschefu.staff.core.business.activity.CreditConfirmOrderListActivity;
import com.elnoria.hschefu.staff.core.business.activity.DiscardedOrderListActivity;
import com.elnoria.hschefu.staff.core.business.activity.DownPaymentsActivity;
import com.elnoria.hschefu.staff.core.business.activity.FillOrderInfoActivity;
import com.elnoria.hschefu.staff.core.business.activity.InPaymentOrderListActivity;
import com.elnoria.hschefu.staff.core.business.activity.OrderDetailStageActivity;
import com.elnoria.hschefu.staff.core.business.form.OrderInfoForm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Order business: an order of the credit-check list opened in detail, refused or passed on to its down payment; both reach the server. */
@RunWith(RobolectricTestRunner.class)
public class OrderBusinessTest {

    /** Business centre → credit-check list → the detail of order D20260003. */
    private static OrderDetailStageActivity openCreditOrder() throws Exception {
        StaffLogin.as("13800000001", "sales1234");
        BusinessCenterActivity center = Robolectric.buildActivity(BusinessCenterActivity.class).setup().get();
        center.findViewById(R.id.btn_creditConfirm).performClick();
        CreditConfirmOrderListActivity list = next(CreditConfirmOrderListActivity.class);
        pass(2000);
        RecyclerView rows = list.findViewById(R.id.rlv_order);
        layout(rows);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.tv_orderNumber)).getText().toString().endsWith("D20260003")) row.performClick();
        }
        OrderDetailStageActivity detail = next(OrderDetailStageActivity.class);
        pass(2000);
        return detail;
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
