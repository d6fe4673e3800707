/*
 * Reply of a question-type request: code, msg and a list of Question entries, each an id with its
 * type name.
 */
package com.ellezo.remotesign.bean.result;

import java.io.Serializable;
import java.util.List;

/**
 * 面签问题类型列表
 */
public class QuestionResult implements Serializable {
    private String code;
    private String msg;
    /**
     * Null when the reply carries no data.
     */
    private List<Question> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Question> getData() {
        return data;
    }

    public static class Question implements Serializable {
        /**
         * The id is a String, the type that LaunchSignParameter.setQuestionTypeId takes.
         */
        private String id;
        private String typeName;

        public String getId() {
            return id;
        }

        public String getTypeName() {
            return typeName;
        }

    }

}
