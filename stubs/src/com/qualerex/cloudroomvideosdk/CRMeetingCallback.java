// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.CRMeetingCallback): events of
// QualerexVideoMeeting; override the ones wanted.
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.MEDIA_STOP_REASON;
import com.qualerex.cloudroomvideosdk.model.RECORD_FILE_STATE;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;

public abstract class CRMeetingCallback {
    public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF err) { }
    public void meetingStopped() { }
    public void meetingDropped() { }
    public void userEnterMeeting(String userId) { }
    public void userLeftMeeting(String userId) { }
    public void audioDevChanged() { }
    public void audioStatusChanged(String userId, ASTATUS oldStatus, ASTATUS newStatus) { }
    public void videoDevChanged(String curDevName) { }
    public void videoStatusChanged(String userId, VSTATUS oldStatus, VSTATUS newStatus) { }
    public void defVideoChanged(String userId, short videoId) { }
    public void openVideoRslt(String userId, boolean success) { }
    public void notifyMediaOpened(int totalTime, Size picSize) { }
    public void notifyMediaStart(String fileFullPath) { }
    public void notifyMediaPause(String fileFullPath, boolean isPause) { }
    public void notifyMediaStop(String fileFullPath, MEDIA_STOP_REASON reason) { }
    public void notifyMediaData(String fileFullPath, int curPlayPosS) { }
    public void notifyScreenShareStarted() { }
    public void notifyScreenShareStopped() { }
    public void notifyRecordFileStateChanged(String fileName, RECORD_FILE_STATE state) { }
    public void notifyRecordFileUploadProgress(String fileName, int percent) { }
    public void uploadRecordFileSuccess(String fileName, String fileUrl) { }
    public void uploadRecordFileErr(String fileName, int err) { }
}
