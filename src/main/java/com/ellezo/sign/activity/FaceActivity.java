/*
 * Runs a face-capture sign step that goes from camera permissions to capture, compression, upload
 * and then a sign request. SelectCamera checks permissions and either opens EllezoFdActivity
 * through JumpCamera or asks for them, with doNext resuming after the grant. onActivityResult
 * stores the captured path in facepath and hands the file to compressWithLs. compressWithLs passes
 * a small enough image to UploadPic, which stores the server file name in picnetpath before
 * faceSign sends it. httpListener reads the reply, and it either returns picnetpath to the caller
 * or clears facepath and shows the server's message. The steps only work in this order, because
 * each one reads a field set by the one before it.
 */
package com.ellezo.sign.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ellezo.opencvface.opencv.EllezoFdActivity;
import com.ellezo.sign.R;
import com.ellezo.sign.base.BaseActivity;
import com.ellezo.sign.config.Config;
import com.ellezo.sign.entity.ElectronSignBean;
import com.ellezo.sign.entity.UploadPicBean;
import com.ellezo.carsdk.http.Result;
import com.ellezo.carsdk.http.SimpleHttpListener;
import com.ellezo.carsdk.http.StringRequest;
import com.ellezo.sign.interf.OnUploadListener;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.sign.util.PermissionPageUtils;
import com.ellezo.sign.util.SessionUtils;
import com.ellezo.sign.util.SignFileUpload;
import com.ellezo.sign.util.Toast;
import com.ellezo.sign.util.Urls;
import com.ellezo.sign.util.Utils;
import com.yolanda.nohttp.RequestMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Face capture flow: get permissions, capture in EllezoFdActivity, compress, upload, then send the
 * S010 request. On success it returns result code 909 with the uploaded file name under "face".
 */
