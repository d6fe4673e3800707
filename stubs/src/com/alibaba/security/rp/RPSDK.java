// Stand-in for the Alibaba real-person verification SDK (com.alibaba.security.rp.RPSDK): no face
// check can be done here, so start() answers, on the main thread, as if the person left the check
// without doing it: AUDIT_NOT. It never passes anyone.
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPSDK {
    public enum AUDIT { AUDIT_NOT, AUDIT_IN_AUDIT, AUDIT_PASS, AUDIT_FAIL, AUDIT_EXCEPTION }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String resultCode, String resultMessage);
    }

    public static void start(String verifyToken, Context context, final RPCompletedListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onAuditResult(AUDIT.AUDIT_NOT, "-1", "no face check on this device"));
    }
}
