/*
 * Read-only: both fields stay null unless the data that fills the object sets them, since there
 * are no setters.
 */
package com.ellezo.sign.entity;

import java.io.Serializable;

/**
 * 签约对象：签约状态和与借款人的关系
 */
public class signObjsBean implements Serializable {
    private String signStatus;
    private String userRelationshipName;

    public String getSignStatus() {
        return signStatus;
    }

    public String getUserRelationshipName() {
        return userRelationshipName;
    }

}
