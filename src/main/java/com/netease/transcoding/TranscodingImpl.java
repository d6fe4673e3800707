/*
 * Exposes transcoding operations behind a license check: short-video transcoding, frame snapshots,
 * video reversal and media info lookup. VODProcess resets the shared StringBuilder fields.
 * doShortVideoProcess then validates each request option, turns it into ffmpeg-style argument
 * tokens and a filter graph held in those fields, and passes everything to
 * TranscodingNative.FfmpegShortVideoProcess; release then tears down native state and the effect
 * codec. snapShot pulls frames at fixed intervals through MediaMetadataRetriever, and videoReverse
 * decodes each group of pictures into frame buffers and encodes its frames in reverse order. init
 * must run first: it stores the context and sets the verification state that VODProcess,
 * stopVODProcess, snapShot and videoReverse check before doing anything.
 */
package com.netease.transcoding;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.netease.transcoding.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Results are reported as integer codes, with 0 meaning success; each operation lists its own
 * nonzero codes below, and 1 means the license was not verified in every operation that checks it.
 */
public class TranscodingImpl extends TranscodingAPI {

    private static final String TAG = "TranscodingImpl";

    /**
     * Number of stages in the video chain of the current graph. A stage whose position is below
     * this count minus one writes a numbered label such as [v0], while the final stage writes the
     * bare [v] label. VODProcess resets it to zero before each run.
     */
    public int videoFilterCount;
    /**
     * Same counting for the audio chain, where intermediate stages write [a0], [a1] and so on, and
     * the last stage writes [aout].
     */
    public int audioFilterCount;
    /**
     * Created lazily by doShortVideoProcess only when a colour filter or a watermark is requested,
     * passed to the native call, then released and set to null by release so each run starts
     * without one.
     */
    public lsVideoMediaCodec effectCodec;
    /**
     * Set by init and cleared by unInit; while it is null, doShortVideoProcess skips initializing
     * the effect codec.
     */
    public Context context;
    /**
     * Set immediately before the native transcode starts and cleared by release, so stopVODProcess
     * deletes the output only while a native run may be writing it.
     */
    public String outFilePath;
    /**
     * Volatile because stopVODProcess reads it from another thread without taking the lock that
     * VODProcess uses to raise it.
     */
    public volatile boolean transcoding = false;

    /**
     * These builders hold argument tokens and filter-graph fragments. Because they are fields
     * rather than locals, every run must clear and reseed them in VODProcess, and the transcoding
     * flag keeps two runs from filling them at once.
     */
    public StringBuilder strArgNSStringI = new StringBuilder();
    public StringBuilder strArgNSStringF = new StringBuilder();
    public StringBuilder strArgNSStringY = new StringBuilder();
    public StringBuilder strArgNSStringSS = new StringBuilder();
    public StringBuilder strArgNSStringBeginTS = new StringBuilder();
    public StringBuilder strArgNSStringT = new StringBuilder();
    public StringBuilder strArgNSStringDurationS = new StringBuilder();
    public StringBuilder strArgNSStringCV = new StringBuilder();
    public StringBuilder strArgNSStringH264 = new StringBuilder();
    public StringBuilder strArgNSStringPIXFMT = new StringBuilder();
    public StringBuilder strArgNSStringI420 = new StringBuilder();
    public StringBuilder strArgNSStringScale = new StringBuilder();
    public StringBuilder strArgNSStringCrop = new StringBuilder();
    public StringBuilder strArgNSStringPad = new StringBuilder();
    public StringBuilder strArgNSStringBV = new StringBuilder();
    public StringBuilder strArgNSStringBitrate = new StringBuilder();
    public StringBuilder strArgNSStringMAP = new StringBuilder();
    /**
     * Holds the filter graph option token; the graph text itself is assembled in strFileterTotal.
     */
    public StringBuilder strArgFileterComplexTotalFile = new StringBuilder();
    public StringBuilder strArgNSStringLoop = new StringBuilder();
    public StringBuilder strArgMergeAudioFileMapAout = new StringBuilder();
    /**
     * Per-file video chains (fade, scale, crop, pad, speed) built when several source files are
     * merged.
     */
    public StringBuilder strMergeVideoFileter = new StringBuilder();
    /**
     * Fade, resample and volume options applied to each copy of the mix audio track.
     */
    public StringBuilder strMixAudioFileter = new StringBuilder();
    /**
     * Per-file audio tempo chains, used when merged files have individual speed rates.
     */
    public StringBuilder strMergeAudioFileter = new StringBuilder();
    public StringBuilder strArgNSStringBVB = new StringBuilder();
    public StringBuilder strArgNSStringBVA = new StringBuilder();
    public StringBuilder strArgsFileterLabelAout = new StringBuilder();
    /**
     * Input-label lists that feed the video and audio concat filters in the multi-file case.
     */
    public StringBuilder strMergeVideoConcat = new StringBuilder();
    public StringBuilder strMergeAudioConcat = new StringBuilder();
    public StringBuilder xOverlayName = new StringBuilder();
    public StringBuilder xCropName = new StringBuilder();
    /**
     * Holds the timestamp filter prefix for the speed change. xVolumeName, despite its name, holds
     * the audio tempo prefix.
     */
    public StringBuilder xPTSName = new StringBuilder();
    public StringBuilder xVolumeName = new StringBuilder();
    /**
     * Video part of the filter graph; it goes into the final graph only when needTranscode is set.
     */
    public StringBuilder strArgsFileterTotal = new StringBuilder();
    /**
     * Audio part of the filter graph, always appended after the video part.
     */
    public StringBuilder strAudioFileter = new StringBuilder();
    public StringBuilder strFileterTotal = new StringBuilder();
    /**
     * Busy flag for videoReverse. It is raised once the output file exists and lowered both on the
     * init-failure return and at the normal finish.
     */
    public boolean videoReversing = false;

    /**
     * Opens the log file at INFO level, initializes the verification singleton with the context
     * and returns its verdict on the license. The context is stored whether or not verification
     * succeeds, and the later operations check the singleton's verified flag rather than this
     * return value.
     */
    @Override
    public boolean init(Context context, String license) {
        LogUtil.instance().initLogFile(context, LogUtil.LogLevel.INFO);
        LogUtil.instance().i(TAG, "---------------   init   ------------------ ");
        lsVerify.Holder.INSTANCE.init(context);
        this.context = context;
        return lsVerify.Holder.INSTANCE.verify(license);
    }

    /**
     * Parses the file's metadata without any verification check; elsewhere in this class a null
     * result from the same parser is treated as a parse failure.
     */
    @Override
    public MediaMetadata.MetaData getMediaInfo(String path) {
        return new MediaMetadata().parse(path);
    }

    /**
     * Returns 1 when not verified, 5 for missing source or output paths, 7 when a transcode is
     * already running and 6 when the output file cannot be created. Otherwise it returns the code
     * from doShortVideoProcess. The flag is lowered on every path after it was raised, including
     * the output-file failure and any exception thrown by the processing step.
     */
    @Override
    public int VODProcess(TranscodePara para) {
        LogUtil.instance().i(TAG, "---------------   VODProcess   ------------------ ");
        if (!lsVerify.Holder.INSTANCE.verified) {
            LogUtil.instance().e(TAG, "VODProcess but not verify : ");
            return 1;
        }
        // An empty file path array is rejected here, so later code can always read index 0.
        if (para == null || para.getSource() == null
                || para.getSource().getFilePaths() == null || para.getSource().getFilePaths().length == 0
                || para.getOut() == null || para.getOut().getFilePath() == null) {
            LogUtil.instance().e(TAG, "VODProcess transcodePara == null or source file == null or out file == null ");
            return 5;
        }
        // Only one transcode may run at a time. The flag is checked and raised together under a
        // lock.
        synchronized (this) {
            if (transcoding) {
                LogUtil.instance().e(TAG, "VODProcess request cancel,transcoding now ");
                return 7;
            }
            transcoding = true;
        }
        LogUtil.instance().i(TAG, para.toString());

        // Clearing every builder is what makes the fields reusable: without it, graph fragments
        // from the previous run would be appended to this one.
        strArgNSStringI.delete(0, strArgNSStringI.length());
        strArgNSStringF.delete(0, strArgNSStringF.length());
        strArgNSStringY.delete(0, strArgNSStringY.length());
        strArgFileterComplexTotalFile.delete(0, strArgFileterComplexTotalFile.length());
        strArgNSStringMAP.delete(0, strArgNSStringMAP.length());
        strArgNSStringBVB.delete(0, strArgNSStringBVB.length());
        strArgNSStringBVA.delete(0, strArgNSStringBVA.length());
        strArgsFileterLabelAout.delete(0, strArgsFileterLabelAout.length());
        xOverlayName.delete(0, xOverlayName.length());
        xCropName.delete(0, xCropName.length());
        xPTSName.delete(0, xPTSName.length());
        xVolumeName.delete(0, xVolumeName.length());
        strArgNSStringSS.delete(0, strArgNSStringSS.length());
        strArgNSStringBeginTS.delete(0, strArgNSStringBeginTS.length());
        strArgNSStringT.delete(0, strArgNSStringT.length());
        strArgNSStringDurationS.delete(0, strArgNSStringDurationS.length());
        strArgNSStringScale.delete(0, strArgNSStringScale.length());
        strArgNSStringCrop.delete(0, strArgNSStringCrop.length());
        strArgNSStringPad.delete(0, strArgNSStringPad.length());
        strArgsFileterTotal.delete(0, strArgsFileterTotal.length());
        strAudioFileter.delete(0, strAudioFileter.length());
        strFileterTotal.delete(0, strFileterTotal.length());
        strArgNSStringLoop.delete(0, strArgNSStringLoop.length());
        strArgMergeAudioFileMapAout.delete(0, strArgMergeAudioFileMapAout.length());
        strMergeVideoFileter.delete(0, strMergeVideoFileter.length());
        strMixAudioFileter.delete(0, strMixAudioFileter.length());
        strMergeAudioFileter.delete(0, strMergeAudioFileter.length());
        strMergeVideoConcat.delete(0, strMergeVideoConcat.length());
        strMergeAudioConcat.delete(0, strMergeAudioConcat.length());
        strArgNSStringCV.delete(0, strArgNSStringCV.length());
        strArgNSStringH264.delete(0, strArgNSStringH264.length());
        strArgNSStringPIXFMT.delete(0, strArgNSStringPIXFMT.length());
        strArgNSStringI420.delete(0, strArgNSStringI420.length());
        strArgNSStringBV.delete(0, strArgNSStringBV.length());
        strArgNSStringBitrate.delete(0, strArgNSStringBitrate.length());

        // Seed the fixed tokens: the input, format and overwrite flags, the filter graph and map
        // options, and the [v], [a] and [aout] stream labels.
        strArgNSStringI.append("-i");
        strArgNSStringF.append("-f");
        strArgNSStringY.append("-y");
        strArgFileterComplexTotalFile.append("-filter_complex");
        strArgNSStringMAP.append("-map");
        strArgNSStringBVB.append("[v]");
        strArgNSStringBVA.append("[a]");
        strArgsFileterLabelAout.append("[aout]");

        xOverlayName.append("overlay");
        xCropName.append("crop");
        xPTSName.append("setpts=");
        xVolumeName.append("atempo=");

        // Seek and length flags; their values stay empty unless a time cut is applied.
        strArgNSStringSS.append("-ss");
        strArgNSStringBeginTS.append("");
        strArgNSStringT.append("-t");
        strArgNSStringDurationS.append("");

        // The scale, crop and pad prefixes are reused both in the per-file merge chains and in the
        // main chain.
        strArgNSStringScale.append("scale=");
        strArgNSStringCrop.append("crop=");
        strArgNSStringPad.append("pad=");

        strArgsFileterTotal.append("");
        strAudioFileter.append("");
        strFileterTotal.append("");
        // Label for the concatenated mix audio, which is also the label that the amix step
        // consumes.
        strArgNSStringLoop.append("[aloop]");
        strArgMergeAudioFileMapAout.append("[aout]");
        strMergeVideoFileter.append("");
        strMixAudioFileter.append("");
        strMergeAudioFileter.append("");
        strMergeVideoConcat.append("");
        strMergeAudioConcat.append("");

        // Fixed video encoding: libopenh264 output in yuv420p, with the bitrate filled in later.
        strArgNSStringCV.append("-c:v");
        strArgNSStringH264.append("libopenh264");
        strArgNSStringPIXFMT.append("-pix_fmt");
        strArgNSStringI420.append("yuv420p");

        strArgNSStringBV.append("-b:v");
        strArgNSStringBitrate.append("");

        // The counters are incremented while the graph is planned, so they must start from zero on
        // each run.
        videoFilterCount = 0;
        audioFilterCount = 0;
        String outFile = para.getOut().getFilePath();
        // This return happens before the try block, so the flag is lowered here by hand; release
        // is not needed because no native work has started yet.
        if (!CommonUtil.createFile(null, outFile)) {
            LogUtil.instance().e(TAG, "VODProcess create out file path failed : " + outFile);
            transcoding = false;
            return 6;
        }
        int errorCode;
        // The finally block uninitializes native state, drops the effect codec and lowers the busy
        // flag even when processing throws.
        try {
            errorCode = doShortVideoProcess(para);
        } finally {
            release();
            transcoding = false;
        }
        return errorCode;
    }

