/*
 * Wraps a single Android Camera for video capture. It lists devices and their capability strings,
 * opens a chosen camera, applies preview format, size and frame rate, and runs a preview onto a
 * SurfaceTexture whose frames are queued for polling. The expected call order is initByDevId, then
 * startCap, then repeated getRawData calls, each returned buffer going back through releaseData,
 * then stopCap and destroy. Frames enter in onPreviewFrame under the write lock and leave through
 * getRawData, and with pre-allocated buffers they cycle back to the camera. A static lock object
 * and the static mVideoCatch reference record which instance owns the camera, and setPreviewConfig
 * uses that reference to swap the preview texture.
 */
package com.qualerex.tool;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.qualerex.tool.MeetingHelper.LOG_LEVEL;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频采集单元
 */
@SuppressLint({"NewApi", "DefaultLocale"})
@SuppressWarnings("deprecation")
public class VideoCatch implements Camera.PreviewCallback, Camera.AutoFocusCallback {

    private static final String TAG = "VideoCatch";

    // Set by lock() and cleared by unlock(), so it refers to the instance that last claimed the
    // camera, or null when none holds it.
    private static VideoCatch mVideoCatch;
    // Monitor guarding mVideoCatch and mCameraLocker; lock() waits on it and unlock() notifies it.
    private static Object mCameraLock = new Object();
    // toString() of the owning instance; null or empty means no instance holds the camera.
    private static String mCameraLocker = null;
    private static final int MAGIC_TEXTURE_ID = 10;
    // Camera fps ranges are expressed in frames per second times 1000, so 15 fps appears as 15000;
    // this converts between the two.
    private static final int RATE_SCALE = 1000;
    // Fallback texture created once at class load and shared by every instance whenever no live
    // texture is configured.
    private static final SurfaceTexture DEFAULT_SURFACE_TEXTURE = new SurfaceTexture(MAGIC_TEXTURE_ID);
    /**
     * 更换预览的SurfaceTexture并重新开始预览, 无效时使用默认的SurfaceTexture
     */
    public static synchronized Camera.Size setPreviewConfig(PreviewConfig config) {
        // Holding mCameraLock keeps lock() and unlock() from replacing mVideoCatch while the swap
        // runs.
        synchronized (mCameraLock) {
            if (mVideoCatch == null)
            {
                Log.i(TAG, "setPreviewTexture mVideoCatch is null");
                return null;
            }

            // A null config is allowed and simply leads to the default texture below.
            SurfaceTexture surface = config == null ? null : config.previewTexture;

            // While no preview runs, the config is not stored and null is returned, so startCap
            // will not see a config passed in at this point.
            if (mVideoCatch.mBPreview == false)
            {
                return null;
            }
            else
            {
                try {
                    // The running preview and its frame callback are stopped before the texture is
                    // switched; startPreview registers the callback again.
                    mVideoCatch.stopCap();
                    if(surface == null || surface.isReleased()){
                        surface = DEFAULT_SURFACE_TEXTURE;
                    }
                    // mPreviewConfig is assigned before startPreview because startPreview reports
                    // the new size to whatever config is current.
                    PreviewConfig oldConfig = mPreviewConfig;
                    mPreviewConfig = config;
                    Camera.Size size = mVideoCatch.startPreview(surface);
                    // Kept only if the preview restarts, so a later startCap reuses this
                    // texture. On failure the previous config stays and its preview restarts.
                    if (size == null) {
                        mPreviewConfig = oldConfig;
                        SurfaceTexture oldSurface = oldConfig == null ? null : oldConfig.previewTexture;
                        if(oldSurface == null || oldSurface.isReleased()){
                            oldSurface = DEFAULT_SURFACE_TEXTURE;
                        }
                        // The caller still receives null even when this restart on the old texture
                        // succeeds.
                        mVideoCatch.startPreview(oldSurface);
                    }
                    return size;
                }
                catch(Exception ex){

                }
            }
        }
        // Reached only through the catch, since every other path has already returned.
        return null;
    }

    // When false, rotateDegree reports 0 whatever the display rotation.
    public static boolean mBSupportPortrait = true;     // 是否支持竖屏

    // Time getRawData last delivered a frame. Zero after a preview start or stop, which disables
    // stall detection until the first frame is taken.
    private long mLastDataTime = 0;

