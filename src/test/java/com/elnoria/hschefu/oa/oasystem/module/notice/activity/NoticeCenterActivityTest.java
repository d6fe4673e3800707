/*
 * Two Robolectric tests on the notice centre as a signed-in salesman. The first waits for the
 * screen's loads, reads the latest notice, the data message, the two counters and the order
 * message, then follows the notice area to NoticeListActivity and a NoticeDetail whose close label
 * counts down. The second walks the whole window's view tree and taps every shown clickable view,
 * failing only if a tap throws.
 */
package com.elnoria.hschefu.oa.oasystem.module.notice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.TasksSupport;
import com.elnoria.hschefu.staff.StaffLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Job: the notice centre (home 公告): the latest notice and the letters' news, then a notice opened and read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NoticeCenterActivityTest {

    @Test
    public void showsNewsAndOpensANotice() throws Exception {
        TasksSupport.signIn("zhangsan", "sales1234");
        NoticeCenterActivity centre = Robolectric.buildActivity(NoticeCenterActivity.class).setup().get();
        // The centre's texts are filled by several asynchronous loads, which this wait lets finish
        // before any of them is read.
        StaffLogin.pass(2000);
        assertEquals("系统维护通知", text(centre, R.id.notice_center_notice));
        assertEquals("业务1001的行驶证照片不清晰，请重新上传。", text(centre, R.id.notice_center_data));
        assertEquals("1", text(centre, R.id.notice_center_feedback_tv_num)); // 张三's own, not 李四's 3911
        assertEquals("1", text(centre, R.id.tv_customer_reservation_num));
        assertEquals("新派单：客户孙八，意向车型大众朗逸。", text(centre, R.id.tvOrderMessage));

        // StaffLogin.next then picks up the list screen this tap starts.
        centre.findViewById(R.id.notice_center_cl).performClick();
        NoticeListActivity list = StaffLogin.next(NoticeListActivity.class);
        StaffLogin.pass(1000);
        RecyclerView rows = list.findViewById(R.id.notice_list_rv);
        // Row 1 is the second notice; row 0 holds the newest, which NoticeListActivityTest checks.
        assertEquals("国庆假期值班安排", TasksSupport.rowText(rows, 1, R.id.item_notice_list_title));
        rows.getChildAt(1).performClick();
        NoticeDetail detail = StaffLogin.next(NoticeDetail.class);
        // The detail opens with a countdown label and is not yet closable.
        assertEquals("2S后可关闭页面", text(detail, R.id.notice_detail_time));
        TasksSupport.waitFor(() -> "返回".equals(text(detail, R.id.notice_detail_time))); // after its 3 s
        // Once the countdown has ended, the label turns into a clickable return control.
        assertTrue(detail.findViewById(R.id.notice_detail_time).isClickable());
    }

    /** Every control the centre shows answers a tap (the message centre's 线索/客户管理/申请报告 of the shared
     *  layout named onClick methods this screen lacks, and a tap ended the app). */
    @Test
    public void everyShownControlAnswersATap() throws Exception {
        TasksSupport.signIn("zhangsan", "sales1234");
        NoticeCenterActivity centre = Robolectric.buildActivity(NoticeCenterActivity.class).setup().get();
        StaffLogin.pass(1000);
        List<View> shown = new ArrayList<>();
        // Starting at the decor view covers every view in the activity's window, not only the
        // content layout.
        clickable(centre.getWindow().getDecorView(), shown);
        // Checking for a known control shows the walk actually reached the layout, so an empty
        // list cannot make the loop pass without tapping anything.
        assertTrue(shown.contains(centre.findViewById(R.id.clGps)));
        // There is no assertion inside the loop: an exception thrown by any click handler fails
        // the test.
        for (View v : shown) v.performClick();
    }

    /**
     * Depth-first walk that skips a hidden view together with its subtree, adds each clickable
     * view before its children, and still descends into clickable groups so nested controls are
     * found too.
     */
    private static void clickable(View v, List<View> out) {
        if (!v.isShown()) return;
        if (v.isClickable()) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickable(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Fails with a ClassCastException if the id does not belong to a TextView.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
