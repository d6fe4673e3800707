/*
 * Drives the used-car assessment screen for one order, passed in as a serialized
 * OrderInformationBean. The availability check in loadData updates the order's number and checking
 * state and then calls FillLoad, which merges the configured material groups with already uploaded
 * files and shows them through ApplyListAdapter. Taps come back through getleteback: photo slots
 * open the camera after a permission check, previews open the image viewer, and failed items are
 * queued again on MyIntentService. The footer row checks every item before save posts the vehicle
 * details and, on success, submit posts the material list. Upload progress arrives as local
 * broadcasts that patch materialListBeanList and refresh the adapter.
 */
package com.ellezo.carsdk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellezo.carsdk.R;
import com.ellezo.carsdk.adapter.ApplyListAdapter;
import com.ellezo.carsdk.base.BaseActivity;
import com.ellezo.carsdk.bean.CheckBean;
import com.ellezo.carsdk.bean.MaterialListBean;
import com.ellezo.carsdk.bean.OrderInformationBean;
import com.ellezo.carsdk.config.EllezoConfig;
import com.ellezo.carsdk.http.Result;
import com.ellezo.carsdk.http.SimpleHttpListener;
import com.ellezo.carsdk.http.StringRequest;
import com.ellezo.carsdk.interf.OnUploadListener;
import com.ellezo.carsdk.tools.MyIntentService;
import com.ellezo.carsdk.util.ApplyInitData;
import com.ellezo.carsdk.util.IntentUtil;
import com.ellezo.carsdk.util.PermissionPageUtils;
import com.ellezo.carsdk.util.SignFileUpload;
import com.ellezo.carsdk.util.ToastUtils;
import com.ellezo.carsdk.util.Utils;
import com.yolanda.nohttp.RequestMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 情况列表
 */

public class ApplyListActivity extends BaseActivity implements ApplyListAdapter.DeleteCallBack {

    /**
     * Order being assessed; the REQUST_CHECK reply overwrites its order number and isChecking
     * state, and every request body and list rule reads from it.
     */
    OrderInformationBean orderInformationBean;
    ApplyListAdapter adapter;

    RecyclerView recyclerView;

    TextView mLookResultTv;

    LinearLayout mRecordingLin;


    /**
     * Code and file URL of the item last tapped in getleteback, read by the camera, preview and
     * re-upload paths.
     */
    String currentCode,currentpath;

    String assurerNo = "";
    String orderNo = "";
    String hosturl = "";
    /**
     * Config groups parsed from cfgData; each child carries its uploaded file URL and status, and
     * a trailing bean with distinction 1 may be appended as an extra row.
     */
    List<MaterialListBean> materialListBeanList;
    /**
     * Holds only the most recently built request, because each request method overwrites it;
     * onDestroy cancels just that one.
     */
    StringRequest request;
    /**
     * Request codes passed as the "what" of request() and switched on in httpListener;
     * REQUST_CHECK is also reused as the runtime permission request code in SelectCamera and
     * doNext.
     */
    public static final int REQUST_CHECK = 1;
    public static final int REQUST_FILLLOAD = 2;

    public static final int REQUST_SUBMIT = 3;
    public static final int REQUST_INFORMATION = 4;

