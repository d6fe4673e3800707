/*
 * Holds one contract offered for signing again: its template name, a check flag that a screen can
 * toggle through setCheck, and the list of its sign tasks as nested SignListBean entries. Only
 * check has a setter, so the other values are read-only once the object is filled.
 */
package com.ellezo.sign.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 重新签约的合同：合同名、是否勾选和它的签约任务
 */
public class AgainSignBean implements Serializable {
    private String tempName;
    private boolean check;
    private List<SignListBean> signList;

    public String getTempName() {
        return tempName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public List<SignListBean> getSignList() {
        return signList;
    }

    /**
     * A static nested class, so entries can exist without an enclosing AgainSignBean, and being
     * Serializable they travel with the outer object.
     */
    public static class SignListBean implements Serializable {
        private String taskId;
        private String userTypeName;
        private String statusName;
        private String signTime;

        public String getTaskId() {
            return taskId;
        }

        public String getUserTypeName() {
            return userTypeName;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getSignTime() {
            return signTime;
        }

    }

}
