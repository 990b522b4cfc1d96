package com.tortelin.mylibrary.event;

/**
 * 切换至精致生活Frg的事件
 */
public final class ChangeToExquisiteLifeFrgEvent {
}
