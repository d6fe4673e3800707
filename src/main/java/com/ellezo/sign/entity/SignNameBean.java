/*
 * Lists the sign tasks of one contract: a template name and a list of TaskList entries, each
 * describing one signer and the state of that signer's task. Only status and statusName have
 * setters, so a screen can update a task's state in place while the signer's identity fields stay
 * read-only.
 */
package com.ellezo.sign.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一份合同的签约任务列表
 */
public class SignNameBean implements Serializable {
    private String tempName;
    private List<TaskList> taskList;

    public String getTempName() {
        return tempName;
    }

    public List<TaskList> getTaskList() {
        return taskList;
    }

    /**
     * A static nested class, so entries can be built without an enclosing SignNameBean, and being
     * Serializable they travel with the list.
     */
    public static class TaskList implements Serializable {
        private String id;
        private String econtractBatchno;
        private String name;
        private String userName;
        private String idCard;
        private String mobile;
        private String bankCardNo;
        private String userId;
        private String userType;
        private String userTypeName;
        /**
         * status and statusName are separate fields, and setStatus does not touch statusName. A
         * caller that changes one must also set the other to keep them matching.
         */
        private String status;
        private String statusName;
        private String signMethodName;
        /**
         * keepTime is stored as text; nothing here parses it as a time.
         */
        private String keepTime;

        public String getId() {
            return id;
        }

        public String getEcontractBatchno() {
            return econtractBatchno;
        }

        public String getName() {
            return name;
        }

        public String getUserName() {
            return userName;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getMobile() {
            return mobile;
        }

        public String getBankCardNo() {
            return bankCardNo;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserType() {
            return userType;
        }

        public String getUserTypeName() {
            return userTypeName;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getSignMethodName() {
            return signMethodName;
        }

        public String getKeepTime() {
            return keepTime;
        }

    }

}
