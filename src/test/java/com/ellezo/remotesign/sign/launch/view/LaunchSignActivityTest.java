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
import com.ellezo.remotesign.request.RetrofitHelper;
import com.elnoria.hschefu.staff.Backend;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The launch screen as the remote-sign splash opens it: the order's fields, prefilled from its sign
 * parameter, and the place of the sign.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LaunchSignActivityTest {

    @Test
    public void launchScreen_showsTheFieldsOfTheOrderAndWhereItIsSigned() {
        Backend.start();
        String server = "http://127.0.0.1:" + System.getProperty("backend.port", "18080") + "/";
        RetrofitHelper.init(RuntimeEnvironment.getApplication(), server);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SignParameter parameter = new SignParameter.Builder().setOrderNo("E20260001").setBankCode("ICBC").setAssurerNo("A001")
                .setUserName("赵六").setIdCard("330101199001011234").setCarPrice("120000").setInstalmentNum(12)
                .setBaseEsb(server).build();
        SignFieldsResult fields = new Gson().fromJson("{\"code\":\"0\",\"data\":{\"fieldList\":[{\"blockName\":\"贷款信息\","
                + "\"blockType\":\"text\",\"blockValue\":[{\"fieldKey\":\"carPrice\",\"fieldName\":\"车价\",\"fieldType\":\"text\","
                + "\"fieldRequired\":true},{\"fieldKey\":\"remark\",\"fieldName\":\"备注\",\"fieldType\":\"text\"}]}]}}",
                SignFieldsResult.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LaunchSignActivity.class)
                .putExtra("parameter_signlaunch", parameter)
                .putExtra("launch_sign_fields", fields)
                .putExtra("launch_businessname", "远程面签");

        LaunchSignActivity activity = Robolectric.buildActivity(LaunchSignActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("远程面签", ((TextView) activity.findViewById(R.id.tv_signlaunch_businessname)).getText().toString());
        LinearLayout container = activity.findViewById(R.id.ll_launch_container);
        assertEquals(1, container.getChildCount());
        EditText price = container.findViewById(R.id.et_launch_item_textinput);
        assertEquals("120000", price.getText().toString());
        assertFalse(price.isEnabled());
        String place = ((TextView) activity.findViewById(R.id.tv_launchsign_location)).getText().toString();
        assertTrue(place, place.startsWith("北京"));
        // no question type could be had from the server, so the sign can't start yet
        assertFalse(((Button) activity.findViewById(R.id.btn_launchsign_start)).isEnabled());
    }
}
