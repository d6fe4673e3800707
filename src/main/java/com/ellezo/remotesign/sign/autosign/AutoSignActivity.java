/*
 * Runs an unattended video signing session. After permissions are granted it sets up speech
 * synthesis, click handlers and a camera preview. On start it fetches a question list from the
 * server and records video while each question is read aloud; the user can then replay the
 * recording, upload it with a resumable upload and save the result. The "next" button moves
 * currentStatus from 1 to 5, and currentQuestionNo tracks the question on screen; in status 5 the
 * end button resets everything to status 0. A one-shot timer opens a screenshot screen 15 seconds
 * into recording, and a chronometer ends recording after 30 minutes. The recorder and the player
 * share one view, so each is released before the other is created, and success is announced by an
 * event bus post and a local broadcast before the activity finishes.
 */
package com.ellezo.remotesign.sign.autosign;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ellezo.remotesign.R;
import com.ellezo.remotesign.TTSCombine.TTSManager;
import com.ellezo.remotesign.bean.result.AutoSignSaveResult;
import com.ellezo.remotesign.bean.result.SignQuestionResult;
import com.ellezo.remotesign.message.SignSuccessMessage;
import com.ellezo.remotesign.permission.PermissionHelper;
import com.ellezo.remotesign.permission.PermissionInterface;
import com.ellezo.remotesign.request.RequestService;
import com.ellezo.remotesign.request.RetrofitHelper;
import com.ellezo.remotesign.request.upload.NOSUpload;
import com.ellezo.remotesign.request.upload.NOSUploadHandler;
import com.ellezo.remotesign.sign.autosign.screenshot.ScreenShotActivity;
import com.ellezo.remotesign.sign.autosign.screenshot.ScreenShotTask;
import com.ellezo.remotesign.utils.Commons;
import com.ellezo.remotesign.utils.FileUtils;
import com.ellezo.remotesign.utils.RemoteSignConstants;
import com.netease.cloud.nos.android.core.CallRet;
import com.netease.nim.avchatkit.common.util.ScreenUtil;
import com.netease.transcoding.player.MediaPlayerAPI;
import com.netease.transcoding.record.MediaRecord;
import com.netease.transcoding.record.MessageHandler;
import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.render.NeteaseView;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 自动面签(视频录制，视频播放，无声协商，合成语音)
 */
@SuppressWarnings("all")
public class AutoSignActivity extends Activity implements PermissionInterface, QuestionPlayListener, MessageHandler {


  /***********************************网易视频SDK视频录制、视频播放控件相关**************************************/


  private NeteaseView mVideoView;//网易云音视频SDK，视频显示预览控件和视频播放控件（因为两个功能无法同时使用所以用同一个控件）
  /**
   * Created by initTTS and replaced with a new instance on every retry, so code holding the old
   * reference must read this field again.
   */
  private TTSManager mTTSManager;//语音播放控制类
  /**
   * Panel shown before a session starts; changeBottonLayout switches between it and the in-session
   * panel.
   */
  private RelativeLayout mAutoSignStartRl;
  /**
   * In-session panel holding the question text, the next button and the end button.
   */
  private RelativeLayout mAutoSigningRl;
  private ImageView mAutoSignStartTv;
  private TextView mAutoSignEndTv;
  private ProgressBar mAutoSignProgressPb;
  private TextView mAutoSignQuestionTv;
  private TextView mAutoSignNextTv;
  private ImageView mVideoPlayIv;
  private Chronometer mSignTimeCm;
  private Dialog mLoadingDialog;
  private TextView mLoadingMsgTv;
  private ProgressBar mRequestLoadingPb;
  private ProgressBar mUploadVideoPb;//上传视频的进度条
  private TextView mUploadVideoTv;//上传视频信息
  private Dialog mErrorDialog;
  private TextView mErrorMsgTv;
  private LinearLayout mAutoSignRemindLl;
  private ImageButton mCloseRemindIb;
  private ImageButton mChangeCameraIb;//切换前置摄像头
  /**
   * One-shot timer whose only task is the screenshot task scheduled in beginSign; both are
   * cancelled in onDestroy.
   */
  private Timer mScreentShotTimer;//定时截屏的Timer
  private ScreenShotTask mScreenShotTask;//截屏的任务
  private static final int PERMISSIONS_REQUESTCODE = 101;
  /**
   * signOn identifies the session: it is sent with every server request, used as the uploaded
   * object name and passed to the screenshot screen. bankCode is sent only when fetching
   * questions.
   */
  private String signOn, bankCode;
  private PermissionHelper mPermissionHelper;
  /**
   * Shared upload client; its config is rebuilt with the account credentials on each uploadInit
   * call.
   */
  private NOSUpload nosUpload;
  /**
   * Null whenever the recorder has been released (timeout, stopRecord, end dialog), so every use
   * checks for null or re-creates it through initRecoder.
   */
  private MediaRecord mMediaRecord = null;
  /*录制状态
    true：开始录制
    false：停止录制
    */
  private volatile boolean mRecording = false;
  /**
   * 视频播放状态
   * 0:初始状态
   * 1:播放状态
   * 2:暂停状态
   */
  private int mVideoPlayStatus = RemoteSignConstants.AUTOSIGN_VIDEO_STATUS_PREPARE;
  /**
   * Created in stopRecord only after the recorder is released, because both draw into mVideoView.
   */
  private MediaPlayerAPI mVideoPlayer;//视频播放器
  /**
   * 视频清晰度：
   * 1:240*360
   * 2:360*480
   * 3:480*640
   */
  private int mRobotQuality;

  /*******************************面签状态相关*****************************/

