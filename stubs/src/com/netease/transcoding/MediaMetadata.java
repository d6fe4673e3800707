// Stand-in for the NetEase transcoding SDK: MediaMetadata, reading a media file's streams, size,
// rotation, duration (ms), bitrate and frame rate with Android's MediaMetadataRetriever; null when
// the file can't be read.
package com.netease.transcoding;

import android.media.MediaMetadataRetriever;
import android.os.Build;

import java.io.File;

public class MediaMetadata {
    public static class MetaData {
        public boolean hasVideo;
        public boolean hasAudio;
        public int width;
        public int height;
        public int rotation;
        public int duration;
        public int originDuration;
        public int fps;
        public int bitrate;

        @Override
        public String toString() {
            return "MetaData{hasVideo=" + hasVideo + ", hasAudio=" + hasAudio + ", width=" + width
                    + ", height=" + height + ", rotation=" + rotation + ", duration=" + duration
                    + ", fps=" + fps + ", bitrate=" + bitrate + "}";
        }
    }

    public MetaData parse(String path) {
        if (path == null || !new File(path).canRead()) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            MetaData data = new MetaData();
            data.hasVideo = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
            data.hasAudio = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
            data.width = number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            data.height = number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            data.rotation = number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            data.duration = number(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION);
            data.originDuration = data.duration;
            data.bitrate = number(retriever, MediaMetadataRetriever.METADATA_KEY_BITRATE);
            if (Build.VERSION.SDK_INT >= 28 && data.duration > 0) {
                int frames = number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
                data.fps = Math.round(frames * 1000f / data.duration);
            }
            return data;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
    }

    private static int number(MediaMetadataRetriever retriever, int key) {
        String value = retriever.extractMetadata(key);
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
