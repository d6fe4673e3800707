/*
 * Plain holder of two public fields that start null and are set directly.
 */
package com.elnoria.hschefu.staff.bean.even;

//通用bean
public class BaseEven {
    public String fromAct;
    public String str;
}