  /**
   * 当前协商进度
   */
  private int currentQuestionNo = 1;
  /**
   * Session step: 0 idle before start, 1 asking questions, 2 last question shown, 3 questions
   * done, 4 recording the final statement, 5 recording finished and waiting for upload and save.
   */
  private int currentStatus = 0;
  /**
   * 面签问题列表
   */
  private List<SignQuestionResult.SignQuestion> mSignQuestionList = new ArrayList<>();
  /**
   * 需要检车的权限列表
   */
  private String permissions[] = new String[]{
    Manifest.permission.INTERNET,
    Manifest.permission.ACCESS_NETWORK_STATE,
    Manifest.permission.MODIFY_AUDIO_SETTINGS,
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_PHONE_STATE,
    Manifest.permission.ACCESS_WIFI_STATE,
    Manifest.permission.CHANGE_WIFI_STATE,
    Manifest.permission.CAMERA,
    Manifest.permission.RECORD_AUDIO,
  };
  /**
   * 对应用户的token
   */
  private String accid, token;
  /**
   * Returned by a successful upload init and needed unchanged by httpUpload, and also for resuming
   * an interrupted upload.
   */
  private String mNosToken, mBucket, mObject;
  /**
   * Camera chosen for the preview, read from the intent; switchCamera changes the camera in the
   * recorder without updating this flag.
   */
  private boolean isFrontCamera;
  /**
   * Byte length of the recorded file, taken in uploadInit and sent as videoSize inside reportOther
   * when the result is saved.
   */
  private long videoSize;
  private static final String TAG = "AutoSignActivity";
  /**
   * Set in beginSign, read by stopRecord for playback and by case 5 for upload, then deleted and
   * cleared in restoreAutoSignStatus.
   */
  private String videoFilePath;//录制的视频文件路径

  /**
   * Called by ScreenShotTask when its delay runs out; it opens the screenshot activity for this
   * session.
   */
  private ScreenShotTask.onTimeEndLisenter mScreenShotLisenter = new ScreenShotTask.onTimeEndLisenter() {
    @Override
    public void onStartScreenShot() {
      takeScreenShot();
    }
  };

