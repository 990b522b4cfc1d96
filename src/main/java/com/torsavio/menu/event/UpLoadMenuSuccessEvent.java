package com.torsavio.menu.event;

/**
 * 用户成功上传一个菜谱后，发送此事件，我的菜谱页面收到后需要刷新当前数据
 */
public final class UpLoadMenuSuccessEvent {
}
