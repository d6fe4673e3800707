/*
 * Chooses camera preview and picture sizes from a list of supported sizes, and corrects the
 * orientation of captured bitmaps. Preview choice prefers an exact width and height match, and
 * otherwise the closest width/height ratio. getCloselyScreenSize then scales a screen length by
 * the chosen size's height/width. Picture choice sorts the list by width through the shared
 * comparator and takes the first size at least as wide as asked. Bitmap correction reads the
 * camera's orientation, rotates by it, and mirrors images from the front camera.
 */
package com.ellezo.carsdk.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 获取设备支持的最合适的摄像头大小
 */
public class CameraSizeUtils {
    /**
     * A single comparator instance is reused by every getPropPictureSize call.
     */
    private static CameraAscendSizeComparator ascendSizeComparator = new CameraAscendSizeComparator();

    /**
     * 通过对比得到与宽高比最接近的尺寸（如果有相同尺寸，优先选取）
     *
     * @param SurfaceWidth    需要被进行对比的原宽
     * @param SurfaceHeight   需要被进行对比的原高
     * @param preSizeList     是需要对比的预览尺寸列表
     * @return 得到与原宽高比例最接近的尺寸
     */
    public static Camera.Size getCloselyPreSize(boolean isPortrait, int SurfaceWidth, int SurfaceHeight, List<Camera.Size> preSizeList) {

        // Widths and heights are compared as passed, with no swap based on isPortrait.
        int ReqTmpWidth = SurfaceWidth;
        int ReqTmpHeight = SurfaceHeight;
        //先查找preview中是否存在与surfaceview相同宽高的尺寸
        for (Camera.Size size : preSizeList) {
            if ((size.width == ReqTmpWidth) && (size.height == ReqTmpHeight)) {
                return size;
            }
        }
        // 得到与传入的宽高比最接近的size
        float reqRatio = ((float) ReqTmpWidth) / ReqTmpHeight;
        float curRatio;
        // Starting at Float.MAX_VALUE means any finite ratio difference replaces it, so a
        // non-empty list with finite ratios always yields a size.
        float deltaRatioMin = Float.MAX_VALUE;
        Camera.Size retSize = null;
        for (Camera.Size size : preSizeList) {
            curRatio = ((float) size.width) / size.height;
            float c = Math.abs(reqRatio - curRatio);
            // The strict < keeps the earliest size on ties. E.g. for 1080x1920 (ratio 0.5625),
            // 720x1280 and 540x960 both differ by 0, so 720x1280 wins if it comes first. With a
            // height of 0 the ratio is Infinity, no c is below MAX_VALUE, and null is returned.
            if (c < deltaRatioMin) {
                deltaRatioMin = c;
                retSize = size;
            }
        }
        // Returns null for an empty list.
        return retSize;
    }

    /**
     * 计算出预览显示的图片的大小
     *
     * @param size         传入的图片的size
     * @param screenLength 图片对应方向的屏幕大小
     * @return 计算后得到的图片大小 如果传入的图片不能得到有效值将返回0
     */
    public static int getCloselyScreenSize(Camera.Size size, int screenLength) {
        int result = 0;
        if (size != null) {
            int sizeWidth = size.width;
            int sizeHeight = size.height;
            // E.g. size 1920x1080 with screenLength 1080 gives 1080 * 0.5625 = 607.5, truncated to
            // 607. A null size gives 0.
            result = (int) (screenLength *((float) sizeHeight / sizeWidth));
        }
        return result;
    }


    /**
     * Orders by width only. Equal widths compare as 0, so Collections.sort, being stable, keeps
     * them in their original order.
     */
    public static class CameraAscendSizeComparator implements Comparator<Camera.Size> {

        @Override
        public int compare(Camera.Size object1, Camera.Size object2) {
            if (object1.width == object2.width) {
                return 0;
            }
            if (object1.width > object2.width) {
                return 1;
            }
            return -1;
        }
    }


    public static Camera.Size getPropPictureSize(List<Camera.Size> list, int picWidth) {
        // Sorts the caller's list in place, so the caller sees it reordered afterwards.
        Collections.sort(list, ascendSizeComparator);

        int i = 0;

        for (Camera.Size s : list) {
            // E.g. widths 640, 1280, 1920 with picWidth 1000 stop at index 1 and return 1280.
            if ((s.width >= picWidth)) {
                break;
            }
            i++;
        }
        // With picWidth 4000 the loop runs off the end, so the smallest width, 640, is taken. An
        // empty list makes list.get(0) throw.
        if (i == list.size()) {//最后一个值仍然小于picWidth
            i = 0;// 没找到不小于picWidth的值，直接取最小的值
        }
        return list.get(i);
    }


    /**
     * 被自动旋转后的图片需要纠正回正确的方向
     *
     * @param cameraId 摄像头id
     * @param bitmap   需要纠正的图片
     * @return 纠正后的Bitmap图片
     */
    public static Bitmap setTakePicktrueOrientation(int cameraId, Bitmap bitmap) {
        // info.orientation is the camera image's mounting rotation in degrees, and it is used
        // directly as the rotation angle.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return rotaingImageView(cameraId, info.orientation, bitmap);
    }

    /**
     * 旋转Bitmap
     *
     * @param orientation 旋转角度
     * @param bitmap      需要被选择的图片
     * @return 旋转后的图片
     */
    private static Bitmap rotaingImageView(int cameraId, int orientation, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        //前置摄像头要水平翻转一下
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // The mirror is applied after the rotation because postScale appends to the matrix;
        // swapping the two calls would flip about the other axis for 90 or 270 degree rotations.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            matrix.postScale(-1.0f, 1.0f);
        }
        // Produces a bitmap filtered through the matrix, so 90 and 270 degree rotations swap the
        // output's width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
