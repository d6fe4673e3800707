/*
 * Drives the electronic signing screen for one loan order. A chain of HTTP requests loads branch
 * and bank data, then upload settings, then signing parameters, and finally the signing tasks
 * shown in a pull-to-refresh list. Every request uses one listener, which checks that the reply
 * code is "0" and routes by request code to a handler that usually fires the next request. Tapping
 * a task starts a second chain: it fetches the required authentication types and the ID card
 * images, records the authentication, and may take, compress and upload a face photo before
 * submitting real-name data. Activity results, an EventBus message and a local broadcast mark the
 * tapped task done; once every task has status "1", the outcome is announced through a package
 * broadcast and EventBus. Location updates run between onStart and onStop once permission is
 * granted.
 */
package com.ellezo.sign.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellezo.opencvface.opencv.EllezoFdActivity;
import com.ellezo.sign.EllezoSdk;
import com.ellezo.sign.R;
import com.ellezo.sign.adapter.EnterAdapter;
import com.ellezo.sign.base.BaseActivity;
import com.ellezo.sign.config.Config;
import com.ellezo.sign.entity.AuthRecordsBean;
import com.ellezo.sign.entity.BankCardSignBean;
import com.ellezo.sign.entity.ContractsBean;
import com.ellezo.sign.entity.DotCodeBean;
import com.ellezo.sign.entity.ElectronSignBean;
import com.ellezo.sign.entity.ICBCCallBackMessage;
import com.ellezo.sign.entity.IcbcStatusMessage;
import com.ellezo.sign.entity.SfzPicBean;
import com.ellezo.sign.entity.SignNameBean;
import com.ellezo.sign.entity.UploadPicBean;
import com.ellezo.sign.entity.UploadSettingBean;
import com.ellezo.sign.entity.signObjsBean;
import com.ellezo.carsdk.http.Result;
import com.ellezo.carsdk.http.SimpleHttpListener;
import com.ellezo.carsdk.http.StringRequest;
import com.ellezo.sign.interf.OnUploadListener;
import com.ellezo.sign.tools.LocationListtener;
import com.ellezo.sign.tools.LocationService;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.sign.util.PermissionPageUtils;
import com.ellezo.sign.util.SessionUtils;
import com.ellezo.sign.util.SignFileUpload;
import com.ellezo.sign.util.Toast;
import com.ellezo.sign.util.Urls;
import com.ellezo.sign.util.Utils;
import com.yolanda.nohttp.RequestMethod;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Receives task-row taps from the adapter through DeleteCallBack in getleteback. Its mutable
 * fields carry state between the chained request handlers and the activity callbacks, so each
 * handler relies on the earlier steps of the chain having filled them.
 */
