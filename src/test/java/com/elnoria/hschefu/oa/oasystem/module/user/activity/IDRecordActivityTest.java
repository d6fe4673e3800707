package com.elnoria.hschefu.oa.oasystem.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoria.hschefu.oa.framework.context.ContextHandler;
import com.elnoria.hschefu.oa.oasystem.module.TasksSupport;
import com.elnoria.hschefu.oa.oasystem.module.videosign.activity.face.SampleLivenessActivity;
import com.elnoria.hschefu.staff.Backend;
import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.StaffLogin;
import com.elnoria.hschefu.staff.core.main.MainActivity;
import com.elnoria.hschefu.staff.core.user.LoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: ID record: a user without an ID card on file records it after login, then passes the face check. */
@RunWith(RobolectricTestRunner.class)
public class IDRecordActivityTest {

    /** The user picks a photo of the card from the album; the crop screen hands it back; it is uploaded. */
    private static void photo(IDRecordActivity screen, int item, File image) throws Exception {
        screen.findViewById(item).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView rows = TasksSupport.listIn(sheet.getWindow().getDecorView());
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        StaffLogin.pass(300);
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("no photo picker; latest dialog " + ShadowDialog.getLatestDialog().getClass().getName()
                + ", toast " + ShadowToast.getTextOfLatestToast() + ", current " + ContextHandler.current(), asked);
        Intent picker = asked.intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(image.getPath()))));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("RESULT_IMAGE_PATH", image.getPath()));
    }

    @Test
    public void recordsTheIdCardAndPassesTheFaceCheck() throws Exception {
        Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_phone).findViewById(R.id.edit_content)).setText("13800000003");
        ((EditText) login.findViewById(R.id.user_psw).findViewById(R.id.edit_content)).setText("sales5678");
        login.login(login.findViewById(R.id.btn_login));
        StaffLogin.pass(2000);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(IDRecordActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<IDRecordActivity> screen = Robolectric.buildActivity(IDRecordActivity.class, next).setup();
        IDRecordActivity record = screen.get();

        // the seeded photo of a card (large enough for the screen: at least 60 px each way)
        File card = new File("stubs/files/seed/idcard-1.png").getAbsoluteFile();
        photo(record, R.id.ivCardMain, card);
        StaffLogin.pass(1500);
        photo(record, R.id.ivCardBack, card);
        StaffLogin.pass(1500);
        // nothing read from the photos here: the user types the card's fields
        ((EditText) record.findViewById(R.id.etName)).setText("王五");
        ((EditText) record.findViewById(R.id.etIDCardNum)).setText("330102199404040044");
        ((TextView) record.findViewById(R.id.tvStartDate)).setText("2020-01-01");
        ((TextView) record.findViewById(R.id.tvEndDate)).setText("2040-01-01");
        ((EditText) record.findViewById(R.id.etCardDept)).setText("杭州市公安局上城分局");
        ((EditText) record.findViewById(R.id.etAddress)).setText("杭州市上城区解放路18号");
        record.findViewById(R.id.btnSubmit).performClick();

        // the screens started so far (the photo picker and crop screens, then the face check)
        Intent[] face = new Intent[1];
        TasksSupport.waitFor(() -> (face[0] = next(record, SampleLivenessActivity.class)) != null);
        // the server now holds the user's card
        String url = TasksSupport.post("v1/app/user/isOCR", "{}").getAsJsonObject("data").get("credentialFrontImgUrl").getAsString();
        assertEquals(true, url.length() > 0);

        // the face before the camera matches the card's photo: the record is confirmed, the main screen opens
        Intent[] home = new Intent[1];
        System.setProperty("liveness.camera", card.getPath());
        try {
            Robolectric.buildActivity(SampleLivenessActivity.class, face[0]).setup();
            TasksSupport.waitFor(() -> (home[0] = next(record, MainActivity.class)) != null);
        } finally {
            System.clearProperty("liveness.camera");
        }
        assertEquals(true, record.getSharedPreferences("Type", 0).getString("Ocr", "").endsWith(url));

        // the home opens (a finished screen is destroyed, as on a device) and runs its own face check, with the
        // same request code; the user passes it, and that home stays the only one: the record submits no more
        if (record.isFinishing()) screen.pause().stop().destroy();
        com.elnoria.hschefu.staff.AppManager.getInstance().initBaiDu(); // as the splash does once location is granted
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home[0]).setup().get();
        Intent[] homeFace = new Intent[1];
        TasksSupport.waitFor(() -> (homeFace[0] = next(main, SampleLivenessActivity.class)) != null);
        System.setProperty("liveness.camera", card.getPath());
        try {
            Robolectric.buildActivity(SampleLivenessActivity.class, homeFace[0]).setup();
            StaffLogin.pass(5000);
        } finally {
            System.clearProperty("liveness.camera");
        }
        assertNull("the record screen opened another home", next(record, MainActivity.class));
    }

    /** The next started screen of this type, the others started before it passed over (null: none yet). */
    private static Intent next(Activity screen, Class<? extends Activity> type) {
        for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
            if (type.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    @Test
    public void submitWithoutPhotosIsRefused() throws Exception {
        Backend.start();
        IDRecordActivity record = Robolectric.buildActivity(IDRecordActivity.class).setup().get();
        record.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());
        record.findViewById(R.id.tvStartDate).performClick();
        assertEquals("请先上传身份证照片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFaceCheckThatCannotReachTheFaceCloudFails() throws Exception {
        Backend.start();
        ContextHandler.saveApplication(RuntimeEnvironment.getApplication());
        // the face cloud can't be reached: its calls go through a proxy where nothing listens
        retrofit2.Retrofit cloud = com.elnoria.hschefu.oa.net.AppClient.getInstance();
        java.lang.reflect.Field calls = retrofit2.Retrofit.class.getDeclaredField("callFactory");
        java.lang.reflect.Field methods = retrofit2.Retrofit.class.getDeclaredField("serviceMethodCache");
        calls.setAccessible(true);
        methods.setAccessible(true);
        Object kept = calls.get(cloud);
        String[] failed = new String[1];
        try {
            calls.set(cloud, new okhttp3.OkHttpClient.Builder().proxy(new java.net.Proxy(java.net.Proxy.Type.HTTP,
                    new java.net.InetSocketAddress("127.0.0.1", 1))).build());
            ((java.util.Map<?, ?>) methods.get(cloud)).clear();
            com.elnoria.hschefu.oa.oasystem.utils.FaceCompareUtil.INSTANCE.check("aW1n", "aW1n", new com.elnoria.hschefu.oa.oasystem.IFaceCallback() {
                @Override public void onSuccess(com.elnoria.hschefu.oa.oasystem.model.Result result) {}
                @Override public void onFail(String msg) { failed[0] = msg; }
            });
            TasksSupport.waitFor(() -> failed[0] != null);
        } finally {
            calls.set(cloud, kept);
            ((java.util.Map<?, ?>) methods.get(cloud)).clear();
        }
    }
}
