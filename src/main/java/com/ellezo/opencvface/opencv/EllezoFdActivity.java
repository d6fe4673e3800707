/*
 * Opens the camera chosen by the intent in onResume and shows it on a full-screen SurfaceView. In
 * onPause it stops the preview and releases the camera, so the camera is held only while the
 * screen is in front. The button calls capture, which gets JPEG bytes from the camera, or from a
 * file when there is no camera, and hands them to save. If the write fails, save restarts the
 * preview and re-enables the button for another try. The surface callback and onResume both call
 * surfaceCreated, so the camera is attached whether it was opened before or after the surface
 * existed.
 */
package com.ellezo.opencvface.opencv;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Face capture: shows the camera ("FDCameraIndex" 98 front, the default; 99 rear) and, on
 * "拍照", saves the picture as a JPEG in the cache and returns result code 157 with its path under
 * "facepath". Back returns RESULT_CANCELED. With no camera, "拍照" takes the picture named by system
 * property liveness.camera, as the liveness stand-in does.
 */
public class EllezoFdActivity extends Activity implements SurfaceHolder.Callback {

    public static final int RESULT_FACE = 157;
    public static final int CAMERA_FRONT = 98;
    public static final int CAMERA_BACK = 99;

    private Camera camera;
    private SurfaceView preview;
    private Button captureBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        preview = new SurfaceView(this);
        root.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        captureBtn = new Button(this);
        captureBtn.setText("拍照");
        root.addView(captureBtn, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        preview.getHolder().addCallback(this);
        captureBtn.setOnClickListener(v -> capture());
    }

    private int cameraId() {
        // Only exactly 99 selects the rear camera. A missing extra or any other value asks for the
        // front one.
        int facing = getIntent().getIntExtra("FDCameraIndex", CAMERA_FRONT) == CAMERA_BACK
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        // When no camera faces the wanted way, the first camera (id 0) is used.
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check keeps a repeated onResume from opening a second camera. On a device with
        // no camera, camera stays null and capture takes its file path.
        if (camera == null && Camera.getNumberOfCameras() > 0) {
            try {
                camera = Camera.open(cameraId());
            } catch (RuntimeException e) {
                camera = null;
            }
            // A surface that survived the pause gets no new surfaceCreated call, so the newly
            // opened camera is attached here.
            if (camera != null && preview.getHolder().getSurface() != null
                    && preview.getHolder().getSurface().isValid()) {
                surfaceCreated(preview.getHolder());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Nulling the field makes the next onResume open the camera again.
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void capture() {
        if (camera == null) {
            // no camera on this host: as the liveness stand-in does, the face before it is the
            // picture that system property liveness.camera names (none: nothing is taken)
            File face = new File(System.getProperty("liveness.camera", ""));
            if (face.isFile()) {
                try {
                    save(java.nio.file.Files.readAllBytes(face.toPath()));
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        // The button stays disabled until save ends, so a second tap cannot call takePicture while
        // a picture is pending.
        captureBtn.setEnabled(false);
        // Only the JPEG callback is given, and its bytes go straight to save.
        camera.takePicture(null, null, (data, cam) -> save(data));
    }

    private void save(byte[] data) {
        // The external cache directory is used when available, else the internal cache. The
        // millisecond timestamp in the name gives each capture its own file.
        File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                "face" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            Intent intent = new Intent();
            intent.putExtra("facepath", file.getAbsolutePath());
            setResult(RESULT_FACE, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            // After takePicture the preview is stopped, so it is restarted before the user tries
            // again.
            if (camera != null) {
                camera.startPreview();
            }
            captureBtn.setEnabled(true);
        }
    }
}
