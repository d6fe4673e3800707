// Stand-in for the NetEase short-video SDK player (com.netease.transcoding.player.MediaPlayerAPI):
// there is no video decoder here, so start() answers false (format not supported).
package com.netease.transcoding.player;

import android.content.Context;

import com.netease.vcloud.video.render.NeteaseView;

public class MediaPlayerAPI {
    private static final MediaPlayerAPI INSTANCE = new MediaPlayerAPI();

    public static MediaPlayerAPI getInstance() { return INSTANCE; }

    public void init(Context context, String[] filePaths, NeteaseView view) { }
    public boolean start() { return false; }
    public void pause() { }
    public void resume() { }
    public void stop() { }
    public void unInit() { }
}
