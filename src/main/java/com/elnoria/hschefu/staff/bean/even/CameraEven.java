/*
 * Carries one camera request or result: a source tag, a camera name, a photo Uri and a mask
 * drawable. The single constructor sets all four, and setters can change each one later.
 */
package com.elnoria.hschefu.staff.bean.even;

import android.net.Uri;
import android.support.annotation.DrawableRes;

public class CameraEven {
    private String fromAct;
    private String cameraName;//相机名称
    private Uri imgUri;//相片uri
    /**
     * This is a boxed Integer, so it can hold null, and unboxing a null value into an int throws
     * NullPointerException.
     */
    private Integer masking;//相机遮罩图片 例：R.drawable.xxx可传入相对应的数字

    public CameraEven(String fromAct, String cameraName, Uri imgUri, @DrawableRes Integer masking) {
        this.fromAct = fromAct;
        this.cameraName = cameraName;
        this.imgUri = imgUri;
        this.masking = masking;
    }

    public String getFromAct() {
        return fromAct;
    }

    public void setFromAct(String fromAct) {
        this.fromAct = fromAct;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public Uri getImgUri() {
        return imgUri;
    }

    public void setImgUri(Uri imgUri) {
        this.imgUri = imgUri;
    }

    public Integer getMasking() {
        return masking;
    }

    public void setMasking(Integer masking) {
        this.masking = masking;
    }
}
