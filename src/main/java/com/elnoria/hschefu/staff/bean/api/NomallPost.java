/*
 * Paging arguments of a list request. They can be read and written either as public fields or
 * through the getters and setters.
 */
package com.elnoria.hschefu.staff.bean.api;

/** A page of a list query: page number (from 1) and page size. */
public class NomallPost {
    public int page;
    public int size;

    /**
     * With this constructor, page and size both stay 0 until they are set.
     */
    public NomallPost() {
    }

    public NomallPost(int page, int size) {
        this.page = page;
        this.size = size;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String toString() {
        // For page 2 and size 10 this returns "page:2 size:10".
        return "page:" + page + " size:" + size;
    }
}
