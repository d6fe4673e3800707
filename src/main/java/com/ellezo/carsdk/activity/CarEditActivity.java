/*
 * Lets the user type a car's brand, series and model, or open a search screen, and returns the
 * choice to the caller as a CarSearchListBean. Submit checks the three fields in turn, joins them
 * with "-" into the bean's name with type "2", and returns it under RESULT_BACK. A search result
 * that comes back is split on "-" to fill the fields again. The exit menu item returns
 * RESULT_EXIT, and a RESULT_EXIT from the search screen is handled with finishActivity.
 */
package com.ellezo.carsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellezo.carsdk.R;
import com.ellezo.carsdk.base.BaseActivity;
import com.ellezo.carsdk.bean.CarSearchListBean;
import com.ellezo.carsdk.bean.OrderInformationBean;
import com.ellezo.carsdk.config.EllezoConfig;
import com.ellezo.carsdk.util.IntentUtil;
import com.ellezo.carsdk.util.ToastUtils;

public class CarEditActivity extends BaseActivity {

    EditText mBrandEt;
    EditText mSeriesEt;
    EditText mVehicleEt;
    TextView mSubmitTv;
    LinearLayout mSearchLin;
    OrderInformationBean orderInformationBean;
    MenuItem ItemExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_car_edit);
    }

    public static void launch(Activity activity, OrderInformationBean orderInformationBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("OrderBean", orderInformationBean);

        // The caller receives this screen's result under request code 124.
        IntentUtil.startActivtyForResult(activity, CarEditActivity.class, bundle, 124);
    }

    @Override
    protected void findWidgets() {
        initToolbar("二手车评估");
        // The order bean is only passed on to the search screen.
        orderInformationBean = (OrderInformationBean) getIntent().getSerializableExtra("OrderBean");
        mToolbar.setNavigationIcon(R.mipmap.ellezo_iv_back);
        mBrandEt = findView(R.id.et_brand);
        mSeriesEt = findView(R.id.et_series);
        mVehicleEt = findView(R.id.et_vehicle);
        mSubmitTv = findView(R.id.tv_submit);
        mSearchLin = findView(R.id.lin_search);

    }

    @Override
    protected void initComponent() {
        mSubmitTv.setText(getString(R.string.ellezo_car_confirm));
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void initListener() {

        edittextOnclick(mBrandEt);
        edittextOnclick(mSeriesEt);
        edittextOnclick(mVehicleEt);

        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.action_exit) {
                    // RESULT_EXIT lets the caller tell a full exit apart from a normal back.
                    setResult(EllezoConfig.RESULT_EXIT);
                    finish();
                }
                return true;
            }
        });
        mSearchLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search screen is opened for result code 1234, but onActivityResult checks
                // only the result code, not the request code.
                SearchCarActivity.launch(CarEditActivity.this, 1234, orderInformationBean, "");
            }
        });
        mSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String brand = mBrandEt.getText().toString().trim();
                String series = mSeriesEt.getText().toString().trim();
                String vehicle = mVehicleEt.getText().toString().trim();

                // Fields are checked in form order, and only the first empty one is reported; the
                // toast joins the "please" prefix with that field's name.
                if (TextUtils.isEmpty(brand)) {
                    ToastUtils.custom(getString(R.string.ellezo_car_please) + getString(R.string.ellezo_car_brand));
                    return;
                }
                if (TextUtils.isEmpty(series)) {
                    ToastUtils.custom(getString(R.string.ellezo_car_please) + getString(R.string.ellezo_car_series));
                    return;
                }
                if (TextUtils.isEmpty(vehicle)) {
                    ToastUtils.custom(getString(R.string.ellezo_car_please) + getString(R.string.ellezo_car_vehicle));
                    return;
                }
                CarSearchListBean carSearchListBean = new CarSearchListBean();
                // Joined with "-" so onActivityResult, or the caller, can split it back into the
                // three parts; a "-" typed inside a field would add extra parts.
                carSearchListBean.setName(brand + "-" + series + "-" + vehicle);
                carSearchListBean.setType("2");
                Intent intent = new Intent();
                Bundle intentBundle = new Bundle();
                intentBundle.putSerializable("car", carSearchListBean);
                intent.putExtras(intentBundle);
                setResult(EllezoConfig.RESULT_BACK, intent);
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_exit, menu);
        ItemExit = menu.findItem(R.id.action_exit);
        return super.onCreateOptionsMenu(menu);
    }

    private void edittextOnclick(EditText editText) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // consume the enter key
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == EllezoConfig.RESULT_BACK) {
            Bundle bundle = data.getExtras();
            // data and its "car" extra are used without null checks, so a RESULT_BACK from the
            // search screen must carry both.
            CarSearchListBean bean = (CarSearchListBean) bundle.getSerializable("car");
            String result = bean.getName();
            if (!TextUtils.isEmpty(result)) {
                // The first part fills brand, the second fills series, and all later parts are
                // joined with no separator for the model: "A-B-C-D" gives A, B and "CD". With a
                // single part, series is left as it was and model is cleared.
                String[] results = result.split("-");
                StringBuilder des = new StringBuilder();
                for (int i = 0; i < results.length; i++) {
                    if (i == 0) {
                        mBrandEt.setText(results[i]);
                    } else if (i == 1) {
                        mSeriesEt.setText(results[i]);
                    } else {
                        des.append(results[i]);
                    }
                }
                mVehicleEt.setText(des.toString());
            }
        } else if (resultCode == EllezoConfig.RESULT_EXIT) {
            // An exit chosen on the search screen is handled here through the base class's
            // finishActivity.
            finishActivity();
        }
    }
}
