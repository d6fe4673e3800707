// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.VideoUIView): the surface
// that shows one user's camera; it remembers which, and shows nothing (no media engine here).
package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.qualerex.cloudroomvideosdk.model.UsrVideoId;

public class VideoUIView extends SurfaceView {
    private UsrVideoId usrVideoId;

    public VideoUIView(Context context) {
        super(context);
    }

    public VideoUIView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsrVideoId(UsrVideoId usrVideoId) {
        this.usrVideoId = usrVideoId;
    }

    public UsrVideoId getUsrVideoId() {
        return usrVideoId;
    }
}
