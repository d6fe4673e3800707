// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.MediaUIView): the surface
// for media playback; shows nothing (no media engine here).
package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class MediaUIView extends SurfaceView {
    public MediaUIView(Context context) {
        super(context);
    }

    public MediaUIView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
