// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.model): error codes of the SDK calls.
package com.qualerex.cloudroomvideosdk.model;

public enum CRVIDEOSDK_ERR_DEF {
    CRVIDEOSDK_NOERR,
    CRVIDEOSDK_UNKNOWERR,
    CRVIDEOSDK_LOGINSTATE_ERROR,
    CRVIDEOSDK_QUE_ID_INVALID,
    CRVIDEOSDK_MEETNOTEXIST,
    CRVIDEOSDK_MEETPSWD_ERR,
    CRVIDEOSDK_CALLNOTEXIST
}
