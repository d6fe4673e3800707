/*
 * Shows the valuation result for one order and lets the user resubmit or open the report. The
 * order bean arrives in the "OrderBean" extra. loadData posts the bean's assurerNo and orderNo to
 * the host's /usedCar/verification endpoint, and the shared httpListener fills the views from the
 * reply, switching the layout by busiCode. submit posts the same two fields to
 * /usedCar/submitMaterialList; on a "0" reply the listener calls loadData again, so the screen
 * refreshes. The two requests share one listener and are told apart by the what codes
 * REQUST_FILLLOAD and REQUST_SUBMIT, while exit, back and the send button each end the screen with
 * their own result code.
 */
package com.ellezo.carsdk.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ellezo.carsdk.R;
import com.ellezo.carsdk.adapter.RecordingAdapter;
import com.ellezo.carsdk.base.BaseActivity;
import com.ellezo.carsdk.bean.EstimateResultBean;
import com.ellezo.carsdk.bean.OrderInformationBean;
import com.ellezo.carsdk.config.EllezoConfig;
import com.ellezo.carsdk.http.Result;
import com.ellezo.carsdk.http.SimpleHttpListener;
import com.ellezo.carsdk.http.StringRequest;
import com.ellezo.carsdk.util.IntentUtil;
import com.ellezo.carsdk.util.ToastUtils;
import com.ellezo.carsdk.util.Utils;
import com.ellezo.carsdk.view.EllezoRecycleView;
import com.yolanda.nohttp.RequestMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评估结果页面
 */
public class EstimateResultActivity extends BaseActivity {

