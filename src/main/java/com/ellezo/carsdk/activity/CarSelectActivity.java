/*
 * Lets the user pick a car in three steps and returns the chosen model to the caller through
 * setResult with EllezoConfig.RESULTFOR_CARSELECT. The steps are a letter-indexed brand list, a
 * series list in a right-hand drawer, and a spec list shown beside it. Every server call is posted
 * to the host URL of the OrderInformationBean passed to launch, tagged with a what id of 0, 1 or
 * 2. One shared listener switches on that id to fill the matching list. A brand click loads
 * series, a series click loads specs, and a spec click ends the screen; a result from the search
 * screen can skip some of these steps.
 */
package com.ellezo.carsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellezo.carsdk.R;
import com.ellezo.carsdk.adapter.CarSeriesAdapter;
import com.ellezo.carsdk.adapter.CarspecsAdapter;
import com.ellezo.carsdk.adapter.MySelectCarHolder;
import com.ellezo.carsdk.base.BaseActivity;
import com.ellezo.carsdk.bean.CarBrandListBean;
import com.ellezo.carsdk.bean.CarSearchListBean;
import com.ellezo.carsdk.bean.CarSeriesBean;
import com.ellezo.carsdk.bean.CarspecsBean;
import com.ellezo.carsdk.bean.OrderInformationBean;
import com.ellezo.carsdk.config.EllezoConfig;
import com.ellezo.carsdk.http.Result;
import com.ellezo.carsdk.http.SimpleHttpListener;
import com.ellezo.carsdk.http.StringRequest;
import com.ellezo.carsdk.interf.DecorationCallback;
import com.ellezo.carsdk.util.IntentUtil;
import com.ellezo.carsdk.util.ToastUtils;
import com.ellezo.carsdk.util.Utils;
import com.ellezo.carsdk.view.CarSelectApplySideBar;
import com.ellezo.carsdk.view.MyDrawerLayout;
import com.ellezo.carsdk.view.PinnedSectionDecoration;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能：车辆选择
 */
public class CarSelectActivity extends BaseActivity {
    /**
     * Brand list adapter; it stays null until the brand response arrives, so the side bar listener
     * checks it before scrolling.
     */
    MySelectCarHolder carBrandAdapter;
    CarSeriesAdapter carSeriesAdapter;
    CarspecsAdapter carspecsAdapter;
    RecyclerView recyclerView;
    RecyclerView recyclerViewSecond;
    RecyclerView recyclerViewThree;
    /**
     * Filled from the CARBRANDLIST response; positions in it match adapter positions, which the
     * side bar, the pinned headers and the brand click handler all rely on.
     */
    List<CarBrandListBean> carbrandlist;
    List<CarSeriesBean> carserieslist;
    List<CarspecsBean> carspecslist;
    CarSelectApplySideBar mSideBar;
    private TextView mUserDialog;
    LinearLayoutManager manager;
    MyDrawerLayout dl_layout;
    LinearLayout mThreeLin;  //点击电击时右侧三级列表的布局

    /**
     * One bundle reused for every spec click, so keys written by an earlier click stay in it until
     * they are overwritten.
     */
    private Bundle bundleTo = new Bundle();// 传递的数据来源
    String carlogo;
    String brand;
    /**
     * Sent to the search screen so it can show the previous query, and replaced by the "keywork"
     * value it returns.
     */
    String keyword = "";    //模糊查询输入的内容
    TextView mInputTv;
    private CarSearchListBean car;
    OrderInformationBean orderInformationBean;

    /**
     * These three values are the what ids passed to request() by loadData, CarSeriesloadData and
     * CarSpecsData, and the cases httpListener switches on; they must stay 0, 1 and 2 to match
     * those calls.
     */
    private final int CARBRANDLIST = 0;
    private final int CARSERIES = 1;
    private final int CARSPECS = 2;

    public static final String CARID = "carid";
    public static final String CARNAME = "carname";
    public static final String CARLOGO = "carlogo";
    public static final String CARPRICE = "carprice";
    public static final String INLET = "inlet";
    public static final String CARBRANDID = "cardBrandId";
    public static final String CARSERIEID = "carserieid";
    public static final String FACTORYNAME = "factoryName";
    /**
     * Index of the highlighted series row; -1 means none, and it is reset to -1 whenever a new
     * brand is picked.
     */
    int secondPosition = -1;
    /**
     * Starts this screen for a result, carrying the order bean under "OrderBean"; that bean is
     * needed because every request URL is built from its getHostUrl().
     */
    public static void launch(Activity activity, OrderInformationBean data, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("OrderBean", data);
        IntentUtil.startActivtyForResult(activity, CarSelectActivity.class, bundle, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_car_activity_carselect);
    }

