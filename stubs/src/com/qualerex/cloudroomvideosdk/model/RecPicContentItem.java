// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.model): a picture resource
// (see QualerexVideoMeeting.setPicResource) placed in the recorded picture.
package com.qualerex.cloudroomvideosdk.model;

import android.graphics.Rect;

public class RecPicContentItem extends RecContentItem {
    public String resID;

    public RecPicContentItem(String resID, Rect itemRt) {
        super(REC_VCONTENT_TYPE.RECVTP_PIC, itemRt);
        this.resID = resID;
    }
}
