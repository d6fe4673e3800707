// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.CRQueueCallback): events of
// QualerexQueue; override the ones wanted.
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.QueueStatus;

public abstract class CRQueueCallback {
    public void initQueueDatRslt(CRVIDEOSDK_ERR_DEF errCode, String cookie) { }
    public void queueStatusChanged(QueueStatus queStatus) { }
    public void startQueuingRslt(CRVIDEOSDK_ERR_DEF errCode, String cookie) { }
}
