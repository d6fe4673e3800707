/*
 * Carries a car-receiving action: the source page, a type, an optional id, and either a
 * StoreListBean or a Car. Each of the four constructors sets a subset of these, and fields it does
 * not set stay null.
 */
package com.elnoria.hschefu.staff.bean.even;

import com.elnoria.hschefu.staff.bean.car.Car;
import com.elnoria.hschefu.staff.bean.store.StoreListBean;

/***
 * 收车的EvenBus Bean类
 */

public class SendStoreEven {


    public String type;
    public String actName;//来自哪里发送的message
    public String id;//id
    public StoreListBean bean;//所操作的列表的相应bean
    /**
     * Among the constructors, only the Car overload sets this; otherwise it stays null.
     */
    public Car carBean;

    /**
     * A literal null as the fourth argument matches both this and the Car overload, so it needs a
     * cast to compile.
     */
    public SendStoreEven(String actName, String type, String id, StoreListBean bean) {
        this.actName = actName;
        this.type = type;
        this.id = id;
        this.bean = bean;
    }

    public SendStoreEven(String actName, String type, String id, Car carBean) {
        this.actName = actName;
        this.type = type;
        this.id = id;
        this.carBean = carBean;
    }

    public SendStoreEven(String actName, String type, String id) {
        this.actName = actName;
        this.type = type;
        this.id = id;
    }


    public SendStoreEven(String actName, String type) {
        this.actName = actName;
        this.type = type;
    }


}
