package com.elnoria.hschefu.base.net.protocol;

/**
 * The reply envelope of the staff backend (JSON):
 * <pre>
 * {"header": {"ret": "S", "msg": ["..."], "err": ["..."]},
 *  "data":   ...the payload of type T (object, list, string or number)...,
 *  "ext":    "extra text, e.g. a total count for paged lists"}
 * </pre>
 * See {@link RespsHeader} for the values of ret.
 */
public class Resps<T> {

    private RespsHeader header;
    private T data;
    private String ext;

    public RespsHeader getHeader() {
        return header;
    }

    public void setHeader(RespsHeader header) {
        this.header = header;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
