/*
 * Holds a request code, a success flag and a Base64 string, all stored as given without checks.
 */
package com.elnoria.hschefu.oa.oasystem.model.event;

public class LivenessResultEvent {
    public int requestCode;
    public boolean isSuccess;
    public String base64;

    public LivenessResultEvent(int requestCode, boolean isSuccess, String base64) {
        this.requestCode = requestCode;
        this.isSuccess = isSuccess;
        this.base64 = base64;
    }
}
