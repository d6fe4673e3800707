/*
 * Drives the staff app's message centre under Robolectric, logging in as a manager or a salesman
 * through StaffLogin.as and opening each later screen from a click on the one before, picked up
 * with next. Tests share no activities, but a test can change server state and then check it from
 * another login: the manager's approval, for instance, is checked again from the receiving
 * salesman's own message centre. After each click that starts a screen or loads data, the tests
 * call pass before reading views. They call layout on a RecyclerView before looking at its rows.
 */
package com.elnoria.hschefu.staff.core.message;

import static com.elnoria.hschefu.staff.StaffLogin.layout;
import static com.elnoria.hschefu.staff.StaffLogin.next;
import static com.elnoria.hschefu.staff.StaffLogin.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.StaffLogin;
import com.elnoria.hschefu.staff.core.message.apply.ApplyReportActivity;
import com.elnoria.hschefu.staff.core.message.apply.ExamineClueDetailActivity;
import com.elnoria.hschefu.staff.core.message.clue.ClueDetailActivity;
import com.elnoria.hschefu.staff.core.message.clue.ServiceClueActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Message centre details: a clue transfer the manager approves (the clue goes to the salesman it names), a clue the salesman opens or hands on, his customers, a search of them and their rows' actions. */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailsTest {

    /**
     * The manager finds one transfer by its row text among the waiting applications and approves
     * it in the detail screen. The test then logs in as the receiving salesman to see the clue
     * counted on his side.
     */
    @Test
    public void managerApprovesAClueTransfer() throws Exception {
        StaffLogin.as("13800000002", "manager1234");
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        center.findViewById(R.id.staff_applyReport).performClick();
        ApplyReportActivity report = next(ApplyReportActivity.class);
        pass(2000);
        RecyclerView list = report.findViewById(R.id.apply_report_list);
        layout(list);
        // The count is kept so the reload after approval can be checked to hold exactly one fewer,
        // e.g. 3 waiting before and 2 after.
        int waiting = list.getAdapter().getItemCount();
        for (int i = 0; i < waiting; i++) {
            // findViewHolderForAdapterPosition returns null for a position with no laid-out
            // holder, so this loop depends on layout having bound every waiting row.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Only the row whose text names this transfer is clicked, and the other applications
            // stay waiting.
            if ("张三申请转移线索给王五".equals(((TextView) row.findViewById(com.tellalix.estages.R.id.content)).getText().toString())) row.performClick();
        }

        // The started intent is peeked, not consumed, so it stays queued for the next line and can
        // be reused below to hand the approval's result back to the list.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        ExamineClueDetailActivity detail = next(ExamineClueDetailActivity.class);
        pass(2000);
        assertEquals("客户在城东", ((TextView) detail.findViewById(R.id.apply_reason)).getText().toString());
        assertEquals("王五", ((TextView) detail.findViewById(R.id.after_salesman)).getText().toString());
        // Approving must finish the detail with RESULT_OK, and that result is then handed to the
        // list so it can reload.
        detail.findViewById(R.id.ok_button).performClick();
        pass(2000);
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // back on the list, the approved transfer is no longer waiting
        shadowOf(report).receiveResult(open, Activity.RESULT_OK, null);
        pass(2000);
        assertEquals(waiting - 1, list.getAdapter().getItemCount());

        // the clue is 王五's now; his message centre counts it, and no approvals or customers that aren't his
        StaffLogin.as("13800000003", "sales5678");
        // A fresh message centre is built under the new login, so its counts come from his data
        // and not from the manager's screens.
        MessageCenterActivity his = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        pass(2000);
        // Counts read as a number followed by 条: one clue, no applications and no customers for
        // him.
        assertEquals("1条", ((TextView) his.findViewById(R.id.clue_number_text)).getText().toString());
        assertEquals("0条", ((TextView) his.findViewById(R.id.apply_number_text)).getText().toString());
        assertEquals("0条", ((TextView) his.findViewById(R.id.customer_number_text)).getText().toString());
    }

    /**
     * The first row of the salesman's clue list is opened, so this test relies on 赵六's clue coming
     * first in his list.
     */
    @Test
    public void salesmanOpensHisClue() throws Exception {
        StaffLogin.as("13800000001", "sales1234");
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        center.findViewById(R.id.staff_serviceClue).performClick();
        ServiceClueActivity clues = next(ServiceClueActivity.class);
        pass(2000);
        RecyclerView list = clues.findViewById(R.id.clue_recycler);
        layout(list);
        // Position 0 has a holder only because layout ran just before; without it the lookup gives
        // null.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        ClueDetailActivity detail = next(ClueDetailActivity.class);
        pass(2000);
        assertEquals("赵六", ((TextView) detail.findViewById(R.id.customer_name)).getText().toString());
    }

    /** 编辑 turns the clue rows into check rows; 转移 lists the colleagues of the salesman's city; the chosen one gets the clue. */
    @Test
    public void salesmanHandsAClueToAColleague() throws Exception {
        StaffLogin.as("13800000001", "sales1234");
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        center.findViewById(R.id.staff_serviceClue).performClick();
        ServiceClueActivity clues = next(ServiceClueActivity.class);
        pass(2000);
        // Edit mode is switched on before layout, so the rows are bound as check rows and the
        // checkbox looked up below is there.
        clues.findViewById(R.id.single_edit_button).performClick();
        RecyclerView list = clues.findViewById(R.id.clue_recycler);
        layout(list);
        // Row 0 must be 赵六's clue, the same one salesmanOpensHisClue opens.
        assertEquals("赵六", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        ((android.widget.CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).setChecked(true);
        // With the single clue checked, the transfer button starts the colleague picker.
        clues.findViewById(R.id.transfer_button).performClick();

        com.elnoria.hschefu.staff.core.message.clue.ClueSelectActivity select = next(com.elnoria.hschefu.staff.core.message.clue.ClueSelectActivity.class);
        pass(2000);
        RecyclerView people = select.findViewById(R.id.saleman_recycler);
        layout(people);
        // getChildCount covers only the rows laid out by the call above, so 王五 must be among them
        // for the click to happen.
        for (int i = 0; i < people.getChildCount(); i++) {
            if ("王五".equals(((TextView) people.getChildAt(i).findViewById(R.id.name)).getText().toString())) people.getChildAt(i).performClick();
        }
        // Confirming the chosen colleague opens a dialog for the reason, and that text is what the
        // application detail shows at the end.
        select.findViewById(R.id.ok_button).performClick();
        android.app.Dialog reason = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) reason.findViewById(R.id.edit_text)).setText("客户搬到城东");
        // confirmTv submits the transfer, after which the picker is expected to be finishing.
        reason.findViewById(R.id.confirmTv).performClick();
        pass(2000);
        assertTrue(select.isFinishing());

        // the application shows in 申请反馈 (我申请的), newest first, and its detail gives the reason
        center.findViewById(R.id.staff_applyReport).performClick();
        // The same centre built at the start of the test opens the apply report list, so no second
        // login is involved.
        ApplyReportActivity report = next(ApplyReportActivity.class);
        pass(2000);
        RecyclerView applied = report.findViewById(R.id.apply_report_list);
        layout(applied);
        // 张三 here is the applicant, the salesman logged in above, and 王五 is the colleague he
        // chose.
        assertEquals("张三申请转移线索给王五", ((TextView) applied.getChildAt(0).findViewById(com.tellalix.estages.R.id.content)).getText().toString());
        applied.getChildAt(0).performClick();
        // Opening his own application leads to ApplyClueDetailActivity, while the manager's row in
        // the first test leads to ExamineClueDetailActivity.
        com.elnoria.hschefu.staff.core.message.apply.ApplyClueDetailActivity detail = next(com.elnoria.hschefu.staff.core.message.apply.ApplyClueDetailActivity.class);
        pass(2000);
        assertEquals("客户搬到城东", ((TextView) detail.findViewById(R.id.apply_reason)).getText().toString());
    }

    /** A colleague found with the search (吴九, the second of 王五 and 吴九) gets the clue: the transfer names the one chosen among the matches. */
    @Test
    public void salesmanHandsAClueToAColleagueHeSearched() throws Exception {
        StaffLogin.as("13800000001", "sales1234");
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        center.findViewById(R.id.staff_serviceClue).performClick();
        ServiceClueActivity clues = next(ServiceClueActivity.class);
        pass(2000);
        clues.findViewById(R.id.single_edit_button).performClick();
        RecyclerView list = clues.findViewById(R.id.clue_recycler);
        layout(list);
        ((android.widget.CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).setChecked(true);
        clues.findViewById(R.id.transfer_button).performClick();

        com.elnoria.hschefu.staff.core.message.clue.ClueSelectActivity select = next(com.elnoria.hschefu.staff.core.message.clue.ClueSelectActivity.class);
        pass(2000);
        // btnRight is clicked before the search field is used, so to_search is in place when it is
        // read.
        select.findViewById(R.id.btnRight).performClick();
        android.widget.EditText search = select.findViewById(R.id.to_search);
        search.requestFocus();
        shadowOf(select).setCurrentFocus(search); // Robolectric answers getCurrentFocus() with what is set here: the field typed in
        search.setText("吴九");
        // The search runs from the editor action with IME_ACTION_SEARCH, the action the keyboard's
        // search key sends, and layout follows at once with no pass in between.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        RecyclerView people = select.findViewById(R.id.saleman_recycler);
        layout(people);
        // Exactly one match remains, so row 0 is 吴九, and clicking it picks him rather than 王五.
        assertEquals(1, people.getChildCount());
        people.getChildAt(0).performClick();
        select.findViewById(R.id.ok_button).performClick();
        android.app.Dialog reason = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) reason.findViewById(R.id.edit_text)).setText("客户在城北");
        reason.findViewById(R.id.confirmTv).performClick();
        pass(2000);
        assertTrue(select.isFinishing());

        center.findViewById(R.id.staff_applyReport).performClick();
        ApplyReportActivity report = next(ApplyReportActivity.class);
        pass(2000);
        RecyclerView applied = report.findViewById(R.id.apply_report_list);
        layout(applied);
        // The newest application names 吴九, which shows that the transfer followed the searched
        // match.
        assertEquals("张三申请转移线索给吴九", ((TextView) applied.getChildAt(0).findViewById(com.tellalix.estages.R.id.content)).getText().toString());
    }

    /**
     * The test checks the salesman's customer list and then a name search. It then runs three row
     * actions on a freshly opened list and checks that the message centre's customer count ends up
     * one lower.
     */
    @Test
    public void salesmanSeesHisCustomers() throws Exception {
        StaffLogin.as("13800000001", "sales1234");
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        center.findViewById(R.id.staff_customerManager).performClick();
        com.elnoria.hschefu.staff.core.message.customer.CustomerManagerActivity customers =
                next(com.elnoria.hschefu.staff.core.message.customer.CustomerManagerActivity.class);
        pass(2000);
        RecyclerView list = customers.findViewById(R.id.customer_list);
        layout(list);
        assertEquals("赵六", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // The phone column shows the customer's full number.
        assertEquals("13900000001", ((TextView) list.getChildAt(0).findViewById(R.id.phone)).getText().toString());

        // a name searched with the keyboard's search key lists that customer alone
        customers.findViewById(R.id.search_select).performClick();
        android.widget.EditText search = customers.findViewById(R.id.search_edit);
        search.requestFocus();
        search.setText("钱七");
        // The search fires through IME_ACTION_SEARCH, and here pass runs before the list is laid
        // out again.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        pass(2000);
        layout(list);
        // The same RecyclerView is reused, so after layout its children are only the filtered
        // rows.
        assertEquals(1, list.getChildCount());
        assertEquals("钱七", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());

        // the rows' actions (a row's edit_button opens them), on the list opened again: 添加跟进 shows under 赵六's row,
        // 标记无效 takes 钱七 out of 客户管理 (全部 too) and its count, 成交 makes 赵六 已成交
        int count = com.elnoria.hschefu.staff.api.remote.ApiService.getInstance().getCustomerCount().execute().body().getData();
        // Opening the customer manager again gives a list without the search, so rows 0 and 1 are
        // 赵六 and 钱七 again.
        center.findViewById(R.id.staff_customerManager).performClick();
        customers = next(com.elnoria.hschefu.staff.core.message.customer.CustomerManagerActivity.class);
        pass(2000);
        list = customers.findViewById(R.id.customer_list);
        layout(list);
        // The row's action buttons are reached only after its edit_button is clicked, so
        // add_button is looked up after that click.
        list.getChildAt(0).findViewById(R.id.edit_button).performClick();
        list.getChildAt(0).findViewById(R.id.add_button).performClick();
        // The follow-up note goes into the dialog that add_button opened.
        submit("周六上午来店看朗逸");
        layout(list);
        // After the reload, the note shows in row 0's follow_message.
        assertEquals("周六上午来店看朗逸", ((TextView) list.getChildAt(0).findViewById(R.id.follow_message)).getText().toString());
        list.getChildAt(1).findViewById(R.id.edit_button).performClick();
        list.getChildAt(1).findViewById(R.id.mark_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv).performClick(); // 确定, then the reason
        // The reason dialog opens after the confirmation, and submit takes the most recent dialog,
        // which is this one.
        submit("已在别家买车");
        layout(list);
        // With 钱七 gone, 赵六 is row 0 again, so the deal action is applied to him.
        list.getChildAt(0).findViewById(R.id.edit_button).performClick();
        list.getChildAt(0).findViewById(R.id.success_button).performClick();
        submit("已签合同");
        layout(list);
        assertEquals(0, list.getChildCount()); // 正在跟进 holds neither now
        // stat_select opens the state filter, whose row 0 is the option that lists all states.
        customers.findViewById(R.id.stat_select).performClick();
        RecyclerView states = customers.findViewById(R.id.time_select_recycler);
        layout(states);
        states.getChildAt(0).findViewById(R.id.checkbox).performClick(); // 全部
        pass(2000);
        layout(list);
        // A single row under 全部 confirms that 钱七 stays out while 赵六 remains.
        assertEquals(1, list.getChildCount());
        assertEquals("赵六", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("已成交", ((TextView) list.getChildAt(0).findViewById(R.id.success_text)).getText().toString());
        // isShown needs the view and each of its ancestors to be visible, so this checks that the
        // marker is displayed, not just filled in.
        assertTrue(list.getChildAt(0).findViewById(R.id.success_text).isShown());
        MessageCenterActivity again = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        pass(2000);
        // Together the actions must lower the count by one: from count 5, the centre shows 4条.
        assertEquals((count - 1) + "条", ((TextView) again.findViewById(R.id.customer_number_text)).getText().toString());
    }

    /** Types text into the dialog on top (IOSEditDialog), submits it and lets the list reload. */
    private static void submit(String text) throws Exception {
        // getLatestDialog gives the dialog shown most recently, so with a confirmation followed by
        // a reason dialog this is the reason one.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) d.findViewById(R.id.edit_text)).setText(text);
        d.findViewById(R.id.confirmTv).performClick();
        // pass runs after the click, so callers can lay out and read the list as soon as submit
        // returns.
        pass(2000);
    }

    /**
     * Built with no intent, the clue detail has no clue id; it must show 未知线索 and be finishing.
     */
    @Test
    public void clueWithoutIdIsRefused() {
        ClueDetailActivity detail = Robolectric.buildActivity(ClueDetailActivity.class).setup().get();
        assertTrue(ShadowToast.showedToast("未知线索"));
        assertTrue(detail.isFinishing());
    }
}
