// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.model): what a login sends.
package com.qualerex.cloudroomvideosdk.model;

public class LoginDat {
    public String nickName;
    public String privAcnt;
    public String authAcnt;
    public String authPswd;
}
