// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.QualerexVideoMeeting): a
// room of the in-process service (see QualerexVideoMgr). enterMeeting() checks the room ID and
// password; the members are this user and, in a call's room, the agent. This user's cameras are the
// ones Android reports (named FRONT/BACK); no stream is shown. The media engine that encodes and
// plays video is native code that isn't here: startRecording() creates the file empty, and playing
// it back stops at once with MEDIA_FILEOPEN_ERR. Answers come on the main thread.
package com.qualerex.cloudroomvideosdk;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.MEDIA_STOP_REASON;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.MemberInfo;
import com.qualerex.cloudroomvideosdk.model.RECORD_FILE_STATE;
import com.qualerex.cloudroomvideosdk.model.RecContentItem;
import com.qualerex.cloudroomvideosdk.model.RecordCfg;
import com.qualerex.cloudroomvideosdk.model.RecordFileShow;
import com.qualerex.cloudroomvideosdk.model.SessionInfo;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.qualerex.cloudroomvideosdk.model.VideoCfg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QualerexVideoMeeting {
    private static final QualerexVideoMeeting INSTANCE = new QualerexVideoMeeting();
    private final List<CRMeetingCallback> callbacks = new ArrayList<>();
    private final Map<String, Bitmap> picResources = new HashMap<>();
    private final ArrayList<RecordFileShow> recordFiles = new ArrayList<>();
    private MemberInfo me;
    private MemberInfo peer;
    private VSTATUS videoStatus = VSTATUS.VCLOSE;
    private short defaultVideo = -1;
    private VideoCfg videoCfg;
    private boolean speakerOut;

    public static QualerexVideoMeeting getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CRMeetingCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(CRMeetingCallback callback) {
        callbacks.remove(callback);
    }

    public void enterMeeting(int meetID, String pswd, String userID, String nickName) {
        MeetInfo meeting = QualerexVideoMgr.getInstance().findMeeting(meetID);
        CRVIDEOSDK_ERR_DEF err = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR;
        if (meeting == null) {
            err = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_MEETNOTEXIST;
        } else if (!meeting.pswd.equals(pswd)) {
            err = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_MEETPSWD_ERR;
        } else {
            me = new MemberInfo(userID, nickName);
            SessionInfo call = QualerexVideoMgr.getInstance().getSession();
            peer = call.meetingID == meetID ? new MemberInfo(call.peerID, call.peerName) : null;
        }
        final CRVIDEOSDK_ERR_DEF result = err;
        post(c -> c.enterMeetingRslt(result));
    }

    public void exitMeeting() {
        me = null;
        peer = null;
        videoStatus = VSTATUS.VCLOSE;
    }

    /** This user in the room, or the logged-in user outside one. */
    public String getMyUserID() {
        return me != null ? me.userId : QualerexVideoMgr.getInstance().getUserID();
    }

    public ArrayList<MemberInfo> getAllMembers() {
        ArrayList<MemberInfo> members = new ArrayList<>();
        if (me != null) {
            members.add(me);
        }
        if (peer != null) {
            members.add(peer);
        }
        return members;
    }

    /** No audio devices are listed: the lists stay as given. */
    public void getAudioDeviceName(ArrayList<String> mics, ArrayList<String> speakers) {
    }

    public ArrayList<UsrVideoInfo> getAllVideoInfo(String userId) {
        ArrayList<UsrVideoInfo> videos = new ArrayList<>();
        if (userId == null || !userId.equals(getMyUserID())) {
            return videos;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            UsrVideoInfo v = new UsrVideoInfo();
            v.userId = userId;
            v.videoID = (short) (i + 1);
            v.videoName = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "FRONT" : "BACK";
            videos.add(v);
        }
        return videos;
    }

    public void setDefaultVideo(final String userId, final short videoID) {
        if (videoID != getDefaultVideo(userId) && videoID >= 1 && videoID <= getAllVideoInfo(userId).size()) {
            defaultVideo = videoID;
            post(c -> c.defVideoChanged(userId, videoID));
        }
    }

    /** The camera in use: the one set, else the first; -1 without cameras. */
    public short getDefaultVideo(String userId) {
        int count = getAllVideoInfo(userId).size();
        if (count == 0) {
            return -1;
        }
        return defaultVideo >= 1 && defaultVideo <= count ? defaultVideo : 1;
    }

    public void openVideo(final String userId) {
        if (getAllVideoInfo(userId).isEmpty()) {
            post(c -> c.openVideoRslt(userId, false));
            return;
        }
        setVideoStatus(userId, VSTATUS.VOPEN);
        post(c -> c.openVideoRslt(userId, true));
    }

    public void closeVideo(String userId) {
        if (getVideoStatus(userId) == VSTATUS.VOPEN) {
            setVideoStatus(userId, VSTATUS.VCLOSE);
        }
    }

    public VSTATUS getVideoStatus(String userId) {
        return getAllVideoInfo(userId).isEmpty() ? VSTATUS.VNULL : videoStatus;
    }

    private void setVideoStatus(final String userId, final VSTATUS status) {
        final VSTATUS old = videoStatus;
        videoStatus = status;
        if (old != status) {
            post(c -> c.videoStatusChanged(userId, old, status));
        }
    }

    public ArrayList<UsrVideoId> getWatchableVideos() {
        ArrayList<UsrVideoId> videos = new ArrayList<>();
        String myUserId = getMyUserID();
        if (me != null && getVideoStatus(myUserId) == VSTATUS.VOPEN) {
            videos.add(new UsrVideoId(myUserId, getDefaultVideo(myUserId)));
        }
        return videos;
    }

    public void watchVideos(ArrayList<UsrVideoId> videos) {
    }

    public void setVideoCfg(VideoCfg cfg) {
        videoCfg = cfg;
    }

    public void setSpeakerOut(boolean speakerOut) {
        this.speakerOut = speakerOut;
    }

    public void openMic(String userId) {
    }

    public void setPicResource(String resID, Bitmap bitmap) {
        picResources.put(resID, bitmap);
    }

    public void setRecordVideos(ArrayList<RecContentItem> items) {
    }

    /** Creates cfg.filePathName, empty (nothing can be encoded here), listed by its file name; false outside a room. */
    public boolean startRecording(RecordCfg cfg) {
        if (me == null || cfg.filePathName == null || cfg.filePathName.isEmpty()) {
            return false;
        }
        File file = new File(cfg.filePathName);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            new FileOutputStream(file).close();
        } catch (IOException e) {
            return false;
        }
        for (RecordFileShow f : recordFiles) {
            if (f.fileName.equals(file.getName())) {
                return true;
            }
        }
        RecordFileShow show = new RecordFileShow();
        show.fileName = file.getName();
        show.state = RECORD_FILE_STATE.RFS_NoUpload;
        recordFiles.add(show);
        return true;
    }

    public void stopRecording() {
    }

    public ArrayList<RecordFileShow> getAllRecordFiles() {
        return new ArrayList<>(recordFiles);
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

    private void post(QualerexVideoMgr.Event<CRMeetingCallback> event) {
        final List<CRMeetingCallback> targets = new ArrayList<>(callbacks);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (CRMeetingCallback c : targets) {
                event.to(c);
            }
        });
    }
}
