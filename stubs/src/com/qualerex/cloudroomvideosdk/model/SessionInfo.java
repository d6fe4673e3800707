// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.model): the call this user is in (meetingID 0: none).
package com.qualerex.cloudroomvideosdk.model;

public class SessionInfo {
    public String callID;
    public String peerID;
    public String peerName;
    public int meetingID;
    public String meetingPswd;
}
