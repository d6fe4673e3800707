// Stand-in for the NetEase short-video SDK (com.netease.transcoding.record.MediaRecord): the SDK
// checks its app key with NetEase before it opens the camera; that licence check can't pass here,
// so starting the preview answers -1 (app key refused) on the main thread and nothing is recorded.
package com.netease.transcoding.record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.render.NeteaseView;

public class MediaRecord {
    public static class MediaRecordPara {
        private String appKey;
        private Context context;
        private MessageHandler messageHandler;

        public void setAppKey(String appKey) { this.appKey = appKey; }
        public void setContext(Context context) { this.context = context; }
        public void setMessageHandler(MessageHandler handler) { this.messageHandler = handler; }
    }

    public static class VideoPara {
        private int width;
        private int height;
        private int fps;
        private int bitrate;

        public void setWidth(int width) { this.width = width; }
        public void setHeight(int height) { this.height = height; }
        public void setFps(int fps) { this.fps = fps; }
        public void setBitrate(int bitrate) { this.bitrate = bitrate; }
    }

    private final MessageHandler handler;

    public MediaRecord(MediaRecordPara para) {
        handler = para.messageHandler;
    }

    public void setExposureCompensation(int exposure) { }
    public void setBeautyLevel(int level) { }
    public void setFilterStrength(float strength) { }
    public void setFilterType(VideoEffect.FilterType type) { }

    public void startVideoPreviewEx(NeteaseView view, boolean frontCamera, VideoPara videoPara) {
        if (handler != null) {
            new Handler(Looper.getMainLooper()).post(() -> handler.handleMessage(-1, null));
        }
    }

    public boolean startRecord(String path) { return false; }
    public void stopRecord() { }
    public void stopVideoPreview() { }
    public void switchCamera() { }
    public void unInit() { }
}
