/*
 * Holds the server's answer to the request for auto-sign questions: a code, a message and data
 * carrying the list of questions. No field has a setter except a question's result, so Gson fills
 * the fields when Retrofit converts the response.
 */
package com.ellezo.remotesign.bean.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 自动面签的问题
 */
public class SignQuestionResult implements Serializable {
    private String code;
    private String msg;
    private Data data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private ArrayList<SignQuestion> signQuestionList;

        public ArrayList<SignQuestion> getSignQuestionList() {
            return signQuestionList;
        }

    }

    public static class SignQuestion implements Serializable {
        private String questionText;
        /**
         * This is zero until the caller sets it through setResult after the question has been
         * asked.
         */
        private int result;

        public String getQuestionText() {
            return questionText;
        }

        public void setResult(int result) {
            this.result = result;
        }

    }

}
