package com.elnoria.hschefu.oa.oasystem.module.videosign.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.framework.context.ContextHandler;
import com.elnoria.hschefu.oa.oasystem.module.videosign.constant.VideoSignConfig;
import com.elnoria.hschefu.oa.oasystem.module.videosign.model.VideoFaceSign;
import com.elnoria.hschefu.staff.Backend;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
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
    public void videoSign_queuesIsCalledInRecordsTheQuestionsAndHangsUp() {
        VideoLoginActivity login = openLogin(sign("车贷面签"));
        pass(1100);

        // Queued first in line, then the agent on duty calls the user into a room.
        Dialog queuing = ShadowDialog.getLatestDialog();
        assertEquals("您当前排在第1位", ((TextView) queuing.findViewById(R.id.tv_queue_position)).getText().toString());
        Intent callIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(AutoFaceCallActivity.class.getName(), callIntent.getComponent().getClassName());
        assertTrue(callIntent.getIntExtra("meetID", 0) > 0);
        assertTrue(login.isFinishing());

        AutoFaceCallActivity call = Robolectric.buildActivity(AutoFaceCallActivity.class, callIntent).setup().get();
        pass(100);
        assertEquals("录制中...", ((TextView) call.findViewById(R.id.tv_prompt)).getText().toString());
        File record = new File(VideoSignConfig.INSTANCE.getRecordFilePath("LR1001"));
        assertTrue(record.exists());

        // Twelve questions, then the closing page, then the end of the recording.
        for (int i = 0; i < 12; i++) {
            call.findViewById(R.id.tv_next_question2).performClick();
        }
        TextView next = call.findViewById(R.id.tv_next_question);
        assertEquals("完成", next.getText().toString());
        next.performClick();
        pass(3100);
        Dialog ended = ShadowDialog.getLatestDialog();
        assertNotNull(ended.findViewById(R.id.view_upload));

        ended.findViewById(R.id.btn_exit).performClick();
        assertTrue(call.isFinishing());
    }

    /** A queue name the video service does not have: the queues are logged to the server, the screen closes. */
    @Test
    public void videoSign_unknownQueue_isToldAndTheScreenCloses() {
        VideoLoginActivity login = openLogin(sign("不存在的队列"));
        pass(1100);

        assertEquals("没有对应的队列信息", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
    }
}
