// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.model): state of an audio device.
package com.qualerex.cloudroomvideosdk.model;

public enum ASTATUS { AUNKNOWN, ANULL, ACLOSE, AOPEN, AOPENING }
