/*
 * Holds six private string fields whose snake_case names carry over into the getter and setter
 * names. Each getter returns the stored value, and each setter overwrites it with no checks.
 */
package com.elnoria.hschefu.staff.bean.message;

public class EeBean {
    private String ee_id;//员工id
    private String post_id;//岗位id
    private String post_name;//岗位名称
    private String ee_img;//头像
    private String ee_city;//城市
    private String ee_name;

    public String getEe_name() {
        return ee_name;
    }

    public void setEe_name(String ee_name) {
        this.ee_name = ee_name;
    }

    public String getEe_id() {
        return ee_id;
    }

    public void setEe_id(String ee_id) {
        this.ee_id = ee_id;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getPost_name() {
        return post_name;
    }

    public void setPost_name(String post_name) {
        this.post_name = post_name;
    }

    /**
     * Returns the image value as a string exactly as stored; nothing here loads or checks it.
     */
    public String getEe_img() {
        return ee_img;
    }

    public void setEe_img(String ee_img) {
        this.ee_img = ee_img;
    }

    public String getEe_city() {
        return ee_city;
    }

    public void setEe_city(String ee_city) {
        this.ee_city = ee_city;
    }
}
