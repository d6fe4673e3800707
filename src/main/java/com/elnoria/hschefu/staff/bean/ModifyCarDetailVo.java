package com.elnoria.hschefu.staff.bean;

import com.elnoria.hschefu.staff.bean.car.Car;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A modify request of a car: the car before (oldCar) and after (newCar), and per changed field
 * the changed item names (modifyInfo). modifyed 0 means there is no modify history.
 */
public class ModifyCarDetailVo implements Serializable {
    public int modifyed;
    public Car oldCar;
    public Car newCar;
    public Map<String, ModifyInfo> modifyInfo;

    public static class ModifyInfo implements Serializable {
        public List<String> nodeName;
    }

    /** An image of the new car, marked when it differs from the old car's image of that name. */
    public class ImageVo implements Serializable {
        public String img;
        public String localPath;
        public String name;
        public String type;
        public boolean sensitive;
        public boolean isUpdate;
    }
}
