package com.elnoria.hschefu.oa.oasystem.module.mytask.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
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
import org.robolectric.shadows.ShadowToast;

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
        TasksSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("孙八", TasksSupport.rowText(list, 0, R.id.et_loanerName));
        assertEquals("资料审核", TasksSupport.rowText(list, 0, R.id.department_name));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(tasks).getNextStartedActivity();
        assertEquals(BusinessDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("START_TYPE", -1));
        assertEquals("1003", detail.getStringExtra("BUSINESS_ID"));
        assertEquals("903", detail.getStringExtra("TASK_ID"));

        // the task's detail offers its step: the phone audit's data, opened as the detail opens it
        ActivityController<BusinessDetailActivity> opened = Robolectric.buildActivity(BusinessDetailActivity.class, detail).setup();
        BusinessDetailActivity business = opened.get();
        Button supplement = business.findViewById(R.id.btn_supplement);
        TasksSupport.waitFor(() -> "补充电审资料".contentEquals(supplement.getText()));
        supplement.performClick();
        Intent data = shadowOf(business).getNextStartedActivity();
        assertEquals(OnlyImageDataActivity.class.getName(), data.getComponent().getClassName());

        OnlyImageDataActivity images = Robolectric.buildActivity(OnlyImageDataActivity.class, data).setup().get();
        assertEquals("电审需要资料", ((TextView) images.findViewById(R.id.title_label)).getText().toString());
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
        tasks.findViewById(R.id.btnRight).performClick();
        tasks.findViewById(R.id.access_button).performClick();
        assertEquals("请选择一项任务", ShadowToast.getTextOfLatestToast());
        tasks.findViewById(R.id.back_button).performClick();
        assertEquals("请选择一项任务", ShadowToast.getTextOfLatestToast());
    }
}
