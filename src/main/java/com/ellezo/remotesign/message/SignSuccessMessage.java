package com.ellezo.remotesign.message;

/**
 * A remote sign has ended (with its sign number); the screens of the sign flow close on it.
 */
public class SignSuccessMessage {
    private final boolean success;
    private final String signOn;

    public SignSuccessMessage(boolean success, String signOn) {
        this.success = success;
        this.signOn = signOn;
    }
}
