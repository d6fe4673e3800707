package com.elnoria.hschefu.oa.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.elnoria.hschefu.oa.framework.context.ContextHandler;
import com.elnoria.hschefu.oa.framework.local.Content;
import com.elnoria.hschefu.oa.framework.ui.activity.AbstractActivity;
import com.elnoria.hschefu.oa.framework.ui.fragment.AbstractFragment;
import com.elnoria.hschefu.oa.oasystem.module.business.activity.CarCameraActivity;
import com.elnoria.hschefu.oa.oasystem.module.business.activity.MaskingCameraActivity;

import java.io.File;

import me.iwf.photopicker.PhotoPicker;

/**
 * Starts the camera for the activity in front (ContextHandler.current(), or the activity of the
 * fragment in front). The photo is written to a file of the app's picture folder; the result comes
 * back to that activity under Content.Params.TAKE_PHOTO_REQUEST_CODE and galleryAddPic hands the
 * file over.
 */
public class PhotoUtil {

    private static File photoFile;

    private static File newPhotoFile(Context context) {
        File dir = new File(context.getExternalFilesDir(null), Content.Params.PICTURE_FOLDER_NAME);
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }

    public static void takePhoto() {
        Object current = ContextHandler.current();
        Context context = current instanceof Fragment ? ((Fragment) current).getActivity() : (Context) current;
        photoFile = newPhotoFile(context);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ((Activity) context).startActivityForResult(intent, Content.Params.TAKE_PHOTO_REQUEST_CODE);
    }

    /**
     * Tells the media scanner about the photo last taken, so it shows in the gallery, and returns
     * it (null when no photo was taken).
     */
    public static File galleryAddPic() {
        if (photoFile == null) return null;
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photoFile));
        ContextHandler.getApplication().sendBroadcast(scan);
        return photoFile;
    }

    /**
     * Opens the gallery picker for up to max photos; the paths come back to the activity under
     * Content.Params.PICK_PHOTO_REQUEST_CODE as the "SELECTED_PHOTOS" list.
     */
    public static void pickPhoto(int max) {
        Object current = ContextHandler.current();
        Activity activity = current instanceof Fragment ? ((Fragment) current).getActivity() : (Activity) current;
        PhotoPicker.builder()
                .setPhotoCount(max)
                .setShowCamera(false)
                .setPreviewEnabled(false)
                .start(activity, Content.Params.PICK_PHOTO_REQUEST_CODE);
    }

    /**
     * Opens the in-app camera with a guide frame: codes 0 and 1 the identity card (front, back),
     * other codes (10001 to 10004) the car shots. The photo's path comes back under
     * Content.Params.CARD_PHOTO_REQUEST_CODE as the "path" extra.
     */
    public static void takeCardPhoto(int code) {
        Object current = ContextHandler.current();
        Context context = current instanceof Fragment ? ((Fragment) current).getActivity() : (Context) current;
        File file = newPhotoFile(context);
        Uri uri = Uri.fromFile(file);
        boolean card = code == 0 || code == 1;
        if (current instanceof AbstractFragment) {
            if (card) MaskingCameraActivity.Companion.startForResult((AbstractFragment) current, file.getPath(), code, uri);
            else CarCameraActivity.Companion.startForResult((AbstractFragment) current, file.getPath(), code, uri);
        } else {
            if (card) MaskingCameraActivity.Companion.startForResult((AbstractActivity) current, file.getPath(), code, uri);
            else CarCameraActivity.Companion.startForResult((AbstractActivity) current, file.getPath(), code, uri);
        }
    }
}
