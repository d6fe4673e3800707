/*
 * Robolectric tests of the loan order detail screen and its add-materials screen. Each test signs
 * in through TasksSupport and opens a screen with an order ID under BUSINESS_ID. The detail's main
 * button follows the order's step: order 1009 offers adding materials, order 1020 the video sign,
 * and a press starts the matching screen. Other tests cover the spouse row, deleting a listed
 * photo from the nested slot list, and playing the sign video. Data arrives after setup, so each
 * test first polls with TasksSupport.waitFor.
 */
package com.elnoria.hschefu.oa.oasystem.module.weizhong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.TasksSupport;

import org.junit.Test;
import com.elnoria.hschefu.oa.oasystem.module.common.activity.VideoPlayerActivity;
import com.elnoria.hschefu.oa.oasystem.module.videosign.activity.face.FaceStartActivity;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job: Weizhong loan (my orders, order type 6): the detail offers the step the order is at. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WzDetailActivityTest {

    @Test
    public void detailOpensTheMaterialsToAdd() throws Exception {
        TasksSupport.signIn("13800000001", "sales1234");
        Intent fromMyOrders = new Intent(RuntimeEnvironment.getApplication(), WzDetailActivity.class).putExtra("BUSINESS_ID", "1009");
        WzDetailActivity detail = Robolectric.buildActivity(WzDetailActivity.class, fromMyOrders).setup().get();
        Button next = detail.findViewById(R.id.btnAddInfo);
        TextView name = detail.findViewById(R.id.tvLoanName);
        // The test waits for both the button text and the loan name, so the click below acts on a
        // loaded order.
        TasksSupport.waitFor(() -> "补充资料".contentEquals(next.getText()) && "卫四".contentEquals(name.getText()));

        next.performClick();
        Intent add = shadowOf(detail).getNextStartedActivity();
        assertEquals(WzAddInfoActivity.class.getName(), add.getComponent().getClassName());
        // The order ID is passed on, so the add screen loads the same order.
        assertEquals("1009", add.getStringExtra("BUSINESS_ID"));
    }

    /** A spouse with one ID photo on file: the detail shows the spouse and goes on to the materials. */
    @Test
    public void aSpouseWithOnePhotoIsShown() throws Exception {
        TasksSupport.signIn("13800000001", "sales1234");
        Intent fromMyOrders = new Intent(RuntimeEnvironment.getApplication(), WzDetailActivity.class).putExtra("BUSINESS_ID", "1009");
        WzDetailActivity detail = Robolectric.buildActivity(WzDetailActivity.class, fromMyOrders).setup().get();
        RecyclerView materials = detail.findViewById(R.id.cyApprovalInformation);
        // A single item in the materials list shows the order's photos have loaded before the
        // spouse views are read.
        TasksSupport.waitFor(() -> materials.getAdapter() != null && materials.getAdapter().getItemCount() == 1);
        assertEquals("卫五", ((TextView) detail.findViewById(R.id.tvSpouseName)).getText().toString());
        assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.llSpouse).getVisibility());
    }

    /** 补充资料: the photo the server lists under 提车照片 is deleted by its delete mark; an empty slot stays. */
    @Test
    public void aListedPhotoOfTheMaterialsIsDeleted() throws Exception {
        TasksSupport.signIn("13800000001", "sales1234");
        Intent fromDetail = new Intent(RuntimeEnvironment.getApplication(), WzAddInfoActivity.class).putExtra("BUSINESS_ID", "1009");
        // visible() attaches the window, so the RecyclerViews can be laid out and produce child
        // views.
        WzAddInfoActivity add = Robolectric.buildActivity(WzAddInfoActivity.class, fromDetail).setup().visible().get();
        RecyclerView materials = add.findViewById(R.id.cyApprovalInformation);
        TasksSupport.waitFor(() -> materials.getAdapter().getItemCount() == 1);
        // RecyclerViews create no children until laid out, so the outer list and then the nested
        // slot list are laid out before the slots are counted.
        TasksSupport.layOut(materials);
        RecyclerView slots = materials.getChildAt(0).findViewById(R.id.rvItemUpload);
        TasksSupport.layOut(slots);
        // Two slots: the photo the server lists and the empty slot.
        assertEquals(2, slots.getChildCount());

        slots.getChildAt(0).findViewById(R.id.iv_operation).performClick();
        // After the delete, the row is looked up again by adapter position, since it may have been
        // rebound; the wait ends once a single slot, the empty one, remains.
        TasksSupport.waitFor(() -> {
            TasksSupport.layOut(materials);
            RecyclerView left = materials.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rvItemUpload);
            TasksSupport.layOut(left);
            return left.getChildCount() == 1;
        });
        assertEquals(false, add.isFinishing());
    }

    @Test
    public void atTheVideoSignStepTheDetailStartsTheSignAndShowsTheVideo() throws Exception {
        // A second account opens order 1020, which is at the video sign step.
        TasksSupport.signIn("13800000002", "manager1234");
        Intent fromMyOrders = new Intent(RuntimeEnvironment.getApplication(), WzDetailActivity.class).putExtra("BUSINESS_ID", "1020");
        WzDetailActivity detail = Robolectric.buildActivity(WzDetailActivity.class, fromMyOrders).setup().get();
        Button next = detail.findViewById(R.id.btnAddInfo);
        TasksSupport.waitFor(() -> "视频面签".contentEquals(next.getText()));

        next.performClick();
        // A one-element array lets the lambda store the intent it found, because a lambda can
        // capture only effectively final locals.
        Intent[] sign = new Intent[1];
        TasksSupport.waitFor(() -> (sign[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(FaceStartActivity.class.getName(), sign[0].getComponent().getClassName());

        detail.findViewById(R.id.btnLookVideo).performClick();
        // The player is started for a result, so its intent comes from
        // getNextStartedActivityForResult.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        TextView name = player.findViewById(R.id.tv_info);
        // The info text is filled in after the player starts, so the test polls for it.
        TasksSupport.waitFor(() -> "蒋五 视频面签".contentEquals(name.getText()));
        assertEquals(false, player.isFinishing());
    }
}
