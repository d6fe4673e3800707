/*
 * Gets the signer's consent and starts the phone check step of an electronic signing task. launch
 * packs an ElectronSignBean and an auth-type list into the intent. findWidgets unpacks them and
 * binds the views, initComponent fills the masked phone and the agreement row from the bean, and
 * initListener wires the clicks. Submitting posts service S008, built from the bean and the
 * session, and a success reply opens PhoneCheckActivity. A success result coming back from that
 * screen is passed on to this screen's own caller before it closes.
 */
package com.ellezo.sign.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellezo.sign.R;
import com.ellezo.sign.base.BaseActivity;
import com.ellezo.sign.config.Config;
import com.ellezo.sign.dialog.BackDialog;
import com.ellezo.sign.entity.ElectronSignBean;
import com.ellezo.carsdk.http.Result;
import com.ellezo.carsdk.http.SimpleHttpListener;
import com.ellezo.carsdk.http.StringRequest;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.sign.util.SessionUtils;
import com.ellezo.sign.util.Toast;
import com.ellezo.sign.util.Urls;
import com.ellezo.sign.util.Utils;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信验证
 *
 */
public class PhoneVerifyActivity extends BaseActivity implements View.OnClickListener{
    TextView mNmaePhoneTv;
    EditText mPhoneEt;
    TextView mSubmitTv;
    List<String> authlist = new ArrayList<>();
    private StringRequest request;
    ElectronSignBean electronSignBean;
    /**
     * Request tag for the S008 call; onSucceed opens the check screen only for replies carrying
     * this tag.
     */
    private static final int REQUST_Auth = 0x5e;

    TextView mReadContractTv, mTwoTv, mThreeTv, mFourTv;
    LinearLayout mReadLin;

