/*
 * Runs a liveness check and reports its result to the sign host. A tap on submit checks camera and
 * storage permissions, then starts AliveActivity. The image bytes it returns are saved to a file,
 * compressed with Luban and uploaded through SignFileUpload. The uploaded file name is stored in
 * picnetpath, and loadData then posts it as an S014 request. The shared httpListener handles each
 * reply by its request code. When the S014 reply carries code "0", the activity sets
 * PhoneCheckActivity.BackSuccessResultCode and finishes.
 */
package com.ellezo.sign.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.format.Formatter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.detect.ui.AliveActivity;
import com.ellezo.sign.R;
import com.ellezo.sign.base.BaseActivity;
import com.ellezo.sign.config.Config;
import com.ellezo.sign.entity.ElectronSignBean;
import com.ellezo.sign.entity.UploadPicBean;
import com.ellezo.sign.interf.OnUploadListener;
import com.ellezo.carsdk.http.Result;
import com.ellezo.carsdk.http.SimpleHttpListener;
import com.ellezo.carsdk.http.StringRequest;
import com.ellezo.sign.util.ImageHelper;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.sign.util.PermissionPageUtils;
import com.ellezo.sign.util.SessionUtils;
import com.ellezo.sign.util.SignFileUpload;
import com.ellezo.sign.util.Settings;
import com.ellezo.sign.util.Toast;
import com.ellezo.sign.util.Tool;
import com.ellezo.sign.util.Urls;
import com.ellezo.sign.util.Utils;
import com.google.gson.Gson;
import com.yolanda.nohttp.RequestMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 活体检测
 */
