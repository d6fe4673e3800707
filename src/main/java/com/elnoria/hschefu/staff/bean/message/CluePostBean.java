/*
 * Groups a city, a holder string and a NomallPost pager into one object. The only constructor sets
 * all three together, and the setters can replace them one by one.
 */
package com.elnoria.hschefu.staff.bean.message;

import com.elnoria.hschefu.staff.bean.api.NomallPost;

public class CluePostBean {

    private String city;
    private String holder;
    private NomallPost pager;

    public CluePostBean(String city, String holder, NomallPost pager) {
        this.city = city;
        this.holder = holder;
        this.pager = pager;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHolder() {
        return holder;
    }

    public void setHolder(String holder) {
        this.holder = holder;
    }

    public NomallPost getPager() {
        return pager;
    }

    public void setPager(NomallPost pager) {
        this.pager = pager;
    }
}
