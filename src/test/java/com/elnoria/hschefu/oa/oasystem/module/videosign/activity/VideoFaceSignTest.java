/*
 * Robolectric tests of the video face-sign flow. The main test covers the liveness check against
 * an ID photo, screen recording, upload, queueing, the call with the agent and hang-up; the others
 * cover the self-service recording and queue failures. setUp starts the stubbed backend, registers
 * the application with ContextHandler and sets system properties naming the service queues and the
 * agent on duty, which the tests rely on. tearDown logs out of the video manager and clears those
 * properties and the compatibility override, so no test leaks into the next. Each test moves
 * forward by building the next activity from the intent the previous one started, and advances
 * fake time on the main looper with pass.
 */
package com.elnoria.hschefu.oa.oasystem.module.videosign.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.compat.Compatibility;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.framework.context.ContextHandler;
import com.elnoria.hschefu.oa.oasystem.module.TasksSupport;
import com.elnoria.hschefu.oa.oasystem.module.business.BusinessTests;
import com.elnoria.hschefu.oa.oasystem.module.psbc.activity.PsbcDetailActivity;
import com.elnoria.hschefu.oa.oasystem.module.videosign.activity.face.FaceStartActivity;
import com.elnoria.hschefu.oa.oasystem.module.videosign.activity.face.SampleLivenessActivity;
import com.elnoria.hschefu.oa.oasystem.module.videosign.constant.ServiceMode;
import com.elnoria.hschefu.oa.oasystem.module.videosign.model.VideoFaceSign;
import com.elnoria.hschefu.oa.oasystem.module.videosign.service.ScreenRecordService;
import com.elnoria.hschefu.oa.oasystem.module.videosign.utils.VideoSDKHelper;
import com.elnoria.hschefu.staff.Backend;
import com.elnoria.hschefu.staff.StaffLogin;
import com.google.gson.JsonObject;
import com.qualerex.cloudroomvideosdk.QualerexQueue;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.model.LoginDat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VideoFaceSignTest {

    @Before
    public void setUp() {
        Backend.start();
        // Saved before any screen is built, so code that reaches the application through
        // ContextHandler finds it.
        ContextHandler.saveApplication(RuntimeEnvironment.getApplication());
        System.setProperty("videoroom.queues", "车贷面签");
        System.setProperty("videoroom.agent", "agent01");
        // The app targets SDK 28, where a screen capture needs no projection callback (required from 34 on).
        Compatibility.setOverrides(new Compatibility.ChangeConfig(Collections.emptySet(), Collections.singleton(269849258L)));
    }

    @After
    public void tearDown() {
        // Logging out after each test keeps one test's video session from carrying into the next.
        QualerexVideoMgr.getInstance().logout();
        System.clearProperty("videoroom.queues");
        System.clearProperty("videoroom.agent");
        // Only some tests set liveness.camera; clearProperty on an unset key does nothing, so it
        // is cleared every time.
        System.clearProperty("liveness.camera");
        Compatibility.clearOverrides();
    }

    /**
     * Builds the sign info a video room login needs; only the queue name varies, and the
     * missing-queue test shows a name outside videoroom.queues is not found.
     */
    private static VideoFaceSign sign(String queueName) {
        VideoFaceSign sign = new VideoFaceSign();
        sign.setBusinessId("LR1001");
        sign.setName("张三");
        sign.setVideoQueueName(queueName);
        return sign;
    }

    /** As the face start hands over to the video room: VideoLoginActivity.start with the sign info. */
    private VideoLoginActivity openLogin(VideoFaceSign sign) {
        // A plain Activity serves as the caller; its shadow records the intent start() sends, and
        // that intent then builds the login screen.
        Activity business = Robolectric.buildActivity(Activity.class).setup().get();
        VideoLoginActivity.Companion.start(business, sign);
        Intent intent = shadowOf(business).getNextStartedActivity();
        return Robolectric.buildActivity(VideoLoginActivity.class, intent).setup().get();
    }

    private static void pass(long ms) {
        // Runs the main-looper tasks that fall due within ms of fake time; delayed posts run only
        // once time is advanced this way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * From the PSBC order's video sign (my orders, order type 4): the loaner's face before the camera
     * is his ID photo, the screen is recorded, the faces compare, the recording goes to the server;
     * then queued, called in by the agent on duty, the call with the agent, hang-up.
     */
    @Test
    public void videoSign_fromTheOrder_facesQueuesIsCalledInAndHangsUp() throws Exception {
        StaffLogin.as("13800000001", "sales1234");
        Application app = RuntimeEnvironment.getApplication();
        // Camera, audio, storage and location are granted up front, so the face start does not
        // stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        // The service is created and registered as the answer to a bind for its intent, so a
        // bindService from the face start connects to this instance, which recordingAllowed later
        // receives.
        ScreenRecordService recorder = Robolectric.setupService(ScreenRecordService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, ScreenRecordService.class),
                new ComponentName(app, ScreenRecordService.class), recorder.onBind(null));
        // The liveness camera takes its frame from this file; it is the same ID photo the server
        // holds, which is why the later comparison asserts a similarity of 100.0.
        System.setProperty("liveness.camera", new File("stubs/files/seed/idcard-1.png").getAbsolutePath());
        // Counts the stored notices before the flow, so the later check can require a new notice
        // rather than a fixed total.
        int notices = com.elnoria.hschefu.oa.oasystem.module.business.BusinessTests.stored("videoNotice").size();

        PsbcDetailActivity order = Robolectric.buildActivity(PsbcDetailActivity.class,
                new Intent(app, PsbcDetailActivity.class).putExtra("BUSINESS_ID", "1008")).setup().get();
        // The detail fragment is added only after the order loads, so the test waits for it before
        // reaching its sign button.
        TasksSupport.waitFor(() -> order.getSupportFragmentManager().findFragmentById(R.id.flPsbcDetail) != null);
        order.getSupportFragmentManager().findFragmentById(R.id.flPsbcDetail).getView().findViewById(R.id.btnSignFace).performClick();
        // peek leaves the started intent queued, so getNextStartedActivity on the next line can
        // still take it.
        TasksSupport.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        FaceStartActivity face = Robolectric.buildActivity(FaceStartActivity.class, shadowOf(order).getNextStartedActivity()).setup().get();

        face.findViewById(R.id.oliveappStartLivenessButton).performClick();
        // Gives the face start 500 ms of fake time for its delayed work before the recording
        // request is answered.
        pass(500);
        BusinessTests.recordingAllowed(face, recorder); // screen recording allowed
        Robolectric.buildActivity(SampleLivenessActivity.class, shadowOf(face).getNextStartedActivity()).setup();
        // The wait also requires the confirm view, so a dialog shown earlier without that view is
        // not taken as the connecting one.
        TasksSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_comm_confirm) != null);
        Dialog connecting = ShadowDialog.getLatestDialog();
        assertEquals("视频面签建立连接会有一定时长，屏幕会出现黑屏，请耐心等待，不要退出。",
                ((TextView) connecting.findViewById(R.id.tv_comm_message)).getText().toString());
        connecting.findViewById(R.id.tv_comm_confirm).performClick();
        // Asks the backend for the stored face video of order 1008 to check what the liveness step
        // uploaded: the first person's similarity and a recording URL under /files/.
        JsonObject video = TasksSupport.post("v1/app/videoFace/getFaceVideo", "{\"lrId\":\"1008\"}")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        JsonObject loaner = video.getAsJsonArray("facePeopleVos").get(0).getAsJsonObject();
        assertEquals("100.0", loaner.get("similarityDegree").getAsString());
        assertTrue(loaner.get("liveVideoUrl").getAsString().contains("/files/"));

        // The login screen is built from the intent the face start issued; pass(1100) then gives
        // its timed steps 1100 ms of fake time.
        VideoLoginActivity login = Robolectric.buildActivity(VideoLoginActivity.class, shadowOf(face).getNextStartedActivity()).setup().get();
        pass(1100);

        // Queued first in line (told to the server), then the agent on duty calls the user into a room.
        Dialog queuing = ShadowDialog.getLatestDialog();
        assertEquals("您当前排在第1位", ((TextView) queuing.findViewById(R.id.tv_queue_position)).getText().toString());
        // The call screen is started by the login screen, which finishes itself, so the flow
        // continues in FaceCallActivity.
        Intent callIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(FaceCallActivity.class.getName(), callIntent.getComponent().getClassName());
        assertTrue(login.isFinishing());

        // In the call with the agent (told to the server); hanging up ends the call and the video-room session.
        FaceCallActivity call = Robolectric.buildActivity(FaceCallActivity.class, callIntent).setup().get();
        // Polls the backend store until the call has been recorded there, before the prompt is
        // checked.
        TasksSupport.waitFor(() -> !com.elnoria.hschefu.oa.oasystem.module.business.BusinessTests.stored("faceExecution").isEmpty());
        assertEquals("您正在与agent01通话中", ((TextView) call.findViewById(R.id.tv_prompt)).getText().toString());
        // Compared with the count taken before the flow, so any new notice satisfies the check.
        assertTrue(com.elnoria.hschefu.oa.oasystem.module.business.BusinessTests.stored("videoNotice").size() > notices);

        call.findViewById(R.id.btn_hangup).performClick();
        assertTrue(call.isFinishing());
        // An empty login user ID shows the video session ended along with the call.
        assertTrue(TextUtils.isEmpty(VideoSDKHelper.getInstance().getLoginUserID()));
    }

    /**
     * The self-service recording (SELFHELP_REC), as VideoLoginActivity's self-service choice opens
     * it (no screen of the app offers that choice): the room is prepared, the twelve questions are
     * recorded, and the recording is uploaded to the server.
     */
    @Test
    public void selfService_recordsTheQuestionsAndUploadsTheRecording() throws Exception {
        // As in the queue-left case, no agent property is set for this test.
        System.clearProperty("videoroom.agent");
        StaffLogin.as("13800000001", "sales1234");
        LoginDat account = new LoginDat();
        account.privAcnt = "LR1001";
        account.nickName = "LR1001";
        // The test logs in to the video service and initialises the queue itself, because it never
        // passes through VideoLoginActivity.
        QualerexVideoMgr.getInstance().login(account, "user");
        QualerexQueue.getInstance().initQueue("");
        pass(100);
        // These are static fields of BusinessPrepareActivity and are set before it is built, so
        // the new screen sees them; the first queue info is read after pass(100) lets the queue
        // load.
        BusinessPrepareActivity.mServiceQueueInfo = VideoSDKHelper.getInstance().getQueueInfos().get(0);
        BusinessPrepareActivity.mServiceMode = ServiceMode.SELFHELP_REC;
        Intent prepare = new Intent(RuntimeEnvironment.getApplication(), BusinessPrepareActivity.class)
                .putExtra("signInfo", sign("车贷面签"));
        BusinessPrepareActivity prepared = Robolectric.buildActivity(BusinessPrepareActivity.class, prepare).setup().get();
        pass(100);

        AutoFaceCallActivity call = Robolectric.buildActivity(AutoFaceCallActivity.class,
                shadowOf(prepared).getNextStartedActivity()).setup().get();
        pass(100);
        assertEquals("录制中...", ((TextView) call.findViewById(R.id.tv_prompt)).getText().toString());
        // Each click on the second next button moves to the following question; after twelve, the
        // first next button shows the finish text.
        for (int i = 0; i < 12; i++) {
            call.findViewById(R.id.tv_next_question2).performClick();
        }
        TextView next = call.findViewById(R.id.tv_next_question);
        assertEquals("完成", next.getText().toString());
        next.performClick();
        // Gives the end of the recording 3100 ms of fake time before the end dialog is read.
        pass(3100);

        Dialog ended = ShadowDialog.getLatestDialog();
        ended.findViewById(R.id.view_upload).performClick();
        TextView upload = ShadowDialog.getLatestDialog().findViewById(R.id.tv_upload);
        // Polls at most 50 rounds of StaffLogin.pass(100), stopping as soon as the upload text
        // ends with the completion mark.
        for (int i = 0; i < 50 && !upload.getText().toString().endsWith("上传完成"); i++) {
            StaffLogin.pass(100);
        }
        // The upload text is passed as the failure message, so a stalled upload shows how far it
        // got.
        assertTrue(upload.getText().toString(), upload.getText().toString().endsWith("上传完成"));

        // The exit button is taken from the end dialog kept above, not from the upload dialog read
        // later.
        ended.findViewById(R.id.btn_exit).performClick();
        assertTrue(call.isFinishing());
    }

    /**
     * The queue goes wrong: a queue name the service lacks (the queues are logged to the server), or
     * the user leaves the queue: each is told or ends, and the screen closes.
     */
    @Test
    public void videoSign_queueMissingOrLeft_closesTheScreen() {
        // A queue name not among videoroom.queues: the login screen shows a toast and finishes.
        VideoLoginActivity unknown = openLogin(sign("不存在的队列"));
        pass(1100);
        assertEquals("没有对应的队列信息", ShadowToast.getTextOfLatestToast());
        assertTrue(unknown.isFinishing());

        // Logs out so the second login starts without the first case's session.
        QualerexVideoMgr.getInstance().logout();
        // Nobody on duty answers; the user gives up waiting.
        System.setProperty("videoroom.queues", "二手车面签");
        System.clearProperty("videoroom.agent");
        VideoLoginActivity waiting = openLogin(sign("二手车面签"));
        pass(1100);
        // The latest dialog here is the queue dialog; its cancel button leaves the queue.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_queue).performClick();
        assertTrue(waiting.isFinishing());
        assertTrue(TextUtils.isEmpty(VideoSDKHelper.getInstance().getLoginUserID()));
    }
}
