// Stand-in for the Alibaba real-person verification SDK (com.alibaba.security.rp.RPSDK): there is no
// camera here, so, as the liveness stand-in does, the face before it is the picture named by system
// property liveness.camera. With none, start() answers, on the main thread, as if the person left the
// check without doing it: AUDIT_NOT. With one, the backend stand-in compares it with the ID photo of
// the user the verify token was issued to (and keeps the result for the status query): AUDIT_PASS or
// AUDIT_FAIL.
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

public class RPSDK {
    public enum AUDIT { AUDIT_NOT, AUDIT_IN_AUDIT, AUDIT_PASS, AUDIT_FAIL, AUDIT_EXCEPTION }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String resultCode, String resultMessage);
    }

    public static void start(String verifyToken, Context context, final RPCompletedListener listener) {
        File face = new File(System.getProperty("liveness.camera", ""));
        Handler main = new Handler(Looper.getMainLooper());
        if (!face.isFile()) {
            main.post(() -> listener.onAuditResult(AUDIT.AUDIT_NOT, "-1", "no face check on this device"));
            return;
        }
        boolean pass;
        try {
            pass = stubs.backend.Backend.rpCheck(verifyToken, Files.readAllBytes(face.toPath()));
        } catch (java.io.IOException e) {
            main.post(() -> listener.onAuditResult(AUDIT.AUDIT_EXCEPTION, "-2", e.getMessage()));
            return;
        }
        main.post(() -> listener.onAuditResult(pass ? AUDIT.AUDIT_PASS : AUDIT.AUDIT_FAIL, pass ? "1" : "2", pass ? "认证通过" : "人像比对未通过"));
    }
}
