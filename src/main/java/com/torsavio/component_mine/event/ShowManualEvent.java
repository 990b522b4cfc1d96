package com.torsavio.component_mine.event;

/**
 * 手动添加设备入口
 */
public final class ShowManualEvent {
}