    @Override
    protected void findWidgets() {
        initToolbar("车辆选择");
        mToolbar.setNavigationIcon(R.mipmap.ellezo_iv_back);
        // loadData dereferences orderInformationBean, so it has to be read here before any request
        // is built.
        orderInformationBean = (OrderInformationBean) getIntent().getSerializableExtra("OrderBean");
        recyclerView = (RecyclerView) findView(R.id.recyclerview);
        recyclerViewSecond = (RecyclerView) findView(R.id.recyclerview_second);
        recyclerViewThree = (RecyclerView) findView(R.id.recyclerview_three);
        mSideBar = (CarSelectApplySideBar) findView(R.id.contact_zsidebar);
        mUserDialog = (TextView) findView(R.id.contact_dialog);
        dl_layout = (MyDrawerLayout) findView(R.id.dl_layout);
        mInputTv = (TextView) findView(R.id.tv_input);

        // A scrim colour of 0 is fully transparent, so the brand list stays visible while the
        // series drawer is open.
        dl_layout.setScrimColor(0);
        // The brand list keeps its own manager in a field because the side bar scrolls through it.
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerViewSecond.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewThree.setLayoutManager(new LinearLayoutManager(this));

        mThreeLin = (LinearLayout) findView(R.id.lin_three);
    }

    @Override
    protected void initComponent() {
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_BACK comes from the search screen. The sidebar and spec list are hidden, and the
        // chosen car's brand series are loaded, which opens the drawer when they arrive.
        if (resultCode == EllezoConfig.RESULT_BACK) {
            Bundle bundle = data.getExtras();
            car = (CarSearchListBean) bundle.getSerializable("car");
            keyword = bundle.getString("keywork");
            mSideBar.setVisibility(View.GONE);
            mThreeLin.setVisibility(View.GONE);
            recyclerViewThree.setVisibility(View.GONE);
            factoryName = car.getFactoryName();
            CarSeriesloadData(car.getBrandId());
            // Type "1" names a series, so its specs are also requested, and the spec list is shown
            // once they arrive.
            if(car.getType().equals("1")){
                CarSpecsData(car.getSeriId());
            }
            // Type "2" names a complete model, so the result is returned at once with the same
            // keys a spec click uses, without waiting for the requests started above.
            if(car.getType().equals("2")){
                Bundle bundles = new Bundle();
                bundles.putString(CARBRANDID, car.getBrandId());
                bundles.putString(CARSERIEID, car.getSeriId());
                bundles.putString(CARID, car.getSpecId());
                bundles.putString(CARPRICE, car.getAdvisePrics());
                bundles.putString(CARNAME, car.getName());
                bundles.putString(INLET, car.getInlet());
                bundles.putString(FACTORYNAME, factoryName);
                Intent intent = new Intent();
                intent.putExtras(bundles);
                setResult(EllezoConfig.RESULTFOR_CARSELECT, intent);
                finish();
            }
        }else if(resultCode ==EllezoConfig.RESULT_EXIT){
            finishActivity();
        }
    }