    AppCompatCheckBox ContractCb;
    /**
     * Consent flag checked by the submit button. It starts true in initComponent and then follows
     * the checkbox.
     */
    boolean read;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.activity_phone_verify);
    }

    /**
     * authtype is cast to ArrayList, so callers must pass an ArrayList or the cast throws
     * ClassCastException. The screen is started for result with request code 123, so the caller
     * hears BackSuccessResultCode when this screen relays it.
     */
    public static void launch(Activity activity, List<String> authtype, ElectronSignBean electronSignBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", electronSignBean);
        bundle.putStringArrayList("authType", (ArrayList<String>) authtype);
        IntentUtil.startActivtyForResult(activity,PhoneVerifyActivity.class,bundle,123);
    }

    @Override
    protected void findWidgets() {
        initToolbar("短信验证");
        // Reads back the extras written by launch under the same keys. A missing "data" extra
        // leaves electronSignBean null, and the getName call below then throws.
        authlist = (List<String>) getIntent().getSerializableExtra("authType");
        electronSignBean = (ElectronSignBean) getIntent().getSerializableExtra("data");
        mNmaePhoneTv = (TextView) findView(R.id.tv_name_phone);
        mPhoneEt = (EditText) findView(R.id.et_phone);
        mSubmitTv = (TextView) findView(R.id.tv_submit);
        // The number comes from the bean and is only shown, so the field cannot be edited.
        mPhoneEt.setEnabled(false);
        mReadContractTv = (TextView) findView(R.id.tv_read_contract);
        mTwoTv = (TextView) findView(R.id.tv_two);
        mThreeTv = (TextView) findView(R.id.tv_three);
        mFourTv = (TextView) findView(R.id.tv_four);
        mReadLin = (LinearLayout) findView(R.id.lin_read);
        ContractCb = (AppCompatCheckBox) findView(R.id.cb_contract);

        mNmaePhoneTv.setText(Utils.InitName(electronSignBean.getName()) + getString(R.string.ellezo_estage_phone_number));
    }

    @Override
    protected void initComponent() {
        // initComponent reads electronSignBean, which findWidgets sets, so it must run after
        // findWidgets.
        read = true;
        // For the "creditMaterialsUpload" scene the agreement row is hidden, but read stays true,
        // so submit goes straight to loadData with no checkbox shown.
        if ("creditMaterialsUpload".equals(electronSignBean.getSceneCode())){
            mReadLin.setVisibility(View.GONE);
        }else {
            mReadLin.setVisibility(View.VISIBLE);
        }
        mPhoneEt.setText(Utils.InitPhone(electronSignBean.getPhone()));
        mReadContractTv.setText(Html.fromHtml("<font color='#282828'>已阅读并同意</font><font color='#377D22''>《中国工商银行牡丹信用卡章程》</font>"));
    }

    @Override
    protected void initListener() {
        mReadContractTv.setOnClickListener(this);
        mTwoTv.setOnClickListener(this);
        mThreeTv.setOnClickListener(this);
        mFourTv.setOnClickListener(this);
        mSubmitTv.setOnClickListener(this);
        // This runs before the listener is attached, so it does not reach onCheckedChanged. read
        // is already true from initComponent, so the flag and the box still match.
        ContractCb.setChecked(true);
        ContractCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                read = b;
            }
        });
    }

    @Override
    public void loadData() {
        // Builds the S008 body from the signing bean plus the account, branch and zone values from
        // SessionUtils, and posts it to Urls.SIGNHOST tagged REQUST_Auth. It is reached only
        // through the submit button while read is true.
        request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", electronSignBean.getUserId());
            jsonObject.put("userType", electronSignBean.getUserType());
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("uniformAuthNum", SessionUtils.getAccount());
            jsonObject.put("dotNum", SessionUtils.getBrno());
            jsonObject.put("areaCode", SessionUtils.getZoneno());
            jsonObject.put("serviceId", "S008");
            jsonObject.put("taskCode", electronSignBean.getTaskCode());
            jsonObject.put("sceneCode", electronSignBean.getSceneCode());
            jsonObject.put("mobileNo", electronSignBean.getPhone());
            jsonObject.put("authTaskId", electronSignBean.getAuthTaskId());
            jsonObject.put("signTaskId",electronSignBean.getSignTaskId());
            jsonObject.put("assurerNo",electronSignBean.getAssurerNo());
            request.setDefineRequestBodyForJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_Auth, request, httpListener, true, true, true, Config.LoadWiat);
    }

    @Override
    public void onClick(View view) {
        // Submit is the only branch with a guard. Each of the four text links opens
        // WebViewActivity with a source type code (4, 5, 3 or 2) that picks the page it loads.
        if (view.getId() == R.id.tv_submit) {
            if (read){
                loadData();
            }else {
                Toast.custom("请选择已阅读");
            }
        }else if (view.getId() == R.id.tv_read_contract){
            WebViewActivity.launch(PhoneVerifyActivity.this, "", "4");
        }else if (view.getId() == R.id.tv_two){
            WebViewActivity.launch(PhoneVerifyActivity.this, "", "5");

        }else if (view.getId() == R.id.tv_three){
            WebViewActivity.launch(PhoneVerifyActivity.this, "", "3");

        }else if (view.getId() == R.id.tv_four){
            WebViewActivity.launch(PhoneVerifyActivity.this, "", "2");

        }
    }

    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> response) {
            // The reply is parsed as JSON, and a "code" of "0" means success; any other code shows
            // the server's "msg" as a toast. A body that is not JSON, or that lacks those keys,
            // only prints a stack trace and leaves the screen unchanged.
            String results = response.getResult();
            try {
                JSONObject jsonObject = new JSONObject(results);
                if ("0".equals(jsonObject.getString("code"))) {
                    if (what == REQUST_Auth) {
                        // The phone passed here is the bean's raw number, not the masked text
                        // shown in mPhoneEt.
                        PhoneCheckActivity.launch(PhoneVerifyActivity.this, electronSignBean, electronSignBean.getPhone(), "");
                    }
                } else {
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

    @Override
    public void onBackPressed() {
        // Back shows BackDialog instead of closing the screen directly.
        new BackDialog(this).showback();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only BackSuccessResultCode is acted on. It is forwarded with setResult so the screen
        // that called launch sees the same code, and then this screen finishes. Any other result
        // leaves the user here to try again.
        if (resultCode == PhoneCheckActivity.BackSuccessResultCode) {
            setResult(PhoneCheckActivity.BackSuccessResultCode);
            finish();
        }
    }
}