    /**
     * Clearing outFilePath first means a stopVODProcess arriving after this point no longer
     * deletes the finished file. The effect codec is nulled so the next run builds a fresh one.
     */
    public final void release() {
        outFilePath = null;
        LogUtil.instance().i(TAG, "FfmpegUninitTranscoding");
        TranscodingNative.FfmpegUninitTranscoding();
        if (effectCodec != null) {
            effectCodec.release();
            effectCodec = null;
        }
    }

    /**
     * Interrupts a running native transcode and deletes the output file if the native call has
     * already been given its path. It neither takes the lock nor waits; VODProcess lowers the flag
     * once the native call returns.
     */
    @Override
    public void stopVODProcess() {
        LogUtil.instance().i(TAG, "---------------   stopVODProcess   ------------------ ");
        if (!lsVerify.Holder.INSTANCE.verified) {
            LogUtil.instance().e(TAG, "stopVODProcess but not verify : ");
            return;
        }
        if (transcoding) {
            LogUtil.instance().i(TAG, "FfmpegTranscodingInterrupt");
            TranscodingNative.FfmpegTranscodingInterrupt();
            // Null until doShortVideoProcess reaches the native call, and null again after
            // release.
            if (outFilePath != null) {
                File out = new File(outFilePath);
                if (!out.delete()) {
                    LogUtil.instance().w(TAG, "delete " + outFilePath + " failed");
                }
            }
        }
    }

