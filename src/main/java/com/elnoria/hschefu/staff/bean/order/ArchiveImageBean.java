/*
 * Extends UploadImageBean with an archive attachment's numeric file type, a path and a string id,
 * and turns the type code into a display label through fileTypeStr.
 */
package com.elnoria.hschefu.staff.bean.order;

import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean;

public class ArchiveImageBean extends UploadImageBean {

    private int fileType;
    private String path;

    private String id; // 后台的附件ID

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    /**
     * Picks the label for fileType with a switch: only codes 1, 2, 3, 4 and 99 have one. Any other
     * value, including 0 for a bean whose type was never set, falls through every case and returns
     * the empty string set at the start, never null.
     */
    public String fileTypeStr(){
        String carTypeStr = "";

        switch (fileType) {
            case 1:
                carTypeStr = "VIN铭牌";
                break;

            case 2:
                carTypeStr = "购车合同";
                break;
            case 3:
                carTypeStr = "机动车登记证书";
                break;
            case 4:
                carTypeStr = "保险合同（商业+交强）";
                break;

            case 99:
                carTypeStr = "左前45度";
                break;

        }

        return carTypeStr;
    }
}
