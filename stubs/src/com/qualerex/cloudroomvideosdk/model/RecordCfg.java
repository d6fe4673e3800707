// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.model): settings of a local recording.
package com.qualerex.cloudroomvideosdk.model;

public class RecordCfg {
    public String filePathName;
    public Size dstResolution;
    public int fps;
    public int maxBPS;
    public int defaultQP;
    public int recDataType;
}
