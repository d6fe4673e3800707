/*
 * Drives the three transfer screens as a logged-in salesman: a store handed to a colleague, a
 * dealer's car moved to another store, and a private car allotted to a member found by search.
 * Each test posts a TransferBean through AppManager before building its screen, lets the loading
 * run, picks a row, gives a reason in the dialog and confirms. Success is checked on the toast and
 * on the screen finishing. It is also checked on the server, either by the transfer application
 * list growing by one or by the last stored allot request.
 */
package com.elnoria.hschefu.staff.core.transfer;

import static com.elnoria.hschefu.staff.StaffLogin.layout;
import static com.elnoria.hschefu.staff.StaffLogin.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoria.hschefu.oa.oasystem.module.business.BusinessTests;
import com.elnoria.hschefu.staff.AppManager;
import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.StaffLogin;
import com.elnoria.hschefu.staff.api.remote.ApiService;
import com.elnoria.hschefu.staff.bean.even.TransferBean;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Transfer: the salesman hands his store to a colleague of his grade; the application reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class TransferStoreTest {

    /** As the store detail's "transfer" does: the store posted, then the member choice opened. */
    private static TransferStore open() throws Exception {
        AppManager.getInstance().post(new TransferBean("StoreDetailActivity", "我的门店", "201"));
        TransferStore t = Robolectric.buildActivity(TransferStore.class).setup().get();
        // pass(2000) lets the screen's loading run before the caller reads its views.
        pass(2000);
        return t;
    }

    /**
     * Clicks the ok button, takes the dialog that click opened as the latest one, types the reason
     * and confirms. The dialog is returned, but the callers do not use it.
     */
    private static Dialog reason(TransferStore t, String text) {
        t.findViewById(R.id.ok_button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit_text)).setText(text);
        d.findViewById(R.id.confirmTv).performClick();
        return d;
    }

    @Test
    public void storeTransferredToAColleague() throws Exception {
        StaffLogin.as("13800000001", "sales1234");
        // Read straight from the API as the logged-in salesman, so the later before + 1 check
        // shows that exactly one new application reached the server.
        int before = ApiService.getInstance().getTransList().execute().body().getData().getApplyList().size();
        TransferStore t = open();
        assertEquals("1人", ((TextView) t.findViewById(R.id.saleman_list_number)).getText().toString());
        RecyclerView people = t.findViewById(R.id.saleman_recycler);
        // Laying the list out first is what makes findViewHolderForAdapterPosition(0) return a
        // holder rather than null.
        layout(people);
        people.findViewHolderForAdapterPosition(0).itemView.performClick();
        reason(t, "调往城东");
        pass(2000);
        assertEquals("申请转移成功", ShadowToast.getTextOfLatestToast());
        assertTrue(t.isFinishing());
        assertEquals(before + 1, ApiService.getInstance().getTransList().execute().body().getData().getApplyList().size());
    }

    /** A store's car (车商车辆 → 转移) goes to another store of the salesman's city: the stores are listed and a tapped row takes the reason. */
    @Test
    public void carMovedToAnotherStore() throws Exception {
        StaffLogin.as("13800000001", "sales1234");
        int before = ApiService.getInstance().getTransList().execute().body().getData().getApplyList().size();
        AppManager.getInstance().post(new TransferBean("CarFragmentActivity", "车商车辆", "101"));
        TransferStoreCar t = Robolectric.buildActivity(TransferStoreCar.class).setup().get();
        pass(2000);
        RecyclerView stores = t.findViewById(R.id.store_recycler);
        layout(stores);
        // Each laid-out row titled with the wanted store is clicked. With no match nothing is
        // clicked, and the dialog read below is whatever was opened last, if any.
        for (int i = 0; i < stores.getChildCount(); i++) {
            if ("城东门店".equals(((TextView) stores.getChildAt(i).findViewById(R.id.text_title)).getText().toString())) stores.getChildAt(i).performClick();
        }
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit_text)).setText("城东门店代售");
        d.findViewById(R.id.confirmTv).performClick();
        pass(2000);
        assertEquals("申请转移成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, ApiService.getInstance().getTransList().execute().body().getData().getApplyList().size());
    }

    /** 车源 → 转移 of a car: the member found by a search and ticked is the one the car is allotted to. */
    @Test
    public void carAllottedToTheMemberPickedFromASearch() throws Exception {
        StaffLogin.as("13800000001", "sales1234");
        AppManager.getInstance().post(new TransferBean("MainActivity", "个人车辆", "214"));
        // visible() puts the screen in a shown window, which the focus steps below rely on.
        TransferPrivateCar t = Robolectric.buildActivity(TransferPrivateCar.class).setup().visible().get();
        pass(2000);
        assertEquals("2人", ((TextView) t.findViewById(R.id.saleman_list_number)).getText().toString()); // 王五, 吴九
        t.findViewById(R.id.btnRight).performClick();
        EditText search = t.findViewById(R.id.to_search);
        search.requestFocus();
        org.robolectric.Shadows.shadowOf(t).setCurrentFocus(search); // the field typed in has the focus, as on the phone
        search.setText("吴九");
        // The search is run through the keyboard's search action, as the phone's keyboard would
        // send it.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        RecyclerView people = t.findViewById(R.id.saleman_recycler);
        layout(people);
        // After the search only one member row is laid out: the one named in the query.
        assertEquals(1, people.getChildCount());
        assertEquals("吴九", ((TextView) people.getChildAt(0).findViewById(R.id.name)).getText().toString());
        people.getChildAt(0).performClick();
        t.findViewById(R.id.ok_button).performClick();
        pass(2000);
        assertTrue(t.isFinishing());
        // stored("allot") gives the allot request bodies the backend recorded. The last entry is
        // taken as the request this test caused.
        List<?> allotted = BusinessTests.stored("allot");
        assertEquals("4", ((JsonObject) allotted.get(allotted.size() - 1)).get("userId").getAsString()); // 吴九, not 王五
    }

    @Test
    public void reasonAndMemberAreRequired() throws Exception {
        StaffLogin.as("13800000001", "sales1234");
        TransferStore t = open();
        // A reason of a single space is refused as unfilled. No member is picked in either call,
        // so getting the reason toast first shows the reason is checked before the member.
        reason(t, " ");
        assertEquals("原因字数超限或未填写", ShadowToast.getTextOfLatestToast());
        reason(t, "调往城东");
        assertEquals("请选择线索下派的人员", ShadowToast.getTextOfLatestToast());
    }
}
