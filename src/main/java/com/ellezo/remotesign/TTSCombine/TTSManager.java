/*
 * Wraps one TextToSpeech engine created by startConfig, and speak works only after the engine's
 * init callback has reported success. Three volatile flags are written from both the engine's
 * callbacks and the caller, and are read through isSpeaking and isSpeakFailed. stop silences the
 * current utterance but keeps the engine. CancelTTS shuts the engine down, after which speak fails
 * until startConfig runs again.
 */
package com.ellezo.remotesign.TTSCombine;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.ellezo.remotesign.sign.autosign.QuestionPlayListener;

import java.util.Locale;

/**
 * Reads the sign questions aloud with the system's text-to-speech. isSpeaking is true from speak
 * until the utterance ends; a failed set-up or utterance is remembered (isSpeakFailed) and, when
 * asked to, reported to the listener.
 */
public class TTSManager {

    private TextToSpeech tts;
    private QuestionPlayListener listener;
    private volatile boolean ready;
    private volatile boolean speaking;
    private volatile boolean failed;

    public void startConfig(Context context, QuestionPlayListener listener) {
        this.listener = listener;
        failed = false;
        tts = new TextToSpeech(context.getApplicationContext(), status -> {
            if (status == TextToSpeech.SUCCESS) {
                tts.setLanguage(Locale.CHINESE);
                ready = true;
            } else {
                failed = true;
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                speaking = true;
            }

            @Override
            public void onDone(String utteranceId) {
                speaking = false;
            }

            @Override
            public void onError(String utteranceId) {
                speaking = false;
                failed = true;
            }
        });
    }

    public void speak(String text) {
        if (tts == null || !ready) {
            // A speak before init completes, or after CancelTTS, counts as a failure instead of
            // waiting.
            failed = true;
            return;
        }
        failed = false;
        // Set before the call, so isSpeaking is already true before the engine's onStart arrives.
        speaking = true;
        // QUEUE_FLUSH drops whatever is playing or queued, so only the newest question is read.
        // Every utterance uses the id "question".
        if (tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "question") != TextToSpeech.SUCCESS) {
            speaking = false;
            failed = true;
        }
    }

    public boolean isSpeaking() {
        return speaking;
    }

    /**
     * @param notify when the last reading failed, also tell the listener (onPlayerFailed)
     */
    public boolean isSpeakFailed(boolean notify) {
        // This check does not clear the flag; only the next speak or startConfig resets it.
        if (failed && notify && listener != null) {
            listener.onPlayerFailed();
        }
        return failed;
    }

    public void stop() {
        if (tts != null) {
            tts.stop();
        }
        speaking = false;
    }

    public void CancelTTS() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        ready = false;
        speaking = false;
    }
}
