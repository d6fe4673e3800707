/*
 * Robolectric test that the face start screen ends the sign when the camera permission is refused,
 * location fails or screen recording is refused. setUp grants storage, audio and location but not
 * the camera, and binds the screen record service so the screen can reach it. The test grants the
 * camera itself after its first case. open builds the screen through FaceStartActivity's start,
 * with a business and an empty list of people. The location.type property, cleared in tearDown,
 * makes the location step fail, and its value appears in the failure dialog's title.
 */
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
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.framework.context.ContextHandler;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.FacePeople;
import com.elnoria.hschefu.oa.oasystem.module.videosign.service.ScreenRecordService;
import com.elnoria.hschefu.staff.Backend;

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

import java.time.Duration;
import java.util.ArrayList;

/** The face sign's first steps refuse to go on without what they need, and end the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FaceStartActivityTest {

    private Application app;

    @Before
    public void setUp() {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        ContextHandler.saveApplication(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        ScreenRecordService service = Robolectric.setupService(ScreenRecordService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, ScreenRecordService.class),
                new ComponentName(app, ScreenRecordService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        System.clearProperty("location.type");
    }

    /** As the business detail's video sign opens it (FaceValidObserver): the business and the people to check. */
    private static FaceStartActivity open() {
        BusinessDetailVo business = new BusinessDetailVo();
        business.lId = "LR1001";
        business.loanerName = "张三";
        business.loanChannel = 1;
        ArrayList<FacePeople> peoples = new ArrayList<>();
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        // start only issues the intent; the detail activity's shadow holds it, and the screen is
        // built from it.
        FaceStartActivity.Companion.start(detail, business, peoples);
        return Robolectric.buildActivity(FaceStartActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    private static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Camera refused, no location fix, screen recording refused: each is told and the sign ends. */
    @Test
    public void faceStart_withoutCameraLocationOrScreenRecording_endsTheSign() {
        FaceStartActivity noCamera = open();
        noCamera.findViewById(R.id.oliveappStartLivenessButton).performClick();
        // The refusal is delivered by calling onRequestPermissionsResult directly with request
        // code 103 and PERMISSION_DENIED, so no system permission dialog is involved.
        noCamera.onRequestPermissionsResult(103, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("没有摄像头权限我什么都做不了哦!", ShadowToast.getTextOfLatestToast());
        assertTrue(noCamera.isFinishing());

        // Granting the camera now lets the later cases get past the permission step.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Set before open, so the screen built next sees it; the same value shows in the title
        // checked below.
        System.setProperty("location.type", "167");
        FaceStartActivity noFix = open();
        noFix.findViewById(R.id.oliveappStartLivenessButton).performClick();
        pass(500);
        Dialog located = ShadowDialog.getLatestDialog();
        assertEquals("定位失败(167)", ((TextView) located.findViewById(R.id.tv_comm_title)).getText().toString());
        located.findViewById(R.id.tv_comm_confirm).performClick();
        assertTrue(noFix.isFinishing());

        // Cleared so that location succeeds and the flow reaches the screen-capture request.
        System.clearProperty("location.type");
        FaceStartActivity noRecording = open();
        noRecording.findViewById(R.id.oliveappStartLivenessButton).performClick();
        pass(500);
        // The screen asked for capture with startActivityForResult; answering RESULT_CANCELED
        // plays the user's refusal.
        Intent capture = shadowOf(noRecording).getNextStartedActivityForResult().intent;
        shadowOf(noRecording).receiveResult(capture, Activity.RESULT_CANCELED, null);
        // pass(0) runs what is already due on the main looper, so the dialog posted after the
        // result exists before it is read.
        pass(0);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("请允许录制屏幕功能，否则将不能进行面签",
                ((TextView) ask.findViewById(R.id.tv_comm_message)).getText().toString());
        ask.findViewById(R.id.tv_comm_cancel).performClick();
        assertTrue(noRecording.isFinishing());
    }
}
