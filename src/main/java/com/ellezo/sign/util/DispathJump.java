package com.ellezo.sign.util;

import android.app.Activity;

import com.ellezo.sign.activity.BodyActivity;
import com.ellezo.sign.activity.FaceActivity;
import com.ellezo.sign.activity.PhoneVerifyActivity;
import com.ellezo.sign.entity.ElectronSignBean;

import java.util.List;

/**
 * Opens the screen of one authentication step of the queue; a step without a screen opens nothing.
 */
public class DispathJump {

    public static void jump_activity(Activity activity, String authType, List<String> authlist, ElectronSignBean electronSignBean) {
        if ("faceContrastAuth".equals(authType)) {
            FaceActivity.launch(activity, authlist, electronSignBean);
        } else if ("bodyAuth".equals(authType)) {
            BodyActivity.launch(activity, authlist, electronSignBean);
        } else if ("mobileAuth".equals(authType)) {
            PhoneVerifyActivity.launch(activity, authlist, electronSignBean);
        }
    }
}