public class FaceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The what code passed to request() in faceSign; httpListener only acts on replies tagged with
     * it.
     */
    private static final int REQUST_FACESIGN = 1;
    private StringRequest request;
    TextView mSubmitTv, mTextSignTv;
    ImageView mHeadIv;
    List<String> authlist = new ArrayList<>();
    /**
     * piclocalitypath is the compressed file on the device, picnetpath the name returned by the
     * upload, and facepath the raw capture path from the camera screen.
     */
    String piclocalitypath, picnetpath, facepath;
    ElectronSignBean electronSignBean;
    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> response) {
            String result = response.getResult();
            JSONObject object;
            try {
                object = new JSONObject(result);
                // The reply is judged at two levels: the outer code must be "0" for transport
                // success, then the inner busiCode decides whether the face sign itself passed.
                if ("0".equals(object.getString("code"))) {
                    if (what == REQUST_FACESIGN) {
                        // The data field holds a JSON string, so it is parsed a second time rather
                        // than read as a nested object.
                        JSONObject dataJson = new JSONObject(object.getString("data"));
                        // A data object without busiCode matches neither branch, so the screen
                        // stays open with no message.
                        if (dataJson.has("busiCode")) {
                            if ("0".equals(dataJson.getString("busiCode"))) {
                                Intent resultIntent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("face", picnetpath);
                                resultIntent.putExtras(bundle);
                                setResult(PhoneCheckActivity.BackSuccessResultCode, resultIntent);
                                finish();

                            } else {
                                // Clearing facepath marks the capture as unusable; the next tap
                                // still starts a fresh capture.
                                facepath = "";
                                Toast.custom(dataJson.getString("busiMsg"));
                            }
                        }
                    }
                } else {
                    facepath = "";
                    Toast.custom(object.getString("msg"));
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_icbc_activity_face);
    }


    /**
     * The list must really be an ArrayList or the cast throws; the caller receives the outcome in
     * onActivityResult under request code 124.
     */
    public static void launch(Activity activity, List<String> authlist, ElectronSignBean electronSignBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", electronSignBean);
        bundle.putStringArrayList("authType", (ArrayList<String>) authlist);
        IntentUtil.startActivtyForResult(activity, FaceActivity.class, bundle, 124);
    }


    @Override
    protected void findWidgets() {
        initToolbar("人脸识别");
        mSubmitTv = findView(R.id.tv_submit);
        mTextSignTv = findView(R.id.tv_text_sign);
        mHeadIv = findView(R.id.iv_head);
        // Read back as Serializable because launch stored it as a string ArrayList extra.
        authlist = (List<String>) getIntent().getSerializableExtra("authType");
        electronSignBean = (ElectronSignBean) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void initComponent() {
        setButtonText();
        mTextSignTv.setText(Html.fromHtml("<font color='#333333'>创建面部密码，保证</font><font color='#001DF5''>签约</font><font color='#333333'>安全</font>"));
    }

    @Override
    protected void initListener() {
        mSubmitTv.setOnClickListener(this);
    }


    private void setButtonText() {
        if (TextUtils.isEmpty(facepath)) {
            mSubmitTv.setText(getString(R.string.ellezo_sign_face_shooting));
        } else {
            mSubmitTv.setText(getString(R.string.ellezo_estage_next_step));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            // Both branches start a new capture, so each tap of the submit button re-runs the
            // whole flow whether or not a face was already taken.
            if (TextUtils.isEmpty(facepath)) {
                SelectCamera();
            } else {
                SelectCamera();
            }
        }
    }

    /**
     * Depends on picnetpath being set by UploadPic's success callback; calling it earlier would
     * send a null filePath.
     */
    private void faceSign() {
        request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);
        JSONObject data = new JSONObject();
        try {
            data.put("serviceId", "S010");
            data.put("orderNo", electronSignBean.getOrderNo());
            // Account, branch and zone come from the current session, while the order and task ids
            // come from the ElectronSignBean passed in at launch.
            data.put("uniformAuthNum", SessionUtils.getAccount());
            data.put("dotNum", SessionUtils.getBrno());
            data.put("areaCode", SessionUtils.getZoneno());
            data.put("userId", electronSignBean.getUserId());
            data.put("userType", electronSignBean.getUserType());
            data.put("taskCode", electronSignBean.getTaskCode());
            data.put("authTaskId", electronSignBean.getAuthTaskId());
            data.put("filePath", picnetpath);
            request.setDefineRequestBodyForJson(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request(REQUST_FACESIGN, request, httpListener, true, true, true, Config.LoadWiat);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code 123; the capture screen must put
        // the file path under "facepath" or new File throws on null.
        if (resultCode == EllezoFdActivity.RESULT_FACE) {
            facepath = data.getStringExtra("facepath");
            compressWithLs(new File(facepath));
        }
    }

    public void compressWithLs(File file) {
        Luban.with(this)
                .load(file)
                .ignoreBy(70)
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }


                    @Override
                    public void onSuccess(File file) {
                        piclocalitypath = file.getAbsolutePath();
                        Formatter.formatFileSize(FaceActivity.this, new File(piclocalitypath).length());
                        // A second size gate: anything over 90 * 1024 = 92160 bytes after Luban is
                        // downscaled and re-saved. For example, a 120 KB (122880 byte) result is
                        // reduced, and a 60 KB one is uploaded as is.
                        if (new File(piclocalitypath).length() > 90 * 1024) {

                            Bitmap bitmap = Utils.ReduceBitmap(BitmapFactory.decodeFile(piclocalitypath));
                            String path = Utils.saveImage(FaceActivity.this, bitmap);
                            Formatter.formatFileSize(FaceActivity.this, new File(path).length());
                            piclocalitypath = path;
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


    private void UploadPic() {
        SignFileUpload signFileUpload = new SignFileUpload(this, new OnUploadListener() {
            @Override
            public void onUploadSuccess(String string) {
                UploadPicBean uploadPicBean = new Gson().fromJson(string, UploadPicBean.class);
                // The server's file name, not the local path, is what faceSign sends and what the
                // caller finally receives under "face".
                picnetpath = uploadPicBean.getFileName();
                Formatter.formatFileSize(FaceActivity.this, new File(picnetpath).length());
                faceSign();
            }

            @Override
            public void onDownloadFailed() {

            }
        });
        // The bean goes along with the upload, which ties the stored file to this order.
        signFileUpload.OssUpload(piclocalitypath, electronSignBean);
    }

    public void SelectCamera() {
        // Below API 23 permissions are granted at install time, so the camera opens directly.
        if (Build.VERSION.SDK_INT >= 23) {// 如果 API level 是大于等于 23(Android 6.0) 时
            //判断是否具有权限
            if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                // Both permissions are requested together under code 1, and doNext resumes only if
                // every one of them is granted.
                requestPermissions(new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            } else {
                if (ContextCompat.checkSelfPermission(this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA},
                            1);
                } else {
                    JumpCamera();
                }

            }

        } else {
            JumpCamera();
        }


    }

    private void JumpCamera() {           //跳转到新活动
        Intent intent = new Intent(this, EllezoFdActivity.class);
        // The request code 123 is not compared in onActivityResult, which matches on the result
        // code instead.
        startActivityForResult(intent, 123);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == 1) {
            // Every entry must be granted. If the request was cancelled nothing happens; if any
            // permission is denied, the app's permission settings page opens.
            if (grantResults.length == 0) {
                return;
            }
            boolean allGranted = true;
            for (int result : grantResults) {
                allGranted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (allGranted) {
                JumpCamera();
            } else {
                int check = grantResults[0];
                PermissionPageUtils permissionPageUtils = new PermissionPageUtils(this, Utils.getpackagename(this));
                permissionPageUtils.jumpPermissionPage();
            }
        }
    }


    @Override
    public void loadData() {
    }
}
