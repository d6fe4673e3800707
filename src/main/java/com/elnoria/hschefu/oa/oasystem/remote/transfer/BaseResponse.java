package com.elnoria.hschefu.oa.oasystem.remote.transfer;

/**
 * Reply envelope of the OA server: {"code":"0","msg":"..","data":..}; code "0" is success.
 */
public class BaseResponse<T> {

    public static final String SUCCESS = "0";

    public String code;
    public String msg;
    public T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return SUCCESS.equals(code);
    }
}
