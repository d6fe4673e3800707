package com.ellezo.remotesign.sign.launch.view.listener;

/**
 * Told when the user has finished an input, so the screen can check whether it may go on.
 */
public interface OnInputListener {

    void onInputEnd();
}
