package com.elnoria.hschefu.oa.oasystem.module.videosign.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.framework.context.ContextHandler;
import com.elnoria.hschefu.oa.oasystem.module.videosign.constant.ServiceMode;
import com.elnoria.hschefu.oa.oasystem.module.videosign.model.VideoFaceSign;
import com.elnoria.hschefu.oa.oasystem.module.videosign.utils.VideoSDKHelper;
import com.elnoria.hschefu.staff.Backend;
import com.elnoria.hschefu.staff.StaffLogin;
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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoFaceSignTest {

    @Before
    public void setUp() {
        Backend.start();
        ContextHandler.saveApplication(RuntimeEnvironment.getApplication());
        System.setProperty("videoroom.queues", "车贷面签");
        System.setProperty("videoroom.agent", "agent01");
    }

    @After
    public void tearDown() {
        QualerexVideoMgr.getInstance().logout();
        System.clearProperty("videoroom.queues");
        System.clearProperty("videoroom.agent");
    }

    private static VideoFaceSign sign(String queueName) {
        VideoFaceSign sign = new VideoFaceSign();
        sign.setBusinessId("LR1001");
        sign.setName("张三");
        sign.setVideoQueueName(queueName);
        return sign;
    }

    /** As the business screens open the video sign: VideoLoginActivity.start with the sign info. */
    private VideoLoginActivity openLogin(VideoFaceSign sign) {
        Activity business = Robolectric.buildActivity(Activity.class).setup().get();
        VideoLoginActivity.Companion.start(business, sign);
        Intent intent = shadowOf(business).getNextStartedActivity();
        return Robolectric.buildActivity(VideoLoginActivity.class, intent).setup().get();
    }

    private static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void videoSign_queuesIsCalledInByTheAgentAndHangsUp() throws Exception {
        StaffLogin.as("13800000001", "sales1234");
        VideoLoginActivity login = openLogin(sign("车贷面签"));
        pass(1100);

        // Queued first in line, then the agent on duty calls the user into a room.
        Dialog queuing = ShadowDialog.getLatestDialog();
        assertEquals("您当前排在第1位", ((TextView) queuing.findViewById(R.id.tv_queue_position)).getText().toString());
        Intent callIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(FaceCallActivity.class.getName(), callIntent.getComponent().getClassName());
        assertTrue(callIntent.getIntExtra("meetID", 0) > 0);
        assertTrue(login.isFinishing());

        // In the call with the agent; hanging up ends the call and the video-room session.
        FaceCallActivity call = Robolectric.buildActivity(FaceCallActivity.class, callIntent).setup().get();
        pass(100);
        assertEquals("您正在与agent01通话中", ((TextView) call.findViewById(R.id.tv_prompt)).getText().toString());

        call.findViewById(R.id.btn_hangup).performClick();
        assertTrue(call.isFinishing());
        assertTrue(TextUtils.isEmpty(VideoSDKHelper.getInstance().getLoginUserID()));
    }

    /**
     * The self-service recording (SELFHELP_REC), as VideoLoginActivity's self-service choice opens
     * it (no screen of the app offers that choice): the room is prepared, the twelve questions are
     * recorded, and the recording is uploaded to the server.
     */
    @Test
    public void selfService_recordsTheQuestionsAndUploadsTheRecording() throws Exception {
        System.clearProperty("videoroom.agent");
        StaffLogin.as("13800000001", "sales1234");
        LoginDat account = new LoginDat();
        account.privAcnt = "LR1001";
        account.nickName = "LR1001";
        QualerexVideoMgr.getInstance().login(account, "user");
        QualerexQueue.getInstance().initQueue("");
        pass(100);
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
        for (int i = 0; i < 12; i++) {
            call.findViewById(R.id.tv_next_question2).performClick();
        }
        TextView next = call.findViewById(R.id.tv_next_question);
        assertEquals("完成", next.getText().toString());
        next.performClick();
        pass(3100);

        Dialog ended = ShadowDialog.getLatestDialog();
        ended.findViewById(R.id.view_upload).performClick();
        TextView upload = ShadowDialog.getLatestDialog().findViewById(R.id.tv_upload);
        for (int i = 0; i < 50 && !upload.getText().toString().endsWith("上传完成"); i++) {
            StaffLogin.pass(100);
        }
        assertTrue(upload.getText().toString(), upload.getText().toString().endsWith("上传完成"));

        ended.findViewById(R.id.btn_exit).performClick();
        assertTrue(call.isFinishing());
    }

    /**
     * The queue goes wrong: a queue name the service lacks (the queues are logged to the server),
     * no service queue at all, or the user leaves the queue: each is told or ends, and the screen
     * closes.
     */
    @Test
    public void videoSign_queueMissingOrLeft_closesTheScreen() {
        VideoLoginActivity unknown = openLogin(sign("不存在的队列"));
        pass(1100);
        assertEquals("没有对应的队列信息", ShadowToast.getTextOfLatestToast());
        assertTrue(unknown.isFinishing());

        QualerexVideoMgr.getInstance().logout();
        System.setProperty("videoroom.queues", "");
        VideoLoginActivity none = openLogin(sign("不存在的队列"));
        pass(4100);
        assertEquals("无服务队列", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());

        // Nobody on duty answers; the user gives up waiting.
        System.setProperty("videoroom.queues", "二手车面签");
        System.clearProperty("videoroom.agent");
        VideoLoginActivity waiting = openLogin(sign("二手车面签"));
        pass(1100);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_queue).performClick();
        assertTrue(waiting.isFinishing());
        assertTrue(TextUtils.isEmpty(VideoSDKHelper.getInstance().getLoginUserID()));
    }
}
