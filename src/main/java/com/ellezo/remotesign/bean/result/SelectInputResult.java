/*
 * Reply listing the options of a drop-down: code, msg and SelectData entries, each pairing a key
 * with a value.
 */
package com.ellezo.remotesign.bean.result;

import java.io.Serializable;
import java.util.List;

/**
 * 下拉选择项列表
 */
public class SelectInputResult implements Serializable {
    private String code;
    private String msg;
    private List<SelectData> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<SelectData> getData() {
        return data;
    }

    /**
     * Unlike the entries of the other results, SelectData has setters, so client code can also
     * build or change an entry, not only deserialization.
     */
    public static class SelectData implements Serializable {
        private String dataKey;
        private String dataValue;

        public String getDataKey() {
            return dataKey;
        }

        public void setDataKey(String dataKey) {
            this.dataKey = dataKey;
        }

        public String getDataValue() {
            return dataValue;
        }

        public void setDataValue(String dataValue) {
            this.dataValue = dataValue;
        }

    }

}
