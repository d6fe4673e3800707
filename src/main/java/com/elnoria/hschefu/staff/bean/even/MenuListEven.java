/*
 * Describes an action on a list item: its source page, type and id, plus an optional StoreListBean
 * or Car. The four constructors fill more fields in turn and leave the rest null, and toString
 * prints every field except checkIndex.
 */
package com.elnoria.hschefu.staff.bean.even;

import com.elnoria.hschefu.staff.bean.car.Car;
import com.elnoria.hschefu.staff.bean.store.StoreListBean;

public class MenuListEven {
    /**
     * Starts at 0, the first item, because no constructor sets it; callers assign it directly.
     */
    public int checkIndex = 0;//标识当前选中的是第几项
    public String type;//类型
    public String actName;//来自页面
    public String id;//id
    public StoreListBean bean;//所操作的列表的相应bean
    public Car carBean;

    public MenuListEven(String actName, String type) {
        this.actName = actName;
        this.type = type;
    }

    public MenuListEven(String actName, String type, String id) {
        this.actName = actName;
        this.type = type;
        this.id = id;
    }

    public MenuListEven(String actName, String type, String id, Car carBean) {
        this.actName = actName;
        this.type = type;
        this.id = id;
        this.carBean = carBean;
    }

    /**
     * Sets bean and leaves carBean null. A call that passes a literal null as the fourth argument
     * matches both this and the Car overload, so it fails to compile unless cast.
     */
    public MenuListEven(String actName, String type, String id, StoreListBean bean) {
        this.actName = actName;
        this.type = type;
        this.id = id;
        this.bean = bean;
    }

    @Override
    public String toString() {
        // checkIndex is left out; bean and carBean print through their own toString, or as "null"
        // when unset.
        return "MenuListEven{" +
                "actName='" + actName + '\'' +
                ", type='" + type + '\'' +
                ", id='" + id + '\'' +
                ", bean=" + bean +
                ", carBean=" + carBean +
                '}';
    }
}
