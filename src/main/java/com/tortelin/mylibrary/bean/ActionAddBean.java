/*
 * Two public string fields with no accessors; callers read and assign them directly.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;

public class ActionAddBean implements Serializable {
    //点赞后的状态
    public String status_c;
    //1 点赞
    //2 收藏
    public String status_value;
}
