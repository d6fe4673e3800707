/*
 * Shows a single image in a zoomable PhotoView, titled with the name passed to launch. When the
 * source extra is "EXAMPLE", Picasso loads the address built by Utils.PicChange from the order
 * bean's image URL and the passed path; for any other source, including null, it loads the path as
 * it is. All work happens in findWidgets, so the other hooks are empty.
 */
package com.ellezo.carsdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ellezo.carsdk.R;
import com.ellezo.carsdk.base.BaseActivity;
import com.ellezo.carsdk.bean.OrderInformationBean;
import com.ellezo.carsdk.util.IntentUtil;
import com.ellezo.carsdk.util.Utils;
import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoView;

/**
 * 查看图片界面
 */

public class LookExampleActivity extends BaseActivity {

    PhotoView mExampleIv;
    String path;
    String jumpsource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_car_activity_look_example);
    }

    public static void launch(Activity activity, String pathUrl, OrderInformationBean bean, String name, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("pathurl", pathUrl);
        bundle.putString("NAME", name);
        bundle.putString("source", source);
        bundle.putSerializable("OrderBean", bean);
        IntentUtil.start_activity(activity, LookExampleActivity.class, bundle);
    }

    @Override
    protected void findWidgets() {
        String name = getIntent().getStringExtra("NAME");
        jumpsource = getIntent().getStringExtra("source");
        initToolbar(name);
        mToolbar.setNavigationIcon(R.mipmap.ellezo_iv_back);
        path = getIntent().getStringExtra("pathurl");
        // The bean is read only in the EXAMPLE branch, so callers using another source may pass
        // null for it.
        OrderInformationBean bean = (OrderInformationBean) getIntent().getSerializableExtra("OrderBean");
        mExampleIv = (PhotoView) findView(R.id.iv_example);
        if ("EXAMPLE".equals(jumpsource)) {
            Picasso.get().load(Utils.PicChange(bean.getImageUrl(), path)).into(mExampleIv);
        } else {
            Picasso.get().load(path).into(mExampleIv);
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

    }
}
