// Stand-in for the NetEase transcoding SDK: FrameBufferQueue, the GL frame buffers decoded frames are
// drawn into. There is no GL here: it holds no buffers and can draw no frame.
package com.netease.transcoding;

import java.util.List;

public class FrameBufferQueue {
    public static class FrameBuffer {
        public int frameBufferId;
        public int textureId;
        public int index;
    }

    public List<FrameBuffer> frameBuffers;
    public int width;
    public int height;

    public FrameBuffer drawFrame() {
        throw new IllegalStateException("no GL here to draw a frame");
    }

    public void release() {
        frameBuffers = null;
    }
}
