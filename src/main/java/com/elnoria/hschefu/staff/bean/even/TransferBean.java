/*
 * Holds a source tag, a type and an id as public fields set by the constructor.
 */
package com.elnoria.hschefu.staff.bean.even;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

//调整页面bean
public class TransferBean {
    public String fromAct;
    public String type;
    public String Id;

    public TransferBean(String fromAct, String type, String id) {
        this.fromAct = fromAct;
        this.type = type;
        Id = id;
    }

    /**
     * SOURCE retention and no members mean this package-private annotation is dropped at compile
     * time and carries no values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface TransferType {

    }

}
