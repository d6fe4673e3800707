package com.elnoria.hschefu.oa.oasystem.module.videosign.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil;
import com.qualerex.cloudroomvideosdk.QualerexQueue;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.QueueInfo;

import java.util.List;

/**
 * Shared state of one video face-sign session on top of the video-room SDK: the call and the
 * peer (agent) taken from the call-in, the logged-in user, the service queues, entering a room,
 * error toasts, and a watch that tells when the app has stayed in the background too long.
 */
public class VideoSDKHelper {

    /** How long the app may stay in the background before the session is given up. */
    private static final long BACKGROUND_TIMEOUT_MS = 60 * 1000L;
    private static final long CHECK_INTERVAL_MS = 1000L;

    private static final VideoSDKHelper INSTANCE = new VideoSDKHelper();

    private String callId;
    private String peerUserId;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CheckBackgroundCallback mBackgroundCallback;
    private long mBackgroundSince = 0;

    public interface CheckBackgroundCallback {
        void backgroundLongTime();
    }

    public static VideoSDKHelper getInstance() {
        return INSTANCE;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getPeerUserId() {
        return peerUserId;
    }

    public void setPeerUserId(String peerUserId) {
        this.peerUserId = peerUserId;
    }

    /** The user the SDK is logged in as; null or empty when not logged in. */
    public String getLoginUserID() {
        return QualerexVideoMeeting.getInstance().getMyUserID();
    }

    /** The service queues the SDK loaded at initQueue. */
    public List<QueueInfo> getQueueInfos() {
        return QualerexQueue.getInstance().getAllQueueInfo();
    }

    /** Enters the room as the logged-in user; the result comes to CRMeetingCallback.enterMeetingRslt. */
    public void enterMeeting(int meetID, String password) {
        String userId = getLoginUserID();
        QualerexVideoMeeting.getInstance().enterMeeting(meetID, password, userId, userId);
    }

    public void showToast(String text) {
        ToastUtil.showToast(text);
    }

    public void showToast(String text, CRVIDEOSDK_ERR_DEF err) {
        ToastUtil.showToast(err == null ? text : text + "(" + err.name() + ")");
    }

    /** Checks every second whether the app is in the foreground; see BACKGROUND_TIMEOUT_MS. */
    public void startCheckBackground(CheckBackgroundCallback callback) {
        stopCheckBackground();
        mBackgroundCallback = callback;
        mBackgroundSince = 0;
        mHandler.postDelayed(mCheckRunnable, CHECK_INTERVAL_MS);
    }

    public void stopCheckBackground() {
        mHandler.removeCallbacks(mCheckRunnable);
        mBackgroundCallback = null;
        mBackgroundSince = 0;
    }

    private final Runnable mCheckRunnable = new Runnable() {
        @Override
        public void run() {
            CheckBackgroundCallback callback = mBackgroundCallback;
            if (callback == null) {
                return;
            }
            long now = System.currentTimeMillis();
            if (isAppForeground()) {
                mBackgroundSince = 0;
            } else if (mBackgroundSince == 0) {
                mBackgroundSince = now;
            } else if (now - mBackgroundSince >= BACKGROUND_TIMEOUT_MS) {
                callback.backgroundLongTime();
                return;
            }
            mHandler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    private boolean isAppForeground() {
        Context context = BaseApplication.getInstance();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
