// Stand-in for the NetEase transcoding SDK: ExtractorAndDecode, the reader of videoReverse. It picks
// the video track and lists its frame times and GOPs for real; decoding needs the SDK's GL surface,
// which isn't here, so startDecoder fails (videoReverse then answers 8).
package com.netease.transcoding;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ExtractorAndDecode {
    public class ReverseFrame {
        public int textureId;
        public int index;
        public long presentationTimeUs;
    }

    public TranscodingNative.NativeCallBack callBack;
    public MediaMetadata.MetaData metaData;
    public MediaExtractor extractor;
    public MediaFormat format;
    public MediaCodec decoder;
    public VideoEncoder encoder;
    public FrameBufferQueue frameBufferQueue;
    public final List<Long> frameTimes = new ArrayList<>();
    public final List<Long> gopStartTimes = new ArrayList<>();
    public final List<Integer> gopFrameCounts = new ArrayList<>();
    public boolean inputEOF;
    public boolean outputEOF;
    public boolean frameRendered;

    public boolean selectVideoTrack() {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat trackFormat = extractor.getTrackFormat(i);
            String mime = trackFormat.getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("video/")) {
                extractor.selectTrack(i);
                format = trackFormat;
                // one pass over the samples: each sync frame starts a GOP
                while (extractor.getSampleTime() >= 0) {
                    long time = extractor.getSampleTime();
                    if ((extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 || gopStartTimes.isEmpty()) {
                        gopStartTimes.add(time);
                        gopFrameCounts.add(0);
                    }
                    int last = gopFrameCounts.size() - 1;
                    gopFrameCounts.set(last, gopFrameCounts.get(last) + 1);
                    frameTimes.add(time);
                    extractor.advance();
                }
                extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                return !frameTimes.isEmpty();
            }
        }
        return false;
    }

    public void startDecoder() throws IOException {
        throw new IOException("no GL surface here to decode into");
    }

    public void release() {
        if (decoder != null) {
            decoder.release();
            decoder = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }
}