    /**
     * These text views are filled only by the verification reply in httpListener. Until that reply
     * arrives they keep their layout defaults.
     */
    TextView mInquireTimeTv,mInquireOrganizationTv,mInquireResultTv,mVimCodeTv
            ,mMechanismTv,mCarPriceTv,mEstimatePriceTv,mEstimateBtnTv,mSendTv,mExceptionCauseTv,mButtomHintTv;
    /**
     * mBoxLin holds the normal result and mExceptionLin replaces it when the reply code is not
     * "0". mPriceLin and mInProgressLin are swapped for busiCode 1003, and mReconrdingLin appears
     * only for 1002.
     */
    LinearLayout mBoxLin,mExceptionLin,mPriceLin,mInProgressLin,mReconrdingLin;
    EllezoRecycleView mRecordingRv;
    MenuItem ItemExit;
    /**
     * Each call to loadData or submit overwrites this field, so it only ever holds the latest
     * request.
     */
    StringRequest request;
    /**
     * This is the report link passed to LookCarPdfActivity. It stays empty until a verification
     * reply carries detail.valuationResult.reportPdf, so a tap before then passes an empty string.
     */
    String reportApph5="";
    OrderInformationBean orderInformationBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_car_estimate_result);
    }

    /**
     * The whole bean is serialized under "OrderBean" and findWidgets casts it back. Every request
     * reads its host URL, assurerNo and orderNo from the bean, so a null bean makes loadData
     * throw. The request code is 456.
     */
    public static void launch(Activity activity, OrderInformationBean orderInformationBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("OrderBean",orderInformationBean);
        IntentUtil.startActivtyForResult(activity, EstimateResultActivity.class, bundle,456);
    }
    @Override
    protected void findWidgets() {
        // The title starts empty. The reply handler later sets it to "valuation result" or
        // "abnormal result".
        initToolbar("");
        mToolbar.setNavigationIcon(R.mipmap.ellezo_iv_back);
        orderInformationBean= (OrderInformationBean) getIntent().getSerializableExtra("OrderBean");

        mInquireTimeTv= (TextView) findView(R.id.tv_inquire_time);
        mInquireOrganizationTv= (TextView) findView(R.id.tv_inquire_organization);
        mInquireResultTv= (TextView) findView(R.id.tv_inquire_result);
        mVimCodeTv= (TextView) findView(R.id.tv_vin_code);
        mMechanismTv= (TextView) findView(R.id.tv_mechanism);
        mCarPriceTv= (TextView) findView(R.id.tv_car_price);
        mEstimatePriceTv= (TextView) findView(R.id.tv_estimate_price);
        mEstimateBtnTv= (TextView) findView(R.id.tv_estimate_btn);
        mExceptionCauseTv= (TextView) findView(R.id.tv_exception_cause);
        mSendTv= (TextView) findView(R.id.tv_send);
        mBoxLin= (LinearLayout) findView(R.id.lin_box);
        mExceptionLin= (LinearLayout) findView(R.id.lin_exception);
        mPriceLin= (LinearLayout) findView(R.id.lin_price);
        mInProgressLin= (LinearLayout) findView(R.id.lin_inprogress);
        mReconrdingLin= (LinearLayout) findView(R.id.lin_recording);
        mButtomHintTv= (TextView) findView(R.id.tv_buttom_hint);

        // This list is filled only for busiCode 1002, from detail.replenishMetarialData.
        mRecordingRv= (EllezoRecycleView)findView(R.id.recording_recycleview);
        mRecordingRv.setLayoutManager(new LinearLayoutManager(this));
        mRecordingRv.setNestedScrollingEnabled(false);


    }
    @Override
    protected void initComponent() {
             // The fetch starts as soon as components are set up. The reply writes into the views
             // found in findWidgets, so those must already be assigned.
             loadData();
    }

    @Override
    protected void initListener() {

        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the exit item finishes the screen, with EllezoConfig.RESULT_EXIT. Any other
                // item is still consumed, because true is returned.
                if (item.getItemId() == R.id.action_exit) {
                    EstimateResultActivity.this.setResult(EllezoConfig.RESULT_EXIT);
                    finish();
                }
                return true;
            }
        });
        mSendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label is its state: only the ellezo_again_send text (busiCode 1004
                // or 2014) resubmits. Any other label, including the 1002 text, acts as back and
                // returns 888.
                if(getString(R.string.ellezo_again_send).equals( mSendTv.getText().toString())){
                    // After the resubmit, the REQUST_SUBMIT reply triggers loadData, which redraws
                    // the screen with the new status.
                    submit();
                }else{
                    onBackPressed();
                }

            }
        });
        mEstimateBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report opens with whatever reportApph5 holds at tap time, which may still be
                // the empty initial value.
                LookCarPdfActivity.launch(EstimateResultActivity.this,reportApph5);
            }
        });
    }

    @Override
    public void loadData() {
        // The endpoint is the bean's host URL plus /usedCar/verification, and the JSON body is
        // {assurerNo, orderNo}.
        request = new StringRequest(orderInformationBean.getHostUrl()+ "/usedCar/verification", RequestMethod.POST);
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("assurerNo",orderInformationBean.getAssurerNo());
            jsonObject.put("orderNo",orderInformationBean.getOrderNo());
            request.setDefineRequestBodyForJson(jsonObject);
            // The REQUST_FILLLOAD tag makes the listener parse the reply's data field as an
            // EstimateResultBean.
            request(REQUST_FILLLOAD, request, httpListener, true, true,true, EllezoConfig.LoadWiat);
        } catch (JSONException e) {
            // If the body cannot be built, no request is sent and the screen stays unfilled.
            e.printStackTrace();
        }
    }
    /**
     * These what codes go with each request so the shared listener knows which call a reply
     * belongs to.
     */
    public static final int REQUST_FILLLOAD = 2;
    public static final int REQUST_SUBMIT = 3;

    private void submit() {
        // The body has the same two fields as verification, but a successful reply's body is not
        // read.
        request = new StringRequest(orderInformationBean.getHostUrl()+ "/usedCar/submitMaterialList", RequestMethod.POST);
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("orderNo",orderInformationBean.getOrderNo());
            jsonObject.put("assurerNo",orderInformationBean.getAssurerNo());

            request.setDefineRequestBodyForJson(jsonObject);
            request(REQUST_SUBMIT, request, httpListener, true, true,true, EllezoConfig.LoadWiat);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> result) {
            // A reply whose result is not marked succeeded skips all parsing and only reaches
            // super.onSucceed.
            if (result.isSucceed()) {
                String data = result.getResult();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // If "code" is missing, getString throws. The catch below then leaves the
                    // screen as it was.
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {//成功
                        switch (what) {
                            case REQUST_FILLLOAD:
                                // The "data" field is read as a JSON string and parsed by Gson.
                                // source, param and detail may each be absent, and the null checks
                                // below leave their views untouched in that case.
                                EstimateResultBean estimateResultBean=new Gson().fromJson(jsonObject.getString("data"),EstimateResultBean.class);
                                mInquireResultTv.setText(estimateResultBean.getBusiMsg());
                                if(estimateResultBean.getSource()!=null){
                                    mInquireTimeTv.setText(estimateResultBean.getSource().getCallTime());
                                    mInquireOrganizationTv.setText(estimateResultBean.getSource().getSourceOrgName());
                                }
                                if(estimateResultBean.getParam()!=null){
                                    mVimCodeTv.setText(estimateResultBean.getParam().getVin());
                                    mMechanismTv.setText(estimateResultBean.getParam().getCarModelName());
                                    // A sale price such as "150000" is shown as "150000 元" (yuan).
                                    // An empty price leaves the text view unchanged.
                                    if (!TextUtils.isEmpty(estimateResultBean.getParam().getSalePrice()))
                                        mCarPriceTv.setText(estimateResultBean.getParam().getSalePrice() + " 元");
                                }
                                if(estimateResultBean.getDetail()!=null&&estimateResultBean.getDetail().getValuationResult()!=null){
                                    reportApph5=estimateResultBean.getDetail().getValuationResult().getReportPdf();
                                }
                                // busiCode 1001 shows the result box with amber result and hint
                                // text, and hides the send button because no action is needed.
                                if ("1001".equals(estimateResultBean.getBusiCode())){
                                    SetToolbar("评估结果");
                                    mSendTv.setVisibility(View.GONE);
                                    mBoxLin.setVisibility(View.VISIBLE);
                                    mInquireResultTv.setTextColor(Color.parseColor("#FFB90A"));
                                    mButtomHintTv.setTextColor(Color.parseColor("#FFB90A"));
                                 

                                }else if("1002".equals(estimateResultBean.getBusiCode())){//补充材料申请
                                    // This label is not ellezo_again_send, so the click handler
                                    // treats a tap as back, not resubmit.
                                    mSendTv.setText("材料补录");
                                    SetToolbar("评估结果");

                                    // setCompoundDrawables draws using the drawable's own bounds,
                                    // so they are set first to the icon's minimum size. Without
                                    // them the icon would not appear.
                                    Drawable drawable = getResources().getDrawable(R.mipmap.ellezo_icon_edit_btn);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                                    mSendTv.setCompoundDrawables( null,null,drawable,null);
                                    // The records list is shown only when detail and its material
                                    // list are both present. Otherwise mReconrdingLin is made
                                    // visible but has no adapter.
                                    if(estimateResultBean.getDetail()!=null&&estimateResultBean.getDetail().getReplenishMetarialData()!=null){
                                        RecordingAdapter recordingAdapter=new RecordingAdapter(EstimateResultActivity.this,estimateResultBean.getDetail().getReplenishMetarialData());
                                        mRecordingRv.setAdapter(recordingAdapter);
                                    }
                                    mInquireResultTv.setTextColor(Color.parseColor("#004CBF"));
                                    mBoxLin.setVisibility(View.VISIBLE);
                                    mReconrdingLin.setVisibility(View.VISIBLE);
                                    mButtomHintTv.setVisibility(View.GONE);
                                    mSendTv.setVisibility(View.VISIBLE);
                                }else if("1003".equals(estimateResultBean.getBusiCode())){//显示估价
                                    SetToolbar("评估结果");
                                    mSendTv.setVisibility(View.GONE);
                                    // busiCode 1003 swaps the in-progress block for the price
                                    // block and colours the result green.
                                    mPriceLin.setVisibility(View.VISIBLE);
                                    mInProgressLin.setVisibility(View.GONE);
                                    mInquireResultTv.setTextColor(Color.parseColor("#80C26A"));
                                    mBoxLin.setVisibility(View.VISIBLE);
                                    if(estimateResultBean.getDetail()!=null&&estimateResultBean.getDetail().getValuationResult()!=null) {
                                        if (!TextUtils.isEmpty(estimateResultBean.getDetail().getValuationResult().getValuationPrice())) {
                                            String valuationPrice=estimateResultBean.getDetail().getValuationResult().getValuationPrice();
                                          // valuationPrice is parsed as a double and formatted by
                                          // Utils.DivideDouble before the 万元 (ten-thousand-yuan)
                                          // unit is appended. An empty price leaves
                                          // mEstimatePriceTv unchanged.
                                          mEstimatePriceTv.setText(Utils.DivideDouble(Double.parseDouble(valuationPrice)) + " 万元");
                                       }
                                    }

                                }else if("1004".equals(estimateResultBean.getBusiCode())){//数据异常
                                    SetToolbar("评估结果");
                                     mSendTv.setVisibility(View.VISIBLE);
                                    // Setting this exact label is what makes the send button
                                    // resubmit. Code 2014 below uses the same label for the same
                                    // reason.
                                    mSendTv.setText(getString(R.string.ellezo_again_send));
                                    mBoxLin.setVisibility(View.VISIBLE);
                                    mInquireResultTv.setTextColor(Color.parseColor("#BF0000"));
                                    mButtomHintTv.setTextColor(Color.parseColor("#BF0000"));
                                    Drawable drawable = getResources().getDrawable(R.mipmap.ellezo_icon_update_btn);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                                    mSendTv.setCompoundDrawables( null,null,drawable,null);
                                    mButtomHintTv.setVisibility(View.GONE);
                                }else if("2014".equals(estimateResultBean.getBusiCode())){//数据查询异常,可重新查询
                                    SetToolbar("评估结果");
                                    mSendTv.setVisibility(View.VISIBLE);
                                    mSendTv.setText(getString(R.string.ellezo_again_send));
                                    mBoxLin.setVisibility(View.VISIBLE);
                                    mInquireResultTv.setTextColor(Color.parseColor("#BF0000"));
                                    mButtomHintTv.setTextColor(Color.parseColor("#BF0000"));
                                    Drawable drawable = getResources().getDrawable(R.mipmap.ellezo_icon_update_btn);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                                    mSendTv.setCompoundDrawables( null,null,drawable,null);
                                    // Only 2014 keeps the bottom hint visible. It tells the user
                                    // that the data query failed and that, if the materials are
                                    // unchanged, they can tap to resubmit and query again.
                                    mButtomHintTv.setText("提示：提供数据查询异常，如不变更查询材料项，可点击重新发起，重新查询；");

                                }else {
                                    // Any other busiCode is shown raw in a toast, and a null or
                                    // empty code shows nothing. The layout then keeps whatever
                                    // state it had.
                                    if(!TextUtils.isEmpty(estimateResultBean.getBusiCode()))
                                    ToastUtils.custom(estimateResultBean.getBusiCode());
                                }
                                break;
                            case REQUST_SUBMIT:
                                // A successful submit reloads the verification result, so the
                                // screen reflects the order's new status.
                                loadData();
                                break;
                        }
                    } else {//异常结果
                        // A non-"0" code hides the result box and shows the exception block with
                        // the server's msg filled into ellezo_result_exception_cause. If msg is
                        // missing, getString throws after the box is already hidden, so the cause
                        // text stays unset.
                        SetToolbar("异常结果");
                       mBoxLin.setVisibility(View.GONE);
                        mExceptionLin.setVisibility(View.VISIBLE);
                        String msg=jsonObject.getString("msg");
                        mExceptionCauseTv.setText(getString(R.string.ellezo_result_exception_cause, msg));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // super.onSucceed runs after every reply, including failed or unparsable ones.
            super.onSucceed(what, result);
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
    public boolean onCreateOptionsMenu(Menu menu) {
        // This inflates the exit item that the toolbar listener in initListener handles.
        getMenuInflater().inflate(R.menu.menu_exit, menu);
        ItemExit = menu.findItem(R.id.action_exit);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
       // System back and the send button's non-resubmit path both end with RESULT_BACK. This lets
       // the caller tell them apart from the menu's RESULT_EXIT.
       setResult(EllezoConfig.RESULT_BACK);
        finishActivity();

               }
}
