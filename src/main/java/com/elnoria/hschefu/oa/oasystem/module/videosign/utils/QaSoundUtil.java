package com.elnoria.hschefu.oa.oasystem.module.videosign.utils;

import android.media.MediaPlayer;

import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.R;

/**
 * Reads the face-sign questions aloud: one recording per question, in the order of the question
 * pictures, and one for the closing page. A new sound stops the one still playing.
 */
public class QaSoundUtil {

    private static final int[] QUESTION_SOUNDS = new int[]{
            R.raw.qa_q1, R.raw.qa_q2, R.raw.qa_q3, R.raw.qa_q4, R.raw.qa_q5, R.raw.qa_q6,
            R.raw.qa_q7, R.raw.qa_q8, R.raw.qa_q9, R.raw.qa_q10, R.raw.qa_q11, R.raw.qa_q12
    };

    private static final QaSoundUtil INSTANCE = new QaSoundUtil();

    private MediaPlayer mPlayer;

    public static QaSoundUtil getInstance() {
        return INSTANCE;
    }

    /** index is the question's place, from 0; others play nothing. */
    public void playQuestion(int index) {
        if (index < 0 || index >= QUESTION_SOUNDS.length) {
            return;
        }
        play(QUESTION_SOUNDS[index]);
    }

    public void playEnd() {
        play(R.raw.qa_end);
    }

    private synchronized void play(int resId) {
        stop();
        MediaPlayer player = MediaPlayer.create(BaseApplication.getInstance(), resId);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                synchronized (QaSoundUtil.this) {
                    if (mPlayer == mp) {
                        mPlayer = null;
                    }
                }
                mp.release();
            }
        });
        mPlayer = player;
        player.start();
    }

    private void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
