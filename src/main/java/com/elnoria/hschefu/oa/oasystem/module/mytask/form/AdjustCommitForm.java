/*
 * A serializable form that carries a token, a request id and a list of AdjustBean entries, one per
 * material item. Each AdjustBean is built by one of two factories. One takes an image item's data,
 * that is the uploaded image plus an optional draft record. The other takes a check bean's draft
 * record. Fields that the source does not supply stay null.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.form;

import android.text.TextUtils;

import com.elnoria.hschefu.oa.oasystem.model.other.CheckBean;
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItemOld;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdjustCommitForm implements Serializable {

    private String token;
    private String reqId;//请求id
    /**
     * Starts as an empty list so callers can add entries at once; the setter may replace it, even
     * with null.
     */
    private List<AdjustBean> adjustList = new ArrayList<>();

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public List<AdjustBean> getAdjustList() {
        return adjustList;
    }

    public void setAdjustList(List<AdjustBean> adjustList) {
        this.adjustList = adjustList;
    }

    /**
     * Integer fields are boxed so "not given" stays null instead of 0.
     */
    public static class AdjustBean {
        private Integer id;
        private Integer reqId;
        private String code;
        private String path; //图片路径
        private String imageName; //图片名称
        private Integer isImg;
        private Integer isMust;
        private Integer isPaper;
        private Integer isVideo;
        private Integer have;

        /**
         * Requires data.getUploadImageBean() to be non-null, since it is dereferenced three times.
         * Code and path always come from the upload bean; draft values, when present, fill the ids
         * and flags.
         */
        public static AdjustBean createFromBean(CustomImageItemOld.Data data) {
            AdjustBean bean = new AdjustBean();
            bean.code = data.getUploadImageBean().getType();
            bean.path = data.getUploadImageBean().getImg();
            // TextUtils.equals is null-safe. The custom name is only copied for code "OTHER"; for
            // any other code imageName stays null.
            if (TextUtils.equals("OTHER", bean.code)) {
                bean.imageName = data.getUploadImageBean().getName();
            }
            // isImg defaults to 1 but is overwritten by the draft's isImg, which may itself be
            // null.
            bean.isImg = 1;
            // Without a draft record, id, reqId, have, isMust, isPaper and isVideo all stay null.
            if (data.getDraftDataVo() != null) {
                bean.id = data.getDraftDataVo().getId();
                bean.have = data.getDraftDataVo().getHave();
                bean.isImg = data.getDraftDataVo().getIsImg();
                bean.isMust = data.getDraftDataVo().getIsMust();
                bean.isPaper = data.getDraftDataVo().getIsPaper();
                bean.isVideo = data.getDraftDataVo().getIsVideo();
                bean.reqId = data.getDraftDataVo().getReqId();
            } else {
                bean.isImg = 1;
            }
            return bean;
        }

        /**
         * Requires bean.getDraftDataVo() to be non-null. Everything is copied from the draft, so
         * path and imageName stay null in this variant.
         */
        public static AdjustBean createFromBean(CheckBean bean) {
            AdjustBean adjust = new AdjustBean();
            adjust.code = bean.getDraftDataVo().getCode();
            adjust.id = bean.getDraftDataVo().getId();
            adjust.have = bean.getDraftDataVo().getHave();
            adjust.isImg = bean.getDraftDataVo().getIsImg();
            adjust.isMust = bean.getDraftDataVo().getIsMust();
            adjust.isPaper = bean.getDraftDataVo().getIsPaper();
            adjust.isVideo = bean.getDraftDataVo().getIsVideo();
            adjust.reqId = bean.getDraftDataVo().getReqId();
            return adjust;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getReqId() {
            return reqId;
        }

        public void setReqId(Integer reqId) {
            this.reqId = reqId;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public Integer getIsImg() {
            return isImg;
        }

        public void setIsImg(Integer isImg) {
            this.isImg = isImg;
        }

        public Integer getIsMust() {
            return isMust;
        }

        public void setIsMust(Integer isMust) {
            this.isMust = isMust;
        }

        public Integer getIsPaper() {
            return isPaper;
        }

        public void setIsPaper(Integer isPaper) {
            this.isPaper = isPaper;
        }

        public Integer getIsVideo() {
            return isVideo;
        }

        public void setIsVideo(Integer isVideo) {
            this.isVideo = isVideo;
        }

        public Integer getHave() {
            return have;
        }

        public void setHave(Integer have) {
            this.have = have;
        }

        public String getImageName() {
            return imageName;
        }

        public void setImageName(String imageName) {
            this.imageName = imageName;
        }
    }
}
