/*
 * Holds two tests. In the first, the sales user opens the reconsideration screen for business 1011
 * with type 1, sees the material groups and submits; the test expects a success toast, the screen
 * finishing and a stored reconsider entry for 1011. In the second, the manager opens the detail of
 * 1040 from a bare activity and presses 开始办理 to open the 复议审批 screen, then passes it. He then
 * finds 1040's row in his orders, scrolling position by position, and checks that its step reads
 * 人工审核.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.TasksSupport;
import com.elnoria.hschefu.oa.oasystem.module.business.BusinessTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Jobs: the refused business 1011 asks for reconsideration (the material groups show, 提交 sends it); the manager decides one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ReconsiderTest {

    @Test
    public void theReconsiderationIsSubmitted() throws Exception {
        BusinessTests.signIn("13800000001", "sales1234");
        // as the detail's 申请复议 opens it
        ReconsiderActivity reconsider = Robolectric.buildActivity(ReconsiderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReconsiderActivity.class)
                        .putExtra("requestId", "1011").putExtra("type", 1)).setup().visible().get();
        RecyclerView list = reconsider.findViewById(R.id.rv_img);
        BusinessTests.await(() -> list.getAdapter().getItemCount() > 0);
        // Row 0 of the material list shows the first group's name.
        assertEquals("收入证明", TasksSupport.rowText(list, 0, R.id.tv_group_name));

        reconsider.findViewById(R.id.btn_commit).performClick();
        BusinessTests.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Checked only once the success toast has appeared, so the screen is closed after a
        // successful submit.
        assertTrue(reconsider.isFinishing());
        // the server holds the application (its answer to the post, an update of 1011's entry)
        assertTrue(BusinessTests.stored("reconsider").stream().anyMatch(o -> o.toString().contains("\"requestId\":\"1011\"") && o.toString().contains("updateTime")));
    }

    /**
     * Job: the manager decides the reconsideration of 1040 from his task (the task's detail → 开始办理 → 复议审批):
     * 通过 sends the business back to the audit, as his orders' row then reads it.
     */
    @Test
    public void thePassedReconsiderationMovesTheBusiness() throws Exception {
        BusinessTests.signIn("13800000002", "manager1234");
        // A plain activity serves as the caller, so the intent that start launches can be read
        // back from its shadow.
        Activity tasks = Robolectric.buildActivity(Activity.class).setup().get();
        BusinessDetailActivity.Companion.start(tasks, 1, "1040", "2803", null, 0, null, null, null);
        ActivityController<BusinessDetailActivity> detail = Robolectric.buildActivity(BusinessDetailActivity.class,
                shadowOf(tasks).getNextStartedActivity()).setup();
        Button audit = detail.get().findViewById(R.id.btn_apply);
        // The button is clicked only once it is shown and reads 开始办理; before the detail loads it
        // may be hidden or carry other text.
        BusinessTests.await(() -> audit.isShown() && "开始办理".contentEquals(audit.getText()));
        audit.performClick();
        ReconsiderActivity decision = Robolectric.buildActivity(ReconsiderActivity.class,
                shadowOf(detail.get()).getNextStartedActivity()).setup().visible().get();
        // The same ReconsiderActivity serves the manager's decision; its title 复议审批 tells this
        // mode apart from the sales user's application.
        assertEquals("复议审批", ((TextView) decision.findViewById(R.id.title_label)).getText().toString());
        decision.findViewById(R.id.btn_pass).performClick();
        BusinessTests.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        detail.destroy();

        // A new orders screen is built after the decision, so its list is loaded afresh and shows
        // 1040's state after the pass.
        Activity orders = Robolectric.buildActivity(TotalBusinessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TotalBusinessActivity.class)).setup().get();
        RecyclerView list = orders.findViewById(R.id.rlv_business);
        BusinessTests.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        String step = null;
        // The outer loop stops once the step is found; each pass scrolls to position p and lays
        // the list out, so row p is among the children the inner loop scans.
        for (int p = 0; p < list.getAdapter().getItemCount() && step == null; p++) { // scrolled down to its row
            list.scrollToPosition(p);
            TasksSupport.layOut(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if ("1040".contentEquals(((TextView) row.findViewById(R.id.tv_business_number)).getText())) {
                    step = ((TextView) row.findViewById(R.id.department_name)).getText().toString();
                }
            }
        }
        // If 1040 never appears, step stays null and this assertion fails.
        assertEquals("人工审核", step);
    }
}
