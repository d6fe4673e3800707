package com.qualerex.tool;

import android.content.Context;

import java.io.DataOutputStream;

/**
 * Device helpers of the video-room tools: dip to pixels, and running a shell command as root.
 */
public class AndroidTool {

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /** Runs the command through su; true when su ran it and exited with 0 (false without root). */
    public static boolean suCommand(String cmd) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(cmd + "\n");
            os.writeBytes("exit\n");
            os.flush();
            os.close();
            return process.waitFor() == 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
