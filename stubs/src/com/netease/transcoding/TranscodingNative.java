// Stand-in for the NetEase transcoding SDK: TranscodingNative, the JNI bridge to its ffmpeg engine.
// No native library here: the engine is there but idle; it calls back nothing and every
// FfmpegShortVideoProcess run fails with -1, so TranscodingImpl removes the output and answers 11.
package com.netease.transcoding;

public class TranscodingNative {
    public interface NativeCallBack {
        void progress(int progress, int total);
    }

    public static void FfmpegTranscodingInit(NativeCallBack callBack) {
    }

    public static void FfmpegUninitTranscoding() {
    }

    public static void FfmpegTranscodingInterrupt() {
    }

    public static int FfmpegShortVideoProcess(boolean singleFile, String fileName, boolean multiFile,
            String[] files, int fileCount, boolean useExtra1, String extra1, boolean useExtra2, String extra2,
            int extraCount, boolean useAudioVolume, boolean useAudioMerge, String mixAudioPath, int loopCount,
            String outFilePath, String argI, String argF, String argY, String argFilterComplex,
            String filter, String argMap, String argVideoLabel, String argAudioLabel, String argCodec,
            String codec, String argPixFmt, String pixFmt, String argBitrate, String bitrate,
            boolean useTimeCut, String argStart, String start, String argDuration, String duration,
            int totalDuration, boolean needTranscode, boolean useHwEnc, boolean useColourAdjust,
            boolean hasAudio, lsVideoMediaCodec yuvCallBack) {
        return -1;
    }
}
