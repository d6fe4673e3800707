/*
 * Starts each e-stage flow through EstagesUtils.INSTANCE from a bare host activity and follows it
 * into the library screens it opens. The backend is started before each test. Data a flow needs is
 * first put on the server over HTTP with a POST or PUT. The started intent is then read from the
 * host's shadow, the next screen is built from it, and await pumps the main looper until that
 * screen's network answers land. The last two tests cover the early exit on an empty order number
 * and the EventBus result, where a signing callback becomes one EstagesResultEvent only once it is
 * marked signed.
 */
package com.tellalix.estages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ellezo.carsdk.activity.ApplyListActivity;
import com.ellezo.carsdk.activity.InputActivity;
import com.ellezo.carsdk.activity.LookCarPdfActivity;
import com.ellezo.remotesign.SplashActivity;
import com.ellezo.remotesign.bean.parameter.SignParameter;
import com.ellezo.remotesign.sign.launch.view.LaunchSignActivity;
import com.ellezo.sign.activity.EnterActivity;
import com.ellezo.sign.util.SessionUtils;
import com.elnoria.hschefu.staff.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.ellezo.sign.entity.ICBCCallBackMessage;
import com.ellezo.sign.entity.SignNameBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The e-stage jobs as the OA screens start them through EstagesUtils, answered by the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EstagesUtilsTest {

    /**
     * The port comes from the backend.port system property, or 18080 when that is unset. The
     * trailing slash lets paths be appended directly.
     */
    private static final String BASE = "http://127.0.0.1:" + System.getProperty("backend.port", "18080") + "/";
    private ActivityController<Activity> hostController;
    private Activity host;

    @Before
    public void setUp() {
        // Backend.start runs before every test, then a fresh host activity is built to start the
        // flows from.
        Backend.start();
        hostController = Robolectric.buildActivity(Activity.class).setup();
        host = hostController.get();
    }

    @After
    public void tearDown() {
        // The host is destroyed after each test, so the next test starts from a new one.
        hostController.destroy();
    }

    /** Runs the main looper until the condition holds (answers of the stand-in arrive on it). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10 s of wall-clock time. Each round idles the main looper, then sleeps
        // 20 ms so network threads can post their answers. The final check fails with "timed out"
        // if the condition never held.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private Intent nextStarted() {
        // The intent is consumed, so a second call sees the next activity started, if any.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    @Test
    public void eStageSign_opensTheOrderAndTakesItsDotFromTheServer() throws Exception {
        // what the signing service keeps for the order: its contracts
        post("efq/sign/service/", "{\"serviceId\":\"S000\",\"orderNo\":\"E20260001\",\"processDefKey\":\"P1\","
                + "\"taskCode\":\"T1\",\"contracts\":[{\"userTypes\":\"0\",\"econtractBatchNo\":\"B1\"}]}");
        // The trailing 1 comes back as the callback type of the result event, as
        // eStageSign_onlyASignedOrderReportsBackToTheCaller shows with 2.
        EstagesUtils.INSTANCE.startEStageSign(host, 1, "LR1", "E20260001", "A001", null, null, 0, 1);

        Intent intent = nextStarted();
        assertEquals(EnterActivity.class.getName(), intent.getComponent().getClassName());
        // The order number travels as the orderNo extra and is shown in tv_order once the screen
        // is set up.
        assertEquals("E20260001", intent.getStringExtra("orderNo"));
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class, intent).setup().get();
        assertEquals("E20260001", ((TextView) enter.findViewById(com.ellezo.sign.R.id.tv_order)).getText().toString());
        // the order's dot, upload setting and contracts come in turn, then the signing tasks under
        // the bank order number the dot answer carries
        android.support.v7.widget.RecyclerView tasks = enter.findViewById(com.ellezo.sign.R.id.recyclerView);
        // The task list fills only after the chain of answers, so the test waits for a non-empty
        // adapter rather than checking at once.
        await(() -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() > 0);
        // SessionUtils holds this value statically once the flow has set it from the server's
        // answer.
        assertEquals("330100001", SessionUtils.getBrno());
    }

    private static void post(String path, String json) throws Exception {
        // The response is closed by try-with-resources. Any non-2xx answer fails the test before
        // the flow starts.
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(BASE + path)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json)).build()).execute()) {
            assertTrue(r.isSuccessful());
        }
    }

    @Test
    public void carEvaluate_checksTheOrderAndGoesOnToItsMaterials() throws Exception {
        // the order's used-car record with its car, as the loan system keeps it on the server
        String record = "{\"orderNo\":\"E20260002\",\"isChecking\":\"0\",\"frameNo\":\"LSVAA4182E2100002\",\"loanOrder\":{\"realName\":\"赵六\","
                + "\"busiAreaName\":\"杭州市\",\"busiProvinceCode\":\"330000\",\"busiCityCode\":\"330100\"}}";
        post("usedCar/submitInfo", record);
        EstagesUtils.INSTANCE.startCarEvaluate(host, "E20260002", "A001", BASE.substring(0, BASE.length() - 1));

        Intent intent = nextStarted();
        assertEquals(InputActivity.class.getName(), intent.getComponent().getClassName());
        InputActivity input = Robolectric.buildActivity(InputActivity.class, intent).setup().get();
        assertEquals("E20260002", ((TextView) input.findViewById(com.ellezo.carsdk.R.id.tv_orderNo)).getText().toString());
        // The input screen finishes after checking the order; only then are its name field and the
        // started ApplyListActivity checked.
        await(input::isFinishing);
        assertEquals("赵六", ((TextView) input.findViewById(com.ellezo.carsdk.R.id.tv_Name)).getText().toString());
        Intent next = shadowOf(input).getNextStartedActivity();
        assertEquals(ApplyListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void carContractPdf_isFetchedForItsAddressOnly() throws Exception {
        // An empty address starts nothing.
        EstagesUtils.INSTANCE.scanSinglePDF(host, "");
        assertNull(shadowOf(host).getNextStartedActivity());

        // the evaluation's contract, stored on the server (which answers its address)
        byte[] pdf = "%PDF-1.4\n%%EOF\n".getBytes("UTF-8");
        String url;
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(BASE + "files/ellezo-contract.pdf")
                .put(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/pdf"), pdf)).build()).execute()) {
            // The PUT answer's body is the stored file's address, which is then opened.
            url = r.body().string();
        }
        EstagesUtils.INSTANCE.scanSinglePDF(host, url);
        Intent intent = nextStarted();
        assertEquals(LookCarPdfActivity.class.getName(), intent.getComponent().getClassName());
        LookCarPdfActivity look = Robolectric.buildActivity(LookCarPdfActivity.class, intent).setup().get();
        java.io.File dir = new java.io.File(look.getExternalCacheDir(), "pdfFiles");
        await(() -> {
            // listFiles returns null while the folder does not exist, and the condition treats
            // that as not done. The name is matched by prefix, so a suffix added to the cached
            // name still counts.
            java.io.File[] files = dir.listFiles((d, name) -> name.startsWith("ellezo-contract.pdf"));
            return files != null && files.length == 1 && files[0].length() == pdf.length;
        });
    }

    @Test
    public void remoteVideo_carriesTheSignParameterOnToTheLaunchScreen() throws Exception {
        // Every value goes into the SignParameter extra. The instalment count 12 is an int, unlike
        // the amounts, which are strings.
        EstagesUtils.INSTANCE.startERemoteVideo(host, 1, "E20260001", "ICBC", "A001", "app", BASE, 0, 1,
                "330101199001011234", "赵六", "轿车", "100000", "90000", 12, "10000", "7500", "500", "120000", "90000");

        Intent intent = nextStarted();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        SignParameter parameter = (SignParameter) intent.getSerializableExtra("parameter_signlaunch");
        assertEquals("E20260001", parameter.getOrderNo());
        assertEquals("赵六", parameter.getUserName());
        // The manifest package is taken from the host, not passed in.
        assertEquals(host.getPackageName(), parameter.getManifestPack());
        assertEquals(12, parameter.getInstalmentNum());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        await(splash::isFinishing); // logged in and the order's fields fetched
        Intent launch = shadowOf(splash).getNextStartedActivity();
        assertEquals(LaunchSignActivity.class.getName(), launch.getComponent().getClassName());
        // The splash screen passes on the same parameter under the same key and adds the fetched
        // fields.
        assertEquals(parameter.getOrderNo(), ((SignParameter) launch.getSerializableExtra("parameter_signlaunch")).getOrderNo());
        assertNotNull(launch.getSerializableExtra("launch_sign_fields"));
    }

    public static class Results {
        final List<EstagesResultEvent> events = new ArrayList<>();

        /**
         * No thread mode is given, so EventBus calls this on the posting thread during post. That
         * is why the assertions can follow each post directly.
         */
        @Subscribe
        public void on(EstagesResultEvent event) {
            events.add(event);
        }
    }

    @Test
    public void eStageSign_onlyASignedOrderReportsBackToTheCaller() {
        Results results = new Results();
        EventBus.getDefault().register(results);
        // The finally block unregisters the collector, so the default bus shared across tests does
        // not keep it.
        try {
            EstagesUtils.INSTANCE.startEStageSign(host, 1, "LR7", "E20260001", "A001", null, null, 0, 2);
            ICBCCallBackMessage message = new ICBCCallBackMessage();
            message.setOrderNo("E20260001");
            EventBus.getDefault().post(message);
            // A callback for the order without the signed flag yields no result event.
            assertTrue(results.events.isEmpty());

            message.setSignFlag(true);
            // Signed and with one signer entry, the callback yields exactly one event. It carries
            // the lrId and callback type given at start, success, and a JSON of the signer list.
            message.setSignNameBeanList(Collections.singletonList(new SignNameBean()));
            EventBus.getDefault().post(message);
            assertEquals(1, results.events.size());
            EstagesResultEvent event = results.events.get(0);
            assertEquals("LR7", event.getLrId());
            assertEquals("E20260001", event.getOrderId());
            assertEquals(Integer.valueOf(2), event.getCallbackType());
            assertTrue(event.isSuccess());
            assertNotNull(event.getSignNameListJson());
        } finally {
            EventBus.getDefault().unregister(results);
        }
    }

    @Test
    public void eStageSign_withoutOrderNumber_opensNothing() {
        // An empty order number stops the flow at once: nothing is started and the toast asks for
        // the number.
        EstagesUtils.INSTANCE.startEStageSign(host, 1, "LR1", "", "A001", null, null, 0, 1);
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("订单号不能为空", ShadowToast.getTextOfLatestToast());
    }
}
