package com.tortelin.mylibrary.event;

/**
 * 返回栈导航的事件
 */
public final class OnPopNavigation {
}
