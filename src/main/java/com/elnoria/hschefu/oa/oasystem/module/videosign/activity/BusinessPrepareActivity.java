/*
 * Shows a preparing screen while the video manager creates a self-service meeting, then hands the
 * meeting ID, password and sign data to AutoFaceCallActivity. onCreate registers a callback before
 * sending the tagged create request, and the callback acts only on results carrying this tag. On
 * success it starts the call screen and finishes; on failure it only changes the text.
 */
package com.elnoria.hschefu.oa.oasystem.module.videosign.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualerex.cloudroomvideosdk.CRMgrCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.QueueInfo;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.videosign.constant.ServiceMode;
import com.elnoria.hschefu.oa.oasystem.module.videosign.model.VideoFaceSign;

public class BusinessPrepareActivity extends Activity {
	private static final String TAG = "BusinessPrepareActivity";
	
	/**
	 * A static field that a caller sets before starting this activity. prepareSuccess copies it
	 * into AutoFaceCallActivity's static field rather than sending it in the intent.
	 */
	public static ServiceMode mServiceMode = ServiceMode.SELFHELP_REC;
	
	/**
	 * Must be non-null before onCreate runs, because its name is read for the status text there
	 * and in both outcome handlers.
	 */
	public static QueueInfo mServiceQueueInfo = null;
	
	private ProgressBar mPreparePB = null;
	private TextView mPrepareTV = null;
	
	private MeetInfo mMeetInfo = null;
	private VideoFaceSign signInfo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_prepare);
		
		mPreparePB = findViewById(R.id.pb_prepare);
		mPrepareTV = findViewById(R.id.tv_prepare);
		
		mPrepareTV.setText(getString(R.string.business_preparing, mServiceQueueInfo.name));

		Intent intent = getIntent();
		signInfo = (VideoFaceSign) intent.getSerializableExtra("signInfo");

		// Registered before startPrepare so the create result cannot arrive while no listener is
		// attached.
		QualerexVideoMgr.getInstance().registerCallback(mMgrCallback);
		
		startPrepare();
	}
	
	private void startPrepare()
	{
		// The tag lets the callback pick out the result of this request
		QualerexVideoMgr.getInstance().createMeeting("self service", false, TAG);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		QualerexVideoMgr.getInstance().unregisterCallback(mMgrCallback);
	}
	
	public void onViewClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_cancel_prepare:
			cancelPrepare();
			break;
			
		default:
			break;
		}
	}
	
	private void cancelPrepare()
	{
        finish();
	}
	
	private CRMgrCallback mMgrCallback = new CRMgrCallback() {

		@Override
		public void createMeetingSuccess(MeetInfo meetInfo, String tag) {
			if (TAG.equals(tag))
			{
				mMeetInfo = meetInfo;
				prepareSuccess();
			}
		}

		@Override
		public void createMeetingFail(CRVIDEOSDK_ERR_DEF error, String tag) {
			if (TAG.equals(tag))
			{
				mMeetInfo = null;
				prepareFail();
			}
		}

		@Override
		public void lineOff(CRVIDEOSDK_ERR_DEF error) {
			cancelPrepare();
		}
	};
	
	private void prepareSuccess()
	{

		// An ID of zero or less counts as no meeting, and the screen is left unchanged.
		if (mMeetInfo == null || mMeetInfo.ID <= 0){
			return;
		}
		mPreparePB.setProgress(mPreparePB.getMax());
		mPrepareTV.setText(getString(R.string.business_prepare_success, mServiceQueueInfo.name));
		
		Intent intent = new Intent(BusinessPrepareActivity.this, AutoFaceCallActivity.class);
		AutoFaceCallActivity.mServiceMode = mServiceMode;
		intent.putExtra("meetID", mMeetInfo.ID);
		intent.putExtra("password", mMeetInfo.pswd);
		intent.putExtra("signInfo", signInfo);
		startActivity(intent);
		// Finishing removes this screen, and onDestroy then unregisters the callback.
		finish();
	}
	
	private void prepareFail()
	{

		// The progress bar stays as it is and nothing retries. The cancel button or a line-off
		// event closes the screen.
		mPrepareTV.setText(getString(R.string.business_prepare_fail, mServiceQueueInfo.name));
	}

}
