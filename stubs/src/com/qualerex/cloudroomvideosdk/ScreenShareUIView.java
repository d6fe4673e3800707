// Stand-in for the cloud video-room SDK (com.qualerex.cloudroomvideosdk.ScreenShareUIView): the
// surface for a shared screen; shows nothing (nobody shares here).
package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class ScreenShareUIView extends SurfaceView {
    public ScreenShareUIView(Context context) {
        super(context);
    }

    public ScreenShareUIView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
