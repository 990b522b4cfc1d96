package com.torsavio.menu.event;

/**
 * 用于服务间通讯时，我的菜谱通知MenuHomePageFragment底部box选择要要求的设备id
 */
public final class OnSelectDeviceTypeEvent {
}
