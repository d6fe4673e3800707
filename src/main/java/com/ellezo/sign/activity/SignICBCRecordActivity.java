/*
 * Lists an order's earlier signing records in two tabs, one for each value of resign, and lets the
 * user sign a record again. Each tab change sets resign and reloads through service S048, and the
 * reply's request tag picks which tab's RecyclerView gets a new SignIcbcRecordAdapter. Confirming
 * a row's dialog action stores that record in shared fields and calls Again, which posts S049.
 * When S049 succeeds, those fields go back to the caller as extras with Config.SIGN_AGAGIN_SENd.
 * The other row action opens AgainSignICBCActivity, and its batch success result becomes
 * Config.SIGN_BACK_RESULT before this screen closes.
 */
package com.ellezo.sign.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellezo.sign.R;
import com.ellezo.sign.adapter.MyEllezoTabPagerAdapter;
import com.ellezo.sign.adapter.SignIcbcRecordAdapter;
import com.ellezo.sign.base.BaseActivity;
import com.ellezo.sign.config.Config;
import com.ellezo.sign.dialog.AgainDialog;
import com.ellezo.sign.entity.ElectronSignBean;
import com.ellezo.sign.entity.SignRecordBean;
import com.ellezo.carsdk.http.Result;
import com.ellezo.carsdk.http.SimpleHttpListener;
import com.ellezo.carsdk.http.StringRequest;
import com.ellezo.sign.interf.OnUpSignClickListener;
import com.ellezo.sign.interf.OnUploadListener;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.sign.util.Toast;
import com.ellezo.sign.util.Urls;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 再次签约
 */

public class SignICBCRecordActivity extends BaseActivity {
    /**
     * Adapter of the first tab only; the second tab's adapter lives in a local variable inside
     * onSucceed.
     */
    SignIcbcRecordAdapter adapter;
    ElectronSignBean electronSignBean;
    RecyclerView recyclerView, mRecycler1, mRecycler2;
    /**
     * Records behind the first tab. Row callbacks index into this field, so it must stay the list
     * the current first-tab adapter was built from; onSucceed keeps this by replacing both
     * together.
     */
    List<SignRecordBean> signObjsBeanList;
    TabLayout mTabLayout;
    ViewPager viewPager;
    private View view1, view2;
    private List<View> mViewList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();
    /**
     * These three are set together from one record just before Again runs, and are read back when
     * the S049 reply arrives to build the result extras. A second dialog confirmation before that
     * reply overwrites them.
     */
    String econtractBatchNo;
    String signTaskId;
    SignRecordBean resultsignBean;


