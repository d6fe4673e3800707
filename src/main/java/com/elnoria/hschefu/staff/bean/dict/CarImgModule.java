package com.elnoria.hschefu.staff.bean.dict;

/** A kind of car picture of the dictionary (table CAR_IMG_MODULE, keyed by name). */
public class CarImgModule {
    public String name;
    public String type;
    /** "true" when pictures of this kind are sensitive. */
    public String sensitive;

    public CarImgModule() {
    }
}
