package com.elnoria.hschefu.staff.bean.even;

/** A search entered on the search screen. */
public class OnSearchEven {
    public String key;

    public OnSearchEven(String key) {
        this.key = key;
    }
}
