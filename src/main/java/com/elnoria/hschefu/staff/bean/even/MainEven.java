/*
 * Two public strings, a page name and a type, set by the constructor and freely reassignable
 * afterwards.
 */
package com.elnoria.hschefu.staff.bean.even;

public class MainEven {
    public MainEven(String actName, String type) {
        this.actName = actName;
        this.type = type;
    }

    public String actName;
    public String type;
}