    // Callers can subclass this and override onPreviewSizeChanged to learn the preview size each
    // time a preview starts successfully.
    public static class PreviewConfig {
        /**
         * 预览使用的SurfaceTexture, 为空或已释放时使用默认的SurfaceTexture
         */
        public SurfaceTexture previewTexture = null;

        /**
         * Called by startPreview after the preview is running, with the size read from the camera
         * parameters; the default does nothing.
         */
        protected void onPreviewSizeChanged(Size size){

        }
    }

    // One frame buffer waiting in the queue for getRawData.
    private class FrameData {
        byte[] data = null;
    }

    // Static and shared by all instances: startCap takes its texture from here and startPreview
    // notifies it of the size.
    public static PreviewConfig mPreviewConfig;

    /**
     * 枚举所有视频设备
     *
     * @return 设备编号:设备名;设备编号:设备名
     */
    public static String EnumerateDeviceNames() {
        // Two cameras, back at index 0 and front at index 1, give
        // "0:CAMERA_FACING_BACK;1:CAMERA_FACING_FRONT;"; with no cameras the result is the empty
        // string.
        int num = Camera.getNumberOfCameras();

        StringBuffer strDevs = new StringBuffer("");
        if (num > 0) {
            for (int i = 0; i < num; i++) {
                Camera.CameraInfo ci = new Camera.CameraInfo();
                Camera.getCameraInfo(i, ci);

                String facing = i + "";
                String strname = getDevName(ci.facing);
                strDevs.append(facing).append(":").append(strname).append(";");
            }
        }

        return strDevs.toString();
    }

