package com.elnoria.hschefu.oa.oasystem.module.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellezo.carsdk.activity.ApplyListActivity;
import com.ellezo.carsdk.activity.CameraActivity;
import com.ellezo.carsdk.activity.CarEditActivity;
import com.ellezo.carsdk.activity.CarSelectActivity;
import com.ellezo.carsdk.activity.EstimateResultActivity;
import com.ellezo.carsdk.activity.InputActivity;
import com.ellezo.carsdk.activity.LookCarPdfActivity;
import com.ellezo.carsdk.activity.LookExampleActivity;
import com.ellezo.carsdk.bean.OrderInformationBean;
import com.ellezo.carsdk.tools.MyIntentService;
import com.ellezo.carsdk.util.Utils;
import com.ellezo.opencvface.opencv.EllezoFdActivity;
import com.ellezo.remotesign.SplashActivity;
import com.ellezo.remotesign.sign.autosign.AutoSignActivity;
import com.ellezo.remotesign.sign.launch.view.LaunchSignActivity;
import com.ellezo.remotesign.sign.videosign.VideoSignActivity;
import com.ellezo.sign.activity.AgainSignICBCActivity;
import com.ellezo.sign.activity.AuthenticationSignActivity;
import com.ellezo.sign.activity.BodyActivity;
import com.ellezo.sign.activity.DispatchActivity;
import com.ellezo.sign.activity.EnterActivity;
import com.ellezo.sign.activity.MakeSignActivity;
import com.ellezo.sign.activity.SignICBCRecordActivity;
import com.ellezo.signvisa.activity.BocSignActivity;
import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.TasksSupport;
import com.elnoria.hschefu.oa.oasystem.module.business.BusinessTests;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The signing and car jobs from a business's detail (my orders, seeded businesses 1030-1033): the
 * e-stage sign, the car evaluation and its report, the remote video sign, the BOC sign.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class EstagesJobsTest {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** The SDKs keep the application they were set up with, as in one process; each test has its own. */
    @org.junit.Before
    public void sdkContext() {
        if (com.ellezo.sign.EllezoSdk.sContext != null) com.ellezo.sign.EllezoSdk.sContext = RuntimeEnvironment.getApplication();
        if (com.ellezo.carsdk.EllezoCarSdk.sContext != null) com.ellezo.carsdk.EllezoCarSdk.sContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void close() {
        System.clearProperty("liveness.camera");
        for (ActivityController<?> c : opened) c.destroy();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The detail of a seeded business as my orders opens it (start type 0). */
    private BusinessDetailActivity detail(String id, String loaner) throws Exception {
        BusinessTests.signIn("13800000001", "sales1234");
        Activity orders = Robolectric.buildActivity(Activity.class).setup().get();
        BusinessDetailActivity.Companion.start(orders, 0, id, "", null, 0, null, "1", null);
        BusinessDetailActivity detail = open(BusinessDetailActivity.class, shadowOf(orders).getNextStartedActivity());
        BusinessTests.await(() -> loaner.contentEquals(((TextView) detail.findViewById(R.id.et_loanerName)).getText()));
        return detail;
    }

    /** The next screen of this class started (screens started before it are passed over). */
    private static Intent started(Activity from, Class<?> cls) throws Exception {
        Intent[] next = new Intent[1];
        BusinessTests.await(() -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            return next[0] != null && cls.getName().equals(next[0].getComponent().getClassName());
        });
        return next[0];
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The view of a laid-out row of a list. */
    private static View row(RecyclerView list, int position) {
        TasksSupport.layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts a view shows. */
    private static List<String> texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /**
     * 合同签署: the order's two contracts show, 电子签约 takes the face (the camera's picture), the SMS
     * code is asked (a wrong one refused), the right one leads on to the hand copy of the contract
     * that asks for it and the hand signature of both; the signed order comes back to the detail.
     */
    @Test
    public void eStageSign_faceSmsCodeHandCopyAndSignature() throws Exception {
        BusinessDetailActivity detail = detail("1030", "韩梅");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("合同签署", text(detail, R.id.btn_Sign));
        detail.findViewById(R.id.btn_Sign).performClick();
        EnterActivity enter = open(EnterActivity.class, started(detail, EnterActivity.class));
        RecyclerView contracts = enter.findViewById(R.id.recyclerView);
        BusinessTests.await(() -> contracts.getAdapter() != null && contracts.getAdapter().getItemCount() == 2);
        assertEquals("借款合同", TasksSupport.rowText(contracts, 0, R.id.tv_contract));
        assertEquals("抵押合同", TasksSupport.rowText(contracts, 1, R.id.tv_contract));

        RecyclerView signers = row(contracts, 0).findViewById(R.id.recycler_view);
        assertTrue(texts(row(signers, 0), new ArrayList<>()).contains("韩梅(主借人)"));
        takeFace(enter, row(signers, 0));

        AuthenticationSignActivity sign = open(AuthenticationSignActivity.class, started(enter, AuthenticationSignActivity.class));
        sign.findViewById(R.id.tv_note_code).performClick();
        BusinessTests.await(() -> smsCode("13900000041") != null); // the SMS reaches the customer
        BusinessTests.await(() -> contractsLoaded(sign)); // as a user waits for the screen's contracts
        sign.findViewById(R.id.cb_contract).performClick();
        ((TextView) sign.findViewById(R.id.et_code)).setText("000000x");
        sign.findViewById(R.id.tv_submit).performClick();
        BusinessTests.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((TextView) sign.findViewById(R.id.et_code)).setText(smsCode("13900000041"));
        sign.findViewById(R.id.tv_submit).performClick();
        BusinessTests.await(() -> shown("当前有需要客户手写摘抄的合同，请先完成需要摘抄的内容") != null);

        // the hand copy, then the hand signature of both contracts
        shown("前往").performClick();
        Intent copy = startedForResult(sign, MakeSignActivity.class).intent;
        MakeSignActivity make = open(MakeSignActivity.class, copy);
        make.findViewById(R.id.tv_submit).performClick(); // 已阅读并摘抄
        drawAndSave();
        BusinessTests.await(() -> shown("确定") != null && shown("《借款合同》,《抵押合同》") != null);
        shown("确定").performClick();
        drawAndSave();
        BusinessTests.await(() -> shown("本次签约，需要签约2份协议,已签约2份") != null);
        shown("跳过").performClick();

        // the result goes back through the sign screens to the detail, which reports it to the server
        assertTrue(make.isFinishing());
        Intent signed = startedForResult(enter, AuthenticationSignActivity.class).intent;
        shadowOf(sign).receiveResult(copy, shadowOf(make).getResultCode(), shadowOf(make).getResultIntent());
        assertTrue(sign.isFinishing());
        shadowOf(enter).receiveResult(signed, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
        BusinessTests.await(detail::isFinishing); // once the server has the callback
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    /** The signer's row tapped: 电子签约's face capture takes the camera's picture (liveness.camera here). */
    private void takeFace(EnterActivity enter, View signer) throws Exception {
        signer.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult face = null;
        long end = System.currentTimeMillis() + 10_000;
        while ((face == null || !face.intent.getComponent().getClassName().equals(EllezoFdActivity.class.getName()))
                && System.currentTimeMillis() < end) {
            BusinessTests.pass(50);
            face = shadowOf(enter).getNextStartedActivityForResult();
        }
        assertEquals(EllezoFdActivity.class.getName(), face.intent.getComponent().getClassName());
        System.setProperty("liveness.camera", new File("stubs/files/seed/idcard-1.png").getAbsolutePath());
        EllezoFdActivity camera = open(EllezoFdActivity.class, face.intent);
        TextView take = (TextView) ((ViewGroup) ((ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals("拍照", take.getText().toString());
        take.performClick();
        assertTrue(camera.isFinishing());
        shadowOf(enter).receiveResult(face.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    /**
     * A signer whose order asks for the bank card (1034): after the face, 贷款信息办理 shows the
     * signer's card and phone; a card the bank doesn't hold is refused, the right one leads on to
     * the SMS code and the signature, and the signed order comes back to the detail.
     */
    @Test
    public void eStageSign_bankCardThenSmsAndSignature() throws Exception {
        BusinessDetailActivity detail = detail("1034", "冯青");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.btn_Sign).performClick();
        EnterActivity enter = open(EnterActivity.class, started(detail, EnterActivity.class));
        RecyclerView contracts = enter.findViewById(R.id.recyclerView);
        BusinessTests.await(() -> contracts.getAdapter() != null && contracts.getAdapter().getItemCount() == 1);
        takeFace(enter, row(row(contracts, 0).<RecyclerView>findViewById(R.id.recycler_view), 0));

        Intent cardStep = startedForResult(enter, DispatchActivity.class).intent;
        DispatchActivity card = open(DispatchActivity.class, cardStep);
        assertEquals("相似度：100%", text(card, R.id.tv_sim)); // the face against the ID card's photo
        assertEquals("6222020200000000045", text(card, R.id.et_BankNo));
        assertEquals("13900000045", text(card, R.id.et_phone));
        ((TextView) card.findViewById(R.id.et_BankNo)).setText("6222020200000000099");
        card.findViewById(R.id.tv_submit).performClick(); // 下一步
        BusinessTests.await(() -> "银行卡号或预留手机号与银行记录不符".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) card.findViewById(R.id.et_BankNo)).setText("6222020200000000045");
        card.findViewById(R.id.tv_submit).performClick();

        Intent smsStep = startedForResult(card, AuthenticationSignActivity.class).intent;
        AuthenticationSignActivity sign = open(AuthenticationSignActivity.class, smsStep);
        sign.findViewById(R.id.tv_note_code).performClick();
        BusinessTests.await(() -> smsCode("13900000045") != null);
        BusinessTests.await(() -> contractsLoaded(sign)); // as a user waits for the screen's contracts
        sign.findViewById(R.id.cb_contract).performClick();
        ((TextView) sign.findViewById(R.id.et_code)).setText(smsCode("13900000045"));
        sign.findViewById(R.id.tv_submit).performClick();
        BusinessTests.await(() -> shown("确定") != null && shown("《借款合同》") != null);
        shown("确定").performClick();
        drawAndSave();
        BusinessTests.await(() -> shown("本次签约，需要签约1份协议,已签约1份") != null);
        shown("跳过").performClick();

        assertTrue(sign.isFinishing());
        shadowOf(card).receiveResult(smsStep, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
        assertTrue(card.isFinishing());
        shadowOf(enter).receiveResult(cardStep, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        BusinessTests.await(detail::isFinishing); // once the server has the callback
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * 活体检测 (a signer's bodyAuth step, as the bank card screen opens it): the liveness picture is
     * uploaded and the check goes to the signing service with the picture's address.
     */
    @Test
    public void eStageSign_livenessCheckWithItsPicture() throws Exception {
        BusinessTests.signIn("13800000001", "sales1234");
        com.ellezo.sign.EllezoSdk.Init(RuntimeEnvironment.getApplication());
        com.ellezo.sign.util.Utils.setHost(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        com.ellezo.sign.entity.ElectronSignBean signer = new com.ellezo.sign.entity.ElectronSignBean();
        signer.setOrderNo("B20260041");
        signer.setAssurerNo("A041");
        signer.setUserId("U20260041");
        signer.setUserType("0");
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        BodyActivity.launch(card, new ArrayList<>(java.util.Collections.singletonList("bodyAuth")), signer);
        BodyActivity body = open(BodyActivity.class, startedForResult(card, BodyActivity.class).intent);
        body.findViewById(R.id.tv_submit).performClick();
        Intent alive = startedForResult(body, com.detect.ui.AliveActivity.class).intent;
        byte[] picture = java.nio.file.Files.readAllBytes(new File("stubs/files/seed/idcard-1.png").toPath());
        shadowOf(body).receiveResult(alive, Activity.RESULT_OK, new Intent().putExtra("result_img_data", picture));
        BusinessTests.await(body::isFinishing);
        assertEquals("活体完成", ShadowToast.getTextOfLatestToast());
        boolean withPicture = false; // the order keeps what the check posted
        for (Object o : BusinessTests.stored("signOrder")) {
            com.google.gson.JsonObject order = (com.google.gson.JsonObject) o;
            if ("20260041".equals(order.get("id").getAsString())) withPicture = order.has("htImagePath");
        }
        assertTrue(withPicture);
    }

    /**
     * 签约记录 on the sign's first screen: the order's records list each signer with the time the order
     * last changed (viewing changes nothing); 重签 on a record signs its tasks again (继续签约, 确定).
     */
    @Test
    public void eStageSign_signRecordsWithTheirTime() throws Exception {
        BusinessDetailActivity detail = detail("1030", "韩梅");
        detail.findViewById(R.id.btn_Sign).performClick();
        EnterActivity enter = open(EnterActivity.class, started(detail, EnterActivity.class));
        BusinessTests.await(() -> withText(enter.getWindow().getDecorView(), "签约记录") != null);
        withText(enter.getWindow().getDecorView(), "签约记录").performClick();
        SignICBCRecordActivity records = open(SignICBCRecordActivity.class, startedForResult(enter, SignICBCRecordActivity.class).intent);
        RecyclerView list = (RecyclerView) BusinessTests.field(records, "mRecycler1");
        BusinessTests.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        List<String> shown = texts(row(list, 0), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("韩梅(主借人)") && shown.contains("2026-12-13 09:00:00"));
        row(list, 0).findViewById(R.id.tv_ellezo_batch).performClick();
        AgainSignICBCActivity again = open(AgainSignICBCActivity.class, startedForResult(records, AgainSignICBCActivity.class).intent);
        BusinessTests.await(() -> ((RecyclerView) again.findViewById(R.id.recyclerView)).getAdapter() != null);
        assertEquals("继续签约", text(again, R.id.tv_ellezo_goon_sign));
        again.findViewById(R.id.tv_ellezo_goon_sign).performClick();
        shown("确定").performClick();
        BusinessTests.await(() -> "重签成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(109, shadowOf(again).getResultCode());
        // 签约失效: the order is within its time, so none of its records is out of force
        ((android.support.design.widget.TabLayout) records.findViewById(R.id.tab_ellezo_order)).getTabAt(1).select();
        RecyclerView invalid = (RecyclerView) BusinessTests.field(records, "mRecycler2");
        BusinessTests.await(() -> invalid.getAdapter() != null);
        assertEquals(0, invalid.getAdapter().getItemCount());
        // 有效签约, then 签约失效 again, before their lists came: each answer fills its own tab's list
        RecyclerView.Adapter<?> shownBefore = list.getAdapter();
        ((android.support.design.widget.TabLayout) records.findViewById(R.id.tab_ellezo_order)).getTabAt(0).select();
        ((android.support.design.widget.TabLayout) records.findViewById(R.id.tab_ellezo_order)).getTabAt(1).select();
        BusinessTests.await(() -> list.getAdapter() != shownBefore);
    }

    /** A stroke on the shown signature pad, then 完成. */
    private static void drawAndSave() throws Exception {
        BusinessTests.await(() -> shown("完成") != null);
        View pad = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.img_screenshot) != null) pad = d.findViewById(R.id.img_screenshot);
        long t = android.os.SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 50, 0));
        for (int i = 1; i <= 10; i++) pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 20 + i * 10, 50 + (i % 2) * 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 130, 50, 0));
        shown("完成").performClick();
    }

    /** The view showing this text in a shown dialog. */
    /** The sign screen has its contracts with their files (until then 提交 only reloads them). */
    private static boolean contractsLoaded(AuthenticationSignActivity sign) {
        try {
            return !com.ellezo.sign.util.Utils.checkListUrl((List<com.ellezo.sign.entity.ContractBean>) BusinessTests.field(sign, "contractBeanList"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static View shown(String text) {
        View found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                View v = withText(d.getWindow().getDecorView(), text);
                if (v != null) found = v;
            }
        }
        return found;
    }

    private static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The screen of this class a screen started for its result. */
    private static org.robolectric.shadows.ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> cls) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult[] next = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        BusinessTests.await(() -> {
            next[0] = shadowOf(from).getNextStartedActivityForResult();
            return next[0] != null && cls.getName().equals(next[0].intent.getComponent().getClassName());
        });
        return next[0];
    }

    /** The code the signing service keeps for a phone (what reaches the customer by SMS). */
    private static String smsCode(String phone) {
        for (Object o : BusinessTests.stored("captcha")) {
            com.google.gson.JsonObject c = (com.google.gson.JsonObject) o;
            if (("sign:" + phone).equals(c.get("id").getAsString())) return c.get("code").getAsString();
        }
        return null;
    }

    /**
     * The detail's car evaluation row (status 2, 待评估): a new record shows its form; the car is
     * chosen by brand, series and spec; the VIN is checked; the materials to photograph are listed,
     * photographed and uploaded, and the submitted car shows its valuation's state.
     */
    @Test
    public void carEvaluation_formCarPhotosAndEstimate() throws Exception {
        BusinessDetailActivity detail = detail("1030", "韩梅");
        assertEquals("待评估", text(detail, R.id.tv_car_evaluate_result));
        detail.findViewById(R.id.ll_car_evaluate_result).performClick();
        InputActivity input = open(InputActivity.class, started(detail, InputActivity.class));
        BusinessTests.await(() -> input.findViewById(R.id.lin_submit).getVisibility() == View.VISIBLE);
        assertEquals("韩梅", text(input, R.id.tv_Name));
        assertEquals("杭州市", text(input, R.id.tv_area));

        input.findViewById(R.id.tv_carName).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult select = shadowOf(input).getNextStartedActivityForResult();
        CarSelectActivity cars = open(CarSelectActivity.class, select.intent);
        RecyclerView brands = cars.findViewById(R.id.recyclerview);
        BusinessTests.await(() -> brands.getAdapter() != null && brands.getAdapter().getItemCount() > 0);
        row(brands, 0).performClick(); // 大众
        RecyclerView series = cars.findViewById(R.id.recyclerview_second);
        BusinessTests.await(() -> series.getAdapter() != null && series.getAdapter().getItemCount() > 0);
        assertEquals("朗逸", TasksSupport.rowText(series, 0, R.id.tv_sort));
        row(series, 0).performClick();
        RecyclerView specs = cars.findViewById(R.id.recyclerview_three);
        BusinessTests.await(() -> specs.getAdapter() != null && specs.getAdapter().getItemCount() > 0);
        row(specs, 0).performClick();
        assertTrue(cars.isFinishing());
        shadowOf(input).receiveResult(select.intent, shadowOf(cars).getResultCode(), shadowOf(cars).getResultIntent());
        assertEquals("朗逸 2019款 1.5L 自动舒适版", text(input, R.id.tv_carName));

        ((TextView) input.findViewById(R.id.et_carPrice)).setText("100000");
        ((TextView) input.findViewById(R.id.et_frameNo)).setText("LSVAA4182E21");
        input.findViewById(R.id.tv_submit).performClick();
        assertEquals("车架号为17位", ShadowToast.getTextOfLatestToast());
        ((TextView) input.findViewById(R.id.et_frameNo)).setText("LSVAA4182E2100041");
        input.findViewById(R.id.tv_submit).performClick();
        ApplyListActivity materials = open(ApplyListActivity.class, started(input, ApplyListActivity.class));
        RecyclerView list = materials.findViewById(R.id.recyclerview);
        BusinessTests.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        List<String> shown = texts(row(list, 0), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("车辆正面") && shown.contains("未拍摄"));

        // the device's back camera takes each material in turn; each picture is uploaded (the
        // started upload service runs as on a device) and its row turns 已上传
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // the image loader's provider, which a device creates at start from the manifest
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.elnoria.hschefu.staff.com.squareup.picasso");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(row(list, 0).<RecyclerView>findViewById(R.id.recycler_view), 0).findViewById(R.id.iv_camera).performClick();
        CameraActivity camera = open(CameraActivity.class, started(materials, CameraActivity.class));
        for (String material : new String[]{"车辆正面", "车辆侧面", "行驶证"}) {
            assertEquals(material, text(camera, R.id.title_tv));
            camera.findViewById(R.id.tv_example).performClick(); // 查看示例: the material's example picture
            LookExampleActivity example = open(LookExampleActivity.class, started(camera, LookExampleActivity.class));
            assertEquals(material, text(example, R.id.title_tv));
            BusinessTests.await(() -> { // the image loader hands its pictures over in batches, 200 ms apart
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return ((ImageView) example.findViewById(R.id.iv_example)).getDrawable() != null;
            });
            example.finish();
            long t = android.os.SystemClock.uptimeMillis();
            camera.findViewById(R.id.iv_takephoto_start).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
            Camera device = org.robolectric.util.ReflectionHelpers.getField(camera, "mCamera");
            shadowOf(device).invokeAutoFocusCallback(true, device);
            BusinessTests.await(() -> camera.findViewById(R.id.iv_takephoto_select).getVisibility() == View.VISIBLE);
            camera.findViewById(R.id.iv_takephoto_select).performClick();
        }
        assertTrue(camera.isFinishing());
        for (Intent upload; (upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            Robolectric.buildService(MyIntentService.class, upload).create().startCommand(0, 1);
        }
        BusinessTests.await(() -> {
            TasksSupport.layOut(list);
            return texts(list, new ArrayList<>()).stream().filter("已上传"::equals).count() == 3;
        });

        // 提交申请: the car and its materials go to the valuation, whose state shows
        row(list, 2).findViewById(R.id.lin_submit).performClick();
        EstimateResultActivity estimate = open(EstimateResultActivity.class, startedForResult(materials, EstimateResultActivity.class).intent);
        BusinessTests.await(() -> "评估中".equals(text(estimate, R.id.tv_inquire_result)));
        assertEquals("LSVAA4182E2100041", text(estimate, R.id.tv_vin_code));
    }

    /** A finished evaluation (status 3, 评估完成): its row opens the report the server holds. */
    @Test
    public void carEvaluation_reportOfAFinishedOne() throws Exception {
        BusinessDetailActivity detail = detail("1031", "杨帆");
        assertEquals("评估完成", text(detail, R.id.tv_car_evaluate_result));
        detail.findViewById(R.id.ll_car_evaluate_result).performClick();
        Intent pdf = started(detail, LookCarPdfActivity.class);
        assertTrue(pdf.getExtras().toString().contains("car-report-1031.pdf"));
    }

    /**
     * The materials' list not loaded (the server out of reach) while a picture's upload announces
     * itself: the screen stays.
     */
    @Test
    public void carEvaluation_uploadStatusBeforeTheListLoads() throws Exception {
        com.ellezo.carsdk.EllezoCarSdk.Init(RuntimeEnvironment.getApplication());
        OrderInformationBean order = new OrderInformationBean();
        order.setHostUrl("http://127.0.0.1:9");
        ApplyListActivity materials = open(ApplyListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ApplyListActivity.class)
                .putExtra("OrderBean", order));
        com.ellezo.carsdk.bean.MaterialListBean.MaterialsList photo = new com.ellezo.carsdk.bean.MaterialListBean().new MaterialsList();
        photo.setMaterialsCode("CAR_FRONT");
        photo.setFileUrl(File.createTempFile("car", ".jpg").getPath());
        ArrayList<com.ellezo.carsdk.bean.MaterialListBean.MaterialsList> upload = new ArrayList<>();
        upload.add(photo);
        Robolectric.buildService(MyIntentService.class, new Intent(materials, MyIntentService.class)
                .putExtra("listdatas", upload).putExtra("OrderBean", order)).create().startCommand(0, 1);
        BusinessTests.pass(1000);
        assertFalse(materials.isFinishing());
    }

    /** A server that refuses the order (status 400 with its message): the message shows. */
    @Test
    public void carEvaluation_refusedOrderShowsTheServersMessage() throws Exception {
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            byte[] body = "{\"message\":\"订单不存在\"}".getBytes(java.nio.charset.StandardCharsets.UTF_8);
            x.sendResponseHeaders(400, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        try {
            com.ellezo.carsdk.EllezoCarSdk.Init(RuntimeEnvironment.getApplication());
            open(InputActivity.class, new Intent(RuntimeEnvironment.getApplication(), InputActivity.class)
                    .putExtra("orderNo", "20269999").putExtra("host_url", "http://127.0.0.1:" + server.getAddress().getPort()));
            BusinessTests.await(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.stop(0);
        }
    }

    /** The car typed in by hand: the keyboard's done key in a field (no key event) keeps the screen. */
    @Test
    public void carEvaluation_doneKeyInTheTypedCar() {
        CarEditActivity edit = open(CarEditActivity.class, new Intent(RuntimeEnvironment.getApplication(), CarEditActivity.class)
                .putExtra("OrderBean", new OrderInformationBean()));
        ((TextView) edit.findViewById(R.id.et_brand)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(edit.isFinishing());
    }

    /** A valuation under 10 000 yuan shows in 万元 with its leading zero. */
    @Test
    public void carEvaluation_priceUnderTenThousand() {
        assertEquals("0.50", Utils.DivideDouble(5000));
    }

    /** The video sign up to the people's confirm, as the detail runs it (network test, tip). */
    private void confirmVideoSign(BusinessDetailActivity detail) throws Exception {
        // the detail offers the remote sign's start button to the user
        assertTrue(detail.findViewById(R.id.btn_videoCall).isShown());
        assertEquals("发起面签", text(detail, R.id.btn_videoCall));
        BusinessTests.networkTest(detail);
        Dialog tip = ShadowDialog.getLatestDialog();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        tip.findViewById(R.id.btn_start_sign).performClick();
    }

    /**
     * Remote video sign (video channel 4): the people's confirm opens the remote sign with the
     * loaner's name and ID in full-width fields; an emptied name keeps 开始 off; the auto sign gets
     * the permissions the manifest declares and goes on to its recorder, whose app key this host
     * refuses.
     */
    @Test
    public void remoteVideoSign_launchThenAutoSign() throws Exception {
        BusinessDetailActivity detail = detail("1031", "杨帆");
        confirmVideoSign(detail);
        SplashActivity splash = open(SplashActivity.class, started(detail, SplashActivity.class));
        BusinessTests.await(splash::isFinishing);
        LaunchSignActivity launch = open(LaunchSignActivity.class, started(splash, LaunchSignActivity.class));
        TextView name = (TextView) field(launch.getWindow().getDecorView(), "请输入姓名");
        View root = launch.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        BusinessTests.await(() -> "杨帆".contentEquals(name.getText()));
        assertTrue("name field " + name.getWidth() + " px", name.getWidth() > 600);
        TextView start = launch.findViewById(R.id.btn_launchsign_start);
        BusinessTests.await(start::isEnabled);
        name.setText("");
        assertFalse(start.isEnabled());
        name.setText("杨帆");
        assertTrue(start.isEnabled());

        // what the manifest declares, granted at install as on a device
        String[] declared = launch.getPackageManager().getPackageInfo(launch.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(declared);
        start.performClick();
        AutoSignActivity auto = open(AutoSignActivity.class, started(launch, AutoSignActivity.class));
        long end = System.currentTimeMillis() + 10_000;
        while (!auto.isFinishing() && System.currentTimeMillis() < end) { // its recorder starts after a delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(auto.isFinishing());
        assertEquals("鉴权失败，请检查APPkey", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Video channel 5 with a video-sign order: the people's confirm reaches the agent's video call,
     * which a rotation of the call screen neither places again nor signs out of.
     */
    @Test
    public void remoteVideoSign_videoCallWithTheAgent() throws Exception {
        BusinessDetailActivity detail = detail("1033", "吴十");
        confirmVideoSign(detail);
        SplashActivity splash = open(SplashActivity.class, started(detail, SplashActivity.class));
        BusinessTests.await(splash::isFinishing);
        LaunchSignActivity launch = open(LaunchSignActivity.class, started(splash, LaunchSignActivity.class));
        TextView start = launch.findViewById(R.id.btn_launchsign_start);
        BusinessTests.await(start::isEnabled);
        start.performClick();
        VideoSignActivity call = open(VideoSignActivity.class, started(launch, VideoSignActivity.class));
        assertTrue(texts(call.getWindow().getDecorView(), new ArrayList<>()).toString().contains("坐席：2_"));
        // the video call to the agent's account is handed to the call kit (a stand-in that logs it),
        // placed from the IM account of the launch answer, signed in before the call
        String agent = call.getIntent().getStringExtra("call_account");
        String accid = (String) BusinessTests.field(launch, "accid");
        assertFalse(android.text.TextUtils.isEmpty(accid));
        assertTrue(ShadowLog.getLogsForTag("AVChatKit").stream().anyMatch(l -> l.msg.startsWith("outgoing call from "
                + accid + " to " + agent + " ") && l.msg.contains("type " + AVChatType.VIDEO.getValue())));

        // the device turned: the screen is made again and the call goes on from the same account
        opened.get(opened.size() - 1).recreate();
        assertEquals(accid, com.netease.nimlib.sdk.NIMClient.getCurrentAccount());
        assertEquals(1, ShadowLog.getLogsForTag("AVChatKit").stream().filter(l -> l.msg.startsWith("outgoing call")).count());
    }

    /**
     * BOC (channel 3): the bank's page of the order opens; its link on to the visa address signs
     * the order, and the detail takes the result back (操作成功, closed).
     */
    @Test
    public void bocSign_pageThenVisaThenBackInTheDetail() throws Exception {
        BusinessDetailActivity detail = detail("1032", "周九");
        detail.findViewById(R.id.btn_to_Sign).performClick();
        BocSignActivity boc = open(BocSignActivity.class, started(detail, BocSignActivity.class));
        WebView page = findWebView(boc.getWindow().getDecorView());
        String url = shadowOf(page).getLastLoadedUrl();
        String html;
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            html = r.body().string();
        }
        assertTrue(html, html.contains("周九") && html.contains("借款合同") && html.contains("同意并签约"));
        String visa = html.replaceAll("(?s).*href=\"([^\"]+)\".*", "$1");
        // Robolectric's WebView loads no page: the tap on the link reaches the app as the page's navigation
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, visa);
        assertTrue(boc.isFinishing());
        BusinessTests.await(detail::isFinishing); // once the server has the callback
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    /** The field with this hint. */
    private static View field(View v, String hint) {
        if (v instanceof TextView && hint.contentEquals(String.valueOf(((TextView) v).getHint()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = field(((ViewGroup) v).getChildAt(i), hint);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