    /**
     * Validates and normalizes each option in the request, correcting many of them in place on the
     * caller's objects. It then plans the video and audio filter chains, builds the argument
     * strings, runs the native transcode and recycles the watermark bitmaps. Returns 10 when the
     * mix audio cannot be parsed, 8 when a source cannot be parsed and 9 when a source lacks video
     * or audio. It returns 11 when the output would be smaller than 176x144 or the native call
     * fails, and 0 on success.
     */
    private int doShortVideoProcess(TranscodePara para) {
        TranSource source = para.getSource();
        boolean multiFile = source.getFilePaths().length > 1;
        // Negative fade durations are clamped to 0, so every later fade test only has to check for
        // a value above zero.
        if (source.getVideoFadeDuration() < 0) {
            source.setVideoFadeDuration(0);
        }
        boolean useAudioMerge = false;
        // The mix track is used only when its path is non-empty, the file parses, it has audio and
        // its mix volume is positive. A path that fails to parse aborts the whole run with 10,
        // while a silent file or a zero volume just disables mixing.
        TranMixAudio tranMixAudio = para.getMixAudio();
        if (tranMixAudio != null) {
            String srcFile = tranMixAudio.getFilePath();
            if (!TextUtils.isEmpty(srcFile)) {
                MediaMetadata.MetaData metaData = new MediaMetadata().parse(srcFile);
                if (metaData == null) {
                    LogUtil.instance().e(TAG, "doShortVideoProcess tranMixAudio source file : " + srcFile + "  parse error");
                    return 10;
                } else if (tranMixAudio.getMixVolume() > 0 && metaData.hasAudio) {
                    LogUtil.instance().i(TAG, "doShortVideoProcess useAudioMerge ");
                    useAudioMerge = true;
                }
            }
        }

        // A rate outside 0.5 to 2.0 is reset to 1.0 on the caller's object. When no speed object
        // is given, a default one is created so the setpts and atempo stages below can always read
        // a rate.
        TranSpeedRate tranSpeedRate = para.getChangeSpeed();
        if (tranSpeedRate != null) {
            float speedRate = tranSpeedRate.getSpeedRate();
            if (speedRate < 0.5 || speedRate > 2.0) {
                LogUtil.instance().w(TAG, "speed rate: " + speedRate + " < 0.5 or  > 2.0   so cancel tranSpeedRate");
                tranSpeedRate.setSpeedRate(1.0f);
            }
        } else {
            tranSpeedRate = new TranSpeedRate();
        }

        // oriWidth and oriHeight track the working output size, which crop and scale update later.
        // totalDuration is in milliseconds and can later be shortened by a time cut.
        int fps = 0;
        int oriWidth = 0;
        int oriHeight = 0;

        int totalDuration = 0;
        boolean useAudioVolume = false;
        boolean useVideoFade = false;
        // index of the next ffmpeg input after the source video files
        int inputIndex = 0;

        List<MediaMetadata.MetaData> mergeMetaDatas = new ArrayList<>();
        if (!multiFile) {
            MediaMetadata.MetaData metaData = new MediaMetadata().parse(source.getFilePaths()[0]);
            if (metaData == null) {
                LogUtil.instance().e(TAG, "doShortVideoProcess single source file : " + source.getFilePaths()[0] + "  parse error");
                return 8;
            } else {
                LogUtil.instance().i(TAG, "parse source file: " + source.getFilePaths()[0]);
                LogUtil.instance().i(TAG, metaData.toString());
                // Both streams are required because the graph always contains a video chain and an
                // audio chain fed from each input.
                if (!(metaData.hasVideo && metaData.hasAudio)) {
                    LogUtil.instance().e(TAG, "doShortVideoProcess single source file no video or audio " + source.getFilePaths()[0]);
                    return 9;
                }
                oriWidth = metaData.width;
                oriHeight = metaData.height;
                // A 90 or 270 degree rotation swaps width and height, so the working size matches
                // the displayed frame.
                if (metaData.rotation == 90 || metaData.rotation == 270) {
                    LogUtil.instance().w(TAG, "metaData.rotation == 90 || metaData.rotation == 270  so change width and height");
                    oriWidth = metaData.height;
                    oriHeight = metaData.width;
                }

                totalDuration = metaData.duration;
                fps = metaData.fps;
                // The volume stage is planned only when mixing is off, because the mix path
                // applies the source volume itself.
                if (metaData.hasAudio && source.getAudioVolume() >= 0 && !useAudioMerge) {
                    useAudioVolume = true;
                }

                // In the single-file case the graph begins with the first input's video pad, and
                // the first stage is appended directly after it without a separator.
                strArgsFileterTotal.append("[0:v]");
                // The fade must be shorter than the clip, otherwise no fade stage is planned.
                if (source.getVideoFadeDuration() > 0 && source.getVideoFadeDuration() < totalDuration) {
                    useVideoFade = true;
                }
                // Input 0 is the only source, so the mix audio inputs are numbered from 1.
                inputIndex = 1;
            }
        } else {
            // In the multi-file case inputIndex stays 0 here and advances once per file while the
            // per-file chains are built, so the mix audio inputs are numbered after the last
            // source.
            for (int i = 0; i < source.getFilePaths().length; i++) {
                String srcFile = source.getFilePaths()[i];
                MediaMetadata.MetaData metaData = new MediaMetadata().parse(srcFile);
                if (metaData == null) {
                    LogUtil.instance().e(TAG, "doShortVideoProcess multiFile file : " + srcFile + "  parse error");
                    return 8;
                }
                LogUtil.instance().i(TAG, "parse multiFile " + i + " file: " + srcFile);
                LogUtil.instance().i(TAG, metaData.toString());
                if (!(metaData.hasVideo && metaData.hasAudio)) {
                    LogUtil.instance().e(TAG, "doShortVideoProcess multiFile " + i + " no video or audio" + srcFile);
                    return 9;
                }
                // The rates array must hold an entry for every file. A valid rate changes this
                // file's counted duration: for example, 10000 ms at rate 2.0 counts as 5000 ms. An
                // out-of-range rate is only logged, and the file keeps its original duration.
                if (source.getChangeSpeedRates() != null) {
                    float speedRate = source.getChangeSpeedRates()[i];
                    if (speedRate < 0.5 || speedRate > 2.0) {
                        LogUtil.instance().w(TAG, "change speed rate " + i + " is error: " + speedRate);
                    } else {
                        metaData.duration = (int) (metaData.duration * 1.0 / speedRate);
                        LogUtil.instance().w(TAG, "change speed rate " + speedRate + " so reset duration: " + metaData.duration + " originDuration is: " + metaData.originDuration);
                    }
                }
                totalDuration += metaData.duration;
                // The output frame rate is the highest among all sources.
                if (metaData.fps > fps) {
                    fps = metaData.fps;
                }
                // The swap is written back into the metadata because the merge sizing below reads
                // these fields.
                if (metaData.rotation == 90 || metaData.rotation == 270) {
                    LogUtil.instance().w(TAG, "metaData.rotation == 90 || metaData.rotation == 270  so change width and height");
                    int width = metaData.width;
                    metaData.width = metaData.height;
                    metaData.height = width;
                }
                mergeMetaDatas.add(metaData);
            }
            // Without a usable merge size, the first file's rotation-corrected size becomes the
            // common canvas.
            if (source.getMergeWidth() <= 0 || source.getMergeHeight() <= 0) {
                source.setMergeWidth(mergeMetaDatas.get(0).width);
                source.setMergeHeight(mergeMetaDatas.get(0).height);
            }
            oriWidth = source.getMergeWidth();
            oriHeight = source.getMergeHeight();

            if (source.getAudioVolume() >= 0 && !useAudioMerge) {
                useAudioVolume = true;
            }
        }

        // Negative offsets are clamped to 0, and a crop is accepted only when it is positive and
        // strictly smaller than the working size in both directions. Offsets are then pulled back
        // so the rectangle fits: with a working width of 720, a 400-wide crop at x 500 moves to x
        // 320. A crop that is too large is logged and ignored.
        TranCrop tranCrop = para.getCrop();
        boolean useCrop = false;
        if (tranCrop != null) {
            if (tranCrop.getX() < 0) {
                tranCrop.setX(0);
            }
            if (tranCrop.getY() < 0) {
                tranCrop.setY(0);
            }
            if (tranCrop.getWidth() < oriWidth && tranCrop.getHeight() < oriHeight) {
                if (tranCrop.getWidth() > 0 && tranCrop.getHeight() > 0) {
                    if (tranCrop.getX() + tranCrop.getWidth() > oriWidth) {
                        tranCrop.setX(oriWidth - tranCrop.getWidth());
                    }
                    if (tranCrop.getY() + tranCrop.getHeight() > oriHeight) {
                        tranCrop.setY(oriHeight - tranCrop.getHeight());
                    }
                    LogUtil.instance().i(TAG, "doShortVideoProcess useCrop  " + tranCrop.toString());
                    useCrop = true;
                }
            } else {
                LogUtil.instance().e(TAG, "tranCrop width: " + tranCrop.getWidth() + " >= outWidth: " + oriWidth + " or tranCrop height: " + tranCrop.getHeight() + " >= outHeight: " + oriHeight + "  so cancel tranCrop");
            }
        }

        // The ratio must lie strictly between 0 and 1, and it applies to the crop size when a crop
        // is in use. A 640x480 crop at ratio 0.5 gives 320x240, with fractions truncated.
        TranScale tranScale = para.getScale();
        boolean useScale = false;
        if (tranScale != null) {
            float scaleRatio = tranScale.getRatio();
            if (scaleRatio <= 0 || scaleRatio >= 1) {
                LogUtil.instance().w(TAG, "tranScale ratio = " + tranScale.getRatio() + " so cancel tranScale");
            } else {
                int scaleSrcWidth = oriWidth;
                int scaleSrcHeight = oriHeight;
                if (useCrop) {
                    scaleSrcWidth = tranCrop.getWidth();
                    scaleSrcHeight = tranCrop.getHeight();
                }

                tranScale.width = (int) (scaleSrcWidth * scaleRatio);
                tranScale.height = (int) (scaleSrcHeight * scaleRatio);
                LogUtil.instance().i(TAG, "tranScale ratio = " + tranScale.getRatio() + " so set width = " + tranScale.width + " height = " + tranScale.height);
                useScale = true;
            }
        }

        // An out-of-range start or duration is reset to 0, and the duration is then clipped to the
        // end. With 10000 ms in total, a start of 8000 and a duration of 5000 become a duration of
        // 2000. The cut applies only if a positive duration remains, and it then replaces
        // totalDuration.
        boolean useTimeCut = false;
        TranTimeCut tranTimeCut = para.getTimeCut();
        if (tranTimeCut != null) {
            if (tranTimeCut.getStart() < 0 || tranTimeCut.getStart() > totalDuration) {
                tranTimeCut.setStart(0);
            }
            if (tranTimeCut.getDuration() < 0 || tranTimeCut.getDuration() > totalDuration) {
                tranTimeCut.setDuration(0);
            }
            if (tranTimeCut.getStart() + tranTimeCut.getDuration() > totalDuration) {
                tranTimeCut.setDuration(totalDuration - tranTimeCut.getStart());
            }

            if (tranTimeCut.getStart() >= 0 && tranTimeCut.getDuration() > 0) {
                useTimeCut = true;
                totalDuration = tranTimeCut.getDuration();
                LogUtil.instance().i(TAG, "doShortVideoProcess useTimeCut  " + tranTimeCut.toString());
            }
        }

        // Filtering is enabled only when some value differs from its neutral setting: brightness
        // 0, contrast 1, hue 0, saturation 1, sharpness 0.
        TranFilter tranFilter = para.getFilter();
        boolean useFilter = false;
        if (tranFilter != null &&
                (tranFilter.getBrightness() != 0 ||
                        tranFilter.getContrast() != 1 ||
                        tranFilter.getHue() != 0 ||
                        tranFilter.getSaturation() != 1 ||
                        tranFilter.getSharpenness() != 0)) {
            useFilter = true;
            LogUtil.instance().i(TAG, "doShortVideoProcess useFilter  " + tranFilter.toString());
        }

        // The scale size already accounts for any crop, so it takes precedence as the final output
        // size.
        if (useScale) {
            oriWidth = tranScale.width;
            oriHeight = tranScale.height;
        } else if (useCrop) {
            oriWidth = tranCrop.getWidth();
            oriHeight = tranCrop.getHeight();
        }
        LogUtil.instance().i(TAG, "finally outWidth = " + oriWidth + " outHeight = " + oriHeight);
        // The minimum output area is 176x144, or 25344 pixels; anything smaller aborts with 11.
        if (oriWidth * oriHeight < 176 * 144) {
            LogUtil.instance().e(TAG, "outWidth * outHeight < 176*144 so cancel transcode");
            return 11;
        }

        boolean useWaterMark = false;

        // The first entry with no bitmap, a negative start or a non-positive duration stops
        // processing of the remaining entries; entries already converted keep their pixel buffers.
        TranWaterMark[] tranWaterMarks = para.getWaterMarks();
        if (tranWaterMarks != null && tranWaterMarks.length > 0) {
            for (TranWaterMark tranWaterMark : tranWaterMarks) {
                Bitmap waterMarkBitmap = tranWaterMark.getBitmap();
                if (waterMarkBitmap == null || tranWaterMark.getStart() < 0 || tranWaterMark.getDuration() <= 0) {
                    LogUtil.instance().e(TAG, "WaterMark para error bitmap:" + waterMarkBitmap + " start: " + tranWaterMark.getStart() + " duration: " + tranWaterMark.getDuration());
                    break;
                }
                // An oversized watermark is scaled to half the output width with its aspect kept:
                // for a 640-wide output, an 800x400 bitmap becomes 320x160. The scaled bitmap
                // replaces the original on the watermark object.
                if (waterMarkBitmap.getWidth() > oriWidth || waterMarkBitmap.getHeight() > oriHeight) {
                    LogUtil.instance().w(TAG, "WaterMark size is bigger than video size so scale WaterMark");
                    waterMarkBitmap = Bitmap.createScaledBitmap(waterMarkBitmap, oriWidth / 2, waterMarkBitmap.getHeight() * (oriWidth / 2) / waterMarkBitmap.getWidth(), false);
                    tranWaterMark.setBitmap(waterMarkBitmap);
                }

                // The raw pixels are copied into a byte array sized by getByteCount, and that
                // array is kept on the watermark object.
                ByteBuffer byteBuffer = ByteBuffer.allocate(waterMarkBitmap.getByteCount());
                waterMarkBitmap.copyPixelsToBuffer(byteBuffer);
                tranWaterMark.bitmapBuffer = byteBuffer.array();

                useWaterMark = true;
            }
        }

        // Unlike the static watermark, each oversized frame here is scaled to half the output
        // width and half the output height, without keeping its aspect.
        TranDynamicWater tranDynamicWater = para.getDynamicWater();
        boolean useDynamicWater = false;
        if (tranDynamicWater != null && tranDynamicWater.getBitmapArray() != null && tranDynamicWater.getBitmapArray().length > 0 && tranDynamicWater.getStart() >= 0 && tranDynamicWater.getDuration() > 0) {
            tranDynamicWater.bufferArray = new ArrayList<>(tranDynamicWater.getBitmapArray().length);
            for (int i = 0; i < tranDynamicWater.getBitmapArray().length; i++) {
                Bitmap dynamicBitmap = tranDynamicWater.getBitmapArray()[i];
                if (dynamicBitmap.getWidth() > oriWidth || dynamicBitmap.getHeight() > oriHeight) {
                    LogUtil.instance().w(TAG, "TranDynamicWater size is bigger than video size so scale TranDynamicWater");
                    dynamicBitmap = Bitmap.createScaledBitmap(dynamicBitmap, oriWidth / 2, oriHeight / 2, false);
                    tranDynamicWater.getBitmapArray()[i] = dynamicBitmap;
                    LogUtil.instance().w(TAG, "TranDynamicWater reset size width: " + dynamicBitmap.getWidth() + " height: " + dynamicBitmap.getHeight());
                }

                ByteBuffer byteBuffer = ByteBuffer.allocate(dynamicBitmap.getByteCount());
                dynamicBitmap.copyPixelsToBuffer(byteBuffer);
                tranDynamicWater.bufferArray.add(byteBuffer.array());
            }
            useDynamicWater = true;
        }

        // The effect codec is needed for colour filtering and for either kind of watermark. It is
        // initialized with the final output size only when a context is available.
        if (useFilter || useWaterMark || useDynamicWater) {
            if (effectCodec == null) {
                effectCodec = new lsVideoMediaCodec();
            }
        }

        if (effectCodec != null) {
            if (context != null) {
                effectCodec.init(context, oriWidth, oriHeight, useFilter);
                if (useFilter) {
                    effectCodec.setFilter(tranFilter.getBrightness(), tranFilter.getContrast(), tranFilter.getSaturation(), tranFilter.getHue(), tranFilter.getSharpenness());
                }
                if (useWaterMark) {
                    effectCodec.setWaterMarks(tranWaterMarks);
                }
                if (useDynamicWater) {
                    effectCodec.setDynamicWater(tranDynamicWater);
                }
            }
        }

        // count the filter stages so the last stage of each chain gets the plain output label
        if (multiFile) {
            // Each flag below adds one stage, and the speed stages (setpts for video, atempo for
            // audio) are counted unconditionally. For a single file with only a crop, the video
            // count is 2, so the crop writes [v0] and setpts writes the final [v].
            videoFilterCount++;
            audioFilterCount++;
        }
        if (useCrop) {
            videoFilterCount++;
        }
        videoFilterCount++;
        if (useScale) {
            videoFilterCount++;
        }
        if (useVideoFade) {
            videoFilterCount++;
        }
        // Mixing replaces the separate volume stage, because the mix path applies the source
        // volume in its own step.
        if (useAudioMerge) {
            audioFilterCount++;
            useAudioVolume = false;
        }
        if (useAudioVolume) {
            audioFilterCount++;
        }
        audioFilterCount++;

        // These indexes count the stages already written in each chain; the previous stage's
        // output label is v or a followed by the index minus one.
        int videoTrackIndex;
        int audioTrackIndex;
        // For every source file, a chain of optional stages (fade, scale, crop, pad, speed) fits
        // the frame onto the common merge canvas before all files are concatenated.
        if (multiFile) {
            boolean useChangeSpeedRates = source.getChangeSpeedRates() != null && source.getChangeSpeedRates().length > 0;
            for (int fileIndex = 0; fileIndex < source.getFilePaths().length; fileIndex++) {
                int mergeWidth = source.getMergeWidth();
                int mergeHeight = source.getMergeHeight();
                MediaMetadata.MetaData metaData = mergeMetaDatas.get(fileIndex);
                int srcWidth = metaData.width;
                int srcHeight = metaData.height;
                // Comparing aspect ratios picks the fit. A wider source is scaled to the canvas
                // width and padded vertically; a taller one is scaled to the canvas height and
                // padded horizontally.
                double srcRatio = srcWidth * 1.0 / srcHeight;
                double mergeRatio = mergeWidth * 1.0 / mergeHeight;

                int cropX = 0;
                int cropY = 0;
                int cropWidth = 0;
                int cropHeight = 0;
                boolean useMergeCrop = false;
                boolean useMergePad = false;
                boolean useMergeScale;
                // If the scaled height would not be a whole number, the target width is widened
                // until it is, and a crop trims back to the canvas width. For a 1920x1080 source
                // on a 500x500 canvas, 1080*500 is not divisible by 1920, so the loop stops at
                // width 512. The chain then scales to 512x288, crops 500:288 at x 6 and pads to
                // 500x500 with a y offset of 106.
                if (srcRatio > mergeRatio) {
                    int product = srcHeight * mergeWidth;
                    if (product % srcWidth != 0) {
                        // widen until the scaled height is a whole number, then crop back to the merge width
                        int extra = 0;
                        while (metaData.height * (mergeWidth + extra) % metaData.width != 0) {
                            extra++;
                        }
                        int paddedWidth = mergeWidth + extra;
                        cropHeight = metaData.height * paddedWidth / metaData.width;
                        cropX = extra / 2;
                        mergeHeight = cropHeight;
                        useMergeCrop = true;
                        cropWidth = mergeWidth;
                        mergeWidth = paddedWidth;
                    } else {
                        // Exact case: a 1280x720 source on a 720x1280 canvas scales to 720x405 and
                        // pads with a y offset of 437.
                        mergeHeight = product / srcWidth;
                    }
                    useMergeScale = mergeWidth != metaData.width;
                    useMergePad = true;
                } else if (srcRatio < mergeRatio) {
                    int product = srcWidth * mergeHeight;
                    if (product % srcHeight != 0) {
                        // heighten until the scaled width is a whole number, then crop back to the merge height
                        int extra = 0;
                        while (metaData.width * (mergeHeight + extra) % metaData.height != 0) {
                            extra++;
                        }
                        int paddedHeight = mergeHeight + extra;
                        cropWidth = metaData.width * paddedHeight / metaData.height;
                        cropY = extra / 2;
                        mergeWidth = cropWidth;
                        useMergeCrop = true;
                        cropHeight = mergeHeight;
                        mergeHeight = paddedHeight;
                    } else {
                        mergeWidth = product / srcHeight;
                    }
                    useMergeScale = mergeHeight != metaData.height;
                    useMergePad = true;
                } else {
                    // With equal ratios no padding is needed; the source is scaled only when its
                    // width differs from the canvas width.
                    useMergeScale = srcWidth * mergeHeight == srcHeight * mergeWidth && srcWidth != mergeWidth;
                }

                // The reset writes to the shared source settings, so once one file is too short,
                // the fade is dropped for this file and for every file after it.
                if (source.getVideoFadeDuration() >= metaData.duration) {
                    LogUtil.instance().w(TAG, "VideoFadeDuration >= source file duration so reset 0");
                    source.setVideoFadeDuration(0);
                }
                int filterCount = source.getVideoFadeDuration() > 0 ? 1 : 0;
                if (useMergeScale) {
                    filterCount++;
                }
                if (useMergeCrop) {
                    filterCount++;
                }
                if (useMergePad) {
                    filterCount++;
                }
                if (useChangeSpeedRates) {
                    filterCount++;
                }

                int filterIndex = 0;
                // Fade times are converted from milliseconds to whole seconds by integer division.
                // A 2000 ms fade on a clip with an original duration of 10000 ms fades in from 0
                // over 2 s and fades out from 8 s over 2 s.
                if (source.getVideoFadeDuration() > 0) {
                    strMergeVideoFileter.append("[");
                    strMergeVideoFileter.append(inputIndex);
                    strMergeVideoFileter.append(":v]");
                    strMergeVideoFileter.append("fade=t=in:st=0:d=");
                    strMergeVideoFileter.append(source.getVideoFadeDuration() / 1000);
                    strMergeVideoFileter.append(":alpha=0,fade=t=out:st=");
                    strMergeVideoFileter.append((metaData.originDuration - source.getVideoFadeDuration()) / 1000);
                    strMergeVideoFileter.append(":d=");
                    strMergeVideoFileter.append(source.getVideoFadeDuration() / 1000);
                    strMergeVideoFileter.append(":alpha=0");
                    if (filterCount - 1 > 0) {
                        strMergeVideoFileter.append("[vinner");
                        strMergeVideoFileter.append(fileIndex);
                        strMergeVideoFileter.append("_");
                        strMergeVideoFileter.append(0);
                    } else {
                        strMergeVideoFileter.append("[vout");
                        strMergeVideoFileter.append(fileIndex);
                    }
                    strMergeVideoFileter.append("];");
                    filterIndex = 1;
                }
                // Each stage reads the raw input pad when it is the first stage, and otherwise the
                // previous stage's inner label.
                if (useMergeScale) {
                    if (filterIndex == 0) {
                        strMergeVideoFileter.append("[");
                        strMergeVideoFileter.append(inputIndex);
                        strMergeVideoFileter.append(":v]");
                    } else {
                        strMergeVideoFileter.append("[vinner");
                        strMergeVideoFileter.append(fileIndex);
                        strMergeVideoFileter.append("_");
                        strMergeVideoFileter.append(filterIndex - 1);
                        strMergeVideoFileter.append("]");
                    }
                    strMergeVideoFileter.append(strArgNSStringScale);
                    strMergeVideoFileter.append(mergeWidth);
                    strMergeVideoFileter.append("x");
                    strMergeVideoFileter.append(mergeHeight);
                    if (filterIndex < filterCount - 1) {
                        strMergeVideoFileter.append("[vinner");
                        strMergeVideoFileter.append(fileIndex);
                        strMergeVideoFileter.append("_");
                        strMergeVideoFileter.append(filterIndex);
                    } else {
                        strMergeVideoFileter.append("[vout");
                        strMergeVideoFileter.append(fileIndex);
                    }
                    strMergeVideoFileter.append("];");
                    filterIndex++;
                }
                if (useMergeCrop) {
                    if (filterIndex == 0) {
                        strMergeVideoFileter.append("[");
                        strMergeVideoFileter.append(inputIndex);
                        strMergeVideoFileter.append(":v]");
                    } else {
                        strMergeVideoFileter.append("[vinner");
                        strMergeVideoFileter.append(fileIndex);
                        strMergeVideoFileter.append("_");
                        strMergeVideoFileter.append(filterIndex - 1);
                        strMergeVideoFileter.append("]");
                    }
                    strMergeVideoFileter.append(strArgNSStringCrop);
                    strMergeVideoFileter.append(cropWidth);
                    strMergeVideoFileter.append(":");
                    strMergeVideoFileter.append(cropHeight);
                    strMergeVideoFileter.append(":");
                    strMergeVideoFileter.append(cropX);
                    strMergeVideoFileter.append(":");
                    strMergeVideoFileter.append(cropY);
                    if (filterIndex < filterCount - 1) {
                        strMergeVideoFileter.append("[vinner");
                        strMergeVideoFileter.append(fileIndex);
                        strMergeVideoFileter.append("_");
                        strMergeVideoFileter.append(filterIndex);
                    } else {
                        strMergeVideoFileter.append("[vout");
                        strMergeVideoFileter.append(fileIndex);
                    }
                    strMergeVideoFileter.append("];");
                    filterIndex++;
                }
                // The pad always targets the requested canvas size and centres the picture, using
                // the cropped size when a crop ran and the scaled size otherwise.
                if (useMergePad) {
                    if (filterIndex == 0) {
                        strMergeVideoFileter.append("[");
                        strMergeVideoFileter.append(inputIndex);
                        strMergeVideoFileter.append(":v]");
                    } else {
                        strMergeVideoFileter.append("[vinner");
                        strMergeVideoFileter.append(fileIndex);
                        strMergeVideoFileter.append("_");
                        strMergeVideoFileter.append(filterIndex - 1);
                        strMergeVideoFileter.append("]");
                    }
                    strMergeVideoFileter.append(strArgNSStringPad);
                    strMergeVideoFileter.append(source.getMergeWidth());
                    strMergeVideoFileter.append(":");
                    strMergeVideoFileter.append(source.getMergeHeight());
                    strMergeVideoFileter.append(":");
                    if (useMergeCrop) {
                        strMergeVideoFileter.append((source.getMergeWidth() - cropWidth) / 2);
                        strMergeVideoFileter.append(":");
                        strMergeVideoFileter.append((source.getMergeHeight() - cropHeight) / 2);
                    } else {
                        strMergeVideoFileter.append((source.getMergeWidth() - mergeWidth) / 2);
                        strMergeVideoFileter.append(":");
                        strMergeVideoFileter.append((source.getMergeHeight() - mergeHeight) / 2);
                    }
                    strMergeVideoFileter.append(":black");
                    if (filterIndex < filterCount - 1) {
                        strMergeVideoFileter.append("[vinner");
                        strMergeVideoFileter.append(fileIndex);
                        strMergeVideoFileter.append("_");
                        strMergeVideoFileter.append(filterIndex);
                    } else {
                        strMergeVideoFileter.append("[vout");
                        strMergeVideoFileter.append(fileIndex);
                    }
                    strMergeVideoFileter.append("];");
                    filterIndex++;
                }
                // The timestamp factor is the inverse of the rate, so a rate of 2.0 gives 0.5*PTS
                // and halves this file's length.
                if (useChangeSpeedRates) {
                    if (filterIndex == 0) {
                        strMergeVideoFileter.append("[");
                        strMergeVideoFileter.append(inputIndex);
                        strMergeVideoFileter.append(":v]");
                    } else {
                        strMergeVideoFileter.append("[vinner");
                        strMergeVideoFileter.append(fileIndex);
                        strMergeVideoFileter.append("_");
                        strMergeVideoFileter.append(filterIndex - 1);
                        strMergeVideoFileter.append("]");
                    }
                    strMergeVideoFileter.append("setpts=");
                    float speedRate = source.getChangeSpeedRates()[fileIndex];
                    strMergeVideoFileter.append(1.0F / speedRate);
                    strMergeVideoFileter.append("*PTS");
                    if (filterIndex < filterCount - 1) {
                        strMergeVideoFileter.append("[vinner");
                        strMergeVideoFileter.append(fileIndex);
                        strMergeVideoFileter.append("_");
                        strMergeVideoFileter.append(filterIndex);
                    } else {
                        strMergeVideoFileter.append("[vout");
                        strMergeVideoFileter.append(fileIndex);
                    }
                    strMergeVideoFileter.append("];");
                }

                // A file with no planned stage feeds the concat directly from its input pad.
                // Because inputIndex starts at 0 here, it equals fileIndex and matches the [vout]
                // label written above.
                if (source.getVideoFadeDuration() <= 0 && !useMergeScale && !useMergePad && !useChangeSpeedRates) {
                    strMergeVideoConcat.append("[");
                    strMergeVideoConcat.append(inputIndex);
                    strMergeVideoConcat.append(":v]");
                } else {
                    strMergeVideoConcat.append("[vout");
                    strMergeVideoConcat.append(inputIndex);
                    strMergeVideoConcat.append("]");
                }
                // Without per-file rates, each file's audio goes straight into the concat; with
                // rates, it passes through an atempo stage first.
                if (!useChangeSpeedRates) {
                    strMergeAudioConcat.append("[");
                    strMergeAudioConcat.append(fileIndex);
                    strMergeAudioConcat.append(":a]");
                }
                inputIndex++;
            }
            // Video is concatenated into [v0]. The multi-file count includes both the concat and
            // the setpts stage, so it is at least 2 and the numbered label is always taken here.
            strMergeVideoConcat.append("concat=n=");
            strMergeVideoConcat.append(source.getFilePaths().length);
            strArgsFileterTotal.append(strMergeVideoFileter);
            strArgsFileterTotal.append(strMergeVideoConcat);
            strArgsFileterTotal.append(":v=1:a=0[v");
            if (videoFilterCount - 1 > 0) {
                strArgsFileterTotal.append(0);
            }
            strArgsFileterTotal.append("]");
            if (!useChangeSpeedRates) {
                strMergeAudioConcat.append("concat=n=");
                strMergeAudioConcat.append(source.getFilePaths().length);
            }
            for (int fileIndex = 0; fileIndex < source.getFilePaths().length; fileIndex++) {
                if (useChangeSpeedRates) {
                    float speedRate = source.getChangeSpeedRates()[fileIndex];
                    strMergeAudioFileter.append("[");
                    strMergeAudioFileter.append(fileIndex);
                    strMergeAudioFileter.append(":a]");
                    strMergeAudioFileter.append("atempo=");
                    strMergeAudioFileter.append(speedRate);
                    strMergeAudioFileter.append("[aout");
                    strMergeAudioFileter.append(fileIndex);
                    strMergeAudioFileter.append("];");
                    strMergeAudioConcat.append("[aout");
                    strMergeAudioConcat.append(fileIndex);
                    strMergeAudioConcat.append("]");
                }
            }
            strAudioFileter.append(strMergeAudioFileter);
            if (useChangeSpeedRates) {
                strMergeAudioConcat.append("concat=n=");
                strMergeAudioConcat.append(source.getFilePaths().length);
            }
            strAudioFileter.append(strMergeAudioConcat);
            // The audio concat likewise writes [a0], because at least the concat and the atempo
            // stage are counted.
            strAudioFileter.append(":v=0:a=1[a");
            if (audioFilterCount - 1 > 0) {
                strAudioFileter.append(0);
                strAudioFileter.append("]");
            } else {
                strAudioFileter.append("out]");
            }
            // One stage of each chain has been written, so the next stages read [v0] and [a0].
            videoTrackIndex = 1;
            audioTrackIndex = 1;
        } else {
            videoTrackIndex = 0;
            audioTrackIndex = 0;
        }

        // In the single-file case the crop attaches directly to [0:v]; in the multi-file case it
        // reads the previous numbered label.
        if (useCrop) {
            if (videoTrackIndex > 0) {
                strArgsFileterTotal.append(";[v");
                strArgsFileterTotal.append(videoTrackIndex - 1);
                strArgsFileterTotal.append("]");
            }
            strArgsFileterTotal.append(xCropName);
            strArgsFileterTotal.append("=");
            strArgsFileterTotal.append(tranCrop.getWidth());
            strArgsFileterTotal.append(":");
            strArgsFileterTotal.append(tranCrop.getHeight());
            strArgsFileterTotal.append(":");
            strArgsFileterTotal.append(tranCrop.getX());
            strArgsFileterTotal.append(":");
            strArgsFileterTotal.append(tranCrop.getY());
            strArgsFileterTotal.append("[v");

            if (videoTrackIndex < videoFilterCount - 1) {
                strArgsFileterTotal.append(videoTrackIndex);
            }
            strArgsFileterTotal.append("]");

            videoTrackIndex++;
        }

        // The speed stage is always written. In the multi-file case the audio part that follows
        // begins with an input label rather than a separator, so this stage is closed with a
        // semicolon there.
        if (videoTrackIndex > 0) {
            strArgsFileterTotal.append(";[v");
            strArgsFileterTotal.append(videoTrackIndex - 1);
            strArgsFileterTotal.append("]");
        }
        strArgsFileterTotal.append(xPTSName);
        // The factor is 1.0 divided by the rate: a rate of 0.5 gives 2.0*PTS, which doubles the
        // length.
        strArgsFileterTotal.append(1.0 / tranSpeedRate.getSpeedRate());
        strArgsFileterTotal.append("*PTS");
        strArgsFileterTotal.append("[v");
        if (videoTrackIndex < videoFilterCount - 1) {
            strArgsFileterTotal.append(videoTrackIndex);
        }
        strArgsFileterTotal.append(multiFile ? "];" : "]");
        videoTrackIndex++;

        // Output length in milliseconds after the speed change; for example, 10000 ms at rate 2.0
        // gives 5000. It is passed to the native call in seconds and is also used for the fade and
        // mix timings.
        int duration = (int) (totalDuration * 1.0 / tranSpeedRate.getSpeedRate());

        if (useScale) {
            if (videoTrackIndex > 0) {
                strArgsFileterTotal.append(";[v");
                strArgsFileterTotal.append(videoTrackIndex - 1);
                strArgsFileterTotal.append("]");
            }

            strArgsFileterTotal.append(strArgNSStringScale);
            strArgsFileterTotal.append(tranScale.width);
            strArgsFileterTotal.append("x");
            strArgsFileterTotal.append(tranScale.height);
            strArgsFileterTotal.append("[v");
            if (videoTrackIndex < videoFilterCount - 1) {
                strArgsFileterTotal.append(videoTrackIndex);
            }
            strArgsFileterTotal.append("]");
            videoTrackIndex++;
        }
        // The fade in starts at the cut start (or at 0), and the fade out is placed to end at the
        // start plus the duration, all in whole seconds. With no cut, a 10000 ms output and a 2000
        // ms fade, the fade in runs from 0 for 2 s and the fade out from 8 s for 2 s. This stage
        // is always the last in the video chain.
        if (useVideoFade) {
            if (videoTrackIndex > 0) {
                strArgsFileterTotal.append(";[v");
                strArgsFileterTotal.append(videoTrackIndex - 1);
                strArgsFileterTotal.append("]");
            }

            strArgsFileterTotal.append("fade=t=in:st=");
            if (useTimeCut) {
                strArgsFileterTotal.append(tranTimeCut.getStart() / 1000);
            } else {
                strArgsFileterTotal.append("0");
            }
            strArgsFileterTotal.append(":d=");
            strArgsFileterTotal.append(source.getVideoFadeDuration() / 1000);
            strArgsFileterTotal.append(",fade=t=out:st=");
            if (useTimeCut) {
                strArgsFileterTotal.append((tranTimeCut.getStart() + duration - source.getVideoFadeDuration()) / 1000);
            } else {
                strArgsFileterTotal.append((duration - source.getVideoFadeDuration()) / 1000);
            }
            strArgsFileterTotal.append(":d=");
            strArgsFileterTotal.append((source.getVideoFadeDuration()) / 1000);
            strArgsFileterTotal.append("[v");
            if (videoTrackIndex < videoFilterCount - 1) {
                strArgsFileterTotal.append(videoTrackIndex);
            }
            strArgsFileterTotal.append("]");
        }

        boolean needTranscode = useFilter;
        if (videoFilterCount == 0) {
            strArgsFileterTotal.append("concat=n=1:v=1:a=0[v]");
        } else {
            needTranscode = true;
        }

        // Volumes above 2 are reset to 1; negative volumes never reach this point. For a single
        // file with a volume stage, the audio count is 2, so this writes [0:a]volume=...[a0] and
        // the atempo stage then writes [aout].
        if (useAudioVolume) {
            if (source.getAudioVolume() < 0 || source.getAudioVolume() > 2) {
                source.setAudioVolume(1);
            }

            if (audioTrackIndex > 0) {
                strAudioFileter.append(";[a");
                strAudioFileter.append(audioTrackIndex - 1);
                strAudioFileter.append("]");
            } else {
                strAudioFileter.append(";[0:a]");
            }
            strAudioFileter.append("volume=");
            strAudioFileter.append(source.getAudioVolume());
            strAudioFileter.append("[a");
            if (audioTrackIndex < audioFilterCount - 1) {
                strAudioFileter.append(audioTrackIndex);
                strAudioFileter.append("]");
            } else {
                strAudioFileter.append("out]");
            }
            audioTrackIndex++;
        }

        // The audio speed stage is always written. When mixing is planned it writes a numbered
        // label that the mix step reads; otherwise it produces [aout].
        if (audioTrackIndex > 0) {
            strAudioFileter.append(";[a");
            strAudioFileter.append(audioTrackIndex - 1);
            strAudioFileter.append("]");
        } else {
            strAudioFileter.append(";[0:a]");
        }

        strAudioFileter.append(xVolumeName);
        strAudioFileter.append(tranSpeedRate.getSpeedRate());
        strAudioFileter.append("[a");
        if (audioTrackIndex < audioFilterCount - 1) {
            strAudioFileter.append(audioTrackIndex);
            strAudioFileter.append("]");
        } else {
            strAudioFileter.append("out]");
        }
        audioTrackIndex++;

        int loopCount = 0;
        // The main audio is resampled to 44100 Hz and set to the source volume as [ainner0]. The
        // mix track is faded, resampled, set to the mix volume and joined into [aloop]. The two
        // are then mixed into [aout] with duration=first, so the result follows the length of the
        // main audio.
        if (useAudioMerge) {
            if (source.getAudioVolume() < 0 || source.getAudioVolume() > 2) {
                source.setAudioVolume(1);
            }
            if (tranMixAudio.getMixVolume() < 0 || tranMixAudio.getMixVolume() > 2) {
                tranMixAudio.setMixVolume(1);
            }

            if (audioTrackIndex > 0) {
                strAudioFileter.append(";[a");
                strAudioFileter.append(audioTrackIndex - 1);
                strAudioFileter.append("]");
            } else {
                strAudioFileter.append(";[0:a]");
            }

            strAudioFileter.append("aformat=sample_rates=44100,");
            strAudioFileter.append("volume=");
            strAudioFileter.append(source.getAudioVolume());
            strAudioFileter.append("[ainner0];");

            // A fade longer than the output is dropped.
            if (tranMixAudio.getFadeDuration() < 0 || tranMixAudio.getFadeDuration() > duration) {
                tranMixAudio.setFadeDuration(0);
            }
            MediaMetadata.MetaData metaData = new MediaMetadata().parse(tranMixAudio.getFilePath());

            // A mix track shorter than the output is fed in as several copies that are
            // concatenated. For a 25000 ms output and a 10000 ms track, loopCount is 3, giving
            // 30000 ms that amix trims to the main audio. loopCount and the mix path are passed to
            // the native call alongside the graph.
            if (duration > metaData.duration) {
                // the mix audio is shorter than the video, so it is fed in several times and concatenated
                loopCount = duration / metaData.duration + 1;
                if (tranMixAudio.getFadeDuration() >= 0) {
                    strMixAudioFileter.append("afade=t=in:st=0:d=");
                    strMixAudioFileter.append(tranMixAudio.getFadeDuration() / 1000);
                    strMixAudioFileter.append(",afade=t=out:st=");
                    strMixAudioFileter.append((metaData.duration - tranMixAudio.getFadeDuration()) / 1000);
                    strMixAudioFileter.append(":d=");
                    strMixAudioFileter.append(tranMixAudio.getFadeDuration() / 1000);
                    strMixAudioFileter.append(",aformat=sample_rates=44100,volume=");
                    strMixAudioFileter.append(tranMixAudio.getMixVolume());
                } else {
                    tranMixAudio.setFadeDuration(0);
                }
                StringBuilder audioLabel = new StringBuilder();
                audioLabel.append("");
                int index = 0;

                // Copy i reads input inputIndex+i and is labelled [ainner<i+1>]. For a single
                // source with three copies, inputs 1, 2 and 3 become [ainner1] to [ainner3].
                while (index < loopCount) {
                    StringBuilder strAudioLabels = new StringBuilder();
                    int audioInput = index + inputIndex;
                    strAudioLabels.append("[ainner");
                    index++;
                    strAudioLabels.append(index);
                    strAudioLabels.append("]");
                    audioLabel.append(strAudioLabels.toString());
                    audioLabel.append(" ");
                    strAudioFileter.append("[" + audioInput + ":a]");
                    strAudioFileter.append(" ");
                    strAudioFileter.append(strMixAudioFileter.toString());
                    strAudioFileter.append(strAudioLabels.toString());
                    strAudioFileter.append(";");
                }
                strAudioFileter.append(audioLabel.toString());
                strAudioFileter.append(" concat=n=");
                strAudioFileter.append(loopCount);
                strAudioFileter.append(":v=0:a=1");
                strAudioFileter.append(strArgNSStringLoop);
            } else {
                // The track is long enough, so one copy from input inputIndex is used. It still
                // goes through a one-input concat into [aloop], which keeps the mix step the same
                // as in the loop case.
                if (tranMixAudio.getFadeDuration() >= 0) {
                    strMixAudioFileter.append("afade=t=in:st=0:d=");
                    strMixAudioFileter.append(tranMixAudio.getFadeDuration() / 1000);
                    strMixAudioFileter.append(",afade=t=out:st=");
                    strMixAudioFileter.append((metaData.duration - tranMixAudio.getFadeDuration()) / 1000);
                    strMixAudioFileter.append(":d=");
                    strMixAudioFileter.append(tranMixAudio.getFadeDuration() / 1000);
                    strMixAudioFileter.append(",aformat=sample_rates=44100,volume=");
                    strMixAudioFileter.append(tranMixAudio.getMixVolume());
                }
                StringBuilder audioLabel = new StringBuilder();
                StringBuilder strAudioLabels = new StringBuilder();
                audioLabel.append("");
                audioLabel.append("[");
                audioLabel.append(inputIndex);
                audioLabel.append(":a]");
                strAudioLabels.append("[ainner");
                strAudioLabels.append(1);
                strAudioLabels.append("]");
                String loopLabel = strAudioLabels.toString();

                strAudioFileter.append(audioLabel.toString());
                strAudioFileter.append(" ");
                strAudioFileter.append(strMixAudioFileter.toString());
                strAudioFileter.append(strAudioLabels.toString());
                strAudioFileter.append(";");
                strAudioFileter.append(loopLabel + " ");
                strAudioFileter.append(" concat=n=");
                strAudioFileter.append(1);
                strAudioFileter.append(":v=0:a=1");
                strAudioFileter.append(strArgNSStringLoop);

                loopCount = 1;
            }
            if (loopCount > 0) {
                strAudioFileter.append(";[ainner0]");
                strAudioFileter.append(strArgNSStringLoop.toString());
            } else {
                strAudioFileter.append(";[ainner0]");
                strAudioFileter.append("[aloop]");
            }
            strAudioFileter.append("amix=inputs=2:duration=first:dropout_transition=2[aout]");
        } else if (audioTrackIndex == 0) {
            strAudioFileter.append(";[0:a]concat=n=1:v=0:a=1[aout]");
        }

        // The video part is included only when needTranscode is set; the audio part is always
        // appended after it.
        if (needTranscode) {
            strFileterTotal.append(strArgsFileterTotal);
        }
        strFileterTotal.append(strAudioFileter);

        // The start is formatted as 00:MM:SS with zero padding; here outWidth holds the minutes
        // and outHeight the seconds. A start of 75000 ms becomes 00:01:15, and the length is given
        // in whole seconds.
        if (useTimeCut) {
            int outWidth = tranTimeCut.getStart() / 1000 / 60;
            int outHeight = tranTimeCut.getStart() / 1000 % 60;
            StringBuilder startM = new StringBuilder();
            StringBuilder startS = new StringBuilder();
            if (outWidth < 10) {
                startM.append("0");
            }
            startM.append(outWidth);
            if (outHeight < 10) {
                startS.append("0");
            }
            startS.append(outHeight);
            strArgNSStringBeginTS.append("00");
            strArgNSStringBeginTS.append(":");
            strArgNSStringBeginTS.append(startM.toString());
            strArgNSStringBeginTS.append(":");
            strArgNSStringBeginTS.append(startS.toString());
            strArgNSStringDurationS.append(tranTimeCut.getDuration() / 1000);
        }

        // Sources that report no frame rate fall back to 30.
        if (fps <= 0) {
            fps = 30;
        }
        // The bitrate is 11 percent of the frame rate times the pixel count, computed in long to
        // avoid int overflow. For example, 30 fps at 1280x720 gives 3041280.
        int bitrate = (int) ((long) fps * oriWidth * oriHeight * 11 / 100);
        LogUtil.instance().i(TAG, "outWidth = " + oriWidth + " outHeight = " + oriHeight + "  set bitrate = " + bitrate);
        strArgNSStringBitrate.append(bitrate);

        // The progress callback is registered with the native layer before the run and removed
        // from the request afterwards.
        TranscodingNative.NativeCallBack nativeCallBack = para.getOut().getCallBack();
        if (nativeCallBack != null) {
            TranscodingNative.FfmpegTranscodingInit(nativeCallBack);
        }
        // Setting the path here is what lets stopVODProcess delete the output of the run that is
        // about to start.
        outFilePath = para.getOut().getFilePath();
        String singleFile = multiFile ? null : source.getFilePaths()[0];
        String mixAudioPath = tranMixAudio == null ? null : tranMixAudio.getFilePath();
        LogUtil.instance().i(TAG, String.format(Locale.getDefault(),
                "FfmpegShortVideoProcess \nsingle file = %b \nfile name = %s \nmultiFile = %b \nmultiFile len = %d \n" +
                        "useAudioVolume = %b \nuseAudioMerge = %b \nmixAudio path = %s \nloopCount = %d \nmOutFilePath = %s \nstrArgNSStringI = %s \n" +
                        "strArgNSStringF = %s \nstrArgNSStringY = %s \nstrArgNSStringFilter = %s \n" +
                        "strArgFileterComplexTotalFile = %s \nstrArgNSStringMAP = %s \nstrArgNSStringBVB = %s \n" +
                        "strArgMergeAudioFileMapAout = %s \nstrArgNSStringCV = %s \nstrArgNSStringH264 = %s \n" +
                        "strArgNSStringPIXFMT = %s \nstrArgNSStringI420 = %s \nstrArgNSStringBV = %s \nstrArgNSStringBitrate = %s\n" +
                        "useTimeCut = %b \nstrArgNSStringSS = %s \nstrArgNSStringBeginTS = %s \nstrArgNSStringT = %s \n" +
                        "strArgNSStringDurationS = %s \ntotalDuration = %d \nneedTranscode = %b \nm_useHwEnc = %b \nm_useColourAdjust = %b \nhas_audio = %b \nmYUVCallBack = %s",
                !multiFile, singleFile, multiFile, source.getFilePaths().length, useAudioVolume, useAudioMerge, mixAudioPath, loopCount,
                outFilePath, strArgNSStringI.toString(), strArgNSStringF.toString(), strArgNSStringY.toString(), strArgFileterComplexTotalFile.toString(), strFileterTotal.toString(), strArgNSStringMAP.toString(),
                strArgNSStringBVB.toString(), strArgMergeAudioFileMapAout.toString(), strArgNSStringCV.toString(), strArgNSStringH264.toString(), strArgNSStringPIXFMT.toString(),
                strArgNSStringI420.toString(), strArgNSStringBV.toString(), strArgNSStringBitrate.toString(), useTimeCut, strArgNSStringSS.toString(), strArgNSStringBeginTS.toString(), strArgNSStringT.toString(),
                strArgNSStringDurationS.toString(), duration / 1000, needTranscode, false, effectCodec != null, true, effectCodec
        ));
        // Runs the transcode with the prepared strings, passing the duration in seconds; the fixed
        // false, null and 0 arguments fill slots that this method does not use. A nonzero result
        // is mapped to error 11 below.
        int ret = TranscodingNative.FfmpegShortVideoProcess(!multiFile, singleFile, multiFile, source.getFilePaths(), source.getFilePaths().length,
                false, null, false, null, 0,
                useAudioVolume, useAudioMerge, mixAudioPath, loopCount,
                outFilePath,
                strArgNSStringI.toString(), strArgNSStringF.toString(), strArgNSStringY.toString(), strArgFileterComplexTotalFile.toString(),
                strFileterTotal.toString(), strArgNSStringMAP.toString(), strArgNSStringBVB.toString(),
                strArgMergeAudioFileMapAout.toString(), strArgNSStringCV.toString(), strArgNSStringH264.toString(),
                strArgNSStringPIXFMT.toString(), strArgNSStringI420.toString(), strArgNSStringBV.toString(),
                strArgNSStringBitrate.toString(), useTimeCut, strArgNSStringSS.toString(), strArgNSStringBeginTS.toString(), strArgNSStringT.toString(),
                strArgNSStringDurationS.toString(), duration / 1000, needTranscode, false, effectCodec != null, true, effectCodec
        );
        if (nativeCallBack != null) {
            para.getOut().setCallBack(null);
        }
        // The caller's watermark bitmaps are recycled after the run and cannot be reused. Every
        // array entry is checked, including any that the validation loop skipped.
        if (useWaterMark) {
            for (TranWaterMark tranWaterMark : tranWaterMarks) {
                Bitmap waterMarkBitmap = tranWaterMark.getBitmap();
                if (waterMarkBitmap != null && !waterMarkBitmap.isRecycled()) {
                    waterMarkBitmap.recycle();
                }
                tranWaterMark.bitmapBuffer = null;
            }
        }
        if (useDynamicWater) {
            for (Bitmap dynamicBitmap : tranDynamicWater.getBitmapArray()) {
                if (!dynamicBitmap.isRecycled()) {
                    dynamicBitmap.recycle();
                }
            }
            tranDynamicWater.bufferArray = null;
        }
        int error;
        // A failed run leaves no partial output file behind.
        if (ret != 0) {
            File out = new File(outFilePath);
            if (out.exists()) {
                if (!out.delete()) {
                    LogUtil.instance().w(TAG, "delete " + outFilePath + " failed");
                }
            }
            LogUtil.instance().i(TAG, "doShortVideoProcess failed ret = " + ret);
            error = 11;
        } else {
            LogUtil.instance().i(TAG, "doShortVideoProcess success");
            error = 0;
        }

        return error;
    }


