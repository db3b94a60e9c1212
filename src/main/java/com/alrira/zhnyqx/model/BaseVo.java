package com.alrira.zhnyqx.model;

/**
 * Base of the objects kept in the cloud store; objectId is the id the store assigns.
 */
public class BaseVo {

    private String objectId;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
