package com.tortelin.mylibrary.event;

/**
 * 获取用户登录信息成功的事件
 */
public class GetUserLoginInfoSuccessEvent {
}
