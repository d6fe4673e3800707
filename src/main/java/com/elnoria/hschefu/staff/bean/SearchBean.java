package com.elnoria.hschefu.staff.bean;

/** A search-history entry (table SEARCH_BEAN, keyed by the searched text). */
public class SearchBean {
    public String search;
    /** What was picked for the search, as text (e.g. a city as JSON). */
    public String searchContent;
    /** The history the entry belongs to, e.g. "city". */
    public String type;
    public long time;

    /** A keyword of the car search: its history is the one SearchActivity lists (type "car"). */
    public SearchBean(String search, long time) {
        this.search = search;
        this.type = "car";
        this.time = time;
    }

    public SearchBean(String search, String type, long time) {
        this.search = search;
        this.type = type;
        this.time = time;
    }

    public SearchBean(String search, String searchContent, String type, long time) {
        this.search = search;
        this.searchContent = searchContent;
        this.type = type;
        this.time = time;
    }

    public SearchBean() {
    }
}
