/*
 * Wraps an action sheet with two choices, take a photo or pick from the album, and routes the
 * chosen one through a camera and storage permission request to PhotoUtil. The int fields isFront
 * and maxPhotoNum are set before show() and read only when that request succeeds, choosing the
 * camera mode or the pick limit.
 */
package com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget;

import android.content.Context;

import com.elnoria.hschefu.oa.framework.utils.PermissionUtil;
import com.elnoria.hschefu.oa.framework.utils.PhotoUtil;

public class ChoosePhotoDialog {

    private ActionSheetDialog innerDialog;

    private String[] chooseItems = new String[]{"拍照", "从手机相册选择"};

    private final int DEFAULT_MAX_PHOTO_NUM = 9;

    public ChoosePhotoDialog(Context context) {
        init(context);
    }

    int maxPhotoNum=DEFAULT_MAX_PHOTO_NUM;

    private void init(Context context) {
        innerDialog = new ActionSheetDialog(context, chooseItems, null);
        // Hides the sheet's title and turns off its layout animation.
        innerDialog.isTitleShow(false).layoutAnimation(null);
        // Kept so the anonymous permission listener below can reach this object's fields.
        final ChoosePhotoDialog dialog = this;
        innerDialog.setOnOperItemClickL((parent, view, position, id) -> {
            PermissionUtil.requestPermission(new PermissionUtil.OnPermissionListener() {
                @Override
                public void onSuccess() {
                    if (position == 0) {
                        // With -1, the default, a plain photo is taken; 0 gives takeCardPhoto(0),
                        // and any other value, for example 1 or 5, gives takeCardPhoto(1).
                        if(dialog.isFront==-1) {
                            PhotoUtil.takePhoto();
                        }else{
                            if(dialog.isFront==0){
                                PhotoUtil.takeCardPhoto(0);
                            }else{
                                PhotoUtil.takeCardPhoto(1);
                            }
                        }
                    } else if (position == 1) {
                        PhotoUtil.pickPhoto(dialog.maxPhotoNum);
                    }
                }

                @Override
                public void onFailed() {

                }
            }, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");

            // Dismisses right after the permission request is made, without waiting for its
            // result.
            dialog.innerDialog.dismiss();
        });
    }

    public int getMaxPhotoNum() {
        return maxPhotoNum;
    }

    /**
     * @param maxPhotoNum The max photo you can choose
     */
    public void setMaxPhotoNum(int maxPhotoNum) {
        // Values of zero or less are ignored, so setMaxPhotoNum(0) leaves the limit at its
        // previous value, 9 by default.
        if (maxPhotoNum > 0) {
            this.maxPhotoNum = maxPhotoNum;
        }
    }

    int isFront=-1;

    public void setIsFront(int isFront){
        this.isFront=isFront;
    }

    public void show() {
        innerDialog.show();
    }
}
