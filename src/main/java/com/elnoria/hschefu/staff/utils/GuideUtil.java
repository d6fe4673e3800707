/*
 * Decides which guide overlay pages a screen still needs to show, shows them once, and then
 * records that they were seen. `showDialog` passes a tag to `loadListByTag`, which resolves it
 * through `getTags` to one of the static arrays. It keeps only the entries whose key is not yet
 * false in the "guide" `SharedPreferences` file. If any remain, it opens a `GuideDialog` with them
 * and `saveShow` writes false for every key of that tag. Both methods reach the same preferences
 * file through `AppManager.getInstance()`, so a tag's pages are hidden for good once that write is
 * stored.
 */
package com.elnoria.hschefu.staff.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoria.hschefu.staff.AppManager;
import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.widget.dialog.GuideDialog;

import java.util.ArrayList;

public class GuideUtil {
    /**
     * Each entry pairs a drawable with the preferences key that records whether it has been shown,
     * plus a third int that is handed unchanged to `GuideRes`. Array order is the page order the
     * dialog receives, because `loadListByTag` keeps it.
     */
    private final static GuideDialog.GuideRes[] guideHomeRess = {
            new GuideDialog.GuideRes(R.mipmap.guide_home_1, "guide_home_1", 1),
            new GuideDialog.GuideRes(R.mipmap.guide_home_2, "guide_home_2", 1),
            new GuideDialog.GuideRes(R.mipmap.guide_home_3, "guide_home_3", 1),
            new GuideDialog.GuideRes(R.mipmap.guide_home_5, "guide_home_5", 0),
            new GuideDialog.GuideRes(R.mipmap.guide_home_6, "guide_home_6", 1),
            new GuideDialog.GuideRes(R.mipmap.guide_home_7, "guide_home_7", 1),
            new GuideDialog.GuideRes(R.mipmap.guide_home_8, "guide_home_8", 1)};
    private final static GuideDialog.GuideRes[] guideOrderCenterRess = {
            new GuideDialog.GuideRes(R.mipmap.guide_order_center_1, "guide_order_center_1", 1),
            new GuideDialog.GuideRes(R.mipmap.guide_order_center_2, "guide_order_center_2", 1),
            new GuideDialog.GuideRes(R.mipmap.guide_order_center_3, "guide_order_center_3", 1),
            new GuideDialog.GuideRes(R.mipmap.guide_order_center_4, "guide_order_center_4", 1)};
    private final static GuideDialog.GuideRes[] guideUploadRess = {
            new GuideDialog.GuideRes(R.mipmap.guide_upload_1, "guide_upload_1", 1),
            new GuideDialog.GuideRes(R.mipmap.guide_upload_2, "guide_upload_2", 1),
            new GuideDialog.GuideRes(R.mipmap.guide_upload_3, "guide_upload_3", 1)};
    private final static GuideDialog.GuideRes[] guidePullRess = {
            new GuideDialog.GuideRes(R.mipmap.guide_pull_1, "guide_pull_1", 0),
            new GuideDialog.GuideRes(R.mipmap.guide_pull_2, "guide_pull_1", 0),
            new GuideDialog.GuideRes(R.mipmap.guide_pull_3, "guide_pull_3", 0),
            new GuideDialog.GuideRes(R.mipmap.guide_pull_4, "guide_pull_4", 0)};
    private final static GuideDialog.GuideRes[] guideMessageCenterRess = {
            new GuideDialog.GuideRes(R.mipmap.guide_message_center_1, "guide_message_center_1", 0),
            new GuideDialog.GuideRes(R.mipmap.guide_message_center_2, "guide_message_center_2", 0),
            new GuideDialog.GuideRes(R.mipmap.guide_message_center_3, "guide_message_center_3", 0)};
    private final static GuideDialog.GuideRes[] guideFindRess = {
            new GuideDialog.GuideRes(R.mipmap.guide_find_1, "guide_find_1", 1),
            new GuideDialog.GuideRes(R.mipmap.guide_find_2, "guide_find_2", 1),
            new GuideDialog.GuideRes(R.mipmap.guide_find_3, "guide_find_3", 1)};
    private final static GuideDialog.GuideRes[] guideCarListRess = {
            new GuideDialog.GuideRes(R.mipmap.guide_car_list_1, "guide_car_list_1", 1)};
    private final static GuideDialog.GuideRes[] guideCarDetailRess = {
            new GuideDialog.GuideRes(R.mipmap.guide_car_detail_1, "guide_car_detail_1", 0),
            new GuideDialog.GuideRes(R.mipmap.guide_car_detail_2, "guide_car_detail_2", 0)};
    private final static GuideDialog.GuideRes[] guideCarMyRess = {
            new GuideDialog.GuideRes(R.mipmap.guide_car_my_1, "guide_car_my_1", 0)};
    private final static GuideDialog.GuideRes[] guideOrderListRess = {
            new GuideDialog.GuideRes(R.mipmap.guide_order_list_1, "guide_order_list_1", 1),
            new GuideDialog.GuideRes(R.mipmap.guide_order_list_2, "guide_order_list_2", 1)};

