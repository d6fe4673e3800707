// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.model): why media playback stopped.
package com.qualerex.cloudroomvideosdk.model;

public enum MEDIA_STOP_REASON { MEDIA_CLOSE, MEDIA_FINI, MEDIA_FILEOPEN_ERR }
