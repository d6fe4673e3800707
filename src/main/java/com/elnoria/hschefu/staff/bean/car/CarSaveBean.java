/*
 * A plain record of a car as saved locally, with its times, price, label, images, mileage and text
 * content. It can be reached both through public fields and through getter/setter pairs. Unlike
 * Car it is not Serializable, and every value is held as text except type and ismdfy.
 */
package com.elnoria.hschefu.staff.bean.car;

public class CarSaveBean {
    public String id;
    public String car_detail_name;
    public String startTime;
    /**
     * The price is held as text; nothing in this class parses it, unlike Car's toCarlistbean.
     */
    public String price;
    public String uploadTime;
    public String car_label;
    public String car_reg_date;
    public String img;
    public String localImg;//本地保存的对应vin的图片
    public String car_mileage;
    public int type;
    public String content;
    /**
     * A Boolean rather than boolean, so null is a third possible state beside true and false.
     */
    public Boolean ismdfy;

    /**
     * Arguments follow the field order except at the end: ismdfy comes before content here, while
     * the fields declare content first. Check positions when adding a parameter. Each value is
     * stored as given, with no parsing or null check.
     */
    public CarSaveBean(String id, String car_detail_name, String startTime, String price, String uploadTime, String car_label, String car_reg_date, String img, String localImg, String car_mileage, int type, Boolean ismdfy, String content) {
        this.id = id;
        this.car_detail_name = car_detail_name;
        this.startTime = startTime;
        this.price = price;
        this.uploadTime = uploadTime;
        this.car_label = car_label;
        this.car_reg_date = car_reg_date;
        this.img = img;
        this.localImg = localImg;
        this.car_mileage = car_mileage;
        this.type = type;
        this.ismdfy = ismdfy;
        this.content = content;
    }

    /**
     * Leaves every reference field null and type at 0, for code that sets the fields afterwards.
     */
    public CarSaveBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCar_detail_name() {
        return car_detail_name;
    }

    public void setCar_detail_name(String car_detail_name) {
        this.car_detail_name = car_detail_name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getCar_label() {
        return car_label;
    }

    public void setCar_label(String car_label) {
        this.car_label = car_label;
    }

    public String getCar_reg_date() {
        return car_reg_date;
    }

    public void setCar_reg_date(String car_reg_date) {
        this.car_reg_date = car_reg_date;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCar_mileage() {
        return car_mileage;
    }

    public void setCar_mileage(String car_mileage) {
        this.car_mileage = car_mileage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Boolean getIsmdfy() {
        return ismdfy;
    }

    public void setIsmdfy(Boolean ismdfy) {
        this.ismdfy = ismdfy;
    }

    public String getLocalImg() {
        return localImg;
    }

    public void setLocalImg(String localImg) {
        this.localImg = localImg;
    }
}
