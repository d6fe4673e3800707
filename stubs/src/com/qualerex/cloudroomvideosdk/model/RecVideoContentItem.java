// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.model): a camera placed in
// the recorded picture.
package com.qualerex.cloudroomvideosdk.model;

import android.graphics.Rect;

public class RecVideoContentItem extends RecContentItem {
    public String userId;
    public short videoID;

    public RecVideoContentItem(String userId, short videoID, Rect itemRt) {
        super(REC_VCONTENT_TYPE.RECVTP_VIDEO, itemRt);
        this.userId = userId;
        this.videoID = videoID;
    }
}
