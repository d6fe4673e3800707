// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.QualerexVideoMgr): the
// room service, kept in this process and idle. login() succeeds (user ID = privAcnt) unless someone
// is already logged in; createMeeting() makes a room (IDs from 1, a random 6-digit password) that
// QualerexVideoMeeting can enter; no call ever comes in, so hangupCall() answers CALLNOTEXIST.
// Every answer comes on the main thread.
package com.qualerex.cloudroomvideosdk;

import android.os.Handler;
import android.os.Looper;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.LoginDat;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class QualerexVideoMgr {
    private static final QualerexVideoMgr INSTANCE = new QualerexVideoMgr();
    private final List<CRMgrCallback> callbacks = new ArrayList<>();
    private final ArrayList<MeetInfo> meetings = new ArrayList<>();
    private String userID;
    private String nickName;

    public static QualerexVideoMgr getInstance() {
        return INSTANCE;
    }

    public synchronized void registerCallback(CRMgrCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void unregisterCallback(CRMgrCallback callback) {
        callbacks.remove(callback);
    }

    public synchronized void login(LoginDat loginDat, String cookie) {
        if (userID != null) {
            post(c -> c.loginFail(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_LOGINSTATE_ERROR, cookie));
            return;
        }
        userID = loginDat.privAcnt;
        nickName = loginDat.nickName;
        final String id = userID;
        post(c -> c.loginSuccess(id, cookie));
    }

    public synchronized void logout() {
        QualerexVideoMeeting.getInstance().exitMeeting();
        QualerexQueue.getInstance().stopQueuing();
        userID = null;
        nickName = null;
    }

    /** The rooms created by this login. */
    public synchronized ArrayList<MeetInfo> getMeetings() {
        return new ArrayList<>(meetings);
    }

    public synchronized void createMeeting(String subject, boolean locked, String cookie) {
        if (userID == null) {
            post(c -> c.createMeetingFail(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_LOGINSTATE_ERROR, cookie));
            return;
        }
        final MeetInfo meetInfo = new MeetInfo();
        meetInfo.ID = meetings.size() + 1;
        meetInfo.pswd = String.format("%06d", new SecureRandom().nextInt(1000000));
        meetInfo.subject = subject;
        meetings.add(meetInfo);
        post(c -> c.createMeetingSuccess(meetInfo, cookie));
    }

    public void acceptCall(String callID, MeetInfo meetInfo, String usrExtDat) {
    }

    public void hangupCall(String callID, String cookie) {
        post(c -> c.hangupCallFail(callID, CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_CALLNOTEXIST, cookie));
    }

    synchronized String getUserID() {
        return userID;
    }

    synchronized String getNickName() {
        return nickName;
    }

    synchronized MeetInfo findMeeting(int meetID) {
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
        final List<CRMgrCallback> targets;
        synchronized (this) {
            targets = new ArrayList<>(callbacks);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (CRMgrCallback c : targets) {
                event.to(c);
            }
        });
    }
}
