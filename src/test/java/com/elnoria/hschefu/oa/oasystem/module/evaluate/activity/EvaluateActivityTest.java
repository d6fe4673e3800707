/*
 * Drives the system-evaluation screen under Robolectric: sign in, tap the home menu entry, fill
 * the form, then follow the result screen that is started. The main case picks row 1 of the
 * channel picker and waits for the VIN lookup to fill the car model before committing. It then
 * checks the result screen and the valuation the server lists back. The other cases check the
 * toasts for a missing channel and for an unlikely or malformed mileage, and that the result
 * screen shows a short registration date unchanged.
 */
package com.elnoria.hschefu.oa.oasystem.module.evaluate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.TasksSupport;
import com.elnoria.hschefu.staff.core.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job: system evaluation (home "systemEvaluation"): a car (found by its VIN) valued through a channel; the result screen shows its price. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest {

    @Test
    public void valuesTheCarThroughTheChosenChannel() throws Exception {
        MainActivity main = TasksSupport.home("13800000004", "leader1234", true);
        Intent open = TasksSupport.tapMenu(main, "systemEvaluation");
        ActivityController<EvaluateActivity> screen = Robolectric.buildActivity(EvaluateActivity.class, open).setup();
        EvaluateActivity evaluate = screen.get();

        evaluate.findViewById(R.id.tv_channel).performClick();
        // TasksSupport.pick is given the picker's title and row index 1; the channel label is then
        // expected to read the name of that row.
        Intent picked = TasksSupport.pick(evaluate, "选择估值渠道", 1);
        // the picker starts the screen again: the manifest's launch mode hands the answer to the open form
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, evaluate.getPackageManager().getActivityInfo(picked.getComponent(), 0).launchMode);
        // The pick is delivered through newIntent on the same controller, so the answer reaches
        // the instance whose form is filled next, matching the single-task launch mode asserted
        // above.
        screen.newIntent(picked);
        assertEquals("车300", ((TextView) evaluate.findViewById(R.id.tv_channel)).getText().toString());
        ((EditText) evaluate.findViewById(R.id.et_odometer)).setText("3.5");
        ((EditText) evaluate.findViewById(R.id.et_transfer)).setText("1");
        ((TextView) evaluate.findViewById(R.id.tv_registered_date)).setText("2019-06-01"); // as the date picker sets it
        ((EditText) evaluate.findViewById(R.id.et_vin)).setText("LSVAA4182E2000001"); // the VIN finds the model
        // The model text appears only after the VIN is set and looked up, so the commit waits for
        // it rather than racing the lookup.
        TasksSupport.waitFor(() -> ((TextView) evaluate.findViewById(R.id.tv_car_type)).getText().toString().startsWith("朗逸"));
        evaluate.findViewById(R.id.tv_commit).performClick();

        // A one-element array lets the lambda store the started intent, since a lambda may only
        // capture effectively final locals; polling ends once the commit has started the result
        // screen.
        Intent[] result = new Intent[1];
        TasksSupport.waitFor(() -> (result[0] = shadowOf(evaluate).getNextStartedActivity()) != null);
        EvaluateResultActivity shown = Robolectric.buildActivity(EvaluateResultActivity.class, result[0]).setup().get();
        assertEquals("车300估值", ((TextView) shown.findViewById(R.id.tv_price_channel)).getText().toString());
        // a price in 万 (10,000 yuan) from the model's price, the car's age and mileage
        String price = ((TextView) shown.findViewById(R.id.tv_price)).getText().toString();
        // The price must be digits, a point, exactly two decimals and 万, e.g. 12.34万, and may not
        // be 0.00万; the text itself is the failure message.
        assertTrue(price, price.matches("\\d+\\.\\d\\d万") && !price.equals("0.00万"));
        // Only year and month of the entered 2019-06-01 are shown.
        assertEquals("2019-06", ((TextView) shown.findViewById(R.id.tv_time)).getText().toString());

        // the valuation the server keeps for the user
        JsonObject kept = TasksSupport.post("v1/app/carPrice/getCars", "{}").getAsJsonArray("data").get(0).getAsJsonObject();
        // The kept record echoes the mileage text as entered, and row 1 of the picker is stored as
        // channel 2.
        assertEquals("3.5", kept.getAsJsonObject("carVo").get("km").getAsString());
        assertEquals(2, kept.getAsJsonObject("carVo").get("valuationChannel").getAsInt());
    }

    @Test
    public void anUnlikelyMileageIsRefused() throws Exception {
        MainActivity main = TasksSupport.home("13800000004", "leader1234", true);
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class,
                TasksSupport.tapMenu(main, "systemEvaluation")).setup().get();
        evaluate.findViewById(R.id.tv_commit).performClick();
        // With nothing filled, the channel check speaks first.
        assertEquals("请选择估值渠道", ShadowToast.getTextOfLatestToast());
        ((EditText) evaluate.findViewById(R.id.et_odometer)).setText("75");
        evaluate.findViewById(R.id.tv_commit).performClick();
        // 75 is refused as an unlikely mileage even with no channel picked, while 3.5 passes in
        // the main case.
        assertEquals("请输入靠谱里程！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLonePointAsMileageIsRefused() throws Exception {
        MainActivity main = TasksSupport.home("13800000004", "leader1234", true);
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class,
                TasksSupport.tapMenu(main, "systemEvaluation")).setup().get();
        ((EditText) evaluate.findViewById(R.id.et_odometer)).setText(".");
        evaluate.findViewById(R.id.tv_commit).performClick();
        // A lone point is not a number, yet it gets the same toast as an unlikely value rather
        // than failing the commit.
        assertEquals("请输入靠谱里程！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShortRegistrationDateIsShownWhole() {
        // The result screen is built directly with only a regTime extra: a four-character year has
        // no month part to cut, so it is shown as given, while 2019-06-01 shows as 2019-06.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EvaluateResultActivity.class).putExtra("regTime", "2019");
        EvaluateResultActivity shown = Robolectric.buildActivity(EvaluateResultActivity.class, open).setup().get();
        assertEquals("2019", ((TextView) shown.findViewById(R.id.tv_time)).getText().toString());
    }
}
