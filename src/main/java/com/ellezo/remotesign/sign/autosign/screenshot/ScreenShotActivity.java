/*
 * Asks the user for screen capture, then mirrors the screen into an ImageReader through a virtual
 * display sized to the screen. The first frame that arrives is saved as a PNG and passed to
 * TakePhotoAvtivity.upload. The display, projection and reader are released as soon as that frame
 * is taken, and again on destroy. Each step that fails ends with finish.
 */
package com.ellezo.remotesign.sign.autosign.screenshot;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.ellezo.remotesign.sign.photo.TakePhotoAvtivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/**
 * Takes one screenshot of the running sign ("autosign_signon") through screen capture, which the
 * user allows, and uploads it to the sign server as evidence. Refused or unavailable capture just
 * closes the screen.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenShotActivity extends Activity {

    /**
     * This code lets onActivityResult recognise the answer to the capture request.
     */
    private static final int REQUEST_CAPTURE = 1;
    private MediaProjection projection;
    private VirtualDisplay display;
    private ImageReader reader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (manager == null) {
            finish();
            return;
        }
        // The system asks the user for consent. The answer comes back in onActivityResult.
        startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // A refusal, another request code or missing data ends the screen without a screenshot.
        if (requestCode != REQUEST_CAPTURE || resultCode != RESULT_OK || data == null || manager == null) {
            finish();
            return;
        }
        projection = manager.getMediaProjection(resultCode, data);
        if (projection == null) {
            finish();
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        // The reader holds at most one image, in RGBA with four bytes per pixel, at the full
        // screen size.
        reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
        // Auto-mirror sends what the screen shows into the reader's surface, so frames arrive
        // without drawing anything.
        display = projection.createVirtualDisplay("sign-screenshot", width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.getSurface(), null, null);
        reader.setOnImageAvailableListener(r -> {
            Image image = r.acquireLatestImage();
            // No image is ready yet. The listener simply waits for the next frame.
            if (image == null) {
                return;
            }
            File file = save(image, width, height);
            image.close();
            // Releasing right after the first frame stops further frames, so only one screenshot
            // is taken.
            release();
            if (file != null) {
                TakePhotoAvtivity.upload(this, file, "screenshot", 0);
            } else {
                finish();
            }
        }, new Handler(Looper.getMainLooper()));
    }

    private File save(Image image, int width, int height) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        // Rows in the buffer can be longer than width times pixel size. With width 1080, pixel
        // stride 4 and row stride 4352, the padding is 32 bytes, so the bitmap is 1088 pixels wide
        // and is then cropped back to 1080.
        int rowPadding = plane.getRowStride() - plane.getPixelStride() * width;
        Bitmap padded = Bitmap.createBitmap(width + rowPadding / plane.getPixelStride(), height, Bitmap.Config.ARGB_8888);
        padded.copyPixelsFromBuffer(buffer);
        Bitmap bitmap = Bitmap.createBitmap(padded, 0, 0, width, height);
        // When the crop covers the whole bitmap, the same object can come back. Recycling it then
        // would lose the shot.
        if (bitmap != padded) {
            padded.recycle();
        }
        // The external cache is preferred, with the internal cache as a fallback. The name is the
        // sign number from the intent, an underscore, the current milliseconds and ".png".
        File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                getIntent().getStringExtra("autosign_signon") + "_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (Exception e) {
            // A write failure returns null, and the caller then closes the screen.
            return null;
        } finally {
            bitmap.recycle();
        }
    }

    private void release() {
        if (display != null) {
            display.release();
            display = null;
        }
        if (projection != null) {
            projection.stop();
            projection = null;
        }
        if (reader != null) {
            reader.close();
            reader = null;
        }
    }

    @Override
    protected void onDestroy() {
        // release nulls each field, so calling it again after the frame was taken does nothing.
        release();
        super.onDestroy();
    }
}
