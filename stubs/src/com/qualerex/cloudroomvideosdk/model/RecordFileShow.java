// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.model): a recorded file.
package com.qualerex.cloudroomvideosdk.model;

public class RecordFileShow {
    public String fileName;
    public RECORD_FILE_STATE state;
}
