// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.model): one camera of one user.
package com.qualerex.cloudroomvideosdk.model;

public class UsrVideoId {
    public String userId;
    public short videoID;

    public UsrVideoId(String userId, short videoID) {
        this.userId = userId;
        this.videoID = videoID;
    }
}
