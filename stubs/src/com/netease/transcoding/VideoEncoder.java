// Stand-in for the NetEase transcoding SDK: VideoEncoder, encoding GL textures into an MP4. It needs
// the SDK's GL encoder surface, which isn't here: start() fails.
package com.netease.transcoding;

public class VideoEncoder {
    public int width;
    public int height;
    public int frameRate;
    public int bitRate;
    private final String outPath;

    public VideoEncoder(String outPath, boolean withAudio) {
        this.outPath = outPath;
    }

    public void start() {
        throw new IllegalStateException("no GL encoder surface here for " + outPath);
    }

    public void encodeFrame(int textureId, int index, long presentationTimeUs) {
        throw new IllegalStateException("encoder not started");
    }
}
