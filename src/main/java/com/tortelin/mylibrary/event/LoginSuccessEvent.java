package com.tortelin.mylibrary.event;

/**
 * 登录成功的事件
 */
public class LoginSuccessEvent {
}
