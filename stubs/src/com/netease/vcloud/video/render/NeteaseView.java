// Stand-in for the NetEase video view (com.netease.vcloud.video.render.NeteaseView): a plain view
// where preview or playback would be drawn; nothing is drawn here.
package com.netease.vcloud.video.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NeteaseView extends View {
    public NeteaseView(Context context) {
        super(context);
    }

    public NeteaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
