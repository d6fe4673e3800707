/*
 * Reply of the sign-field request, nested three levels deep: Data holds a list of BlockInfo, and
 * each block holds a named, typed list of FieldInfo. SplashActivity treats code "0" as success and
 * passes the whole object to LaunchSignActivity as the extra "launch_sign_fields".
 */
package com.ellezo.remotesign.bean.result;

import java.io.Serializable;
import java.util.List;

/**
 * 发起面签要填的字段，按块分组
 */
public class SignFieldsResult implements Serializable {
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
        /**
         * getData() returns null when the reply has no data object, and getFieldList() returns
         * null when that object has no list.
         */
        private List<BlockInfo> fieldList;

        public List<BlockInfo> getFieldList() {
            return fieldList;
        }

    }

    public static class BlockInfo implements Serializable {
        private String blockName;
        private String blockType;
        /**
         * A block's fields keep the order they have in the reply's list.
         */
        private List<FieldInfo> blockValue;

        public String getBlockName() {
            return blockName;
        }

        public String getBlockType() {
            return blockType;
        }

        public List<FieldInfo> getBlockValue() {
            return blockValue;
        }

    }

    public static class FieldInfo implements Serializable {
        private String fieldKey;
        private String fieldName;
        private String fieldType;
        private String fieldUnit;
        /**
         * Length limits arrive as strings, so a reader has to parse them before comparing.
         */
        private String fieldLength;
        private String maxIntegralPartLength;
        private String maxDecimalPartLength;
        private String textType;
        private String fieldUrlParames;
        /**
         * When the flag is absent from the reply, it reads false.
         */
        private boolean fieldRequired;
        /**
         * picUrl, picPath, canDelete and inputStr have setters, so they can change after the reply
         * is parsed. The changes stay in this object and travel with it when it is serialized
         * again as an extra.
         */
        private String picUrl;
        private String picPath;
        private boolean canDelete;
        private String inputStr;

        public String getFieldKey() {
            return fieldKey;
        }

        public String getFieldName() {
            return fieldName;
        }

        public String getFieldType() {
            return fieldType;
        }

        public String getFieldUnit() {
            return fieldUnit;
        }

        public String getFieldLength() {
            return fieldLength;
        }

        public String getMaxIntegralPartLength() {
            return maxIntegralPartLength;
        }

        public String getMaxDecimalPartLength() {
            return maxDecimalPartLength;
        }

        public String getTextType() {
            return textType;
        }

        public String getFieldUrlParames() {
            return fieldUrlParames;
        }

        public boolean isFieldRequired() {
            return fieldRequired;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setPicPath(String picPath) {
            this.picPath = picPath;
        }

        public boolean isCanDelete() {
            return canDelete;
        }

        public void setCanDelete(boolean canDelete) {
            this.canDelete = canDelete;
        }

        public String getInputStr() {
            return inputStr;
        }

        public void setInputStr(String inputStr) {
            this.inputStr = inputStr;
        }

    }

}
