package com.elnoria.hschefu.oa.oasystem.module.videosign.activity.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.framework.context.ContextHandler;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.FacePeople;
import com.elnoria.hschefu.oa.oasystem.module.videosign.model.VideoFaceSign;
import com.elnoria.hschefu.oa.oasystem.module.videosign.service.ScreenRecordService;
import com.elnoria.hschefu.staff.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FaceStartActivityTest {

    /** The face sign records the screen; when the user refuses, it says so and ends on cancel. */
    @Test
    public void faceStart_screenRecordingRefused_asksAgainAndCancelCloses() {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        ContextHandler.saveApplication(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        ScreenRecordService service = Robolectric.setupService(ScreenRecordService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, ScreenRecordService.class),
                new ComponentName(app, ScreenRecordService.class), service.onBind(null));

        VideoFaceSign sign = new VideoFaceSign();
        sign.setBusinessId("LR1001");
        sign.setName("张三");
        ArrayList<FacePeople> peoples = new ArrayList<>();
        Activity business = Robolectric.buildActivity(Activity.class).setup().get();
        FaceStartActivity.Companion.start(business, sign, peoples);
        FaceStartActivity face = Robolectric.buildActivity(FaceStartActivity.class,
                shadowOf(business).getNextStartedActivity()).setup().get();

        face.findViewById(R.id.oliveappStartLivenessButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent capture = shadowOf(face).getNextStartedActivityForResult().intent;
        shadowOf(face).receiveResult(capture, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("请允许录制屏幕功能，否则将不能进行面签",
                ((TextView) ask.findViewById(R.id.tv_comm_message)).getText().toString());
        ask.findViewById(R.id.tv_comm_cancel).performClick();
        assertTrue(face.isFinishing());
    }
}
