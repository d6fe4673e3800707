/*
 * Shows a swipeable full-screen gallery of material images, opening at the one the caller tapped.
 * launch passes the tapped URL, the material list and the order bean as extras, and findWidgets
 * reads them back. initComponent drops entries without a file URL, finds the tapped image's index
 * and points the pager there. Each page loads its image with Picasso from an address built by
 * Utils.PicChange from the bean's image base, and the page listener keeps the toolbar title on the
 * current material's name.
 */
package com.ellezo.carsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ellezo.carsdk.R;
import com.ellezo.carsdk.base.BaseActivity;
import com.ellezo.carsdk.bean.MaterialListBean;
import com.ellezo.carsdk.bean.OrderInformationBean;
import com.ellezo.carsdk.util.IntentUtil;
import com.ellezo.carsdk.util.Utils;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片预览
 */
public class ImagePreviewActivity extends BaseActivity {
    public ViewPager Viewpager;
    MyPageAdapter adapter;
    /**
     * This is the start page index. It stays 0 when no entry matches the tapped URL.
     */
    int k = 0;
    String imgpic;
    List<MaterialListBean.MaterialsList> listdatas;
    OrderInformationBean orderInformationBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_car_activity_imagepreview);
    }

    public static void launch(Activity activity, String pathurl, List<MaterialListBean.MaterialsList> listdata,OrderInformationBean orderInformationBean) {
        Bundle bundle = new Bundle();
        bundle.putString("pathurl",pathurl);
        // The list must really be Serializable, or this cast throws a ClassCastException.
        bundle.putSerializable("listdatas", (Serializable) listdata);
        bundle.putSerializable("OrderBean", orderInformationBean);
        IntentUtil.start_activity(activity, ImagePreviewActivity.class, bundle);
    }
    @Override
    protected void findWidgets() {
        initToolbar("");
       mToolbar.setNavigationIcon(R.mipmap.ellezo_iv_back);
        listdatas = (List<MaterialListBean.MaterialsList>) getIntent().getSerializableExtra("listdatas");
        orderInformationBean= (OrderInformationBean) getIntent().getSerializableExtra("OrderBean");
        imgpic = getIntent().getStringExtra("pathurl");
        Viewpager = (ViewPager) findView(R.id.viewpager);
    }
    @Override
    protected void initComponent() {
        // Removing in place and stepping i back keeps the next entry from being skipped. For
        // example, with URLs [a, "", "", b] both empties are removed and [a, b] remains.
        for (int i = 0; i < listdatas.size(); i++) {
           if(TextUtils.isEmpty(listdatas.get(i).getFileUrl())){
               listdatas.remove(i);
               i--;
           }
        }

        if (!TextUtils.isEmpty(imgpic) && listdatas != null) {
            // The loop has no break, so if the same URL appears twice, the later index wins.
            for (int j = 0; j < listdatas.size(); j++) {
                if (imgpic.equals(listdatas.get(j).getFileUrl()))
                    k = j;
            }
        }
        // Pages up to three on each side are kept alive only when there are more than three
        // images.
        if (listdatas != null&&listdatas.size()>3)
            Viewpager.setOffscreenPageLimit(3);
        // At least one image must remain after filtering, because get(k) is read directly here.
        SetToolbar(listdatas.get(k).getMaterialsName());
        Viewpager.setOnPageChangeListener(pageChangeListener);
        adapter = new MyPageAdapter();

        Viewpager.setAdapter(adapter);
        Viewpager.setCurrentItem(k);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void loadData() {

    }
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (!TextUtils.isEmpty(listdatas.get(position).getMaterialsName()))
                mTitleTv.setText(listdatas.get(position).getMaterialsName());
            else
                mTitleTv.setText("");

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    class MyPageAdapter extends PagerAdapter {

        public MyPageAdapter() {
        }

        @Override
        public int getCount() {
            // The count comes from the filtered list, so the page positions match the indices used
            // for k and for the titles.
            return listdatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the ViewPager to rebuild its pages whenever the adapter reports
            // a data change.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            PhotoView imageView = new PhotoView(ImagePreviewActivity.this);

            String url = listdatas.get(position).getFileUrl();
            // The final image address is built by Utils.PicChange from the bean's image base and
            // the entry's file URL.
            Picasso.get().load(Utils.PicChange(orderInformationBean.getImageUrl(), url)).into(imageView);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This removes the PhotoView that instantiateItem returned. isViewFromObject matches
            // that view by identity.
            container.removeView((View) object);
        }
    }

}
