/*
 * Collects and checks the order details for a used-car evaluation, then hands them to the
 * application list screen. launch refuses an empty order number and otherwise starts this screen
 * for a result. findWidgets copies the order number, assurer number and host URL from the intent
 * into fields and into orderInformationBean, and loadData needs those values to POST the check
 * request. The response either forwards straight on or fills the form for the user to finish. The
 * area and car pickers write their picks back through onActivityResult, and nextStep validates the
 * form and passes the same bean on.
 */
package com.ellezo.carsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ellezo.carsdk.R;
import com.ellezo.carsdk.base.BaseActivity;
import com.ellezo.carsdk.bean.CheckBean;
import com.ellezo.carsdk.bean.OrderInformationBean;
import com.ellezo.carsdk.config.EllezoConfig;
import com.ellezo.carsdk.http.Result;
import com.ellezo.carsdk.http.SimpleHttpListener;
import com.ellezo.carsdk.http.StringRequest;
import com.ellezo.carsdk.util.IntentUtil;
import com.ellezo.carsdk.util.ToastUtils;
import com.yolanda.nohttp.RequestMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息输入界面
 */

public class InputActivity extends BaseActivity {
    /**
     * Equal to the id 1 that loadData passes to request, so the code "0" branch of the listener
     * only forwards when the response belongs to that check request.
     */
    public static final int REQUST_CHECK = 1;

    /**
     * Display-only labels for order number, customer name, business area and car name; tapping the
     * area and car labels opens the pickers.
     */
    TextView mOrderNoTv;
    TextView mNameTv;
    TextView mAreaTv;
    TextView mCarNameTv;
    EditText mCarPriceEt;//车辆车价
    EditText mFrameNoEt;//车辆车架号
    /**
     * The listener makes both containers visible only on a code "2000" response, and initComponent
     * hides the submit bar at start.
     */
    LinearLayout mBusinessBoxLin;
    LinearLayout mSubmitLin;//提交

