// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.model): one camera of one user, with its name.
package com.qualerex.cloudroomvideosdk.model;

public class UsrVideoInfo {
    public String userId;
    public short videoID;
    public String videoName;
}