public class BodyActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * httpListener tells replies apart by these two codes. REQUST_FACESIGN is also used as the
	 * request code for the AliveActivity launch and for the permission request.
	 */
	private static final int REQUST_Auth = 0X0005E;
	private static final int REQUST_FACESIGN = 0X001;

	TextView mSubmitTv;
	LinearLayout mErrorLin;

	List<String> authlist = new ArrayList<String>();
	ElectronSignBean electronSignBean;
	private StringRequest request;
	String videopath,piclocalitypath,picnetpath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreateView(R.layout.ellezo_icbc_activity_body);
	}

	/**
	 * Starts this activity for result with request code 124, so the caller's onActivityResult sees
	 * that code together with BackSuccessResultCode on success.
	 */
	public static void launch(Activity from,List<String> authType, ElectronSignBean bean) {
		Bundle  bundle = new Bundle();
		bundle.putSerializable("data", bean);
		//建议使用ArrayList封装数据，否则使用List时会产生转化异常ClassCastException
		bundle.putStringArrayList("authType",(ArrayList<String>)authType);
		IntentUtil.startActivtyForResult(from,BodyActivity.class, bundle,
				124);
	}

	@Override
	protected void findWidgets() {
		initToolbar("活体检测");
		mSubmitTv = findView(R.id.tv_submit);
		mErrorLin = findView(R.id.lin_error);
		
		// Reads back the two extras that launch stored, under the same keys.
		authlist = (List<String>)getIntent().getSerializableExtra("authType");
		electronSignBean = (ElectronSignBean)getIntent().getSerializableExtra("data");
	}

	@Override
	protected void initListener() {
		mSubmitTv.setOnClickListener(this);
	}

	@Override
	protected void initComponent() {

	}

	@Override
	public void loadData() {
		request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);

		JSONObject object = new JSONObject();
		try {
			object.put("userId", electronSignBean.getUserId());
			object.put("userType", electronSignBean.getUserType());
			object.put("orderNo", electronSignBean.getOrderNo());
			object.put("uniformAuthNum", SessionUtils.getAccount());
			object.put("dotNum", SessionUtils.getBrno());
			object.put("areaCode", SessionUtils.getZoneno());
			object.put("serviceId","S014");
			object.put("processDefKey", electronSignBean.getProductCode());
			object.put("taskCode", electronSignBean.getTaskCode());
			object.put("authTaskId", electronSignBean.getAuthTaskId());
			object.put("result", "0");
			object.put("msg", "认证成功");
			object.put("htImagePath", picnetpath);
			object.put("signTaskId",electronSignBean.getSignTaskId());
			object.put("assurerNo",electronSignBean.getAssurerNo());


			request.setDefineRequestBodyForJson(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Using REQUST_Auth as the request code sends the reply to the auth branch of
		// httpListener.
		request(REQUST_Auth,request, httpListener, true, true, true,Config.LoadWiat);
	}

	/**
	 * Builds an S010 request that carries the uploaded image name as filePath; its reply goes to
	 * the REQUST_FACESIGN branch.
	 */
	private void  faceSign(){
		request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);

		JSONObject object = new JSONObject();
		try {
			object.put("serviceId", "S010");
			object.put("orderNo", electronSignBean.getOrderNo());
			object.put("uniformAuthNum", SessionUtils.getAccount());
			object.put("dotNum", SessionUtils.getBrno());
			object.put("areaCode", SessionUtils.getZoneno());

			object.put("userId", electronSignBean.getUserId());
			object.put("userType", electronSignBean.getUserType());
			object.put("taskCode", electronSignBean.getTaskCode());
			object.put("authTaskId", electronSignBean.getAuthTaskId());
			object.put("filePath",picnetpath);
			object.put("assurerNo",electronSignBean.getAssurerNo());

			request.setDefineRequestBodyForJson(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request(REQUST_FACESIGN,request, httpListener, true, true, true,Config.LoadWiat);
	}

	private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
		@Override
		public void onSucceed(int what, Result<String> response) {
			String result = response.getResult();

			try {
				 JSONObject json = new JSONObject(result);
				 
				 // A top-level code other than "0" shows the server's msg. A body that is not
				 // JSON, or a missing key, ends in the catch, which only prints the stack trace.
				 if("0".equals(json.getString("code"))){
				 
					 if(what == REQUST_FACESIGN){
						 // For the S010 reply, data is itself a JSON string, so it is parsed a
						 // second time.
						 JSONObject dataJson = new JSONObject(json.getString("data"));
						 
						 if(dataJson.has("busiCode")){
							 if("0".equals(dataJson.getString("busiCode"))){
								 setResult(PhoneCheckActivity.BackSuccessResultCode);
								 finish();
							 }
							 // busiMsg is shown whenever busiCode is present, whether or not the
							 // success branch has already called finish.
							 Toast.custom(dataJson.getString("busiMsg"));
						 }
						 
					 }else if(what == REQUST_Auth){
						 Toast.custom("活体完成");
						 setResult(PhoneCheckActivity.BackSuccessResultCode);
						 finish();
					 }
				 }else{
					 Toast.custom(json.getString("msg"));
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

	/**
	 * Luban leaves files under 80 KB uncompressed. On success the returned file becomes
	 * piclocalitypath, so the upload sends the compressed file and not the one saved in
	 * onActivityResult.
	 */
	public void compressWithLs(File clipFile) {
		Luban.with(this)
				.load(clipFile)
				.ignoreBy(80)
				.setCompressListener(new OnCompressListener() { //设置回调

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(File file) {
						String newpath = file.getAbsolutePath();

						piclocalitypath = file.getAbsolutePath();

						File newFile = new File(newpath);
						String picSize = Formatter.formatFileSize(BodyActivity.this, newFile.length());

						new SignFileUpload(BodyActivity.this, new OnUploadListener() {
							@Override
							public void onUploadSuccess(String results) {
								// The upload reply is mapped to UploadPicBean; its file name
								// becomes picnetpath, and loadData sends it as htImagePath.
								picnetpath = new Gson().fromJson(results, UploadPicBean.class).getFileName();
								loadData();
							}

							@Override
							public void onDownloadFailed() {
							}
						}).OssUpload(piclocalitypath, electronSignBean);
					}

					@Override
					public void onError(Throwable e) {
						Toast.custom(getString(R.string.please_compress_imageview_error));
					}
				}).launch();
	}

	private void StartBody() {
		// The extras configure the detector: the sequence setting from Settings, recording turned
		// on, and the value 10 for both the recording duration and the motion timeout.
		Intent intent = new Intent(this, AliveActivity.class);
		intent.putExtra("extra_sequences", Settings.INSTANCE.getSequencesInt(getApplicationContext()));
		intent.putExtra("extra_is_recoding", true);
		intent.putExtra("extra_recoding_duration", 10);
		intent.putExtra("extra_motion_timeout", 10);
		startActivityForResult(intent, REQUST_FACESIGN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The button text changes on every return so that a second tap can repeat the check.
		mSubmitTv.setText("重新验证");
		if (resultCode == Activity.RESULT_OK) {
			videopath = data.getStringExtra("result_vedio_data");
			// The detector returns the face image as bytes. They are decoded to a bitmap and
			// written to a file so that Luban can compress it from a path.
			byte[] img = data.getByteArrayExtra("result_img_data");

			piclocalitypath = Tool.saveBitmap(ImageHelper.bytes2Bimap(img));
			File newFile = new File(piclocalitypath);
			String picSize = Formatter.formatFileSize(this, newFile.length());
			compressWithLs(new File(piclocalitypath));
		}else{
			// A cancelled or failed check shows the error layout instead.
			mErrorLin.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_submit) {
			SelectCamera();
		}
	}

	public void SelectCamera(){
		// From API 23 on, camera access is checked first and storage access only after it. Both
		// permissions are requested if either one is missing, with the missing one listed first.
		if(Build.VERSION.SDK_INT >= 23) {
			// Runtime permissions are required from Marshmallow on
			int cameraPermission = ContextCompat.checkSelfPermission(BodyActivity.this,
					Manifest.permission.CAMERA);
			if ( cameraPermission != PackageManager.PERMISSION_GRANTED ) {
				// We don't have permission so prompt the user
				requestPermissions(new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUST_FACESIGN);
			} else {
				int storagePermission = ContextCompat.checkSelfPermission(BodyActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if(storagePermission != PackageManager.PERMISSION_GRANTED ){
					requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA},REQUST_FACESIGN);
				}else{
					StartBody();
				}
			}
		}else{
			// Permissions are granted at install time before Marshmallow
			StartBody();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The permission result is handed to doNext, which decides whether to start the check.
		doNext(requestCode, grantResults);
	}

	private void doNext(int requestCode, int[] grantResults) {
		// An interrupted permission request delivers empty results
		if (requestCode == REQUST_FACESIGN && grantResults.length > 0) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				StartBody();
			} else {
				// On a denial the user is sent to the app's permission settings page with a camera
				// hint, and the check is not started.
				new PermissionPageUtils(this,Utils.getpackagename(this)).jumpPermissionPage();
				Toast.custom(getString(R.string.ellezo_icbc_carmera_permission_hint));
			}
		}
	}
}
