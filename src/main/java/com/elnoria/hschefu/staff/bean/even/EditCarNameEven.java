/*
 * Carries a new name together with the id it applies to, both as public mutable fields.
 */
package com.elnoria.hschefu.staff.bean.even;

public class EditCarNameEven { //修改车辆名称

    public String name;
    public String id;

    public EditCarNameEven(String name, String id) {
        this.name = name;
        this.id = id;
    }
}
