/*
 * Builds a text and a hang-up button in code and places the outgoing video call only on first
 * creation. It signs out of the IM service only when the screen is really finishing, not when it
 * is recreated.
 */
package com.ellezo.remotesign.sign.videosign;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

/**
 * 视频面签: the call with the bank's agent ("call_account") for the sign "autosign_signon". It shows
 * whom it calls and ends with "挂断"; the video call to that account is placed through the call kit.
 */
public class VideoSignActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView info = new TextView(this);
        info.setGravity(Gravity.CENTER);
        info.setText("视频面签\n坐席：" + getIntent().getStringExtra("call_account")
                + "\n面签编号：" + getIntent().getStringExtra("autosign_signon"));
        root.addView(info);
        Button hangUp = new Button(this);
        hangUp.setText("挂断");
        hangUp.setOnClickListener(v -> finish());
        root.addView(hangUp);
        setContentView(root);
        // Skipped on recreation, so a rotation does not dial the agent again.
        if (savedInstanceState == null) {
            String callAccount = getIntent().getStringExtra("call_account");
            // The account is passed as both the call target and its display name, and a missing
            // extra passes null.
            AVChatKit.outgoingCall(this, callAccount, callAccount, AVChatType.VIDEO.getValue(), AVChatActivity.FROM_INTERNAL);
        }
    }

    @Override
    protected void onDestroy() {
        // A destroy for recreation keeps the login, and only a real finish signs out.
        if (isFinishing()) {
            NIMClient.getService(AuthService.class).logout();
        }
        super.onDestroy();
    }
}
