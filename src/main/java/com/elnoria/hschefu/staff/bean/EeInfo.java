package com.elnoria.hschefu.staff.bean;

import java.util.List;

/**
 * The logged-in employee: name, roles (role codes), photo, city, and the no-visit agreement
 * (banSign 1 = signed; banSignUrl its page).
 */
public class EeInfo {
    public String name;
    public List<String> roles;
    public String img;
    public String city;
    public String banSignUrl;
    public Integer banSign;
}
