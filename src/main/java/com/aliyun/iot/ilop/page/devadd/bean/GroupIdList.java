/*
 * Serializable pair of strings, groupId and groupType, for one group entry; StatusBean keeps a
 * list of these, and both fields start null.
 */
package com.aliyun.iot.ilop.page.devadd.bean;

import java.io.Serializable;

public class GroupIdList implements Serializable {
    private String groupId;
    private String groupType;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }
}
