// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.QualerexVideoMgr): the
// room service, kept in this process. login() succeeds (user ID = privAcnt) unless someone is
// already logged in; createMeeting() makes a room (IDs from 1, a random 6-digit password) that
// QualerexVideoMeeting can enter. Calls come only from an agent on duty (see QualerexQueue): the
// agent makes a room and calls the queued user in. Every answer comes on the main thread.
package com.qualerex.cloudroomvideosdk;

import android.os.Handler;
import android.os.Looper;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.LoginDat;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.SessionInfo;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class QualerexVideoMgr {
    private static final QualerexVideoMgr INSTANCE = new QualerexVideoMgr();
    private final List<CRMgrCallback> callbacks = new ArrayList<>();
    private final ArrayList<MeetInfo> meetings = new ArrayList<>();
    private String userID;
    private String nickName;
    private final SessionInfo session = new SessionInfo();

    public static QualerexVideoMgr getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CRMgrCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(CRMgrCallback callback) {
        callbacks.remove(callback);
    }

    public void login(LoginDat loginDat, String cookie) {
        if (userID != null) {
            post(c -> c.loginFail(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_LOGINSTATE_ERROR, cookie));
            return;
        }
        userID = loginDat.privAcnt;
        nickName = loginDat.nickName;
        final String id = userID;
        post(c -> c.loginSuccess(id, cookie));
    }

    public void logout() {
        QualerexVideoMeeting.getInstance().exitMeeting();
        QualerexQueue.getInstance().stopQueuing();
        userID = null;
        nickName = null;
        endCall();
    }

    /** The rooms of the service. */
    public ArrayList<MeetInfo> getMeetings() {
        return new ArrayList<>(meetings);
    }

    public void createMeeting(String subject, boolean locked, String cookie) {
        if (userID == null) {
            post(c -> c.createMeetingFail(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_LOGINSTATE_ERROR, cookie));
            return;
        }
        final MeetInfo meetInfo = newRoom(subject);
        post(c -> c.createMeetingSuccess(meetInfo, cookie));
    }

    public void acceptCall(String callID, MeetInfo meetInfo, String usrExtDat) {
        if (callID != null && callID.equals(session.callID)) {
            QualerexQueue.getInstance().stopQueuing();
        }
    }

    public void hangupCall(String callID, String cookie) {
        if (callID != null && callID.equals(session.callID)) {
            endCall();
            post(c -> c.hangupCallSuccess(callID, cookie));
        } else {
            post(c -> c.hangupCallFail(callID, CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_CALLNOTEXIST, cookie));
        }
    }

    /** The agent on duty makes a room and calls this user in. */
    void agentCalls(String agentID, String usrDat) {
        final MeetInfo meetInfo = newRoom(agentID);
        session.callID = UUID.randomUUID().toString();
        session.peerID = agentID;
        session.peerName = agentID;
        session.meetingID = meetInfo.ID;
        session.meetingPswd = meetInfo.pswd;
        final String callID = session.callID;
        post(c -> c.notifyCallIn(callID, meetInfo, agentID, usrDat));
    }

    /** The call this user is in (meetingID 0: none). */
    SessionInfo getSession() {
        SessionInfo copy = new SessionInfo();
        copy.callID = session.callID;
        copy.peerID = session.peerID;
        copy.peerName = session.peerName;
        copy.meetingID = session.meetingID;
        copy.meetingPswd = session.meetingPswd;
        return copy;
    }

    private void endCall() {
        session.callID = null;
        session.peerID = null;
        session.peerName = null;
        session.meetingID = 0;
        session.meetingPswd = null;
    }

    private MeetInfo newRoom(String subject) {
        MeetInfo meetInfo = new MeetInfo();
        meetInfo.ID = meetings.size() + 1;
        meetInfo.pswd = String.format("%06d", new SecureRandom().nextInt(1000000));
        meetInfo.subject = subject;
        meetings.add(meetInfo);
        return meetInfo;
    }

    String getUserID() {
        return userID;
    }

    String getNickName() {
        return nickName;
    }

    MeetInfo findMeeting(int meetID) {
        for (MeetInfo m : meetings) {
            if (m.ID == meetID) {
                return m;
            }
        }
        return null;
    }

    interface Event<T> {
        void to(T callback);
    }

    private void post(Event<CRMgrCallback> event) {
        final List<CRMgrCallback> targets = new ArrayList<>(callbacks);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (CRMgrCallback c : targets) {
                event.to(c);
            }
        });
    }
}
