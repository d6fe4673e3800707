// Stand-in for the NetEase transcoding SDK: GlUtil. There is no GL here, so no frame buffer can be
// made.
package com.netease.transcoding;

public class GlUtil {
    public static void createFrameBuffer(int[] frameBufferIds, int[] textureIds, int width, int height) {
        throw new IllegalStateException("no GL here to create a frame buffer");
    }
}
