/*
 * Serializable holder for one car image. It carries the remote img value, name, local file path
 * and category type, string flags for whether the image changed and whether it is sensitive, and
 * an upload state and list position. Several constructors fill different subsets of these fields
 * and leave the rest at their declared defaults; the other members are plain getters and setters.
 */
package com.elnoria.hschefu.staff.bean;

import java.io.Serializable;

public class CarImgBean implements Serializable {
    /**
     * Fixed explicitly so that serialized instances still deserialize after the class changes;
     * altering it makes previously serialized images fail with InvalidClassException.
     */
    public static final long serialVersionUID = 45454578454455L;
    /**
     * These are isUpdate values. A new bean starts at -1, which matches none of the three, so an
     * untouched image can be told apart from one set to 0 or 200.
     */
    public static final int UPDATE_P = 0;
    public static final int UPDATE_S = 200;
    public static final int UPDATE_F = 500;
    /**
     * Null until assigned; only the ten-argument constructor and setImaID set it.
     */
    public Long    imaID          = null;
    public String  car_id;
    @Deprecated
    public long    pull_id;
    public String  img;
    public String  name;        // 图片名称
    public String  localPath;   // 图片的本地路径
    public String  type         = "其他";  // 图片类型
    /**
     * change and sensitive are Strings, so callers compare text such as "false" rather than
     * booleans.
     */
    public String  change       = "false"; // 图片是否修改
    public int     isUpdate     = -1;      // 更新图片状态： 0 未更新； 200已更新
    public String  sensitive    = "false"; // 是否敏感图片
    /**
     * No constructor, getter or setter touches postition, so it stays -1 unless assigned directly.
     */
    public Integer postition    = -1;      // 图片在列表中的位置

    /**
     * Constructors assign type unconditionally, so passing null replaces the "其他" default with
     * null.
     */
    public CarImgBean(String img, String name, String type) {

        this.type = type;
        this.img = img;
        this.name = name;
    }

    @Deprecated
    public CarImgBean(String car_id, long pull_id, String img, String name, String type) {

        this.car_id = car_id;
        this.pull_id = pull_id;
        this.img = img;
        this.name = name;
        this.type = type;
    }

    /**
     * Takes type before name, the reverse of the order at the end of the three-string constructor;
     * for example, new CarImgBean("a", "b") sets type to a and name to b.
     */
    public CarImgBean(String type,String name){

        this.name = name;
        this.type = type;

    }

    /**
     * Leaves every field at its declared default, including type "其他" and isUpdate -1.
     */
    public CarImgBean() {

    }

    @Deprecated
    public CarImgBean(long pull_id, String name, String type) {

        this.pull_id = pull_id;
        this.type = type;
        this.name = name;
    }

    public CarImgBean(String car_id, String name, String type,String sensitive) {

        this.car_id = car_id;
        this.name = name;
        this.type = type;
        this.sensitive = sensitive;
    }

    public CarImgBean(String car_id,String img, String name, String type,String sensitive) {

        this.car_id = car_id;
        this.img = img;
        this.name = name;
        this.type = type;
        this.sensitive = sensitive;
    }

    @Deprecated
    public CarImgBean(String car_id, long pull_id, String img, String name, String type, String sensitive) {

        this.car_id = car_id;
        this.pull_id = pull_id;
        this.img = img;
        this.name = name;
        this.type = type;
        this.sensitive = sensitive;
    }

    @Deprecated
    public CarImgBean(long pull_id, String name, String type, String sensitive) {

        this.pull_id = pull_id;
        this.name = name;
        this.type = type;
        this.sensitive = sensitive;
    }

    /**
     * Sets every field except postition, so a bean built here still has postition -1.
     */
    public CarImgBean(Long imaID,String car_id, long pull_id, String img, String name, String localPath, String type, String change, int isUpdate, String sensitive) {
        this.imaID = imaID;
        this.car_id = car_id;
        this.pull_id = pull_id;
        this.img = img;
        this.name = name;
        this.localPath = localPath;
        this.type = type;
        this.change = change;
        this.isUpdate = isUpdate;
        this.sensitive = sensitive;
    }

    public Long getImaID() {
        return imaID;
    }

    public void setImaID(Long imaID) {
        this.imaID = imaID;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public long getPull_id() {
        return pull_id;
    }

    public void setPull_id(long pull_id) {
        this.pull_id = pull_id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getSensitive() {
        return sensitive;
    }

    public void setSensitive(String sensitive) {
        this.sensitive = sensitive;
    }
}
