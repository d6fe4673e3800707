// Stand-in for the NetEase transcoding SDK: lsVideoMediaCodec, the GL effect stage (filter,
// watermarks) the native engine draws frames through. There is no GL pipeline here: it takes the
// settings and draws nothing.
package com.netease.transcoding;

import android.content.Context;

public class lsVideoMediaCodec {
    public void init(Context context, int width, int height, boolean useFilter) {
    }

    public void setFilter(float brightness, float contrast, float saturation, float hue, float sharpenness) {
    }

    public void setWaterMarks(TranscodingAPI.TranWaterMark[] waterMarks) {
    }

    public void setDynamicWater(TranscodingAPI.TranDynamicWater dynamicWater) {
    }

    public void release() {
    }
}
