package com.tortelin.mylibrary.event;

/**
 * 启动成功事件
 */
public final class StartSuccessEvent {
}
