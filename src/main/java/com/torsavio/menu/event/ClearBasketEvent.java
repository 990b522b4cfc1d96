package com.torsavio.menu.event;

/**
 * 全局通知mainActivity清空所有购物篮数据
 */
public final class ClearBasketEvent {
}
