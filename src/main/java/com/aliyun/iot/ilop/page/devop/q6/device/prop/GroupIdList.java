/*
 * Serializable pair of strings, a group type and a group id, each null until set. It holds one
 * entry, not a list.
 */
package com.aliyun.iot.ilop.page.devop.q6.device.prop;

import java.io.Serializable;

public class GroupIdList implements Serializable {

    private String groupType;
    private String groupId;

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
