package com.ellezo.remotesign.utils;

import com.ellezo.remotesign.bean.result.AutoSignSaveResult;
import com.ellezo.remotesign.bean.result.SignQuestionResult;

/**
 * Shared checks of the sign server's answers.
 */
public class Commons {

    /** Code of an answer refused because the login token is missing or no longer valid. */
    public static final String CODE_TOKEN_INVALID = "1002";

    /**
     * @return true when the answer says the login token is invalid, so the caller stops (the
     * token is dropped; the next sign logs in again)
     */
    public static boolean handleTokenResult(SignQuestionResult result) {
        return result != null && tokenInvalid(result.getCode());
    }

    public static boolean handleTokenResult(AutoSignSaveResult result) {
        return result != null && tokenInvalid(result.getCode());
    }

    private static boolean tokenInvalid(String code) {
        if (CODE_TOKEN_INVALID.equals(code)) {
            com.ellezo.remotesign.request.RetrofitHelper.saveToken(null);
            return true;
        }
        return false;
    }
}