    /**
     * Builds a new list of the tag's entries whose keys are still unshown, in array order. It
     * never returns null.
     */
    public static ArrayList<GuideDialog.GuideRes> loadListByTag(String tag) {
        try {
            ArrayList<GuideDialog.GuideRes> list = new ArrayList<>();
            GuideDialog.GuideRes[] guideRess = getTags(tag);
            SharedPreferences share = AppManager.getInstance().getSharedPreferences("guide", Context.MODE_PRIVATE);
            for (GuideDialog.GuideRes guideRes : guideRess) {
                // A missing key defaults to true, so any page never marked counts as unshown. For
                // example, if only `guide_home_1` to `guide_home_3` are false, the list holds the
                // four entries for 5, 6, 7 and 8.
                if (share.getBoolean(guideRes.tag, true)) {
                    list.add(guideRes);
                }

            }
            return list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Marks every page of the tag as shown, including pages that were already marked.
     */
    public static void saveShow(String tag) {
        try {
            GuideDialog.GuideRes[] guideRess = getTags(tag);
            SharedPreferences.Editor editor = AppManager.getInstance().getSharedPreferences("guide", Context.MODE_PRIVATE).edit();
            for (GuideDialog.GuideRes guideRes : guideRess) {
                editor.putBoolean(guideRes.tag, false);
            }
            // `apply()` updates the in-memory preferences at once and writes to disk later, so a
            // `loadListByTag` call right after this already sees false.
            editor.apply();
        } catch (Exception e) {
            // For an unknown tag the loop over null throws here, so nothing is written.
            e.printStackTrace();
        }
    }

    /**
     * Returns the shared static array itself, so callers must only read it. It returns null for an
     * unmatched tag; a null tag throws from the String switch.
     */
    private static GuideDialog.GuideRes[] getTags(String tag) {
        switch (tag) {
            case GuiTag.GUIDE_HOME:
                return guideHomeRess;
            case GuiTag.GUIDE_ORDER_CENTER:
                return guideOrderCenterRess;
            case GuiTag.GUIDE_UPLOAD:
                return guideUploadRess;
            case GuiTag.GUIDE_PULL:
                return guidePullRess;
            case GuiTag.GUIDE_MESSAGE_CENTER:
                return guideMessageCenterRess;
            case GuiTag.GUIDE_FIND:
                return guideFindRess;
            case GuiTag.GUIDE_CAR_LIST:
                return guideCarListRess;
            case GuiTag.GUIDE_CAR_DETAIL:
                return guideCarDetailRess;
            case GuiTag.GUIDE_CAR_MY:
                return guideCarMyRess;
            case GuiTag.GUIDE_ORDER_LIST:
                return guideOrderListRess;
        }
        return null;
    }

    /**
     * Does nothing when every page of the tag is already marked or the tag is unknown.
     */
    public static void showDialog(Context mContext, String tag) {
        ArrayList<GuideDialog.GuideRes> list = loadListByTag(tag);
        if (list == null || list.size() == 0) {
            return;
        }
        new GuideDialog.Builder(mContext).setResIdS(list).create().show();
        // Runs right after `show()`, so the pages count as seen once the dialog opens, whatever
        // the user then does with it.
        saveShow(tag);
    }

    /**
     * These are the only tags `getTags` accepts. A new screen needs a constant here, an array
     * above and a matching case in `getTags`.
     */
    public final static class GuiTag {
        public final static String GUIDE_HOME = "guide_home";
        public final static String GUIDE_ORDER_CENTER = "guide_order_center";
        public final static String GUIDE_UPLOAD = "guide_upload";
        public final static String GUIDE_PULL = "guide_pull";
        public final static String GUIDE_MESSAGE_CENTER = "guide_message_center";
        public final static String GUIDE_FIND = "guide_find";
        public final static String GUIDE_CAR_LIST = "guide_car_list";
        public final static String GUIDE_CAR_DETAIL = "guide_car_detail";
        public final static String GUIDE_CAR_MY = "guide_car_my";
        public final static String GUIDE_ORDER_LIST = "guide_order_list";
    }
}
