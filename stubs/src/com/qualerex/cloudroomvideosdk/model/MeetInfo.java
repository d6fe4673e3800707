// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.model): a meeting (video room).
package com.qualerex.cloudroomvideosdk.model;

public class MeetInfo {
    public int ID;
    public String pswd;
    public String subject;
}
