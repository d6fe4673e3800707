package com.ellezo.remotesign.sign.autosign;

/**
 * Failures while the questions of an auto sign are read out.
 */
public interface QuestionPlayListener {

    void onPlayerFailed();

    void onNetworkError();
}
