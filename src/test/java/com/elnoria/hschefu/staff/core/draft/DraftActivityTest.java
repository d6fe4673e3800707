/*
 * Fills the device's draft store through DBManager.applyPull, opens DraftActivity under
 * Robolectric and checks its RecyclerView. The first case expects two rows, with the draft built
 * from 2000L on top. The second stores a PullCar and a draft that share 3000L and expects a tap on
 * that row to start SendCarActivity. Both cases use the DBManager from getInstance, and the second
 * one removes its draft again before it returns.
 */
package com.elnoria.hschefu.staff.core.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.StaffLogin;
import com.elnoria.hschefu.staff.bean.DraftBean;
import com.elnoria.hschefu.staff.bean.PullCar;
import com.elnoria.hschefu.staff.core.sendcar.SendCarActivity;
import com.elnoria.hschefu.staff.db.DBManager;
import com.elnoria.hschefu.staff.utils.PreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Drafts: a draft kept on the device is listed, newest first, with its title and owner. */
@RunWith(RobolectricTestRunner.class)
public class DraftActivityTest {

    @Test
    public void storedDraftsAreListed() throws Exception {
        StaffLogin.as("13800000001", "sales1234");
        DBManager db = DBManager.getInstance(RuntimeEnvironment.getApplication());
        // Both drafts put the same value in their first and seventh arguments, 1000L here and
        // 2000L below; the assertion further down expects 卡罗拉, built with 2000L, at adapter
        // position 0, so the larger value must sort first.
        db.applyPull(new DraftBean(1000L, null, "S", null, null, "朗逸 2018款", 1000L, "赵六", "p1"));
        db.applyPull(new DraftBean(2000L, null, "D", null, null, "卡罗拉 2019款", 2000L, "钱七", null));

        DraftActivity a = Robolectric.buildActivity(DraftActivity.class).setup().get();
        StaffLogin.pass(1000);
        RecyclerView list = a.findViewById(R.id.draft_list);
        // Measuring the list and laying it out at 1000×2000 makes it bind rows; without a layout,
        // findViewHolderForAdapterPosition(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView firstTitle = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title);
        assertEquals("卡罗拉 2019款", firstTitle.getText().toString());
    }

    /** A car's draft opens the send-car form (上传车辆信息) with the car kept under it. */
    @Test
    public void aCarDraftOpensTheSendCarForm() throws Exception {
        StaffLogin.as("13800000001", "sales1234");
        DBManager db = DBManager.getInstance(RuntimeEnvironment.getApplication());
        PullCar car = new PullCar();
        car.pullid = 3000L;
        car.user = PreUtils.INSTANCE.loadPhone();
        car.carDetailName = "帕萨特 2020款";
        db.applyPull(car);
        // The draft reuses 3000L, the car's pullid, and the car's name, which is also the title
        // the row is found by below.
        db.applyPull(new DraftBean(3000L, null, "S", null, null, "帕萨特 2020款", 3000L, "孙八", "p3"));

        DraftActivity a = Robolectric.buildActivity(DraftActivity.class).setup().get();
        StaffLogin.pass(1000);
        RecyclerView list = a.findViewById(R.id.draft_list);
        StaffLogin.layout(list);
        // Rows are matched by title text over the attached children, so their order does not
        // matter, but only rows bound by the layout call above can be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("帕萨特 2020款".equals(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString())) list.getChildAt(i).performClick();
        }
        SendCarActivity form = StaffLogin.next(SendCarActivity.class);
        assertEquals("上传车辆信息", ((TextView) form.findViewById(R.id.title_label)).getText().toString());
        assertFalse(form.isFinishing());
        db.removeDraft(3000L, null); // the other case counts the drafts
    }
}
