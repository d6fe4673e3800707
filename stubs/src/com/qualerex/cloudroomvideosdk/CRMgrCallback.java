// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.CRMgrCallback): events of
// QualerexVideoMgr; override the ones wanted.
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;

public abstract class CRMgrCallback {
    public void loginSuccess(String usrID, String cookie) { }
    public void loginFail(CRVIDEOSDK_ERR_DEF sdkErr, String cookie) { }
    public void lineOff(CRVIDEOSDK_ERR_DEF sdkErr) { }
    public void createMeetingSuccess(MeetInfo meetInfo, String cookie) { }
    public void createMeetingFail(CRVIDEOSDK_ERR_DEF sdkErr, String cookie) { }
    public void notifyCallIn(String callID, MeetInfo meetInfo, String callerID, String param) { }
    public void notifyCallHungup(String callID, String usrExtDat) { }
    public void hangupCallSuccess(String callID, String cookie) { }
    public void hangupCallFail(String callID, CRVIDEOSDK_ERR_DEF sdkErr, String cookie) { }
}
