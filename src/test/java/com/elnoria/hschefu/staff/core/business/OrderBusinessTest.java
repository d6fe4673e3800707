package com.elnoria.hschefu.staff.core.business;

import static com.elnoria.hschefu.staff.StaffLogin.layout;
import static com.elnoria.hschefu.staff.StaffLogin.next;
import static com.elnoria.hschefu.staff.StaffLogin.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.StaffLogin;
import com.elnoria.hschefu.staff.core.business.activity.BusinessCenterActivity;
import com.elnoria.hschefu.staff.core.business.activity.CreditConfirmOrderListActivity;
import com.elnoria.hschefu.staff.core.business.activity.DiscardedOrderListActivity;
import com.elnoria.hschefu.staff.core.business.activity.FillOrderInfoActivity;
import com.elnoria.hschefu.staff.core.business.activity.OrderDetailStageActivity;
import com.elnoria.hschefu.staff.core.business.form.OrderInfoForm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Order business: an order of the credit-check list opened in detail and refused there, the refusal reaching the server. */
@RunWith(RobolectricTestRunner.class)
public class OrderBusinessTest {

    @Test
    public void creditOrderOpenedAndRefused() throws Exception {
        StaffLogin.as("13800000001", "sales1234");
        BusinessCenterActivity center = Robolectric.buildActivity(BusinessCenterActivity.class).setup().get();
        center.findViewById(R.id.btn_creditConfirm).performClick();
        CreditConfirmOrderListActivity list = next(CreditConfirmOrderListActivity.class);
        pass(2000);
        RecyclerView rows = list.findViewById(R.id.rlv_order);
        layout(rows);
        RecyclerView.ViewHolder row = null;
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rows.findViewHolderForAdapterPosition(i);
            if (((TextView) h.itemView.findViewById(R.id.tv_orderNumber)).getText().toString().endsWith("D20260003")) row = h;
        }
        row.itemView.performClick();

        OrderDetailStageActivity detail = next(OrderDetailStageActivity.class);
        pass(2000);
        assertEquals("订单编号：D20260003", ((TextView) detail.findViewById(R.id.order_id)).getText().toString());
        assertEquals("孙八", ((TextView) detail.findViewById(R.id.buy_name)).getText().toString());
        detail.findViewById(R.id.tv_refuse).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv).performClick();
        pass(2000);
        // the server took the refusal: the screen goes on to the discarded orders
        next(DiscardedOrderListActivity.class);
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
