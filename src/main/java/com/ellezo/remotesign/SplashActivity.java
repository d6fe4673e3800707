/*
 * Runs a chain of steps, each started from the success callback of the one before. It reads the
 * SignParameter extra, initialises RetrofitHelper with its baseEsb, sends sdkLogin and stores the
 * returned token. It then requests the sign fields, starts LaunchSignActivity with the parameter
 * and the fields, and finishes. A failure at any step goes to fail, which shows the message in the
 * text view and in a dialog.
 */
package com.ellezo.remotesign;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ellezo.remotesign.bean.parameter.SignParameter;
import com.ellezo.remotesign.bean.result.SignFieldsResult;
import com.ellezo.remotesign.request.RequestService;
import com.ellezo.remotesign.request.RetrofitHelper;
import com.ellezo.remotesign.sign.launch.view.LaunchSignActivity;
import com.ellezo.remotesign.utils.RemoteSignConstants;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Entry of a remote video sign: takes the SignParameter ("parameter_signlaunch"), points the module
 * at the sign server it names, logs in for the order's assurer, fetches the fields to fill for the
 * borrower and opens the launch screen with them. A failed step shows its message and closes.
 */
public class SplashActivity extends Activity {

    private SignParameter parameter;
    private TextView infoTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        infoTv = new TextView(this);
        infoTv.setGravity(Gravity.CENTER);
        infoTv.setText("正在加载面签信息…");
        setContentView(infoTv);
        // The same key is used again to forward the parameter to LaunchSignActivity.
        parameter = (SignParameter) getIntent().getSerializableExtra(RemoteSignConstants.INTENT_PARAMETER_SIGNLAUNCH);
        if (parameter == null) {
            fail("缺少面签参数");
            // Returning here keeps RetrofitHelper.init and login from reading fields of a null
            // parameter.
            return;
        }
        RetrofitHelper.init(this, parameter.getBaseEsb());
        login();
    }

    private RequestService service() {
        return RetrofitHelper.getInstance().create(RequestService.class);
    }

    private void login() {
        JSONObject parms = new JSONObject();
        parms.put(RemoteSignConstants.PARAMETER_ASSURE_NO, parameter.getAssurerNo());
        parms.put(RemoteSignConstants.PARAMETER_BANK_CODE, parameter.getBankCode());
        parms.put("regFrom", parameter.getRegFrom());
        parms.put("accountType", RemoteSignConstants.ACCOUNT_TYPE_SDK);
        service().sdkLogin(parms).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The body is read as raw text and parsed with org.json. An unsuccessful
                    // response has a null body, so body().string() throws, and that case, like any
                    // parse error, ends in the catch.
                    org.json.JSONObject json = new org.json.JSONObject(response.body().string());
                    if ("0".equals(json.optString("code"))) {
                        org.json.JSONObject data = json.optJSONObject("data");
                        // Success is code "0", and a reply without a data object stores a null
                        // token. The token is saved before the field request is sent.
                        RetrofitHelper.saveToken(data != null ? data.optString("token") : null);
                        loadFields();
                    } else {
                        fail(json.optString("msg", "登录失败"));
                    }
                } catch (Exception e) {
                    fail("登录失败");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                fail("登录失败，请检查网络后重试");
            }
        });
    }

    private void loadFields() {
        JSONObject parms = new JSONObject();
        parms.put("userType", parameter.getUserType());
        parms.put("businessType", parameter.getBusinessType());
        parms.put(RemoteSignConstants.PARAMETER_BANK_CODE, parameter.getBankCode());
        service().getSignField(parms).enqueue(new Callback<SignFieldsResult>() {
            @Override
            public void onResponse(Call<SignFieldsResult> call, Response<SignFieldsResult> response) {
                SignFieldsResult result = response.body();
                // All three must hold: an HTTP success, a parsed body and code "0".
                if (response.isSuccessful() && result != null && "0".equals(result.getCode())) {
                    Intent intent = new Intent(SplashActivity.this, LaunchSignActivity.class);
                    intent.putExtra(RemoteSignConstants.INTENT_PARAMETER_SIGNLAUNCH, parameter);
                    intent.putExtra("launch_sign_fields", result);
                    intent.putExtra("launch_businessname", "远程面签");
                    startActivity(intent);
                    // Finishing takes the splash off the back stack, so Back from the launch
                    // screen does not return here.
                    finish();
                } else {
                    // A body with a non-zero code shows the server's msg. When there is no body, a
                    // fixed message is shown.
                    fail(result != null ? result.getMsg() : "获取面签字段失败");
                }
            }

            @Override
            public void onFailure(Call<SignFieldsResult> call, Throwable t) {
                fail("获取面签字段失败，请检查网络后重试");
            }
        });
    }

    private void fail(String message) {
        // A callback that arrives after the activity has begun finishing, for example once the
        // dialog's button was pressed, shows nothing more.
        if (isFinishing()) {
            return;
        }
        infoTv.setText(message);
        // The dialog cannot be cancelled, so it closes only through its button, and that button
        // always finishes the activity.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> finish())
                .show();
    }
}
