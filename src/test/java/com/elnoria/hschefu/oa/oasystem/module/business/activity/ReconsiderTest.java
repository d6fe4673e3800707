package com.elnoria.hschefu.oa.oasystem.module.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.TasksSupport;
import com.elnoria.hschefu.oa.oasystem.module.business.BusinessTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job: the refused business 1011 asks for reconsideration: the material groups show, 提交 sends it. */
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
        assertEquals("收入证明", TasksSupport.rowText(list, 0, R.id.tv_group_name));

        reconsider.findViewById(R.id.btn_commit).performClick();
        BusinessTests.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(reconsider.isFinishing());
        // the server holds the application (its answer to the post, an update of 1011's entry)
        assertTrue(BusinessTests.stored("reconsider").stream().anyMatch(o -> o.toString().contains("\"requestId\":\"1011\"") && o.toString().contains("updateTime")));
    }
}
