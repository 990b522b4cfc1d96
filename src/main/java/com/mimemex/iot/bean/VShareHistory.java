package com.mimemex.iot.bean;

/** A user the signed-in user recently shared a device with. */
public class VShareHistory {
    private String userId;
    private String nickName;
    private String avatar;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }
}
