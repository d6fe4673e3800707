/*
 * Lets the user pick a province and then a city from area lists fetched over HTTP, and hands the
 * choice back to the activity that launched it. Every request is a POST to the order bean's host
 * URL plus "/area/get", and all responses go through the one shared listener, which switches on
 * the request code. Loading the root list fills the first list. Tapping a province stores its code
 * and name, opens the right drawer and requests that province's children. Tapping a city stores it
 * and returns the result through toSendNext.
 */
package com.ellezo.carsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellezo.carsdk.R;
import com.ellezo.carsdk.adapter.CitySelectAdapter;
import com.ellezo.carsdk.base.BaseActivity;
import com.ellezo.carsdk.bean.ICBCBusinessCodeBean;
import com.ellezo.carsdk.bean.OrderInformationBean;
import com.ellezo.carsdk.config.EllezoConfig;
import com.ellezo.carsdk.http.Result;
import com.ellezo.carsdk.http.SimpleHttpListener;
import com.ellezo.carsdk.http.StringRequest;
import com.ellezo.carsdk.util.IntentUtil;
import com.ellezo.carsdk.view.CarSelectApplySideBar;
import com.ellezo.carsdk.view.MyDrawerLayout;
import com.yolanda.nohttp.RequestMethod;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CitySelectActivity extends BaseActivity {
    RecyclerView recyclerView,
            recyclerViewSecond,recyclerViewThree;
    MyDrawerLayout dl_layout;
    LinearLayoutManager manager;
    private TextView mUserDialog;
    CarSelectApplySideBar mSideBar;
    private StringRequest request;
    /**
     * Selection state written by the two click handlers and read by toSendNext to build the
     * result.
     */
    String provinceCode,provinceName,cityName,cityCode;
    /**
     * Request codes passed to request() and echoed back as `what` in onSucceed; they must stay
     * distinct or the switch would route a response to the wrong list.
     */
    public static final int REQUST_FIRST = 1;
    public static final int REQUST_Third = 3;
    private static final int NOHTTP_BANK_CITY = 2;
    /**
     * Each list is replaced by the response that fills it, and the click handlers index into it by
     * adapter position, so each list must be the same one given to its adapter.
     */
    private List<ICBCBusinessCodeBean> citylist,
            provincelist,countyList;
    OrderInformationBean orderInformationBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_car_activity_city_select);
        
    }

    /**
     * The caller receives the choice with result code EllezoConfig.RESULTFOR_CITY and the extras
     * "busiAreaName", "province_id" and "CITY_ID".
     */
    public static void launch(Activity activity, OrderInformationBean orderInfobean, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("OrderBean", orderInfobean);
        IntentUtil.startActivtyForResult(activity, CitySelectActivity.class, bundle, requestCode);
    }

    @Override
    protected void findWidgets() {
        initToolbar("城市选择");
        mToolbar.setNavigationIcon(R.mipmap.ellezo_iv_back);
        // Uses the key "OrderBean" written by launch. Every later request reads the host URL from
        // this bean, so the activity needs to be started with it.
        orderInformationBean = (OrderInformationBean)getIntent().getSerializableExtra("OrderBean");
        recyclerView = (RecyclerView) findView(R.id.recyclerview);
        recyclerViewSecond = (RecyclerView) findView(R.id.recyclerview_second);
        recyclerViewThree = (RecyclerView) findView(R.id.recyclerview_three);
        mSideBar = (CarSelectApplySideBar) findView(R.id.contact_zsidebar);
        mUserDialog = (TextView) findView(R.id.contact_dialog);
        dl_layout = (MyDrawerLayout) findView(R.id.dl_layout);
        // A zero ARGB value is fully transparent, so the content behind an open drawer is not
        // dimmed.
        dl_layout.setScrimColor(0);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewSecond.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewThree.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initComponent() {
        loadData();
    }

    @Override
    protected void initListener() {

        dl_layout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scrolling the first list closes the right drawer if it is open.
                if (dl_layout.isDrawerOpen(Gravity.RIGHT)) {
                    dl_layout.closeDrawers();
                }
            }
        });
        recyclerViewSecond.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll-state change in the second list hides the third list.
                recyclerViewThree.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void loadData() {
        request = new StringRequest(orderInformationBean.getHostUrl() + "/area/get",
                RequestMethod.POST);
        // parentId 0 requests the root level, whose response the REQUST_FIRST branch treats as
        // provinces.
        request.add("parentId", 0);
        request(REQUST_FIRST, request, httpListener, true, true
                , true ,EllezoConfig.LoadWiat);
    }

    /**
     * resust is the request code that decides which switch branch handles the response. The
     * province click passes NOHTTP_BANK_CITY.
     */
    private void loadDataToId(String areaId,int resust) {
        request = new StringRequest(orderInformationBean.getHostUrl() + "/area/get",
                RequestMethod.POST);
        request.add("parentId", areaId);
        request(resust, request, httpListener, true, true
                , true,EllezoConfig.LoadWiat);
    }
    private void loadThird(String id){
        request = new StringRequest(orderInformationBean.getHostUrl() + "/area/get",
                RequestMethod.POST);
        // Queries by "code" instead of "parentId". The response is routed to REQUST_Third.
        request.add("code",id);
        request(REQUST_Third,request,httpListener,true,true,true,EllezoConfig.LoadWiat);
    }
    private void toSendNext() {
        Intent intent = new Intent();
        // The names are joined with no separator, e.g. province "A" and city "B" give "AB".
        intent.putExtra("busiAreaName",provinceName+cityName);
        intent.putExtra("province_id", provinceCode);
        intent.putExtra("CITY_ID", cityCode);
        // The result is set before finish() so the caller receives it.
        setResult(EllezoConfig.RESULTFOR_CITY,intent);
        finish();
    }

    /**
     * Shared by every request in this activity. `what` identifies which load produced the
     * response.
     */
    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> response) {
            super.onSucceed(what, response);
            String result = response.getResult();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // getString throws JSONException if "code" is missing, and the catch below handles
                // it. Any code other than "0" leaves the lists and views unchanged.
                String state = jsonObject.getString("code");
                if("0".equals(state)){
                    switch (what) {
                        case REQUST_FIRST:             //第一城市列表
                            Gson gson = new Gson();
                            // The "data" field is read as a JSON array string and parsed by Gson
                            // into beans.
                            provincelist = gson.fromJson(jsonObject.getString("data"), new TypeToken<List<ICBCBusinessCodeBean>>() {
                            }.getType());
                            // Drop Hong Kong, Macau and Taiwan from the province list
                            if (provincelist != null) {
                                int size = provincelist.size();
                                // After a removal, i and size both drop by one so the element that
                                // shifted into slot i is checked next. With [A, X, B] and X
                                // matching at i=1, the list becomes [A, B], i returns to 1 after
                                // the increment, and B is tested before the loop ends at size 2.
                                for (int i = 0; i < size; i++) {
                                    if ("810000".equals(provincelist.get(i).getAreaId()) ||
                                            "820000".equals(provincelist.get(i).getAreaId())
                                            || "710000".equals(provincelist.get(i).getAreaId())) {
                                        provincelist.remove(i);
                                        i -= 1;
                                        size -= 1;
                                    }
                                }
                            }
                            // A new adapter replaces any earlier one. The listener captures this
                            // adapter and the current provincelist.
                            final CitySelectAdapter adapter = new CitySelectAdapter(CitySelectActivity.this, provincelist);
                            recyclerView.setAdapter(adapter);
                            adapter.setOnItemClickListener(new CitySelectAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // The position comes from the adapter built on provincelist,
                                    // so it indexes the same filtered list.
                                    provinceCode  = provincelist.get(position).getAreaId();
                                    provinceName = provincelist.get(position).getName();
                                    cityName = "";
                                    cityName = "";
                                    // Marks the tapped row as current, then refreshes so the
                                    // highlight is redrawn.
                                    adapter.setCurrentPosition(position);
                                    adapter.notifyDataSetChanged();
                                    // The drawer opens at once. The city list inside it is filled
                                    // only when the NOHTTP_BANK_CITY response arrives.
                                    dl_layout.openDrawer(Gravity.RIGHT);
                                    loadDataToId(provinceCode,NOHTTP_BANK_CITY);
                                }
                            });
                            break;
                        case NOHTTP_BANK_CITY:
                            gson = new Gson();
                            // Each province tap replaces citylist and its adapter, so city taps
                            // always index the most recently loaded province's cities.
                            citylist = gson.fromJson(jsonObject.getString("data"), new TypeToken<List<ICBCBusinessCodeBean>>() {
                            }.getType());
                            final CitySelectAdapter cityadapter = new CitySelectAdapter(CitySelectActivity.this, citylist);
                            recyclerViewSecond.setAdapter(cityadapter);
                            cityadapter.setOnItemClickListener(new CitySelectAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    cityCode = citylist.get(position).getAreaId();
                                    cityName = citylist.get(position).getName();
                                    dl_layout.openDrawer(Gravity.RIGHT);
                                    // Picking a city finishes the activity with the province and
                                    // city stored so far.
                                    toSendNext();
                                }
                            });
                            break;
                        case REQUST_Third:
                            gson = new Gson();
                            // The parsed list is only stored here; no adapter is bound to it in
                            // this branch.
                            countyList = gson.fromJson(jsonObject.getString("data"), new TypeToken<List<ICBCBusinessCodeBean>>() {
                            }.getType());

                            break;
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and the lists keep their previous contents.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what) {
            super.onFailed(what);

        }
        @Override
        public void onFinish(int i) {
            super.onFinish(i);
        }

    };
}
