package com.elnoria.hschefu.oa.oasystem.module.mytask.vo;

import java.io.Serializable;

/** One material (image, paper or video) of a loan request as the server lists it for a step. */
public class DraftDataVo implements Serializable {
    private Integer id;
    private Integer reqId;
    private Integer step;
    private String code;
    private String name;
    private String imageName;
    private String groupName;
    private String path;
    private String remark;
    private Integer have;
    private Integer isImg;
    private Integer isMust;
    private Integer isPaper;
    private Integer isVideo;
    private Integer tag;
    private Integer enableFlag;
    private Boolean editable;
    private int maxCount;
    private int minCount;

    public Integer getId() {
        return id;
    }

    public Integer getReqId() {
        return reqId;
    }

    public Integer getStep() {
        return step;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getImageName() {
        return imageName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getHave() {
        return have;
    }

    public Integer getIsImg() {
        return isImg;
    }

    public Integer getIsMust() {
        return isMust;
    }

    public Integer getIsPaper() {
        return isPaper;
    }

    public Integer getIsVideo() {
        return isVideo;
    }

    public Integer getTag() {
        return tag;
    }

    public Integer getEnableFlag() {
        return enableFlag;
    }

    public Boolean getEditable() {
        return editable;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getMinCount() {
        return minCount;
    }
}
