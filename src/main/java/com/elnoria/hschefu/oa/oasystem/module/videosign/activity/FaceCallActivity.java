package com.elnoria.hschefu.oa.oasystem.module.videosign.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.videosign.constant.ServiceMode;
import com.elnoria.hschefu.oa.oasystem.module.videosign.model.VideoFaceSign;
import com.elnoria.hschefu.oa.oasystem.module.videosign.network.VideoSignApi;
import com.elnoria.hschefu.oa.oasystem.module.videosign.utils.UITool;
import com.elnoria.hschefu.oa.oasystem.module.videosign.utils.VideoSDKHelper;
import com.qualerex.cloudroomvideosdk.CRMeetingCallback;
import com.qualerex.cloudroomvideosdk.CRMgrCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.VideoUIView;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.MemberInfo;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;

import java.util.ArrayList;

/**
 * The call an agent makes to a queued user (VideoLoginActivity, VideoLogin1Activity): enters the
 * meeting of "meetID"/"password", opens the own camera and microphone, shows the agent, tells the
 * server the call is connected, and leaves when either side hangs up. The recording of a
 * REMOTE_REC call is the agent's; this screen records nothing.
 */
public class FaceCallActivity extends Activity {

	private static final String TAG = "FaceCallActivity";
	// Set by the callers before startActivity.
	public static ServiceMode mServiceMode = ServiceMode.REMOTE_REC;

	private VideoFaceSign signInfo;
	private VideoUIView mPeerView, mSelfView;
	private TextView mPromptTV;

	private final CRMeetingCallback mMeetingCallback = new CRMeetingCallback() {

		@Override
		public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF err) {
			UITool.hideProcessDialog(FaceCallActivity.this);
			if (err != CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
				VideoSDKHelper.getInstance().showToast("进入会话失败", err);
				hangup();
				return;
			}
			String userId = QualerexVideoMeeting.getInstance().getMyUserID();
			QualerexVideoMeeting.getInstance().openVideo(userId);
			QualerexVideoMeeting.getInstance().openMic(userId);
			VideoSignApi.INSTANCE.connectVideoSuccess(signInfo.getBusinessId(), VideoSDKHelper.getInstance().getCallId());
			watchVideos();
		}

		@Override
		public void meetingStopped() {
			showSystemExit("会话已结束");
		}

		@Override
		public void meetingDropped() {
			showSystemExit("会话掉线");
		}

		@Override
		public void userEnterMeeting(String userId) {
			watchVideos();
		}

		@Override
		public void userLeftMeeting(String userId) {
			watchVideos();
		}

		@Override
		public void videoStatusChanged(String userId, VSTATUS oldStatus, VSTATUS newStatus) {
			watchVideos();
		}
	};

	private final CRMgrCallback mMgrCallback = new CRMgrCallback() {

		@Override
		public void notifyCallHungup(String callId, String reason) {
			VideoSDKHelper.getInstance().showToast("呼叫已被挂断");
			showSystemExit("呼叫已被挂断");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face_call);
		mPeerView = findViewById(R.id.view_peer);
		mSelfView = findViewById(R.id.view_self);
		mPromptTV = findViewById(R.id.tv_prompt);
		findViewById(R.id.btn_hangup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hangup();
			}
		});
		QualerexVideoMeeting.getInstance().registerCallback(mMeetingCallback);
		QualerexVideoMgr.getInstance().registerCallback(mMgrCallback);
		signInfo = (VideoFaceSign) getIntent().getSerializableExtra("signInfo");
		int meetID = getIntent().getIntExtra("meetID", 0);
		if (meetID > 0) {
			UITool.showProcessDialog(this, "正在连接会话中，请稍等...");
			VideoSDKHelper.getInstance().enterMeeting(meetID, getIntent().getStringExtra("password"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		QualerexVideoMeeting.getInstance().unregisterCallback(mMeetingCallback);
		QualerexVideoMgr.getInstance().unregisterCallback(mMgrCallback);
		QualerexVideoMeeting.getInstance().exitMeeting();
	}

	/** The own video in the small view, the agent's in the large one, and who the call is with. */
	private void watchVideos() {
		String myUserId = QualerexVideoMeeting.getInstance().getMyUserID();
		String peerUserId = VideoSDKHelper.getInstance().getPeerUserId();
		UsrVideoId self = null;
		UsrVideoId peer = null;
		ArrayList<UsrVideoId> watch = new ArrayList<UsrVideoId>();
		for (UsrVideoId video : QualerexVideoMeeting.getInstance().getWatchableVideos()) {
			if (video.userId.equals(myUserId)) {
				self = video;
				watch.add(video);
			} else if (video.userId.equals(peerUserId)) {
				peer = video;
				watch.add(video);
			}
		}
		mSelfView.setUsrVideoId(self);
		mPeerView.setUsrVideoId(peer);
		QualerexVideoMeeting.getInstance().watchVideos(watch);
		String prompt = null;
		for (MemberInfo info : QualerexVideoMeeting.getInstance().getAllMembers()) {
			if (!info.userId.equals(myUserId)) {
				prompt = "您正在与" + info.userId + "通话中";
				break;
			}
		}
		mPromptTV.setVisibility(TextUtils.isEmpty(prompt) ? View.GONE : View.VISIBLE);
		mPromptTV.setText(prompt);
	}

	private void hangup() {
		String callId = VideoSDKHelper.getInstance().getCallId();
		if (mServiceMode == ServiceMode.REMOTE_REC && !TextUtils.isEmpty(callId)) {
			QualerexVideoMgr.getInstance().hangupCall(callId, TAG);
		}
		exitVideoCall();
	}

	private void showSystemExit(String tips) {
		UITool.showMessageDialog(this, tips, new UITool.ConfirmDialogCallback() {
			@Override
			public void onOk() {
				exitVideoCall();
			}

			@Override
			public void onCancel() {
				exitVideoCall();
			}
		});
	}

	private void exitVideoCall() {
		QualerexVideoMeeting.getInstance().unregisterCallback(mMeetingCallback);
		QualerexVideoMgr.getInstance().unregisterCallback(mMgrCallback);
		QualerexVideoMeeting.getInstance().exitMeeting();
		QualerexVideoMgr.getInstance().logout();
		finish();
	}
}
