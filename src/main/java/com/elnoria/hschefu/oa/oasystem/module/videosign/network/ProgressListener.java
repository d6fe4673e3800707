/*
 * Callback receiving a written length, a total length and a finished flag.
 */
package com.elnoria.hschefu.oa.oasystem.module.videosign.network;

public interface ProgressListener {
    void onProgress(long hasWrittenLen, long totalLen, boolean hasFinish);
}
