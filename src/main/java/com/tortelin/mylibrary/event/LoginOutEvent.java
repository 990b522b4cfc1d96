package com.tortelin.mylibrary.event;

/**
 * 退出登录成功的事件
 */
public class LoginOutEvent {
}
