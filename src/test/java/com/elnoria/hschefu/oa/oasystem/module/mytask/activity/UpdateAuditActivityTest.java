/*
 * Robolectric tests drive the change-audit review screen as a signed-in manager, reached through
 * the home menu entry "modifyReview". The first test passes rows in bulk: edit mode, then checking
 * a row, then the pass button and its confirm dialog. The second opens one row into
 * BusinessDetailActivity and rejects it there with a reason. The third shows that passing with
 * nothing checked is refused. After each server action the tests wait for the success toast and
 * then query v1/app/updateaudit/queryList directly, so the result is checked on the server and not
 * only in the adapter.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.TasksSupport;
import com.elnoria.hschefu.oa.oasystem.module.business.activity.BusinessDetailActivity;
import com.elnoria.hschefu.staff.StaffLogin;
import com.elnoria.hschefu.staff.core.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: modify review (home "modifyReview"): the manager passes a change audit of his segment, or rejects one from its detail. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAuditActivityTest {

    @Test
    public void passesTheCheckedChangeAudit() throws Exception {
        // The manager account supplies the audits; the server check at the end of this test
        // queries segmentNo 3, the segment this default list is expected to hold.
        MainActivity main = TasksSupport.home("13800000002", "manager1234", true);
        // Opening through the home menu's Intent gives the screen the same extras it gets in the
        // app.
        Intent open = TasksSupport.tapMenu(main, "modifyReview");
        UpdateAuditActivity review = Robolectric.buildActivity(UpdateAuditActivity.class, open).setup().get();
        RecyclerView list = review.findViewById(R.id.rv_content);
        // The list loads asynchronously, so the adapter is empty until this wait ends; reading
        // rows earlier would fail.
        TasksSupport.waitFor(() -> review.listAdapter.getData().size() == 1);
        assertEquals("客户信息变更", ((TextView) review.findViewById(R.id.tv_filter)).getText().toString());
        assertEquals("张三", TasksSupport.rowText(list, 0, R.id.tv_update_originator));

        // The pass button sits in a bar that only appears after tv_edit switches the list into
        // edit mode, so the order of these clicks matters.
        assertTrue(review.findViewById(R.id.tv_edit).isShown());
        review.findViewById(R.id.tv_edit).performClick();
        assertTrue(review.findViewById(R.id.tv_pass).isShown()); // 通过, in the bar that editing shows
        TasksSupport.rowText(list, 0, R.id.tv_update_originator);
        ((CheckBox) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.select_checkbox)).setChecked(true);
        // Passing asks for confirmation first; nothing is sent until ok_button is clicked in the
        // latest dialog.
        review.findViewById(R.id.tv_pass).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok_button).performClick();

        TasksSupport.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // The adapter drops the passed row locally, and the server query below confirms the audit
        // is gone on the server side too.
        assertEquals(0, review.listAdapter.getData().size());
        // the server no longer lists it for review
        assertEquals(0, TasksSupport.post("v1/app/updateaudit/queryList", "{\"segmentNo\":3}")
                .getAsJsonObject("data").getAsJsonArray("list").size());
    }

    @Test
    public void rejectsAChangeAuditFromItsDetail() throws Exception {
        MainActivity main = TasksSupport.home("13800000002", "manager1234", true);
        UpdateAuditActivity review = Robolectric.buildActivity(UpdateAuditActivity.class, TasksSupport.tapMenu(main, "modifyReview")).setup().get();
        RecyclerView filter = review.findViewById(R.id.rv_filter);
        // The filter list holds two change types, and row 1 of it is used below, so the test waits
        // for both to load.
        TasksSupport.waitFor(() -> filter.getAdapter().getItemCount() == 2);
        // the first segment's list in, as the user sees it before filtering (a later answer would replace the filtered list)
        TasksSupport.waitFor(() -> review.listAdapter.getData().size() == 1);
        // Tapping tv_filter opens the filter panel whose row 1 is ticked next; ticking it reloads
        // the list for that type.
        review.findViewById(R.id.tv_filter).performClick();
        assertEquals("车辆信息变更", TasksSupport.rowText(filter, 1, R.id.checkbox));
        ((CheckBox) filter.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkbox)).setChecked(true);
        RecyclerView list = review.findViewById(R.id.rv_content);
        TasksSupport.waitFor(() -> "吴九".equals(TasksSupport.rowText(list, 0, R.id.tv_update_originator))); // its audit, 2903
        // The same row also carries the loaner's name, which ties the reloaded row to the
        // vehicle-change audit.
        assertEquals("赵六", TasksSupport.rowText(list, 0, R.id.et_loanerName));
        // Tapping a row starts BusinessDetailActivity; Robolectric only records the Intent, so the
        // next lines build that activity from it.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        ActivityController<BusinessDetailActivity> opened = Robolectric.buildActivity(BusinessDetailActivity.class,
                shadowOf(review).getNextStartedActivity()).setup();
        Button reject = opened.get().findViewById(R.id.btn_reject);
        // The reject button's label appears only after the detail has loaded, so the test waits on
        // the text before checking that it is shown.
        TasksSupport.waitFor(() -> "驳回".contentEquals(reject.getText()));
        assertTrue(reject.isShown());
        reject.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText reason = dialog.findViewById(R.id.et_memo);
        // The hint states the reason limit of 20 characters; the reason typed below is well under
        // it.
        assertEquals("请输入驳回理由，不超过20字", reason.getHint().toString());
        reason.setText("车架号有误");
        dialog.findViewById(R.id.btn_submit).performClick();
        TasksSupport.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // the server no longer lists it for review
        assertEquals(0, TasksSupport.post("v1/app/updateaudit/queryList", "{\"segmentNo\":4}")
                .getAsJsonObject("data").getAsJsonArray("list").size());
        // Destroying the detail activity ends its lifecycle before the next test.
        opened.destroy();
    }

    @Test
    public void passNeedsACheckedOrder() throws Exception {
        // This test signs in directly and builds the screen without the menu Intent, since it
        // never loads or selects a row.
        StaffLogin.as("13800000002", "manager1234");
        UpdateAuditActivity review = Robolectric.buildActivity(UpdateAuditActivity.class).setup().get();
        review.findViewById(R.id.tv_edit).performClick();
        review.findViewById(R.id.tv_pass).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        // The refusal toast is read at once, without waitFor, after confirming with no row
        // checked.
        assertEquals("请先选择订单", ShadowToast.getTextOfLatestToast());
    }
}
