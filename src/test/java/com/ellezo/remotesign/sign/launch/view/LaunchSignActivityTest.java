/*
 * Two tests drive the launch screen under Robolectric against a local backend. Each points
 * RetrofitHelper at the backend, logs in for assurer A001 through sdkLogin and saves the returned
 * token before the screen is built. Each then drains the main looper through await until the
 * screen's own requests have been handled. The first test checks the prefilled and locked field,
 * the place, the question type and the hand-off to the auto sign. The second plants an amount in
 * the stored order and checks that it reaches the launch parameter.
 */
package com.ellezo.remotesign.sign.launch.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellezo.remotesign.R;
import com.ellezo.remotesign.bean.parameter.SignParameter;
import com.ellezo.remotesign.bean.result.SignFieldsResult;
import com.alibaba.fastjson.JSONObject;
import com.ellezo.remotesign.request.RequestService;
import com.ellezo.remotesign.request.RetrofitHelper;
import com.ellezo.remotesign.sign.autosign.AutoSignActivity;
import com.elnoria.hschefu.staff.Backend;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The launch screen as the remote-sign splash opens it: the order's fields, prefilled from its sign
 * parameter, the place of the sign and the question type from the server; starting goes on to the
 * auto sign.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LaunchSignActivityTest {

    @Test
    public void launchScreen_fieldsPlaceAndQuestion_thenStartsTheAutoSign() throws Exception {
        Backend.start();
        String server = "http://127.0.0.1:" + System.getProperty("backend.port", "18080") + "/";
        RetrofitHelper.init(RuntimeEnvironment.getApplication(), server);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled so the screen can resolve a place for the location label,
        // which is checked below only by its leading text.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The order number, bank code and assurer match the backend's stored order. The car price
        // of 120000 is the value expected to appear in the carPrice field.
        SignParameter parameter = new SignParameter.Builder().setOrderNo("E20260001").setBankCode("ICBC").setAssurerNo("A001")
                .setUserName("赵六").setIdCard("330101199001011234").setCarPrice("120000").setInstalmentNum(12)
                .setBaseEsb(server).build();
        // The field list holds one block, which is why the container below is expected to hold a
        // single child.
        SignFieldsResult fields = new Gson().fromJson("{\"code\":\"0\",\"data\":{\"fieldList\":[{\"blockName\":\"贷款信息\","
                + "\"blockType\":\"text\",\"blockValue\":[{\"fieldKey\":\"carPrice\",\"fieldName\":\"车价\",\"fieldType\":\"text\","
                + "\"fieldRequired\":true},{\"fieldKey\":\"remark\",\"fieldName\":\"备注\",\"fieldType\":\"text\"}]}]}}",
                SignFieldsResult.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LaunchSignActivity.class)
                .putExtra("parameter_signlaunch", parameter)
                .putExtra("launch_sign_fields", fields)
                .putExtra("launch_businessname", "远程面签");

        // logged in for the order's assurer, as the splash screen does
        JSONObject login = new JSONObject();
        login.put("assurerNo", "A001");
        // The token is read from data.token of the login response and saved before the screen is
        // built, so it is in place when the screen's requests start.
        RetrofitHelper.saveToken(new org.json.JSONObject(RetrofitHelper.getInstance().create(RequestService.class)
                .sdkLogin(login).execute().body().string()).getJSONObject("data").getString("token"));

        LaunchSignActivity activity = Robolectric.buildActivity(LaunchSignActivity.class, intent).setup().get();
        Button start = activity.findViewById(R.id.btn_launchsign_start);
        await(start::isEnabled); // the server's first question type is taken

        assertEquals("远程面签", ((TextView) activity.findViewById(R.id.tv_signlaunch_businessname)).getText().toString());
        LinearLayout container = activity.findViewById(R.id.ll_launch_container);
        assertEquals(1, container.getChildCount());
        EditText price = container.findViewById(R.id.et_launch_item_textinput);
        assertEquals("120000", price.getText().toString());
        // The value comes from the sign parameter, and the field is expected to be locked against
        // editing.
        assertFalse(price.isEnabled());
        String place = ((TextView) activity.findViewById(R.id.tv_launchsign_location)).getText().toString();
        assertTrue(place, place.startsWith("北京"));
        assertEquals("标准面签问题", ((TextView) activity.findViewById(R.id.tv_signlaunch_select_question)).getText().toString());

        start.performClick();
        // The auto sign is not started directly by the click, so the test polls until a started
        // intent is recorded before reading it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent autoSign = shadowOf(activity).getNextStartedActivity();
        assertEquals(AutoSignActivity.class.getName(), autoSign.getComponent().getClassName());
        // The test does not fix the sign number, so it checks only that one is present and
        // non-empty.
        assertFalse(autoSign.getStringExtra("autosign_signon").isEmpty());
        assertEquals("ICBC", autoSign.getStringExtra("autosign_bankcode"));
    }

    /** The amounts the sign info answers under "reportOther" are taken into the launch's parameters. */
    @Test
    public void launch_sendsTheAmountsOfTheSignInfo() throws Exception {
        Backend.start();
        String server = "http://127.0.0.1:" + System.getProperty("backend.port", "18080") + "/";
        RetrofitHelper.init(RuntimeEnvironment.getApplication(), server);
        // Looks up order E20260001 among the backend's stored signOrder records so that a
        // reportOther amount can be planted on it.
        com.google.gson.JsonObject order = null;
        for (Object o : com.elnoria.hschefu.oa.oasystem.module.business.BusinessTests.stored("signOrder")) {
            if ("E20260001".equals(((com.google.gson.JsonObject) o).get("id").getAsString())) order = (com.google.gson.JsonObject) o;
        }
        // The parameter below carries a firstMoney of 10000. Finding 30000 afterwards shows that
        // the amount from the sign info replaced it.
        order.add("reportOther", new Gson().fromJson("{\"firstMoney\":\"30000\"}", com.google.gson.JsonObject.class));
        try {
            SignParameter parameter = new SignParameter.Builder().setOrderNo("E20260001").setBankCode("ICBC").setAssurerNo("A001")
                    .setUserName("赵六").setIdCard("330101199001011234").setFirstMoney("10000").setBaseEsb(server).build();
            SignFieldsResult fields = new Gson().fromJson("{\"code\":\"0\",\"data\":{\"fieldList\":[]}}", SignFieldsResult.class);
            JSONObject login = new JSONObject();
            login.put("assurerNo", "A001");
            RetrofitHelper.saveToken(new org.json.JSONObject(RetrofitHelper.getInstance().create(RequestService.class)
                    .sdkLogin(login).execute().body().string()).getJSONObject("data").getString("token"));
            LaunchSignActivity activity = Robolectric.buildActivity(LaunchSignActivity.class, new Intent(RuntimeEnvironment.getApplication(), LaunchSignActivity.class)
                    .putExtra("parameter_signlaunch", parameter).putExtra("launch_sign_fields", fields)).setup().get();
            // The bank name label is filled from the screen's server answers, so its text marks
            // the point where the sign info has been handled.
            await(() -> "工商银行：".contentEquals(((TextView) activity.findViewById(R.id.tv_launchsign_bankname)).getText()));
            // mLaunchParameter and its firstMoney are read by reflection through
            // BusinessTests.field.
            Object launch = com.elnoria.hschefu.oa.oasystem.module.business.BusinessTests.field(activity, "mLaunchParameter");
            assertEquals("30000", com.elnoria.hschefu.oa.oasystem.module.business.BusinessTests.field(launch, "firstMoney"));
        } finally {
            // The planted amount is removed even when an assertion fails, so the shared stored
            // order is left as it was for other tests.
            order.remove("reportOther");
        }
    }

    /**
     * Polls the condition every 20 ms for up to 10 seconds, draining the main looper between
     * checks, and fails with "timed out" if the condition still does not hold.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
