/*
 * Serializable holder that pairs a device registration ID with a user ID, read and written only
 * through plain getters and setters.
 */
package com.torsavio.component_account.data;

import java.io.Serializable;

public class JPushBody implements Serializable {

    /**
     * 设备注册ID
     */
    private String registrationId;

    /**
     * 用户ID
     */
    private Integer userId;

    public String getRegistrationId() {
        return registrationId;
    }

    /**
     * Boxed Integer, so this returns null until setUserId is called.
     */
    public Integer getUserId() {
        return userId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