    /**
     * "true" selects tab 0 and "false" selects tab 1. It is sent as a string in S048, and the
     * request tag chosen from it decides which list the response fills.
     */
    String resign = "true";
    /**
     * Shared by loadData and Again; each call replaces it with a new request.
     */
    private StringRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_activity_icbc_sign_record);
    }

    /**
     * Started for result with request code 124. The caller gets either SIGN_AGAGIN_SENd with the
     * chosen record or SIGN_BACK_RESULT.
     */
    public static void launch(Activity activity, ElectronSignBean electronSignBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", electronSignBean);
        IntentUtil.startActivtyForResult(activity, SignICBCRecordActivity.class, bundle, 124);
    }

    @Override
    protected void findWidgets() {
        initToolbar("签约记录");
        electronSignBean = (ElectronSignBean) getIntent().getSerializableExtra("data");
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        mTabLayout = (TabLayout) findView(R.id.tab_ellezo_order);
        viewPager = (ViewPager) findView(R.id.order_ellezo_vp);
        // Both pages inflate the same layout, so each page has its own RecyclerView with id
        // recyclerView. Each one is found through its own root view, not through findView on the
        // activity.
        view1 = LayoutInflater.from(this).inflate(R.layout.ellezo_icbc_panel_recyclerview, null);
        view2 = LayoutInflater.from(this).inflate(R.layout.ellezo_icbc_panel_recyclerview, null);

        // mRecycler1 shows the list for resign "true" and mRecycler2 the list for "false",
        // matching pages and tabs 0 and 1.
        mRecycler1 = view1.findViewById(R.id.recyclerView);
        mRecycler2 = view2.findViewById(R.id.recyclerView);
        mRecycler1.setLayoutManager(new LinearLayoutManager(this));
        mRecycler2.setLayoutManager(new LinearLayoutManager(this));

        // Views and titles are added in the same order, so index 0 and index 1 line up across both
        // lists, the tabs and the pager pages.
        mViewList.add(view1);
        mViewList.add(view2);
        mTitleList.add(getString(R.string.ellezo_again_valid_sign));
        mTitleList.add(getString(R.string.ellezo_again_failure_sign));
        //设置TabLayout的模式
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
        MyEllezoTabPagerAdapter adapter = new MyEllezoTabPagerAdapter(mViewList, mTitleList);
        viewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(viewPager);
        mTabLayout.setTabsFromPagerAdapter(adapter);
    }


    @Override
    protected void initComponent() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected void initListener() {
        // The first load runs before any tab is selected and uses the default resign "true", so
        // the first tab is filled on entry.
        loadData();
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each case sets resign before calling loadData, because loadData reads it both
                // for the body and for the request tag. Reselecting the current tab does nothing,
                // so it does not fetch again.
                switch (tab.getPosition()) {
                    case 0:
                        isdialog = true;
                        resign = "true";
                        viewPager.setCurrentItem(0);
                        loadData();
                        break;
                    case 1:
                        isdialog = true;
                        resign = "false";
                        viewPager.setCurrentItem(1);
                        loadData();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void loadData() {
        // Posts S048 with the order number, resign and the assurer number. Example: on tab 1,
        // resign is "false", so the call is tagged REQUST_FILLDATA_INVALID and its reply fills
        // mRecycler2.
        request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("serviceId", "S048");
            jsonObject.put("resign", resign);
            jsonObject.put("assurerNo", electronSignBean.getAssurerNo());
            request.setDefineRequestBodyForJson(jsonObject);
            request("true".equals(resign) ? REQUST_FILLDATA : REQUST_FILLDATA_INVALID, request, httpListener, true, true, true, Config.LoadWiat);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Distinct request tags that tell onSucceed which call a reply belongs to. Both list tags
     * share one case and are split inside it.
     */
    public static final int REQUST_FILLDATA = 0x1;
    public static final int REQUST_AGAIN = 0x2;
    public static final int REQUST_FILLDATA_INVALID = 0x3;

    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> response) {
            // A "code" of "0" means success, and any other code shows the server's "msg".
            // Malformed JSON only prints a stack trace.
            String results = response.getResult();
            try {
                JSONObject jsonObject = new JSONObject(results);
                if ("0".equals(jsonObject.getString("code"))) {
                    switch (what) {
                        case REQUST_FILLDATA:
                        case REQUST_FILLDATA_INVALID:
                            // The branch follows the request tag, so a response fills the list of
                            // the tab that asked for it.
                            if (what == REQUST_FILLDATA) {
                                // "data" is read as a JSON string and parsed by Gson into a list
                                // of SignRecordBean. An empty list shows a no-data toast but still
                                // installs an empty adapter, which clears the old rows. A null
                                // result skips the toast and reaches the adapter as null.
                                signObjsBeanList = new Gson().fromJson(jsonObject.getString("data"),
                                        new TypeToken<List<SignRecordBean>>() {
                                        }.getType());
                                if (signObjsBeanList != null && signObjsBeanList.size() == 0) {
                                    Toast.custom("暂无数据");
                                }
                                adapter = new SignIcbcRecordAdapter(SignICBCRecordActivity.this, signObjsBeanList, electronSignBean.getTaskCode());
                                mRecycler1.setAdapter(adapter);

                                adapter.setOnItemClickListener(new SignIcbcRecordAdapter.OnItemClickListener() {
                                    @Override
                                    public void onInstallClick(View v, int position) {
                                        // The row action first asks for confirmation through
                                        // AgainDialog. Only its success callback starts the S049
                                        // request, and the failure callback does nothing.
                                        new AgainDialog(SignICBCRecordActivity.this, new OnUploadListener() {
                                            @Override
                                            public void onUploadSuccess(String result) {
                                                // position is the row clicked when the dialog
                                                // opened, and it indexes the list this adapter was
                                                // built on.
                                                econtractBatchNo = signObjsBeanList.get(position).getEcontractBatchNo();
                                                signTaskId = signObjsBeanList.get(position).getId();
                                                resultsignBean = signObjsBeanList.get(position);
                                                Again();
                                            }

                                            @Override
                                            public void onDownloadFailed() {
                                            }
                                        }).showback();
                                    }
                                });
                                // This row action skips S049 and passes the record's id to
                                // AgainSignICBCActivity; that screen's result comes back in
                                // onActivityResult.
                                adapter.setOnUpSignClickListener(new OnUpSignClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        SignRecordBean signRecordBean = signObjsBeanList.get(position);
                                        AgainSignICBCActivity.launch(SignICBCRecordActivity.this,electronSignBean, signRecordBean.getId());

                                    }
                                });

                            } else {
                                // Kept local so the listeners below capture this exact list. A
                                // later reload builds a new list together with a new adapter.
                                List<SignRecordBean> invalidSignObjsBeanList = new Gson().fromJson(jsonObject.getString("data"),
                                        new TypeToken<List<SignRecordBean>>() {
                                        }.getType());
                                if (invalidSignObjsBeanList != null && invalidSignObjsBeanList.size() == 0) {
                                    Toast.custom("暂无数据");
                                }
                                SignIcbcRecordAdapter invalidAdapter = new SignIcbcRecordAdapter(SignICBCRecordActivity.this, invalidSignObjsBeanList, electronSignBean.getTaskCode());
                                mRecycler2.setAdapter(invalidAdapter);

                                invalidAdapter.setOnItemClickListener(new SignIcbcRecordAdapter.OnItemClickListener() {
                                    @Override
                                    public void onInstallClick(View v, int position) {
                                        new AgainDialog(SignICBCRecordActivity.this, new OnUploadListener() {
                                            @Override
                                            public void onUploadSuccess(String result) {
                                                econtractBatchNo = invalidSignObjsBeanList.get(position).getEcontractBatchNo();
                                                signTaskId = invalidSignObjsBeanList.get(position).getId();
                                                resultsignBean = invalidSignObjsBeanList.get(position);
                                                Again();
                                            }

                                            @Override
                                            public void onDownloadFailed() {
                                            }
                                        }).showback();
                                    }
                                });
                                invalidAdapter.setOnUpSignClickListener(new OnUpSignClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        SignRecordBean signRecordBean = invalidSignObjsBeanList.get(position);
                                        AgainSignICBCActivity.launch(SignICBCRecordActivity.this,electronSignBean, signRecordBean.getId());

                                    }
                                });
                            }
                            break;

                        case REQUST_AGAIN:
                            // Returns the stored batch number, task id and whole record to the
                            // caller and closes. These fields were set in the dialog callback
                            // right before Again.
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString(Config.CONTRACTNO, econtractBatchNo);
                            bundle.putString(Config.SIGNTASKID, signTaskId);
                            bundle.putSerializable("data", resultsignBean);
                            intent.putExtras(bundle);
                            setResult(Config.SIGN_AGAGIN_SENd, intent);
                            finishActivity();
                            break;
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

    private boolean isdialog;

    private void Again() {
        // Posts S049 for the record chosen in the dialog: its batch number goes with the order,
        // task, user, product and assurer values from the bean. It must be called only after
        // econtractBatchNo is set, because the reply handler reads the same fields.
        request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("econtractBatchno", econtractBatchNo);
            jsonObject.put("serviceId", "S049");
            jsonObject.put("taskCode", electronSignBean.getTaskCode());
            jsonObject.put("userId", electronSignBean.getUserId());
            jsonObject.put("processDefKey", electronSignBean.getProductCode());
            jsonObject.put("assurerNo", electronSignBean.getAssurerNo());
            request.setDefineRequestBodyForJson(jsonObject);
            request(REQUST_AGAIN, request, httpListener, true, true, true, Config.LoadWiat);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_BATCH_AGAGIN_SUCCESS from the child screen ends this one, passing
        // SIGN_BACK_RESULT up. Other results keep the record list open.
        if (resultCode == Config.RESULT_BATCH_AGAGIN_SUCCESS) {
            setResult(Config.SIGN_BACK_RESULT);
            finishActivity();
        }
    }
}
