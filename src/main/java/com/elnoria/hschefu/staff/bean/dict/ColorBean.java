/*
 * A dictionary colour entry with an image, a code, a display text and a colour value, each reached
 * through its own getter and setter. The no-argument constructor leaves all four fields null until
 * they are set. The four-argument constructor fills them in the order they are declared.
 */
package com.elnoria.hschefu.staff.bean.dict;

/** A car colour of the dictionary (table COLOR_BEAN, keyed by code). */
public class ColorBean {
    private String img;
    private String code;
    private String text;
    private String color;

    /**
     * The parameters follow the field order img, code, text, color. All four are Strings, so two
     * swapped arguments still compile but land in the wrong fields.
     */
    public ColorBean(String img, String code, String text, String color) {
        this.img = img;
        this.code = code;
        this.text = text;
        this.color = color;
    }

    public ColorBean() {
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
