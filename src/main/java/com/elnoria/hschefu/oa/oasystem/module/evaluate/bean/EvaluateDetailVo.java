/*
 * Holds one evaluated car's details and its photo list. Every field is private and has only a
 * getter, so the class offers no way to change a value once it is filled. Serializable lets the
 * whole object, photos included, be written out as one graph.
 */
package com.elnoria.hschefu.oa.oasystem.module.evaluate.bean;

import java.io.Serializable;

/** One evaluated car as getCarDetail answers it, with its photos. */
public class EvaluateDetailVo implements Serializable {
    private String carModel;
    private String vin;
    private String km;
    private String regdate;
    private String cityName;
    private String color;
    private String yearCheckDate;
    private String buessCheckDate;
    private String strongRiskDate;
    private String carDes;
    /**
     * useType and carCondition are boxed Integer, so they can be null, and unboxing a null one
     * into an int throws NullPointerException.
     */
    private Integer useType;
    private Integer carCondition;
    /**
     * ArrayList implements Serializable where List does not, and each ImageListBean must stay
     * Serializable too, or serializing the car fails.
     */
    private java.util.ArrayList<ImageListBean> imageList;

    public String getCarModel() {
        return carModel;
    }

    public String getVin() {
        return vin;
    }

    public String getKm() {
        return km;
    }

    public String getRegdate() {
        return regdate;
    }

    public String getCityName() {
        return cityName;
    }

    public String getColor() {
        return color;
    }

    public String getYearCheckDate() {
        return yearCheckDate;
    }

    public String getBuessCheckDate() {
        return buessCheckDate;
    }

    public String getStrongRiskDate() {
        return strongRiskDate;
    }

    public String getCarDes() {
        return carDes;
    }

    public Integer getUseType() {
        return useType;
    }

    public Integer getCarCondition() {
        return carCondition;
    }

    public java.util.ArrayList<ImageListBean> getImageList() {
        return imageList;
    }

    /**
     * One photo of the car, with its code, a display name and a path, all read through getters
     * only.
     */
    public static class ImageListBean implements Serializable {
        private String code;
        private String codeName;
        private String path;

        public String getCode() {
            return code;
        }

        public String getCodeName() {
            return codeName;
        }

        public String getPath() {
            return path;
        }
    }
}
