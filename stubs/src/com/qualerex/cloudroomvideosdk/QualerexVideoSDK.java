// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.QualerexVideoSDK): SDK
// set-up. The video-room service is this process (see QualerexVideoMgr): nothing is contacted at
// the server address, which is only kept.
package com.qualerex.cloudroomvideosdk;

import android.content.Context;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;

public class QualerexVideoSDK {
    private static final QualerexVideoSDK INSTANCE = new QualerexVideoSDK();
    private String serverAddr;
    private boolean initSuccess;

    public static QualerexVideoSDK getInstance() {
        return INSTANCE;
    }

    public CRVIDEOSDK_ERR_DEF init(Context context) {
        initSuccess = true;
        return CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public void uninit() {
        initSuccess = false;
    }

    public void setServerAddr(String serverAddr) {
        this.serverAddr = serverAddr;
    }

    public String getServerAddr() {
        return serverAddr;
    }
}
