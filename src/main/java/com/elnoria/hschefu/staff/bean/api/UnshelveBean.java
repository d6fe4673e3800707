/*
 * Pairs an id with a note in public fields set by the only constructor.
 */
package com.elnoria.hschefu.staff.bean.api;

/**
 * 下架参数请求体
 */
public class UnshelveBean {
    public String id;
    public String note;

    public UnshelveBean(String id, String note){
        this.id = id ;
        this.note = note;
    }


}
