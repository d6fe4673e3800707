/*
 * Runs a portrait, full-screen camera screen that steps through a list of editable materials, one
 * photo per material, and hands each confirmed photo to MyIntentService. onResume opens the back
 * camera through initCamera and attaches it to Preview, and a handler loop, started by a one-shot
 * preview frame, keeps autofocus running. A shutter tap focuses and takes a picture; the JPEG is
 * written to the external cache, compressed with Luban and shown for review. From review, retake
 * reopens the camera, and confirm sends the path and material code on and moves to the next
 * material. A photo picked from the album goes through the same compress-and-review path.
 */
package com.ellezo.carsdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellezo.carsdk.R;
import com.ellezo.carsdk.bean.MaterialListBean;
import com.ellezo.carsdk.bean.OrderInformationBean;
import com.ellezo.carsdk.config.EllezoConfig;
import com.ellezo.carsdk.tools.MyIntentService;
import com.ellezo.carsdk.util.IntentUtil;
import com.ellezo.carsdk.util.ToastUtils;
import com.ellezo.carsdk.util.Utils;
import com.ellezo.carsdk.view.EllezoCircleTransform;
import com.ellezo.carsdk.view.Preview;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CameraActivity extends AppCompatActivity implements Camera.PreviewCallback {
    public static final String EXTRA_KEY_APP_KEY = "EXTRA_KEY_APP_KEY";
    public static final String EXTRA_KEY_IMG_CAMERA_PATH = "EXTRA_KEY_IMG_CAMERA_PATH";
    /**
     * Handler message that drives the repeating autofocus loop: onPreviewFrame and initCamera post
     * it after 100 ms, and focusCallback posts it again every 2000 ms.
     */
    private static final int MSG_AUTO_FOCUS = 100;
    private static boolean isVertical;
    String mCameraFilePath;
    String piclocalitypath;
    private Preview mPreview = null;
    private Camera mCamera = null;
    private boolean mNeedInitCameraInResume = false;
    private int mEngineContext;
    private RelativeLayout rootView;
    private ImageView mTakePhotoIv;
    private ImageView mTakeSelectIv;
    TextView mExampleTv;
    LinearLayout mBoxLin;
    TextView mTitleTv;
    TextView mRephotoGraphTv;
    TextView mAlbumTv;
    ImageView mAlbumIv;
    private int numberOfCameras;
    /**
     * Index of the back-facing camera chosen in onCreate; it stays 0 when no camera reports facing
     * back.
     */
    private int defaultCameraId;
    OrderInformationBean orderInformationBean;
    List<MaterialListBean.MaterialsList> listdatas;
    String currentCode;
    int currentpos;
    ImageView mPicIv;
    /**
     * Set while a shot is being taken or reviewed, so touches on the preview don't trigger
     * autofocus; resumeShoot and a failed compression clear it.
     */
    private boolean isRecognize = false;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUTO_FOCUS:
                    autoFocus();
                    break;
            }
        }
    };
    private Camera.AutoFocusCallback focusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Each finished focus pass schedules the next one 2 s later whether or not it
            // succeeded, so focusing repeats until the messages are removed in onDestroy;
            // autoFocus does nothing while mCamera is null.
            mHandler.sendEmptyMessageDelayed(MSG_AUTO_FOCUS, 2000);
        }
    };
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        // The preview is stopped so the shot stays frozen until resumeShoot reopens the camera.
        // Any exception here reopens the camera so that shooting can continue.
        public void onPictureTaken(final byte[] data, Camera camera) {
            try {
                Log.d("onpicturetaken size:", data.length + "");
                mCamera.stopPreview();
                recognizeCardCallBack(data);
            } catch (Exception exception) {
                exception.printStackTrace();
                resumeShoot();
            }
        }
    };
    ToneGenerator tone;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature has to run before setContentView, which comes further down in this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (android.os.Build.VERSION.SDK_INT > 11 && android.os.Build.VERSION.SDK_INT < 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions = 8;
            decorView.setSystemUiVisibility(uiOptions);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        mPreview = new Preview(this);
        // The preview fills a transparent root layout, and the inflated controls are later added
        // on top of it by addCameraUi.
        RelativeLayout rootView = new RelativeLayout(this);
        rootView.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rootView.addView(mPreview, params);
        setContentView(rootView);
        // The field must be set before initButtonGroup, because that method adds the controls to
        // this.rootView.
        this.rootView = rootView;

        initButtonGroup();

        numberOfCameras = Camera.getNumberOfCameras();

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // The loop does not break, so with several back cameras the last one found is used.
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                defaultCameraId = i;
            }
        }
        mPreview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tapping the live preview asks for a single focus pass; returning false leaves
                // the touch for other handlers.
                if (!isRecognize) {
                    if (mCamera != null) {
                        mCamera.autoFocus(null);
                    }
                }
                return false;
            }
        });
    }

    /**
     * The three bundle keys must match those read in addCameraUi; the cast throws if the given
     * list type is not Serializable.
     */
    public static void launch(Activity activity, List<MaterialListBean.MaterialsList> lists, String materialsCode, OrderInformationBean orderInformationBean) {
        Bundle bundle = new Bundle();
        bundle.putString("currentCode", materialsCode);
        bundle.putSerializable("listdatas", (Serializable) lists);
        bundle.putSerializable("OrderBean", orderInformationBean);
        IntentUtil.start_activity(activity, CameraActivity.class, bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (android.os.Build.VERSION.SDK_INT > 11 && android.os.Build.VERSION.SDK_INT < 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions = 8;
            decorView.setSystemUiVisibility(uiOptions);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
        // Opens the camera on every resume, because onPause releases it.
        initCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            Camera camera = mCamera;
            // The field is cleared before release, so handler and focus code that checks mCamera
            // for null stops touching the released camera.
            mCamera = null;
            camera.setOneShotPreviewCallback(null);
            mPreview.setCamera(null);
            camera.release();
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeMessages(MSG_AUTO_FOCUS);
        releaseCamera();
        super.onDestroy();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // This one-shot frame only serves to start the focus loop 100 ms after the first preview
        // frame arrives.
        Camera.Parameters parameters = camera.getParameters();
        parameters.getPreviewSize();

        mHandler.sendEmptyMessageDelayed(MSG_AUTO_FOCUS, 100);
    }

    private void showFailedDialogAndFinish() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog can't be cancelled, so the only way out is OK, which closes the activity.
        builder.setMessage("相机异常")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        });
        builder.create().show();
    }

    private void resumePreviewCallback() {
        if (mCamera != null)
            mCamera.setOneShotPreviewCallback(this);
    }

    private void setDisplayOrientation() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(defaultCameraId, cameraInfo);
        // The display rotation is turned into degrees so it can be subtracted from the sensor
        // mounting angle.
        int rotation = this.getWindowManager().getDefaultDisplay()
                .getRotation();
        int displayOrientation = 0;
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (Build.VERSION.SDK_INT >= 9) {
            // Adding 360 keeps the result non-negative: a sensor at 90 degrees with the display at
            // 270 gives (90 - 270 + 360) % 360 = 180, and at rotation 0 gives 90.
            displayOrientation = (cameraInfo.orientation - degrees + 360) % 360;
        }
        mCamera.setDisplayOrientation(displayOrientation);
    }

    private void autoFocus() {
        if (mCamera != null) {
            try {
                // autoFocus can throw if the camera is in a bad state; the exception is only
                // logged, and that loop pass stops here.
                mCamera.autoFocus(focusCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void takepictrueCameraTake() {

        // Blocks tap-to-focus for the whole capture, and the picture is taken once focusing ends,
        // whether focus succeeded or not.
        isRecognize = true;
        mCamera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                try {
                    mCamera.takePicture(new Camera.ShutterCallback() {
                        @Override
                        public void onShutter() {
                            // The tone generator is created on the first shutter and reused for
                            // every later beep.
                            if (tone == null) {
                                // 发出提示用户的声音
                                tone = new ToneGenerator(
                                        AudioManager.STREAM_MUSIC,
                                        ToneGenerator.MAX_VOLUME);
                            }
                            tone.startTone(ToneGenerator.TONE_PROP_BEEP);
                        }
                    }, null, pictureCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void initButtonGroup() {
        addCameraUi(this.rootView, isRecognize);
    }

    public void recognizeCardCallBack(byte[] data) {
        // Each shot gets its own file in the external cache, named by the current time in
        // milliseconds.
        File file = new File(getExternalCacheDir().getPath() + File.separator + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // 将获取过来的照片数据存放在文件中
            try {
                fileOutputStream.write(data);
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
                // When writing fails, the camera is reopened so the user can shoot again, and
                // nothing reaches compression.
                resumeShoot();
                return;
            }
            String path = file.getAbsolutePath();
            compressWithLs(new File(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            resumeShoot();
        }

    }

    public void compressWithLs(File file) {

        // Both camera shots and album picks pass through here. With Luban's ignoreBy(500), images
        // of 500 KB or less are passed through without compression.
        Luban.with(this)
                .load(file)
                .ignoreBy(500)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // On success the screen switches to review: the shutter is hidden, confirm
                        // and retake are shown, and the compressed image replaces the live
                        // preview.
                        mTakePhotoIv.setVisibility(View.GONE);
                        mTakeSelectIv.setVisibility(View.VISIBLE);
                        mRephotoGraphTv.setVisibility(View.VISIBLE);
                        // This path is what confirm sends on and what retake may delete.
                        piclocalitypath = file.getAbsolutePath();
                        Picasso.get()
                                .load("file://" + piclocalitypath)
                                .into(mPicIv);
                        mPicIv.setVisibility(View.VISIBLE);
                        mPreview.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the screen goes back to shooting; the camera is reopened only
                        // if one is currently held.
                        isRecognize = false;
                        if (mCamera != null) {
                            resumeShoot();
                        }
                        mPicIv.setVisibility(View.GONE);
                        mPreview.setVisibility(View.VISIBLE);
                        ToastUtils.custom(getString(R.string.ellezo_please_compress_imageview_error));
                    }
                }).launch();

    }

    public void addCameraUi(RelativeLayout rootView, Boolean isRecognize) {

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        final View uiLay = getLayoutInflater().inflate(
                R.layout.ellezo_car_activity_camera, null);
        // The three intent extras come from launch; the list is filtered and searched below, so it
        // must be present.
        listdatas = (List<MaterialListBean.MaterialsList>) getIntent().getSerializableExtra("listdatas");
        orderInformationBean = (OrderInformationBean) getIntent().getSerializableExtra("OrderBean");
        currentCode = getIntent().getStringExtra("currentCode");
        mTakePhotoIv = uiLay.findViewById(R.id.iv_takephoto_start);
        mTakeSelectIv = uiLay.findViewById(R.id.iv_takephoto_select);
        mExampleTv = uiLay.findViewById(R.id.tv_example);
        Toolbar toolbar = uiLay.findViewById(R.id.toolbar);
        mTitleTv = uiLay.findViewById(R.id.title_tv);
        mRephotoGraphTv = uiLay.findViewById(R.id.tv_rephotograph);
        mBoxLin = uiLay.findViewById(R.id.lin_box);
        mPicIv = uiLay.findViewById(R.id.iv_pic);
        mAlbumIv = uiLay.findViewById(R.id.iv_album);
        mAlbumTv = uiLay.findViewById(R.id.tv_album);
        mTitleTv.setText("拍摄界面");
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.ellezo_block_icon);
        // Drops materials whose edit flag is "0". Stepping i back after each removal keeps the
        // next element from being skipped: for flags [0, 0, 1], the first two are removed and the
        // third ends up at index 0.
        for (int i = 0; i < listdatas.size(); i++) {
            if ("0".equals(listdatas.get(i).getIsEdit())) {
                listdatas.remove(i);
                i--;
            }
        }

        // Starts at the material whose code was passed in; with no match, currentpos stays at its
        // default of 0.
        for (int i = 0; i < listdatas.size(); i++) {
            if (currentCode.equals(listdatas.get(i).getMaterialsCode())) {
                currentpos = i;
                break;
            }
        }
        // If filtering left the list empty, updateTitle closes the activity at once.
        updateTitle();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mTakePhotoIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the finger lifting takes the picture; returning true consumes every touch
                // on the shutter.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        try {
                            takepictrueCameraTake();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                return true;
            }
        });

        mTakeSelectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wraps the reviewed file path and the current material code in a single-entry
                // list for the service.
                List<MaterialListBean.MaterialsList> list = new ArrayList<>();
                MaterialListBean materialListBean = new MaterialListBean();
                MaterialListBean.MaterialsList materialsList = materialListBean.new MaterialsList();
                materialsList.setFileUrl(piclocalitypath);
                materialsList.setMaterialsCode(currentCode);
                list.add(materialsList);
                MyIntentService.launch(CameraActivity.this, list,orderInformationBean);
                // Moves to the next material; on the last one updateTitle finishes the activity,
                // and resumeShoot still runs afterwards.
                currentpos++;
                updateTitle();
                resumeShoot();
                mTakePhotoIv.setVisibility(View.VISIBLE);
                mTakeSelectIv.setVisibility(View.GONE);
                mPicIv.setVisibility(View.GONE);
                mRephotoGraphTv.setVisibility(View.GONE);
                mPreview.setVisibility(View.VISIBLE);
            }
        });

        mExampleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current material's remark and name with the "EXAMPLE" tag to the
                // example screen.
                LookExampleActivity.launch(CameraActivity.this, listdatas.get(currentpos).getRemark(), orderInformationBean, listdatas.get(currentpos).getMaterialsName(), "EXAMPLE");
            }
        });
        mRephotoGraphTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resumeShoot();
                mTakePhotoIv.setVisibility(View.VISIBLE);
                mTakeSelectIv.setVisibility(View.GONE);
                // The rejected file is deleted, if it lies in the cache, before the screen returns
                // to the live preview.
                File cacheDir = getExternalCacheDir();
                if (piclocalitypath != null && (piclocalitypath.startsWith(getCacheDir().getPath())
                        || cacheDir != null && piclocalitypath.startsWith(cacheDir.getPath()))) {
                    Utils.deletePath(piclocalitypath);
                }
                mPicIv.setVisibility(View.GONE);
                mRephotoGraphTv.setVisibility(View.GONE);
                mPreview.setVisibility(View.VISIBLE);
            }
        });
        mAlbumIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toPicture();
            }
        });
        mAlbumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toPicture();
            }
        });

        // This shows the newest gallery photo as a 40 dp round thumbnail on the album button. When
        // no path is found (an empty gallery: no latest photo), the button keeps its layout image.
        android.util.Pair<Long, String> latest = Utils.getLatestPhoto(this);
        // Utils.getLatestPhoto may return null, which is treated like a missing path.
        String path = latest == null ? null : latest.second;
        if (!TextUtils.isEmpty(path)) {
            Picasso.get()
                    .load("file://" + path)
                    .resize(Utils.dp2px(40, this), Utils.dp2px(40, this))
                    .transform(new EllezoCircleTransform())
                    .into(mAlbumIv);
        }
        rootView.addView(uiLay, lp);
    }

    private void toPicture() {
        Intent getAlbum = new Intent(Intent.ACTION_PICK);
        getAlbum.setType("image/*");
        // The pick result comes back to onActivityResult under REQUEST_BACK_ALBUM.
        startActivityForResult(getAlbum, EllezoConfig.REQUEST_BACK_ALBUM);

    }

    private void updateTitle() {

        // Sets the title and currentCode from the current material. Once the index passes the end,
        // for example currentpos 3 in a list of 3 after the third confirm, a toast is shown and
        // the activity finishes.
        if (currentpos < listdatas.size()) {
            mTitleTv.setText(listdatas.get(currentpos).getMaterialsName());
            currentCode = listdatas.get(currentpos).getMaterialsCode();
        } else {
            ToastUtils.custom("最后一张拍摄完成");
            finish();
        }

    }

    private void resumeShoot() {

        // Release must come before initCamera, since the same camera id is opened again and
        // opening fails while it is still held.
        isRecognize = false;
        releaseCamera();
        initCamera();
    }

    private void initCamera() {
        try {
            // If opening fails, the error dialog is shown and the preview is left without a
            // camera.
            mCamera = Camera.open(defaultCameraId);
        } catch (Exception ex) {
            ex.printStackTrace();
            showFailedDialogAndFinish();
            return;
        }
        mPreview.setCamera(mCamera);
        setDisplayOrientation();
        try {
            mCamera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first call, from onResume after onCreate, leaves the surface setup to Preview. Later
        // calls (after resumeShoot or a later resume) run Preview's surface callbacks directly
        // with the current view size and restart the focus loop.
        if (mNeedInitCameraInResume) {
            mPreview.surfaceCreated(mPreview.mHolder);
            mPreview.surfaceChanged(mPreview.mHolder, 0,
                    mPreview.mSurfaceView.getWidth(),
                    mPreview.mSurfaceView.getHeight());
            mHandler.sendEmptyMessageDelayed(MSG_AUTO_FOCUS, 100);
        }
        mNeedInitCameraInResume = true;
    }

    int[] lastout = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            if (requestCode == EllezoConfig.REQUEST_BACK_ALBUM) {
                // Turns the picked content URI into a file path through the MediaStore DATA
                // column. A null cursor, an empty cursor or a null path means no compression and
                // no review.
                Uri contentUri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(contentUri, proj,
                        null, null, null);
                String imgPath = null;
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            imgPath = cursor.getString(cursor
                                    .getColumnIndex(proj[0]));
                        }
                    } finally {
                        cursor.close();
                    }
                }
                if (imgPath != null) {
                    compressWithLs(new File(imgPath));
                }
            }
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The preview callback is cleared and the preview stopped before release, and the
            // field is nulled so later null checks skip the camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
