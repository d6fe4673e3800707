/*
 * One pulled exam record: user, detail name, numeric and string ids, level, and detector name and
 * time, plus the exam both as a CarExam object and as its JSON text. setCarExam keeps the two in
 * step by serializing with Gson. setStrCarExam and the full constructor set only the string and
 * leave carExam as it was. Nothing here parses the string back into carExam.
 */
package com.elnoria.hschefu.staff.bean.exam;

import com.google.gson.Gson;

public class PullCarExam {
    //用户
    private String user;
    //检测名称
    private String carDetailName;
    /**
     * This starts as an empty CarExam, so getCarExam returns non-null until setCarExam(null) is
     * called.
     */
    private CarExam carExam = new CarExam();
    private String strCarExam;
    //id长整型
    private Long pullid;


    private String id;
    //等级
    private String level;
    //检测人名
    private String detectorName;
    //检测时间
    private String detectorTime;

    public String getDetectorName() {
        return detectorName;
    }

    public void setDetectorName(String detectorName) {
        this.detectorName = detectorName;
    }

    public String getDetectorTime() {
        return detectorTime;
    }

    public void setDetectorTime(String detectorTime) {
        this.detectorTime = detectorTime;
    }

    public PullCarExam() {

    }

    /**
     * The exam is taken only as a JSON string, and carExam keeps its empty default whatever
     * strCarExam holds.
     */
    public PullCarExam(String user, String carDetailName, String strCarExam, Long pullid, String id, String level, String detectorName, String detectorTime) {
        this.user = user;
        this.carDetailName = carDetailName;
        this.strCarExam = strCarExam;
        this.pullid = pullid;
        this.id = id;
        this.level = level;
        this.detectorName = detectorName;
        this.detectorTime = detectorTime;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getCarDetailName() {
        return carDetailName;
    }

    public void setCarDetailName(String carDetailName) {
        this.carDetailName = carDetailName;
    }

    public CarExam getCarExam() {
        return carExam;
    }

    public void setCarExam(CarExam carExam) {
        // The string captures the object as it is at this call, so later edits to that CarExam do
        // not reach strCarExam.
        this.strCarExam = new Gson().toJson(carExam);
        this.carExam = carExam;
    }

    public String getStrCarExam() {
        return strCarExam;
    }

    public void setStrCarExam(String strCarExam) {
        this.strCarExam = strCarExam;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public Long getPullid() {
        return pullid;
    }

    public void setPullid(Long pullid) {
        this.pullid = pullid;
    }
}
