/*
 * Carries a car-sending action: the source page, a type, an optional id, and either a
 * StoreListBean or a Car. The four constructors set growing subsets of fields; the others stay
 * null. isLocalCar stays false unless it is assigned directly.
 */
package com.elnoria.hschefu.staff.bean.even;

import com.elnoria.hschefu.staff.bean.car.Car;
import com.elnoria.hschefu.staff.bean.store.StoreListBean;

/***
 * 送车的EvenBus Bean类
 */

public class SendCarEven {


    public String type;
    public String actName;//来自哪里发送的message
    public String id;//id
    public StoreListBean bean;//所操作的列表的相应bean
    public Car carBean;//车辆Bean
    /**
     * No constructor takes this flag, so it must be set after construction.
     */
    public boolean isLocalCar=false;//是否为本地未上传服务器端的车

    /**
     * A literal null as the fourth argument is ambiguous between this and the Car overload and
     * needs a cast.
     */
    public SendCarEven(String actName, String type, String id, StoreListBean bean) {
        this.actName = actName;
        this.type = type;
        this.id = id;
        this.bean = bean;
    }

    public SendCarEven(String actName, String type, String id, Car carBean) {
        this.actName = actName;
        this.type = type;
        this.id = id;
        this.carBean = carBean;
    }

    public SendCarEven(String actName, String type, String id) {
        this.actName = actName;
        this.type = type;
        this.id = id;
    }


    public SendCarEven(String actName, String type) {
        this.actName = actName;
        this.type = type;
    }


}
