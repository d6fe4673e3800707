package com.elnoria.hschefu.oa.oasystem.model.vo;

import com.elnoria.hschefu.oa.framework.local.SystemConfig;
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil;
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem;

import java.io.Serializable;

/**
 * One image to upload or uploaded: its kind (type, name, desc, fileType), the local file, the
 * stored path (img) once uploaded, and the upload state isUpdate (200 uploaded, 0 not yet, -1 none,
 * other values failed). The OSS upload posts the bean back on the EventBus when it ends.
 */
public class UploadImageBean implements Serializable {

    private String type;
    private String img;
    private String localImg;
    private String idCard;
    private String name;
    private int isUpdate;
    private int need;
    private transient CustomImageItem imageItem;

    public String desc;
    public transient String fileType; // not sent: ArchiveImageBean, a subclass, has its own fileType in JSON

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLocalImg() {
        return localImg;
    }

    public void setLocalImg(String localImg) {
        this.localImg = localImg;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public int getNeed() {
        return need;
    }

    public void setNeed(int need) {
        this.need = need;
    }

    /** The mark of a committed item: SystemConfig.HAVE once the image is uploaded (isUpdate 200), else 0. */
    public int getHave() {
        return isUpdate == OSSUtil.UPLOADED ? SystemConfig.HAVE : 0;
    }

    public CustomImageItem getImageItem() {
        return imageItem;
    }

    public void setImageItem(CustomImageItem imageItem) {
        this.imageItem = imageItem;
    }

    /** Back to "no image": the files and the state are cleared. */
    public void restore() {
        img = null;
        localImg = null;
        isUpdate = CustomImageItem.Data.UPDATE_D;
    }
}
