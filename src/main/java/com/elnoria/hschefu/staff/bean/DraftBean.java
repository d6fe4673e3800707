package com.elnoria.hschefu.staff.bean;

/**
 * A draft kept on the device (table DRAFT_BEAN, keyed by pullID): type "S" for a car being put
 * up, "D" for a car check.
 */
public class DraftBean {
    public Long pullID;
    public String carId;
    public String type;
    public String path;
    public String file;
    public String name;
    public long time;
    public String ownerName;
    public String imgPackge;

    public DraftBean(Long pullID, String carId, String type, String path, String file, String name, long time,
                     String ownerName, String imgPackge) {
        this.pullID = pullID;
        this.carId = carId;
        this.type = type;
        this.path = path;
        this.file = file;
        this.name = name;
        this.time = time;
        this.ownerName = ownerName;
        this.imgPackge = imgPackge;
    }

    public DraftBean() {
    }
}
