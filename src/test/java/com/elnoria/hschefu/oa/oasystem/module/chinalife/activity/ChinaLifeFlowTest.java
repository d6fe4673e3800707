package com.elnoria.hschefu.oa.oasystem.module.chinalife.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.TasksSupport;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job: China Life loan (my orders, order type 5): the detail, its audit application sent, then the files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ChinaLifeFlowTest {

    @Test
    public void detailStartsTheAuditApplication() throws Exception {
        TasksSupport.signIn("13800000001", "sales1234");
        // as my orders opens an order of type 5
        Intent fromMyOrders = new Intent(RuntimeEnvironment.getApplication(), ChinaLifeDetailActivity.class)
                .putExtra("BUSINESS_ID", "1005").putExtra("enter_from", 0);
        ChinaLifeDetailActivity detail = Robolectric.buildActivity(ChinaLifeDetailActivity.class, fromMyOrders).setup().get();
        Button start = detail.findViewById(R.id.btnStart);
        TasksSupport.waitFor(() -> "发起审核".contentEquals(start.getText()));
        assertEquals("郑十", ((TextView) detail.findViewById(R.id.tvCustomerName)).getText().toString());

        start.performClick();
        Intent examineIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ExamineApplyActivity.class.getName(), examineIntent.getComponent().getClassName());
        ExamineApplyActivity examine = Robolectric.buildActivity(ExamineApplyActivity.class, examineIntent).setup().get();
        TasksSupport.waitFor(() -> "杭州市拱墅区湖墅南路1号".contentEquals(((TextView) examine.findViewById(R.id.tvHomeAddress)).getText()));

        assertEquals("保存", ((Button) examine.findViewById(R.id.btnSave)).getText().toString()); // the button's word, not its id
        examine.findViewById(R.id.btnSave).performClick();
        TasksSupport.waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        Intent files = shadowOf(examine).getNextStartedActivity();
        assertEquals(ApplyFileActivity.class.getName(), files.getComponent().getClassName());
        // the files screen lists the materials of the order's step
        ApplyFileActivity fileScreen = Robolectric.buildActivity(ApplyFileActivity.class, files).setup().visible().get();
        RecyclerView rows = fileScreen.findViewById(R.id.rvApplyFile);
        TasksSupport.waitFor(() -> { TasksSupport.layOut(rows); return rows.getChildCount() > 0; });
        assertEquals("借款人资料", TasksSupport.rowText(rows, 0, R.id.tvLv0Title));
        // what reached the server: the application, kept on the order
        JsonObject order = TasksSupport.post("v1/app/gsc/detail", "{\"businessId\":\"1005\"}").getAsJsonObject("data");
        assertEquals("郑十", order.getAsJsonObject("baseInfo").get("name").getAsString());
        assertEquals(false, order.get("submit").getAsBoolean());
    }
}
