package com.elnoria.hschefu.staff.bean;

import java.util.HashMap;

/**
 * One chosen filter of the car search: its shown name and code, a range (min/max), the picks of a
 * multi-choice filter (map), extra text and a time range (sTime/ETime).
 */
public class FilterData {
    public String name;
    public String code;
    public Integer min;
    public Integer max;
    public HashMap<String, String> map;
    public String ext;
    public String sTime;
    public String ETime;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public Integer getMin() { return min; }
    public void setMin(Integer min) { this.min = min; }
    public Integer getMax() { return max; }
    public void setMax(Integer max) { this.max = max; }
    public HashMap<String, String> getMap() { return map; }
    public void setMap(HashMap<String, String> map) { this.map = map; }
    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }

    @Override
    public String toString() {
        return "FilterData{name=" + name + ", code=" + code + ", min=" + min + ", max=" + max
                + ", map=" + map + ", ext=" + ext + ", sTime=" + sTime + ", ETime=" + ETime + "}";
    }
}
