/*
 * Runs a video session screen that joins a meeting through the video SDK and shows local, peer and
 * third-party video tiles; in self-help mode it also records the local camera over a series of
 * question images with spoken prompts. onCreate registers the meeting and manager callbacks and
 * enters the meeting, and enterMeetingRslt then opens camera and mic, loads the question pictures
 * into the SDK, starts local recording and shows the first question. Clicks in onViewClick move
 * currQaIndex through the questions and an end screen, and finally reach recordEnd, which stops
 * recording and offers playback, upload or re-recording. The shared flags mBRecording,
 * mBSelfHelpReading, mBPlayback, mBMediaStarted and mBScreenShareStarted drive updateVideoView,
 * updateOptionBar and resetVideoLayout, so each state change sets its flag before calling them.
 * exitVideoCall and onDestroy unregister the callbacks and leave the meeting.
 */
package com.elnoria.hschefu.oa.oasystem.module.videosign.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qualerex.cloudroomvideosdk.CRMeetingCallback;
import com.qualerex.cloudroomvideosdk.CRMgrCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.MediaUIView;
import com.qualerex.cloudroomvideosdk.ScreenShareUIView;
import com.qualerex.cloudroomvideosdk.VideoUIView;
import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.MEDIA_STOP_REASON;
import com.qualerex.cloudroomvideosdk.model.MemberInfo;
import com.qualerex.cloudroomvideosdk.model.REC_VCONTENT_TYPE;
import com.qualerex.cloudroomvideosdk.model.RecContentItem;
import com.qualerex.cloudroomvideosdk.model.RecPicContentItem;
import com.qualerex.cloudroomvideosdk.model.RecVideoContentItem;
import com.qualerex.cloudroomvideosdk.model.RecordCfg;
import com.qualerex.cloudroomvideosdk.model.RecordFileShow;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.qualerex.cloudroomvideosdk.model.VideoCfg;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.videosign.constant.ServiceMode;
import com.elnoria.hschefu.oa.oasystem.module.videosign.constant.VideoSignConfig;
import com.elnoria.hschefu.oa.oasystem.module.videosign.model.VideoFaceSign;
import com.elnoria.hschefu.oa.oasystem.module.videosign.utils.QaSoundUtil;
import com.elnoria.hschefu.oa.oasystem.module.videosign.utils.UITool;
import com.elnoria.hschefu.oa.oasystem.module.videosign.utils.VideoSDKHelper;
import com.elnoria.hschefu.oa.oasystem.module.videosign.widget.HandWriteView;
import com.elnoria.hschefu.oa.oasystem.module.videosign.widget.RecUploadDialog;
import com.elnoria.hschefu.oa.oasystem.module.videosign.widget.VideoLayout;
import com.elnoria.hschefu.oa.oasystem.module.videosign.widget.VideoSettingDialog;
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements Handler.Callback so that mMainHandler delivers the delayed hide-option and
 * signature-refresh messages to handleMessage. It implements OnTouchListener so that touches on
 * the window's decor view show the option bar again.
 */