public class EnterActivity extends BaseActivity implements EnterAdapter.DeleteCallBack{
    /**
     * Request codes passed as the what argument to request and switched on in httpListener; each
     * value is distinct, so every reply reaches exactly one handler.
     */
    private final int REQUST_LOADFILL = 1;
    private final int REQUST_GETOBJ = 3;
    private final int REQUST_UPLOADSETTING = 4;
    private final int REQUST_SFZPIC = 5;
    private final int REQUST_Way = 6;
    private final int REQUST_parameter = 7;
    private static final int REQUST_Auth = 94;
    private static final int REQUST_REAL_NAME = 97;
    private static final int REQUST_CHECKCONTRACT = 96;
    /**
     * Group index and task index of the row last tapped in getleteback; onActivityResult,
     * onSignStatus and MyBroadcastReceiver set status "1" on the task at these indices.
     */
    int listpostion, listchildpos;
    RecyclerView recyclerView;
    /**
     * Signing groups parsed from contractTasks; stays null until the first task fetch succeeds,
     * which backSignStatus, onBackPressed and SendSignStatus check for.
     */
    List<SignNameBean> signNameBeanList;
    List<ContractsBean> contractsBeanList;
    EnterAdapter adapter;
    String checkname;
    /**
     * Returned to the caller under "data" when a child screen reports SIGN_BACK_FAILURE.
     */
    signObjsBean signObjsBean;
    String assurerNo = "";
    private StringRequest request;
    /**
     * Request context created in getreTime and extended by later steps (signer details, ID images,
     * auth task id, sim). Methods that read it are reached only after getreTime has run.
     */
    ElectronSignBean electronSignBean;
    String orderNo = "";
    String piclocalitypath;
    /**
     * Set in AuthSuccess when realAuth is still among the pending authentication types.
     */
    boolean isRealAuth;
    boolean isvoluntarily;
    String borrowerstatus;//主借人状态
    MenuItem ItemElectonSign;
    BroadcastReceiver mMessageReceiver;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * When true, a task list that comes back with every status "1" finishes the screen. Set only
     * after a SIGN_COMPLETE_RESULT that left tasks open, and cleared before the other fetches.
     */
    private boolean completeresult;
    boolean issuccessresult;
    /**
     * Authentication types still pending for the current signer, with mobileAuth filtered out;
     * entries are removed as the real-name and phone checks finish.
     */
    List<String> authlist = new ArrayList<>();
    TextView mOverTimeTv, mOrderTv, mSignTv;
    /**
     * Bank code and bank order number taken from the getDotCode reply and copied into
     * electronSignBean by getreTime.
     */
    String bankcode = "";
    String bankOrderNo = "";
    /**
     * Initial values handed to the LocationListtener that JumpLocation creates.
     */
    String latitude = "";
    String longitude = "";
    String imageAddr = "";
    LocationListtener locationListtener;
    private LocationService locationService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_icbc_activity_enter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so location listening resumes after each onStop. If permission is
        // missing, the dialog result reaches doNext with request code 1.
        requestLocationPermission();
    }

    @Override
    protected void onStop() {
        // Null when permission was never granted, because only JumpLocation assigns
        // locationService.
        if (locationService != null) {
            locationService.unregisterListener(locationListtener.mListener);
            locationService.stop();
        }
        super.onStop();
    }

    private void requestLocationPermission() {
        // Below Android 6.0 permissions are granted at install, so location starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                //先判断有没有权限 ，没有就在这里进行权限的申请
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        1);
            } else {
                JumpLocation();
            }
        } else {
            //这个说明系统版本在6.0之下，不需要动态获取权限。
            JumpLocation();
        }
    }
    private void JumpLocation(){
        // Registers a fresh listener on the SDK's shared location service with its default options
        // and starts it; onStop unregisters the listener and stops the service.
        locationListtener=new LocationListtener(imageAddr, latitude,longitude);
        locationService = EllezoSdk.locationService;
        locationService.registerListener(locationListtener.mListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode,grantResults);
    }
    private void doNext(int requestCode, int[] grantResults) {
        // The platform delivers empty result arrays when the permission request was interrupted;
        // in that case nothing happens.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        // Code 1 comes from requestLocationPermission; code 2 comes from SelectCamera.
        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {// Permission Granted
                JumpLocation();
            } else {// Permission Denied
                PermissionPageUtils permissionPageUtils;
                // On denial, the app's permission settings page is opened so the user can grant
                // the permission by hand.
                permissionPageUtils = new PermissionPageUtils(this, Utils.getpackagename(this));
                permissionPageUtils.jumpPermissionPage();
                Toast.custom("请开启定位权限");
            }
        }else if (requestCode==2){
            // Only the first entry is checked. That entry is CAMERA or WRITE_EXTERNAL_STORAGE,
            // depending on which branch of SelectCamera made the request.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {// Permission Granted
                JumpCamera();
            } else {// Permission Denied
                int hasWriteEXTERNALPermission = grantResults[0];
                PermissionPageUtils permissionPageUtils;
                permissionPageUtils = new PermissionPageUtils(this, Utils.getpackagename(this));
                permissionPageUtils.jumpPermissionPage();
                Toast.custom(getString(R.string.ellezo_icbc_carmera_permission_hint));
            }
        }

    }

    @Override
    protected void findWidgets() {
        initToolbar("");
        // Registered here and unregistered in onDestroy, so onSignStatus receives
        // IcbcStatusMessage events while the screen exists.
        EventBus.getDefault().register(this);
        orderNo = getIntent().getStringExtra("orderNo");
        assurerNo = getIntent().getStringExtra("assurerNo");
        // launch puts no Host extra, so a screen started through it passes the default 0.
        Utils.setHost(getIntent().getIntExtra("Host", 0));
        // Order number and assurer number are kept in SessionUtils as well as in the fields.
        SessionUtils.putOrderNo(orderNo);
        SessionUtils.putAssureno(assurerNo);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        mOverTimeTv = (TextView) findView(R.id.tv_overtime);
        mOrderTv = (TextView) findView(R.id.tv_order);
        mSignTv = (TextView) findView(R.id.tv_sign);
        mSwipeLayout = (SwipeRefreshLayout) findView(R.id.swipe_mycollection);

    }
    /**
     * Starts this screen for a result with request code 124. The caller gets back SIGN_BACK,
     * SIGN_COMPLETE_RESULT or SIGN_BACK_FAILURE.
     */
    public static void launch(Activity activity, String orderNo,String assurerNo) {
        Bundle bundle=new Bundle();
        bundle.putString("orderNo",orderNo);
        bundle.putString("assurerNo",assurerNo);
        IntentUtil.startActivtyForResult(activity, EnterActivity.class, bundle, 124);
    }

    @Override
    protected void initComponent() {
        mOrderTv.setText(orderNo);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSwipeLayout.setColorSchemeResources(R.color.hrfaxbg_title, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        initEvent(mSwipeLayout);
    }

    private void initEvent(SwipeRefreshLayout mSwipeLayout) {
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh clears completeresult, so a refreshed list never finishes the
                // screen on its own. Before getreTime has built electronSignBean there is nothing
                // to fetch, so only the spinner is stopped.
                completeresult = false;
                if (electronSignBean == null) {
                    EnterActivity.this.mSwipeLayout.setRefreshing(false);
                    return;
                }
                GetObjs();
            }
        });
    }

    @Override
    protected void initListener() {
        // Registers the upload receiver. loadData then starts the setup chain getDotCode,
        // upload/setting, S035 and S050; each step is fired from the previous reply's handler.
        registerMessageReceiver();
        loadData();
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // This item stays hidden until tasks load, and it opens the signing record screen
                // for electronSignBean.
                if (item.getItemId() == R.id.action_delete) {
                    if (electronSignBean != null) {
                        SignICBCRecordActivity.launch(EnterActivity.this, electronSignBean);
                    } else {
                        Toast.custom("暂无签约纪录");
                    }

                }
                return true;
            }
        });
    }

    @Override
    public void loadData() {
        // First step of the setup chain; its reply goes to GetDotCodeBean.
        request = new StringRequest(Urls.HOST + "loanOrder/getDotCode", RequestMethod.POST);
        request.add("orderNo", orderNo);
        request.add("assurerNo", assurerNo);
        request(REQUST_LOADFILL, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * Third setup step: sends service S035 with the order and assurer numbers to the sign host.
     * getreTime turns the reply into electronSignBean.
     */
    private void getparameter() {
        request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);
        try {
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("orderNo", orderNo);
            jsonobject.put("assurerNo", assurerNo);
            jsonobject.put("serviceId", "S035");
            String jsonString = jsonobject.toString();
            request.setDefineRequestBodyForJson(jsonobject);
            request(REQUST_parameter, request, httpListener, true, true, true, Config.LoadWiat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the signing tasks (S050) using electronSignBean and the branch values that
     * GetDotCodeBean saved in the session. Callers set completeresult beforehand to decide whether
     * an all-done reply finishes the screen. Like every request method, it overwrites the shared
     * request field.
     */
    private void GetObjs() {
        request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);
        try {
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("serviceId", "S050");
            jsonobject.put("orderNo", electronSignBean.getOrderNo());
            jsonobject.put("bankCode", electronSignBean.getBankCode());
            jsonobject.put("sceneCode", electronSignBean.getSceneCode());
            jsonobject.put("processDefKey", electronSignBean.getProductCode());
            jsonobject.put("taskCode", electronSignBean.getTaskCode());
            jsonobject.put("uniformAuthNum", SessionUtils.getAccount());
            jsonobject.put("dotNum", SessionUtils.getBrno());
            jsonobject.put("areaCode", SessionUtils.getZoneno());
            jsonobject.put("assurerNo", assurerNo);
            jsonobject.put("paramJson", Utils.getparamJson(electronSignBean));
            request.setDefineRequestBodyForJson(jsonobject);
            request(REQUST_GETOBJ, request, httpListener, true, true, true, Config.LoadWiat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Second setup step; GetUpLoadBean saves the image server and store type, then calls
     * getparameter.
     */
    private void setuploadpic() {
        request = new StringRequest(Urls.HOST + "upload/setting", RequestMethod.POST);
        request(REQUST_UPLOADSETTING, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * Loads the stored ID card images for the signer. GetSfzPic copies them into electronSignBean
     * and then submits the authentication record.
     */
    private void getSfzPic(String userId) {
        request = new StringRequest(Urls.HOST + "creditMaterials/getSfzPic", RequestMethod.POST);
        request.add("orderNo", electronSignBean.getOrderNo());
        request.add("userId", userId);
        request.add("assurerNo", assurerNo);
        request(REQUST_SFZPIC, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * First request after a task tap. It records the task id as signTaskId and asks (H021) which
     * authentication types the signer needs; AuthRecords(JSONObject) handles the reply.
     */
    private void AuthenticationWay(String econtractBatchNo, String signTaskId) {
        electronSignBean.setSignTaskId(signTaskId);
        request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);
        try {
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("serviceId", "H021");
            jsonobject.put("orderNo", electronSignBean.getOrderNo());
            jsonobject.put("processDefKey", electronSignBean.getProductCode());
            jsonobject.put("taskCode", electronSignBean.getTaskCode());
            jsonobject.put("signTaskId", signTaskId);
            jsonobject.put("userId", electronSignBean.getUserId());
            jsonobject.put("econtractBatchno", econtractBatchNo);
            jsonobject.put("assurerNo", assurerNo);
            request.setDefineRequestBodyForJson(jsonobject);
            request(REQUST_Way, request, httpListener, true, true, true, Config.LoadWiat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Submits an authentication record (S074) with the signer's identity, ID images and required
     * types. authCount is the number of pending types after mobileAuth was dropped; for example,
     * "mobileAuth,realAuth" gives "1". The reply goes to AuthSuccess.
     */
    private void AuthRecords() {
        request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("userId", electronSignBean.getUserId());
            jsonobject.put("userType", electronSignBean.getUserType());
            jsonobject.put("orderNo", electronSignBean.getOrderNo());
            jsonobject.put("uniformAuthNum", SessionUtils.getAccount());
            jsonobject.put("dotNum", SessionUtils.getBrno());
            jsonobject.put("areaCode", SessionUtils.getZoneno());
            jsonobject.put("serviceId", "S074");
            jsonobject.put("processDefKey", electronSignBean.getProductCode());
            jsonobject.put("taskCode", electronSignBean.getTaskCode());
            jsonobject.put("authCount", "" + authlist.size());
            jsonobject.put("name", electronSignBean.getName());
            jsonobject.put("idCard", electronSignBean.getIdcard());
            jsonobject.put("frontIdCard", electronSignBean.getFrontPic());
            jsonobject.put("backIdCard", electronSignBean.getBackPic());
            jsonobject.put("authTypes", electronSignBean.getAuthTypes());
            request.setDefineRequestBodyForJson(jsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_Auth, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * Submits real-name data (S072), including the authTaskId that AuthSuccess stored. filePath is
     * the uploaded face image name; an empty string leaves the key out, as in the
     * creditMaterialsUpload scene. The reply goes to realname.
     */
    private void realName(String filePath) {
        request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("userId", electronSignBean.getUserId());
            jsonobject.put("userType", electronSignBean.getUserType());
            jsonobject.put("orderNo", electronSignBean.getOrderNo());
            jsonobject.put("uniformAuthNum", SessionUtils.getAccount());
            jsonobject.put("dotNum", SessionUtils.getBrno());
            jsonobject.put("areaCode", SessionUtils.getZoneno());
            jsonobject.put("serviceId", "S072");
            jsonobject.put("processDefKey", electronSignBean.getProductCode());
            jsonobject.put("taskCode", electronSignBean.getTaskCode());
            jsonobject.put("name", electronSignBean.getName());
            jsonobject.put("idCard", electronSignBean.getIdcard());
            jsonobject.put("frontIdCard", electronSignBean.getFrontPic());
            jsonobject.put("backIdCard", electronSignBean.getBackPic());
            jsonobject.put("authTypes", electronSignBean.getAuthTypes());
            jsonobject.put("authTaskId", electronSignBean.getAuthTaskId());
            if(!TextUtils.isEmpty(filePath)){
                jsonobject.put("filePath", filePath);
            }
            jsonobject.put("assurerNo",assurerNo);
            request.setDefineRequestBodyForJson(jsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_REAL_NAME, request, httpListener, true, false, true, Config.REALNAMEAUTH);
    }

    /**
     * Picks the next screen. The creditMaterialsUpload scene always goes to DispatchActivity with
     * the remaining types. Other scenes open AuthenticationSignActivity when no type remains, and
     * DispatchActivity otherwise.
     */
    private void JumpContract() {
        if ("creditMaterialsUpload".equals(electronSignBean.getSceneCode())) {
            DispatchActivity.launch(EnterActivity.this, authlist, electronSignBean);
        } else {
            if (authlist.size() == 0) {
                AuthenticationSignActivity.launch(EnterActivity.this, electronSignBean);
            } else {
                DispatchActivity.launch(EnterActivity.this, authlist, electronSignBean);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Announces the current completion state before returning; it reports true only if every
        // task has status "1".
        backSignStatus();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        // data is attached only once a task list has loaded; orderNo is always returned.
        if(signNameBeanList!=null){
            bundle.putSerializable("data", (Serializable) signNameBeanList);
        }
        intent.putExtras(bundle);
        // SIGN_BACK is returned even when all tasks are done; the completion flag travels only
        // through SendSignStatus.
        setResult(Config.SIGN_BACK, intent);
        finishActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code alone; the request code is not checked, so any child screen
        // returning one of these codes takes the same path.
        if (resultCode == Config.SIGN_BACK_RESULT) {//默认
            completeresult = false;
            GetObjs();
        } else if (resultCode == Config.SIGN_COMPLETE_RESULT) {//签约成功
            // Marks the tapped task done locally and scans every task. If all are "1", the screen
            // finishes with success. Otherwise the list is refetched with completeresult set, so a
            // server reply that now shows everything done still finishes it.
            signNameBeanList.get(listpostion).getTaskList().get(listchildpos).setStatus("1");
            issuccessresult = true;
            for (SignNameBean signNameBean : signNameBeanList) {
                for (SignNameBean.TaskList taskList : signNameBean.getTaskList()) {
                    if ("1".equals(taskList.getStatus())) {
                    } else {
                        issuccessresult = false;
                    }
                }
            }
            if (issuccessresult) {
                SignCompleteResult();
            } else {
                completeresult = true;
                GetObjs();
            }
        } else if (resultCode == Config.SIGN_AGAGIN_SENd) {//签约失败
            completeresult = false;
            GetObjs();
        } else if (resultCode == PhoneCheckActivity.BackSuccessResultCode) {//实名已完成
            // A finished phone check drops the first pending type. A two-entry list shrinks to one
            // and DispatchActivity opens again for it; a list that becomes empty leads to
            // JumpContract.
            if (authlist.size() != 0) {
                authlist.remove(0);
            }
            if (authlist.size() == 0) {
                JumpContract();
            } else {
                DispatchActivity.launch(EnterActivity.this, authlist, electronSignBean);
            }
        } else if (resultCode == Config.SIGN_BACK_FAILURE) {
            // Passes the failure back to the caller with signObjsBean under "data" and closes.
            Intent SkipRealAuth = new Intent();
            Bundle SkipRealAuthbundle = new Bundle();
            SkipRealAuthbundle.putSerializable("data", signObjsBean);
            SkipRealAuth.putExtras(SkipRealAuthbundle);
            setResult(Config.SIGN_BACK_FAILURE, SkipRealAuth);
            finishActivity();
        }else if(resultCode==EllezoFdActivity.RESULT_FACE){//人脸拍照返回
            // The face capture screen returns the photo path. The photo is compressed, then
            // uploaded, and the upload reply triggers the real-name submission.
            String facepath = data.getStringExtra("facepath");
            compressWithLs(new File(facepath));
        }
    }

    /**
     * Returns SIGN_COMPLETE_RESULT with the order number and finishes. It sends no status
     * broadcast itself, so GetObjs(JSONObject) calls SendSignStatus before it.
     */
    private void SignCompleteResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        intent.putExtras(bundle);
        setResult(Config.SIGN_COMPLETE_RESULT, intent);
        finishActivity();
    }

    /**
     * 创建菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sign, menu);
        this.ItemElectonSign = menu.findItem(R.id.action_delete);
        // Made visible by GetObjs(JSONObject) on the first successful task fetch.
        ItemElectonSign.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles a tap on task listchildpos of group listpostion. It requires a name and an ID
     * number, then copies the signer's details into electronSignBean. Anyone other than the main
     * borrower (userType "0") can proceed only when the first userType "0" task in the same group
     * has status "1". A task already at "1" only shows a notice; any other task starts
     * AuthenticationWay with its contract batch number and id.
     */
    @Override
    public void getleteback(int listpostion, int listchildpos, View Layout_info_capture) {
        // Stored before validation; the completion callbacks use these indices to update the row.
        this.listpostion = listpostion;
        this.listchildpos = listchildpos;
        if (TextUtils.isEmpty(signNameBeanList.get(listpostion).getTaskList().get(listchildpos).getName())) {
            Toast.custom("请完善姓名");
            return;
        } else {
            checkname = signNameBeanList.get(listpostion).getTaskList().get(listchildpos).getName();
        }
        if (TextUtils.isEmpty(signNameBeanList.get(listpostion).getTaskList().get(listchildpos).getIdCard())) {
            Toast.custom("请完善(" + checkname + "）身份证号码");
            return;
        }
        Utils.AddSignBean(electronSignBean,
                signNameBeanList.get(listpostion).getTaskList().get(listchildpos).getName(),
                signNameBeanList.get(listpostion).getTaskList().get(listchildpos).getIdCard(),
                signNameBeanList.get(listpostion).getTaskList().get(listchildpos).getMobile(),
                signNameBeanList.get(listpostion).getTaskList().get(listchildpos).getBankCardNo(),
                signNameBeanList.get(listpostion).getTaskList().get(listchildpos).getUserId(),
                signNameBeanList.get(listpostion).getTaskList().get(listchildpos).getUserType());
        electronSignBean.setContractBatchNo(signNameBeanList.get(listpostion).getTaskList().get(listchildpos).getEcontractBatchno());
        // Takes the status of the first userType "0" task in the tapped group; this status decides
        // whether co-signers may proceed.
        for (SignNameBean.TaskList taskList : signNameBeanList.get(listpostion).getTaskList()) {//校验 主借人签约状态
            if ("0".equals(taskList.getUserType())) {//userType 0 为主借人
                borrowerstatus = taskList.getStatus();
                break;
            }
        }
        if ("0".equals(signNameBeanList.get(listpostion).getTaskList().get(listchildpos).getUserType())) {

        } else {
            if ("1".equals(borrowerstatus)) {

            } else {
                Toast.custom("请先完成主借人签约");
                return;
            }
        }
        if ("1".equals(signNameBeanList.get(listpostion).getTaskList().get(listchildpos).getStatus())) {
            Toast.custom("该对象已完成签约");
        } else {
            AuthenticationWay(signNameBeanList.get(listpostion).getTaskList().get(listchildpos).getEcontractBatchno(),
                    signNameBeanList.get(listpostion).getTaskList().get(listchildpos).getId());
        }
    }


    /**
     * Handles the local MESSAGE_UPLOAD_PIC broadcast. It marks the tapped task done and, if every
     * task is then "1", announces success; unlike onActivityResult, it does not finish the screen.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            signNameBeanList.get(listpostion).getTaskList().get(listchildpos).setStatus("1");
            issuccessresult = true;
            for (SignNameBean signNameBean : signNameBeanList) {
                for (SignNameBean.TaskList taskList : signNameBean.getTaskList()) {
                    if ("1".equals(taskList.getStatus())) {
                    } else {
                        issuccessresult = false;
                    }
                }
            }
            if (issuccessresult) {
                SendSignStatus(true);
            }
        }
    }

    /**
     * Registered with LocalBroadcastManager, so only broadcasts sent through the same local
     * manager arrive; onDestroy unregisters it.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("MESSAGE_UPLOAD_PIC");
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);

    }

    /**
     * EventBus subscriber for IcbcStatusMessage. It marks the task at the saved indices done and
     * announces success when every task is "1"; the screen stays open.
     */
    @Subscribe
    public void onSignStatus(IcbcStatusMessage icbcStatusMessage) {
        String status = icbcStatusMessage.getStatus();
        signNameBeanList.get(listpostion).getTaskList().get(listchildpos).setStatus("1");
        issuccessresult = true;
        for (SignNameBean signNameBean : signNameBeanList) {
            for (SignNameBean.TaskList taskList : signNameBean.getTaskList()) {
                if ("1".equals(taskList.getStatus())) {
                } else {
                    issuccessresult = false;
                }
            }
        }
        if (issuccessresult) {
            //签约全部成功
            SendSignStatus(true);
        }
    }

    /**
     * 返回时确认签约状态
     */
    private void backSignStatus() {
        // A missing or empty list reports false. Groups whose task list is null are skipped, so
        // they do not count against success. For example, two tasks with statuses "1" and "0"
        // report false.
        if(signNameBeanList!=null){
            if (signNameBeanList.size() != 0) {
                boolean isSucccessSign = true;
                for (SignNameBean signNameBean : signNameBeanList) {
                    if(signNameBean.getTaskList()!=null){
                        for (SignNameBean.TaskList taskList : signNameBean.getTaskList()) {
                            if ("1".equals(taskList.getStatus())) {

                            } else {
                                isSucccessSign = false;
                            }
                        }
                    }

                }
                SendSignStatus(isSucccessSign);
            } else {
                SendSignStatus(false);
            }
        }else {
            SendSignStatus(false);
        }
    }

    /**
     * Publishes on two channels: a package-restricted MESSAGE_SIGN_COMPLETE_RESULT broadcast with
     * orderNo and the task list, and an EventBus ICBCCallBackMessage. Only the EventBus message
     * carries the success flag.
     */
    private void SendSignStatus(boolean isStatus) {
        Intent intent = new Intent("MESSAGE_SIGN_COMPLETE_RESULT");
        intent.setPackage(getPackageName());
        intent.putExtra("orderNo", orderNo);
        if(signNameBeanList!=null){
            intent.putExtra("data", (Serializable) signNameBeanList);
        }
        sendBroadcast(intent);

        ICBCCallBackMessage iccbCallBackMessage = new ICBCCallBackMessage();
        iccbCallBackMessage.setOrderNo(orderNo);
        if(signNameBeanList!=null){
            iccbCallBackMessage.setSignNameBeanList(signNameBeanList);
        }
        iccbCallBackMessage.setSignFlag(isStatus);
        EventBus.getDefault().post(iccbCallBackMessage);
    }
    /**
     * When either camera or storage permission is missing, asks for both under request code 2, and
     * doNext opens the camera once the permission is granted. The order of the array differs
     * between the two branches, and that order decides which permission doNext checks.
     */
    public void SelectCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        },
                        2);
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                //先判断有没有权限 ，没有就在这里进行权限的申请
                requestPermissions(
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                        },
                        2);
            } else {
                //说明已经获取到摄像头权限了 想干嘛干嘛
                JumpCamera();
            }
        } else {
            //这个说明系统版本在6.0之下，不需要动态获取权限。
            JumpCamera();
        }
    }
    /**
     * Opens the face capture screen; its result arrives in onActivityResult as RESULT_FACE.
     */
    private void JumpCamera(){
        Intent intent = new Intent(EnterActivity.this, EllezoFdActivity.class);
        startActivityForResult(intent, 123);
    }
    /**
     * Compresses the photo with Luban, which leaves files below about 70 KB untouched. If the
     * output still exceeds 90 KB (92160 bytes), it is shrunk with Utils.ReduceBitmap and saved to
     * a new file; both paths then call UploadPic with piclocalitypath. For example, a 150 KB
     * output is reduced first, while a 60 KB one is uploaded as is. A compression error only shows
     * a toast.
     */
    public void compressWithLs(File file) {
        Luban.with(this)
                .load(file)
                .ignoreBy(70)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        piclocalitypath = file.getAbsolutePath();
                        Formatter.formatFileSize(EnterActivity.this, new File(piclocalitypath).length());
                        if (new File(piclocalitypath).length() > 90 * 1024) {//大于90k 缩小后保存到新图片
                            Bitmap bitmap = Utils.ReduceBitmap(BitmapFactory.decodeFile(piclocalitypath));
                            String newpath = Utils.saveImage(EnterActivity.this, bitmap);
                            Formatter.formatFileSize(EnterActivity.this, new File(newpath).length());
                            piclocalitypath = newpath;
                            //压缩完成上传
                            UploadPic();
                        } else {
                            UploadPic();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.custom(getString(R.string.please_compress_imageview_error));
                    }
                }).launch();

    }

    /**
     * Uploads the photo at piclocalitypath through SignFileUpload with electronSignBean, reads
     * fileName from the JSON reply and passes it to realName. The failure callback does nothing,
     * so the flow stops there.
     */
    private void UploadPic() {
        new SignFileUpload(this, new OnUploadListener() {
            @Override
            public void onUploadSuccess(String results) {
                Gson gson = new Gson();
                UploadPicBean picBean = gson.fromJson(results, UploadPicBean.class);
                String fileName = picBean.getFileName();
                File outputImage = new File(fileName);
                Formatter.formatFileSize(EnterActivity.this, outputImage.length());
                //上传人脸照片 提交实名信息
                realName(fileName);
            }

            @Override
            public void onDownloadFailed() {

            }
        }).OssUpload(piclocalitypath, electronSignBean);
    }


    /**
     * Shared by every request. A reply is handled only when the transport succeeded and its code
     * is "0", and is then routed by request code. Other codes show the server's msg. A
     * JSONException from parsing or from any handler shows a parse-error toast.
     */
    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> response) {
            String resultStr = response.getResult();
            try {
                if (response.isSucceed()) {
                    JSONObject jsonObject = new JSONObject(resultStr);
                    if ("0".equals(jsonObject.getString("code"))) {
                        switch (what) {
                            case REQUST_LOADFILL://拿签约主体信息 dotcode
                                GetDotCodeBean(jsonObject);
                                break;
                            case REQUST_UPLOADSETTING://上传配置
                                GetUpLoadBean(jsonObject);
                                break;
                            case REQUST_SFZPIC://查询身份证照片
                                GetSfzPic(jsonObject);
                                break;
                            case REQUST_GETOBJ://签约对象
                                GetObjs(jsonObject);
                                break;
                            case REQUST_Way://认证方式
                                AuthRecords(jsonObject);
                                break;
                            case REQUST_Auth://提交认证记录
                                AuthSuccess(jsonObject);
                                break;
                            case REQUST_REAL_NAME:
                                realname(jsonObject);
                                break;
                            case REQUST_parameter:
                                getreTime(jsonObject);
                                break;
                        }
                    } else {
                        Toast.custom(jsonObject.getString("msg"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.custom("数据解析异常");
            }
        }

        @Override
        public void onFailed(int what) {
            // A failed request gets only the base handling, and the chain does not continue.
            super.onFailed(what);

        }
    };

    /**
     * Rebuilds electronSignBean from the S035 reply: process key, task code and scene code when
     * present, the bank values from getDotCode, and one ResultBean per contract holding its batch
     * number and user types. If contracts has never been received, the result list is empty. It
     * then fetches the tasks with completeresult false.
     */
    private void getreTime(JSONObject jsonObject) throws JSONException {
        JSONObject jsob = new JSONObject(jsonObject.getString("data"));
        if (jsob.has("contracts")) {
            contractsBeanList = new Gson().fromJson(jsob.getString("contracts"), new TypeToken<List<ContractsBean>>() {
            }.getType());
        }
        electronSignBean = new ElectronSignBean();
        if (jsob.has("processDefKey")) {
            String processDefKey = jsob.getString("processDefKey");
            electronSignBean.setProductCode(processDefKey);
        }
        if (jsob.has("taskCode")) {
            String taskCode = jsob.getString("taskCode");
            electronSignBean.setTaskCode(taskCode);
        }
        if (jsob.has("sceneCode")) {
            String sceneCode = jsob.getString("sceneCode");
            electronSignBean.setSceneCode(sceneCode);
        }
        electronSignBean.setBankCode(bankcode);
        // The bean's orderNo is the bank order number; the caller's order number goes into
        // OrganOrderNo.
        electronSignBean.setOrderNo(bankOrderNo);
        electronSignBean.setOrganOrderNo(orderNo);
        electronSignBean.setAssurerNo(assurerNo);
        List<ElectronSignBean.ResultBean> resultBeans = new ArrayList<>();
        if (contractsBeanList == null) {
            contractsBeanList = new ArrayList<>();
        }
        for (ContractsBean contractsBean : contractsBeanList) {
            ElectronSignBean.ResultBean resultBean = new ElectronSignBean().new ResultBean();
            resultBean.setContractNo(contractsBean.getEcontractBatchNo());
            resultBean.setSignObjs(contractsBean.getUserTypes());
            resultBeans.add(resultBean);
        }
        electronSignBean.setResult(resultBeans);
        completeresult = false;
        GetObjs();
    }

    /**
     * Saves sim. When busiCode is "0", it removes realAuth, and outside the creditMaterialsUpload
     * scene also faceContrastAuth, from the pending list, then moves on to JumpContract or
     * DispatchActivity. Any other busiCode shows busiMsg.
     */
    private void realname(JSONObject jsonObject) throws JSONException {
        BankCardSignBean bankCardSignBean = new Gson().fromJson(jsonObject.getString("data"), BankCardSignBean.class);
        electronSignBean.setSim(bankCardSignBean.getSim());
        if ("0".equals(bankCardSignBean.getBusiCode())) {
            //实名通过后移除已完成的认证方式
            for (int i = 0; i < authlist.size(); i++) {
                if ("realAuth".equals(authlist.get(i))) {
                    authlist.remove(i);
                    i--;
                } else if ("faceContrastAuth".equals(authlist.get(i))
                        && !"creditMaterialsUpload".equals(electronSignBean.getSceneCode())) {
                    authlist.remove(i);
                    i--;
                }
            }
            if (authlist.size() == 0) {
                JumpContract();
            } else {
                DispatchActivity.launch(EnterActivity.this, authlist, electronSignBean);
            }
        } else {
            Toast.custom(bankCardSignBean.getBusiMsg());
        }
    }

    /**
     * Stops the spinner, shows the record menu item, saves signMethod and shows the timeout notice
     * only when istimeOut is "1". Without contractTasks it returns early and keeps any earlier
     * list. Otherwise it rebuilds the adapter from the new list.
     */
    private void GetObjs(JSONObject jsonObject) throws JSONException {
        JSONObject jsob = new JSONObject(jsonObject.getString("data"));
        mSwipeLayout.setRefreshing(false);
        ItemElectonSign.setVisible(true);
        electronSignBean.setSignMethod(jsob.optString("signMethod"));
        if ("1".equals(jsob.getString("istimeOut"))) {
            mOverTimeTv.setVisibility(View.VISIBLE);
        } else {
            mOverTimeTv.setVisibility(View.GONE);
        }
        if (!jsob.has("contractTasks")) {
            return;
        }
        signNameBeanList = new Gson().fromJson(jsob.getString("contractTasks"), new TypeToken<List<SignNameBean>>() {
        }.getType());
        adapter = new EnterAdapter(EnterActivity.this, signNameBeanList, this);
        recyclerView.setAdapter(adapter);
        // Runs only after a partial completion. If the fetched list is now all "1", success is
        // announced and the screen finishes.
        if (completeresult) {
            issuccessresult = true;
            for (SignNameBean signNameBean : signNameBeanList) {
                for (SignNameBean.TaskList taskList : signNameBean.getTaskList()) {
                    if ("1".equals(taskList.getStatus())) {
                    } else {
                        issuccessresult = false;
                    }
                }
            }
            if (issuccessresult) {
                SendSignStatus(true);
                SignCompleteResult();
            }
        }
    }

    /**
     * Saves the auth task id, face path and sim. The real-name step follows only when isComplete
     * is "1" and realAuth is pending: the creditMaterialsUpload scene submits realName without a
     * photo, while other scenes take a face photo first. Every other case goes to JumpContract.
     */
    private void AuthSuccess(JSONObject jsonObject) throws JSONException {
        AuthRecordsBean authRecordsBean = new Gson().fromJson(jsonObject.getString("data"), AuthRecordsBean.class);
        String isComplete = authRecordsBean.getIsComplete();
        String id = authRecordsBean.getId();
        electronSignBean.setAuthTaskId(id);
        electronSignBean.setFacePath(authRecordsBean.getFacePath());
        electronSignBean.setSim(authRecordsBean.getSim());
        if ("1".equals(isComplete)) {
            if (authlist.size() != 0) {
                isRealAuth = false;
                for (int i = 0; i < authlist.size(); i++) {
                    if ("realAuth".equals(authlist.get(i))) {
                        isRealAuth = true;
                        break;
                    }
                }
                if (isRealAuth) {
                    if ("creditMaterialsUpload".equals(electronSignBean.getSceneCode())) {
                        realName("");
                    }else{
                        SelectCamera();
                    }
                } else {
                    JumpContract();
                }
            } else {
                JumpContract();
            }
        } else {
            JumpContract();
        }
    }

    /**
     * Treats data as a comma-separated list of types. The full string goes into authTypes, while
     * authlist gets every type except mobileAuth; for example, "realAuth,mobileAuth" gives
     * ["realAuth"]. An empty string clears both. A reply without a data key stops the chain; every
     * other case continues with getSfzPic.
     */
    private void AuthRecords(JSONObject jsonObject) throws JSONException {
        if (!jsonObject.has("data")) {
            return;
        }
        String data = jsonObject.getString("data");
        if (!TextUtils.isEmpty(data)) {
            electronSignBean.setAuthTypes(data);
            String[] authtype = data.split(",");
            authlist.clear();

            for (int i = 0; i < authtype.length; i++) {
                if ("mobileAuth".equals(authtype[i])) {

                } else {
                    authlist.add(authtype[i]);
                }
            }
            getSfzPic(electronSignBean.getUserId());
        } else {
            electronSignBean.setAuthTypes("");
            authlist.clear();
            getSfzPic(electronSignBean.getUserId());
        }
    }

    /**
     * Copies a non-empty sfzzm image to frontPic and a non-empty sfzfm image to backPic; other
     * codes are ignored, and missing images leave earlier values in place. AuthRecords runs even
     * when no materials come back.
     */
    private void GetSfzPic(JSONObject jsonObject) throws JSONException {
        JSONObject jsob = new JSONObject(jsonObject.getString("data"));
        if (jsob.has("creditMaterials")) {
            List<SfzPicBean> sfzPicBeans = new Gson().fromJson(jsob.getString("creditMaterials"), new TypeToken<List<SfzPicBean>>() {
            }.getType());
            if (sfzPicBeans != null) {
                for (SfzPicBean sfzPicBean : sfzPicBeans) {
                    if ("sfzzm".equals(sfzPicBean.getMaterialsCode())) {
                        {
                            if (!TextUtils.isEmpty(sfzPicBean.getMaterialsPic()))
                                electronSignBean.setFrontPic(sfzPicBean.getMaterialsPic());
                        }
                    } else if ("sfzfm".equals(sfzPicBean.getMaterialsCode())) {
                        if (!TextUtils.isEmpty(sfzPicBean.getMaterialsPic()))
                            electronSignBean.setBackPic(sfzPicBean.getMaterialsPic());
                    }
                }

            }
        }
        AuthRecords();
    }

    /**
     * Saves the image server and store type in the session, then continues with getparameter.
     */
    private void GetUpLoadBean(JSONObject jsonObject) throws JSONException {
        UploadSettingBean uploadSettingBean = new Gson().fromJson(jsonObject.getString("data"), UploadSettingBean.class);
        SessionUtils.putPicUrl(uploadSettingBean.getImageserver());
        SessionUtils.putstoretype(uploadSettingBean.getStoretype());
        getparameter();
    }

    /**
     * Saves the account, area code and dot code in the session; GetObjs, AuthRecords and realName
     * send them as uniformAuthNum, areaCode and dotNum. Keeps the bank code and bank order number
     * for getreTime, then requests the upload settings.
     */
    private void GetDotCodeBean(JSONObject jsonObject) throws JSONException {
        DotCodeBean dotCodeBean = new Gson().fromJson(jsonObject.getString("data"), DotCodeBean.class);
        SessionUtils.putAccount(dotCodeBean.getAccount());
        SessionUtils.putZoneno(dotCodeBean.getAreaCode());
        SessionUtils.putBrno(dotCodeBean.getDotCode());
        bankcode = dotCodeBean.getBankCode();
        bankOrderNo = dotCodeBean.getBankOrderNo();
        setuploadpic();
    }

    /**
     * Removes the receiver registered in initListener and the EventBus registration made in
     * findWidgets.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        EventBus.getDefault().unregister(this);
    }

}
