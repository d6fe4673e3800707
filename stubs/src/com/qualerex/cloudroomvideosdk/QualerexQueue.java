// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.QualerexQueue): service
// queues. The queues are read at initQueue() from the system property videoroom.queues
// (comma-separated names, queue IDs 1, 2, ... in that order; none by default). startQueuing() on a
// known queue puts this user first in line. The system property videoroom.agent names the agent on
// duty (none by default, so nobody answers): that agent then calls the queued user in.
// Every answer comes on the main thread.
package com.qualerex.cloudroomvideosdk;

import android.os.Handler;
import android.os.Looper;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.QueueInfo;
import com.qualerex.cloudroomvideosdk.model.QueuingInfo;
import com.qualerex.cloudroomvideosdk.model.SessionInfo;

import java.util.ArrayList;
import java.util.List;

public class QualerexQueue {
    private static final QualerexQueue INSTANCE = new QualerexQueue();
    private final List<CRQueueCallback> callbacks = new ArrayList<>();
    private final ArrayList<QueueInfo> queues = new ArrayList<>();
    private QueuingInfo queuingInfo = new QueuingInfo();

    public static QualerexQueue getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CRQueueCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(CRQueueCallback callback) {
        callbacks.remove(callback);
    }

    public void initQueue(String cookie) {
        if (QualerexVideoMgr.getInstance().getUserID() == null) {
            post(c -> c.initQueueDatRslt(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_LOGINSTATE_ERROR, cookie));
            return;
        }
        queues.clear();
        for (String name : System.getProperty("videoroom.queues", "").split(",")) {
            if (!name.trim().isEmpty()) {
                QueueInfo q = new QueueInfo();
                q.queID = queues.size() + 1;
                q.name = name.trim();
                queues.add(q);
            }
        }
        post(c -> c.initQueueDatRslt(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR, cookie));
    }

    /** The queues loaded by initQueue. */
    public ArrayList<QueueInfo> getAllQueueInfo() {
        return new ArrayList<>(queues);
    }

    public void startQueuing(int queID, String usrDat) {
        CRVIDEOSDK_ERR_DEF result = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_QUE_ID_INVALID;
        if (QualerexVideoMgr.getInstance().getUserID() == null) {
            result = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_LOGINSTATE_ERROR;
        } else {
            for (QueueInfo q : queues) {
                if (q.queID == queID) {
                    queuingInfo = new QueuingInfo();
                    queuingInfo.queID = queID;
                    result = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR;
                }
            }
        }
        final CRVIDEOSDK_ERR_DEF err = result;
        post(c -> c.startQueuingRslt(err, null));
        String agent = System.getProperty("videoroom.agent", "");
        if (err == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR && !agent.isEmpty()) {
            QualerexVideoMgr.getInstance().agentCalls(agent, usrDat);
        }
    }

    public void stopQueuing() {
        queuingInfo = new QueuingInfo();
    }

    /** Where this user waits; queID 0 when not queuing. */
    public QueuingInfo getQueuingInfo() {
        return queuingInfo;
    }

    /** The call this user is in; meetingID 0 when none. */
    public SessionInfo getSessionInfo() {
        return QualerexVideoMgr.getInstance().getSession();
    }

    private void post(QualerexVideoMgr.Event<CRQueueCallback> event) {
        final List<CRQueueCallback> targets = new ArrayList<>(callbacks);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (CRQueueCallback c : targets) {
                event.to(c);
            }
        });
    }
}