@SuppressLint({"NewApi", "HandlerLeak", "ClickableViewAccessibility", "DefaultLocale", "InflateParams"})
public class AutoFaceCallActivity extends BaseActivity implements View.OnTouchListener,
		Handler.Callback {

	private static final String TAG = "AutoFaceCallActivity";
	private VideoSettingDialog mSettingDialog;
	private ImageView mImageIV;
	private MediaUIView mMediaGLSV;

	private boolean mBRecording = false;  // 是否正在录制
	private boolean mBSelfHelpReading = false;  // 是否正在自助阅读
	private boolean  mBPlayback = false;  // 是否在回放录像
	private VideoLayout mVideoLayout;
	// Three tiles are built in code by initViews and added to mVideoLayout; their positions are
	// set by hand in resetVideoLayout, and watchVideos assigns the video stream each one shows.
	private VideoUIView mPeerGLSV,mSelfGLSV,mThirdGLSV;
	private TextView mPromptTV;
	private Button mCameraSwitchBtn,mCameraBtn;
	private TextView mExitBtn, mNextBtn;
	private TextView mRetryBtn;
	private View mLayoutQuestion;
	private View vEmpty;
	private Button mStopPlaybackBtn,mRecordBtn,mStopRecordBtn,mPlaybackBtn,mRecUploadBtn,mIMBtn,mSettingBtn;
	private SeekBar mPlaybackSeekBar;
	private Button mFinishReadBtn ;
	private View mOPtionsView ; 
	
	// Message codes for mMainHandler. showOptionBar re-arms MSG_HIDE_OPTION on every call, and
	// MSG_UPDATE_SIGNATURE_RES re-posts itself from updateSignatureRes until something removes it.
	private final static int MSG_HIDE_OPTION  = 1002;
	private final static int MSG_UPDATE_SIGNATURE_RES = 1005 ;

	// Fraction of width and height used for the local camera area, both on screen and in the
	// recorded frame; for a 1280x720 recording it gives (int)872.96 = 872 by (int)491.04 = 491.
	private final double CAMERA_SCALE = 0.682;
	// Cleared in LINGUI_REC mode, which makes showOptionBar and hideOptionBar return at once, so
	// the option bar is no longer shown and hidden on a timer.
	private boolean mAutoHideOptionBar = true;
	// Wall-clock milliseconds of the last seek bar update during playback; notifyMediaData drops
	// position callbacks that arrive within 500 ms of it, and media start and stop reset it to 0.
	private long lastUpdateMediaPos = 0;
	// Set only after startRecording succeeds and not cleared by stopLocalRecord, so playback,
	// upload and the media-scan broadcast can still use its file path after recording stops. While
	// it is null, the record-layout methods that check it do nothing.
	private RecordCfg mRecordCfg = null;
	private boolean mBScreenShareStarted = false; 
	private ScreenShareUIView mScreenShareUIView;
	// Index into questionResIds. The next-question click can raise it to questionResIds.length,
	// which marks the end screen; restartRecord sets it back to 0.
	private int currQaIndex = 0;
	private int count = 0;
	// Static, so the value it holds when onCreate runs decides the mode for the whole screen;
	// onCreate also copies it into VideoSettingDialog.
	public static ServiceMode mServiceMode = ServiceMode.REMOTE_REC;
	// Keys under which pictures are registered with setPicResource and then named by the record
	// content items. A question key is the prefix plus the drawable's int resource id, so each
	// image has a distinct key.
	private static final String STATEMENT_RES_ID = "statement";
	private static final String STATEMENT_RES_ID2 = "statement2";
	private static final String STATEMENT_QA_PREFIX = "qa_";
	private static final String STATEMENT_QA_END = "qa_end";
	// Twelve question images, shown in array order. The same index goes to
	// QaSoundUtil.playQuestion, so the image and the spoken prompt stay in step.
	private static final int[] questionResIds = new int[]{
			R.mipmap.img_face_q1,
			R.mipmap.img_face_q2,
			R.mipmap.img_face_q3,
			R.mipmap.img_face_q4,
			R.mipmap.img_face_q5,
			R.mipmap.img_face_q6,
			R.mipmap.img_face_q7,
			R.mipmap.img_face_q8,
			R.mipmap.img_face_q9,
			R.mipmap.img_face_q10,
			R.mipmap.img_face_q11,
			R.mipmap.img_face_q12
	};
	// Read from the launching intent's signInfo extra. startLocalRecord uses its business id to
	// build and save the recording path, and startUploadRecord passes the same id to the upload
	// dialog.
	private VideoFaceSign signInfo;

	// Uses this activity as its callback, so every message sent to it goes to handleMessage.
	public Handler mMainHandler = new Handler(this); 
	// True from notifyMediaStart to notifyMediaStop during playback. It makes the media view
	// visible and counts toward peerShowSub in resetVideoLayout.
	private boolean mBMediaStarted = false;

	@Override
	public int getLayoutId() {
		return R.layout.activity_auto_face_call;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false lets the Handler fall through to its own handleMessage, which does
		// nothing for this plain Handler.
		switch(msg.what){
		case MSG_HIDE_OPTION:
			hideOptionBar();
			break;
		case MSG_UPDATE_SIGNATURE_RES:
			updateSignatureRes();
			break;
		}
		return false;
	}
	
	// Registered in onCreate and unregistered in exitVideoCall and onDestroy. Its callbacks keep
	// the flags and views in step with the meeting and with media playback.
	private CRMeetingCallback mMeetingCallback = new CRMeetingCallback() {

		// On failure it hangs up the call in REMOTE_REC mode and exits. On success it sets up
		// audio and video before starting recording, so the camera chosen here is the default
		// video that the record layouts later query.
		@Override
		public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF err) {
			UITool.hideProcessDialog(AutoFaceCallActivity.this);
			if(err != CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR){
				Log.e(TAG, "进入会话失败：" + err);
				VideoSDKHelper.getInstance().showToast("进入会话失败", err);
				if(mServiceMode == ServiceMode.REMOTE_REC){
					QualerexVideoMgr.getInstance().hangupCall(VideoSDKHelper.getInstance().getCallId(), TAG);
				}
				exitVideoCall();
				return;
			}
			// While the meeting runs, the hardware volume keys control the voice-call stream.
			setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			watchHeadset();
			ArrayList<String> mics = new ArrayList<String>();
			ArrayList<String> spearks = new ArrayList<String>();
			QualerexVideoMeeting.getInstance().getAudioDeviceName(mics, spearks);
			Log.d(TAG, "enterSuccess  mics:" + mics.toString() + "  spearks:" + spearks.toString());
			String userId = QualerexVideoMeeting.getInstance().getMyUserID();
			ArrayList<UsrVideoInfo> videos = QualerexVideoMeeting.getInstance().getAllVideoInfo(userId);
			// The first camera whose name contains FRONT becomes the default before the video is
			// opened; if no name matches, the SDK's current default stays.
			for(UsrVideoInfo video : videos){
				if(video.videoName.contains("FRONT")){
					QualerexVideoMeeting.getInstance().setDefaultVideo(userId, video.videoID);
					break;
				}
			}
			QualerexVideoMeeting.getInstance().openVideo(userId);
			// mSettingDialog already exists here because onCreate creates it before registering
			// this callback.
			VideoCfg videoCfg = mSettingDialog.getVideoCfg();
			QualerexVideoMeeting.getInstance().setVideoCfg(videoCfg);
			AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			// Speaker output is on only when no wired headset is plugged in; after this,
			// HeadsetReceiver updates it whenever the plug state changes.
			QualerexVideoMeeting.getInstance().setSpeakerOut(!audioManager.isWiredHeadsetOn());
			// Self-help mode starts recording and then registers every question bitmap, plus the
			// end image, under its key. startLocalRecord's first layout refers to the key of
			// question 0, which the loop below registers.
			if (mServiceMode == ServiceMode.SELFHELP_REC) {
				startLocalRecord();
				mImageIV.setImageResource(questionResIds[0]);
				for (int questionResId : questionResIds) {
					QualerexVideoMeeting.getInstance().setPicResource(STATEMENT_QA_PREFIX + questionResId,
							BitmapFactory.decodeResource(getResources(), questionResId));
				}
				QualerexVideoMeeting.getInstance().setPicResource(STATEMENT_QA_END,
						BitmapFactory.decodeResource(getResources(), R.mipmap.img_face_end));
			}
			QualerexVideoMeeting.getInstance().openMic(userId);
			ArrayList<RecordFileShow> recordFiles = QualerexVideoMeeting.getInstance().getAllRecordFiles();
			Log.d(TAG, "recordFiles:" + recordFiles.size());
			showOptionBar();
			updateOptionBar();
			updatePromptInfo();
			updateVideoView();
			// Runs in every mode after a successful entry and shows question currQaIndex, which is
			// 0 at first.
			startNextQuestion();
		}

		// Stopping and dropping both show a message dialog whose OK and cancel buttons both lead
		// to exitVideoCall.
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
			updatePromptInfo();
		}

		// When the tracked peer leaves, the loop stores each remaining non-self member in turn, so
		// the last one listed becomes the peer. If no other member is left, the peer id is not
		// changed.
		@Override
		public void userLeftMeeting(String userId) {
			String peerUserId = VideoSDKHelper.getInstance().getPeerUserId();
			String selfUserId = QualerexVideoMeeting.getInstance().getMyUserID();
			if(userId.equals(peerUserId)){
				ArrayList<MemberInfo> members = QualerexVideoMeeting.getInstance().getAllMembers();
				for(MemberInfo info : members){
					if(!selfUserId.equals(info.userId)){
						VideoSDKHelper.getInstance().setPeerUserId(info.userId);
					}
				}
			}
			watchVideos();
			updatePromptInfo();
		}

		@Override
		public void audioDevChanged() {
			super.audioDevChanged();
		}

		@Override
		public void audioStatusChanged(String userId, ASTATUS oldStatus,
				ASTATUS newStatus) {
			super.audioStatusChanged(userId, oldStatus, newStatus);
		}

		@Override
		public void videoDevChanged(String curDevName) {
			updateCameraBtn();
		}

		@Override
		public void videoStatusChanged(String userId, VSTATUS oldStatus,
				VSTATUS newStatus) {
			// An empty user id is ignored; otherwise the camera button state and the watched
			// streams are refreshed.
			if(TextUtils.isEmpty(userId)){
				return;
			}
			updateCameraBtn();
			watchVideos();
		}
		
		@Override
		public void defVideoChanged(String userId, short videoId) {
			watchVideos();
		}

		@Override
		public void openVideoRslt(String userId, boolean success) {
			super.openVideoRslt(userId, success);
		}

		// Only during playback: the seek bar's maximum becomes totalTime, so the positions from
		// notifyMediaData map straight onto it.
		@Override
		public void notifyMediaOpened(int totalTime, Size picSize) {
			if(!mBPlayback){
				return ;
			}
			mPlaybackSeekBar.setMax(totalTime);
			mPlaybackSeekBar.setProgress(0);
		}

		// Marks media as started, resets the throttle clock and hides the option bar so playback
		// fills the view.
		@Override
		public void notifyMediaStart(String fileFullPath) {
			if(!mBPlayback){
				return ;
			}
			mBMediaStarted = true;
			lastUpdateMediaPos  = 0;
			hideOptionBar();
			updateVideoView();
		}

		@Override
		public void notifyMediaPause(String fileFullPath, boolean isPause) {
			super.notifyMediaPause(fileFullPath, isPause);
		}

		// It ignores stops outside playback. It copies mBPlayback before playbackEnded clears it,
		// and it pins the seek bar to its maximum so it shows as complete.
		@Override
		public void notifyMediaStop(String fileFullPath, MEDIA_STOP_REASON reason) {
			if(!mBPlayback){
				return ;
			}
			mBMediaStarted = false;
			lastUpdateMediaPos  = 0;
			boolean bPlayback = mBPlayback;
			showOptionBar();
			mPlaybackSeekBar.setProgress(mPlaybackSeekBar.getMax());
			if (bPlayback) {
				playbackEnded();
			} else if (mServiceMode == ServiceMode.SELFHELP_REC) {
				String myUserId = QualerexVideoMeeting.getInstance().getMyUserID();
				QualerexVideoMeeting.getInstance().openMic(myUserId);
				startSelfHelpRead();
			}
			updateVideoView();
		}

		// Throttled to one update per 500 ms. For example, with callbacks at t=1000, 1200 and 1600
		// ms, the first one updates (lastUpdateMediaPos starts at 0), 1200 is skipped, and 1600
		// updates. Positions above the seek bar's maximum are ignored.
		@Override
		public void notifyMediaData(String fileFullPath, int curPlayPosS) {
			if(!mBPlayback){
				return ;
			}
			long curTime = System.currentTimeMillis();
			if(curTime - lastUpdateMediaPos < 500){
				return ;
			}
			if(curPlayPosS <= mPlaybackSeekBar.getMax()){
				mPlaybackSeekBar.setProgress(curPlayPosS);
			}
			lastUpdateMediaPos = curTime;
		}

		// Screen-share start and stop only flip the flag; updateVideoView shows or hides the share
		// view and relays out the tiles.
		@Override
		public void notifyScreenShareStarted() {
			mBScreenShareStarted = true; 
			updateVideoView();
		}

		@Override
		public void notifyScreenShareStopped() {
			mBScreenShareStarted = false; 
			updateVideoView();
		}

	};
	
	// Manager-level call events; registered and unregistered alongside mMeetingCallback.
	private CRMgrCallback mMgrCallback = new CRMgrCallback() {
		
		// A hangup from the other side shows a toast and then the exit dialog, so the user
		// confirms before the screen closes.
		@Override
		public void notifyCallHungup(String callId, String reason) {
			Log.e(TAG, "呼叫已挂断：" + callId + "，" + reason);
			VideoSDKHelper.getInstance().showToast("呼叫已被挂断");
			showSystemExit("呼叫已被挂断");
		}
		
		// Our own hangup request finishing also ends the session.
		@Override
		public void hangupCallSuccess(String callId, String reason) {
			exitVideoCall();
		}
	};
	
	/**
	 * @api {退出视频} 退出会话      [退出会话]
	 * */
	private void exitVideoCall(){
		QualerexVideoMeeting.getInstance().unregisterCallback(mMeetingCallback);
		QualerexVideoMgr.getInstance().unregisterCallback(mMgrCallback);
		QualerexVideoMeeting.getInstance().exitMeeting();
		QualerexVideoMgr.getInstance().logout();
		finish();
	}
	
	// Window features are requested before super.onCreate because requestWindowFeature must come
	// before the content is set up. The meeting is entered only after the views exist, because the
	// callbacks touch them.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 屏幕长亮
		super.onCreate(savedInstanceState);
		// Copied before the dialog is built, so the dialog sees this screen's mode.
		VideoSettingDialog.mServiceMode = mServiceMode;
		mSettingDialog = new VideoSettingDialog(this);
		mScreenShareUIView = findViewById(R.id.view_screenshare);
		QualerexVideoMeeting.getInstance().registerCallback(mMeetingCallback);
		QualerexVideoMgr.getInstance().registerCallback(mMgrCallback);
		// Exits the session if the helper reports that the app has stayed in the background for a
		// long time; it also stops the check first.
		VideoSDKHelper.getInstance().startCheckBackground(new VideoSDKHelper.CheckBackgroundCallback() {
			
			@Override
			public void backgroundLongTime() {
				// 检测到程序长时间在后台，自动退出
				VideoSDKHelper.getInstance().stopCheckBackground();
				exitVideoCall();
			}
		});
		initViews();
		// A missing or zero meetID skips entering the meeting, so no meeting callbacks run.
		int meetID = getIntent().getIntExtra("meetID", 0);
		signInfo = (VideoFaceSign) getIntent().getSerializableExtra("signInfo");
		String password = getIntent().getStringExtra("password");
		if(meetID > 0){
			VideoSDKHelper.getInstance().enterMeeting(meetID, password);
			// Posted so that the progress dialog appears after onCreate returns; enterMeetingRslt
			// hides it.
			mMainHandler.post(new Runnable() {
				
				@Override
				public void run() {
					showEntering();
				}
			});
		}
		if (mServiceMode == ServiceMode.LINGUI_REC) {
			mAutoHideOptionBar = false;
		}
		updateCameraBtn();
		updatePromptInfo();
	}

	// Looks up the layout views, builds the three video tiles and applies visibility for each
	// mode. The self and third tiles are set as media overlays so their surfaces draw above the
	// peer tile.
	private void initViews() {
		mImageIV = findViewById(R.id.iv_image);
		mVideoLayout = findViewById(R.id.videos);
		mMediaGLSV = findViewById(R.id.yuv_media);
		mPeerGLSV = new VideoUIView(this);
		mSelfGLSV = new VideoUIView(this);
		mThirdGLSV = new VideoUIView(this);
		mVideoLayout.addView(mPeerGLSV);
		mVideoLayout.addView(mSelfGLSV);
		mVideoLayout.addView(mThirdGLSV);
		mThirdGLSV.setVisibility(View.GONE);
		mSelfGLSV.setBackgroundColor(Color.TRANSPARENT);
		mSelfGLSV.setZOrderMediaOverlay(true);
		mThirdGLSV.setZOrderMediaOverlay(true);
		mPromptTV = findViewById(R.id.tv_prompt);
		mOPtionsView = findViewById(R.id.view_options);
		mExitBtn = findViewById(R.id.btn_hangup);
		mNextBtn = findViewById(R.id.tv_next_question);
		mLayoutQuestion = findViewById(R.id.ll_question);
		mRetryBtn = findViewById(R.id.tv_retry);
		vEmpty = findViewById(R.id.v_empty);
		mSettingBtn = findViewById(R.id.btn_setting);
		mCameraSwitchBtn = findViewById(R.id.btn_switchcamera);
		mCameraBtn = findViewById(R.id.btn_camera);
		mStopPlaybackBtn = findViewById(R.id.btn_stop_mediaplay);
		mRecordBtn = findViewById(R.id.btn_record);
		mStopRecordBtn = findViewById(R.id.btn_stop_record);
		mPlaybackBtn = findViewById(R.id.btn_playback);
		mRecUploadBtn = findViewById(R.id.btn_upload);
		mIMBtn = findViewById(R.id.btn_im);
		mPlaybackSeekBar = findViewById(R.id.sb_media);
		mFinishReadBtn = findViewById(R.id.btn_finishread);
		mFinishReadBtn.setVisibility(View.GONE);

		// Any touch on the window goes to onTouch, which brings back the auto-hiding option bar.
		getWindow().getDecorView().setOnTouchListener(this);
		mPlaybackSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			public void onStartTrackingTouch(SeekBar seekBar) {}
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only user drags seek the media. setProgress calls from notifyMediaData also
				// trigger this callback, but with fromUser false.
				if(fromUser){
					QualerexVideoMeeting.getInstance().setMediaPlayPos(progress);
				}
			}
		});
		mPlaybackBtn.setVisibility(View.GONE);
		mRecUploadBtn.setVisibility(View.GONE);
		// Both recording modes hide the peer tile and label the exit button. Self-help hides the
		// extra option row, and LINGUI_REC shows the record button for a manual start.
		if (mServiceMode == ServiceMode.LINGUI_REC || mServiceMode == ServiceMode.SELFHELP_REC) {
			mPeerGLSV.setVisibility(View.GONE);
			mMediaGLSV.setVisibility(View.VISIBLE);
			mExitBtn.setText("退出系统");
			if (mServiceMode == ServiceMode.SELFHELP_REC) {
				findViewById(R.id.view_extra_option).setVisibility(View.GONE);
			} else {
				mRecordBtn.setVisibility(View.VISIBLE);
			}
		}
	}

	// Places the three tiles with explicit layout calls. peerShowSub is true while media, screen
	// share or self-help reading is active. For a 1920x1080 landscape screen, selfWidth is 1309,
	// selfHeight 736 and deltaHeight 344, so the self rect is (0, 172, 1309, 908). In LINGUI_REC
	// mode, or when nothing else is shown, its top-left moves to (0, 0).
	private void resetVideoLayout() {
		mVideoLayout.setCanLayout(false);
		boolean peerShowSub = mBMediaStarted || mBScreenShareStarted || mBSelfHelpReading;
		Log.d(TAG, "resetVideoLayout peerShowSub:" + peerShowSub);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		
		int selfWidth = (int)(screenWidth * CAMERA_SCALE);
		int selfHeight = (int)(screenHeight * CAMERA_SCALE);
		int deltaHeight = screenHeight - selfHeight;
		int selfLeft = 0;
		int selfTop = deltaHeight / 2;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			selfLeft = screenWidth - selfHeight;
			selfTop = screenHeight - selfWidth;
		}
		Rect selfRc = new Rect(selfLeft , selfTop, selfWidth, selfTop + selfHeight);
		if(mServiceMode == ServiceMode.LINGUI_REC 
				|| (!peerShowSub && mPeerGLSV.getUsrVideoId() == null && mThirdGLSV.getUsrVideoId() == null)) {
			// 录播模式，或另两个视频资源都不存在时，本地视频移到左上角
			selfRc.left = 0;
			selfRc.top = 0;
		}
		
		// The third tile starts at full screen and keeps that only when there is no peer video and
		// peerShowSub is false; otherwise it takes a strip one selfWidth wide that starts at
		// deltaHeight.
		Rect thirdRc = new Rect(0, 0, screenWidth, screenHeight);
		thirdRc.left = selfRc.left - selfWidth;
		thirdRc.top = deltaHeight ;
		if(peerShowSub || mPeerGLSV.getUsrVideoId() != null) {
			thirdRc.right = thirdRc.left + selfWidth;
		} else {
			thirdRc.left = 0;
			thirdRc.top = 0;
		}
		Rect peerRc = new Rect(0, 0, screenWidth, screenHeight);
		// While something else occupies the main area, the peer tile takes the third tile's strip,
		// and the third tile moves one more selfWidth to the left.
		if (peerShowSub) {
			peerRc.left = thirdRc.left;
			peerRc.top = thirdRc.top;
			peerRc.right = thirdRc.right;
			thirdRc.left = peerRc.left - selfWidth;
			thirdRc.top = deltaHeight ;
			thirdRc.right = thirdRc.left + selfWidth;
		} 
		Log.d(TAG, String.format("resetVideoLayout SelfGLSV %d:%d:%d:%d", selfRc.left,selfRc.top, selfRc.right, selfRc.bottom));
		mSelfGLSV.layout(selfRc.left, selfRc.top, selfRc.right, selfRc.bottom);
		// A tile that covers exactly the whole screen drops its overlay flag, so other tiles draw
		// above it. Full-screen peer and third tiles also lose the drag listener; smaller ones can
		// be dragged.
		boolean fullScreen = selfRc.width() == screenWidth && selfRc.height() == screenHeight;
		mSelfGLSV.setZOrderMediaOverlay(!fullScreen);
		
		mPeerGLSV.layout(peerRc.left, peerRc.top, peerRc.right, peerRc.bottom);
		fullScreen = peerRc.width() == screenWidth && peerRc.height() == screenHeight;
		mPeerGLSV.setOnTouchListener(fullScreen ? null : mTouchListener);
		mPeerGLSV.setZOrderMediaOverlay(!fullScreen);
		
		mThirdGLSV.layout(thirdRc.left, thirdRc.top, thirdRc.right, thirdRc.bottom);
		fullScreen = thirdRc.width() == screenWidth && thirdRc.height() == screenHeight;
		mThirdGLSV.setOnTouchListener(fullScreen ? null : mTouchListener);
		mThirdGLSV.setZOrderMediaOverlay(!fullScreen);
		Log.d(TAG, String.format("resetVideoLayout PeerGLSV %d:%d:%d:%d", peerRc.left, peerRc.top,peerRc.right, peerRc.bottom));
		
	}
	
	// A rotation changes the display size, so the tile rectangles are worked out again.
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		resetVideoLayout();
	}

	/**
	 * @api {WaitDialog} 显示视频加载的WaitingDialog
	 * */
	private void showEntering(){
		UITool.showProcessDialog(this,"正在连接会话中，请稍等...");
	}
	
	// Cleans up even if exitVideoCall already ran: it unregisters the callbacks and the headset
	// receiver, leaves the meeting and stops the background check.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		QualerexVideoMeeting.getInstance().unregisterCallback(mMeetingCallback);
		QualerexVideoMgr.getInstance().unregisterCallback(mMgrCallback);
		unwatchHeadset();
		QualerexVideoMeeting.getInstance().exitMeeting();
		VideoSDKHelper.getInstance().stopCheckBackground();
	}

	// Back is consumed on both key down and key up, so the only ways out are the on-screen exit
	// and the dialogs.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	// Copies fps and maxBPS from getRecordCfg (12 and -1) and records at 1280x720, swapped to
	// 720x1280 in portrait. The path comes from the business id and is saved before recording
	// starts. On failure it returns before mRecordCfg or mBRecording change, so the UI stays in
	// the non-recording state.
	private void startLocalRecord(){
		RecordCfg cfg = getRecordCfg();
		RecordCfg recCfg = new RecordCfg();
		recCfg.defaultQP = cfg.defaultQP;
		recCfg.fps = cfg.fps;
		recCfg.maxBPS = cfg.maxBPS;
		recCfg.dstResolution = new Size(1280, 720);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			recCfg.dstResolution = new Size(recCfg.dstResolution.height, recCfg.dstResolution.width);
		}
		recCfg.filePathName = VideoSignConfig.INSTANCE.buildRecordFilePath(signInfo.getBusinessId());
		VideoSignConfig.INSTANCE.saveRecordFilePath(signInfo.getBusinessId(), recCfg.filePathName);
		recCfg.recDataType = 3 | 4;
		if(!QualerexVideoMeeting.getInstance().startRecording(recCfg)){
			Log.d(TAG, "startRecording fail");
			return ;
		}
		mRecordCfg = recCfg;
		// LINGUI_REC records only the camera across the whole frame; the other modes record the
		// current question layout.
		if (mServiceMode == ServiceMode.LINGUI_REC) {
			setLinguiRecordVideos();
		} else {
			setPicContent(STATEMENT_QA_PREFIX + questionResIds[currQaIndex], true);
		}
		mBRecording = true;
		updateVideoView();
		updateOptionBar();
		updatePromptInfo();
	}

	// Base settings for startLocalRecord; only fps and maxBPS are copied, and the resolution is
	// set there.
	private RecordCfg getRecordCfg(){
		RecordCfg cfg = new RecordCfg();
		cfg.fps = 12;
		cfg.maxBPS = -1;
		cfg.dstResolution = new Size(1280, 720);
		return cfg;
	}
	
	// Parses entry selPos of R.array.recsizes in the form "W*H"; the asterisk is escaped because
	// split takes a regex. For example, "640*480" gives Size(640, 480).
	private Size getRecResolution(int selPos) {
		String[] sizes = getResources().getStringArray(R.array.recsizes);
		String[] strsize = sizes[selPos].split("\\*");
		int width = Integer.parseInt(strsize[0]);
		int height = Integer.parseInt(strsize[1]);
		return new Size(width, height);
	}

	// Keeps mRecordCfg so that the finished file can still be played back or uploaded.
	private void stopLocalRecord(){
		QualerexVideoMeeting.getInstance().stopRecording();
		mBRecording = false;
		updateOptionBar();
		updatePromptInfo();
	}
	
	// Records the local default camera stretched over the full recording frame; it does nothing
	// before a recording has started.
	private void setLinguiRecordVideos(){
		if (mRecordCfg == null) {
			return;
		}
		ArrayList<RecContentItem> videos = new ArrayList<RecContentItem>();
		int width = mRecordCfg.dstResolution.width;
		int height = mRecordCfg.dstResolution.height;
		Rect mediaRc = new Rect(0,0,width, height);
		String userId = QualerexVideoMeeting.getInstance().getMyUserID();
		short defaultVideo = QualerexVideoMeeting.getInstance().getDefaultVideo(userId);
		videos.add(new RecVideoContentItem(userId, defaultVideo, mediaRc));
		Log.d(TAG, "setLinguiRecordVideos " + videos.size());
		QualerexVideoMeeting.getInstance().setRecordVideos(videos);
	}

	/**
	 * 设置录像内容，用影音录制的视频布局
	 * @api {setRecordVideos} 调用setRecordVideos API设置录像内容，用影音录制的视频布局
	 */
	private void setVideoContent(){
		String userId = QualerexVideoMeeting.getInstance().getMyUserID();
		int width = mRecordCfg.dstResolution.width;
		int height = mRecordCfg.dstResolution.height;
		int selfWidth = width/4;
		int selfHeight = height/4;
		
		ArrayList<RecContentItem> videos = new ArrayList<RecContentItem>();
		
		//显示影音
		REC_VCONTENT_TYPE mediaType = REC_VCONTENT_TYPE.RECVTP_MEDIA ;
		Rect mediaRc = new Rect(0,0,width, height);
		RecContentItem mediaItem = new RecContentItem(mediaType, mediaRc);
		mediaItem.bKeepAspectRatio = true;  // 保持影音视频宽高比
		videos.add(mediaItem);  
		
		//显示本地视频
		short defaultVideo = QualerexVideoMeeting.getInstance().getDefaultVideo(userId);
		Rect selfRc = new Rect(width - selfWidth, height - selfHeight, width, height);
		RecVideoContentItem selfVideoItem = new RecVideoContentItem(userId, defaultVideo, selfRc);
		videos.add(selfVideoItem);  
		
		// 时间
		int textWidth =  (width > height ? height : width)/12; // 8 chars
		REC_VCONTENT_TYPE textType = REC_VCONTENT_TYPE.RECVTP_TIMESTAMP ;
		Rect textRc = new Rect(0,0,textWidth*8,textWidth);
		RecContentItem textItem = new RecContentItem(textType,textRc);
		videos.add(textItem);
		
		QualerexVideoMeeting.getInstance().setRecordVideos(videos);
	}
	
	// Builds the question-recording layout: media and the named picture both fill the frame, an
	// optional camera rect sits at the left, vertically centred, and a timestamp comes last. At
	// 1280x720 the camera is 872x491 with top (720-491)/2 = 114, giving (0, 114, 872, 605). It
	// does nothing while mRecordCfg is null.
	private void setPicContent(String picFilePath, boolean includeSelf){
		if (mRecordCfg == null) {
			return;
		}
		String userId = QualerexVideoMeeting.getInstance().getMyUserID();
		int width = mRecordCfg.dstResolution.width;
		int height = mRecordCfg.dstResolution.height;
		int selfWidth = (int)(width * CAMERA_SCALE);
		int selfHeight = (int)(height * CAMERA_SCALE);
		
		ArrayList<RecContentItem> videos = new ArrayList<RecContentItem>();
		
		//显示图片
		Rect picRc = new Rect(0,0,width, height);
		RecContentItem picItem = new RecPicContentItem(picFilePath, picRc);
		//显示影音
		REC_VCONTENT_TYPE mediaType = REC_VCONTENT_TYPE.RECVTP_MEDIA ;
		Rect mediaRc = new Rect(0,0,width, height);
		RecContentItem mediaItem = new RecContentItem(mediaType, mediaRc);
		mediaItem.bKeepAspectRatio = true;  // 保持影音视频宽高比
		picItem.bKeepAspectRatio = true;
		videos.add(mediaItem); 
		videos.add(picItem); 
		
		if (includeSelf) {
			//显示本地视频
			short defaultVideo = QualerexVideoMeeting.getInstance().getDefaultVideo(userId);
			int selfTop = (height - selfHeight) / 2;
			Rect selfRc = new Rect(0, selfTop, selfWidth, selfTop + selfHeight);
			RecVideoContentItem selfVideoItem = new RecVideoContentItem(userId, defaultVideo, selfRc);
			videos.add(selfVideoItem);  
		}
		// 时间
		int textWidth =  (width > height ? height : width)/12; // 8 chars
		REC_VCONTENT_TYPE textType = REC_VCONTENT_TYPE.RECVTP_TIMESTAMP ;
		Rect textRc = new Rect(0,0,textWidth*8,textWidth);
		RecContentItem textItem = new RecContentItem(textType,textRc);
		videos.add(textItem);
		QualerexVideoMeeting.getInstance().setRecordVideos(videos);
	}

	/**
	 * 设置录像内容，用图片录制的视频布局
	 * @api {setRecordVideos} 调用setRecordVideos API设置录像内容，用图片录制的视频布局
	 */
	private void setSelfHelpRecordContent(boolean imageIsStatement, boolean includeSignature) {
		String userId = QualerexVideoMeeting.getInstance().getMyUserID();
		int width = mRecordCfg.dstResolution.width;
		int height = mRecordCfg.dstResolution.height;
		int selfWidth = width/4;
		int selfHeight = height/4;

		ArrayList<RecContentItem> videos = new ArrayList<RecContentItem>();
		
		//显示图片
		RecContentItem picItem = imageIsStatement
				? new RecPicContentItem(STATEMENT_RES_ID, new Rect(0,0,width, height))
				: new RecContentItem(REC_VCONTENT_TYPE.RECVTP_MEDIA, new Rect(0,0,width, height));
		videos.add(picItem);
		picItem.bKeepAspectRatio = true;

		//显示本地视频
		short defaultVideo = QualerexVideoMeeting.getInstance().getDefaultVideo(userId);
		Rect selfRc = new Rect(width - selfWidth, height - selfHeight, width, height);
		RecVideoContentItem selfVideoItem = new RecVideoContentItem(userId, defaultVideo, selfRc);
		videos.add(selfVideoItem);

		// The signature area takes the larger and smaller of the camera's sides and sits directly
		// to the camera's left. At 1280x720 the camera is 320x180, so the signature rect is (640,
		// 540, 960, 720).
		if (includeSignature) {
			int videoWidth = selfVideoItem.itemRt.right - selfVideoItem.itemRt.left;
			int signWidth = selfWidth > selfHeight ? selfWidth : selfHeight;
			int signHeight = selfWidth < selfHeight ? selfWidth : selfHeight;
			// 将签名区域放到视频左侧
			Rect rc = new Rect(width - signWidth - videoWidth, height - signHeight, width - videoWidth, height);
			videos.add(new RecPicContentItem("signature", rc));
		}
		// 时间
		int textWidth =  (width > height ? height : width)/12; // 8 chars
		REC_VCONTENT_TYPE textType = REC_VCONTENT_TYPE.RECVTP_TIMESTAMP ;
		Rect textRc = new Rect(0,0,textWidth*8,textWidth);
		RecContentItem textItem = new RecContentItem(textType,textRc);
		videos.add(textItem);

		QualerexVideoMeeting.getInstance().setRecordVideos(videos);
	}
	
	// Sorts the watchable streams: the own user's go to the self tile, the peer id's go to the
	// peer tile, and the first stream from anyone else goes to the third tile. Further streams
	// from other users are neither shown nor watched, and when the same user has several streams,
	// the last one wins its tile while all of them are watched.
	private void watchVideos(){
		ArrayList<UsrVideoId> videos = QualerexVideoMeeting.getInstance().getWatchableVideos();
		String myUserId = QualerexVideoMeeting.getInstance().getMyUserID();
		String peerUserId = VideoSDKHelper.getInstance().getPeerUserId();
		UsrVideoId selfGLSV = null;
		UsrVideoId peerGLSV = null;
		UsrVideoId thirdGLSV = null;
		ArrayList<UsrVideoId> watchVideos = new ArrayList<UsrVideoId>();
		for(UsrVideoId video : videos){
			if(video.userId.equals(myUserId)){
				selfGLSV = video;
				watchVideos.add(video);
				continue;
			}else if(video.userId.equals(peerUserId)){
				peerGLSV = video;
				watchVideos.add(video);
				continue;
			}else if(thirdGLSV == null){
				thirdGLSV = video;
				watchVideos.add(video);
			}
		}
		mSelfGLSV.setUsrVideoId(selfGLSV);
		mPeerGLSV.setUsrVideoId(peerGLSV);
		mThirdGLSV.setUsrVideoId(thirdGLSV);
		Log.d(TAG, "WatchableVideos:" + videos.size() + " watchVideos:" + watchVideos.size() );
		QualerexVideoMeeting.getInstance().watchVideos(watchVideos);
		updateVideoView();
		resetVideoLayout();
	}

	private void updateCameraBtn(){
		String userId = QualerexVideoMeeting.getInstance().getMyUserID();
		VSTATUS status = QualerexVideoMeeting.getInstance().getVideoStatus(userId);
		boolean bOpenVideo = status == VSTATUS.VOPEN || status == VSTATUS.VOPENING;
		ArrayList<UsrVideoInfo> videos = QualerexVideoMeeting.getInstance().getAllVideoInfo(userId);
		if (bOpenVideo && !mBRecording) {
			videos.size();
		}
	}

	// In REMOTE_REC mode it shows a three-way label when there are more than two members, and
	// otherwise the first other member's id. Playback text overrides recording text, which
	// overrides the call text, and an empty prompt hides the view.
	private void updatePromptInfo(){
		String userId = QualerexVideoMeeting.getInstance().getMyUserID();
		ArrayList<MemberInfo> members = QualerexVideoMeeting.getInstance().getAllMembers();
		String prompt = null;
		if (mServiceMode == ServiceMode.REMOTE_REC) {
			if(members.size() > 2){
				prompt = "三方通话中";
			}else{
				for(MemberInfo info : members){
					if(!info.userId.equals(userId)){
						prompt = "您正在与" + info.userId + "通话中";
						break;
					}
				}
			}
		}
		if (mBPlayback) {
			prompt = "录像回放中";
		} else if (mBRecording) {
			prompt = "录制中...";
		}
		if(TextUtils.isEmpty(prompt)){
			mPromptTV.setVisibility(View.GONE);	
		}else{
			mPromptTV.setVisibility(View.VISIBLE);
			mPromptTV.setText(prompt);
		}
	}

	// Click dispatcher keyed on view id; several ids share a branch so that duplicate buttons in
	// the layout behave the same.
	public void onViewClick(View view){
		String userId = QualerexVideoMeeting.getInstance().getMyUserID();
		if (view.getId() == R.id.btn_hangup) {
			if (mServiceMode == ServiceMode.REMOTE_REC) {
				String callId = VideoSDKHelper.getInstance().getCallId();
				if(!TextUtils.isEmpty(callId)){
					QualerexVideoMgr.getInstance().hangupCall(callId, TAG);
				}
			}
			exitVideoCall();
		} else if (view.getId() == R.id.btn_camera) {
			VSTATUS status = QualerexVideoMeeting.getInstance().getVideoStatus(userId);
			boolean bOpenVideo = status == VSTATUS.VOPEN || status == VSTATUS.VOPENING;
			if (!bOpenVideo) {
				QualerexVideoMeeting.getInstance().openVideo(userId);
			} else {
				QualerexVideoMeeting.getInstance().closeVideo(userId);
			}
		} else if (view.getId() == R.id.btn_switchcamera) {
			// Moves to the camera listed after the current default. If the current one is last or
			// not found, nextVideo stays at index 0; for ids [0, 1, 2] with 2 current, the loop
			// ends and 0 is chosen. With one camera nothing changes.
			short curCarmeraId = QualerexVideoMeeting.getInstance().getDefaultVideo(userId);
			ArrayList<UsrVideoInfo> videos = QualerexVideoMeeting.getInstance().getAllVideoInfo(userId);
			if (videos.size() > 1) {
				boolean bNext = false;
				UsrVideoInfo nextVideo = videos.get(0);
				for (UsrVideoInfo curCarmera : videos) {
					if (bNext) {
						nextVideo = curCarmera;
						break;
					}
					if (curCarmera.videoID == curCarmeraId) {
						bNext = true;
					}
				}
				QualerexVideoMeeting.getInstance().setDefaultVideo(nextVideo.userId, nextVideo.videoID);
			}

		} else if (view.getId() == R.id.btn_stop_mediaplay) {
			QualerexVideoMeeting.getInstance().stopPlayMedia();

		} else if (view.getId() == R.id.btn_finishread) {
			// On the last question it closes reading and opens the signature step; otherwise it
			// advances one question.
			if (currQaIndex == questionResIds.length - 1) {
				// 当前是最后一题
				mBSelfHelpReading = false;
				startSelfHelpSignature();
			} else {
				currQaIndex++;
				startNextQuestion();
			}
		} else if (view.getId() == R.id.btn_setting) {
			mSettingDialog.show();

		} else if (view.getId() == R.id.btn_record) {
			startLocalRecord();
			mRecordBtn.setVisibility(View.GONE);
		} else if (view.getId() == R.id.btn_stop_record) {
			stopLocalRecord();

		} else if(view.getId() == R.id.btn_upload){
			// Upload needs a recording path; startUploadRecord then also checks that the SDK lists
			// the file.
			if (mRecordCfg == null || TextUtils.isEmpty(mRecordCfg.filePathName)) {
				return;
			}
			startUploadRecord(mRecordCfg != null ? mRecordCfg.filePathName : "/sdcard/RecordDemo/QualerexVideoSDK/record_1499674291860.mp4");
			
		} else if (view.getId() == R.id.btn_playback) {
			mRetryBtn.setVisibility(View.GONE);
			mNextBtn.setVisibility(View.GONE);
			startPlayback();
		} else if (view.getId() == R.id.btn_im) {
		} else if (view.getId() == R.id.tv_retry || view.getId() == R.id.tv_retry2) {
			restartRecord();
		} else if (view.getId() == R.id.tv_next_question || view.getId() == R.id.tv_next_question2) {
			if (currQaIndex < questionResIds.length - 1) {
				currQaIndex++;
				startNextQuestion();
			} else if (currQaIndex == questionResIds.length - 1) {
				// 当前是最后一题
				currQaIndex++;
				startEndQuestion();
			} else {
				mBSelfHelpReading = false;
				recordEnd();
			}
		}
	}

	// Stops the current recording, starts a fresh one from question 0 and shows that question
	// again.
	private void restartRecord() {
		stopLocalRecord();
		currQaIndex = 0;
		startLocalRecord();
		startNextQuestion();
		mRecordBtn.setVisibility(View.GONE);
	}

	// Shows a blocking overlay and a progress dialog, then after 3 s stops recording, offers the
	// end dialog and asks the media scanner to index the file. The option bar and video view are
	// refreshed right away, before the delay ends.
	private void recordEnd() {
		vEmpty.setVisibility(View.VISIBLE);
		UITool.showProcessDialog(this, getString(R.string.record_finish));
		mMainHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				UITool.hideProcessDialog(AutoFaceCallActivity.this);
				mSelfHelpSignatureView = null;
				stopLocalRecord();
				showRecordEndDialog();
				// 通知多媒体更新文件信息
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(new File(mRecordCfg.filePathName) );
				intent.setData(uri);
				sendBroadcast(intent);
				vEmpty.setVisibility(View.GONE);
			}

		}, 3000L);
		updateVideoView();
		updateOptionBar();
	}

	// Whichever button is pressed, the session ends.
	private void showSystemExit(String tips){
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
	
	private HeadsetReceiver mHeadsetReceiver = null;
	// Does nothing if already registered. It is registered on a successful meeting entry and
	// unregistered in onDestroy.
	private void watchHeadset(){
		if(mHeadsetReceiver != null){
			return ;
		}
		mHeadsetReceiver = new HeadsetReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(mHeadsetReceiver, filter);
	}
	
	private void unwatchHeadset(){
		if(mHeadsetReceiver == null){
			return ;
		}
		unregisterReceiver(mHeadsetReceiver);
		mHeadsetReceiver = null;
	}
	
	private class HeadsetReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG, "HeadsetReceiver : " + intent.getAction() );
			// For the headset-plug broadcast, state 1 means plugged in, so the speaker is turned
			// off; any other value turns it on.
			if (intent.hasExtra("state")) {
				int HEADSET_PLUGGED = 1;
				int state = intent.getIntExtra("state", 0);
				Log.d(TAG, "HeadsetReceiver state:" + state );
				QualerexVideoMeeting.getInstance().setSpeakerOut(state != HEADSET_PLUGGED);
			}
		}
	}

	// Lets a non-full-screen tile be dragged while keeping it on screen. On a 1920-wide screen, a
	// 600-wide tile at left 1200 dragged by dx = 200 would end at 2000, so right is clamped to
	// 1920 and left becomes 1320.
	private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

		private int lastX;
		private int lastY;

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_MOVE:
				DisplayMetrics dm = getResources().getDisplayMetrics();
				int screenWidth = dm.widthPixels;
				int screenHeight = dm.heightPixels;
				int dx = (int) event.getRawX() - lastX;
				int dy = (int) event.getRawY() - lastY;
				int left = view.getLeft() + dx;
				int top = view.getTop() + dy;
				int right = view.getRight() + dx;
				int bottom = view.getBottom() + dy;
				if (left < 0) {
					left = 0;
					right = left + view.getWidth();
				}
				if (right > screenWidth) {
					right = screenWidth;
					left = right - view.getWidth();
				}
				if (top < 0) {
					top = 0;
					bottom = top + view.getHeight();
				}
				if (bottom > screenHeight) {
					bottom = screenHeight;
					top = bottom - view.getHeight();
				}
				view.layout(left, top, right, bottom);

				// The reference point moves after each move event, so dx and dy are deltas from
				// the previous event.
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				break;
			}
			// Returning true claims the gesture, so the tile keeps receiving move events.
			return true;
		}
	};

	// Both touch down and touch up restart the option bar's hide timer; the event is always
	// consumed.
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			showOptionBar();
			break;
		case MotionEvent.ACTION_UP:
			showOptionBar();
			break;

		default:
			break;
		}
		return true;
	}

	// Shows the bar and restarts the 3 s hide timer, so each touch keeps it visible for another 3
	// s.
	private void showOptionBar(){
		if (!mAutoHideOptionBar) {
			return;
		}
		Log.d(TAG, "showOptionBar");
		mMainHandler.removeMessages(MSG_HIDE_OPTION);
		mOPtionsView.setVisibility(View.VISIBLE);
		mMainHandler.sendEmptyMessageDelayed(MSG_HIDE_OPTION, 3000L);
	}
	
	private void hideOptionBar(){
		if (!mAutoHideOptionBar) {
			return;
		}
		Log.d(TAG, "hideOptionBar");
		mMainHandler.removeMessages(MSG_HIDE_OPTION);
		mOPtionsView.setVisibility(View.GONE);
	}
	
	// Exit, chat and settings are always hidden. The seek bar and stop button follow playback, and
	// the video layout is visible only while recording.
	private void updateOptionBar(){
		QualerexVideoMeeting.getInstance().getAllRecordFiles();
		mExitBtn.setVisibility(View.GONE);
		mPlaybackSeekBar.setVisibility(mBPlayback ? View.VISIBLE : View.GONE);
		mStopPlaybackBtn.setVisibility(mBPlayback ? View.VISIBLE : View.GONE);
		mVideoLayout.setVisibility(mBRecording ? View.VISIBLE : View.GONE);
		mIMBtn.setVisibility(View.GONE);
		mSettingBtn.setVisibility(View.GONE);
		updateCameraBtn();
	}

	// During playback all live views are hidden so only the media view remains. Otherwise the peer
	// and third tiles show only when a stream is assigned. The tiles are then laid out again.
	private void updateVideoView(){
		mMediaGLSV.setVisibility(mBMediaStarted ? View.VISIBLE : View.GONE);
		mImageIV.setVisibility(mBSelfHelpReading ? View.VISIBLE : View.GONE);
		if(mBPlayback){
			mScreenShareUIView.setVisibility(View.GONE);
			mSelfGLSV.setVisibility(View.GONE);
			mPeerGLSV.setVisibility(View.GONE);
			mThirdGLSV.setVisibility(View.GONE);
		}else{
			mScreenShareUIView.setVisibility(mBScreenShareStarted ? View.VISIBLE : View.GONE);
			mSelfGLSV.setVisibility(View.VISIBLE);
			mPeerGLSV.setVisibility(mPeerGLSV.getUsrVideoId() != null ? View.VISIBLE : View.GONE);
			mThirdGLSV.setVisibility(mThirdGLSV.getUsrVideoId() != null ? View.VISIBLE : View.GONE);
		}
		resetVideoLayout();
	}

	// Plays only a file that the SDK's record list knows by name, closing the camera first. It
	// returns false without changing anything otherwise, so the end dialog stays open.
	private boolean startPlayback() {
		if(mRecordCfg == null || TextUtils.isEmpty(mRecordCfg.filePathName)){
			return false;
		}
		String fileName = new File(mRecordCfg.filePathName).getName();
		if (!hasRecordFile(fileName)) {
			return false;
		}
		String userId = QualerexVideoMeeting.getInstance().getMyUserID();
		QualerexVideoMeeting.getInstance().closeVideo(userId);
		Log.d(TAG, "startPlayback " + fileName);
		QualerexVideoMeeting.getInstance().playbackRecordFile(fileName);
		mBPlayback = true;
		updateVideoView();
		updateOptionBar();
		return true;
	}

	private boolean hasRecordFile(String fileName) {
		ArrayList<RecordFileShow> recordFiles = QualerexVideoMeeting.getInstance().getAllRecordFiles();
		for (RecordFileShow recordFileShow : recordFiles) {
			if (fileName.equals(recordFileShow.fileName)) {
				return true;
			}
		}
		return false;
	}
	
	// Reopens the camera closed by startPlayback. In self-help mode it brings back the end dialog
	// so the user can choose again.
	private void playbackEnded(){
		mBPlayback = false;
		if (mServiceMode == ServiceMode.SELFHELP_REC) {
			showRecordEndDialog();
		}
		String userId = QualerexVideoMeeting.getInstance().getMyUserID();
		QualerexVideoMeeting.getInstance().openVideo(userId);
		updatePromptInfo();
		updateOptionBar();
	}

	// A non-cancelable dialog that offers exit, playback, upload and re-record. Playback and
	// re-record dismiss it, upload leaves it open, and any exception while building it is printed
	// and swallowed.
	private void showRecordEndDialog() {
		try {
			final Dialog dialog = new Dialog(this, R.style.VideoFullScreenTheme);
			dialog.setCancelable(false);
			View view = getLayoutInflater().inflate(R.layout.dialog_record_ended, null);
			dialog.setContentView(view);
			View.OnClickListener onClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (v.getId() == R.id.btn_exit) {
						exitVideoCall();
					} else if (v.getId() == R.id.view_playback) {
						if (startPlayback()) {
							dialog.dismiss();
						}
					} else if (v.getId() == R.id.view_upload) {
						if (mRecordCfg == null || TextUtils.isEmpty(mRecordCfg.filePathName)) {
							return;
						}
						startUploadRecord(mRecordCfg.filePathName);
					} else if (v.getId() == R.id.view_rerecord) {
						dialog.dismiss();
						restartRecord();
					}
				}

			};
			view.findViewById(R.id.btn_exit).setOnClickListener(onClickListener);
			view.findViewById(R.id.view_playback).setOnClickListener(onClickListener);
			view.findViewById(R.id.view_upload).setOnClickListener(onClickListener);
			view.findViewById(R.id.view_rerecord).setOnClickListener(onClickListener);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	// Uploads only files that the SDK lists as recorded, tagged with the business id; otherwise it
	// does nothing.
	private void startUploadRecord(String filePath) {
		File file = new File(filePath);
		if (!hasRecordFile(file.getName())) {
			return;
		}
		RecUploadDialog uploadDialog = new RecUploadDialog(this, filePath, signInfo.getBusinessId());
		uploadDialog.show();
		uploadDialog.startUpload();
	}

	// Switches the recording to the statement picture without a signature area and shows the
	// reading image.
	private void startSelfHelpRead() {
		mBSelfHelpReading = true;
		setSelfHelpRecordContent(true, false);
		updateVideoView();
		updateOptionBar();
	}

	// Plays the prompt and shows the image for currQaIndex, then records that question with the
	// camera. The question panel is shown, and the option rows are hidden so the user answers
	// without other controls.
	private void startNextQuestion() {
		mNextBtn.setText("下一题");
		QaSoundUtil.getInstance().playQuestion(currQaIndex);
		mImageIV.setImageResource(questionResIds[currQaIndex]);
		mBSelfHelpReading = true;
		setPicContent(STATEMENT_QA_PREFIX + questionResIds[currQaIndex], true);
		updateVideoView();
		updateOptionBar();

		mVideoLayout.setVisibility(View.VISIBLE);
		mLayoutQuestion.setVisibility(View.VISIBLE);
		mOPtionsView.setVisibility(View.GONE);
		findViewById(R.id.view_extra_option).setVisibility(View.GONE);
	}

	// Records the end picture without the camera, hides the live video and question panel, and
	// shows retry and the next button (relabelled) as the final choices.
	private void startEndQuestion() {
		mNextBtn.setText("完成");
		QaSoundUtil.getInstance().playEnd();
		mImageIV.setImageResource(R.mipmap.img_face_end);
		mBSelfHelpReading = true;
		setPicContent(STATEMENT_QA_END, false);
		updateVideoView();
		updateOptionBar();

		mVideoLayout.setVisibility(View.GONE);
		mLayoutQuestion.setVisibility(View.GONE);
		mOPtionsView.setVisibility(View.VISIBLE);
		findViewById(R.id.view_extra_option).setVisibility(View.VISIBLE);
		mRetryBtn.setVisibility(View.VISIBLE);
		mNextBtn.setVisibility(View.VISIBLE);
	}

	// Opens the signature dialog, then after 100 ms calls setSignAndLastQuestionContent; the views
	// are refreshed immediately.
	private void startSelfHelpSignature() {
		showSignature();

		mMainHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				setSignAndLastQuestionContent();
			}

		}, 100L);

		updateVideoView();
		updateOptionBar();
	}

	private void setSignAndLastQuestionContent() {
	}

	// Non-null only while the signature dialog is open; updateSignatureRes reads it on each tick,
	// and it is cleared on dismiss or when the recording finishes.
	private HandWriteView mSelfHelpSignatureView = null; 
	// Starts the signature refresh loop 20 ms ahead, then builds a non-cancelable full-screen
	// dialog. Finish waits 3 s, stops the loop and the recording, shows the end dialog, asks the
	// media scanner to index the file and then dismisses.
	private void showSignature(){
		mMainHandler.sendEmptyMessageDelayed(MSG_UPDATE_SIGNATURE_RES, 20L);
		final Dialog dialog = new Dialog(this, R.style.VideoFullScreenTheme);
		dialog.setOwnerActivity(this);
		dialog.setCancelable(false);
		View view = getLayoutInflater().inflate(R.layout.dialog_signature, null);
		dialog.setContentView(view);
		final HandWriteView signatureView = view.findViewById(R.id.view_signature);
		View clearBtn = view.findViewById(R.id.tv_clear);
		View finishBtn = view.findViewById(R.id.tv_signaturefinish);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				mSelfHelpSignatureView= null;
			}
		});
		clearBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mSelfHelpSignatureView != null) {
					mSelfHelpSignatureView.clear();
				}
			}
		});
		finishBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UITool.showProcessDialog(AutoFaceCallActivity.this, getString(R.string.record_finish));
				mMainHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						UITool.hideProcessDialog(AutoFaceCallActivity.this);
						mMainHandler.removeMessages(MSG_UPDATE_SIGNATURE_RES);
						mSelfHelpSignatureView = null;
						stopLocalRecord();
						showRecordEndDialog();
						// 通知多媒体更新文件信息
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						Uri uri = Uri.fromFile(new File(mRecordCfg.filePathName) );
						intent.setData(uri);
						sendBroadcast(intent);
						dialog.dismiss();
					}

				}, 3000L);
			}

		});
		dialog.show();
		// Assigned after show; loop ticks that run before this see null and simply reschedule.
		mSelfHelpSignatureView = signatureView;
	}
	
	// Polling loop: it re-posts itself 200 ms after the view reports an update and 30 ms
	// otherwise, and it runs until the finish handler removes the message.
	private void updateSignatureRes(){
		boolean updateImg = mSelfHelpSignatureView != null && mSelfHelpSignatureView.updateSignatureRes();
		mMainHandler.sendEmptyMessageDelayed(MSG_UPDATE_SIGNATURE_RES, updateImg ? 200L : 30L);
	}

	private void startPlayMedia() {

	}

	@Override
	protected boolean isImmersionBarEnabled() {
		return false;
	}

	@Override
	public void onViewInit() {

	}

	@Override
	public void onViewRefresh() {

	}
}