    MyBroadcastReceiver mMessageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_car_activity_applylist);
    }

    public static void launch(Activity activity, final OrderInformationBean orderInformationBean) {
        Bundle args = new Bundle();
        args.putSerializable("OrderBean", orderInformationBean);
        // Started for a result with request code 124, so the caller receives the REQUST_INPUT_BACK
        // result set after a successful submit.
        IntentUtil.startActivtyForResult(activity, ApplyListActivity.class, args,124);
    }

    @Override
    protected void findWidgets() {
        initToolbar("二手车评估");
        orderInformationBean = (OrderInformationBean) getIntent().getSerializableExtra("OrderBean");

        // Registered here and unregistered in onDestroy, so upload status broadcasts reach this
        // screen for as long as it exists.
        registerMessageReceiver();
        recyclerView = findView(R.id.recyclerview);
        mLookResultTv = findView(R.id.tv_look_result);
        mRecordingLin = findView(R.id.lin_recording);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLookResultTv.setVisibility(View.GONE);
    }

    @Override
    protected void initComponent() {
        // Shows the result button for any checking state other than "0": "1002" shows it, "0"
        // hides it; the REQUST_CHECK reply applies the same rule again.
        if (!"0".equals(orderInformationBean.getIsChecking())) {//不等于上次状态
            mLookResultTv.setVisibility(View.VISIBLE);
        } else {
            mLookResultTv.setVisibility(View.GONE);
        }
        // Loads the list from the order as it was passed in; the availability check also ends by
        // calling FillLoad with the refreshed order number.
        FillLoad();
    }

    @Override
    protected void initListener() {
        mLookResultTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EstimateResultActivity.launch(ApplyListActivity.this, orderInformationBean);
            }
        });
        File file = new File(getExternalCacheDir().getPath());
        if (file.exists()) {
            Utils.delAllFile(getExternalCacheDir().getPath());

        }

    }

    /**
     * Posts assurerNo and the organ order number, not getOrderNo, to /usedCar/enable/; the reply
     * replaces the order number that later requests use. onActivityResult runs this again on
     * RESULT_BACK.
     */
    @Override
    public void loadData() {
        //是否可用
        request = new StringRequest(orderInformationBean.getHostUrl() + "/usedCar/enable/", RequestMethod.POST);
        JSONObject requestModel = new JSONObject();
        try {
            requestModel.put("assurerNo", orderInformationBean.getAssurerNo());
            requestModel.put("orderNo", orderInformationBean.getOrganOrderNo());//团单号
            request.setDefineRequestBodyForJson(requestModel);
            request(REQUST_CHECK, request, httpListener, true, true, true, EllezoConfig.LoadWiat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取资料列表
     */
    private void FillLoad() {
        // Posts the order and assurer numbers; the REQUST_FILLLOAD handler merges the reply into
        // materialListBeanList and builds a new adapter on each load.
        request = new StringRequest(orderInformationBean.getHostUrl() + "/usedCar/getMaterialList", RequestMethod.POST);
        JSONObject requestModel = new JSONObject();
        try {
            requestModel.put("orderNo", orderInformationBean.getOrderNo());//订单号
            requestModel.put("assurerNo", orderInformationBean.getAssurerNo());
            request.setDefineRequestBodyForJson(requestModel);
            request(REQUST_FILLLOAD, request, httpListener, true, true, true, EllezoConfig.LoadWiat);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交车辆信息
     */
    public void save() {
        // First of two chained calls: it posts the vehicle details held on the order under
        // REQUST_INFORMATION. Only a reply with code "0" goes on to submit(); any other code shows
        // the server msg and stops there.
        request = new StringRequest(orderInformationBean.getHostUrl() + "/usedCar/submitInfo", RequestMethod.POST);
        JSONObject requestModel = new JSONObject();
        try {
            requestModel.put("orderNo", orderInformationBean.getOrderNo());
            requestModel.put("assurerNo", orderInformationBean.getAssurerNo());
            requestModel.put("busiProvinceCode", orderInformationBean.getBusiProvinceCode());
            requestModel.put("busiCityCode", orderInformationBean.getBusiCityCode());
            requestModel.put("carName", orderInformationBean.getCarName());
            requestModel.put("carPrice", orderInformationBean.getCarPrice());//车价
            requestModel.put("frameNo", orderInformationBean.getFrameNo());//车架号
            String sJson = requestModel.toString();
            request.setDefineRequestBodyForJson(requestModel);
            request(REQUST_INFORMATION, request, httpListener, true, false, true, EllezoConfig.LoadWiat);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交资料
     */
    private void submit() {
        // Posts under REQUST_SUBMIT; on success the extra row is removed, REQUST_INPUT_BACK is set
        // as the result and EstimateResultActivity opens.
        request = new StringRequest(orderInformationBean.getHostUrl() + "/usedCar/submitMaterialList", RequestMethod.POST);
        JSONObject requestModel = new JSONObject();
        try {
            requestModel.put("orderNo", orderInformationBean.getOrderNo());//订单号
            requestModel.put("assurerNo", orderInformationBean.getAssurerNo());
            request.setDefineRequestBodyForJson(requestModel);
            request(REQUST_SUBMIT, request, httpListener, true, false, true, EllezoConfig.LoadWiat);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void SelectCamera() {

        // Below Android M, permissions are granted at install time, so the camera opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // If the camera permission is missing, it is listed first; if only storage is missing,
            // storage is listed first. Because doNext decides on grantResults[0] alone, the
            // permission it judges is the one that was found missing.
            if (ContextCompat.checkSelfPermission(ApplyListActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUST_CHECK);

            } else if (ContextCompat.checkSelfPermission(ApplyListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUST_CHECK);

            } else {

                JumpCamera();

            }
        } else {

            JumpCamera();

        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == REQUST_CHECK) {
            // 权限请求被取消时结果为空
            if (grantResults.length == 0) {
                return;
            }

            // Only the first result decides. For example, with camera granted and storage denied
            // in a [CAMERA, WRITE_EXTERNAL_STORAGE] request, the camera still opens. A denial
            // sends the user to the app's permission settings page.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                JumpCamera();

            } else {
                new PermissionPageUtils(ApplyListActivity.this, Utils.getpackagename(ApplyListActivity.this)).
                        jumpPermissionPage();
            }

        }
    }

    private void JumpCamera() {
        // Passes the flattened list of all items and the tapped code that getleteback filled in
        // just before.
        CameraActivity.launch(this,listdatas,currentCode,orderInformationBean);

    }

    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onSucceed(final int what, final Result<String> response) {
            // Replies are dispatched by what only when the transport succeeded and the JSON code
            // is "0"; other codes toast the server msg, JSON errors are printed and dropped, and
            // the base onSucceed runs in every case.
            if (response.isSucceed()) {
                String result = response.getResult();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        switch (what) {
                            case REQUST_INFORMATION:
                                submit();

                                break;
                            case REQUST_CHECK://是否可用

                                Gson gson = new Gson();
                                // CheckBean, parsed from data, supplies the image URL, order
                                // number and checking state; the new order number feeds the
                                // FillLoad call made right after.
                                CheckBean checkBean = gson.fromJson(jsonObject.getString("data"), CheckBean.class);
                                orderInformationBean.setImageUrl(checkBean.getImageUrl());//车辆图片
                                orderInformationBean.setOrderNo(checkBean.getOrderNo());//订单号

                                String isChecking = checkBean.getIsChecking();
                                orderInformationBean.setIsChecking(isChecking);

                                if (!"0".equals(isChecking)) {//不等于上次状态
                                    mLookResultTv.setVisibility(View.VISIBLE);
                                } else {
                                    mLookResultTv.setVisibility(View.GONE);
                                }

                                FillLoad();//获取资料列表
                                break;

                            case REQUST_FILLLOAD://获取资料列表
                                // The recording row appears only for state "1002".
                                if ("1002".equals(orderInformationBean.getIsChecking())) {//重新填写
                                    mRecordingLin.setVisibility(View.VISIBLE);
                                } else {
                                    mRecordingLin.setVisibility(View.GONE);
                                }
                                // Without cfgData the list and adapter are left unchanged.
                                if (jsonObject.has("cfgData")) {
                                    Gson gson2 = new Gson();
                                    materialListBeanList = gson2.fromJson(jsonObject.getString("cfgData"), new TypeToken<List<MaterialListBean>>() {
                                    }.getType());
                                    // data holds the uploaded entries. Each config child takes the
                                    // fileUrl of every data entry with the same materialsCode, so
                                    // the last match wins, and isEdit is copied only when the
                                    // state is not "0", so a new order keeps the config isEdit.
                                    List<MaterialListBean.MaterialsList> materialsLists = gson2.fromJson(jsonObject.getString("data"), new TypeToken<List<MaterialListBean.MaterialsList>>() {
                                    }.getType());
                                    if (materialListBeanList.size() != 0) {
                                        for (MaterialListBean list : materialListBeanList) {
                                            if (list.getMaterialsList() != null) {
                                                for (MaterialListBean.MaterialsList list2 : list.getMaterialsList()) {
                                                    for (MaterialListBean.MaterialsList list3 : materialsLists) {
                                                        if (list2.getMaterialsCode().equals(list3.getMaterialsCode())) {
                                                            list2.setFileUrl(list3.getFileUrl());
                                                            if (!"0".equals(orderInformationBean.getIsChecking()))
                                                                list2.setIsEdit(list3.getIsEdit());
                                                        }
                                                    }
                                                }
                                            }

                                        }

                                    }
                                    // For states "0", "1002", "1005" and "1004" with a non-empty
                                    // list, one bean with distinction 1 is appended as an
                                    // additional row; other states show only the groups.
                                    if (("0".equals(orderInformationBean.getIsChecking())
                                            || "1002".equals(orderInformationBean.getIsChecking())
                                            || "1005".equals(orderInformationBean.getIsChecking())
                                            || "1004".equals(orderInformationBean.getIsChecking())) && materialListBeanList.size() != 0) {//等于初始状态 ，等于重新填写 ，退回补资料，上传资料异常
                                        MaterialListBean bean = new MaterialListBean();
                                        bean.setDistinction(1);
                                        materialListBeanList.add(bean);
                                    }
                                    // A new adapter is built on each load and given the checking
                                    // state and this activity as the DeleteCallBack.
                                    adapter = new ApplyListAdapter(ApplyListActivity.this, materialListBeanList, orderInformationBean.getIsChecking(), ApplyListActivity.this);
                                    recyclerView.setAdapter(adapter);
                                }
                                break;
                            case REQUST_SUBMIT:
                                // Removes only the first bean with distinction 1, the extra row
                                // added during REQUST_FILLLOAD, before moving to the result
                                // screen.
                                if(materialListBeanList.size()!=0){
                                    for (int i=0;i<materialListBeanList.size();i++){
                                        if (1==materialListBeanList.get(i).getDistinction()){
                                            materialListBeanList.remove(i);
                                            break;
                                        }
                                    }
                                }
                                setResult(EllezoConfig.REQUST_INPUT_BACK);
                                EstimateResultActivity.launch(ApplyListActivity.this, orderInformationBean);
                                break;
                        }
                    } else {
                        String msg = jsonObject.getString("msg");
                        ToastUtils.custom(msg);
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
     * Flattened children of all groups, rebuilt on each item tap and handed to the camera and
     * preview screens.
     */
    List<MaterialListBean.MaterialsList> listdatas=new ArrayList<>();

    @Override
    public void getleteback(int groupPosition, int childPosition, View view) {
        // A LinearLayout click checks items in group order and stops at the first problem: an
        // empty fileUrl asks for that material, status "2" reports it still uploading, and status
        // "3" reports a failed upload. Only when no item hits any of these does save() run, and an
        // empty list does nothing.
        if (view instanceof LinearLayout) {
            if (materialListBeanList.size() != 0) {
                for (MaterialListBean list : materialListBeanList) {
                    if (list.getMaterialsList() != null) {
                        for (MaterialListBean.MaterialsList list2 :list.getMaterialsList()) {
                             if(TextUtils.isEmpty(list2.getFileUrl())){
                                ToastUtils.custom("请上传"+list2.getMaterialsName());
                                return;
                            }
                            else if("2".equals(list2.getStatus())){
                                ToastUtils.custom(list2.getMaterialsName()+"还在上传中");
                                return;
                            }
                            else if("3".equals(list2.getStatus())){
                                ToastUtils.custom(list2.getMaterialsName()+"上传失败");
                                return;
                            }
                        }
                    }
                }
                save();
            }
        } else {
            // Other views resolve the tapped child; groupPosition and childPosition index
            // materialListBeanList directly, so they must match the adapter's groups and children.
            listdatas.clear();
            currentCode="";
            if (materialListBeanList.size() != 0) {
                 currentCode=materialListBeanList.get(groupPosition).getMaterialsList().get(childPosition).getMaterialsCode();
                 currentpath=materialListBeanList.get(groupPosition).getMaterialsList().get(childPosition).getFileUrl();

                // Every child of every group is copied into listdatas, so the camera and preview
                // can page through all items, not just the tapped group.
                for (MaterialListBean list : materialListBeanList) {
                    if (list.getMaterialsList() != null) {
                        for (MaterialListBean.MaterialsList list2 :list.getMaterialsList()) {
                          listdatas.add(list2);
                        }
                    }
                }


            }

            if (view instanceof TextView) {
                // A TextView showing the apply-again string uploads only the tapped item again
                // through MyIntentService, marks it status "2" locally and redraws the list; any
                // other TextView opens the preview at the tapped file.
                if (getString(R.string.ellezo_apply_again).equals(((TextView) view).getText().toString())) {
                    List<MaterialListBean.MaterialsList> materialsListArrayList = new ArrayList<>();
                    MaterialListBean mll = new MaterialListBean();
                    MaterialListBean.MaterialsList list2 = mll.new MaterialsList();
                    list2.setFileUrl(currentpath);
                    list2.setMaterialsCode(currentCode);
                    materialsListArrayList.add(list2);
                    MyIntentService.launch(ApplyListActivity.this, materialsListArrayList, orderInformationBean);
                    ApplyInitData.UploadAssemblyData(materialListBeanList, currentCode, currentpath, "2");

                    adapter.notifyDataSetChanged();
                } else {
                    ImagePreviewActivity.launch(ApplyListActivity.this, currentpath, listdatas, orderInformationBean);
                }
            } else if (view instanceof ImageView) {
                // An ImageView tap goes to the camera through the permission checks.
                SelectCamera();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_EXIT from a child screen closes this one too; RESULT_BACK reruns the availability
        // check, which refreshes the order state and then the list.
        if (resultCode == EllezoConfig.RESULT_EXIT) {
            finishActivity();
        } else if (resultCode == EllezoConfig.RESULT_BACK) {
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered and the latest request cancelled together with the
        // activity's teardown.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        if (request != null)
            request.cancel();
    }

    public class  MyBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast carries a material code, its new file URL and its upload status;
            // ApplyInitData.UploadAssemblyData applies them to materialListBeanList, and the
            // adapter redraws once it exists.
            String currentCode = intent.getStringExtra("currentCode");
            String pathUrl = intent.getStringExtra("pathurl");
            String upload_status = intent.getStringExtra("upload_status");
            ApplyInitData.UploadAssemblyData(materialListBeanList, currentCode, pathUrl, upload_status);
            if (adapter != null)
                adapter.notifyDataSetChanged();

        }
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // Listens only for the "ELLEZO_CAR_MESSAGE_UPLOAD_PIC" action through
        // LocalBroadcastManager, so only senders inside this app process reach it.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("ELLEZO_CAR_MESSAGE_UPLOAD_PIC");
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }
    /**
     * Uploads a file through SignFileUpload.OssUpload for this order; both listener callbacks are
     * empty, so success or failure changes nothing on this screen.
     */
    private void UploadPic(String result) {
        SignFileUpload fileUpload = new SignFileUpload(ApplyListActivity.this,new OnUploadListener() {
            @Override
            public void onUploadSuccess(String Url) {

            }

            @Override
            public void onDownloadFailed() {

            }
        });
        fileUpload.OssUpload(result,orderInformationBean,"");
    }

 }
