package com.elnoria.hschefu.oa.oasystem.module.chinalife.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.TasksSupport;
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.ItemBean;
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.ProcessListActivity;
import com.elnoria.hschefu.staff.StaffLogin;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

/** Job: China Life loan (my orders, order type 5): the detail, its audit application sent, then the files, submitted to the next step. */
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

        // submitted without the step's files: refused, naming the first one missing
        StaffLogin.pass(1000); // the screen's detail arrives
        fileScreen.findViewById(R.id.btnSubmit).performClick();
        TasksSupport.waitFor(() -> "请上传身份证正面".equals(ShadowToast.getTextOfLatestToast()));
        // each material's photo picked from the album (the user allows the camera and storage) and uploaded,
        // then submitted: the order moves to the next step
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (String code : new String[]{"sfzzm", "sfzfm", "jsz"}) upload(fileScreen, rows, code);
        fileScreen.findViewById(R.id.btnSubmit).performClick();
        TasksSupport.waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()) && fileScreen.isFinishing());
        ChinaLifeDetailActivity again = Robolectric.buildActivity(ChinaLifeDetailActivity.class, fromMyOrders).setup().get();
        Button next = again.findViewById(R.id.btnStart);
        TasksSupport.waitFor(() -> "大数据预审申请".contentEquals(next.getText()));
        assertEquals("大数据预审申请", ((TextView) again.findViewById(R.id.tvCurrentNode)).getText().toString());
        // 查看流程: the step done (通过) and the one now (办理中)
        again.findViewById(R.id.tvLookLog).performClick();
        ProcessListActivity log = Robolectric.buildActivity(ProcessListActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        TasksSupport.waitFor(() -> ((android.view.ViewGroup) log.findViewById(R.id.steplayout)).getChildCount() == 2);
    }

    @Test
    public void bigDataStepOffersItsChoices() throws Exception {
        TasksSupport.signIn("13800000001", "sales1234");
        // as the detail opens its 大数据预审申请 step
        Intent fromDetail = new Intent(RuntimeEnvironment.getApplication(), BigDataApplyActivity.class)
                .putExtra("BUSINESS_ID", "1005").putExtra("TASK_ID", 905);
        BigDataApplyActivity step = Robolectric.buildActivity(BigDataApplyActivity.class, fromDetail).setup().get();
        TextView model = step.findViewById(R.id.tvCarModelName);
        TasksSupport.waitFor(() -> "朗逸 2019款 1.5L 自动舒适版".contentEquals(model.getText()));
        StaffLogin.pass(1000); // the dictionaries arrive
        TextView carType = step.findViewById(R.id.tvCarType);
        carType.performClick(); // 车辆类型 (it threw: no choices for it)
        TasksSupport.pick(step, "车辆类型", 1);
        assertEquals("二手车", carType.getText().toString());
    }

    /** A photo deleted from a slot that the next material follows: the slot stays in the list, emptied, and every row shows. */
    @Test
    public void aDeletedPhotoLeavesItsSlot() throws Exception {
        TasksSupport.signIn("13800000001", "sales1234");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent files = new Intent(RuntimeEnvironment.getApplication(), ApplyFileActivity.class)
                .putExtra("BUSINESS_ID", "1005").putExtra("TASK_ID", 905);
        ApplyFileActivity screen = Robolectric.buildActivity(ApplyFileActivity.class, files).setup().visible().get();
        RecyclerView rows = screen.findViewById(R.id.rvApplyFile);
        TasksSupport.waitFor(() -> { TasksSupport.layOut(rows); return rows.getChildCount() > 0; });
        int at = upload(screen, rows, "sfzzm");
        TasksSupport.layOut(rows);
        rows.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.iv_operation).performClick(); // 删除
        StaffLogin.pass(500);
        assertEquals(null, ((ItemBean) screen.getMList().get(at)).getData().getUploadImageBean().getImg());
        assertEquals("身份证正面", TasksSupport.rowText(rows, at, R.id.tv_image_type));
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.tv_image_type).getVisibility()); // the empty slot, not an uploaded one
        assertEquals("驾驶证", TasksSupport.rowText(rows, screen.getMList().size() - 1, R.id.tv_image_type));
    }

    /** The empty slot of this material on the files screen: a photo from the album, cropped and uploaded. */
    private static int upload(ApplyFileActivity screen, RecyclerView rows, String code) throws Exception {
        int at = 0;
        while (!(screen.getMList().get(at) instanceof ItemBean) || !code.equals(((ItemBean) screen.getMList().get(at)).getCode())) at++;
        TasksSupport.layOut(rows);
        rows.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.civUpload).performClick();
        ListView sheet = TasksSupport.listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        sheet.performItemClick(sheet.getChildAt(1), 1, 1); // 从手机相册选择
        File photo = File.createTempFile(code, ".png");
        ImageIO.write(new BufferedImage(200, 140, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("RESULT_IMAGE_PATH", photo.getPath())); // the crop screen's picture
        ItemBean item = (ItemBean) screen.getMList().get(at);
        TasksSupport.waitFor(() -> item.getData().getUploadImageBean().getIsUpdate() == 200);
        return at;
    }
}
