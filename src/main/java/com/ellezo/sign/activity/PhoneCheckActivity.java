/*
 * Checks a phone number with an SMS code. On open, a 60-second countdown locks the resend button,
 * and the phone's last four digits are shown. Resend posts S008 with bean and session fields; on
 * success the countdown restarts. Submit posts S016 with the typed code; on success it sets result
 * 909, stops the timer and closes. Both posts share one listener and are told apart by request id.
 */
package com.ellezo.sign.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellezo.sign.R;
import com.ellezo.sign.base.BaseActivity;
import com.ellezo.sign.config.Config;
import com.ellezo.sign.entity.ElectronSignBean;
import com.ellezo.carsdk.http.Result;
import com.ellezo.carsdk.http.SimpleHttpListener;
import com.ellezo.carsdk.http.StringRequest;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.sign.util.SessionUtils;
import com.ellezo.sign.util.Toast;
import com.ellezo.sign.util.Urls;
import com.yolanda.nohttp.RequestMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneCheckActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUST_Auth=94;
    /**
     * Result code sent back to the calling screen after a successful check.
     */
    public static final int BackSuccessResultCode =909;
    TextView mNameEt;
    TextView mNoteCodeTv;
    TextView mSubmitTv;
    private TimeCount time;
    private StringRequest request;
    private static final int REQUST_SENDSMS = 1;
    ElectronSignBean electronSignBean;
    String Verification;
    /**
     * `phone` stays "" if no extra is given; `phoneend` stays "" unless `phone` is longer than 10
     * characters.
     */
    String phone="";
    String phoneend="";
    EditText mCodeEt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.activity_phone_check);
    }
    public static void launch(Activity mainResultDisplay, ElectronSignBean electronSignBean, String phone,String Verification) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", electronSignBean);
        bundle.putString("phone", phone);
        bundle.putString("Verification", Verification);
        IntentUtil.startActivtyForResult(mainResultDisplay, PhoneCheckActivity.class, bundle, 124);
    }
    @Override
    protected void findWidgets() {
        // 构造CountDownTimer对象
        time = new TimeCount(60000, 1000);
        // The countdown starts before any send from this screen, so the resend button is locked
        // for the first 60 seconds.
        time.start();
        initToolbar("授权认证");
        phone=getIntent().getStringExtra("phone");
        Verification=getIntent().getStringExtra("Verification");
        electronSignBean=(ElectronSignBean)getIntent().getSerializableExtra("data");
        mNameEt= (TextView) findView(R.id.tv_name);
        mNoteCodeTv= (TextView) findView(R.id.tv_note_code);
        mSubmitTv= (TextView) findView(R.id.tv_submit);
        mCodeEt= (EditText) findView(R.id.et_code);
        // Takes the last four characters only for numbers longer than 10; e.g. "12345678901" gives
        // "8901". `phone` must be passed by `launch`, because `length()` is called on it.
        if(phone.length()>10){
            phoneend=phone.substring(phone.length()-4,phone.length());
        }
        mNameEt.setText(getString(R.string.ellezo_estage_phone_check_title,phoneend));
    }

    @Override
    protected void initListener() {
        mNoteCodeTv.setOnClickListener(this);
        mSubmitTv.setOnClickListener(this);
    }

    @Override
    protected void initComponent() {

    }
    /*定义一个倒计时的内部类*/
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            // When the countdown ends, the button becomes clickable again, turns blue and shows
            // retry text.
            mNoteCodeTv.setText("重新验证");
            mNoteCodeTv.setBackgroundColor(getResources().getColor(R.color.hrfaxblue_dan));
            mNoteCodeTv.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // On each tick the button is disabled, greyed and shows the whole seconds left; e.g.
            // 59500 ms shows "59s" because of integer division.
            mNoteCodeTv.setClickable(false);
            mNoteCodeTv.setBackgroundColor(getResources().getColor(R.color.ellezo_login_phone_code_gray));
            mNoteCodeTv.setText("已发送" + millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    public void loadData() {
        // Runs on submit: an empty code only shows a prompt and sends nothing.
        String code=mCodeEt.getText().toString();
        if(!TextUtils.isEmpty(code)){
            request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);
            JSONObject object = new JSONObject();
            try {
                object.put("serviceId", "S016");
                object.put("messageCode", code);
                object.put("orderNo", electronSignBean.getOrderNo());
                object.put("authTaskId", electronSignBean.getAuthTaskId());
                // The mobile number here comes from the intent's phone, while S008 uses the bean's
                // phone.
                object.put("mobileNo", phone);
                object.put("assurerNo", electronSignBean.getAssurerNo());
                object.put("signTaskId", electronSignBean.getSignTaskId());
                object.put("taskCode", electronSignBean.getTaskCode());
                request.setDefineRequestBodyForJson(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Posting with `REQUST_Auth` sends the reply to the success branch that closes the
            // screen.
            request(REQUST_Auth, request, httpListener, true, true, true, Config.LoadWiat);
        }else{
            Toast.custom(getString(R.string.ellezo_please_input)+getString(R.string.ellezo_estage_verification_code));
        }
    }

    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> response) {
            String result = response.getResult();
            try {
                JSONObject jsonObject = new JSONObject(result);
                if ("0".equals(jsonObject.getString("code"))) {
                    if (what == REQUST_SENDSMS) {
                        // A successful resend replaces `time` with a fresh 60-second timer.
                        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
                        time.start();
                    } else if(what==REQUST_Auth){
                        Toast.custom("验证成功");
                        // Sets the result before stopping the timer and closing, so later ticks do
                        // not update views on a finished screen.
                        setResult(BackSuccessResultCode);
                        time.cancel();
                        finish();
                    }
                } else {
                    // Any code other than "0" shows the server's message, and the screen stays
                    // open.
                    Toast.custom(jsonObject.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onFailed(int what) {
            super.onFailed(what);

        }
    };

    // 获取验证码
    public void Sendsms() {
        // Builds the S008 body from bean fields plus account, branch and zone values read from
        // `SessionUtils`.
        request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);
        JSONObject object = new JSONObject();
        try {
            object.put("userId", electronSignBean.getUserId());
            object.put("userType", electronSignBean.getUserType());
            object.put("orderNo", electronSignBean.getOrderNo());
            object.put("uniformAuthNum", SessionUtils.getAccount());
            object.put("dotNum", SessionUtils.getBrno());
            object.put("areaCode", SessionUtils.getZoneno());
            object.put("serviceId", "S008");
            object.put("taskCode", electronSignBean.getTaskCode());
            object.put("sceneCode", electronSignBean.getSceneCode());
            object.put("mobileNo", electronSignBean.getPhone());
            object.put("authTaskId", electronSignBean.getAuthTaskId());
            object.put("assurerNo", electronSignBean.getAssurerNo());
            request.setDefineRequestBodyForJson(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_SENDSMS, request, httpListener, true, true, true, Config.LoadWiat);
    }
    @Override
    public void onClick(View v) {
        // The code button sends a new SMS; the submit button checks the typed code.
        if(v.getId()==R.id.tv_note_code){
            Sendsms();
        }else if(v.getId()==R.id.tv_submit){
            loadData();
        }
    }
}
