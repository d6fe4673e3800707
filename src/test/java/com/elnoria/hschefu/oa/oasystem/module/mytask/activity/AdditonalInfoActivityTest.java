/*
 * Checks the after-audit data screen, opened for task 903 through its companion startAction from a
 * plain host activity after the team leader signs in. One case taps the first required image,
 * chooses row 1 of the chooser dialog and answers the photo request with a freshly drawn PNG. It
 * waits until the item reports 200, then saves to the local database and commits after confirming.
 * The other case opens a business without materials and checks the empty view and the refusal
 * toasts for save and commit.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.TasksSupport;
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: the after-audit data of a task (nothing in the app opens it; started as its startAction does). */
@RunWith(RobolectricTestRunner.class)
public class AdditonalInfoActivityTest {

    private static AdditonalInfoActivity open(String reqId) throws Exception {
        TasksSupport.signIn("13800000004", "leader1234");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdditonalInfoActivity.Companion.startAction(host, true, "903", reqId);
        // startAction launches through the host, and the intent it started builds the screen under
        // test.
        return Robolectric.buildActivity(AdditonalInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void uploadsTheMissingImageSavesAndCommits() throws Exception {
        AdditonalInfoActivity screen = open("1003");
        // The three required images load asynchronously, so nothing is read from the adapter until
        // all three are there.
        TasksSupport.waitFor(() -> screen.getNecessaryImagesAdapter().getData().size() == 3);
        assertEquals("共3张", ((TextView) screen.findViewById(R.id.tv_count)).getText().toString());
        CustomImageItem.Data licence = screen.getNecessaryImagesAdapter().getData().get(0);
        assertEquals("机动车登记证书", licence.getUploadImageBean().getName());

        // the registration certificate: a photo from the album, uploaded
        RecyclerView necessary = screen.findViewById(R.id.rv_necessary_image);
        // Laying the list out creates the view holders that findViewHolderForAdapterPosition
        // returns.
        TasksSupport.layOut(necessary);
        necessary.findViewHolderForAdapterPosition(0).itemView.performClick();
        ListView rows = TasksSupport.listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Row 1 of the dialog's list is chosen, after which the screen asks for a photo through a
        // result request.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        File photo = File.createTempFile("licence", ".png");
        // A 200×140 solid-colour PNG written with desktop ImageIO gives the upload a real image
        // file.
        BufferedImage image = new BufferedImage(200, 140, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x339966));
        g.fillRect(0, 0, 200, 140);
        g.dispose();
        ImageIO.write(image, "png", photo);
        // The pending result request is answered with RESULT_OK and the photo's path under
        // SELECTED_PHOTOS.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // The wait ends when the item's isUpdate reads 200, which is taken as the upload having
        // finished before saving.
        TasksSupport.waitFor(() -> licence.getUploadImageBean().getIsUpdate() == 200);

        // saved on the device: the uploaded images of the required list
        screen.findViewById(R.id.tv_save).performClick();
        assertEquals("已成功暂存！", ShadowToast.getTextOfLatestToast());
        // The saved rows are read straight from the app's oa_data database, selecting task 903's
        // rows of info_after.
        File db = RuntimeEnvironment.getApplication().getDatabasePath("oa_data");
        try (SQLiteDatabase read = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = read.rawQuery("SELECT name FROM info_after WHERE task_id = ? ORDER BY name", new String[]{"903"})) {
            assertEquals(2, c.getCount());
        }

        // committed after the confirmation
        screen.findViewById(R.id.tv_commit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定提交后期资料吗？", ((TextView) confirm.findViewById(R.id.tv_comm_message)).getText().toString());
        confirm.findViewById(R.id.tv_comm_confirm).performClick();
        TasksSupport.waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        // A confirmed commit sets RESULT_OK for the caller and finishes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void nothingToSaveOrCommitWithoutItsMaterials() throws Exception {
        AdditonalInfoActivity screen = open("1001");
        TextView count = screen.findViewById(R.id.tv_count);
        // contentEquals compares the label's CharSequence directly; the wait ends when the count
        // reads 共0张.
        TasksSupport.waitFor(() -> "共0张".contentEquals(count.getText()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_empty).getVisibility());
        screen.findViewById(R.id.tv_save).performClick();
        // Save and commit each refuse with their own toast when no image is waiting.
        assertEquals("没有待上传图片！", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.tv_commit).performClick();
        assertEquals("没有待提交图片！", ShadowToast.getTextOfLatestToast());
    }
}
