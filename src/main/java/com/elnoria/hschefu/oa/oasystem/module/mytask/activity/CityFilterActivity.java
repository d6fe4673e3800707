/*
 * Lets the user pick a province and then a city from a two-level list loaded by the getCitys
 * request, then opens the next screen with the chosen ids and names. Callers go through start,
 * which stores the target choice in a static field before launching. The response fills two
 * parallel lists: one group map per province and one child list per province. onChildClick looks
 * up both lists by the same group index.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity;

import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.evaluate.activity.EvaluateActivity;
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.CitysVo;
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException;
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2;
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver;
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityFilterActivity extends ExpandableListActivity {
    /**
     * Static, so the value from the latest start call stays for every later instance. Opening the
     * activity without start reuses the last value, which defaults to 1.
     */
    private static int from = 1;//1，打开 OnlyImageDataActivity，其他，打开 EvaluateActivity

    public static void start(Context context, int from){
        CityFilterActivity.from = from;
        Intent intent = new Intent(context,CityFilterActivity.class);
        context.startActivity(intent);
    }

    /**
     * Each group map holds the province name under group and its id under groupId. Index i here
     * matches index i of childs.
     */
    List<Map<String, String>> gruops = new ArrayList<>();
    /**
     * One list of city maps per province, with the name under child and the id under childId.
     */
    List<ArrayList<HashMap<String, String>>> childs = new ArrayList<ArrayList<HashMap<String, String>>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_filter);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> onBackPressed());
        ((TextView)findViewById(R.id.title_label)).setText("选择上牌地");
        initData();
    }


    private void initData() {
        // Both callbacks hide this dialog, so it closes on success and on failure.
        LoadingDialog.showLoadingDialog(this, "加载中...", true);
        RxHttpPost2.getInstance().post("getCitys", null).subscribe(new TempObserver<ArrayList<CitysVo>>() {
            @Override
            public void onSuccess(ArrayList<CitysVo> citysVos) {
                LoadingDialog.hideLoadingDialog();
                for (CitysVo vo : citysVos) {
                    HashMap<String, String> group = new HashMap<String, String>();
                    group.put("group", vo.getName());
                    group.put("groupId", String.valueOf(vo.getId()));
                    gruops.add(group);
                    ArrayList<HashMap<String, String>> city = new ArrayList<>();
                    for (CitysVo.CitysBean temp : vo.getCitys()) {
                        HashMap<String, String> cityMap = new HashMap<>();
                        cityMap.put("child", temp.getName());
                        cityMap.put("childId", String.valueOf(temp.getId()));
                        city.add(cityMap);
                    }
                    // Added even when a province has no cities, which keeps childs aligned with
                    // gruops.
                    childs.add(city);
                }

                // Built only after both lists are filled. The from arrays map the group and child
                // keys to tv_title in each row layout.
                SimpleExpandableListAdapter adapter = new SimpleExpandableListAdapter(CityFilterActivity.this,
                        gruops,//组的数据源
                        R.layout.item_filter_city_group,//组布局文件id
                        new String[] { "group" },//组中第一级元素的键名
                        new int[] { R.id.tv_title },//组中第一级TextView的id
                        childs,//子的数据源
                        R.layout.item_filter_city,//子布局文件id
                        new String[] { "child" },//子中第一级元素的键名
                        new int[] { R.id.tv_title }//子中的id
                );
                setListAdapter(adapter);

            }

            @Override
            public void onFailure(HttpException e) {
                LoadingDialog.hideLoadingDialog();
                System.out.println("exception:"+e.getMsg()+"  "+e.getMessage());
                Toast.makeText(CityFilterActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });

        // This setup does not depend on the response. It places the group indicator in the
        // rightmost 60 pixels, e.g. from 1020 to 1080 on a screen 1080 pixels wide.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        getExpandableListView().setIndicatorBounds(dm.widthPixels - 60, dm.widthPixels);

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // A from value of 1 opens OnlyImageDataActivity, and any other value opens
        // EvaluateActivity. Both receive the province and city as string ids and names.
        Intent intent = new Intent(this, 1 == from ? OnlyImageDataActivity.class : EvaluateActivity.class);
        intent.putExtra("provinceId", gruops.get(groupPosition).get("groupId"));
        intent.putExtra("provinceName", gruops.get(groupPosition).get("group"));
        intent.putExtra("cityId", childs.get(groupPosition).get(childPosition).get("childId"));
        intent.putExtra("cityName", childs.get(groupPosition).get(childPosition).get("child"));
        startActivity(intent);
        // Finishing removes this picker from the back stack, so backing out of the next screen
        // skips it.
        finish();
        return super.onChildClick(parent, v, groupPosition, childPosition, id);
    }
        @Override
        public boolean setSelectedChild(int groupPosition,int childPosition,boolean shouldExpandGroup) {
            return super.setSelectedChild(groupPosition, childPosition, shouldExpandGroup);
        }

    @Override
    public void setSelectedGroup(int groupPosition) {
        super.setSelectedGroup(groupPosition);
    }

}
