package com.elnoria.hschefu.staff.bean.api;

/** The request envelope of the staff API: JSON {"header": {app, gps, os, ver, token}, "data": ...}. */
public class PostModel<T> {
    private PostHeader header;
    private T data;

    public PostHeader getHeader() {
        return header;
    }

    public void setHeader(PostHeader header) {
        this.header = header;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