    TextView mSubmitTv;//下一步

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_car_activity_input);
    }

    /**
     * The bundle is built first, but when orderNo is null or empty nothing is started: only a
     * toast is shown and the caller gets no result.
     */
    public static void launch(Activity activity, String orderNo, String assurerNo, String host_url) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putString("assurerNo", assurerNo);
        bundle.putString("host_url", host_url);
        if (TextUtils.isEmpty(orderNo)) {
            ToastUtils.custom("订单号不能为空");
            return;
        }
        IntentUtil.startActivtyForResult(activity, InputActivity.class, bundle, 124);
    }

    /**
     * Filled from the intent in findWidgets; they hold empty strings until then and become null if
     * the launcher left an extra out.
     */
    String assurerNo = "";
    String orderNo = "";
    String hosturl = "";
    StringRequest request;

    /**
     * Shared state of the whole flow: filled from the intent, the check response and the picker
     * results, and passed to CitySelectActivity, CarSelectActivity and ApplyListActivity.
     */
    OrderInformationBean orderInformationBean = new OrderInformationBean();

    @Override
    protected void findWidgets() {
        initToolbar("二手车评估");
        orderNo = getIntent().getStringExtra("orderNo");
        assurerNo = getIntent().getStringExtra("assurerNo");
        hosturl = getIntent().getStringExtra("host_url");
        mOrderNoTv = (TextView) findView(R.id.tv_orderNo);
        mNameTv = (TextView) findView(R.id.tv_Name);
        mAreaTv = (TextView) findView(R.id.tv_area);
        mCarNameTv = (TextView) findView(R.id.tv_carName);
        mCarPriceEt = (EditText) findView(R.id.et_carPrice);
        mFrameNoEt = (EditText) findView(R.id.et_frameNo);
        mBusinessBoxLin = (LinearLayout) findView(R.id.lin_business_box);
        mSubmitLin = (LinearLayout) findView(R.id.lin_submit);
        mSubmitTv = (TextView) findView(R.id.tv_submit);
        mSubmitTv.setText(getString(R.string.ellezo_car_input_next_step));
        // The launcher's order number is stored as the organ order number, while setOrderNo is
        // filled later from the server's data in DispathData.
        orderInformationBean.setAssurerNo(assurerNo);
        orderInformationBean.setHostUrl(hosturl);
        orderInformationBean.setOrganOrderNo(orderNo);
    }

    @Override
    protected void initComponent() {
        mOrderNoTv.setText(orderNo);
        // The submit bar stays hidden until the check response says the form must be completed
        // (code "2000").
        mSubmitLin.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        // Starts the check request once the screen is wired; the pickers' results come back by
        // result code in onActivityResult, which ignores the request codes 1209 and 0x6f given
        // here.
        loadData();
        mAreaTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CitySelectActivity.launch(InputActivity.this, orderInformationBean, 1209);
            }
        });
        mCarNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CarSelectActivity.launch(InputActivity.this, orderInformationBean, 0x6f);
            }
        });
        mSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextStep();
            }
        });
    }

    /**
     * Validates area, then frame number presence, then its length, stopping with a toast at the
     * first failure; price is not checked and may be empty. The frame number is upper-cased before
     * the checks and before it is stored, so a 17-character "abc…" passes and is saved as "ABC…",
     * while 16 or 18 characters fail.
     */
    public void nextStep() {
        String carprice = mCarPriceEt.getText().toString();
        String frameNo = mFrameNoEt.getText().toString().toUpperCase();
        String busiCityCode = mAreaTv.getText().toString().toUpperCase();
        String carName = mCarNameTv.getText().toString().toUpperCase();
        if (TextUtils.isEmpty(busiCityCode)) {
            ToastUtils.custom(getString(R.string.ellezo_car_select_business_area));
            return;
        }
        if (TextUtils.isEmpty(frameNo)) {
            ToastUtils.custom(getString(R.string.ellezo_car_input_business_frameNo));
            return;
        }
        if (frameNo.length() != 17) {
            ToastUtils.custom(getString(R.string.ellezo_car_business_frameNo) + "为17位");
            return;
        }
        // Only price and frame number are copied here; area codes and car name were already put
        // into the bean by the response or the pickers.
        orderInformationBean.setCarPrice(carprice);
        orderInformationBean.setFrameNo(frameNo);
        ApplyListActivity.launch(InputActivity.this, orderInformationBean);
    }

    @Override
    public void loadData() {
        // Sends assurerNo and orderNo as a JSON body; the request id 1 ties the response to the
        // REQUST_CHECK case in the listener.
        request = new StringRequest(hosturl + "/usedCar/enable/", RequestMethod.POST);
        JSONObject object = new JSONObject();
        try {
            object.put("assurerNo", assurerNo);
            object.put("orderNo", orderNo);
            request.setDefineRequestBodyForJson(object);
            request(1, request, httpListener, true, false, true, EllezoConfig.LoadWiat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> response) {
            // Only a successful HTTP result is parsed. Code "0" for the check request fills the
            // bean, opens the application list and closes this screen; code "2000" fills the form
            // and shows the hidden sections; any other code shows the server's msg. A JSON error
            // is only printed, and super.onSucceed runs in every case after this handling.
            if (response.isSucceed()) {
                String obj = response.getResult();
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        switch (what) {
                            case REQUST_CHECK: {
                                DispathData(jsonObject);
                                ApplyListActivity.launch(InputActivity.this, orderInformationBean);
                                // Finishing here removes this form from the back stack, so going
                                // back from the application list does not return to it.
                                finish();
                            }
                            break;
                        }
                    } else if ("2000".equals(code)) {
                        DispathData(jsonObject);
                        mBusinessBoxLin.setVisibility(View.VISIBLE);
                        mSubmitLin.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtils.custom(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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

    /**
     * Reads the response's data object into a CheckBean, copies the server order number, image
     * URL, checking flag and business province and city codes into the bean, and shows name and
     * area. Car name, price and frame number are copied and shown only when the loan car part is
     * present; without it those fields keep their current contents.
     */
    private void DispathData(JSONObject jsonObject) throws JSONException {
        Gson gson = new Gson();
        CheckBean bean = gson.fromJson(jsonObject.getString("data"), CheckBean.class);
        String isChecking = bean.getIsChecking();
        orderInformationBean.setImageUrl(bean.getImageUrl());
        orderInformationBean.setOrderNo(bean.getOrderNo());
        orderInformationBean.setIsChecking(isChecking);
        orderInformationBean.setBusiCityCode(bean.getLoanOrder().getBusiCityCode());
        orderInformationBean.setBusiProvinceCode(bean.getLoanOrder().getBusiProvinceCode());
        if (bean.getLoanUserCar() != null)
            orderInformationBean.setCarName(bean.getLoanUserCar().getCarName());
        mNameTv.setText(bean.getLoanOrder().getRealName());
        mAreaTv.setText(bean.getLoanOrder().getBusiAreaName());
        if (bean.getLoanUserCar() != null) {
            mCarNameTv.setText(bean.getLoanUserCar().getCarName());
            mCarPriceEt.setText(bean.getLoanUserCar().getCarPrice());
            mFrameNoEt.setText(bean.getLoanUserCar().getFrameNo());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == EllezoConfig.RESULTFOR_CARSELECT) {
            String car = data.getExtras().getString("carname");
            mCarNameTv.setText(car);
            orderInformationBean.setCarName(car);
        } else if (resultCode == EllezoConfig.RESULTFOR_CITY) {
            Bundle bundle = data.getExtras();
            String affix = bundle.getString("busiAreaName");
            mAreaTv.setText(affix);
            // The city picker returns display text and codes separately: the label shows
            // busiAreaName while the bean gets the province and city ids, replacing those from the
            // check response.
            orderInformationBean.setBusiProvinceCode(bundle.getString("province_id"));
            orderInformationBean.setBusiCityCode(bundle.getString("CITY_ID"));
        } else if (resultCode == EllezoConfig.REQUST_INPUT_BACK) {
            // A child reporting this code closes this form as well, so control returns to whoever
            // launched it.
            finish();
        }
    }
}
