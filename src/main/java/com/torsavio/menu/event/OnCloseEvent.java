package com.torsavio.menu.event;

/**
 * 关闭用户上传的菜谱编辑列表
 */
public final class OnCloseEvent {
}