  /**
   * Reads the session parameters from the intent and builds the views. Click handlers, speech and
   * the recorder are set up only after the permission callback.
   */
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps the display awake so recording is not interrupted by the screen timeout.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    setContentView(R.layout.activity_layout_auto_sign);
    signOn = getIntent().getStringExtra("autosign_signon");
    bankCode = getIntent().getStringExtra("autosign_bankcode");
    accid = getIntent().getStringExtra("nim_accid");
    token = getIntent().getStringExtra("nim_token");
    // A missing extra gives -1, which the three config getters treat as the lowest quality
    // profile.
    mRobotQuality = getIntent().getIntExtra("video_quality", -1);
    isFrontCamera = getIntent().getBooleanExtra("autosign_camera", false);
    initView();
    nosUpload = NOSUpload.getInstace(getApplication());//网易云上传视频SDK
    //权限相关
    mPermissionHelper = new PermissionHelper(this, this);
    // Results arrive in requestPermissionsSuccess or requestPermissionsFail, which decide whether
    // the session can continue.
    mPermissionHelper.requestPermissions();

  }

  /**
   * Builds a fresh speech manager and registers this activity as the QuestionPlayListener, so
   * playback failures and network errors come back to onPlayerFailed and onNetworkError.
   */
  private void initTTS() {
    //网络语音合成控制类
    mTTSManager = new TTSManager();
    mTTSManager.startConfig(this, this);
  }

  /**
   * Binds the views and starts with the start panel visible and the in-session panel hidden.
   */
  private void initView() {
    mVideoView = findViewById(R.id.nv_antosign_vediocontent);
    mAutoSignStartRl = findViewById(R.id.rl_autosign_begin);
    mAutoSigningRl = findViewById(R.id.rl_autosign_signing);
    mAutoSignStartTv = findViewById(R.id.iv_antosign_begin);
    mAutoSignProgressPb = findViewById(R.id.pb_antosign_progress);
    mAutoSignQuestionTv = findViewById(R.id.tv_autosign_question);
    mAutoSignNextTv = findViewById(R.id.tv_autosign_next);
    mAutoSignEndTv = findViewById(R.id.tv_autosign_end);
    mVideoPlayIv = findViewById(R.id.iv_autosign_play);
    mSignTimeCm = findViewById(R.id.cm_autosign_time);
    mAutoSignRemindLl = findViewById(R.id.ll_autosign_remind);
    mCloseRemindIb = findViewById(R.id.ib_close_remind);
    mChangeCameraIb = findViewById(R.id.ib_change_camera);
    changeBottonLayout(false);

  }

  /**
   * Restarts the elapsed-time display from zero at the moment recording begins and watches every
   * tick for the time limit.
   */
  private void initChronometer() {
    mSignTimeCm.setVisibility(View.VISIBLE);
    mSignTimeCm.setBase(SystemClock.elapsedRealtime());
    mSignTimeCm.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
      @Override
      public void onChronometerTick(Chronometer chronometer) {
        // Elapsed milliseconds since the base; the limit 30 * 60 * 1000 equals 1,800,000 ms, which
        // is half an hour.
        long time = SystemClock.elapsedRealtime() - chronometer.getBase();
        if (time >= 30 * 60 * 1000) {
          //面签超过半个小时，系统自动结束面签
          chronometer.setOnChronometerTickListener(null);
          chronometer.stop();
          chronometer.setVisibility(View.GONE);
          // Releases the recorder so the camera and file writing stop at the time limit;
          // currentStatus is left unchanged.
          if (mMediaRecord != null) {
            mMediaRecord.stopRecord();
            mMediaRecord.stopVideoPreview();
            mMediaRecord.unInit();
            mMediaRecord = null;
          }
          showSignOverTimeDialog();
        }
      }
    });
    mSignTimeCm.start();
  }

  /**
   * 面签超时弹框
   */
  private void showSignOverTimeDialog() {
    // Shows a fixed-size notice that the time limit was reached; its only button closes the dialog
    // and does not end the activity.
    final Dialog dialog = new Dialog(this);
    dialog.setCanceledOnTouchOutside(false);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    if (dialog.getWindow() != null) {
      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    View view = View.inflate(this, R.layout.dialog_sigin_error, null);
    TextView messageTv = view.findViewById(R.id.tv_error_dialog_msg);
    messageTv.setText(getResources().getString(R.string.autosign_overtime));
    view.findViewById(R.id.tv_error_dialog_OK).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });
    dialog.setContentView(view);
    dialog.show();
    // The dialog size is fixed after showing at 250 dp wide by 150 dp tall, converted to pixels
    // for the screen density.
    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
    lp.height = ScreenUtil.dip2px(150);
    lp.width = ScreenUtil.dip2px(250);
    dialog.getWindow().setAttributes(lp);
  }

  /**
   * 初始化录制参数
   */
  private void initRecoder() {

    // Creates the recorder with this activity as its message handler, so every recorder event ends
    // up in handleMessage.
    MediaRecord.MediaRecordPara mediaRecordPara = new MediaRecord.MediaRecordPara();
    mediaRecordPara.setAppKey("YOUR_NETEASE_APP_KEY");//网易云APPKEY
    mediaRecordPara.setContext(getApplicationContext());
    mediaRecordPara.setMessageHandler(this);
    mMediaRecord = new MediaRecord(mediaRecordPara);

    // Exposure, beauty level and filter strength are all zero, and the clean filter type is used,
    // so no effects are applied to the picture.
    int exposure = 0;//曝光因子
    mMediaRecord.setExposureCompensation(exposure);
    int beauty = 0;//美颜因子
    mMediaRecord.setBeautyLevel(beauty);
    float filterStrength = 0;//滤镜强度
    mMediaRecord.setFilterStrength(filterStrength);
    VideoEffect.FilterType filterType = VideoEffect.FilterType.clean;//滤镜（默认不设置滤镜）

    mMediaRecord.setFilterType(filterType);

    MediaRecord.VideoPara videoPara = new MediaRecord.VideoPara();
    videoPara.setHeight(getHeightByConfig());
    videoPara.setWidth(getWidthByConfig());
    videoPara.setFps(getFpsByConfig());
    // The bitrate is width times height times fps times 0.11, using integer math. Quality 1 gives
    // 360*240*20*11/100 = 190,080; quality 3 gives 640*480*30*11/100 = 1,013,760.
    videoPara.setBitrate(getWidthByConfig() * getHeightByConfig() * getFpsByConfig() * 11 / 100);
    // Starts the camera preview in the shared view. The returned events, such as preview success,
    // arrive later in handleMessage.
    mMediaRecord.startVideoPreviewEx(mVideoView, isFrontCamera, videoPara);


  }

  /**
   * 根据配置项设置视频清晰度
   *
   * @return 视频高
   */
  private int getHeightByConfig() {
    // Quality 1, 2 and 3 give heights 240, 360 and 480; any other value, including the
    // missing-extra -1, falls back to 240.
    switch (mRobotQuality) {
      case 1://最低
        return 240;
      case 2://中等
        return 360;
      case 3://最高
        return 480;
      default:
        return 240;
    }

  }

  /**
   * 根据配置项设置视频清晰度
   *
   * @return 视频宽
   */
  private int getWidthByConfig() {
    // Pairs with getHeightByConfig: widths 360, 480 and 640, with 360 for any unknown value.
    switch (mRobotQuality) {
      case 1://最低
        return 360;
      case 2://中等
        return 480;
      case 3://最高
        return 640;
      default:
        return 360;
    }

  }

  /**
   * 根据配置项设置视频帧率
   *
   * @return 视频帧率
   */
  private int getFpsByConfig() {
    // Frame rates 20, 25 and 30 per quality step, with 20 for any unknown value; the same value
    // also scales the bitrate.
    switch (mRobotQuality) {
      case 1://最低
        return 20;
      case 2://中等
        return 25;
      case 3://最高
        return 30;
      default:
        return 20;
    }

  }

  /**
   * Attaches all button handlers; it is called only after permissions are granted, so no button
   * acts before that.
   */
  private void initEvent() {
    //面签协商开始
    mAutoSignStartRl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The loading dialog stays up until the question request returns or fails.
        showLoadingDialog(getResources().getString(R.string.autosign_dialog_load_question));
        JSONObject parms = new JSONObject();
        parms.put("bankCode", bankCode);
        parms.put("signOn", signOn);
        RetrofitHelper.getInstance()
          .create(RequestService.class)
          .getAutoSignQuestion(parms)
          .enqueue(new Callback<SignQuestionResult>() {
            @Override
            public void onResponse(Call<SignQuestionResult> call, Response<SignQuestionResult> response) {
              SignQuestionResult result = response.body();
              // When the token check returns true, the callback stops here and leaves the loading
              // dialog as it is.
              if (Commons.handleTokenResult(result)) {
                return;
              }
              // Success needs an HTTP success status, a non-null body and the code string "0";
              // anything else goes to the error branch.
              if (response.isSuccessful() && result != null
                && "0".equals(result.getCode())) {
                // An empty question list is reported as an error instead of starting a recording
                // with nothing to ask.
                if (result.getData().getSignQuestionList().isEmpty()) {
                  dismissLoadingDialog();
                  showAutoSignError("获取面签问题为空，请稍后重试");
                } else {
                  beginSign(result.getData().getSignQuestionList());
                }
              } else {
                dismissLoadingDialog();
                // Shows the server's message when a body exists; otherwise, such as on an HTTP
                // error with no parsed body, a fixed message is shown.
                showAutoSignError(result != null ? result.getMsg() : "获取面签问题失败，请稍后重试");
              }
            }

            @Override
            public void onFailure(Call<SignQuestionResult> call, Throwable t) {
              dismissLoadingDialog();
              // Timeouts get their own message so the user is told to check the network.
              if (t instanceof SocketTimeoutException) {
                //判断超时异常
                showAutoSignError("获取面签问题超时，请检查网络后重试");
              } else {
                showAutoSignError("获取面签问题失败，请稍后重试");
              }
            }
          });
      }
    });


    //面签协商结束
    mAutoSignEndTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // In status 5, case 4 has relabeled this button as re-sign, so a tap resets the session;
        // in every other status a tap asks whether to quit.
        if (currentStatus == 5) {
          restoreAutoSignStatus();
        } else {
          showAutoSignEndDialog();
        }
      }
    });
    mVideoPlayIv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        handleVideoStatus();
      }
    });
    //关闭
    mCloseRemindIb.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        mAutoSignRemindLl.setVisibility(View.GONE);
      }
    });
    //切换摄像头
    mChangeCameraIb.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        switchCamera();
      }
    });
  }

  /**
   * 切换前后置摄像头
   */
  private void switchCamera() {
    // Does nothing while the recorder is released. The button itself is hidden during a session
    // and shown again on reset.
    if (mMediaRecord != null) {
      mMediaRecord.switchCamera();
    }
  }

  /**
   * 处理视频播放状态
   */
  private void handleVideoStatus() {
    // Cycles playback through prepare, playing, paused and back to playing. The icon shows the
    // play image while playing and the pause image otherwise.
    switch (mVideoPlayStatus) {
      case RemoteSignConstants.AUTOSIGN_VIDEO_STATUS_PREPARE:
        //开始播放
        if (mVideoPlayer != null) {
          // When start returns false, the status stays at prepare, so the next tap tries to start
          // again.
          if (!mVideoPlayer.start()) {
            Toast.makeText(getApplication(), "不支持的视频格式或分辨率", Toast.LENGTH_SHORT).show();
          } else {
            mVideoPlayStatus = RemoteSignConstants.AUTOSIGN_VIDEO_STATUS_PLAYING;
            mVideoPlayIv.setImageResource(R.mipmap.allimage_machinefaceplay);
          }
        }
        break;
      case RemoteSignConstants.AUTOSIGN_VIDEO_STATUS_PLAYING:
        //暂停播放
        if (mVideoPlayer != null) {
          mVideoPlayStatus = RemoteSignConstants.AUTOSIGN_VIDEO_STATUS_PAUSE;
          mVideoPlayer.pause();
          mVideoPlayIv.setImageResource(R.mipmap.allimage_machinefacepause);
        }
        break;
      case RemoteSignConstants.AUTOSIGN_VIDEO_STATUS_PAUSE:
        //继续播放
        mVideoPlayStatus = RemoteSignConstants.AUTOSIGN_VIDEO_STATUS_PLAYING;
        mVideoPlayer.resume();
        mVideoPlayIv.setImageResource(R.mipmap.allimage_machinefaceplay);
        break;
    }
  }

  /**
   * Confirmation dialog for leaving mid-session: cancel only closes it, while confirm releases the
   * recorder and speech before finishing the activity.
   */
  private void showAutoSignEndDialog() {
    final Dialog dialog = new Dialog(this);
    dialog.setCanceledOnTouchOutside(false);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    if (dialog.getWindow() != null) {
      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    View view = View.inflate(this, R.layout.dialog_auto_sigin_end, null);
    view.findViewById(R.id.tv_autosign_end_cancle).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });
    view.findViewById(R.id.tv_autosign_end_OK).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (mMediaRecord != null) {
          // The preview and recording are stopped before unInit, and the field is cleared so later
          // null checks see the released state.
          mMediaRecord.stopVideoPreview();
          mMediaRecord.stopRecord();
          mMediaRecord.unInit();
          mMediaRecord = null;
        }
        if (mTTSManager != null) {
          mTTSManager.stop();
          mTTSManager = null;
        }
        dialog.dismiss();
        finish();
      }
    });
    dialog.setContentView(view);
    dialog.show();
    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
    lp.height = ScreenUtil.dip2px(150);
    lp.width = ScreenUtil.dip2px(250);
    dialog.getWindow().setAttributes(lp);
  }

  /**
   * 开始录制
   *
   * @param signQuestionList 面签问题列表
   */
  private void beginSign(ArrayList<SignQuestionResult.SignQuestion> signQuestionList) {
    // Hides the camera switch so the camera cannot change during the recorded session.
    mChangeCameraIb.setVisibility(View.GONE);
    mSignQuestionList = signQuestionList;
    //启动定时截屏任务
    mScreentShotTimer = new Timer();
    mScreenShotTask = new ScreenShotTask(mScreenShotLisenter);
    // Runs once, 15,000 ms (15 seconds) after the session starts; it does not repeat.
    mScreentShotTimer.schedule(mScreenShotTask, 15000);

    dismissLoadingDialog();
    // Starts the half-hour limit at the same time the recording starts.
    initChronometer();

    changeBottonLayout(true);

    videoFilePath = FileUtils.getVideoFilePath(this, "");
    // Recording starts only when a file path was obtained; if the recorder was released earlier,
    // for example by a timeout, it is built again first.
    if (!TextUtils.isEmpty(videoFilePath)) {
      if (mMediaRecord == null) {
        initRecoder();
      }
      mMediaRecord.startRecord(FileUtils.getVideoFilePath(AutoSignActivity.this, ""));
    }
    // The first question is shown and spoken last, after recording has begun, so the question is
    // captured in the video.
    setSignQuestions();


  }

  /**
   * 设置面签问题（连续协商）
   */
  private void setSignQuestions() {
    // Shows question 1 of N, lets a tap on the text repeat it aloud, and chooses the starting
    // status from the list size.
    if (!mSignQuestionList.isEmpty()) {
      mAutoSignProgressPb.setVisibility(View.VISIBLE);
      mAutoSignProgressPb.setMax(mSignQuestionList.size());
      // The progress bar runs from 1 to the list size, matching currentQuestionNo, which starts at
      // 1.
      mAutoSignProgressPb.setProgress(1);
      mAutoSignQuestionTv.setText(mSignQuestionList.get(0).getQuestionText());
      mAutoSignQuestionTv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // A repeat is ignored while speech is playing. If the last attempt failed, the speech
          // manager is rebuilt before speaking.
          if (mTTSManager != null && !mTTSManager.isSpeaking()) {
            if (mTTSManager.isSpeakFailed(false)) {
              initTTS();
            }
            mTTSManager.speak(mAutoSignQuestionTv.getText().toString());
          }
        }
      });
      // Depends on initTTS having already run in requestPermissionsSuccess; otherwise mTTSManager
      // would be null here.
      mTTSManager.speak(mSignQuestionList.get(0).getQuestionText());
      // With a one-question list currentQuestionNo already equals the size, so the session goes
      // straight to the last-question status 2.
      if (currentQuestionNo == mSignQuestionList.size()) {
        currentStatus = 2;
      } else {
        currentStatus = 1;
      }
      mAutoSignNextTv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          handleSignStatus();
        }
      });
    }
  }

  /**
   * 面签状态处理
   */
  private void handleSignStatus() {
    //如果已经开始语音，但语音未完成，点击按钮无效
    /*
        1：正在协商
        2：最后一题开始协商
        3：协商完成当前步骤为录制报告，可以保存
        4：用户录制完毕，可以回放和提交
        5：正在上传
        */
    switch (currentStatus) {
      //正在协商
      case 1:
        // Advances only when no speech is playing and the last speech did not fail, so a question
        // cannot be skipped before it is heard.
        if (!mTTSManager.isSpeaking() && !mTTSManager.isSpeakFailed(true)) {
          // With three questions: status 1 and number 1, a tap moves to number 2 (index 1), and
          // another tap moves to number 3 (index 2) and sets status 2. Because status changes when
          // the number reaches the size, the index stays in range.
          if (currentQuestionNo <= mSignQuestionList.size()) {
            currentQuestionNo += 1;
            mAutoSignProgressPb.setProgress(currentQuestionNo);
            mAutoSignQuestionTv.setText(mSignQuestionList.get(currentQuestionNo - 1).getQuestionText());
            mTTSManager.speak(mSignQuestionList.get(currentQuestionNo - 1).getQuestionText());
            if (currentQuestionNo == mSignQuestionList.size()) {
              currentStatus = 2;
            }
          }

        }
        break;
      //最后一题协商中
      case 2:
        // Once the last question has finished playing, the question area turns into the closing
        // prompt: no progress bar, no speaker icon and no tap-to-repeat.
        if (mTTSManager == null || !mTTSManager.isSpeaking()) {
          mAutoSignProgressPb.setVisibility(View.GONE);
          mAutoSignQuestionTv.setCompoundDrawables(null, null, null, null);
          mAutoSignQuestionTv.setCompoundDrawablePadding(0);
          mAutoSignQuestionTv.setText(getResources().getString(R.string.autosign_dialog_question_end));
          mAutoSignQuestionTv.setOnClickListener(null);
          currentStatus = 3;
        }
        break;
      //协商结束当前状态为录制视频
      case 3:
        // Only the texts change here; the same recording keeps running while the user gives the
        // final statement.
        mAutoSignQuestionTv.setText(getResources().getString(R.string.autosign_dialog_recording));
        mAutoSignNextTv.setText(getResources().getString(R.string.autosign_record_end));
        currentStatus = 4;
        break;
      //录制结束，可以回放，当前状态为重新录制（结束录制）
      case 4:
        // Ends recording, stops the timer and switches the view to playback. The end button
        // becomes re-sign, which restoreAutoSignStatus handles in status 5.
        mAutoSignQuestionTv.setText(getResources().getString(R.string.autosign_dialog_record_replay));
        mAutoSignNextTv.setText(getResources().getString(R.string.autosign_sign_end));
        mAutoSignEndTv.setText(getResources().getString(R.string.autosign_resign));
        currentStatus = 5;
        mSignTimeCm.stop();
        mSignTimeCm.setVisibility(View.GONE);
        // Cleared so the new recording is uploaded again instead of reusing an earlier upload.
        isUploadCompleted = false;
        stopRecord();
        break;
      //正在保存视频，可以取消
      case 5:
        // If the upload already finished but saving failed, a retry only saves again; otherwise
        // the upload runs first and saves when it succeeds.
        if (isUploadCompleted) {
          saveAutoSignResult();
        } else {
          uploadVideoFile(videoFilePath);
        }
        break;
      default:
        break;
    }
  }

  /**
   * 停止录制，停止预览
   */
  private void stopRecord() {
    // The recorder must be released before the player is set up, because both use mVideoView. The
    // player is then loaded with the recorded file and waits in prepare state for a tap.
    if (mMediaRecord != null) {
      mMediaRecord.stopRecord();
      mMediaRecord.stopVideoPreview();
      mMediaRecord.unInit();
      mMediaRecord = null;
    }

    mVideoPlayStatus = RemoteSignConstants.AUTOSIGN_VIDEO_STATUS_PREPARE;
    mVideoPlayIv.setImageResource(R.mipmap.allimage_machinefacepause);
    mVideoPlayIv.setVisibility(View.VISIBLE);

    //初始化视频播放器
    mVideoPlayer = MediaPlayerAPI.getInstance();
    mVideoPlayer.init(getApplicationContext(), new String[]{videoFilePath}, mVideoView);

  }

  /**
   * 开始上传面签视频
   *
   * @param path 视频路径
   */
  private void uploadVideoFile(String path) {
    // Switches the shared dialog to its upload look, then checks the file and starts the upload.
    showUploadDialog(getResources().getString(R.string.autosign_dialog_upload_result));
    if (!TextUtils.isEmpty(path)) {
      File videoFile = new File(path);
      doHttpUpload(videoFile);
    }
  }

  private void doHttpUpload(final File videoFile) {
    // A missing or zero-length file means the recording produced nothing, so the user is asked to
    // sign again and no upload is attempted.
    if (videoFile == null || !videoFile.exists()) {
      dismissLoadingDialog();
      showAutoSignError("面签视频录制失败，请重新面签！");
      return;
    }
    if (videoFile.length() <= 0) {
      dismissLoadingDialog();
      showAutoSignError("面签视频录制失败，请重新面签！");
      return;
    }
    //文件上传相关配置
    uploadInit(videoFile);

  }

  /**
   * Non-null only while an upload runs. Dismissing the loading dialog or pressing back cancels it
   * through this reference.
   */
  private NOSUpload.UploadExecutor executor = null;

  /**
   * Sets the upload credentials from the intent, names the object after signOn, and asks the
   * upload service to create an upload target that reports back to the server callback path.
   */
  private void uploadInit(final File videoFile) {
    NOSUpload.Config filupConfig = new NOSUpload.Config();
    filupConfig.appKey = "YOUR_NETEASE_APP_KEY";
    filupConfig.accid = accid;
    filupConfig.token = token;
    nosUpload.setConfig(filupConfig);
    String fileName = videoFile.getName();
    videoSize = videoFile.length();
    String objectName = signOn + ".mp4";
    String callbackUrlStr = null;
    // Keeps exactly one slash between the base URL and nim/callback: a base ending in "/" gets
    // "nim/callback", any other base gets "/nim/callback".
    if (RetrofitHelper.getInstance().getBaseUrl().endsWith("/")) {
      //校验地址规范化，防止 /
      callbackUrlStr = RetrofitHelper.getInstance().getBaseUrl() + "nim/callback";
    } else {
      callbackUrlStr = RetrofitHelper.getInstance().getBaseUrl() + "/nim/callback";
    }
    nosUpload.fileUploadInit(fileName, objectName, -1, -1, callbackUrlStr, null, -1, null
      , new NOSUploadHandler.UploadInitCallback() {
        @Override
        public void onSuccess(String _nosToken, String bucketName, String objectName) {
          //初始化成功之后  这三个参数需要全局变量缓存一下  当视频文件开始上传时使用
          mNosToken = _nosToken;
          mBucket = bucketName;
          mObject = objectName;
          httpUpload(videoFile);
        }

        @Override
        public void onFail(final int code, String msg) {
          // Posted to the UI thread because the dialogs must be changed there.
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              dismissLoadingDialog();
              showAutoSignError("上传初始化失败，请稍后重试！(错误码：" + code + ")");
            }
          });

        }
      });
  }

  /**
   * Treats a message with arg1 equal to 1 as a progress report whose what field is a percentage,
   * and moves the upload bar when it is above zero.
   */
  private Handler myHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {

      if (msg.arg1 == 1) {
        if (msg.what > 0) {
          Log.e("上传进度", "=" + msg.what + "%");
          mUploadVideoPb.setProgress(msg.what);
        }
      }
    }
  };

  /**
   * Set only by a successful upload, cleared on failure, on cancel and when a new recording ends;
   * case 5 reads it to choose between saving and uploading.
   */
  private boolean isUploadCompleted = false;

  /**
   * Runs on a new thread because executor.join blocks until the upload finishes.
   */
  private void httpUpload(final File videoFile) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        // Looks up a stored chunk context for this file. An empty string, which onSuccess stores,
        // is treated the same as none, so the upload starts from the beginning.
        String cBlock = nosUpload.getUploadContext(videoFile);
        //cBlock是上次文件在上传中断之前的一个C块命令返回的ctx，如果在超过有效期之内，
        //可以跳过前面上传的内容，继续上次的上传
        //继续传输需要使用上次相同的参数：文件名，nosToken，bucket， object
        if (cBlock == null || cBlock.equals("")) {
          cBlock = null;
        }
        try {
          executor = nosUpload.putFileByHttps(videoFile, cBlock, mBucket, mObject, mNosToken, new NOSUploadHandler.UploadCallback() {
            @Override
            public void onUploadContextCreate(String nosToken, String ctx) {
              //onUploadContextCreate回调表示创建了一个上传块之后，会返回这个上传块的ctx；
              //可以在此时记录这个ctx，用作断点续传
              nosUpload.setUploadContext(videoFile, ctx);
            }

            @Override
            public void onProcess(long current, long max) {
              // Scales the byte counts to the bar maximum of 100: 5 MB sent out of 20 MB gives
              // 0.25 * 100 = 25.
              int progressValue = (int) (current * 1.0f / max * mUploadVideoPb.getMax());
              mUploadVideoPb.setProgress(progressValue);
              mUploadVideoTv.setText("当前进度：" + progressValue + "%");
            }

            @Override
            public void onSuccess(CallRet callRet) {
              //上传成功 100%
              //清除断点
              isUploadCompleted = true;
              // executor is cleared before saving; the save call redraws the shared dialog, which
              // fires its dismiss listener, and that listener then finds no upload to cancel.
              executor = null;
              // Storing an empty context marks the file as fully sent, so a later upload does not
              // try to resume it.
              nosUpload.setUploadContext(videoFile, "");
              saveAutoSignResult();
            }

            @Override
            public void onFailure(CallRet callRet) {
              //上传失败，必须重新开始上传
              isUploadCompleted = false;
              executor = null;
              // A failed upload resets the shown progress and leaves isUploadCompleted false, so
              // the next tap on next starts the upload again.
              mUploadVideoPb.setProgress(0);
              mUploadVideoTv.setText("当前进度：" + 0 + "%");
              dismissLoadingDialog();
              showAutoSignError("视频上传失败，请稍后重试");
            }

            @Override
            public void onCanceled(CallRet callRet) {
              //取消后返回
              isUploadCompleted = false;
              // A dialog dismiss or a back press leads here, and the user sees the same failure
              // message as for an upload error.
              executor = null;
              mUploadVideoPb.setProgress(0);
              mUploadVideoTv.setText("当前进度：" + 0 + "%");
              dismissLoadingDialog();
              showAutoSignError("视频上传失败，请稍后重试");
            }
          });
          // Waits for the upload on this background thread; any exception from starting or joining
          // is caught and dropped.
          executor.join();
        } catch (Exception e) {

        }
      }
    }).start();
  }

  /**
   * 上传完毕后，可以开始保存信息
   */
  private void saveAutoSignResult() {
    // Marks every question as answered, then sends the session id, status "2", the question list
    // and the video size to the server.
    showLoadingDialog("面签报告保存中");
    updateQuestionStatus();
    JSONObject parms = new JSONObject();
    parms.put("signOn", signOn);
    parms.put("status", "2");
    parms.put("questionList", mSignQuestionList);
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("videoSize", videoSize);
    parms.put("reportOther", jsonObject);
    RetrofitHelper.getInstance()
      .create(RequestService.class)
      .saveAutoSignResult(parms)
      .enqueue(new Callback<AutoSignSaveResult>() {
        @Override
        public void onResponse(Call<AutoSignSaveResult> call, Response<AutoSignSaveResult> response) {
          AutoSignSaveResult result = response.body();
          // When the token check returns true, the callback ends here and the loading dialog is
          // left showing.
          if (Commons.handleTokenResult(result)) {
            return;
          }
          if (response.isSuccessful() && result != null
            && "0".equals(result.getCode())) {
            dismissLoadingDialog();
            showSignSuccessView();
          } else {
            dismissLoadingDialog();
            showAutoSignError(result != null ? result.getMsg() : "面签报告保存失败，请稍后重试");
          }
        }

        @Override
        public void onFailure(Call<AutoSignSaveResult> call, Throwable t) {
          dismissLoadingDialog();
          if (t instanceof SocketTimeoutException) {
            //判断超时异常
            showAutoSignError("面签报告保存超时，请检查网络后重试");
          } else {
            showAutoSignError("面签报告保存失败，请稍后重试");
          }
        }
      });

  }

  /**
   * 视频上传完毕弹框提示，并通知回到正常签署流程
   */
  private void showSignSuccessView() {
    // Pauses playback, tells other screens through an event bus post and a local broadcast
    // carrying signOn, then closes this screen.
    if (mVideoPlayer != null) {
      mVideoPlayer.pause();
    }
    Toast.makeText(this, "谢谢您的配合，此次面签已结束。", Toast.LENGTH_SHORT).show();
    EventBus.getDefault().post(new SignSuccessMessage(true, signOn));
    Intent intent = new Intent("sign_result_filter");
    intent.putExtra("sign_result_no", signOn);
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    finish();
  }

  /**
   * Sets the result of every question to 1 before saving; a null or empty list is skipped.
   */
  private void updateQuestionStatus() {
    if (mSignQuestionList != null && !mSignQuestionList.isEmpty()) {
      for (SignQuestionResult.SignQuestion question : mSignQuestionList) {
        question.setResult(1);
      }
    }
  }

  /**
   * true shows the in-session panel and resets the end button text; false shows the start panel
   * again.
   */
  private void changeBottonLayout(boolean isChange) {
    if (isChange) {
      mAutoSignEndTv.setText(getResources().getString(R.string.autosign_end));
    }
    mAutoSignStartRl.setVisibility(isChange ? View.GONE : View.VISIBLE);
    mAutoSigningRl.setVisibility(!isChange ? View.GONE : View.VISIBLE);
  }

  /**
   * 面签时的Loading（在调服务端接口，获取面签问题，回传面签结果）
   *
   * @param message
   */
  private void showLoadingDialog(String message) {
    // showLoadingDialog and showUploadDialog share one lazily built dialog and differ only in
    // which progress widgets are visible. A dialog that is already showing is dismissed first,
    // which also fires its dismiss listener.
    if (isFinishing()) {
      return;
    }
    if (mLoadingDialog == null) {
      mLoadingDialog = new Dialog(this);
      // The back key can close it, but a touch outside cannot, so the user cannot dismiss it by
      // accident.
      mLoadingDialog.setCancelable(true);
      mLoadingDialog.setCanceledOnTouchOutside(false);
      mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      if (mLoadingDialog.getWindow() != null) {
        mLoadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      }
      View view = View.inflate(this, R.layout.dialog_auto_sign, null);
      mLoadingMsgTv = view.findViewById(R.id.tv_autosign_dialog_msg);
      mRequestLoadingPb = view.findViewById(R.id.pb_antosign_request_loading);
      mUploadVideoPb = view.findViewById(R.id.pb_antosign_upload_progress);
      mUploadVideoTv = view.findViewById(R.id.tv_upload_progress);
      mUploadVideoPb.setMax(100);
      mLoadingDialog.setContentView(view);
      // Closing the dialog in any way cancels a running upload, which ends in the onCanceled
      // callback.
      mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
          if (executor != null) {
            executor.cancel();
          }
        }
      });
    } else if (mLoadingDialog.isShowing()) {
      mLoadingDialog.dismiss();
    }
    mRequestLoadingPb.setVisibility(View.VISIBLE);
    mUploadVideoPb.setVisibility(View.GONE);
    mUploadVideoTv.setVisibility(View.GONE);
    mLoadingMsgTv.setText(message);
    mLoadingDialog.show();

  }


  /**
   * 面签视频上传的Loading框
   *
   * @param message
   */
  private void showUploadDialog(String message) {
    // Same shared dialog as showLoadingDialog, shown with the percentage bar and text instead of
    // the spinner.
    if (isFinishing()) {
      return;
    }
    if (mLoadingDialog == null) {
      mLoadingDialog = new Dialog(this);
      mLoadingDialog.setCancelable(true);
      mLoadingDialog.setCanceledOnTouchOutside(false);
      mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      if (mLoadingDialog.getWindow() != null) {
        mLoadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      }
      View view = View.inflate(this, R.layout.dialog_auto_sign, null);
      mLoadingMsgTv = view.findViewById(R.id.tv_autosign_dialog_msg);
      mRequestLoadingPb = view.findViewById(R.id.pb_antosign_request_loading);
      mUploadVideoPb = view.findViewById(R.id.pb_antosign_upload_progress);
      mUploadVideoTv = view.findViewById(R.id.tv_upload_progress);
      mUploadVideoPb.setMax(100);
      mLoadingDialog.setContentView(view);
      mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
          if (executor != null) {
            executor.cancel();
          }

        }
      });
    } else if (mLoadingDialog.isShowing()) {
      mLoadingDialog.dismiss();
    }
    mRequestLoadingPb.setVisibility(View.GONE);
    mUploadVideoPb.setVisibility(View.VISIBLE);
    mUploadVideoTv.setVisibility(View.VISIBLE);
    mLoadingMsgTv.setText(message);
    mLoadingDialog.show();
  }

  /**
   * 获取面签问题、保存结果出现异常时的提示
   *
   * @param message
   */
  public void showAutoSignError(String message) {
    // One reusable error dialog is created on first use. It cannot be cancelled or closed by
    // touching outside, so only the OK button closes it.
    if (mErrorDialog == null) {
      mErrorDialog = new Dialog(this);
      mErrorDialog.setCanceledOnTouchOutside(false);
      mErrorDialog.setCancelable(false);
      mErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      if (mErrorDialog.getWindow() != null) {
        mErrorDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      }
      View view = View.inflate(this, R.layout.dialog_sigin_error, null);
      view.findViewById(R.id.tv_error_dialog_OK).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          mErrorDialog.dismiss();
        }
      });
      mErrorMsgTv = view.findViewById(R.id.tv_error_dialog_msg);
      mErrorDialog.setContentView(view);

    }
    // A null or empty message falls back to a default string, and the dialog is shown only while
    // the activity is not finishing.
    mErrorMsgTv.setText(TextUtils.isEmpty(message) ?
      getResources().getString(R.string.sign_dialog_error_default) : message);
    if (!isFinishing()) {
      mErrorDialog.show();
    }
  }

  /**
   * Returns the screen to the state before start: the player is released and the recorder rebuilt,
   * the recorded file is deleted, the status and question number are reset, and the speaker icon
   * returns.
   */
  private void restoreAutoSignStatus() {
    mChangeCameraIb.setVisibility(View.VISIBLE);
    currentQuestionNo = 1;
    mAutoSignNextTv.setText(getResources().getString(R.string.autosign_next));
    mVideoPlayStatus = RemoteSignConstants.AUTOSIGN_VIDEO_STATUS_PREPARE;
    mVideoPlayIv.setVisibility(View.GONE);
    // The player is released before initRecoder because both use the same view.
    if (mVideoPlayer != null) {
      mVideoPlayer.stop();
      mVideoPlayer.unInit();
      mVideoPlayer = null;
    }
    initRecoder();
    if (!TextUtils.isEmpty(videoFilePath)) {
      File videoFile = new File(videoFilePath);
      if (videoFile.exists()) {
        videoFile.delete();
      }
    }

    // Cleared so a deleted file is never uploaded or played; beginSign sets a new path on the next
    // start.
    videoFilePath = "";

    changeBottonLayout(false);
    if (mSignTimeCm != null) {
      mSignTimeCm.stop();
      mSignTimeCm.setVisibility(View.GONE);
    }
    currentStatus = 0;

    // Puts back the speaker icon that case 2 removed, with 5 dp of padding.
    Drawable drawable = getResources().getDrawable(R
      .mipmap.img_autosign_playrecordaudio);
    mAutoSignQuestionTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    mAutoSignQuestionTv.setCompoundDrawablePadding(ScreenUtil.dip2px(5));
    mAutoSignQuestionTv.setOnClickListener(null);
  }

  /**
   * 取消Loading框
   */
  private void dismissLoadingDialog() {
    // Dismissing fires the dialog's dismiss listener, which cancels any upload that is still
    // running.
    if (mLoadingDialog != null) {
      mLoadingDialog.dismiss();

    }

  }

  /**
   * Opens the screenshot screen with this session's id.
   */
  private void takeScreenShot() {
    Intent intent = new Intent(this, ScreenShotActivity.class);
    intent.putExtra("autosign_signon", signOn);
    startActivity(intent);
  }

  @Override
  public void onBackPressed() {
    // While the loading dialog is up, back closes it and cancels the upload instead of leaving the
    // activity.
    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
      mLoadingDialog.dismiss();
      if (executor != null) {
        executor.cancel();
        executor = null;
      }
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onDestroy() {
    // Releases speech, the timer, the scheduled screenshot, the recorder and the player, so no
    // work continues after the screen is gone.
    super.onDestroy();
    mLoadingDialog = null;
    mErrorDialog = null;
    if (mTTSManager != null) {
      mTTSManager.CancelTTS();
    }
    if (mSignTimeCm != null) {
      mSignTimeCm.stop();
      mSignTimeCm = null;
    }
    if (mScreenShotTask != null) {
      // Cancelling both the task and the timer stops a screenshot that has not fired yet and ends
      // the timer's thread.
      mScreenShotTask.cancel();

      mScreenShotTask = null;

    }
    if (mScreentShotTimer != null) {
      mScreentShotTimer.cancel();
      mScreentShotTimer = null;
    }

    if (mMediaRecord != null) {
      mMediaRecord.unInit();
      mMediaRecord = null;
    }
    try {
      if (mVideoPlayer != null) {
        mVideoPlayer.stop();
        mVideoPlayer.unInit();
        mVideoPlayer = null;
      }
      if (mMediaRecord != null) {
        mMediaRecord.stopRecord();
        mMediaRecord = null;
      }
    } catch (Exception e) {

    }


  }

  @Override
  public String[] getPermissions() {
    return permissions;
  }

  @Override
  public int getPermissionsRequestCode() {
    // Request code passed to the permission helper.
    return 10001;
  }

  @Override
  public void requestPermissionsSuccess() {
    // Speech and click handlers are set up at once, while the camera preview starts 1,000 ms
    // later.
    initTTS();
    initEvent();

    // The Handler is created on the main thread, so the runnable already runs there, and
    // runOnUiThread executes it directly.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            initRecoder();
          }
        });
      }
    }, 1000);
  }

  @Override
  public void requestPermissionsFail() {
    // Without the permissions the session cannot run: OK opens this app's system settings page and
    // closes the activity, and cancel just closes it.
    new AlertDialog.Builder(this)
      .setTitle("提示")
      .setMessage("请开启必要的权限")
      .setPositiveButton("确定", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          //引导用户到设置中去进行设置
          Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", AutoSignActivity.this.getPackageName(), null));
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(intent);
          finish();
        }
      })
      .setNegativeButton("取消", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          finish();
        }
      }).create().show();
  }

  /**
   * 面签问题列表播放失败
   */
  @Override
  public void onPlayerFailed() {
    // Called through the QuestionPlayListener registered in initTTS when speaking a question
    // fails.
    showPlayFailedDialog();
  }

  private void showPlayFailedDialog() {
    final Dialog dialog = new Dialog(this);
    dialog.setCanceledOnTouchOutside(false);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    if (dialog.getWindow() != null) {
      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    View view = View.inflate(this, R.layout.dialog_auto_sigin_play_failed, null);
    view.findViewById(R.id.tv_autosign_end_cancle).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });
    view.findViewById(R.id.tv_autosign_end_OK).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        //重新初始化并播放TTS
        initTTS();
        if (mTTSManager != null) {
          mTTSManager.speak(mAutoSignQuestionTv.getText().toString());
        }
        dialog.dismiss();
      }
    });
    dialog.setContentView(view);
    dialog.show();
    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
    lp.height = ScreenUtil.dip2px(150);
    lp.width = ScreenUtil.dip2px(250);
    dialog.getWindow().setAttributes(lp);
  }

  /**
   * 网络异常
   */
  @Override
  public void onNetworkError() {
    // Called through the same listener when speech synthesis reports a network problem.
    showAutoSignError("网络异常，请检测网络连接！");
  }

  @Override
  public void handleMessage(int messageWhat, Object obj) {

    // Recorder events from the activity registered in initRecoder. Codes -1, 2 and 3 close the
    // activity, 5 and 6 update mRecording, and the others only show a message.
    switch (messageWhat) {
      // 开启预览成功
      case 4: {
        Log.d(TAG, "开启预览成功");
      }
      break;
      // 鉴权失败
      case -1: {
        showToast("鉴权失败，请检查APPkey");
        finish();
      }
      break;
      // 开启录制失败
      case 1: {
        showToast("开启录制失败");
      }
      break;
      // 开启相机失败
      case 2: {
        showToast("开启相机失败，请检查相机权限");
        finish();
      }
      break;
      // 开启录音失败
      case 3: {
        showToast("开启录音失败，请检查麦克风权限");
        finish();
      }
      break;
      // 录制已经开始
      case 5: {
        showToast("录制已开启");
        mRecording = true;
      }
      break;
      // 录制结束，生成文件
      case 6: {

        // For code 6, obj carries a Boolean telling whether recording stopped successfully.
        if (!(Boolean) obj) {
          showToast("录制停止失败，删除录制文件");
        } else {
          showToast("录制已停止");
        }

        mRecording = false;
      }
      break;
      // 切换相机成功
      case 7: {
        showToast("相机切换成功");
      }
      break;
      // 不支持闪光灯
      case 8: {
        showToast("不支持闪光灯");
        break;
      }
      default:
        break;
    }
  }

  /**
   * Uses the application context so the toast does not hold on to this activity after it finishes.
   */
  private void showToast(final String s) {
    Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
  }
}
