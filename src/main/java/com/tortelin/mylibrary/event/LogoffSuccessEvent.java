package com.tortelin.mylibrary.event;

/**
 * 注销登录成功的事件
 */
public class LogoffSuccessEvent {
}
