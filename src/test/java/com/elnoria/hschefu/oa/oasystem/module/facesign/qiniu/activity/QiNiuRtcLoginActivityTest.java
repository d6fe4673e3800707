/*
 * Exercises the queue screen of the RTC face sign by starting it through its companion start from
 * a minimal BaseActivity host, then following what it starts. Before each test a salesman signs
 * in, and camera, storage and audio permissions are granted so the screen's permission request
 * passes. With the rtc.agent system property set, an agent accepts the queued business: the screen
 * opens the chat room with room, token and user id, then finishes. Without the property the
 * business waits, and cancelling from the queuing dialog lowers the server's waiting count by one.
 * The property is cleared after each test so it cannot reach the next one.
 */
package com.elnoria.hschefu.oa.oasystem.module.facesign.qiniu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.model.vo.User;
import com.elnoria.hschefu.oa.oasystem.module.business.BusinessTests;
import com.elnoria.hschefu.oa.oasystem.module.videosign.model.VideoFaceSign;
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The RTC face sign's queue (no screen of the app opens it: it is started through its companion
 * start, as an OA screen would) against the backend stand-in's queue and its web socket.
 */
@RunWith(RobolectricTestRunner.class)
public class QiNiuRtcLoginActivityTest {

    /** An OA screen to start the queue from (the permission request asks through the screen in front). */
    public static class Caller extends BaseActivity {
        @Override
        protected int getLayoutId() {
            // Any framework layout will do; the host only has to be a running BaseActivity in
            // front.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void onViewInit() {
        }
    }

    private User user;

    @Before
    public void setUp() throws Exception {
        user = BusinessTests.signIn("13800000001", "sales1234");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        System.clearProperty("rtc.agent");
    }

    private QiNiuRtcLoginActivity open(String businessId) {
        Caller caller = Robolectric.buildActivity(Caller.class).setup().get();
        VideoFaceSign sign = new VideoFaceSign();
        sign.setBusinessId(businessId);
        QiNiuRtcLoginActivity.Companion.start(caller, sign);
        // The companion start launches through the host, so the intent it started is taken from
        // the host's shadow to build the queue screen.
        return Robolectric.buildActivity(QiNiuRtcLoginActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    private static int queued() throws Exception {
        // The server's current waiting count, read from the data field of the reply.
        return BusinessTests.post("v1/app/business/queryVideoQueueWaitNum", "{}").get("data").getAsInt();
    }

    @Test
    public void queued_acceptedByTheAgent_opensTheRoomAndHangsUp() throws Exception {
        // Naming an agent lets the queue be answered; the cancel case leaves the property unset so
        // nobody answers.
        System.setProperty("rtc.agent", "agent01");
        QiNiuRtcLoginActivity login = open("LR3001");
        BusinessTests.await(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent chat = shadowOf(login).getNextStartedActivity();
        assertEquals(QiNiuRtcChatActivity.class.getName(), chat.getComponent().getClassName());
        // The room id is the business id prefixed with room, here roomLR3001 for LR3001.
        assertEquals("roomLR3001", chat.getStringExtra("ROOM_ID"));
        assertNotNull(chat.getStringExtra("ROOM_TOKEN"));
        assertEquals(String.valueOf(user.getId()), chat.getStringExtra("USER_ID"));
        // The queue screen finishes itself once it has handed over to the room.
        assertTrue(login.isFinishing());

        QiNiuRtcChatActivity room = Robolectric.buildActivity(QiNiuRtcChatActivity.class, chat).setup().get();
        assertEquals(user.getId() + "已进入房间roomLR3001", ((TextView) room.findViewById(R.id.tv_prompt)).getText().toString());
        room.findViewById(R.id.btn_hangup).performClick();
        assertTrue(room.isFinishing());
    }

    /** Nobody on duty answers; leaving through the queuing dialog takes the business off the server's queue. */
    @Test
    public void cancelWhileQueued_tellsTheServerAndCloses() throws Exception {
        QiNiuRtcLoginActivity login = open("LR3002");
        // A second's pause lets the business register in the queue before the waiting count is
        // read.
        BusinessTests.pass(1000);
        int waiting = queued();
        assertFalse(login.isFinishing());

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_queue).performClick();
        assertTrue(login.isFinishing());
        BusinessTests.await(() -> {
            try {
                // The exception from the post is wrapped because the wait's condition cannot throw
                // checked exceptions.
                return queued() == waiting - 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Cancelling starts no room.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
