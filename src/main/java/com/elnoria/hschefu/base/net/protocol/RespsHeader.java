package com.elnoria.hschefu.base.net.protocol;

import java.util.List;

/**
 * Header of the {@link Resps} envelope: {"ret":"S","msg":["..."],"err":["..."]}.
 * ret is one of the constants below; msg and err are optional lists of texts to show.
 */
public class RespsHeader {

    /** The call did what was asked. */
    public static final String SUCCESS = "S";
    /** The business refused the call (the texts are in msg/err). */
    public static final String FAILURE = "F";
    /** The server failed on the call. */
    public static final String ERROR = "E";
    /** The session is over: the app returns to its login. */
    public static final String RETURN = "R";

    private String ret;
    private List<String> msg;
    private List<String> err;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public List<String> getMsg() {
        return msg;
    }

    public void setMsg(List<String> msg) {
        this.msg = msg;
    }

    public List<String> getErr() {
        return err;
    }

    public void setErr(List<String> err) {
        this.err = err;
    }
}