    /**
     * Calls the callback with one bitmap per sampled time, from the start up to the requested
     * duration. Returns 1 when not verified, 2 when no file is given, 3 when the file does not
     * exist, 4 when the file has no usable video or any step throws, and 0 otherwise. The
     * retriever is released on every path, including the early returns inside the try block.
     */
    @Override
    public int snapShot(SnapshotPara para) throws IOException {
        LogUtil.instance().i(TAG, "---------------   snapShot   ------------------ ");
        if (!lsVerify.Holder.INSTANCE.verified) {
            LogUtil.instance().e(TAG, "snapShot but not verify : ");
            return 1;
        }
        if (para == null || para.getFile() == null) {
            return 2;
        } else if (!new File(para.getFile()).exists()) {
            return 3;
        }
        LogUtil.instance().i(TAG, para.toString());

        String filePath = para.getFile();
        final int start = para.getStart();
        final int interval = para.getInterval();
        final int duration = para.getDuration();
        final int oriWidth = para.getOutWidth();
        final int oriHeight = para.getOutHeight();
        // Recorded files are sampled at the nearest sync frame; other files use the frame closest
        // to each time.
        final boolean isSDKRecord = para.isSdk_record();
        SnapshotPara.SnapshotCallback callback = para.getCallBack();

        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();

        boolean isSuccess = true;
        try {
            LogUtil.instance().i("Snapshot", "snapshoot start ");
            LogUtil.instance().i("Snapshot", String.format(Locale.getDefault(),
                    "start = %d,interval = %d,duration = %d,outWidth = %d,outHeight = %d,filePath = %s",
                    start, interval, duration, oriWidth, oriHeight, filePath));
            // Despite its name, this holds wall-clock milliseconds and is used only for the timing
            // log.
            long startTimeUs = System.currentTimeMillis();
            metadataRetriever.setDataSource(filePath);

            String hasVideo = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
            if (!"yes".equals(hasVideo)) {
                LogUtil.instance().e("Snapshot", "snapshoot file has no video");
                return 4;
            }

            String sWidth = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            int videoWidth = 0;
            if (!TextUtils.isEmpty(sWidth)) {
                videoWidth = Integer.parseInt(sWidth);
            }
            String sHeight = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            int videoHeight = 0;
            if (!TextUtils.isEmpty(sHeight)) {
                videoHeight = Integer.parseInt(sHeight);
            }

            if (videoWidth == 0 || videoHeight == 0) {
                LogUtil.instance().e("Snapshot", "snapshoot file videoWidth == 0 || videoHeight == 0");
                return 4;
            }

            // A requested size larger than the video in either direction is dropped, and a zero
            // width or height turns off scaling below.
            int tempOutWidth = oriWidth;
            int tempOutHeight = oriHeight;
            if (tempOutWidth > videoWidth || tempOutHeight > videoHeight) {
                LogUtil.instance().w("Snapshot", "outWidth > videoWidth || outHeight > videoHeight so set outWidth = 0 and outHeight = 0");
                tempOutWidth = 0;
                tempOutHeight = 0;
            }

            //videoTime ms
            String videoTime = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            LogUtil.instance().i("Snapshot", "videoTime: " + videoTime);
            // A missing duration makes parseInt throw, and the catch below turns that into code 4.
            int countDuration = Integer.parseInt(videoTime);

            // tempDuration is in microseconds and serves as the end time of sampling, not as a
            // length measured from the start. An unset or overlong duration makes it cover the
            // whole video.
            long tempDuration = duration * 1000L;
            int tempStart = start;
            int tempInterval = interval;
            if (tempStart < 0) {
                LogUtil.instance().w("Snapshot", "start < 0 so reset start = " + 0);
                tempStart = 0;
            }
            if (duration <= 0 || duration > countDuration) {
                LogUtil.instance().w("Snapshot", "duration <= 0 || duration > videoTime so set duration = " + videoTime);
                tempDuration = countDuration * 1000L;
            }
            if (tempInterval <= 0) {
                LogUtil.instance().w("Snapshot", "interval <= 0 so reset interval = " + 1000);
                tempInterval = 1000;
            }

            // A start past the end moves to one interval before the end: a 10000 ms video with a
            // start of 12000 and an interval of 1000 starts at 9000.
            if (tempStart >= countDuration) {
                tempStart = countDuration - tempInterval;
                LogUtil.instance().w("Snapshot", "start >= videoTime so reset start = " + tempStart);
            }

            long intervalUs = tempInterval * 1000;
            long startUs = tempStart * 1000L;
            // A start of 0 moves to one interval, so the first frame is never taken at time 0.
            if (startUs == 0) {
                startUs = intervalUs;
            }
            long remainingUs = tempDuration - startUs;
            // Expected frame count, rounded up and at least 1, passed to the callback as the
            // total. A 10 s video sampled every 1000 ms from 0 leaves 9000000 µs and gives 9
            // frames, at 1 s through 9 s.
            int nCountAll = (int) (remainingUs / intervalUs + (remainingUs % intervalUs == 0 ? 0 : 1));
            if (nCountAll <= 0) {
                nCountAll = 1;
            }

            int index = 0;
            int outType;
            if (isSDKRecord) {
                outType = MediaMetadataRetriever.OPTION_CLOSEST_SYNC;
            } else {
                outType = MediaMetadataRetriever.OPTION_CLOSEST;
            }
            // index counts every sampled time, so when the retriever returns no frame, the next
            // callback skips an index.
            for (long timeUs = startUs; timeUs < tempDuration; timeUs += intervalUs) {
                index++;
                Bitmap bitmap = metadataRetriever.getFrameAtTime(timeUs, outType);
                if (bitmap != null) {
                    if (tempOutWidth != 0 && tempOutHeight != 0) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        if (width > tempOutWidth || height > tempOutHeight) {
                            // Frames larger than the requested size are scaled to exactly that
                            // size, without keeping their aspect.
                            bitmap = Bitmap.createScaledBitmap(bitmap, tempOutWidth, tempOutHeight, true);
                        }
                    }

                    if (callback != null) {
                        callback.result(bitmap, index, nCountAll);
                    }
                }
            }
            long endTimeUs = System.currentTimeMillis();
            LogUtil.instance().i("Snapshot", "snapshoot end use time =  " + (endTimeUs - startTimeUs));
        } catch (Exception err) {
            LogUtil.instance().e("Snapshot", "snapshoot failed ", err);
            isSuccess = false;
        } finally {
            try {
                metadataRetriever.release();
            } catch (RuntimeException e) {
                LogUtil.instance().e("Snapshot", "snapshoot release metadataRetriever failed ", e);
            }
        }
        return isSuccess ? 0 : 4;
    }

    /**
     * Returns 1 when not verified, 5 for missing paths, 7 when a reversal is running and 6 when
     * the output file cannot be created. It returns 8 when extraction, decoding or encoder setup
     * fails, and 0 when done. Frames are decoded one group of pictures at a time into GL frame
     * buffers, then encoded in reverse order within each group, with progress reported twice per
     * frame.
     */
    @Override
    public int videoReverse(VideoReversePara para) {
        LogUtil.instance().i(TAG, "---------------   videoReverse   ------------------ ");
        if (!lsVerify.Holder.INSTANCE.verified) {
            LogUtil.instance().e(TAG, "videoReverse but not verify : ");
            return 1;
        }
        if (para == null || para.getFileInPath() == null || para.getFileOutPath() == null) {
            LogUtil.instance().e(TAG, "videoReverse videoReversePara == null or source file == null or out file == null ");
            return 5;
        }
        if (videoReversing) {
            LogUtil.instance().e(TAG, "videoReverse request cancel,videoReverse now ");
            return 7;
        }
        LogUtil.instance().i(TAG, para.toString());

        String outFile = para.getFileOutPath();
        if (!CommonUtil.createFile(null, outFile)) {
            LogUtil.instance().e(TAG, "videoReverse create out file path failed : " + outFile);
            return 6;
        }

        videoReversing = true;
        ExtractorAndDecode extractorAndDecode = new ExtractorAndDecode();
        String inFile = para.getFileInPath();
        TranscodingNative.NativeCallBack callBack = para.getCallBack();
        LogUtil.instance().i("ExtractorAndDecode", "init: " + inFile + " outFilePath: " + outFile);
        boolean initSuccess;
        // Each failed check leaves initSuccess false, which leads to cleanup and code 8 below.
        if (TextUtils.isEmpty(inFile)) {
            LogUtil.instance().e("ExtractorAndDecode", "init ExtractorAndDecode error, file is empty!");
            initSuccess = false;
        } else {
            File inputFile = new File(inFile);
            if (!inputFile.exists()) {
                LogUtil.instance().e("ExtractorAndDecode", "init ExtractorAndDecode error, file is not exists!");
                initSuccess = false;
            } else if (!inputFile.canRead()) {
                LogUtil.instance().e("ExtractorAndDecode", "init ExtractorAndDecode error, file is unable to read!");
                initSuccess = false;
            } else if (!TextUtils.isEmpty(outFile)) {
                // Setup runs in order: metadata, extractor, track selection and decoder first,
                // then an encoder sized from the metadata. Any exception along the way counts as
                // an init failure.
                try {
                    extractorAndDecode.callBack = callBack;
                    extractorAndDecode.metaData = new MediaMetadata().parse(inFile);
                    LogUtil.instance().i("ExtractorAndDecode", extractorAndDecode.metaData.toString());
                    extractorAndDecode.extractor = new MediaExtractor();
                    extractorAndDecode.extractor.setDataSource(inFile);
                    initSuccess = extractorAndDecode.selectVideoTrack();
                    if (initSuccess) {
                        extractorAndDecode.startDecoder();
                    }
                    extractorAndDecode.encoder = new VideoEncoder(outFile, false);
                    MediaMetadata.MetaData metaData = extractorAndDecode.metaData;
                    int width = metaData.width;
                    int height = metaData.height;
                    // Rotated sources are encoded at their displayed size.
                    if (metaData.rotation == 90 || metaData.rotation == 270) {
                        width = metaData.height;
                        height = metaData.width;
                    }

                    // A missing frame rate is estimated as the number of frame times divided by
                    // the duration in seconds, plus one; 300 frames in 10000 ms gives 31.
                    if (metaData.fps == 0) {
                        metaData.fps = (int) (extractorAndDecode.frameTimes.size() / (metaData.duration / 1000.0f)) + 1;
                    }
                    VideoEncoder encoder = extractorAndDecode.encoder;
                    encoder.width = width;
                    encoder.height = height;
                    encoder.frameRate = metaData.fps;
                    encoder.bitRate = metaData.bitrate;
                    extractorAndDecode.encoder.start();
                } catch (Exception e) {
                    initSuccess = false;
                }
            } else {
                LogUtil.instance().e("ExtractorAndDecode", "init ExtractorAndDecode error, outPath is empty!");
                initSuccess = false;
            }
        }
        // Any exception from release is caught and only logged, so the busy flag is always lowered
        // before 8 is returned.
        if (!initSuccess) {
            LogUtil.instance().e(TAG, "videoReverse ExtractorAndDecode init failed");
            try {
                extractorAndDecode.release();
            } catch (Exception e) {
                LogUtil.instance().w(TAG, "videoReverse release after init failure failed");
            }
            videoReversing = false;
            return 8;
        }

        // totalProgress is twice the frame count because each frame reports once when decoded and
        // once when encoded. startTimeUs is a microsecond clock value added to every encoded
        // timestamp, and durationUs comes from the selected format.
        int gopCount = extractorAndDecode.gopFrameCounts.size();
        long durationUs = extractorAndDecode.format.getLong("durationUs");
        int totalProgress = extractorAndDecode.frameTimes.size() * 2;
        long startTimeUs = System.nanoTime() / 1000L;
        int progress = 1;
        // A new frame buffer and texture is created for every frame of the group, after the
        // previous group's buffers are released.
        for (int gop = 0; gop < gopCount; gop++) {
            int frameCount = extractorAndDecode.gopFrameCounts.get(gop);
            FrameBufferQueue frameBufferQueue = extractorAndDecode.frameBufferQueue;
            frameBufferQueue.release();
            frameBufferQueue.frameBuffers = new LinkedList<>();
            for (int frame = 0; frame < frameCount; frame++) {
                int[] frameBufferIds = new int[1];
                int[] textureIds = new int[1];
                GlUtil.createFrameBuffer(frameBufferIds, textureIds, frameBufferQueue.width, frameBufferQueue.height);
                FrameBufferQueue.FrameBuffer frameBuffer = new FrameBufferQueue.FrameBuffer();
                frameBuffer.frameBufferId = frameBufferIds[0];
                frameBuffer.textureId = textureIds[0];
                frameBufferQueue.frameBuffers.add(frameBuffer);
            }
            // Seeking to the group's sync frame and flushing the decoder restarts decoding at this
            // group, and the EOF flags are cleared so input is read again.
            long gopStartTime = extractorAndDecode.gopStartTimes.get(gop);
            extractorAndDecode.extractor.seekTo(gopStartTime, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            extractorAndDecode.decoder.flush();
            extractorAndDecode.inputEOF = false;
            extractorAndDecode.outputEOF = false;
            extractorAndDecode.frameRendered = false;
            List<ExtractorAndDecode.ReverseFrame> reverseFrames = new LinkedList<>();
            // The group's timestamps are taken from the head of frameTimes and removed, so the
            // next group finds its own timestamps at the head. The copy is reversed for the
            // timestamp mapping below.
            List<Long> gopFrameTimes = new LinkedList<>(extractorAndDecode.frameTimes.subList(0, frameCount));
            extractorAndDecode.frameTimes.removeAll(gopFrameTimes);
            Collections.reverse(gopFrameTimes);
            for (int frame = 0; frame < frameCount; frame++) {
                ExtractorAndDecode.ReverseFrame reverseFrame = extractorAndDecode.new ReverseFrame();
                FrameBufferQueue.FrameBuffer renderedBuffer;
                // feed the decoder until one frame has been rendered into the frame buffer queue
                do {
                    if (!extractorAndDecode.inputEOF) {
                        // Waits up to 10 ms for an input buffer; on a timeout the loop goes on to
                        // poll output.
                        int inputBufferIndex = extractorAndDecode.decoder.dequeueInputBuffer(10000L);
                        if (inputBufferIndex >= 0) {
                            ByteBuffer inputBuffer;
                            // getInputBuffer is used from API 21 on, with the buffer array as the
                            // fallback on older devices.
                            if (CommonUtil.isApiLevelAtLeast(21)) {
                                inputBuffer = extractorAndDecode.decoder.getInputBuffer(inputBufferIndex);
                            } else {
                                inputBuffer = extractorAndDecode.decoder.getInputBuffers()[inputBufferIndex];
                            }
                            assert inputBuffer != null;
                            int sampleSize = extractorAndDecode.extractor.readSampleData(inputBuffer, 0);
                            // At end of stream, an empty buffer with the end-of-stream flag is
                            // queued so the decoder drains its remaining frames.
                            if (sampleSize <= 0) {
                                extractorAndDecode.inputEOF = true;
                                LogUtil.instance().w("ExtractorAndDecode", "decodeFrame mInputEOF: ");
                                sampleSize = 0;
                            }
                            long sampleTime = extractorAndDecode.extractor.getSampleTime();
                            int sampleFlags = extractorAndDecode.extractor.getSampleFlags();
                            if (extractorAndDecode.inputEOF) {
                                sampleFlags |= MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                            }
                            extractorAndDecode.decoder.queueInputBuffer(inputBufferIndex, 0, sampleSize, sampleTime, sampleFlags);
                            extractorAndDecode.extractor.advance();
                        } else {
                            LogUtil.instance().w("ExtractorAndDecode", "decoder dequeue input buffer error : " + inputBufferIndex);
                        }
                    }
                    renderedBuffer = null;
                    if (!extractorAndDecode.outputEOF) {
                        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                        int outputBufferIndex = extractorAndDecode.decoder.dequeueOutputBuffer(info, 10000L);
                        // The flag is cleared on each pass, so the loop repeats until a real
                        // output buffer has been released.
                        extractorAndDecode.frameRendered = false;
                        switch (outputBufferIndex) {
                            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                                LogUtil.instance().i("ExtractorAndDecode", "decode:INFO_OUTPUT_BUFFERS_CHANGED");
                                break;
                            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                                LogUtil.instance().i("ExtractorAndDecode", "decode:INFO_OUTPUT_FORMAT_CHANGED");
                                LogUtil.instance().i("ExtractorAndDecode", "decode output new format:" + extractorAndDecode.decoder.getOutputFormat().toString());
                                break;
                            case MediaCodec.INFO_TRY_AGAIN_LATER:
                                LogUtil.instance().d("ExtractorAndDecode", "decode:INFO_TRY_AGAIN_LATER");
                                break;
                            default:
                                if (outputBufferIndex >= 0) {
                                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                        LogUtil.instance().w("ExtractorAndDecode", "decodeFrame mOutputEOF: ");
                                        extractorAndDecode.outputEOF = true;
                                    }
                                    // The buffer is rendered only when it carries data; drawFrame
                                    // then takes the rendered image into the next buffer of the
                                    // frame buffer queue.
                                    extractorAndDecode.decoder.releaseOutputBuffer(outputBufferIndex, info.size != 0);
                                    extractorAndDecode.frameRendered = true;
                                    renderedBuffer = extractorAndDecode.frameBufferQueue.drawFrame();
                                } else {
                                    LogUtil.instance().e("ExtractorAndDecode", "decoder dequeue output buffer error : " + outputBufferIndex);
                                }
                                break;
                        }
                    }
                } while (!extractorAndDecode.frameRendered);
                if (renderedBuffer != null) {
                    reverseFrame.textureId = renderedBuffer.textureId;
                    reverseFrame.index = renderedBuffer.index;
                    // The decoded frame is paired with the group's timestamps in reversed order,
                    // each subtracted from the track duration.
                    reverseFrame.presentationTimeUs = durationUs - gopFrameTimes.get(frame);
                    reverseFrames.add(reverseFrame);
                }
                TranscodingNative.NativeCallBack progressCallBack = extractorAndDecode.callBack;
                if (progressCallBack != null) {
                    progressCallBack.progress(progress, totalProgress);
                }
                progress++;
            }
            // Reversing the decoded list makes the last decoded frame of the group the first one
            // encoded.
            Collections.reverse(reverseFrames);
            for (ExtractorAndDecode.ReverseFrame reverseFrame : reverseFrames) {
                extractorAndDecode.encoder.encodeFrame(reverseFrame.textureId, reverseFrame.index, reverseFrame.presentationTimeUs + startTimeUs);
                TranscodingNative.NativeCallBack progressCallBack = extractorAndDecode.callBack;
                if (progressCallBack != null) {
                    progressCallBack.progress(progress, totalProgress);
                }
                progress++;
            }
        }
        // After the last group the reversal is finished, so resources are released and the busy
        // flag is lowered.
        extractorAndDecode.release();
        videoReversing = false;

        LogUtil.instance().i(TAG, "videoReverse finished");
        return 0;
    }

    /**
     * Only drops the stored context; the verification state stays as it is, and later transcodes
     * skip effect codec setup until init is called again.
     */
    @Override
    public void unInit() {
        LogUtil.instance().i(TAG, "---------------   unInit   ------------------ ");
        context = null;
    }
}
