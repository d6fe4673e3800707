package com.ellezo.remotesign.common.view;

import android.app.AlertDialog;
import android.content.Context;

import com.ellezo.remotesign.utils.RemoteSignConstants;

import java.io.File;

/**
 * The hidden log dialog of the launch screen: tells where the sign logs of the user are kept
 * (RemoteSignConstants.LOG_DIR) and how many there are.
 */
public class UploadLogDialog {

    private final AlertDialog dialog;

    public UploadLogDialog(Context context, String userName) {
        File dir = context.getExternalFilesDir(RemoteSignConstants.LOG_DIR);
        File[] logs = dir == null ? null : dir.listFiles();
        int count = logs == null ? 0 : logs.length;
        dialog = new AlertDialog.Builder(context)
                .setTitle("面签日志")
                .setMessage((userName == null ? "" : userName + "\n") + "日志目录：" + (dir == null ? "无" : dir.getAbsolutePath())
                        + "\n日志文件：" + count + " 个")
                .setPositiveButton("确定", null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
