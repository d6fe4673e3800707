package com.elnoria.hschefu.oa.oasystem.remote.rxhttp;

/**
 * A failed server call: the reply's code and msg, or, when no reply came, code -1 and the
 * transport error's message.
 */
public class HttpException extends Exception {

    private final String code;
    private final String msg;

    public HttpException(String code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public HttpException(Throwable cause) {
        super(cause.getMessage(), cause);
        this.code = "-1";
        this.msg = cause.getMessage();
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