    @Override
    protected void initListener() {
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Opens the search screen with request code 1234; its result comes back through
                // onActivityResult.
                if (menuItem.getItemId() == R.id.action_search) {
                    SearchCarActivity.launch(CarSelectActivity.this, 1234, orderInformationBean, keyword);
                }
                return true;
            }
        });
        //按首字母定位品牌列表
        mSideBar.setOnTouchingLetterChangedListener(new CarSelectApplySideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (carBrandAdapter != null) {
                    // Linear scan for the first brand whose first letter equals the touched one,
                    // compared case-sensitively. For example, touching "B" scrolls the first brand
                    // with "B" to the top at offset 0; if no brand matches, nothing moves.
                    for (int i = 0; i < carbrandlist.size(); i++) {
                        if (s.equals(carbrandlist.get(i).getFirstletter())) {
                            manager.scrollToPositionWithOffset(i, 0);
                            break;
                        }
                    }
                }
            }
        });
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
        //当屏幕拖动时。二级列表关闭
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change of the brand list closes an open series drawer.
                if (dl_layout.isDrawerOpen(Gravity.RIGHT)) {
                    dl_layout.closeDrawers();
                }
            }
        });

        //当屏幕拖动时。三级列表关闭
        recyclerViewSecond.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scrolling the series list hides the spec column, because its contents belong to
                // the series clicked earlier.
                mThreeLin.setVisibility(View.GONE);
                recyclerViewThree.setVisibility(View.GONE);
            }
        });

        mInputTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarEditActivity.launch(CarSelectActivity.this, orderInformationBean);
            }
        });
    }
    /**
     * Shared by all three loaders; each call replaces it, so onDestroy can cancel only the most
     * recent request.
     */
    StringRequest request;
    @Override
    public void loadData() {
        // The brand list request takes no parameters; getInitValue then may queue series and spec
        // requests from extras.
        request = new StringRequest(orderInformationBean.getHostUrl() + "/car/carBrandList", RequestMethod.POST);
        request(0, request, httpListener, true, true, true, EllezoConfig.LoadWiat);
        getInitValue();
    }

    /**
     * Requests the series of one brand; the CARSERIES case fills and opens the drawer.
     */
    private void CarSeriesloadData(String brandId) {
        request = new StringRequest(orderInformationBean.getHostUrl() + "/car/carSeries", RequestMethod.POST);
        request.add("brandId", brandId);
        request(1, request, httpListener, true, true, true, EllezoConfig.LoadWiat);
    }

    /**
     * Requests the specs of one series; the CARSPECS case fills and shows the third list.
     */
    private void CarSpecsData(String serieId) {
        request = new StringRequest(orderInformationBean.getHostUrl() + "/car/carSpecs", RequestMethod.POST);
        request.add("serieId", serieId);
        request(2, request, httpListener, true, true, true, EllezoConfig.LoadWiat);
    }

    /**
     * Reads optional extras: "one" is used as a brand id to preload series, and "two" as a series
     * id to preload specs.
     */
    private void getInitValue() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String carName = bundle.getString("carName");
            String one = bundle.getString("one");
            String two = bundle.getString("two");
            if (!TextUtils.isEmpty(carName)) {
            }
            if (!TextUtils.isEmpty(one)) {
                CarSeriesloadData(one);
            }
            if (!TextUtils.isEmpty(two)) {
                CarSpecsData(two);
            }
        }
    }

    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> response) {
            try {
                // A response counts as success only when its "code" field is the string "0";
                // otherwise the server's "msg" is shown as a toast. Malformed JSON or a missing
                // field throws and is only printed, leaving the lists as they were.
                JSONObject jsonObject = new JSONObject(response.getResult());
                if ("0".equals(jsonObject.getString("code"))) {
                    switch (what) {
                        case CARBRANDLIST:
                            // Gson maps the "data" array to brand beans through a TypeToken,
                            // because List<CarBrandListBean> cannot be passed as a plain class.
                            carbrandlist = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<List<CarBrandListBean>>() {
                            }.getType());
                            carBrandAdapter = new MySelectCarHolder(CarSelectActivity.this, carbrandlist);
                            recyclerView.setAdapter(carBrandAdapter);
                            // Gives the side bar the centered TextView it uses while a letter is
                            // being touched.
                            mSideBar.setTextView(mUserDialog);//设置中间悬浮图标

                            for (int i = 0; i < carbrandlist.size(); i++) {
                                if (!TextUtils.isEmpty(carbrandlist.get(i).getFirstletter())) {
                                    lette.add(carbrandlist.get(i).getFirstletter());
                                }
                            }
                            List<String> newlist = new ArrayList<String>();
                            for (String cell : lette) {
                                if (!newlist.contains(cell)) {
                                    newlist.add(cell);
                                }
                            }
                            // A brand with an empty first letter is grouped under "#", as the
                            // loop above skips empty ones.
                            // Rows whose ids differ from the previous row start a new pinned
                            // header.
                            recyclerView.addItemDecoration(new PinnedSectionDecoration(CarSelectActivity.this, new DecorationCallback() {

                                @Override
                                public long getGroupId(int position) {
                                    // The group id is the upper-cased first character's code. For
                                    // example, "a" and "A" both give 65, so brands starting with
                                    // either share one "A" header.
                                    String letter = carbrandlist.get(position).getFirstletter();
                                    return TextUtils.isEmpty(letter) ? '#' : Character.toUpperCase(letter.charAt(0));
                                }

                                @Override
                                public String getGroupFirstLine(int position) {
                                    String letter = carbrandlist.get(position).getFirstletter();
                                    return TextUtils.isEmpty(letter) ? "#" : letter.substring(0, 1).toUpperCase();
                                }
                            }));
                            // Brand clicks can be wired only now, because the adapter did not
                            // exist before this response.
                            setAdapter();
                            break;
                        case CARSERIES:
                            carserieslist = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<List<CarSeriesBean>>() {
                            }.getType());
                            // Passing secondPosition keeps the previously highlighted series row,
                            // or no highlight when it is -1.
                            carSeriesAdapter = new CarSeriesAdapter(CarSelectActivity.this, carserieslist, secondPosition);
                            recyclerViewSecond.setAdapter(carSeriesAdapter);
                            carSeriesAdapter.setOnItemClickListener(new CarSeriesAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // The click stores its index, series id and factory name; the
                                    // factory name is later copied into the result when a spec is
                                    // picked.
                                    secondPosition = position;
                                    carSeriesAdapter.setSecondPosition(position);
                                    carSeriesAdapter.notifyDataSetChanged();
                                    serieId = carserieslist.get(position).getId();
                                    factoryName = carserieslist.get(position).getFactoryName();
                                    mThreeLin.setVisibility(View.GONE);
                                    recyclerViewThree.setVisibility(View.GONE);
                                    CarSpecsData(serieId);
                                }
                            });
                            // The spec column stays hidden until specs for a series are loaded.
                            mThreeLin.setVisibility(View.GONE);
                            recyclerViewThree.setVisibility(View.GONE);
                            dl_layout.openDrawer(Gravity.RIGHT);
                            break;
                        case CARSPECS:
                            carspecslist = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<List<CarspecsBean>>() {
                            }.getType());
                            // -1 starts the spec list with no row highlighted.
                            carspecsAdapter = new CarspecsAdapter(CarSelectActivity.this, carspecslist, -1);
                            recyclerViewThree.setAdapter(carspecsAdapter);
                            carspecsAdapter.setOnItemClickListener(new CarspecsAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    CarspecsBean carspecsBean = carspecslist.get(position);
                                    // The result carries the spec id, name, factory name and inlet
                                    // from the current series or search selection.
                                    bundleTo.putString(CARID, carspecsBean.getId());
                                    bundleTo.putString(CARNAME, carspecsBean.getCarName());
                                    bundleTo.putString(CARLOGO, carlogo);
                                    bundleTo.putString(FACTORYNAME, factoryName);
                                    bundleTo.putString(INLET, carspecsBean.getInlet());
                                    // An empty or null advised price is returned as "", so the
                                    // caller always finds a string under CARPRICE.
                                    if(TextUtils.isEmpty(carspecsBean.getAdvisePrics())){
                                        bundleTo.putString(CARPRICE,"");
                                    }else{
                                        bundleTo.putString(CARPRICE, carspecsBean.getAdvisePrics());
                                    }
                                    Intent intent = new Intent();
                                    intent.putExtras(bundleTo);
                                    setResult(EllezoConfig.RESULTFOR_CARSELECT, intent);
                                    finish();
                                    finish();
                                }
                            });
                            // The drawer is opened here too, because a spec response can arrive
                            // through getInitValue or a search result without a series click.
                            dl_layout.openDrawer(Gravity.RIGHT);
                            mThreeLin.setVisibility(View.VISIBLE);
                            recyclerViewThree.setVisibility(View.VISIBLE);
                            break;
                    }
                } else {
                    // Any code other than "0" leaves the current lists untouched.
                    ToastUtils.custom(jsonObject.getString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what) {
            super.onFailed(what);

        }
    };
    /**
     * First letters of loaded brands; entries are appended each time a brand response arrives.
     */
    List<String> lette = new ArrayList<>();//首字母集合
    String BrandId = "";
    /**
     * Id of the last clicked series, set in the series click handler.
     */
    String serieId = "";
    /**
     * Set from the last clicked series or from a search result, then copied into the returned
     * bundle.
     */
    String factoryName="";
    String type = "";

    private void setAdapter() {
        // Clicking a brand runs Utils.emptyBrandList on the list, then marks only the clicked
        // brand as checked and redraws. It resets the series highlight, hides the spec column and
        // closes the drawer. The drawer is reopened when the new series response arrives.
        carBrandAdapter.SetOnItemClickListener(new MySelectCarHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                brand = carbrandlist.get(position).getCarBrandName();
                BrandId = carbrandlist.get(position).getBrandId();
                Utils.emptyBrandList(carbrandlist);
                carbrandlist.get(position).setCheck(true);
                carBrandAdapter.notifyDataSetChanged();
                secondPosition = -1;
                mThreeLin.setVisibility(View.GONE);
                recyclerViewThree.setVisibility(View.GONE);

                if (dl_layout.isDrawerOpen(Gravity.RIGHT)) {
                    dl_layout.closeDrawers();
                }
                CarSeriesloadData(BrandId);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds action_search, whose clicks the toolbar listener handles.
        getMenuInflater().inflate(R.menu.ellezo_car_menu_gps_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the request still held in the field when the screen is destroyed.
        if (request != null) {
            request.cancel();
        }
    }
}
