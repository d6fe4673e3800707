// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.QualerexVideoMeeting): a
// room of the in-process service (see QualerexVideoMgr). enterMeeting() checks the room ID and
// password; the only member is this user. The media engine (cameras, microphones, recording,
// playback) is native code that isn't here: no devices are listed, openVideo() answers false,
// startRecording() answers false and no file is recorded. Answers come on the main thread.
package com.qualerex.cloudroomvideosdk;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.MEDIA_STOP_REASON;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.MemberInfo;
import com.qualerex.cloudroomvideosdk.model.RecContentItem;
import com.qualerex.cloudroomvideosdk.model.RecordCfg;
import com.qualerex.cloudroomvideosdk.model.RecordFileShow;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.qualerex.cloudroomvideosdk.model.VideoCfg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QualerexVideoMeeting {
    private static final QualerexVideoMeeting INSTANCE = new QualerexVideoMeeting();
    private final List<CRMeetingCallback> callbacks = new ArrayList<>();
    private final Map<String, Bitmap> picResources = new HashMap<>();
    private MemberInfo me;
    private VideoCfg videoCfg;
    private boolean speakerOut;

    public static QualerexVideoMeeting getInstance() {
        return INSTANCE;
    }

    public synchronized void registerCallback(CRMeetingCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void unregisterCallback(CRMeetingCallback callback) {
        callbacks.remove(callback);
    }

    public synchronized void enterMeeting(int meetID, String pswd, String userID, String nickName) {
        MeetInfo meeting = QualerexVideoMgr.getInstance().findMeeting(meetID);
        CRVIDEOSDK_ERR_DEF err = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR;
        if (meeting == null) {
            err = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_MEETNOTEXIST;
        } else if (!meeting.pswd.equals(pswd)) {
            err = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_MEETPSWD_ERR;
        } else {
            me = new MemberInfo(userID, nickName);
        }
        final CRVIDEOSDK_ERR_DEF result = err;
        post(c -> c.enterMeetingRslt(result));
    }

    public synchronized void exitMeeting() {
        me = null;
    }

    /** This user in the room, or the logged-in user outside one. */
    public synchronized String getMyUserID() {
        return me != null ? me.userId : QualerexVideoMgr.getInstance().getUserID();
    }

    public synchronized ArrayList<MemberInfo> getAllMembers() {
        ArrayList<MemberInfo> members = new ArrayList<>();
        if (me != null) {
            members.add(me);
        }
        return members;
    }

    public void getAudioDeviceName(ArrayList<String> mics, ArrayList<String> speakers) {
    }

    public ArrayList<UsrVideoInfo> getAllVideoInfo(String userId) {
        return new ArrayList<>();
    }

    public void setDefaultVideo(String userId, short videoID) {
    }

    /** The camera in use; -1, as there is none. */
    public short getDefaultVideo(String userId) {
        return -1;
    }

    public void openVideo(final String userId) {
        post(c -> c.openVideoRslt(userId, false));
    }

    public void closeVideo(String userId) {
    }

    public VSTATUS getVideoStatus(String userId) {
        return VSTATUS.VNULL;
    }

    public synchronized void setVideoCfg(VideoCfg cfg) {
        videoCfg = cfg;
    }

    public synchronized void setSpeakerOut(boolean speakerOut) {
        this.speakerOut = speakerOut;
    }

    public void openMic(String userId) {
    }

    public synchronized void setPicResource(String resID, Bitmap bitmap) {
        picResources.put(resID, bitmap);
    }

    public boolean startRecording(RecordCfg cfg) {
        return false;
    }

    public void stopRecording() {
    }

    public void setRecordVideos(ArrayList<RecContentItem> items) {
    }

    public ArrayList<RecordFileShow> getAllRecordFiles() {
        return new ArrayList<>();
    }

    public void cancelUploadRecordFile(String fileName) {
    }

    public void playbackRecordFile(final String fileName) {
        post(c -> c.notifyMediaStop(fileName, MEDIA_STOP_REASON.MEDIA_FILEOPEN_ERR));
    }

    public void setMediaPlayPos(int posS) {
    }

    public void stopPlayMedia() {
    }

    public ArrayList<UsrVideoId> getWatchableVideos() {
        return new ArrayList<>();
    }

    public void watchVideos(ArrayList<UsrVideoId> videos) {
    }

    private void post(QualerexVideoMgr.Event<CRMeetingCallback> event) {
        final List<CRMeetingCallback> targets;
        synchronized (this) {
            targets = new ArrayList<>(callbacks);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (CRMeetingCallback c : targets) {
                event.to(c);
            }
        });
    }
}