    // Opens the device without claiming ownership through lock(), reads its capabilities and
    // releases it at once. Returns "" when the camera cannot be opened within its 15 attempts.
    public static String GetDeviceCapabilities(int nDeviceIndex) {
        Camera camera = null;
        String strCap = "";
        try {
            camera = openCamera(nDeviceIndex, 15);
            if (camera != null) {
                strCap = CameraDeviceCapabilities(camera);
                closeCamera(camera);
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strCap;
    }

    // Builds one "width:height:format:fps;" entry per distinct whole-fps maximum for each preview
    // size. A size of 640x480 in format f with ranges 15000-15000 and 7500-30000 yields
    // "640:480:f:15;" and "640:480:f:30;", in HashSet order.
    private static String CameraDeviceCapabilities(Camera camera) {
        if (camera == null) {
            return "";
        }
        StringBuffer strCaps = new StringBuffer("");
        try {
            Parameters parameters = camera.getParameters();
            List<Integer> vecformats = parameters.getSupportedPreviewFormats();
            for (Integer nformat : vecformats) {
                try {
                    parameters.setPreviewFormat(nformat);
                    parameters = camera.getParameters();
                } catch (Exception e) {
                }

                List<Size> vecRes = parameters.getSupportedPreviewSizes();
                for (Size res : vecRes) {
                    try {
                        parameters.setPreviewSize(res.width, res.height);
                        parameters = camera.getParameters();
                    } catch (Exception e) {
                    }

                    List<int[]> vecfps = parameters.getSupportedPreviewFpsRange();
                    StringBuilder sbfs = new StringBuilder();

                    // The set removes duplicates, so two ranges with the same maximum produce a
                    // single entry.
                    Set<Integer> setFrameRate = new HashSet<Integer>();
                    for (int i = 0; i < vecfps.size(); i++) {
                        int[] fps = vecfps.get(i);
                        // Only the upper bound counts, truncated to whole frames: 7500-30000 gives
                        // 30 and 14000-14999 gives 14.
                        int nRate = fps[1] / RATE_SCALE;
                        setFrameRate.add(nRate);
                        sbfs.append(fps[0]);
                        sbfs.append("-");
                        sbfs.append(fps[1]);
                        sbfs.append(" ");
                    }

                    for (Integer rate : setFrameRate) {
                        strCaps.append(res.width).append(":")
                                .append(res.height).append(":")
                                .append(nformat).append(":")
                                .append(rate.intValue()).append(";");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strCaps.toString();
    }

    // Claims camera ownership for this instance. If another owner is recorded, it waits once for
    // up to 5 seconds for unlock()'s notify and then records itself as owner.
    private void lock(){
        long time = System.currentTimeMillis();

        synchronized (mCameraLock) {
            if(!TextUtils.isEmpty(mCameraLocker)){
                try {
                    // 最多等待5秒
                    mCameraLock.wait(5000);
                } catch (Exception e) {
                    MeetingHelper.javaLog(LOG_LEVEL.DEBUG, TAG + " lock ex:" + e.getMessage());
                    e.printStackTrace();
                    // On interruption, ownership is not recorded and mVideoCatch keeps its
                    // previous value.
                    return;
                }
            }
            mCameraLocker = this.toString();
            mVideoCatch = this;
        }

        MeetingHelper.javaLog(LOG_LEVEL.DEBUG, TAG
                + " lock success, time:" + (System.currentTimeMillis() - time) );
    }

    // Only the recorded owner can clear ownership; a call from any other instance, or when no
    // owner is set, does nothing.
    private void unlock(){
        long time = System.currentTimeMillis();

        synchronized (mCameraLock) {
            if(TextUtils.isEmpty(mCameraLocker)) {
                return;
            }

            if(!mCameraLocker.equals(this.toString())){
                return;
            }

            mCameraLocker = null;
            mVideoCatch = null;

            try {
                // Wakes any instance waiting in lock() for the camera.
                mCameraLock.notifyAll();
            } catch (Exception e) {
                e.printStackTrace();
                MeetingHelper.javaLog(LOG_LEVEL.DEBUG, TAG + " unlock ex:" + e.getMessage());
            }
        }

        MeetingHelper.javaLog(LOG_LEVEL.DEBUG, TAG +
                " unlock success, time:" + (System.currentTimeMillis() - time) );
    }

    // Uses the camera this instance already has open; returns "" when none is open.
    public String GetDeviceCapabilities() {
        return CameraDeviceCapabilities(mCamera);
    }

    // Device 0 maps to "/dev/video0". Returns true at once if that node is already readable and
    // writable; otherwise it passes a chmod 666 command to AndroidTool.suCommand and returns its
    // result.
    static boolean VideoRoot(int dev) {
        String strDevName = "/dev/video" + dev;
        // 设备已有读写权限时无需修改权限
        File f = new File(strDevName);
        if (f.canWrite() && f.canRead()) {
            return true;
        }

        String strCmd = "chmod 666 " + strDevName;
        return AndroidTool.suCommand(strCmd);
    }

    // The sensor orientation is reduced to quarter turns, so 180 gives 2. The result is the XOR of
    // "sensor mounted at 180" and "display at ROTATION_180 or ROTATION_270". For example, a sensor
    // at 180 with ROTATION_0 gives true, and the same sensor with ROTATION_180 gives false.
    public boolean bNeedUpsideDown() {
        WindowManager wm = (WindowManager) MeetingHelper.getInstance().GetAppContext().getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();
        int nCameraRotation = mCameraInfo != null ? mCameraInfo.orientation % 360 / 90 : 0;
        boolean bNeedUpsideDown = nCameraRotation == 2;

        boolean bPhoneUpsideDown = rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270;
        return bNeedUpsideDown != bPhoneUpsideDown;
    }

    // 当前是否是前置摄像头
    public boolean isFacingFront() {
        // Reads mCameraInfo, which is set only after a successful initByDevId.
        return mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    // 根据屏幕的旋转角度获取需要旋转的角度
    public int rotateDegree() {
        // Combines sensor orientation with display rotation. A front sensor at 270 with the
        // display at 90 gives (270+90)%360 = 0. A back sensor at 90 with the display at 270 gives
        // (90-270+360)%360 = 180. Unlike updateRotation, no mirror compensation is applied here.
        if (!mBSupportPortrait) {
            return 0;
        }
        Camera.CameraInfo info = mCameraInfo;

        WindowManager wm = (WindowManager) MeetingHelper.getInstance().GetAppContext().getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            default:
                degrees = 0;
                break;
        }
        // 前置摄像头旋转的角度
        if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
            int rotate = (info.orientation + degrees) % 360;
            return rotate;
        } else { // back-facing
            int rotate = (info.orientation - degrees + 360) % 360;
            return rotate;
        }
    }

    // Applies settings in three stages: size and format, then the best fps range, then the legacy
    // frame-rate call if the range failed. A size or format failure returns false before any saved
    // value changes.
    public boolean updateFrameInfo(int nrate, int nformat, int nWidth, int nHeight) {
        if (mCamera == null) {
            return false;
        }
        try {
            Camera.Parameters param = mCamera.getParameters();
            param.setPreviewSize(nWidth, nHeight);
            param.setPreviewFormat(nformat);
            mCamera.setParameters(param);
        }
        catch(Exception ex){
            return false;
        }
        // These are saved only after the camera accepted them, so resetPreview replays values the
        // camera took.
        preFormat = nformat;
        preWidth = nWidth;
        preHeight = nHeight;

        boolean bSetFrameRateSuccess = false;

        try {
            //设置帧率设定
            Camera.Parameters param = mCamera.getParameters();
            // A request of 15 fps becomes 15000, matching the units of the supported ranges.
            int nRateScale = nrate * RATE_SCALE;

            List<int[]> vecFrameRates = param.getSupportedPreviewFpsRange();
            List<int[]> vecHeighSmaperRate = new ArrayList<int[]>();

            for (int[] frameRate : vecFrameRates) {
                Log.i(TAG, "updateFrameInfo previewFrameRates:" + frameRate[0] + "-" + frameRate[1]);
                // Candidates are ranges whose maximum reaches the requested rate.
                if (frameRate[1] >= nRateScale) {
                    vecHeighSmaperRate.add(frameRate);
                }
            }

            // With ranges 15000-15000, 7500-30000 and 30000-30000 and a request of 20, both
            // 30000-max ranges qualify and the first, 7500-30000, is kept because no candidate has
            // a strictly lower maximum. With a request of 60 nothing qualifies, and the earliest
            // range with the highest maximum is chosen. An empty list throws here, and the catch
            // sends control to the fallback.
            int[] fpsRange = vecFrameRates.get(0);
            if (vecHeighSmaperRate.size() > 0) {
                fpsRange = vecHeighSmaperRate.get(0);
                for (int i = 0; i < vecFrameRates.size(); i++) {
                    int[] nRange = vecFrameRates.get(i);
                    if (nRange[1] >= nRateScale && nRange[1] < fpsRange[1]) {
                        fpsRange = nRange;
                    }
                }
            } else {
                for (int i = 0; i < vecFrameRates.size(); i++) {
                    int[] nRange = vecFrameRates.get(i);
                    if (nRange[1] > fpsRange[1]) {
                        fpsRange = nRange;
                    }
                }
            }
            param.setPreviewFpsRange(fpsRange[0], fpsRange[1]);

            mCamera.setParameters(param);
            MeetingHelper.javaLog(LOG_LEVEL.DEBUG, TAG +
                    " setPreviewFpsRange:" + fpsRange[0] + "-" + fpsRange[1] );
            bSetFrameRateSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        //如果设置失败尝试旧的设置方法
        if(!bSetFrameRateSuccess){
            try {
                Camera.Parameters param = mCamera.getParameters();
                param.setPreviewFrameRate(nrate);
                mCamera.setParameters(param);
                MeetingHelper.javaLog(LOG_LEVEL.DEBUG, TAG +
                        " setPreviewFrameRate:" + nrate );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Saved even if both rate attempts failed, so resetPreview requests the same rate again.
        preRate = nrate;

        // Only the format decides the result; a frame-rate failure alone still returns true.
        if(mCamera.getParameters().getPreviewFormat() != nformat) {
            return false;
        }
        return true;
    }

    public boolean startCap(int nrate, int nformat, int nWidth, int nHeight) {
        try {
            // Any running preview is stopped first, so the parameters below are changed with the
            // preview halted.
            stopCap();

            if (mCamera == null) {
                return false;
            }

            StringBuffer sb = new StringBuffer();
            sb.append("startCap ").append(" rate:").append(nrate).
                    append("  format:").append(nformat).append("  width:").append(nWidth).append("  height:").append(nHeight);
            MeetingHelper.javaLog(LOG_LEVEL.DEBUG, TAG + " " + sb.toString());

            //更改帧格式_分辨率_帧率
            if (!updateFrameInfo(nrate, nformat, nWidth, nHeight)) {
                return false;
            }

            // The configured texture is used only while it is non-null and not released; otherwise
            // the shared default is used.
            SurfaceTexture surface = DEFAULT_SURFACE_TEXTURE;
            if(mPreviewConfig != null && mPreviewConfig.previewTexture != null
                    && !mPreviewConfig.previewTexture.isReleased()){
                surface = mPreviewConfig.previewTexture;
            }

            // Called here for its log output; the returned JSON is not used.
            getLocalVideoParams();

            Camera.Size size = startPreview(surface);
            return size != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 开始预览
     */
    private Camera.Size startPreview(SurfaceTexture surfaceTexture){
        // Starts the preview in a fixed order: reset the queue, set focus, register the callback
        // (which also supplies buffers), fix the display rotation, attach the texture, start, then
        // reset the stall and fps state. Any exception returns null, which startCap and
        // setPreviewConfig treat as failure.
        try{
            Camera.Size size = null;

            //获取预览分辨率
            Camera.Parameters param = mCamera.getParameters();
            size = param.getPreviewSize();

            // Drops frames left over from a previous session before new ones arrive.
            if(mBUseBuffers) {
                initFrameData();
            }

            setFocusMode(mCamera);
            // With buffers enabled, registering the callback also hands PRE_DATA_COUNT fresh
            // buffers to the camera.
            setPreviewCallback(this);

            updateRotation();

            //设置SurfaceTexture
            mCamera.setPreviewTexture(surfaceTexture);
            //开始预览
            mCamera.startPreview();
            Log.i(TAG, "startPreview surfaceTexture:"+surfaceTexture);

            //设置开始预览
            mBPreview = true;
            // Clearing this keeps getRawData from treating the wait for the first frame as a
            // stall.
            mLastDataTime = 0;
            clearCountFps();

            //开启自动对焦
            mCamera.autoFocus(this);
            // The config is told the size after the preview has started, so it sees the size
            // actually in effect.
            if(mPreviewConfig != null) {
                mPreviewConfig.onPreviewSizeChanged(size);
            }
            return size;
        } catch (Exception e) {
            return null;
        }
    }

    // Empties the frame queue under the write lock. The dropped buffers are not returned to the
    // camera, and setPreviewCallback supplies new ones each time it registers.
    private void initFrameData(){
        mBuffersLock.writeLock().lock();
        mFrameDatas.clear();
        mBuffersLock.writeLock().unlock();
    }

    // Sets the on-screen preview angle. A front sensor at 270 with the display at 0 gives 270,
    // which becomes (360-270)%360 = 90 after mirroring. A back sensor at 90 with the display at 90
    // gives 0.
    private void updateRotation() {
        try{
            // 校准预览显示角度
            if(mCamera == null || mCameraInfo == null){
                return;
            }

            WindowManager wm = (WindowManager) MeetingHelper.getInstance().GetAppContext().getSystemService(
                    Context.WINDOW_SERVICE);
            int rotation = wm.getDefaultDisplay().getRotation();

            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                default:
                    degrees = 0;
                    break;
            }

            int result;
            if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (mCameraInfo.orientation + degrees) % 360;
                result = (360 - result) % 360; // compensate the mirror
            } else { // back-facing
                result = (mCameraInfo.orientation - degrees + 360) % 360;
            }
            mCamera.setDisplayOrientation(result);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    // Detaches the callback before stopping the preview. The flags are cleared even if stopping
    // threw or no camera is open, so isRunning reports false afterwards, and addCallbackBuffer
    // stops passing buffers to the camera.
    public void stopCap() {
        try {
            //停止捕获_SurfaceTexture
            if (mCamera != null && mBPreview) {
                setPreviewCallback(null);
                mCamera.stopPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBPreview = false;
        mBPreviewCallback = false;
        mLastDataTime = 0;
    }

    // Releases the camera on garbage collection if destroy was not called; any exception is
    // ignored.
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        try {
            destroy();
        } catch (Exception e) {
        }
    }

    // Safe to call again: with no camera open it still clears the device info and saved zoom
    // values and gives up ownership.
    public void destroy() {
        if (mCamera != null) {
            stopCap();
            closeCamera(mCamera);
        }

        mCamera = null;
        mCameraInfo = null;
        preParams.clear();
        unlock();
    }

    public boolean isRunning() {
        return mBPreview;
    }

    // Index of the last successful initByDevId, which resetPreview reopens.
    private int mDevId = -1;
    // Settings last applied by updateFrameInfo, replayed by resetPreview.
    private int preRate = 15;
    private int preFormat = -1;
    private int preWidth = 0;
    private int preHeight = 0;
    // Parameters set successfully through setLocalVideoParam, keyed as passed in; cleared by
    // destroy.
    private HashMap<String, String> preParams = new HashMap<String, String>();
    private Camera mCamera = null;
    // 帧缓存的读写锁
    private ReentrantReadWriteLock mBuffersLock = new ReentrantReadWriteLock();

    // Number of buffers handed to the camera each time a callback is registered.
    private static final int PRE_DATA_COUNT = 4;
    // 是否使用预分配的回调缓存
    private boolean mBUseBuffers = true;
    // FIFO of frames waiting for getRawData; onPreviewFrame keeps it at no more than two entries.
    private LinkedList<FrameData> mFrameDatas = new LinkedList<FrameData>();

    // 是否已经开始采集数据
    private boolean mBPreview = false;
    // True while a frame callback is registered; buffers go back to the camera only while it is
    // set.
    private boolean mBPreviewCallback = false;
    private Camera.CameraInfo mCameraInfo = null;

    // For one specific OEM key, frames use the plain preview callback instead of recycled buffers.
    public VideoCatch() {
        mBPreview = false;
        mCamera = null;

        if ("BEXA".equals(MeetingHelper.getInstance().GetOemKey())) {
            mBUseBuffers = false;
        }

        Context context = MeetingHelper.getInstance().GetAppContext();
        mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        mAppPackageName = context.getPackageName();
    }

    // 开启采集设备_设备索引
    private static Camera openCamera(int camIdx, int nTry) {
        Camera camera = null;
        int tryCnt = 0;
        while (true) {
            try {
                camera = android.hardware.Camera.open(camIdx);
                break;
            } catch (Exception e) {
                Log.i(TAG, "openCamera fail");
            }
            tryCnt ++;
            if (tryCnt < nTry) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    camera = null;
                    break;
                }
            } else
            {
                camera = null;
                break;
            }
        }
        MeetingHelper.javaLog(LOG_LEVEL.DEBUG, TAG +
                " openCamera tryCount:" + tryCnt + " rslt:" + (camera != null));
        return camera;
    }

    // 关闭采集设备
    private static void closeCamera(Camera camera) {
        if (camera == null) {
            return;
        }

        try {
            camera.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Reads the camera info before opening. Success depends only on the camera opening, since
    // initDevParameters ignores its own failure. On success, ownership is claimed via lock(),
    // which can block for up to 5 seconds.
    public boolean initByDevId(int nDeviceIndex) {
        MeetingHelper.javaLog(LOG_LEVEL.DEBUG, TAG + " initByDevId:"+nDeviceIndex);
        CameraInfo camInfo = new CameraInfo();
        Camera.getCameraInfo(nDeviceIndex, camInfo);
        mCamera = openCamera(nDeviceIndex, 15);
        boolean bResult = initDevParameters();
        if(bResult){
            mCameraInfo = camInfo;
            mDevId = nDeviceIndex;
            lock();
        }
        MeetingHelper.javaLog(LOG_LEVEL.DEBUG, TAG + " initByDevId:" + nDeviceIndex
                + " rslt:" + bResult + " mCamera:" + mCamera);
        return bResult;
    }

    private boolean initDevParameters() {
        if (mCamera == null) {
            return false;
        }

        try {
            Camera.Parameters param = mCamera.getParameters();
            // Failure of this vendor key is ignored; initialization still reports success.
            param.set("orientation", "landscape");
            mCamera.setParameters(param);
        } catch (Exception e) {
        }
        return true;
    }


    /**
     * 必须设置回调才可以获取数据
     */
    private void setPreviewCallback(Camera.PreviewCallback previewCallback){
        // Runs under the write lock so the callback, the buffer supply and the frame queue change
        // together with respect to onPreviewFrame and getRawData.
        if (mCamera == null) {
            return;
        }

        mBuffersLock.writeLock().lock();

        mBPreviewCallback = previewCallback != null;
        if(mBUseBuffers) {
            mCamera.setPreviewCallbackWithBuffer(previewCallback);

            if(mBPreviewCallback) {
                Parameters param = mCamera.getParameters();
                Size s = param.getPreviewSize();
                // Each buffer holds one full frame: 640x480 in a 12-bit-per-pixel format gives
                // 640*480*12/8 = 460800 bytes.
                int nBufLen = s.width * s.height
                        * ImageFormat.getBitsPerPixel(param.getPreviewFormat()) / 8;
                for (int i = 0; i < PRE_DATA_COUNT; i++) {
                    addCallbackBuffer(new byte[nBufLen]);
                }
            }
        }
        else {
            mCamera.setPreviewCallback(previewCallback);
        }

        mBuffersLock.writeLock().unlock();

        // The write lock is reentrant, but it is already released here; initFrameData takes it
        // again itself.
        initFrameData();
    }

    // Frames from getRawData are handed back here. The buffer reaches the camera only while
    // buffers are used and a callback is registered; otherwise it is dropped.
    void releaseData(byte[] buf){
        addCallbackBuffer(buf);
    }

    // Returns the oldest queued frame, or null when not previewing or none is waiting. If no frame
    // has been delivered for over a second, it retries startPreview at most once per second while
    // the app is in the foreground. For example, with the last frame at t=5000, a poll at 5800
    // does nothing, and one at 6100 restamps and restarts.
    public byte[] getRawData() {
        byte[] data = null;
        mBuffersLock.readLock().lock();

        boolean bReset = false;
        if(!mBPreview){
            // nop
        }
        else {
            FrameData frameData = mFrameDatas.pollFirst();
            if(frameData != null) {
                data = frameData.data;

                mLastDataTime = System.currentTimeMillis();
            }
            else if(mLastDataTime <= 0 || System.currentTimeMillis() - mLastDataTime < 1000) {
            }
            else {
                // 超过1秒没有数据, 在前台时重新开始预览
                mLastDataTime = System.currentTimeMillis();

                if(isAppBackground()) {

                }
                else try{
                    mCamera.startPreview();
                }
                catch (Exception e){
                    bReset = true;
                }
            }
        }

        mBuffersLock.readLock().unlock();

        // The rebuild runs after the read lock is released, because a ReentrantReadWriteLock
        // cannot upgrade a held read lock, and destroy and startCap take the write lock.
        if(bReset){
            resetPreview();
        }
        return data;
    }

    // The saved parameters are copied first because destroy clears preParams. It then reopens the
    // same device, restarts with the saved settings and replays each saved parameter, stopping at
    // the first failure.
    private void resetPreview(){
        HashMap<String, String> param = new HashMap<String, String>();
        param.putAll(preParams);

        destroy();
        if(!initByDevId(mDevId)){
            Log.d(TAG, "reset camera initByDevId fail");
            return;
        }

        if(!startCap(preRate, preFormat, preWidth, preHeight)){
            Log.d(TAG, "reset camera startCap fail");
            return;
        }

        for(String key: param.keySet()){
            String value = param.get(key);
            setLocalVideoParam(key, value);
        }
    }

    /**
     * 先进先出的原则,预览数据被设置了缓存,所以需要再用完之后,调用一下{@link #releaseData(byte[])},归还数据
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // When two frames are already waiting, the oldest is dropped and its buffer returned to
        // the camera, so the consumer always gets recent frames and the queue never exceeds two.
        mBuffersLock.writeLock().lock();

        int size = mFrameDatas.size();
        if(size >= 2){
            // 该帧抛弃,并且归还缓存
            FrameData frameData = mFrameDatas.pollFirst();
            addCallbackBuffer(frameData.data);
        }

        FrameData frameData = new FrameData();
        frameData.data = data;
        mFrameDatas.add(frameData);

        mBuffersLock.writeLock().unlock();

        // Counted outside the lock, since only this callback touches the fps fields after a start.
        countFps();
    }

    // Buffers are ignored when recycling is off, when the buffer is null, or when no callback is
    // registered.
    private void addCallbackBuffer(byte[] buffer){
        if(!mBUseBuffers){
            return;
        }

        if(buffer == null){
            return;
        }
        if(mBPreviewCallback) {
            mCamera.addCallbackBuffer(buffer);
        }
    }

    private int mFpsCount = 0;
    private long mTime = 0;
    private void clearCountFps(){
        mFpsCount = 0;
    }
    // Logs the average over windows of about 3 seconds using integer division: 90 frames logs 30.
    // The frame that closes a window resets the count without being counted, and the next frame
    // opens a new window.
    private void countFps(){
        if(mFpsCount == 0){
            mTime = System.currentTimeMillis();
            mFpsCount ++;
        }
        else{
            if(System.currentTimeMillis() - mTime >= 3000){
                MeetingHelper.javaLog(LOG_LEVEL.DEBUG, TAG + " countFps:" + mFpsCount/3);
                mFpsCount = 0;
            }
            else{
                mFpsCount ++;
            }
        }
    }

    // Reapplies flash-off and continuous-video focus, resumes the preview and cancels the one-shot
    // focus request; errors are only logged.
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        try{
            setFocusMode(camera);
            camera.startPreview();
            camera.cancelAutoFocus();
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    // Turns the flash off and selects continuous video focus; if the camera rejects these
    // settings, the failure is ignored.
    private void setFocusMode(Camera camera){
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            camera.setParameters(parameters);
        }
        catch(Exception ex){
        }
    }

    // Key used both in the JSON from getLocalVideoParams and as the key accepted by
    // setLocalVideoParam.
    public static final String PARAM_ZOOM = "zoom";

    /**
     * 获取支持的参数选项
     */
    public String getLocalVideoParams(){
        // Returns JSON such as {"zoom":[100,150,200]} with the ratios from getZoomRatios. It
        // returns "{}" when there are no ratios, and "" when no camera is open or an exception
        // occurs.
        String result = "";
        if (mCamera == null) {
            CRLog.d(TAG + ":getLocalVideoParams mCamera is null");
            return result;
        }
        try {
            JSONObject json = new JSONObject();
            Parameters parameters = mCamera.getParameters();
            // 缩放
            List<Integer> rotations = null;
            rotations = parameters.getZoomRatios();
            int count = 0;
            if(rotations != null && rotations.size() > 0){
                count = rotations.size();
                JSONArray jarr = new JSONArray(rotations);
                json.put(PARAM_ZOOM, jarr);
            }

            CRLog.d(TAG + ":getLocalVideoParams isZoomSupported:" + parameters.isZoomSupported() +
                    " zoomRatios:" + count);

            result = json.toString();

        } catch (Exception ex) {
            CRLog.d(TAG  + ":getLocalVideoParams ex:" + ex.getMessage());

        }
        return result;
    }

    /**
     * 设置参数
     */
    public boolean setLocalVideoParam(String key, String value){
        // Only the zoom key is handled. The value must be one of the ratios listed by
        // getLocalVideoParams; with ratios [100,150,200], "150" selects index 1. A non-numeric
        // value throws and the result is false.
        if(mCamera == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)){
            return false;
        }

        // 缩放
        boolean bResult = false;
        if(key.equals(PARAM_ZOOM)){
            try{
                Camera.Parameters parameters = mCamera.getParameters();
                List<Integer> rotations = parameters.getZoomRatios();

                CRLog.d(TAG + ":setLocalVideoParameter:" + rotations);

                int zoom = Integer.parseInt(value);
                int index = rotations.indexOf(zoom);
                if(parameters.isSmoothZoomSupported()){
                    mCamera.startSmoothZoom(index);
                } else {
                    parameters.setZoom(index);
                    mCamera.setParameters(parameters);
                }

                // Saved so resetPreview can restore the zoom after rebuilding the camera.
                preParams.put(key, value);

                mCamera.startPreview();
                bResult = true;
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }
        return bResult;
    }

    private ActivityManager mActivityManager = null;
    private String mAppPackageName = null;
    // Returns true only when a running process named after the app package has importance other
    // than foreground. A null list, no match or an exception gives false, so getRawData then
    // attempts the restart. When several entries match, the last one decides.
    private boolean isAppBackground(){
        boolean bBackground = false;

        try{
            List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
            if(appProcesses == null){
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(mAppPackageName)) {
                    bBackground = appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        catch(Exception ex){

        }
        return bBackground;
    }

    // Facing values other than back or front map to the unknown label.
    private static String getDevName(int facing) {
        String ret = "";
        if (facing == CameraInfo.CAMERA_FACING_BACK) {
            ret = "CAMERA_FACING_BACK";
        } else if (facing == CameraInfo.CAMERA_FACING_FRONT) {
            ret = "CAMERA_FACING_FRONT";
        } else {
            ret = "CAMERA_FACING_UNKNOW";
        }

        return ret;
    }

    // Always reports true.
    public boolean checkSession(){
        return true;
    }
}
