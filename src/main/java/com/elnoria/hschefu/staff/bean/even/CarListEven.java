package com.elnoria.hschefu.staff.bean.even;

import java.io.Serializable;

/** What a car/store list page shows: the menu type, the tab (search) and the search words. */
public class CarListEven implements Serializable {
    public String type;
    public int search;
    public String keywords;

    public CarListEven(String type, int search, String keywords) {
        this.type = type;
        this.search = search;
        this.keywords = keywords;
    }
}
