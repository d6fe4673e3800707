/*
 * Exercises the team tasks list and the screens it leads to. A user signs in through the home menu
 * or StaffLogin.as, after which the list is built directly, and every case waits for its rows to
 * load before acting. The cases open a task to its business detail and on to the phone-audit
 * images, and check that batch buttons need a checked row. Two tasks are rejected in a batch and
 * another is passed from its detail, each removing the rows. Further cases check the audit sheet's
 * buttons and the loan terms sent from the optional papers screen.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.app.Dialog;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.TasksSupport;
import com.elnoria.hschefu.oa.oasystem.module.business.activity.BusinessDetailActivity;
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem;
import com.elnoria.hschefu.staff.StaffLogin;
import com.elnoria.hschefu.staff.core.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job: my tasks (home "myTask"): the team leader's tasks of his first role; a task opens to be handled. */
@RunWith(RobolectricTestRunner.class)
public class MyTaskListActivityTest {

    @Test
    public void listsTheTasksAndOpensOneToHandle() throws Exception {
        MainActivity main = TasksSupport.home("13800000004", "leader1234", true);
        Intent open = TasksSupport.tapMenu(main, "myTask");
        assertEquals(MyTaskListActivity.class.getName(), open.getComponent().getClassName());

        MyTaskListActivity tasks = Robolectric.buildActivity(MyTaskListActivity.class, open).setup().get();
        RecyclerView list = tasks.findViewById(R.id.task_recycler);
        // The team leader sees exactly one task.
        TasksSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("孙八", TasksSupport.rowText(list, 0, R.id.et_loanerName));
        assertEquals("资料审核", TasksSupport.rowText(list, 0, R.id.department_name));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(tasks).getNextStartedActivity();
        assertEquals(BusinessDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row opens the detail with START_TYPE 1 and the row's business and task ids, 1003 and
        // 903.
        assertEquals(1, detail.getIntExtra("START_TYPE", -1));
        assertEquals("1003", detail.getStringExtra("BUSINESS_ID"));
        assertEquals("903", detail.getStringExtra("TASK_ID"));

        // the task's detail offers its step: the phone audit's data, opened as the detail opens it
        ActivityController<BusinessDetailActivity> opened = Robolectric.buildActivity(BusinessDetailActivity.class, detail).setup();
        BusinessDetailActivity business = opened.get();
        Button supplement = business.findViewById(R.id.btn_supplement);
        // The button's label is only set once the detail has loaded, so the wait ends when it
        // reads 补充电审资料.
        TasksSupport.waitFor(() -> "补充电审资料".contentEquals(supplement.getText()));
        supplement.performClick();
        Intent data = shadowOf(business).getNextStartedActivity();
        assertEquals(OnlyImageDataActivity.class.getName(), data.getComponent().getClassName());

        OnlyImageDataActivity images = Robolectric.buildActivity(OnlyImageDataActivity.class, data).setup().get();
        assertEquals("电审需要资料", ((TextView) images.findViewById(R.id.title_label)).getText().toString());
        // Two image rows load asynchronously; each row's item data is read through its t field,
        // and row 1 is the credit authorisation.
        TasksSupport.waitFor(() -> images.getAdapter().getData().size() == 2);
        assertEquals("征信授权书", ((CustomImageItem.Data) images.getAdapter().getData().get(1).t).getUploadImageBean().getName());
        opened.destroy(); // the detail stays on the app-wide EventBus until destroyed; a later test's refresh would reach it
    }

    @Test
    public void batchActionsNeedACheckedTask() throws Exception {
        StaffLogin.as("13800000004", "leader1234");
        MyTaskListActivity tasks = Robolectric.buildActivity(MyTaskListActivity.class).setup().get();
        RecyclerView list = tasks.findViewById(R.id.task_recycler);
        TasksSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // btnRight enters editing, after which both access_button and back_button refuse with the
        // same toast while no task is checked.
        tasks.findViewById(R.id.btnRight).performClick();
        tasks.findViewById(R.id.access_button).performClick();
        assertEquals("请选择一项任务", ShadowToast.getTextOfLatestToast());
        tasks.findViewById(R.id.back_button).performClick();
        assertEquals("请选择一项任务", ShadowToast.getTextOfLatestToast());
    }

    /** The loaners' names of the rows the task list shows. */
    private static List<String> shown(RecyclerView list) {
        // Only laid-out rows are children of the RecyclerView, so the list is laid out first and
        // rows outside the visible area are not named.
        TasksSupport.layOut(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.et_loanerName)).getText().toString());
        }
        return names;
    }

    /** The audit dialog the screen shows, answered with this opinion. */
    private static void submitAudit(String memo) throws Exception {
        Dialog audit = ShadowDialog.getLatestDialog();
        ((EditText) audit.findViewById(R.id.et_memo)).setText(memo);
        audit.findViewById(R.id.btn_submit).performClick();
        // The pause gives the submit's reply time to arrive before callers read the toast.
        StaffLogin.pass(1500);
    }

    @Test
    public void batchRejectTakesTheCheckedTasksOffTheList() throws Exception {
        StaffLogin.as("13800000002", "manager1234");
        MyTaskListActivity tasks = Robolectric.buildActivity(MyTaskListActivity.class).setup().get();
        RecyclerView list = tasks.findViewById(R.id.task_recycler);
        // Both rows must be on screen, because their boxes are found through the laid-out
        // children.
        TasksSupport.waitFor(() -> shown(list).contains("赵六") && shown(list).contains("孙八"));
        Button edit = tasks.findViewById(R.id.btnRight);
        assertEquals("编辑", edit.getText().toString());
        assertTrue(edit.isShown()); // the first row's flags allow batch handling
        edit.performClick();
        assertTrue(tasks.findViewById(R.id.back_button).isShown());
        // Rows are matched by their shown loaner name rather than position, since positions depend
        // on how the list loaded.
        for (int i = 0; i < list.getChildCount(); i++) {
            String name = ((TextView) list.getChildAt(i).findViewById(R.id.et_loanerName)).getText().toString();
            if (name.equals("赵六") || name.equals("孙八")) ((CheckBox) list.getChildAt(i).findViewById(R.id.select_checkbox)).setChecked(true);
        }
        tasks.findViewById(R.id.back_button).performClick(); // 驳回
        submitAudit("资料不全");
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The list reloads after the batch; the wait ends when neither rejected row is shown.
        TasksSupport.waitFor(() -> !shown(list).contains("赵六") && !shown(list).contains("孙八"));
    }

    @Test
    public void passedFromItsDetailTheTaskLeavesTheList() throws Exception {
        StaffLogin.as("13800000002", "manager1234");
        MyTaskListActivity tasks = Robolectric.buildActivity(MyTaskListActivity.class).setup().get();
        RecyclerView list = tasks.findViewById(R.id.task_recycler);
        TasksSupport.waitFor(() -> shown(list).contains("钱七"));
        // The row is found by name among the laid-out children, and that index is the child view
        // to tap.
        list.getChildAt(shown(list).indexOf("钱七")).performClick();
        ActivityController<BusinessDetailActivity> opened = Robolectric.buildActivity(BusinessDetailActivity.class,
                shadowOf(tasks).getNextStartedActivity()).setup();
        TextView car = opened.get().findViewById(R.id.tvCarBrand2);
        TasksSupport.waitFor(() -> "朗逸 2019款 1.5L 自动舒适版".contentEquals(car.getText())); // the detail with its car
        Button pass = opened.get().findViewById(R.id.btn_pass);
        assertEquals(true, pass.isShown());
        pass.performClick();
        // The pass is submitted with an empty opinion and still succeeds.
        submitAudit("");
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The detail finishes itself after the audit, and the list then drops the task.
        assertEquals(true, opened.get().isFinishing());
        TasksSupport.waitFor(() -> !shown(list).contains("钱七"));
        opened.destroy();
    }

    @Test
    public void theAuditSheetOffersOnlyTheActionsAllowed() throws Exception {
        StaffLogin.as("13800000002", "manager1234");
        android.app.Activity detail = Robolectric.setupActivity(android.app.Activity.class);
        // as the detail opens it for a business that may be terminated but not audited
        WebQurerActivity.Companion.start(detail, 1, 0, 1, "1002", "902", "p1002", 1);
        // The sheet is checked only through which of its buttons are shown.
        WebQurerActivity sheet = Robolectric.buildActivity(WebQurerActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(sheet.findViewById(R.id.btn_breakOff).isShown());
        // Pass and reject are both hidden while break-off is shown.
        assertTrue(!sheet.findViewById(R.id.btn_pass).isShown() && !sheet.findViewById(R.id.btn_reject).isShown());
    }

    @Test
    public void theLoanTermsFilledAreSubmittedWithoutALoanYear() throws Exception {
        StaffLogin.as("13800000001", "sales1234");
        // the optional papers of the new-car business 1041, as the supplement list opens them
        android.app.Activity list = Robolectric.setupActivity(android.app.Activity.class);
        // Opens the optional papers, AFTER_CREDIT_OPTION, of business 1041 under task 941 from a
        // plain host.
        OnlyImageDataActivity.Companion.startAction(list, true, "941", "1041", "AFTER_CREDIT_OPTION", true, 1);
        OnlyImageDataActivity images = Robolectric.buildActivity(OnlyImageDataActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // At least one row must load before the form fields are filled.
        TasksSupport.waitFor(() -> images.getAdapter().getData().size() > 0);
        ((EditText) images.findViewById(R.id.et_interest_rate)).setText("4.5");
        ((EditText) images.findViewById(R.id.et_price)).setText("150000");
        // The count of creditInfo requests the server has stored is taken before committing, so
        // the wait can spot the new one.
        int before = com.elnoria.hschefu.oa.oasystem.module.business.BusinessTests.stored("creditInfo").size();
        images.findViewById(R.id.tv_commit).performClick();
        TasksSupport.waitFor(() -> com.elnoria.hschefu.oa.oasystem.module.business.BusinessTests.stored("creditInfo").size() > before);
        List<?> sent = com.elnoria.hschefu.oa.oasystem.module.business.BusinessTests.stored("creditInfo");
        // The newest request is the last one stored; its carVo carries the rate and amount as
        // numbers, 4.5 and 150000.
        com.google.gson.JsonObject car = ((com.google.gson.JsonObject) sent.get(sent.size() - 1)).getAsJsonObject("carVo");
        assertEquals(4.5, car.get("loanRate").getAsDouble(), 0);
        assertEquals(150000, car.get("loanAmount").getAsInt());
    }
}
