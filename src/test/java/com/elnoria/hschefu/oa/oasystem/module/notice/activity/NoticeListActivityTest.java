/*
 * Robolectric test that opens the notice list with the extra "type" set to 1, checks the title the
 * screen picks for that type, then waits for the server's notices and checks that row 0 is the
 * latest notice.
 */
package com.elnoria.hschefu.oa.oasystem.module.notice.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.TasksSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job: notices (the home "more messages" link, then the notices entry of the notice centre). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NoticeListActivityTest {

    @Test
    public void listsTheNoticesTheServerHolds() throws Exception {
        TasksSupport.signIn("zhangsan", "sales1234");
        // The "type" extra selects which kind of notice the list shows; 1 gives the 公文公告 title
        // checked below.
        Intent fromNoticeCentre = new Intent(RuntimeEnvironment.getApplication(), NoticeListActivity.class)
                .putExtra("type", 1);
        NoticeListActivity activity = Robolectric.buildActivity(NoticeListActivity.class, fromNoticeCentre).setup().get();
        assertEquals("公文公告", ((TextView) activity.findViewById(R.id.title_label)).getText().toString());

        // Waiting on the backing list rather than on view rows means the data has arrived before
        // the row text is read.
        TasksSupport.waitFor(() -> !activity.getList().isEmpty());
        RecyclerView list = activity.findViewById(R.id.notice_list_rv);
        assertEquals("系统维护通知", TasksSupport.rowText(list, 0, R.id.item_notice_list_title));
    }
}
