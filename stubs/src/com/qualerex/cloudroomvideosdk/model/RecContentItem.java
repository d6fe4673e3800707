// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.model): one item placed in
// the recorded picture.
package com.qualerex.cloudroomvideosdk.model;

import android.graphics.Rect;

public class RecContentItem {
    public REC_VCONTENT_TYPE type;
    public Rect itemRt;
    public boolean bKeepAspectRatio;

    public RecContentItem(REC_VCONTENT_TYPE type, Rect itemRt) {
        this.type = type;
        this.itemRt = itemRt;
    }
}
