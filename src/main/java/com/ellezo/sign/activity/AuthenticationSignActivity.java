/*
 * Drives a card-signing screen. It reads an ElectronSignBean passed under the "data" extra, loads
 * loan details and the contract list from the signing host, and lets the user request and type an
 * SMS code. On submit it verifies the code, rechecks the contracts, or moves on to handwritten
 * copying or signing. Every network call builds a JSON body with a serviceId, stores the request
 * in the shared request field and reports to the single httpListener, whose onSucceed routes each
 * reply by its request constant. findWidgets must load electronSignBean before initComponent sends
 * the first two requests, and results from child screens are passed back to the caller before this
 * activity finishes.
 */
package com.ellezo.sign.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellezo.sign.R;
import com.ellezo.sign.adapter.SignLoanAdapter;
import com.ellezo.sign.base.BaseActivity;
import com.ellezo.sign.config.Config;
import com.ellezo.sign.dialog.BackDialog;
import com.ellezo.sign.dialog.InterruptDialog;
import com.ellezo.sign.entity.ContractBean;
import com.ellezo.sign.entity.ElectronSignBean;
import com.ellezo.sign.entity.LoanBean;
import com.ellezo.carsdk.http.Result;
import com.ellezo.carsdk.http.SimpleHttpListener;
import com.ellezo.carsdk.http.StringRequest;
import com.ellezo.sign.interf.OnCardSelectListener;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.sign.util.SessionUtils;
import com.ellezo.sign.util.Toast;
import com.ellezo.sign.util.UpdateContract;
import com.ellezo.sign.util.Urls;
import com.ellezo.sign.util.Utils;
import com.ellezo.sign.view.MyICBCRecycleView;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationSignActivity extends BaseActivity implements View.OnClickListener {
    TextView mLocationTv;
    LinearLayout mBoxLin;
    AppCompatCheckBox ContractCb;

    TextView mReadContractTv;
    TextView mSmsSendPhoneTv;
    TextView mNoteCodeTv;
    EditText mCodeEt;
    TextView mLocalityContractTv;
    MyICBCRecycleView mLoanRv;
    TextView mSubmitTv;


    /**
     * Signing context from the launching screen; nearly every request body reads its order, user
     * and task fields, so findWidgets must set it before any request is sent.
     */
    ElectronSignBean electronSignBean;
    SignLoanAdapter loanAdapter;
    /**
     * Countdown for the send-code label; a fresh instance replaces it each time a code is sent,
     * and onDestroy cancels whichever instance is held here.
     */
    private TimeCount time;


    /**
     * Replaced as a whole by each H020 and H022 reply; stays null until the first successful reply
     * arrives.
     */
    List<ContractBean> contractBeanList;
    List<LoanBean> loanBeanList;

    /**
     * Fixed local documents shown in mLocalityContractTv, each pairing an id string with a title.
     */
    List<ContractBean> localityList = new ArrayList<>();

    /**
     * Filled by checkSave from the input box and sent as messageCode by checkSms.
     */
    String smsCode;
    //协议是否同意
    boolean read = false;

    //复核合同后是否继续提交
    boolean issubmitCheck;
    /**
     * Set by submitJump when a contract still needs handwritten copying, so the direct signing
     * call is skipped.
     */
    boolean ismake;


    /**
     * Request ids passed as what; onSucceed switches on them to decide how the reply's data field
     * is handled.
     */
    public static final int REQUST_GET_LOAN = 1;
    public static final int REQUST_GET_LIST = 2;
    private static final int REQUST_SENDSMS = 3;
    private static final int REQUST_CHECKM_SMS = 4;
    public static final int REQUST_CHECK_COMPLETE = 6;


    //总数量

    int total;

    /**
     * Shared by every request method and overwritten on each call, so each request is built and
     * sent in one step.
     */
    private StringRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_activity_icbc_authentication_sign);


    }

    /**
     * Starts this screen for a result with request code 124, passing the bean under the "data" key
     * that findWidgets reads back.
     */
    public static void launch(Activity context, ElectronSignBean entityed) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", entityed);
        IntentUtil.startActivtyForResult(context, AuthenticationSignActivity.class, bundle, 124);

    }

    @Override
    protected void findWidgets() {
        initToolbar("签约");
        // This first timer is never started; the SENDSMS reply builds and starts its own.
        time = new TimeCount(60000, 1000);
        // Every later step that reads electronSignBean, starting with the phone text below,
        // depends on this extra being present.
        electronSignBean = (ElectronSignBean) getIntent().getSerializableExtra("data");


        mBoxLin = findView(R.id.lin_box);

        mLoanRv = findView(R.id.recyclericbc_view);
        mSubmitTv = findView(R.id.tv_submit);

        mLoanRv.setLayoutManager(new LinearLayoutManager(this));

        // Nested scrolling is off so the list scrolls with its parent instead of on its own.
        mLoanRv.setNestedScrollingEnabled(false);

        mLocationTv = findView(R.id.tv_location);
        ContractCb = findView(R.id.cb_contract);
        mReadContractTv = findView(R.id.tv_read_contract);
        mSmsSendPhoneTv = findView(R.id.tv_sms_send_phone);

        mLocalityContractTv = findView(R.id.tv_locality_contract);
        mNoteCodeTv = findView(R.id.tv_note_code);
        mCodeEt = findView(R.id.et_code);


        // A null phone is shown as an empty string rather than being passed into the format.
        mSmsSendPhoneTv.setText(this.getString(R.string.ellezo_send_phone, electronSignBean.getPhone() == null ? "" : electronSignBean.getPhone()));

        localityList.add(new ContractBean("4", "中国工商银行牡丹信用卡章程"));
        localityList.add(new ContractBean("5", "牡丹信用卡领用合约（个人卡）"));
        localityList.add(new ContractBean("3", "自动还款业务协议书（个人卡）"));
        localityList.add(new ContractBean("2", "安全用卡须知"));


        Utils.localityJumpProtocolView(this, mLocalityContractTv, localityList);
    }

    @Override
    protected void initComponent() {
        mNoteCodeTv.setOnClickListener(this);
        // Starts unticked so read begins false; the listener then keeps read in step with the box.
        ContractCb.setChecked(false);
        ContractCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                read = isChecked;
            }
        });


        //获取地理位置
        electronSignBean.setImageAddr(SessionUtils.getimageAddr());
        // The session address is copied into the bean first, so later reads of getImageAddr see
        // it; the label is hidden when the address is empty.
        if (!TextUtils.isEmpty(electronSignBean.getImageAddr())) {
            mLocationTv.setText(electronSignBean.getImageAddr());
            mLocationTv.setVisibility(View.VISIBLE);
        } else {
            mLocationTv.setVisibility(View.GONE);
        }


        // Loan details come from H017 and the contract list from H020; onSucceed handles each
        // reply by its request id.
        loadData();

        getList();
    }

    @Override
    protected void initListener() {
        mSubmitTv.setOnClickListener(this);

    }

    @Override
    public void loadData() {
        // H017 fetches loan details for this order and guarantor; the reply fills a new loan
        // adapter.
        request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);

        JSONObject object = new JSONObject();
        try {

            object.put("orderNo", electronSignBean.getOrderNo());
            object.put("serviceId", "H017");
            object.put("assurerNo", electronSignBean.getAssurerNo());


            request.setDefineRequestBodyForJson(object);

        } catch (JSONException e) {
            // If building the body fails, the request is still sent below, without the JSON body
            // if the exception came before it was set.
            e.printStackTrace();
        }

        request(REQUST_GET_LOAN, request, httpListener, true, true, true, Config.LoadWiat);

    }

    private void getList() {
        // H020 asks for the contract list for this order, task and user type; the reply sets
        // contractBeanList and total and redraws the contract links.
        request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);

        JSONObject object = new JSONObject();
        try {

            object.put("serviceId", "H020");
            object.put("orderNo", electronSignBean.getOrderNo());
            object.put("userId", electronSignBean.getUserId());
            object.put("processDefKey", electronSignBean.getProductCode());
            object.put("taskCode", electronSignBean.getTaskCode());
            object.put("assurerNo", electronSignBean.getAssurerNo());
            object.put("userType", electronSignBean.getUserType());
            object.toString();

            request.setDefineRequestBodyForJson(object);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        request(REQUST_GET_LIST, request, httpListener, true, true, true, Config.Contractcreate);

    }

    /**
     * S008 asks the server to text a code to the cardholder's phone, using the session account,
     * branch and zone; a successful reply starts the 60 second countdown.
     */
    public void Sendsms() {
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
            object.put("taskCode", electronSignBean.getTaskCode());//下单流程TaskCode

            object.put("sceneCode", electronSignBean.getSceneCode());//签约场景
            object.put("mobileNo", electronSignBean.getPhone());//持卡人手机号码
            object.put("authTaskId", electronSignBean.getAuthTaskId());
            object.put("assurerNo", electronSignBean.getAssurerNo());

            request.setDefineRequestBodyForJson(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request(REQUST_SENDSMS, request, httpListener, true, true, true, Config.LoadWiat

        );
    }

    /**
     * H016 checks the typed code against the auth task; on success onSucceed either rechecks the
     * contracts or goes straight to submitJump.
     */
    public void checkSms() {
        request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);

        JSONObject object = new JSONObject();

        try {
            object.put("userId", electronSignBean.getUserId());
            object.put("userType", electronSignBean.getUserType());
            object.put("orderNo", electronSignBean.getOrderNo());
            object.put("uniformAuthNum", SessionUtils.getAccount());

            object.put("dotNum", SessionUtils.getBrno());
            object.put("areaCode", SessionUtils.getZoneno());

            object.put("serviceId", "H016");

            object.put("messageCode", smsCode);//短信验证码
            object.put("mobileNo", electronSignBean.getPhone());//持卡人手机号码
            object.put("authTaskId", electronSignBean.getAuthTaskId());
            object.put("assurerNo", electronSignBean.getAssurerNo());
            object.put("signTaskId", electronSignBean.getSignTaskId());//签署任务Id
            // An empty authTaskId only raises a toast; the request is still sent.
            if (TextUtils.isEmpty(electronSignBean.getAuthTaskId())) {
                Toast.custom("authTaskId为空");
            }
            request.setDefineRequestBodyForJson(object);
            object.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        request(REQUST_CHECKM_SMS, request, httpListener, true, true, true, Config.LoadWiat

        );

    }

    //复核合同列表
    private void checkEmptyComplete() {
        // H022 fetches the contract list again with the same fields as H020; the reply moves on to
        // submitJump only if issubmitCheck is true when it arrives.
        request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);

        JSONObject object = new JSONObject();
        try {

            object.put("serviceId", "H022");
            object.put("orderNo", electronSignBean.getOrderNo());
            object.put("userId", electronSignBean.getUserId());
            object.put("processDefKey", electronSignBean.getProductCode());
            object.put("taskCode", electronSignBean.getTaskCode());
            object.put("assurerNo", electronSignBean.getAssurerNo());
            object.put("userType", electronSignBean.getUserType());
            request.setDefineRequestBodyForJson(object);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        request(REQUST_CHECK_COMPLETE, request, httpListener, true, true, true, Config.Contractcreate);

    }

    /**
     * Returns true when submission must stop. The agreement box is checked first, so an unticked
     * box with an empty code shows only the agreement toast. It also stores the typed code in
     * smsCode, which checkSms sends.
     */
    public boolean checkSave() {

        smsCode = mCodeEt.getText().toString();
        if (!read) {
            Toast.custom("请" + getString(R.string.ellezo_estage_pass_button));
            return true;
        }
        if (TextUtils.isEmpty(smsCode)) {
            Toast.custom(getString(R.string.ellezo_please_input) + getString(R.string.ellezo_estage_verification_code));
            return true;
        }

        return false;
    }

    public void setContractStyle() {
        // An upload success clears issubmitCheck before the recheck, so the refreshed list only
        // redraws the links and does not start submitJump.
        UpdateContract updateContract = new UpdateContract(this, electronSignBean, new OnCardSelectListener() {
            @Override
            public void onUploadSuccess(String certId, String proposalSn) {
                issubmitCheck = false;

                checkEmptyComplete();

            }

            @Override
            public void onDownloadFailed() {

            }
        });
        // Redraws mReadContractTv from the current contractBeanList; runs after every list
        // refresh.
        updateContract.deelWithProtocolView(AuthenticationSignActivity.this, mReadContractTv, contractBeanList);
    }

    //跳转至手写摘抄或签约
    public void submitJump() {

        // With a null list ismake is not reset here, so it keeps the value from an earlier call.
        if (contractBeanList != null) {
            ismake = false;

            // Only user type "0" is checked for handwritten copying; other types go straight to
            // signing.
            if ("0".equals(electronSignBean.getUserType())) {
                for (ContractBean mSignProtocol : contractBeanList) {
                    // The first contract that needs handwriting and whose abstract status is not
                    // "1" stops the loop and opens a dialog; choosing to continue launches
                    // MakeSignActivity with the whole list.
                    if ("1".equals(mSignProtocol.getIsNeedHand()) && !"1".equals(mSignProtocol.getAbstractStatus())) {
                        ismake = true;
                        InterruptDialog interruptDialog = new InterruptDialog(AuthenticationSignActivity.this, new OnCardSelectListener() {
                            @Override
                            public void onUploadSuccess(String certId, String proposalSn) {
                                MakeSignActivity.launch(AuthenticationSignActivity.this, electronSignBean, contractBeanList);
                            }

                            @Override
                            public void onDownloadFailed() {

                            }
                        });
                        interruptDialog.showback("当前有需要客户手写摘抄的合同，请先完成需要摘抄的内容", "前往", false);
                        break;
                    }
                }
            }
        }


        if (!ismake) {

            // Signs directly, passing the text built from the list and total as its count; with
            // three contracts, total is 3.
            Utils.signContract(this, Utils.addContractText(contractBeanList), total, electronSignBean);
        }

    }

    /**
     * 请求结果回调
     */


    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {


        // A reply must be JSON with a code field. Only "0" reaches the switch; any other code
        // shows the server msg as a toast. A parse failure is only printed, and super.onSucceed
        // runs in every case.
        @Override
        public void onSucceed(int what, Result<String> response) {
            String responseStr = response.getResult();

            try {
                JSONObject obje = new JSONObject(responseStr);

                if ("0".equals(obje.getString("code"))) {


                    switch (what) {
                        case REQUST_GET_LOAN://获取用信信息
                            Gson gson = new Gson();
                            String data = obje.getString("data");
                            // The data field is a JSON array parsed with Gson into loan beans, and
                            // each reply sets a fresh adapter.
                            loanBeanList = (List<LoanBean>) gson.fromJson(data, new TypeToken<List<LoanBean>>() {
                            }.getType());


                            loanAdapter = new SignLoanAdapter(AuthenticationSignActivity.this, loanBeanList);

                            mLoanRv.setAdapter(loanAdapter);


                            break;
                        case REQUST_GET_LIST://获取合同列表
                            Gson gsonlist = new Gson();
                            String dataList = obje.getString("data");
                            contractBeanList = (List<ContractBean>) gsonlist.fromJson(dataList, new TypeToken<List<ContractBean>>() {
                            }.getType());

                            // total is updated only for a non-null list, so a null data field
                            // keeps the previous count while setContractStyle still runs.
                            if (contractBeanList != null) {
                                total = contractBeanList.size();
                            }
                            setContractStyle();
                            break;
                        case REQUST_SENDSMS://发送短信
                            // A new timer replaces the held one and counts down 60 seconds in 1
                            // second ticks.
                            time = new TimeCount(60000, 1000);
                            time.start();
                            break;
                        case REQUST_CHECKM_SMS://验证短信

                            // issubmitCheck is set before the recheck so the H022 reply continues
                            // to submitJump.
                            if (Utils.checkListUrl(contractBeanList)) {
                                issubmitCheck = true;
                                //进入复核合同
                                checkEmptyComplete();
                            } else {
                                //提交签约
                                submitJump();
                            }


                            break;

                        case REQUST_CHECK_COMPLETE://请求复核合同

                            Gson gsonlistCpmlpate = new Gson();
                            String dataListCpmlpate = obje.getString("data");
                            contractBeanList = (List<ContractBean>) gsonlistCpmlpate.fromJson(dataListCpmlpate, new TypeToken<List<ContractBean>>() {
                            }.getType());


                            if (contractBeanList != null) {
                                total = contractBeanList.size();
                            }
                            setContractStyle();

                            // The SMS check path sets this flag and the upload callback clears it,
                            // so it decides whether a refreshed list leads into signing.
                            if (issubmitCheck) {
                                submitJump();
                            }

                            break;
                    }
                } else {
                    Toast.custom(obje.getString("msg"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            super.onSucceed(what, response);
        }

        @Override
        public void onFailed(int what) {

            super.onFailed(what);
        }

        @Override
        public void onFinish(int what) {

            super.onFinish(what);
        }


    };

    @Override
    public void onClick(View v) {

        // When checkListUrl is true, submit skips checkSms and goes straight to the recheck;
        // issubmitCheck is not set here, so the H022 reply reaches submitJump only if an earlier
        // step left it true.
        if (v.getId() == R.id.tv_submit) {
            if (!checkSave()) {
                if (Utils.checkListUrl(contractBeanList)) {
                    //进入复核合同
                    checkEmptyComplete();

                } else {
                    //验证短信
                    checkSms();

                }


            }
        } else if (v.getId() == R.id.tv_note_code) {
            // The label stays unclickable while the countdown runs, so no new code can be
            // requested until it ends.
            Sendsms();
        }

    }

    /**
     * Counts down on the send-code label: each tick shows the remaining whole seconds and blocks
     * clicks, and finishing restores the label and makes it clickable again.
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

            // Whole seconds by truncation, so 59400 ms left shows 59.
            int miao = (int) (millisUntilFinished / 1000);

            mNoteCodeTv.setClickable(false);
            mNoteCodeTv.setText("已发送" + miao + "s");


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Child screens report completion or backing out with these codes, and either one is
        // passed on to the caller before finishing; any other code leaves this screen open.
        if (resultCode == Config.SIGN_COMPLETE_RESULT) {
            setResult(Config.SIGN_COMPLETE_RESULT);
            finishActivity();


        } else if (resultCode == Config.SIGN_BACK_RESULT) {
            setResult(Config.SIGN_BACK_RESULT);
            finishActivity();
        }
    }

    @Override
    public void onBackPressed() {
        // Back press opens BackDialog without calling super, so the default finish does not run
        // here.
        new BackDialog(this).showback();

    }

    @Override
    protected void onDestroy() {
        // time is set in findWidgets, and the null check also covers destruction before that runs.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }
}
