package com.elnoria.hschefu.staff.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elnoria.hschefu.staff.widget.ForceUpdateDialog;

public class VersionUtil {

    private static final String versionUrl = "http://app.qq.com/#id=detail&appid=YOUR_APP_ID";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the browser.
     */
    public static void skipToUpdateWeb(Context context) {
        Uri uri = Uri.parse(versionUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * @param newVer     后台版本号
     * @param lowVer     强制更新最小版本
     * @param activity   用于显示强制更新对话框, 可为 null
     * @return  false：不更新；true：更新
     */
    public static boolean checkUpdateVersion(String newVer, String lowVer, Activity activity) {
        try {
            // Versions are compared part by part, up to the length of the new version. A shorter
            // current or minimum version, or a part that is not a number, ends in the catch and
            // returns false.
            String[] newVerArray = newVer.split("\\.");
            String[] nowVerArray = HeaderUtil.getHeader().ver.split("\\.");
            String[] leastVerArray = lowVer.split("\\.");
            boolean leastDecided = false;

            for (int index = 0; index < newVerArray.length; index++) {
                int newNum = Integer.valueOf(newVerArray[index]);
                int nowNum = Integer.valueOf(nowVerArray[index]);
                int leastNum = Integer.valueOf(leastVerArray[index]);

                // Until current and minimum differ in a part, the minimum is checked before new and
                // current are compared. With a null activity the minimum is never checked.
                if (!leastDecided && nowNum < leastNum && activity != null) {
                    ForceUpdateDialog.INSTANCE.showForceUpdateDialog(activity);
                    return false;
                }
                if (nowNum != leastNum) {
                    leastDecided = true;
                }

                if (newNum < nowNum) {
                    return false;
                } else if (newNum > nowNum) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }

        // Reached when every part is equal: no update.
        return false;
    }


}
