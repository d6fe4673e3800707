package com.elnoria.hschefu.oa.oasystem.module.business.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.compat.Compatibility;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.TasksSupport;
import com.elnoria.hschefu.oa.oasystem.module.business.BusinessTests;
import com.elnoria.hschefu.oa.oasystem.module.business.form.EOrderPeopleInfo;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.LoanChannel;
import com.elnoria.hschefu.oa.oasystem.module.videosign.service.ScreenRecordService;
import com.elnoria.hschefu.staff.StaffLogin;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: the e-order of the partner channel (createOrderModel 1), the loaner's steps to the created business. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CreateEOrderTest {

    @After
    public void tearDown() {
        System.clearProperty("liveness.camera");
        try {
            Compatibility.clearOverrides();
        } catch (IllegalStateException noneSet) {
            // a test that needed none
        }
    }

    /** The latest request of the screen for a result answered with RESULT_OK (the album, the crop, the capture consent). */
    private static void answer(Activity screen, Intent data) {
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    /** The loaner's papers of a new e-order of a 工行合作方 channel (picc 1: a PICC one), signed in, with the recording service bound. */
    private static ActivityController<CreateEOrderActivity> loanerPapers(int picc) throws Exception {
        BusinessTests.signIn("13800000001", "sales1234");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ScreenRecordService recorder = Robolectric.setupService(ScreenRecordService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, ScreenRecordService.class),
                new ComponentName(app, ScreenRecordService.class), recorder.onBind(null));
        LoanChannel channel = new LoanChannel();
        channel.setName("工行合作方");
        channel.setValue(6);
        channel.setCreateOrderModel(1);
        channel.setPicc(picc);
        return Robolectric.buildActivity(CreateEOrderActivity.class, new Intent(app, CreateEOrderActivity.class)
                .putExtra("type", EOrderPeopleInfo.Companion.getTYPE_LOANER()).putExtra("channel", channel)).setup();
    }

    /** A paper chosen from the album and cropped through its row's sheet. */
    private static void paper(Activity order, int row, int shown) throws Exception {
        File file = File.createTempFile("paper", ".png");
        ImageIO.write(new BufferedImage(80, 80, BufferedImage.TYPE_INT_RGB), "png", file);
        album(order, row, file);
        answer(order, new Intent().putExtra("RESULT_IMAGE_PATH", file.getPath()));
        BusinessTests.await(() -> order.findViewById(shown).getVisibility() == View.VISIBLE);
    }

    /** FILE chosen from the album through the row's sheet. */
    private static void album(Activity order, int row, File file) throws Exception {
        order.findViewById(row).performClick();
        StaffLogin.pass(100);
        ListView sheet = TasksSupport.listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        sheet.performItemClick(sheet.getChildAt(1), 1, 1); // 从手机相册选择
        answer(order, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(file.getPath()))));
    }

    /** The loaner's income, local, new car and phone filled in, then 提交. */
    private static void incomeAndPhone(Activity order) {
        ((TextView) order.findViewById(R.id.et_income)).setText("8000");
        order.findViewById(R.id.rb_local_yes).performClick();
        order.findViewById(R.id.rb_new_car).performClick();
        ((TextView) order.findViewById(R.id.et_phone)).setText("13900000001");
        order.findViewById(R.id.btn_submit).performClick();
    }

    /** A file from the album that is no picture is not cropped, and the screen stays for the paper to be chosen again. */
    @Test
    public void aPickedFileThatIsNoPictureIsNotCropped() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device, a file that is no picture decodes to null
        Activity order = loanerPapers(0).get();
        File file = File.createTempFile("paper", ".png");
        java.nio.file.Files.write(file.toPath(), "no picture".getBytes());
        album(order, R.id.rl_upload_credit, file);
        assertEquals(null, shadowOf(order).getNextStartedActivityForResult());
        paper(order, R.id.rl_upload_credit, R.id.tv_credit_name);
    }

    /**
     * A paper shown in its slot, the screen closes: its onDestroy ends Glide's requests, which Glide finds in
     * the preview's tag (closed soon, before a garbage collection can drop Glide's target).
     */
    @Test
    public void theScreenClosesAfterAPaperIsShown() throws Exception {
        ActivityController<CreateEOrderActivity> screen = loanerPapers(0);
        paper(screen.get(), R.id.rl_upload_credit, R.id.tv_credit_name);
        screen.pause().stop().destroy();
    }

    /** A PICC channel's customer front photo and its authorisation letter each fill their own slot of the form. */
    @Test
    public void thePiccFrontPhotoIsNotTakenForTheLetter() throws Exception {
        Activity order = loanerPapers(1).get();
        paper(order, R.id.rl_upload_credit, R.id.tv_credit_name);
        paper(order, R.id.rl_upload_auth, R.id.tv_auth_name);
        paper(order, R.id.rl_front_photo_picc, R.id.tv_front_photo_picc);
        paper(order, R.id.rl_bank_card_picc, R.id.tv_bank_card_picc);
        incomeAndPhone(order);
        // the front photo is there; the letter, not yet given, is what the form asks for
        assertEquals("请上传主贷人征信查询授权书（人保）", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLoanerSignsAndTheOrderIsCreated() throws Exception {
        BusinessTests.signIn("13800000001", "sales1234");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // the device parts Robolectric lacks, as in VideoFaceSignTest: capture without a projection callback
        // (target 28), the recording service bound, the consent's projection, the recorder's file
        Compatibility.setOverrides(new Compatibility.ChangeConfig(Collections.emptySet(), Collections.singleton(269849258L)));
        ScreenRecordService recorder = Robolectric.setupService(ScreenRecordService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, ScreenRecordService.class),
                new ComponentName(app, ScreenRecordService.class), recorder.onBind(null));
        System.setProperty("liveness.camera", new File("stubs/files/seed/idcard-1.png").getAbsolutePath());
        LoanChannel channel = new LoanChannel();
        channel.setName("工行合作方");
        channel.setValue(6);
        channel.setCreateOrderModel(1);
        Activity order = Robolectric.buildActivity(CreateEOrderActivity.class, new Intent(app, CreateEOrderActivity.class)
                .putExtra("type", EOrderPeopleInfo.Companion.getTYPE_LOANER()).putExtra("channel", channel)).setup().get();
        ViewFlipper steps = order.findViewById(R.id.vf_content);

        // 同意: the screen is recorded and the real-person check passes (the face is the user's ID photo)
        order.findViewById(R.id.btn_agree).performClick();
        BusinessTests.recordingAllowed(order, recorder);
        BusinessTests.await(() -> steps.getDisplayedChild() == 1);

        // the papers, income, local, new car and phone; then the SMS code and the agreement
        paper(order, R.id.rl_upload_credit, R.id.tv_credit_name);
        paper(order, R.id.rl_upload_auth, R.id.tv_auth_name);
        incomeAndPhone(order);
        assertEquals(2, steps.getDisplayedChild());
        assertEquals("13900000001", ((TextView) order.findViewById(R.id.tv_phone)).getText().toString());
        int codes = BusinessTests.stored("captcha").size();
        order.findViewById(R.id.tv_send_sms).performClick();
        BusinessTests.await(() -> BusinessTests.stored("captcha").size() > codes);
        List<?> sent = BusinessTests.stored("captcha");
        ((TextView) order.findViewById(R.id.et_captcha)).setText(((JsonObject) sent.get(sent.size() - 1)).get("code").getAsString());
        order.findViewById(R.id.cb_agree).performClick();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the consent, album and crop screens passed on the way
        }
        order.findViewById(R.id.btn_sign_by_hand).performClick();

        // the hand signature: its upload ends the recording, which is uploaded; then 合成征信授权书
        BusinessTests.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        HandSignActivity sign = StaffLogin.next(HandSignActivity.class);
        View paper = sign.findViewById(R.id.epaper);
        StaffLogin.pass(100);
        float w = paper.getWidth(), h = paper.getHeight();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) { // a stroke across the paper
            paper.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : i == 10
                    ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, w * (0.2f + 0.06f * i), h * (0.3f + 0.04f * i), 0));
        }
        sign.findViewById(R.id.tv_sure).performClick();
        BusinessTests.await(() -> steps.getDisplayedChild() == 3);
        order.findViewById(R.id.btn_synthesize).performClick();
        BusinessTests.await(() -> shadowOf(app).peekNextStartedActivity() != null);

        // the final screen (no spouse, no guarantor): 完成 creates the business, which my orders lists
        Activity last = StaffLogin.next(CreateEOrderFinalActivity.class);
        assertEquals(View.VISIBLE, last.findViewById(R.id.tv_start_spouse).getVisibility());
        last.findViewById(R.id.btn_complete).performClick();
        BusinessTests.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        StaffLogin.next(CreateResultActivity.class);
        Activity orders = Robolectric.buildActivity(TotalBusinessActivity.class, new Intent(app, TotalBusinessActivity.class)).setup().get();
        RecyclerView list = orders.findViewById(R.id.rlv_business);
        BusinessTests.await(() -> list.getAdapter().getItemCount() > 0);
        TasksSupport.layOut(list);
        assertEquals("张三", ((TextView) list.getChildAt(0).findViewById(R.id.et_loanerName)).getText().toString());
        assertEquals("330102198501010013", ((TextView) list.getChildAt(0).findViewById(R.id.card_id)).getText().toString());
    }
}
