package com.elnoria.hschefu.staff.bean;

import java.io.Serializable;
import java.util.List;

/** A group of a car's configuration (name) with its items (name → value). */
public class CarConfigBean implements Serializable {
    public String name;
    public List<Item> value;

    public static class Item implements Serializable {
        public String name;
        public String value;
    }
}
