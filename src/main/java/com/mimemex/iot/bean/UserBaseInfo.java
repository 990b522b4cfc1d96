/*
 * Plain holder with public fields for a numeric user id, nickname and head image URL.
 */
package com.mimemex.iot.bean;

public class UserBaseInfo {
    public long userId;
    public String nickName;
    public String headImgUrl;
}
