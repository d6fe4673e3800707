/*
 * Runs one screen of a staged identity-check and contract-signing flow for an order. The caller
 * passes a bean of applicant data and an ordered list of step names in `authlist`. `checkSubmit`
 * reads the head of that list. A "bankCardAuth" head calls `loadData`, and any other head is
 * handed to `DispathJump`. When the list is empty, the "creditMaterialsUpload" scene checks the
 * SMS code first and other scenes go straight to `passJump`. All server calls post JSON to one
 * host and share `httpListener`, which routes each reply by request id, drops finished steps from
 * `authlist` and re-enters `checkSubmit` or `passJump`. Results from child screens come back
 * through `onActivityResult`, which either consumes face and body steps or finishes this screen
 * with a result code.
 */
package com.ellezo.sign.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellezo.sign.R;
import com.ellezo.sign.base.BaseActivity;
import com.ellezo.sign.config.Config;
import com.ellezo.sign.dialog.BackDialog;
import com.ellezo.sign.entity.BankCardSignBean;
import com.ellezo.sign.entity.ContractBean;
import com.ellezo.sign.entity.ElectronSignBean;
import com.ellezo.carsdk.http.Result;
import com.ellezo.carsdk.http.SimpleHttpListener;
import com.ellezo.carsdk.http.StringRequest;
import com.ellezo.sign.interf.OnCardSelectListener;
import com.ellezo.sign.util.DispathJump;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.sign.util.SessionUtils;
import com.ellezo.sign.util.Toast;
import com.ellezo.sign.util.UpdateContract;
import com.ellezo.sign.util.Urls;
import com.ellezo.sign.util.Utils;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DispatchActivity extends BaseActivity implements View.OnClickListener {

    TextView                mReadContractTv;
    EditText                mBankNoEt;
    EditText                mPhoneEt;
    EditText                mCodeEt;
    TextView                mNoteCodeTv;
    TextView                mSmsSendPhoneTv;
    TextView                mSubmitTv;
    LinearLayout            mSmsLin;
    EditText                mRealNameEt;
    EditText                mCardNoEt;
    ImageView               mFaceIv;
    LinearLayout            mFaceBoxLin;
    TextView                mLocationTv;
    AppCompatCheckBox       ContractCb;
    TextView                mResultTv;
    TextView                mShowNameTv;
    TextView                mIdcardTv;
    LinearLayout            mFaceContrastAuthLin;
    TextView                mSimTv;
    View                    mDashedLine;

    /**
     * Applicant and order data read from the "data" extra. This screen writes phone, bank card,
     * face path and image address into it and hands the same object to every next screen.
     */
    ElectronSignBean        electronSignBean;
    /**
     * Both flags are set once in `initComponent` from the step list. They decide whether the card
     * and phone fields stay editable, whether submit calls `save` first, and whether a face result
     * is required.
     */
    boolean isBankCardAuth;
    boolean isBodyAuth;
    /**
     * Filled by the list and completeness replies. `total` changes only when the parsed list is
     * non-null, so a null reply keeps the previous count.
     */
    List<ContractBean> contractBeanList;

    int total;
    Dialog                  exitDialog;

    /**
     * Request ids are passed as `what` to `request()`, and `httpListener` switches on them to pick
     * how to handle each reply.
     */
    private static final int REQUST_BANKCARDSIGN = 1;
    private static final int REQUST_SENDSMS      = 2;
    private static final int REQUST_SAVE         = 3;
    private static final int REQUST_CHECKM_SMS   = 4;
    public static final int  REQUST_GET_LIST    = 5;
    public static final int  REQUST_CHECK_COMPLETE  = 6;

    /**
     * Replaced in `findWidgets` by the intent's list, which is then used as a queue. Index 0 is
     * the next step, and entries are removed as steps finish.
     */
    List<String> authlist = new ArrayList<>();
    /**
     * Each request method overwrites this one field with a new request before sending it.
     */
    private StringRequest request;
    /**
     * `phoneNo`, `bankNo` and `smsCode` are read from the inputs in `checkSave` or the code button
     * handler. The request bodies read them from these fields, not from the widgets.
     */
    String phoneNo, busicode, smsCode, bankNo,authType;
    String latitude = "", longitude = "";
    private TimeCount time;
    String imageAddr="";
    //是否已阅读协议
    boolean read = false;
    /**
     * Set to true by `passJump` so the completeness reply goes on to signing. Set to false by an
     * upload callback, so that reply only refreshes the contract view.
     */
    boolean issubmitCheck;
    /**
     * Every reply is parsed as JSON. Only code "0" reaches the switch, and any other code just
     * shows the server's "msg". A parse failure is only printed and changes no state.
     */
    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> response) {
            String s = response.getResult();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(s);
                String result_code = jsonObject.getString("code");
                if ("0".equals(result_code)) {
                    switch (what) {
                        case REQUST_BANKCARDSIGN: {//实名制确认
                            // A busiCode of "0" means the card check passed. The card and phone
                            // fields are locked so the verified values can't be edited. The head
                            // step is removed and `checkSubmit` moves to the next step. Any other
                            // busiCode only shows the server message.
                            BankCardSignBean bankCardSignBean = new Gson().fromJson(jsonObject.getString("data"), BankCardSignBean.class);
                            busicode=bankCardSignBean.getBusiCode();
                            if ("0".equals(bankCardSignBean.getBusiCode())) {
                                mBankNoEt.setEnabled(false);
                                mPhoneEt.setEnabled(false);
                                // The size check keeps `remove(0)` from throwing when the list is
                                // already empty.
                                if(authlist.size() !=0){
                                    authlist.remove(0);
                                }
                                checkSubmit();
                            } else {
                                Toast.custom(bankCardSignBean.getBusiMsg());
                            }
                            break;
                        }
                        case REQUST_SENDSMS: {//开启倒计时
                            // Starts a new 60-second countdown (1000 * 60 = 60000 ms) that ticks
                            // every 1000 ms. Only a successful send starts it, so a failed send
                            // leaves the button clickable.
                            time = new TimeCount(1000 * 60, 1000);
                            time.start();
                            break;
                        }
                        case REQUST_SAVE: {
                            // After the card and phone are saved, `checkSubmit` runs again. With
                            // "bankCardAuth" still at the head, it calls `loadData` to verify
                            // them.
                            checkSubmit();
                            break;
                        }
                        case REQUST_CHECKM_SMS: {
                            // `checkSms` is only called from `checkSubmit` when the list is empty,
                            // so this guard normally skips the removal. `passJump` then moves on
                            // to signing.
                            if(authlist.size() !=0){
                                authlist.remove(0);
                            }
                            passJump();
                            break;
                        }
                        case REQUST_GET_LIST: {
                            // The contract list drives the agreement text. `setContractStyle`
                            // rebuilds the view each time a list arrives.
                            contractBeanList = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<List<ContractBean>>() {
                            }.getType());
                            if(contractBeanList != null) {
                                total = contractBeanList.size();
                            }
                            setContractStyle();
                            break;
                        }
                        case REQUST_CHECK_COMPLETE: {
                            contractBeanList = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<List<ContractBean>>() {
                            }.getType());
                            if(contractBeanList != null){
                                total = contractBeanList.size();
                            }
                            setContractStyle();
                            // The completeness check is sent both before signing and after each
                            // upload. Only the call made from `passJump` leads on to
                            // `signContract`.
                            if(issubmitCheck)
                                Utils.signContract(DispatchActivity.this, Utils.addContractText(contractBeanList) , total, electronSignBean);
                            break;
                        }
                    }
                }else{
                    Toast.custom(jsonObject.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what) {
            // On failure no step is removed and nothing moves on, so the user can press the same
            // button again.
            super.onFailed(what);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_icbc_activity_autonym);
    }

    /**
     * The list is cast to `ArrayList`, so callers must pass an `ArrayList` or the cast throws. The
     * result comes back to the caller under request code 120.
     */
    public static void launch(Activity activity, List<String> authType, ElectronSignBean electronSignBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", electronSignBean);
        bundle.putStringArrayList("authType", (ArrayList<String>) authType);
        IntentUtil.startActivtyForResult(activity, DispatchActivity.class, bundle, 120);
    }

    @Override
    protected void findWidgets() {
        // The timer is created up front so `onDestroy` always has something to cancel. It is only
        // started after a successful SMS send.
        time= new TimeCount(1000 * 60, 1000);
        // This list comes from the extras and is edited in place as steps finish.
        authlist = (List<String>) getIntent().getSerializableExtra("authType");
        electronSignBean = (ElectronSignBean) getIntent().getSerializableExtra("data");
        mFaceIv = (ImageView) findView(R.id.iv_face);
        mFaceBoxLin = (LinearLayout) findView(R.id.lin_face_box);
        mRealNameEt = (EditText) findView(R.id.et_real_name);
        mCardNoEt = (EditText) findView(R.id.et_card_No);
        mBankNoEt = (EditText) findView(R.id.et_BankNo);
        mPhoneEt = (EditText) findView(R.id.et_phone);
        mLocationTv = (TextView) findView(R.id.tv_location);
        ContractCb = (AppCompatCheckBox) findView(R.id.cb_contract);
        mReadContractTv = (TextView) findView(R.id.tv_read_contract);
        mSmsSendPhoneTv = (TextView) findView(R.id.tv_sms_send_phone);
        mNoteCodeTv = (TextView) findView(R.id.tv_note_code);
        mCodeEt = (EditText) findView(R.id.et_code);
        mSubmitTv = (TextView) findView(R.id.tv_submit);
        mSmsLin = (LinearLayout) findView(R.id.lin_sms);
        mFaceContrastAuthLin = (LinearLayout) findView(R.id.lin_faceContrastAuth);
        mResultTv = (TextView) findView(R.id.tv_result);
        mShowNameTv = (TextView) findView(R.id.tv_show_name);
        mIdcardTv = (TextView) findView(R.id.tv_show_idcard);
        mSimTv = (TextView) findView(R.id.tv_sim);
        mDashedLine = (View) findView(R.id.dispath_dashed_line);
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initComponent() {
        // The "creditMaterialsUpload" scene shows the SMS row and relies on the agreement
        // checkbox. Other scenes hide the SMS row, show the similarity value and preset `read` to
        // true, so they skip the checkbox rule.
        if("creditMaterialsUpload".equals(electronSignBean.getSceneCode())) {
            initToolbar("工行征信授权");
            mSmsLin.setVisibility(View.VISIBLE);
            mSimTv.setVisibility(View.GONE);
            mResultTv.setText("实名认证 通过");
            mDashedLine.setVisibility(View.GONE);
        }else{
            initToolbar("贷款信息办理");
            mSmsLin.setVisibility(View.GONE);
            mSubmitTv.setText(getString(R.string.ellezo_estage_next_step));
            mSimTv.setVisibility(View.VISIBLE);
            mResultTv.setText("实名认证/人像对比 通过");
            mDashedLine.setVisibility(View.VISIBLE);
            mDashedLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            read = true;
        }
        // A null similarity shows as an empty value followed by "%".
        mSimTv.setText(getString(R.string.ellezo_sim_value, electronSignBean.getSim() == null ? "" : electronSignBean.getSim()) + "%");

        // The scan stops at the first "bodyAuth", so a "bankCardAuth" that comes after it is never
        // seen. For example, the list [bodyAuth, bankCardAuth] gives `isBodyAuth` true and
        // `isBankCardAuth` false.
        for (int i = 0; i < authlist.size(); i++) {
            if ("bankCardAuth".equals(authlist.get(i))) {
                isBankCardAuth = true;
            } else if ("bodyAuth".equals(authlist.get(i))) {
                isBodyAuth = true;
                break;
            }
        }
        // With no bank-card step the prefilled card and phone values can't be edited, and submit
        // skips `save`.
        if(!isBankCardAuth){
            mBankNoEt.setEnabled(false);
            mPhoneEt.setEnabled(false);
        }
        if(isBodyAuth){
            mFaceContrastAuthLin.setVisibility(View.VISIBLE);
        }else{
            mFaceContrastAuthLin.setVisibility(View.GONE);
        }
        setFace();
        mRealNameEt.setText(electronSignBean.getName());
        mCardNoEt.setText(electronSignBean.getIdcard());
        mBankNoEt.setText(electronSignBean.getBankcard());
        mPhoneEt.setText(electronSignBean.getPhone());
        mShowNameTv.setText(electronSignBean.getName());
        mIdcardTv.setText(electronSignBean.getIdcard());
        mSmsSendPhoneTv.setText(getString(R.string.ellezo_send_phone, electronSignBean.getPhone() == null ? "" : electronSignBean.getPhone()));
        // The image address is taken from the session. The location row is shown only when that
        // address is non-empty.
        electronSignBean.setImageAddr(SessionUtils.getimageAddr());
        if (!TextUtils.isEmpty(electronSignBean.getImageAddr())) {
            mLocationTv.setText(electronSignBean.getImageAddr());
            mLocationTv.setVisibility(View.VISIBLE);
        }else{
            mLocationTv.setVisibility(View.GONE);
        }
        // The checkbox starts unchecked, and every toggle overwrites `read`. This includes the
        // true value preset above for other scenes.
        ContractCb.setChecked(false);
        ContractCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                read = isChecked;
            }
        });
        // As the phone number is typed, the "code sent to" text follows it.
        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mSmsSendPhoneTv.setText(getString(R.string.ellezo_send_phone, s.toString()));
            }
        });
    }

    @Override
    protected void initListener() {
        // The contract list is requested once here, when listeners are set up.
        getList();
        mNoteCodeTv.setOnClickListener(this);
        mSubmitTv.setOnClickListener(this);
        mFaceBoxLin.setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setFace() {
        // Any non-empty face path switches the image to the success picture, including the value
        // set in `onActivityResult`. Nothing switches it back.
        if (!TextUtils.isEmpty(electronSignBean.getFacePath())) {
            mFaceIv.setImageResource(R.mipmap.ellezo_body_success_bg);
        }
    }

    @Override
    public void loadData() {
        // Sends the bank-card verification request under service "S073". Name, ID, phone and card
        // come from the bean, which `checkSave` has just updated from the inputs. "authCount"
        // carries the number of remaining steps as a string.
        request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", electronSignBean.getUserId());
            jsonObject.put("userType", electronSignBean.getUserType());
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("uniformAuthNum", SessionUtils.getAccount());
            jsonObject.put("dotNum", SessionUtils.getBrno());
            jsonObject.put("areaCode", SessionUtils.getZoneno());
            jsonObject.put("serviceId", "S073");
            jsonObject.put("processDefKey", electronSignBean.getProductCode());
            jsonObject.put("taskCode", electronSignBean.getTaskCode());
            jsonObject.put("authCount", authlist.size()+"");
            jsonObject.put("authTaskId", electronSignBean.getAuthTaskId());
            jsonObject.put("name", electronSignBean.getName());
            jsonObject.put("idCard", electronSignBean.getIdcard());
            jsonObject.put("reserveMobile", electronSignBean.getPhone());
            jsonObject.put("cardNo", electronSignBean.getBankcard());
            jsonObject.put("certType", "0");
            jsonObject.put("signTaskId", electronSignBean.getSignTaskId());
            jsonObject.put("frontIdCard", electronSignBean.getFrontPic());
            jsonObject.put("backIdCard", electronSignBean.getBackPic());
            request.setDefineRequestBodyForJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_BANKCARDSIGN, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * Uses `phoneNo` as set by the code button handler just before this call. Success starts the
     * countdown.
     */
    public void Sendsms() {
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
            jsonObject.put("mobileNo", phoneNo);
            jsonObject.put("authTaskId", electronSignBean.getAuthTaskId());
            jsonObject.put("assurerNo", electronSignBean.getAssurerNo());
            request.setDefineRequestBodyForJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_SENDSMS, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * Sends the code captured by `checkSave`. An empty `authTaskId` shows a toast, but the request
     * is still sent.
     */
    public void checkSms() {
        request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", electronSignBean.getUserId());
            jsonObject.put("userType", electronSignBean.getUserType());
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("uniformAuthNum", SessionUtils.getAccount());
            jsonObject.put("dotNum", SessionUtils.getBrno());
            jsonObject.put("areaCode", SessionUtils.getZoneno());
            jsonObject.put("serviceId", "H016");
            jsonObject.put("messageCode", smsCode);
            jsonObject.put("mobileNo", phoneNo);
            jsonObject.put("authTaskId", electronSignBean.getAuthTaskId());
            jsonObject.put("assurerNo", electronSignBean.getAssurerNo());
            jsonObject.put("signTaskId", electronSignBean.getSignTaskId());
            if(TextUtils.isEmpty(electronSignBean.getAuthTaskId())){
                Toast.custom("authTaskId为空");
            }
            request.setDefineRequestBodyForJson(jsonObject);
            jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_CHECKM_SMS, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * Saves the card and phone from `checkSave` under service "H008". Success goes back into
     * `checkSubmit`.
     */
    public void save() {
        request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", electronSignBean.getUserId());
            jsonObject.put("userType", electronSignBean.getUserType());
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("uniformAuthNum", SessionUtils.getAccount());
            jsonObject.put("dotNum", SessionUtils.getBrno());
            jsonObject.put("areaCode", SessionUtils.getZoneno());
            jsonObject.put("serviceId", "H008");
            jsonObject.put("taskCode", electronSignBean.getTaskCode());
            jsonObject.put("sceneCode", electronSignBean.getSceneCode());
            jsonObject.put("reserveMobile", phoneNo);
            jsonObject.put("cardNo", bankNo);
            jsonObject.put("authTaskId", electronSignBean.getAuthTaskId());
            jsonObject.put("assurerNo", electronSignBean.getAssurerNo());
            request.setDefineRequestBodyForJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_SAVE, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * 获取在此步上传的资料列表
     */
    private void getList() {
        // The reply fills `contractBeanList` and `total` and redraws the agreement text.
        request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceId", "H020");
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("userId", electronSignBean.getUserId());
            jsonObject.put("processDefKey", electronSignBean.getProductCode());
            jsonObject.put("taskCode", electronSignBean.getTaskCode());
            jsonObject.put("assurerNo", electronSignBean.getAssurerNo());
            jsonObject.put("userType", electronSignBean.getUserType());
            request.setDefineRequestBodyForJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_GET_LIST, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * 检查资料上传是否完成
     */
    private void checkEmptyComplete() {
        // Asks for the current contract list again. Both the pre-sign path and the upload callback
        // use this call, and `issubmitCheck` tells them apart.
        request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceId", "H022");
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("userId", electronSignBean.getUserId());
            jsonObject.put("processDefKey", electronSignBean.getProductCode());
            jsonObject.put("taskCode", electronSignBean.getTaskCode());
            jsonObject.put("assurerNo", electronSignBean.getAssurerNo());
            jsonObject.put("userType", electronSignBean.getUserType());
            jsonObject.toString();
            request.setDefineRequestBodyForJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This call passes `Config.Contractcreate` as the last argument, where every other request
        // passes `Config.LoadWiat`.
        request(REQUST_CHECK_COMPLETE, request, httpListener, true, true, true, Config.Contractcreate);
    }
    /**
     * Returns true when a check fails, so callers go ahead only on false. The checks run in order:
     * card, phone, phone length of exactly 11, face, agreement, then SMS code in the credit scene.
     * For example, "1380013800" has 10 digits, so it shows the length toast and returns true.
     */
    public boolean checkSave() {
        smsCode = mCodeEt.getText().toString();
        bankNo = mBankNoEt.getText().toString();
        phoneNo = mPhoneEt.getText().toString();
        if (TextUtils.isEmpty(bankNo)) {
            Toast.custom(getString(R.string.ellezo_please_input) + getString(R.string.ellezo_estage_bank_no));
            return true;
        } else if (TextUtils.isEmpty(phoneNo)) {
            Toast.custom(getString(R.string.ellezo_please_input) + getString(R.string.ellezo_estage_phone));
            return true;
        } else if (phoneNo.length() != 11) {
            Toast.custom(getString(R.string.ellezo_estage_phone) + "长度有误");
            return true;
        }
        // The phone and card are written to the bean once the input checks pass, even if a later
        // check then fails.
        electronSignBean.setPhone(phoneNo);
        electronSignBean.setBankcard(bankNo);
        if (isBodyAuth && TextUtils.isEmpty(electronSignBean.getFacePath())) {
            Toast.custom("请完成活体认证");
            return true;
        }
        if (!read) {
            Toast.custom("请勾选《 您确认以上信息并同意签署》");
            return true;
        }
        if ("creditMaterialsUpload".equals(electronSignBean.getSceneCode()) && TextUtils.isEmpty(smsCode)) {
            Toast.custom(getString(R.string.ellezo_please_input) + getString(R.string.ellezo_estage_verification_code));
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The image address is read again from the session before validation. Card flows save
        // first, and others go straight to the step router.
        if (v.getId() == R.id.tv_submit) {//保存
            electronSignBean.setImageAddr(SessionUtils.getimageAddr());
            if (!checkSave()) {
                if (isBankCardAuth) {
                    save();
                }else {
                    checkSubmit();
                }
            }
        } else if (v.getId() == R.id.tv_note_code) {
            // The code button checks only the phone field, not the card or agreement. While the
            // countdown runs, `onTick` keeps the button unclickable.
            phoneNo = mPhoneEt.getText().toString();
            if (TextUtils.isEmpty(phoneNo)) {
                Toast.custom(getString(R.string.ellezo_please_input) + getString(R.string.ellezo_estage_phone));
                return;
            } else if (phoneNo.length() != 11) {
                Toast.custom(getString(R.string.ellezo_estage_phone) + "长度有误");
                return;
            }
            electronSignBean.setPhone(phoneNo);
            Sendsms();
        } else if (v.getId() == R.id.lin_face_box) {
            // The face box opens the liveness screen only while no face path is recorded. Once one
            // is set, taps do nothing.
            if (TextUtils.isEmpty(electronSignBean.getFacePath())) {
                BodyActivity.launch(DispatchActivity.this, authlist, electronSignBean);
            }
        }
    }
    /**
     * Routes on the head of the list without removing it. Whichever handler finishes the step must
     * remove it, or the same step would be picked again.
     */
    public void checkSubmit(){
        if(authlist.size() !=0){
            if("bankCardAuth".equals(authlist.get(0))) {
                loadData();
            }else{
                DispathJump.jump_activity(this , authlist.get(0),authlist,electronSignBean);
            }
        }else{
            if("creditMaterialsUpload".equals(electronSignBean.getSceneCode())) {
                checkSms();
            }else{
                passJump();
            }

        }
    }
    /**
     * In the credit scene, `Utils.checkListUrl` decides what happens next. If it is true, the
     * completeness check is sent and signing waits for its reply. If it is false, signing starts
     * at once from the list already held. Every other scene opens `AuthenticationSignActivity`.
     */
    public void passJump(){
        if("creditMaterialsUpload".equals(electronSignBean.getSceneCode())) {
            if(Utils.checkListUrl(contractBeanList)) {
                issubmitCheck = true;
                checkEmptyComplete();
            } else {
                Utils.signContract(this, Utils.addContractText(contractBeanList) , total, electronSignBean);
            }
        }else {
            AuthenticationSignActivity.launch(DispatchActivity.this,electronSignBean);
        }

    }
    /**
     * Each call builds a new `UpdateContract` bound to the agreement text view. An upload success
     * re-checks the list without moving on to signing.
     */
    public void setContractStyle() {
        new UpdateContract(this, electronSignBean,new OnCardSelectListener() {
            @Override
            public void onUploadSuccess(String cardNo, String fileName) {
                issubmitCheck = false;
                checkEmptyComplete();
            }

            @Override
            public void onDownloadFailed() {

            }
        }).deelWithProtocolView(this, mReadContractTv, contractBeanList);
    }
    /**
     * Counts down on the SMS button and makes it clickable again when the countdown ends.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            mNoteCodeTv.setText("重新验证");
            mNoteCodeTv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            mNoteCodeTv.setClickable(false);
            // Whole seconds come from integer division. For example, 59400 ms shows as 59s.
            mNoteCodeTv.setText("已发送" + millisUntilFinished / 1000 + "s");
        }
    }



    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching the button once the screen is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back opens a dialog instead of closing the screen.
        new BackDialog(this).showback();
    }

    /**
     * 认证失败返回首页
     */
    private void AuthenticationFailure() {
        setResult(Config.SIGN_BACK_FAILURE);
        finishActivity();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A success result from a child screen consumes one step. If "faceContrastAuth" is found
        // first, it is removed and the returned face path saved, but only when data is present.
        // The liveness screen then opens if "bodyAuth" is still listed. If "bodyAuth" is found, it
        // is removed and the face path set to the non-empty "11", so `checkSave` and `setFace`
        // treat liveness as done.
        if(resultCode == PhoneCheckActivity.BackSuccessResultCode){
            for (int i = 0; i < authlist.size(); i++) {
                if ("faceContrastAuth".equals(authlist.get(i))) {
                    if(data != null) {
                        authlist.remove(i);
                        electronSignBean.setFacePath(data.getStringExtra("face"));
                    }

                    for (int j = 0; j < authlist.size(); j++) {
                        if ("bodyAuth".equals(authlist.get(j))) {
                            BodyActivity.launch(DispatchActivity.this, authlist, electronSignBean);
                            return;
                        }
                    }

                    break;
                }else if ("bodyAuth".equals(authlist.get(i))) {
                    authlist.remove(i);
                    electronSignBean.setFacePath("11");
                    setFace();
                }
            }
        }
        else if (resultCode == 256) {
            setResult(Config.SIGN_BACK_RESULT);
            finishActivity();

        } else if (resultCode == Config.SIGN_COMPLETE_RESULT) {
            setResult(Config.SIGN_COMPLETE_RESULT);
            finishActivity();

        }
    }
}
