/*
 * Lets the user search cars by keyword and returns the chosen car to the caller. Each search POSTs
 * the shared keyword field to the order bean's host URL plus /car/searchCars. The listener then
 * replaces the list's adapter with the results and toggles an empty-result view. A search runs at
 * launch when a keyword was given, on each non-empty text change and on submit. Tapping a row sets
 * RESULT_BACK with the car and keyword and closes the screen.
 */
package com.ellezo.carsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellezo.carsdk.R;
import com.ellezo.carsdk.adapter.CarSearchAdapter;
import com.ellezo.carsdk.base.BaseActivity;
import com.ellezo.carsdk.bean.CarSearchListBean;
import com.ellezo.carsdk.bean.OrderInformationBean;
import com.ellezo.carsdk.config.EllezoConfig;
import com.ellezo.carsdk.http.Result;
import com.ellezo.carsdk.http.SimpleHttpListener;
import com.ellezo.carsdk.http.StringRequest;
import com.ellezo.carsdk.util.IntentUtil;
import com.ellezo.carsdk.util.ToastUtils;
import com.yolanda.nohttp.RequestMethod;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆选择Activity
 */

public class SearchCarActivity extends BaseActivity {
    /**
     * Extra key for the search text, used both at launch and in the returned result, where
     * onItemClick writes the same literal.
     */
    public static final String KEYWORD = "keywork";
    /**
     * Request id sent with every search; the listener does not branch on it.
     */
    public final int REQUST_CARSEARCH = 0;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    CarSearchAdapter adapter;
    String keyword = "";
    private boolean type;
    SearchView searchView;
    /**
     * Latest results: the row click handler reads this field at click time, and it is the same
     * list the current adapter shows.
     */
    List<CarSearchListBean> bean;
    LinearLayout mNoSearchLin;
    StringRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_car_activity_car_search);
    }

    public static void launch(Activity activity, int RequestCode, OrderInformationBean bean, String keyword) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("OrderBean", bean);
        bundle.putString(KEYWORD, keyword);
        IntentUtil.startActivtyForResult(activity, SearchCarActivity.class, bundle, RequestCode);
    }

    OrderInformationBean orderInformationBean;

    @Override
    protected void findWidgets() {
        initToolbar("");
        mToolbar.setNavigationIcon(R.mipmap.ellezo_iv_back);
        orderInformationBean = (OrderInformationBean) getIntent().getSerializableExtra("OrderBean");
        recyclerView = findViewById(R.id.recyclerView);
        mNoSearchLin = findViewById(R.id.lin_search_no);
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        keyword = getIntent().getStringExtra(KEYWORD);
        // Only a non-empty launch keyword starts a search; otherwise the list stays empty until
        // the user types.
        if (!TextUtils.isEmpty(keyword)) {
            loadData();
        }
    }

    @Override
    protected void initComponent() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void loadData() {
        // Sends whatever keyword holds at call time. The field keeps only the newest request,
        // which is the one onDestroy cancels.
        request = new StringRequest(orderInformationBean.getHostUrl() + "/car/searchCars", RequestMethod.POST);
        request.add("keyword", keyword);
        request(REQUST_CARSEARCH, request, httpListener, false, true, true, EllezoConfig.LoadWiat);
    }

    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> response) {
            try {
                String v = response.getResult();
                JSONObject jsonObject = new JSONObject(v);
                int code = jsonObject.getInt("code");
                // Only code 0 replaces the results; another code shows the server's msg and keeps
                // the previous list.
                if (code == 0) {
                    JSONObject object = new JSONObject(response.getResult());
                    bean = new Gson().fromJson(object.getString("data"), new TypeToken<List<CarSearchListBean>>() {
                        //注意这里需要将要转换的类型写进去
                    }.getType());
                    // An empty list shows the no-result view and hides the list; a null list
                    // leaves both visibilities as they were.
                    if (bean != null) {
                        if (bean.size() == 0) {
                            mNoSearchLin.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            mNoSearchLin.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                    // Each response gets a fresh adapter and click listener, so the previous
                    // results are replaced entirely.
                    adapter = new CarSearchAdapter(bean);
                    recyclerView.setAdapter(adapter);
                    adapter.SetOnItemClickListener(new CarSearchAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Bundle bundle = new Bundle();
                            // position indexes the list the current adapter shows, so the returned
                            // car is the one tapped; keyword is the text as it stands at the tap.
                            CarSearchListBean cardata = bean.get(position);
                            bundle.putSerializable("car", cardata);
                            bundle.putString("keywork",keyword);
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            // The caller reads the car under "car" and the keyword under "keywork"
                            // from the RESULT_BACK intent.
                            setResult(EllezoConfig.RESULT_BACK, intent);
                            finish();
                        }
                    });
                } else {
                    ToastUtils.custom(jsonObject.getString("msg"));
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ellezo_car_menu_car_serach, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setIconified(false);//输入框是否显示 true则只有一个搜索的图标
        searchView.setIconifiedByDefault(true);//设置展开后图标的样式,这里只有两种, 一种图标在搜索框外,一种在搜索框内
        SearchView.SearchAutoComplete mSearchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        // The query listener is attached only after this, so placing the launch keyword in the box
        // does not start another search besides the one findWidgets began.
        mSearchAutoComplete.setText(keyword);
        mSearchAutoComplete.setHint("请输入要搜索的品牌、车型、款式");
        mSearchAutoComplete.setHintTextColor(getResources().getColor(R.color.hrfaxselectvisit_gray_bg));
        mSearchAutoComplete.setTextColor(getResources().getColor(R.color.hrfaxselectvisit_gray_bg));
        mSearchAutoComplete.setTextSize(14);
        // A launch with a null keyword places the cursor at the start of the empty box.
        mSearchAutoComplete.setSelection(keyword == null ? 0 : keyword.length());
        // Returning true consumes the close action, so SearchView neither clears nor collapses the
        // box.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return true;
            }
        });
        //监听输入
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit searches for the typed text even when a text change already sent the same
                // keyword.
                keyword = query;
                loadData();
                return true;
            }

            //当搜索内容改变时触发该方法
            @Override
            public boolean onQueryTextChange(String query) {
                // Each non-empty change sends a new request, so several may be in flight, and the
                // list shows whichever response arrives last. Clearing the box sends nothing and
                // leaves the last results on screen.
                keyword = query;
                if (!TextUtils.isEmpty(keyword))
                    loadData();
                return true;
            }
        });
        //设置AutoCompleteTextView下拉项出现的阈值，也就是输入多少字符后触发下拉项显示
        mSearchAutoComplete.setThreshold(0);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Cancels only the request still held in the field, the most recent search, after
        // super.onDestroy has run.
        super.onDestroy();
        if (request != null)
            request.cancel();
    }
}
