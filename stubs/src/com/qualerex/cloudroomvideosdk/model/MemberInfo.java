// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.model): a member of a meeting.
package com.qualerex.cloudroomvideosdk.model;

public class MemberInfo {
    public String userId;
    public String nickName;

    public MemberInfo(String userId, String nickName) {
        this.userId = userId;
        this.nickName = nickName;
    }
}
