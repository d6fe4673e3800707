// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.model): state of a video device.
package com.qualerex.cloudroomvideosdk.model;

public enum VSTATUS { VUNKNOWN, VNULL, VCLOSE, VOPEN, VOPENING }
